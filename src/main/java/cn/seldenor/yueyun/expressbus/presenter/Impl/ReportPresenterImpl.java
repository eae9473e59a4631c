/*
 * Submits a complaint about another user for an order. report reads the stored uid and token from
 * SPUtils, adds the reported user_id, order_id and label, sets is_driver to 0, and posts them
 * through ApiModel.complain2 under a progress dialog. A status of 200 calls the view's subSuccess;
 * any other status or a request error only shows a toast.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.interfaceview.ReportPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.ReportView;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class ReportPresenterImpl extends BasePresenter implements ReportPresenter {

    Context context;
    ReportView view;

    private final ProgressDialogs progressDialogs;

    public ReportPresenterImpl(final Context context, ReportView view) {
        this.context = context;
        this.view = view;

        progressDialogs = new ProgressDialogs(context);
    }


    @Override
    public void report(int user_id,int order_id,String label) {
        progressDialogs.showDialog();
        // A HashMap is used here, so the order of the parameters is unspecified.
        Map<String, Object> map = new HashMap<>();
        // If nothing is stored, uid falls back to 0 and token to an empty string, and the request
        // is still sent.
        map.put("uid", SPUtils.get(context,"uid",0));
        map.put("token", SPUtils.get(context,"token",""));

        map.put("user_id", user_id);
        map.put("order_id", order_id);
        // is_driver is fixed at 0 for every report sent from this presenter.
        map.put("is_driver", 0);
        map.put("label", label);


        compositeSubscription.add(
                ApiModel.getInstance().complain2(map)
                        .compose(new SchedulerMapTransformer<BaseBean>(context))
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                progressDialogs.closeDialog();

                            }

                            @Override
                            public void onError(Throwable e) {
                                progressDialogs.closeDialog();
                                ToastSingleUtil.showShort(context,"提交失败");
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {

                                    // The dialog closes as soon as the response arrives, and
                                    // onCompleted closes it as well.
                                    progressDialogs.closeDialog();
                                    if (baseBean.getStatus()==200){
                                        view.subSuccess();
                                    }else {
                                        ToastSingleUtil.showShort(context,"提交失败");
                                    }
                            }
                        })


        );

    }


}
