/*
 * Requests payment of a breach-of-contract charge for PayBreachOfContractActivity through two
 * payment channels. Each channel has its own model call and response bean. Both methods take the
 * same orderId, payCode, price and sn arguments, show a loading indicator and read uid and token
 * from SPUtils. On status 200 they hand the response's charge object to the view.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PayBreachOfContractActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PayBreachOfContractPresenter extends BasePresenter<PayBreachOfContractActivity> {

    //支付宝支付
    public void payBreachOfContract(int orderId, int payCode, String price, String sn) {
        mView.showLoading();
        // price is passed as a String exactly as given, with no formatting or checks here.
        compositeSubscription.add(RideModel.getInstance().payBreachOfContract((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, payCode, price, sn)
                .compose(new SchedulerMapTransformer<AliPayBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AliPayBean>() {
                    @Override
                    public void onCompleted() {
                        // This runs after onNext, so it fires even when the status was not 200 and
                        // no charge reached the view.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 网络错误
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AliPayBean aliPayBean) {
                        if (aliPayBean.getStatus() == 200) {
                            // The view receives only the charge from the data, not the whole bean.
                            mView.onPayBreachOfContractSuccess(aliPayBean.getData().getCharge());
                        }
                    }
                }));
    }

    //微信支付
    public void boardingAndPayWX(int orderId, int payCode, String price, String sn) {
        mView.showLoading();
        // Takes the same arguments as payBreachOfContract but routes them to
        // payBreachOfContractWX, whose response is a WXPayBean.
        compositeSubscription.add(RideModel.getInstance().payBreachOfContractWX((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, payCode, price, sn)
                .compose(new SchedulerMapTransformer<WXPayBean>(mView.getApplicationContext()))
                .subscribe(new Observer<WXPayBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 网络错误
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(WXPayBean aliPayBean) {
                        if (aliPayBean.getStatus() == 200) {
                            // Logs the full response at info level before its charge is passed to
                            // onBoardingAndPayWXSuccess.
                            Log.i("qjb", "onNext: "+aliPayBean);
                            mView.onBoardingAndPayWXSuccess(aliPayBean.getData().getCharge());
                        }
                    }
                }));
    }

}
