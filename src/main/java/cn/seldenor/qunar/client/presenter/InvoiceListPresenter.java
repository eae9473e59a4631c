/*
 * Fetches one page of invoices for a service type and passes a successful result to
 * InvoiceListView. getInvoice reads the stored uid and token, adds service_type and by_no, and
 * subscribes through SchedulerMapTransformer. The show flag decides whether a progress dialog
 * wraps the request. A stream error and a non-200 status both end in view.errorToken(), so the
 * view has a single failure callback.
 */
package cn.seldenor.qunar.client.presenter;

import android.content.Context;

import cn.seldenor.qunar.client.presenter.view.InvoiceListView;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

/**
 * 发票列表
 */

public class InvoiceListPresenter extends BasePresenter {
    Context context;
    InvoiceListView view;
    private final ProgressDialogs progressDialogs;

    public InvoiceListPresenter(Context context, InvoiceListView view) {
    this.context=context;
    this.view=view;
        progressDialogs = new ProgressDialogs(context);
    }

    /**
     * show equal to 0 shows the dialog and later closes it; any other value, e.g. 1, runs the
     * request with no dialog at all.
     */
    public void getInvoice(String service_type,int by_no,int show){
        // Locks on the class object, so calls from any InvoiceListPresenter instance enter this
        // block one at a time while the request is built and subscribed.
        synchronized (InvoiceListPresenter.class){
            if(show==0){
                progressDialogs.showDialog();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("uid", SPUtils.get(context, "uid", 0));
            map.put("token", SPUtils.get(context, "token", ""));
            map.put("service_type", service_type);
            map.put("by_no", by_no);

            compositeSubscription.add(ApiModel.getInstance().getInvoiceList(map)
                    .compose(new SchedulerMapTransformer<InvoiceListBean>(context))
                    .subscribe(new Observer<InvoiceListBean>() {

                        @Override
                        public void onCompleted() {
                            // Each callback checks show again, so the dialog is closed only when
                            // this call opened it.
                            if(show==0){
                                progressDialogs.closeDialog();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            if(show==0){
                                progressDialogs.closeDialog();
                            }
                            // errorToken receives both transport failures and non-200 statuses, so
                            // the view cannot tell the two apart from this presenter.
                            view.errorToken();

                        }

                        @Override
                        public void onNext(InvoiceListBean baseBean) {
                            if(show==0){
                                progressDialogs.closeDialog();
                            }
                            if (baseBean.getStatus() == 200) {
                                view.getInvoiceList(baseBean);
                            }else {
                                view.errorToken();
                            }
                        }
                    }));
            return;
        }


    }


}
