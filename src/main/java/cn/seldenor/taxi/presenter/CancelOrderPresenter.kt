/*
 * Cancels a ride order: cancelOrder packs the stored uid and token with the order id and note,
 * sends them through TaxiModel.cancelOrder_2, and reports each outcome back to the
 * CancelOrderActivity held in mView.
 */
package cn.seldenor.taxi.presenter

import cn.seldenor.taxi.model.TaxiModel
import cn.seldenor.taxi.ui.activity.CancelOrderActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtil
import rx.Observer

class CancelOrderPresenter : BasePresenter<CancelOrderActivity>() {
    fun cancelOrder(order_id: Int, note: String) {
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        map.put("note", note)
        // is_driver is always sent as 0 from this presenter.
        map.put("is_driver",0)
        // showLoading runs before the request is sent, and onError or onCompleted are the calls
        // that report back to the view afterwards.
        mView.showLoading()
        compositeSubscription.add(TaxiModel.getInstance().cancelOrder_2(map)
                .compose(SchedulerMapTransformer(mView))
                .subscribe(object : Observer<BaseBean> {
                    override fun onError(e: Throwable?) {
                        mView.onError()
                    }

                    override fun onNext(t: BaseBean?) {
                        // Only a status of 200 closes the socket, shows the toast and finishes
                        // activities; any other status does nothing here, yet onCompleted still
                        // calls onSucceed.
                        if (t?.status == 200) {
                            WebSocketUtil.getInstance().onClose()
                            ToastSingleUtil.showShort(mView, "取消订单成功")
                            ActivityController.finishIgnoreTag("cn.seldenor.qunar.client.ui.activity.MainActivity")
                        }
                    }

                    override fun onCompleted() {
                        mView.onSucceed()
                    }
                }))

    }
}
