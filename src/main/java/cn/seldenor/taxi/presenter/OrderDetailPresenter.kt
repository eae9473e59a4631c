/*
 * Loads one order's details for OrderDetailActivity: getOrderDetail sends the stored uid and token
 * with the order id and coupon id to TaxiModel.getOrderDetail, then hands the reply's data to the
 * view when the status is 200.
 */
package cn.seldenor.taxi.presenter

import cn.seldenor.taxi.model.TaxiModel
import cn.seldenor.taxi.model.bean.OrderDetailBean
import cn.seldenor.taxi.ui.activity.OrderDetailActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class OrderDetailPresenter : BasePresenter<OrderDetailActivity>() {
    fun getOrderDetail(order_id: Int,couponsId:Int) {
        mView.showLoading()
        val map = HashMap<String,Any>()
        map.put("uid", SPUtils.get(mView,"uid", 0))
        map.put("token",SPUtils.get(mView, "token",""))
        map.put("order_id",order_id)
        // couponsId is sent under the key coupon_id.
        map.put("coupon_id",couponsId)
        compositeSubscription.add(TaxiModel.getInstance().getOrderDetail(map)
            .compose(SchedulerMapTransformer(mView))
            .subscribe(object : Observer<OrderDetailBean> {
                override fun onNext(t: OrderDetailBean?) {
                    if (t?.status==200) {
                        // t?.status == 200 is only true when t is non-null, so the !! here cannot
                        // throw.
                        mView.getOrderDetail(t!!.data)
                    }
                }

                // Called whatever the status, so a non-200 reply still ends in onSucceed without
                // any data reaching the view.
                override fun onCompleted() {
                    mView.onSucceed()
                }

                override fun onError(e: Throwable?) {
                    mView.onError()
                }

            })
        )
    }
}
