/*
 * Sends a contact message built from content, complain and email, together with the stored uid and
 * token, through ApiModel.contact. It reports to ContactCustomerAty in the same way as the other
 * presenters: onComplainSuccess on status 200, onSucceed on completion and onError on failure.
 */
package vellanix.ezcx.net.apublic.presenter;

import android.util.Log;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.ui.ContactCustomerAty;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ContactCustomerPresenter extends BasePresenter<ContactCustomerAty> {
    public void complain(String content, String complain, String email) {

        // Logs the three arguments under the tag "qjb" before the request starts.
        Log.i("qjb", "onClick: "+content +"****"+complain+"&&&&"+email);
        mView.showLoading();

        compositeSubscription.add(ApiModel.getInstance().contact((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                , (String) SPUtils.get(mView.getApplicationContext(), "token", ""), content, complain, email)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // Also runs after a non-200 status, because onNext does not fail the
                        // stream.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Any status other than 200 gives no success callback, only onSucceed.
                        if (baseBean.getStatus() == 200) {
                            mView.onComplainSuccess();
                        }
                    }
                }));
    }
}
