/*
 * Requests payment for an order and routes the server's answer to PayOrderView. pay shows a
 * progress dialog and sends uid, token, order_id, pay_code and coupon_id to ApiModel.pay. The
 * response's data type decides the outcome: "1" passes the charge to getPayOrder, and "0" calls
 * paySuccess. Request errors only close the dialog and show a toast.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.PayOrderPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PayOrderView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class PayOrderPresenterImpl extends BasePresenter implements PayOrderPresenter {

    Context context;
    PayOrderView payOrderView;

    private final ProgressDialogs progressDialogs;

    public PayOrderPresenterImpl(Context context,PayOrderView payOrderView) {
        this.context = context;
        this.payOrderView = payOrderView;

        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void pay(int uid,String token,int order_id,int pay_code,int coupon_id) {
        progressDialogs.showDialog();

        // Sorted by key: coupon_id, order_id, pay_code, token, uid. coupon_id and pay_code are
        // sent as given, with no check here.
        Map<String, Object> map = new TreeMap<>();

        map.put("uid",uid);
        map.put("token",token);
        map.put("order_id",order_id);
        map.put("pay_code",pay_code);
        map.put("coupon_id",coupon_id);

        compositeSubscription.add(
                ApiModel.getInstance().pay(map)
                        .compose(new SchedulerMapTransformer<AliPayBean>(context))
                        .subscribe(new Observer<AliPayBean>() {
                            @Override
                            public void onCompleted() {
                            progressDialogs.closeDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors close the dialog and show a toast. The view is not told.
                                progressDialogs.closeDialog();
                                ToastSingleUtil.showShort(context,"网络错误");

                            }

                            @Override
                            public void onNext(AliPayBean baseBean) {

                                // Closed before branching so the dialog is gone before the view
                                // reacts. onCompleted also closes it.
                                progressDialogs.closeDialog();

                                // type is compared as a string. Any value other than "1" or "0"
                                // does nothing beyond closing the dialog, and the response status
                                // is not looked at.
                                if(baseBean.getData().type.equals("1")){
                                    payOrderView.getPayOrder(baseBean.getData().getCharge());

                                }else if(baseBean.getData().type.equals("0")){
                                    payOrderView.paySuccess();
                                }

                            }
                        })


        );

    }
}
