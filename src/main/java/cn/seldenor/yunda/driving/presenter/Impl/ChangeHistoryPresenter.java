/*
 * Loads the current user's earlier passengers for the call-for-someone-else screen. It reads uid
 * and token from SPUtils (defaults 0 and ""), asks DrivingModel for the history and applies
 * SchedulerMapTransformer to the stream. The result goes back to the activity through exactly one
 * callback: getHistoryList for a non-empty list, or noData otherwise. The subscription is added to
 * compositeSubscription.
 */
package cn.seldenor.yunda.driving.presenter.Impl;

import android.support.v4.util.ArrayMap;

import cn.seldenor.yunda.driving.mode.api.DrivingModel;
import cn.seldenor.yunda.driving.mode.bean.HistoryBean;
import cn.seldenor.yunda.driving.ui.activity.CallForOtherPersonActivity;

import java.util.List;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * @desc: 替他人叫车历史联系人Presenter层 实现类
 */

public class ChangeHistoryPresenter extends BasePresenter<CallForOtherPersonActivity> {

    public void getHistory() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("uid", SPUtils.get(mView, "uid", 0));
        params.put("token", SPUtils.get(mView, "token", ""));
        compositeSubscription.add(DrivingModel.getInstace().
                getHistory(params).
                compose(new SchedulerMapTransformer<HistoryBean>(mView)).
                subscribe(new Observer<HistoryBean>() {
                @Override
                public void onCompleted() {

                }

                // A failed request shows the same empty message as an empty result.
                @Override
                public void onError(Throwable e) {
                    mView.noData();
                }

                @Override
                public void onNext(HistoryBean baseBean) {
                    List<HistoryBean.DataBean.ChangeInfoBean> change_info = baseBean.data.change_info;
                    // Both a null list and a zero-length list end in noData, so the activity never
                    // gets an empty adapter from here.
                    if (change_info != null && change_info.size() > 0) {
                        mView.getHistoryList(change_info);
                    } else {
                        mView.noData();
                    }
                }
            }));
    }
}
