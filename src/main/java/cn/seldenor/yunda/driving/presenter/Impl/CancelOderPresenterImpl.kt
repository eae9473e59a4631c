/*
 * Cancels an order. cancelOrder shows a progress dialog, builds a map from the stored uid and
 * token plus order_id, and passes it with type to DrivingModel.cancelOrder. The Observer is held
 * in compositeSubscription, and each callback closes the dialog. A 200 status closes the
 * WebSocketUtil connection, toasts success and calls cancelSuccess on the view. Any other status,
 * or an error, toasts the failure message.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context
import android.text.TextUtils

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.presenter.view.CancelOrderView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs

import rx.Observer

class CancelOderPresenterImpl( var context: Context, cancelOrderView: CancelOrderView) : BasePresenter<WaitDrivingActivity>() {
    var view: CancelOrderView = cancelOrderView
    var progressDialog: ProgressDialogs = ProgressDialogs(context)

    fun cancelOrder(order_id: Int, type: Int, note: String) {
        progressDialog.showDialog()

        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(context, "uid", 0))
        map.put("token", SPUtils.get(context, "token", ""))
        map.put("order_id", order_id)
        // Only type 1 adds is_driver 0 and, when non-empty, the note. For other types the map
        // holds just uid, token and order_id, and type alone reaches the model.
        if (type == 1) {
            map.put("is_driver", 0)
            if (!TextUtils.isEmpty(note)) {
                map.put("note", note)
            }
        }
        // the token is left out of the log
        System.out.print("----" + JsonUtils.parseMapToJson(map.filterKeys { it != "token" }))
        compositeSubscription.add(DrivingModel.getInstace().cancelOrder(map, type)
                .compose(SchedulerMapTransformer(context))
                .subscribe(object : Observer<BaseBean> {
                    override fun onCompleted() {
                        progressDialog.closeDialog()
                    }

                    override fun onError(e: Throwable?) {
                        progressDialog.closeDialog()
                        ToastSingleUtil.showShort(context, "取消订单失败")
                    }

                    override fun onNext(t: BaseBean?) {
                        progressDialog.closeDialog()
                        if (t?.status == 200) {
                            // The socket is shut before the view is told, so cancelSuccess
                            // handling runs with the connection already closed.
                            WebSocketUtil.getInstance().onClose();
                            ToastSingleUtil.showShort(context, "取消订单成功")
                            view.cancelSuccess()
                        } else {
                            ToastSingleUtil.showShort(context, "取消订单失败")
                        }
                    }
                }))
    }
}
