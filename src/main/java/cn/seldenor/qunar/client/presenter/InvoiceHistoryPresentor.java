/*
 * Requests the signed-in user's invoice history one page at a time and passes a successful
 * response to InvoiceHistoryView. invoiceHistory builds the request map from the stored uid and
 * token plus the page argument, shows the progress dialog, and subscribes through
 * SchedulerMapTransformer. Each observer callback closes the dialog. A status other than 200 shows
 * the same toast as a stream error, so that response never reaches the view.
 */
package cn.seldenor.qunar.client.presenter;

import android.content.Context;
import android.util.Log;

import cn.seldenor.qunar.client.presenter.view.InvoiceHistoryView;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

/**
 * 发票历史
 */

public class InvoiceHistoryPresentor extends BasePresenter {

    InvoiceHistoryView view;
    Context context;
    /**
     * Built once from the constructor's context and shared by every request: showDialog runs
     * before a request and each callback closes it.
     */
    private final ProgressDialogs progressDialogs;

    public InvoiceHistoryPresentor(Context context, InvoiceHistoryView view) {
        this.context = context;
        this.view = view;
        progressDialogs = new ProgressDialogs(context);
    }


    public void invoiceHistory(int by_no) {
        Map<String, Object> map = new HashMap<>();
        // uid and token are read through SPUtils with 0 and "" passed as defaults, and the request
        // is sent whatever is returned.
        map.put("uid", SPUtils.get(context, "uid", 0));
        map.put("token", SPUtils.get(context, "token", ""));
        map.put("by_no", by_no);
        progressDialogs.showDialog();
        compositeSubscription.add(ApiModel.getInstance().invoiceHistory(map)
                .compose(new SchedulerMapTransformer<InvoiceHistoryBean>(context))
                .subscribe(new Observer<InvoiceHistoryBean>() {

                    @Override
                    public void onCompleted() {
                        // An RxJava 1 stream ends with either onCompleted or onError, so one of
                        // the two closes the dialog even when onNext never ran.
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context, "获取发票历史失败");
                    }

                    @Override
                    public void onNext(InvoiceHistoryBean baseBean) {
                        progressDialogs.closeDialog();
                        // Only status 200 reaches the view; any other status, e.g. 5, shows the
                        // same "获取发票历史失败" toast as a network error.
                        if (baseBean.getStatus() == 200) {
                            // Logs every invoice at error level before delivery. It reads
                            // baseBean.data.invoices directly, so a 200 response must carry
                            // non-null data and invoices.
                            for (int i = 0; i < baseBean.data.invoices.size(); i++) {
                                Log.e("---", baseBean.data.invoices.get(i).toString());
                            }
                            view.getInvoiceHistory(baseBean);
                        } else {
                            ToastSingleUtil.showShort(context, "获取发票历史失败");
                        }
                    }
                }));
    }


}
