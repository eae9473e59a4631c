/*
 * Cancels an order, with a note and an is_driver flag, and tells a CancelOrder_1View when the
 * server accepts. cancelOrder shows a progress dialog, puts its arguments into a TreeMap and
 * subscribes to ApiModel's cancelOrder_1 through SchedulerMapTransformer, keeping the subscription
 * in the inherited compositeSubscription. Each callback closes the dialog.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.CancelOrder_1Presenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrder_1View;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class CancelOrder_1PresenterImpl extends BasePresenter implements CancelOrder_1Presenter {
    Context context;
    CancelOrder_1View cancelOrder_1View;
    /**
     * One dialog per presenter, reused by every cancelOrder call.
     */
    private final ProgressDialogs progressDialogs;

    public CancelOrder_1PresenterImpl(Context context, CancelOrder_1View cancelOrder_1View) {
        this.context = context;
        this.cancelOrder_1View = cancelOrder_1View;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void cancelOrder(int uid, String token, int order_id, String note, int is_driver) {
        progressDialogs.showDialog();
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        // note is always sent as given, even when null or empty; a TreeMap accepts a null value.
        map.put("note", note);
        map.put("is_driver", is_driver);
        compositeSubscription.add(ApiModel.getInstance().cancelOrder_1(map)
                .compose(new SchedulerMapTransformer<BaseBean>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error and a refused reply show the same failure toast, so the message
                        // alone does not tell the two apart.
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context,"取消订单失败");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        progressDialogs.closeDialog();

                        // Only status 200 triggers cancel on the view; a reply with status 400,
                        // for example, leaves the view untouched and shows the toast.
                        if (baseBean.getStatus() == 200) {
                            cancelOrder_1View.cancel();
                        } else {
                            ToastSingleUtil.showShort(context, "取消订单失败");
                        }


                    }
                }));


    }
}
