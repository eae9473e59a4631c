/*
 * Loads history records for an IGetHistoryView. changeHistory puts uid, token, count and by_no
 * into a TreeMap and subscribes to ApiModel's getHistory through SchedulerMapTransformer, keeping
 * the subscription in the inherited compositeSubscription. There is no progress dialog and no
 * status check: the view receives the reply or the error exactly as they arrive.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.GetHistoryPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.IGetHistoryView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.HisToryBean;

import rx.Observer;

public class GetHistoryPresenterImpl extends BasePresenter implements GetHistoryPresenter {
    Context context;
    IGetHistoryView historyView;

    public GetHistoryPresenterImpl(Context context, IGetHistoryView historyView) {
        this.context = context;
        this.historyView = historyView;
    }

    @Override
    public void changeHistory(int uid, String token, int count, int by_no) {
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("count", count);
        map.put("by_no", by_no);
        compositeSubscription.add(ApiModel.getInstance().getHistory(map)
                .compose(new SchedulerMapTransformer<HisToryBean>(context))
                .subscribe(new Observer<HisToryBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Every error, of any kind, is passed to onAccessTokenError as the throwable
                    // itself, so the view has to tell the causes apart.
                    @Override
                    public void onError(Throwable e) {
                        historyView.onAccessTokenError(e);
                    }

                    @Override
                    public void onNext(HisToryBean bean) {
                        // The bean is handed over whatever its status.
                        historyView.onHistoryStart(bean);

                    }
                }));


    }
}
