/*
 * Requests the fee breakdown for a trip from the estimated distance, the city code and the fixed
 * price, plus the stored uid and token. The result goes to OrderDetailActivity through mView:
 * showLoading first, getOrderDetail with the data on each reply, onSucceed on completion and
 * onError on failure.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.OrderBean
import cn.seldenor.yunda.driving.ui.activity.OrderDetailActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

class GetOrderDetailPresenter : BasePresenter<OrderDetailActivity>() {



    /**
     * mView, held by BasePresenter, is both the callback target and the Context for SPUtils and
     * the transformer. It must therefore be set before this runs.
     */
    fun getOrderDetail(offer_distance:Int,city_code:String,price:String) {
        mView.showLoading()
        val  map= HashMap<String,Any>()
        map.put("offer_distance",offer_distance)//预估距离
        map.put("city_code",city_code)//城市区号
        map.put("price",price)//一口价


        map.put("uid",SPUtils.get(mView, "uid",0))
        map.put("token",SPUtils.get(mView, "token",""))

        compositeSubscription.add(DrivingModel.getInstace().getOrderDetail(map)
                .compose(SchedulerMapTransformer(mView))
                .subscribe(object : Observer<OrderBean> {
                    override fun onCompleted() {
                        mView.onSucceed()
                    }


                    override fun onNext(t: OrderBean?) {
                        mView.getOrderDetail(t!!.data)
                    }

                    override fun onError(e: Throwable?) {
                        mView.onError()
                    }

                }))


    }



}
