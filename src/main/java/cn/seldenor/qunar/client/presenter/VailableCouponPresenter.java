/*
 * Fetches the coupons usable for a given service type and price for VailableCouponActivity, and
 * passes the list to the view on status 200.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.VailableCouponActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class VailableCouponPresenter extends BasePresenter<VailableCouponActivity> {

    /**
     * price is sent as the caller's string without parsing. The loading state is shown first and
     * ended through onSucceed or onError. A non-200 reply produces no list callback, only
     * onSucceed from onCompleted.
     */
    public void getCouponList(int serviceType, String price) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getAvailableCouponList((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), serviceType, price).compose(new SchedulerMapTransformer<CouponBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CouponBean>() {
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
                    public void onNext(CouponBean couponBean) {
                        if (couponBean.getStatus() == 200) {
                            mView.onGetCouponListSuccess(couponBean.getData());
                        }
                    }
                }));
    }
}
