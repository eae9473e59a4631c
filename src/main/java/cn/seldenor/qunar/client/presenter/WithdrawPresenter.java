/*
 * Sends withdrawal requests for the WithdrawAty view by three routes: GetWithdraw to a deposit
 * bank id, withDrawToWX to a WeChat openid, and withDrawToAli to an Alipay user id. Each route
 * shows loading and sends the saved uid and token. Each then calls GetwithdrawSuccess on a 200
 * status, onSucceed when the stream completes, and onError when it fails. The two wallet routes
 * build a map with is_driver set to 0. GetWithdraw passes positional arguments ending in a fixed
 * 11.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.WithdrawAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class WithdrawPresenter extends BasePresenter<WithdrawAty> {

    /**
     * 提现
     */
    public void GetWithdraw(String amount, int deposit_bank_id) {
        mView.showLoading();
        // The casts assume the saved uid is an Integer and the token a String. Any other stored
        // type throws ClassCastException before the request is built.
        compositeSubscription.add(ApiModel.getInstance()
                .getWithdraw((Integer) SPUtils.get(mView,"uid",0),(String) SPUtils.get(mView,"token",""),amount,deposit_bank_id,11)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // onSucceed runs whenever the stream completes, whatever the status, so
                        // success has to be detected through GetwithdrawSuccess.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean withdrawBean) {
                        // Only statuses 5 and -1 get specific toasts. Any other non-200 status is
                        // ignored.
                        if (withdrawBean.getStatus() == 200) {
                            mView.GetwithdrawSuccess();
                        }
                        else if (withdrawBean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (withdrawBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }

    //微信提现
    public void withDrawToWX(String wx_openid, String price){
        Map<String,Object> map = new HashMap<>();
        // WeChat withdrawals send the amount under "price" and the recipient under "openid".
        map.put("openid", wx_openid);
        map.put("price", price);
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token",SPUtils.get(mView, "token", ""));
        map.put("is_driver",0);
        mView.showLoading();

        compositeSubscription.add(ApiModel.getInstance()
                .withDrawToWX(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200){
                            mView.GetwithdrawSuccess();
                        }
                    }
                }));
    }

    //支付宝提现
    public void withDrawToAli(String ali_userid, String price){
        Map<String,Object> map = new HashMap<>();
        // The Alipay route names its keys "user_id" and "amount", where the WeChat route uses
        // "openid" and "price".
        map.put("user_id", ali_userid);
        map.put("amount", price);
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token",SPUtils.get(mView, "token", ""));
        map.put("is_driver",0);
        mView.showLoading();

        compositeSubscription.add(ApiModel.getInstance()
                .withDrawToAli(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200){
                            mView.GetwithdrawSuccess();
                        }
                    }
                }));
    }

}
