/*
 * Drives the payment screen. Each public method shows the loading state and reads the stored uid
 * and token from SPUtils, falling back to 0 and an empty string when they are absent. It then
 * calls a RideModel request and runs the reply through SchedulerMapTransformer before an anonymous
 * Observer reports to the activity. Completion always calls onSucceed and an error calls onError,
 * while onNext forwards data only when the body status is 200. Every subscription is added to the
 * compositeSubscription inherited from BasePresenter.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.yueyun.ridesharing.bean.CouponPriceBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PaymentMethodActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PaymentMethodPresenter extends BasePresenter<PaymentMethodActivity> {

    /**
     * Asks the server for the price of orderId once couponId is applied and passes the returned
     * data to onGetCouponPriceSuccess. A non-200 status is dropped without a message, but
     * onSucceed still fires when the stream completes.
     */
    public void getCouponPrice(int orderId, int couponId) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getCouponPrice((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, couponId)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<CouponPriceBean>() {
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
                    public void onNext(CouponPriceBean couponPriceBean) {
                        if (couponPriceBean.getStatus() == 200) {
                            mView.onGetCouponPriceSuccess(couponPriceBean.getData());
                        }
                    }
                }));
    }

    /**
     * Pays for orderId with the chosen payCode and coupon. In a 200 reply, the data's type string
     * picks the branch: "1" hands the charge to onBoardingAndPaySuccess and "0" calls
     * WXPaySuccess. Any other type, or any other status, reaches the view only through
     * onCompleted.
     */
    public void boardingAndPay(int orderId, int payCode, int couponId) {
        mView.showLoading();
        LUtil.e("orderId = " + orderId + ",couponId = " + couponId + ",payCode = " + payCode);
        compositeSubscription.add(RideModel.getInstance()
                .boardingAndPay((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, payCode, couponId)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<AliPayBean>() {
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
                    public void onNext(AliPayBean aliPayBean) {
                        if (aliPayBean.getStatus() == 200) {
                            Log.i("qjb","onNext: "+aliPayBean);
                            // The type is compared as a string, so "1" and "0" must match exactly,
                            // with no trimming or case folding.
                            if (aliPayBean.getData().type.equals("1")){
                                mView.onBoardingAndPaySuccess(aliPayBean.getData().getCharge());
                            }else if(aliPayBean.getData().type.equals("0")){
                                mView.WXPaySuccess();
                            }

                        }
                    }
                }));
    }
    /**
     * Follows the same flow as boardingAndPay but calls boardingAndPaywx and expects a WXPayBean.
     * A type "1" charge goes to onBoardingAndPayWXSuccess instead, and type "0" still calls
     * WXPaySuccess.
     */
    public void boardingAndPayWX(int orderId, int payCode, int couponId) {
        mView.showLoading();
        LUtil.e("orderId = " + orderId + ",couponId = " + couponId + ",payCode = " + payCode);
        compositeSubscription.add(RideModel.getInstance()
                .boardingAndPaywx((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, payCode, couponId)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<WXPayBean>() {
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
                    public void onNext(WXPayBean aliPayBean) {
                        if (aliPayBean.getStatus() == 200) {
                            Log.i("qjb","onNext: "+aliPayBean);
                            if (aliPayBean.getData().type.equals("1")){
                                mView.onBoardingAndPayWXSuccess(aliPayBean.getData().getCharge());
                            }else if(aliPayBean.getData().type.equals("0")){
                                mView.WXPaySuccess();
                            }

                        }
                    }
                }));
    }

}
