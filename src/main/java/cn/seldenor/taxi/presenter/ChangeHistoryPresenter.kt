/*
 * Fetches the change_info history list for CallForOtherPersonActivity: getHistory sends the stored
 * uid and token to TaxiModel.getHistory and passes a non-empty list to the view, or calls noData
 * otherwise.
 */
package cn.seldenor.taxi.presenter

import android.support.v4.util.ArrayMap
import cn.seldenor.taxi.model.TaxiModel
import cn.seldenor.taxi.model.bean.HistoryBean
import cn.seldenor.taxi.ui.activity.CallForOtherPersonActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

/**
 * 代他人叫车
 */
class ChangeHistoryPresenter : BasePresenter<CallForOtherPersonActivity>() {
     /**
      * Unlike the other presenters here, no showLoading is called before the request.
      */
     fun getHistory() {
        val map = ArrayMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        compositeSubscription.add(
                TaxiModel.getInstance().getHistory(map)
                        .compose(SchedulerMapTransformer(mView))
                        .subscribe(object : Observer<HistoryBean> {
                            // Left empty, so a successful load never calls onSucceed on the view.
                            override fun onCompleted() {
                            }

                            override fun onError(e: Throwable) {
                                mView.onError()
                            }

                            override fun onNext(baseBean: HistoryBean) {
                                val list = baseBean.data.change_info
                                // A null list and an empty one both go to noData; for example, 0
                                // entries calls noData while 3 entries are passed to
                                // getHistoryList.
                                if (list!=null&&list.size>0) {
                                    mView.getHistoryList(list)
                                }else{
                                    mView.noData()
                                }
                            }
                        }))

    }
}
