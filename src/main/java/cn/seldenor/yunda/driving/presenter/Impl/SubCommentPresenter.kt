/*
 * Sends a passenger-side order review (with is_driver set to 0) and tells the CommitView when it
 * succeeds. subCommit builds a parameter map from the stored uid and token plus the order id and
 * rank, and adds content and label only when they are given. It posts the map through
 * DrivingModel.subComment, applies SchedulerMapTransformer, and adds the subscription to
 * compositeSubscription. The success toast and view.subSuccess run only for a response with status
 * 200; a stream error shows only a failure toast.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context
import android.text.TextUtils

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.presenter.view.CommitView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import java.util.HashMap

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

import rx.Observer

/**
 *   提交订单评论
 */
class SubCommentPresenter(var context: Context, var view: CommitView) : BasePresenter<WaitDrivingActivity>() {
    fun subCommit(order_id: Int, rank: Int, content: String, label: String) {
        val map = HashMap<String, Any>()
        // If nothing is stored, uid falls back to 0 and token to "", and the request still goes
        // out with those values.
        map["uid"] = SPUtils.get(context, "uid", 0)
        map["token"] = SPUtils.get(context, "token", "")
        map["order_id"] = order_id
        map["rank"] = rank
        // TextUtils.isEmpty is true for both null and "", so an empty comment leaves the key out
        // of the map instead of sending a blank value.
        if (!TextUtils.isEmpty(content)) {
            map["content"] = content
        }
        if (!TextUtils.isEmpty(label)) {
            map["label"] = label
        }
        map["is_driver"] = 0
        compositeSubscription.add(DrivingModel.getInstace().subComment(map)
                .compose(SchedulerMapTransformer(context))
                .subscribe(object : Observer<BaseBean> {
                    override fun onCompleted() {
                    }

                    override fun onNext(t: BaseBean?) {
                        // A null body or any status other than 200, such as 500, ends quietly,
                        // with no toast and no view callback.
                        if (t != null && t.status == 200) {
                            ToastSingleUtil.showShort(context, "评价成功")
                            view.subSuccess()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        ToastSingleUtil.showShort(context, "提交失败")
                    }

                }))
    }
}
