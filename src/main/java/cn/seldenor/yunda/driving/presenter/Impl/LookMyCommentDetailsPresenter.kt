/*
 * Fetches the passenger-side evaluation details of one order and passes the DetailBean to the
 * CommentDetailsView. A progress dialog is shown before the request starts and stays up across
 * onNext. Whichever terminal Rx callback arrives closes it: onCompleted after success, onError
 * after failure.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.DetailBean
import cn.seldenor.yunda.driving.presenter.view.CommentDetailsView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs

import rx.Observer

/**
 * 订单评价详情
 */

public class LookMyCommentDetailsPresenter(var context: Context, var view: CommentDetailsView) : BasePresenter<WaitDrivingActivity>() {
    /**
     * Created eagerly from the constructor context, so every commentDetails call on this presenter
     * shows and closes the same dialog instance.
     */
    var progressDialogs: ProgressDialogs = ProgressDialogs(context)
    /**
     * 获取评价详情
     * order_id 订单id
     * * is_driver 0：乘客 1：司机
     */
    fun commentDetails(order_id: Int) {
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(context, "uid", 0))
        map.put("token", SPUtils.get(context, "token", ""))
        map.put("order_id", order_id)
        // Fixed at 0, the passenger value in the method doc, so every request from this presenter
        // asks for the passenger side.
        map.put("is_driver", 0)
        // Shown before subscribing so the dialog is already visible when a fast response arrives.
        progressDialogs.showDialog()
        compositeSubscription.add(DrivingModel.getInstace().commentDetails(map)
                .compose(SchedulerMapTransformer(context))
                .subscribe(object : Observer<DetailBean> {
                    override fun onNext(detailBean: DetailBean?) {
                        view.getCommentDetail(detailBean!!)
                    }

                    override fun onError(e: Throwable?) {
                        progressDialogs.closeDialog()
                        ToastSingleUtil.showLong(context, "网络错误")
                    }

                    override fun onCompleted() {
                        progressDialogs.closeDialog()
                    }
                }))
    }


}
