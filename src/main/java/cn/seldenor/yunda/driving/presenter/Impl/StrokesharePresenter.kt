/*
 * Requests a share link for an order and passes its URL to the ShareView. A progress dialog covers
 * the request and is closed by whichever terminal callback Rx delivers. The link only reaches the
 * view when the response is non-null and reports status 200.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.ShareBean
import cn.seldenor.yunda.driving.presenter.view.ShareView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs

import rx.Observer

/**
 * 说明：获取链接
 */
public class StrokesharePresenter(var context: Context, var view: ShareView) : BasePresenter<WaitDrivingActivity>() {

    var progressDialog: ProgressDialogs = ProgressDialogs(context)

    /** 获取分享链接 **/
    public fun getsharelink(order_id: Int){
        // Shown before the map is built and the request subscribed, so the dialog is up for the
        // whole call.
        progressDialog.showDialog()
        val map = HashMap<String, Any>()
        map.put("uid",SPUtils.get(context,"uid",0))
        map.put("token",SPUtils.get(context,"token",""))
        map.put("order_id",order_id)
        compositeSubscription.add(DrivingModel.getInstace().sharelink(map)
                .compose(SchedulerMapTransformer(context))
                .subscribe(object : Observer<ShareBean> {
                    override fun onCompleted() {
                        progressDialog.closeDialog()
                    }

                    override fun onNext(t: ShareBean?) {
                        // A null response or another status, such as 401, is dropped without any
                        // toast. Only errors that reach onError produce a message.
                        if (t != null && t.status == 200){
                            view.getShareLinked(t.data.url)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // The dialog is closed before the toast so it does not stay over the
                        // failure message.
                        progressDialog.closeDialog()
                        ToastSingleUtil.showShort(context,"获取行程信息失败")
                    }

                }))
    }
}
