/*
 * Loads the signed-in user's saved addresses for CommonAddressActivity. It reads uid and token
 * from preferences, defaulting to 0 and "". The request goes through ApiModel and is tracked in
 * compositeSubscription.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.CommonAddressActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressEntity;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class CommonAddressPresenter extends BasePresenter<CommonAddressActivity> {

    public void getCommonAddress(){
        // The loading state set here is followed by onSucceed when the stream completes, or by
        // onError when it fails.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .getCommonAddress((int)SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token","")
                )
                .compose(new SchedulerMapTransformer<CommonAddressEntity>(mView.getApplicationContext()))
                .subscribe(new Observer<CommonAddressEntity>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(CommonAddressEntity commonAddressEntity) {
                        // A non-200 status hands no data to the view, but onCompleted still runs
                        // afterwards and calls onSucceed.
                        if (commonAddressEntity.getStatus() == 200) {
                            mView.onGetCommonAddressSuccess(commonAddressEntity.getData().getCommon_address());
                        }
                    }
                }));
    }
}
