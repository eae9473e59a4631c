/*
 * Fetches the emergency phone number. getEmergencyCall sends a parameterless request through
 * DrivingModel, registers its Observer in compositeSubscription and forwards
 * data.emergency_calling to the HelpCallView.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.presenter.view.HelpCallView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

import rx.Observer

class EmergencyCallPresenter(var context: Context, var view: HelpCallView) : BasePresenter<WaitDrivingActivity>() {
    /**
     * No progress dialog is shown and no status is checked, so any non-null reply reaches the
     * view.
     */
    fun getEmergencyCall(){
        compositeSubscription.add(DrivingModel.getInstace().emergencycall
                .compose(SchedulerMapTransformer(context))
                .subscribe(object : Observer<EmergencycalleBean> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        ToastSingleUtil.showShort(context, "获取紧急号码失败")
                    }

                    override fun onNext(t: EmergencycalleBean?) {
                        // A null bean is skipped. An error only toasts that the number could not
                        // be fetched.
                        if (t!=null) {
                                view.getHelpPhone(t.data.emergency_calling)
                            }
                    }


                }))
    }
}
