/*
 * Fetches a trip's details for OrderDetailActivity. getOrderDetail sends the stored uid and token
 * with the order id and coupon id to SpecializeModel.getOrderDetail through observerListener,
 * after showing loading. A 200 status passes the whole bean to the view, and any other status
 * shows a failure toast. onCompleted calls onSucceed after either outcome.
 */
package vellanix.ezcx.net.specializecar.presenter

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.specializecar.api.SpecializeModel
import vellanix.ezcx.net.specializecar.bean.OrderDetailBean
import vellanix.ezcx.net.specializecar.ui.activity.OrderDetailActivity
import rx.Observer

class OrderDetailPresenter : BasePresenter<OrderDetailActivity>() {

    /**
     * 获取行程
     */
    fun getOrderDetail(order_id: Int, couponsId: Int) {
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        // The couponsId argument is sent under the key "coupon_id".
        map.put("coupon_id", couponsId)
        mView.showLoading()

        observerListener(SpecializeModel.getInstance()
                .getOrderDetail(map), mView, object : Observer<OrderDetailBean> {
            override fun onNext(t: OrderDetailBean?) {
                // The view receives the full OrderDetailBean, not only its data, so it reads
                // whatever fields it needs.
                if (t!!.status == 200){
                    mView.getOrderDetail(t)
                }else{
                    ToastSingleUtil.showShort(mView, "获取数据失败")
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }
        })
    }
}
