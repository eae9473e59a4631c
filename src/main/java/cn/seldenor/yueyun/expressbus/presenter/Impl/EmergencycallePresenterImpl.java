/*
 * Fetches the emergency calling value and passes it to a HelpCallView. getEmergencycalle sends a
 * request with no parameters through ApiModel and SchedulerMapTransformer, keeping the
 * subscription in the inherited compositeSubscription. Only onNext acts, handing the view the
 * emergency_calling field from the reply's data.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.EmergencycallePresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.HelpCallView;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;

import rx.Observer;

public class EmergencycallePresenterImpl extends BasePresenter implements EmergencycallePresenter {
    Context context;
    /**
     * This presenter has no progress dialog, so the request runs with no visible progress.
     */
    HelpCallView helpCallView;

    public EmergencycallePresenterImpl(Context context, HelpCallView helpCallView) {
        this.context = context;
        this.helpCallView = helpCallView;
    }

    @Override
    public void getEmergencycalle() {
        compositeSubscription.add(ApiModel.getInstance().getEmergencycalle()
                .compose(new SchedulerMapTransformer<EmergencycalleBean>(context))
                .subscribe(new Observer<EmergencycalleBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors end here, with no toast and no view call.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(EmergencycalleBean baseBean) {
                            helpCallView.getHelpCall(baseBean.getData().getEmergency_calling());
                    }
                }));


    }
}
