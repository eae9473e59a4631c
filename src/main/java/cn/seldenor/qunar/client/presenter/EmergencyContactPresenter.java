/*
 * Lists, adds and deletes the user's emergency contacts for EmergencyContactActivity. Each method
 * shows loading and sends uid and token from preferences, defaulting to 0 and "", along with its
 * own arguments. It then reports back in the same way: onSucceed on completion, onError on
 * failure, and a method-specific success callback only when the status is 200. A non-200 reply
 * therefore produces no specific callback but still ends in onSucceed. Nothing is cached here, so
 * the view has to ask for the list again after an add or delete if it wants fresh data.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.EmergencyContactActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class EmergencyContactPresenter extends BasePresenter<EmergencyContactActivity> {

    /**
     * Passes the emergency_contact collection from the reply's data to the view, without checking
     * it for null.
     */
    public void getEmergencyContactList(){
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .getEmergencyContactList((int)SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token","")
                )
                .compose(new SchedulerMapTransformer<EmergencyContactListBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EmergencyContactListBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(EmergencyContactListBean emergencyContactListBean) {
                        if (emergencyContactListBean.getStatus() == 200) {
                            mView.onGetEmergencyContactListSuccess(emergencyContactListBean.getData().getEmergency_contact());
                        }
                    }
                }));
    }

    /**
     * The contact and contact_name values go to the server unchanged, in that order, after uid and
     * token.
     */
    public void addEmergencyContact(String contact,String contact_name){
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .addEmergencyContact((int)SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token",""),
                        contact,
                        contact_name
                )
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Success is only signalled for status 200. Other statuses are not shown
                        // to the user here.
                        if (baseBean.getStatus() == 200) {
                            mView.onAddEmergencyContactSuccess();
                        }
                    }
                }));
    }

    /**
     * Removes the contact whose server id is given. The id is sent as is, without checking it
     * locally.
     */
    public void deleteEmergencyContact(int emergency_contact_id){
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .deleteEmergencyContact((int)SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token",""),
                        emergency_contact_id
                )
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            // The view is told only that the delete succeeded, and no list comes
                            // back with this reply.
                            mView.onDeleteEmergencyContactSuccess();
                        }
                    }
                }));

    }
}
