/*
 * Loads and deletes the user's bank cards for MyBankCardAty. SignOut fetches the card list through
 * mycard, and DeleteCard removes one card by id through deleteCard. Both send the stored uid and
 * token, call showLoading first, and end with onSucceed or onError from the stream's terminal
 * callback. Each reports to the activity only when the status is 200.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.MyBankCardAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BankBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class MyBankcardPresenter extends BasePresenter<MyBankCardAty> {

    public void SignOut() {
        mView.showLoading();
        // The activity itself is the Context for SPUtils, while the transformer receives its
        // application context.
        compositeSubscription.add(ApiModel.getInstance().mycard(
                (Integer) SPUtils.get(mView, "uid", 0),
                (String) SPUtils.get(mView, "token", "")
        ).compose(new SchedulerMapTransformer<BankBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BankBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }
                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final BankBean messagessBean) {
                        if (messagessBean.getStatus() == 200) {
                            // On a 200 response getData() must be non-null, because its bank card
                            // list is passed to myCardSuccess without a check.
                            mView.myCardSuccess(messagessBean.getData().getBankcards());
                        }
                    }
                })
        );
    }

    /**
     * cardid is sent as given, with no local check that it belongs to the list that was loaded.
     */
    public void DeleteCard(int cardid) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().deleteCard(
                (Integer) SPUtils.get(mView, "uid", 0),
                (String) SPUtils.get(mView, "token", ""),
                cardid
                ).compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final BaseBean messagessBean) {
                        if (messagessBean.getStatus() == 200) {
                            // A non-200 result shows no message, and only onSucceed from
                            // onCompleted reaches the activity.
                            mView.deleteSuccess();
                        }
                    }
                })
        );
    }
}
