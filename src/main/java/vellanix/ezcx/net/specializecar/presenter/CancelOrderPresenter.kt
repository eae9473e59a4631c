/*
 * Sends a request to cancel a passenger's order and reports the outcome to CancelOrderActivity.
 * cancelOrder builds a request map from the stored uid, token and city area code, adds the order
 * id and note, and sends it through SpecializeModel.cancelOrder_2. The subscription is added to
 * compositeSubscription. A 200 status closes the web socket, shows a toast and finishes
 * activities. onCompleted calls onSucceed whatever status onNext saw.
 */
package vellanix.ezcx.net.specializecar.presenter

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtil
import vellanix.ezcx.net.specializecar.api.SpecializeModel
import vellanix.ezcx.net.specializecar.ui.activity.CancelOrderActivity
import rx.Observer

class CancelOrderPresenter : BasePresenter<CancelOrderActivity>() {

    /**
     * 取消订单
     */
    fun cancelOrder(order_id: Int, note: String) {
        val map = HashMap<String, Any>()
        // uid, token and area_code come from SPUtils, with defaults of 0 and an empty string when
        // nothing is stored.
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        map.put("note", note)
        map.put("is_driver", 0)
        map.put("area_code", SPUtils.get(mView, "cityadcode", ""))
        // Loading is shown before subscribing, so onError and onSucceed are the calls that end it.
        mView.showLoading()
        compositeSubscription.add(SpecializeModel.getInstance()
                .cancelOrder_2(map)
                .compose(SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(object : Observer<BaseBean> {
                    override fun onError(e: Throwable?) {
                        mView.onError()
                    }

                    override fun onNext(t: BaseBean?) {
                        // The safe call means a null bean and any status other than 200 both skip
                        // the success steps without a message.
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
