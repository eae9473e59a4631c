/*
 * Cancels an order by uid, token and order id for a CanceOrderView. cancelOrder shows a progress
 * dialog and subscribes to ApiModel's cancelOrder through SchedulerMapTransformer, keeping the
 * subscription in the inherited compositeSubscription. On a 200 reply it notifies the view, closes
 * the dialog, calls onClose on the WebSocketUtil singleton and toasts success; any other status,
 * or an error, toasts failure instead.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CanceOrderView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrderPresenter;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.WebSocketUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class CancenOrderPresenterImpl extends BasePresenter implements CancelOrderPresenter {
    Context context;
    CanceOrderView canceOrderView;
    /**
     * Shared by every cancelOrder call; it is shown before the request and closed in onNext on
     * success, in onError and in onCompleted.
     */
    private final ProgressDialogs progressDialogs;

    public CancenOrderPresenterImpl(Context context, CanceOrderView canceOrderView) {
        this.context = context;
        this.canceOrderView = canceOrderView;

        progressDialogs = new ProgressDialogs(context);
    }


    @Override
    public void cancelOrder(int uid, String token, int order_id) {
        progressDialogs.showDialog();
        // Parameters are held in a TreeMap, sorted by key.
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        compositeSubscription.add(ApiModel.getInstance().cancelOrder(map)
                .compose(new SchedulerMapTransformer<BaseBean>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastSingleUtil.showShort(context, "取消订单失败");
                        progressDialogs.closeDialog();

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A non-200 reply does not close the dialog here; it stays open until
                        // onCompleted runs.
                        if (baseBean.getStatus() == 200) {
                            canceOrderView.cancelSuccess();
                            progressDialogs.closeDialog();
                            // onClose on the shared WebSocketUtil instance is reached only after a
                            // confirmed cancel, once the view has already been told.
                            WebSocketUtil.getInstance().onClose();
                            ToastSingleUtil.showShort(context, "取消订单成功");
                        } else {
                            ToastSingleUtil.showShort(context, "取消订单失败");
                        }
                    }
                }));
    }
}
