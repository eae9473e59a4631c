/*
 * Loads the user's change history for CallForOtherPersonActivity. getHistory sends the stored uid
 * and token to SpecializeModel.getHistory. It passes data.change_info to getHistoryList when the
 * list has entries, and calls noData otherwise. Errors go to the view's onError.
 */
package vellanix.ezcx.net.specializecar.presenter

import android.support.v4.util.ArrayMap
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.specializecar.api.SpecializeModel
import vellanix.ezcx.net.specializecar.bean.HistoryBean
import vellanix.ezcx.net.specializecar.ui.activity.CallForOtherPersonActivity
import rx.Observer

class ChangeHistoryPresenter : BasePresenter<CallForOtherPersonActivity>() {
    fun getHistory() {
        val map = ArrayMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        compositeSubscription.add(SpecializeModel.getInstance().getHistory(map)
                .compose(SchedulerMapTransformer<HistoryBean>(mView))
                .subscribe(object : Observer<HistoryBean> {
                    override fun onNext(baseBean: HistoryBean) {
                        var data = baseBean.data.change_info
                        // Both a null list and an empty list lead to noData, so getHistoryList
                        // only ever receives at least one entry.
                        if (data != null && data.size > 0) {
                            mView.getHistoryList(data)
                        } else {
                            mView.noData()
                        }

                    }

                    override fun onError(e: Throwable) {
                        mView.onError()
                    }

                    // Left empty because this request never shows a loading indicator, so there is
                    // nothing to close.
                    override fun onCompleted() {
                    }

                }))
    }
}
