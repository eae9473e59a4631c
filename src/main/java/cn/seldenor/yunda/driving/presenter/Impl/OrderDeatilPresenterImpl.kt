/*
 * Sends a request through ApiModel.addTank with a map that gets no entries, and reports the
 * outcome only through toasts. Each of the three callbacks closes progressDialogs, although
 * getOrderDetail does not show it itself. A reply that arrives is judged by its status field
 * rather than by reaching onNext.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.ui.activity.OrderDetailActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.api.ApiModel
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs

import rx.Observer

/**
 * 说明：订单详情
 */
class OrderDeatilPresenterImpl(var context: Context) : BasePresenter<OrderDetailActivity>() {
    var progressDialogs: ProgressDialogs = ProgressDialogs(context)


    fun getOrderDetail() {
        val map = HashMap<String,Any>()
        compositeSubscription.add(ApiModel.getInstance().addTank(map)
                .compose(SchedulerMapTransformer(context))
                .subscribe(object : Observer<BaseBean> {
                    override fun onCompleted() {
                        progressDialogs.closeDialog()
                    }

                    // Transport or parsing errors end here, with a generic request-failed toast
                    // that differs from the status toast below.
                    override fun onError(e: Throwable) {
                        progressDialogs.closeDialog()
                        ToastSingleUtil.showShort(context,"网络请求失败")
                    }

                    override fun onNext(baseBean: BaseBean) {
                        progressDialogs.closeDialog()
                        // A delivered reply with any status other than 200 counts as a failure:
                        // status 500 shows the tip-failure toast, while 200 shows nothing.
                        if (baseBean.status != 200){
                            ToastSingleUtil.showShort(context,"添加小费失败")
                        }
                    }
                }))

    }
}
