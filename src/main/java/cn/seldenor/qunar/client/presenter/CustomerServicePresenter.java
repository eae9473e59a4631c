/*
 * Submits a complaint made of text, label and email, showing a progress dialog while the request
 * runs. Unlike the view-bound presenters, it receives its Context and a CustomerView through the
 * constructor and extends the raw BasePresenter. uid and token come from preferences.
 */
package cn.seldenor.qunar.client.presenter;

import android.content.Context;
import android.util.Log;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class CustomerServicePresenter extends BasePresenter {
    CustomerView view;
    Context context;
    /**
     * Created once from the constructor's context and reused for every complaint this presenter
     * sends.
     */
    private final ProgressDialogs progressDialogs;

    public CustomerServicePresenter(Context context, CustomerView view) {
        this.context = context;
        progressDialogs = new ProgressDialogs(context);
        this.view = view;
    }

    /*提交投诉*/
    public void complain(String text, String label, String email) {
        Log.i("qjb", "onClick: " + text + "****" + label + "&&&&" + email
        );
        // The dialog opens before subscribing and is closed in both onCompleted and onError, so
        // either way of ending the request dismisses it.
        progressDialogs.showDialog();
        compositeSubscription.add(ApiModel.getInstance()
                .contact((int) SPUtils.get(context, "uid", 0),
                        (String) SPUtils.get(context, "token", ""), text, label, email
                )
                .compose(new SchedulerMapTransformer<BaseBean>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context, "提交失败");
                        Log.e("---", "1---" + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only status 200 reaches the view. Any other status shows the same
                        // failure toast as a network error, but the dialog is still closed by
                        // onCompleted.
                        if (baseBean.getStatus() == 200) {
                            view.onComplainSuccess();
                        } else {
                            Log.e("---", "2");
                            ToastSingleUtil.showShort(context, "提交失败");
                        }
                    }
                }));
    }

}
