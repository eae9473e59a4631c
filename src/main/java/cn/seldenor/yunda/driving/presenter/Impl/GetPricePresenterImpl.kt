/*
 * Fetches a price quote. getPrice sends the stored uid and token, the estimated distance, the
 * origin city code and the current time through DrivingModel. It gives the returned data.price to
 * the PriceView. Errors and completion are ignored, so a failed quote leaves the view untouched.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.PriceBean
import cn.seldenor.yunda.driving.presenter.view.PriceView
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

class GetPricePresenterImpl( var context: Context, var priceView: PriceView) : BasePresenter<DrivingFragment>() {

    /**
     * origin_citycode 	起点所属城市编号
     */
    fun getPrice( offer_distance: Int, origin_citycode: String) {

        val map=HashMap<String, Any>()
        map.put("uid", SPUtils.get(context,"uid",0))
        map.put("token", SPUtils.get(context,"token",""))
        map.put("offer_distance", offer_distance)
        // start_time is whole seconds since the epoch, found by integer division of the
        // millisecond clock; for example, 12345 ms gives 12.
        map.put("start_time", System.currentTimeMillis() / 1000)
        map.put("origin_citycode",origin_citycode)//所属城市code

        compositeSubscription.add(DrivingModel.getInstace().getPrice(map)
                .compose(SchedulerMapTransformer(context))
                .subscribe(object : Observer<PriceBean> {
                    override fun onError(e: Throwable?) {

                    }

                    override fun onCompleted() {

                    }


                    override fun onNext(t: PriceBean?) {
                        priceView.getPrice(t?.data!!.price)
                    }
                }))
    }
}
