/*
 * Requests payment for an order through ApiModel.boardingAndPaywx and acts on the answer. It
 * implements the same PayOrderPresenter as PayOrderPresenterImpl and sends the same five
 * parameters. When the data type is "1", it passes the charge and the context to PayUtil.WxPay
 * itself instead of handing them to the view; type "0" calls the view's paySuccess. Errors close
 * the progress dialog and show a toast.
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
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.PayUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class WxPayOrderPresenterImpl extends BasePresenter implements PayOrderPresenter {

    Context context;
    PayOrderView view;

    private final ProgressDialogs progressDialogs;

    /**
     * The view is used only for paySuccess; the charge never reaches it.
     */
    public WxPayOrderPresenterImpl(Context context, PayOrderView view) {
        this.context = context;

        progressDialogs = new ProgressDialogs(context);
        this.view = view;

    }

    @Override
    public void pay(int uid,String token,int order_id,int pay_code,int coupon_id) {
        progressDialogs.showDialog();

        // Sorted by key: coupon_id, order_id, pay_code, token, uid.
        Map<String, Object> map = new TreeMap<>();

        map.put("uid",uid);
        map.put("token",token);
        map.put("order_id",order_id);
        map.put("pay_code",pay_code);
        map.put("coupon_id",coupon_id);
        compositeSubscription.add(
                ApiModel.getInstance().boardingAndPaywx(map)
                        .compose(new SchedulerMapTransformer<WXPayBean>(context))
                        .subscribe(new Observer<WXPayBean>() {
                            @Override
                            public void onCompleted() {
                                progressDialogs.closeDialog();

                            }

                            @Override
                            public void onError(Throwable e) {
                                progressDialogs.closeDialog();
                                ToastSingleUtil.showShort(context,"网络错误");
                            }

                            @Override
                            public void onNext(WXPayBean baseBean) {
                                // Closed before branching so neither outcome leaves the dialog
                                // showing. onCompleted also closes it.
                                progressDialogs.closeDialog();
                                // Other type values, and the response status, are not examined.
                                if(baseBean.getData().type.equals("1")){
                                    PayUtil.WxPay(baseBean.getData().getCharge(),context);

                                }else if(baseBean.getData().type.equals("0")){
                                    view.paySuccess();
                                }

                            }
                        })


        );

    }

}
