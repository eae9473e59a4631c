/*
 * Runs four independent requests for MainActivity: the user's profile, an update check, the unread
 * message count and the face recognition switch. None of them shows a loading state. The first
 * three report completion and errors through mView.onSucceed and mView.onError. The face config
 * request has empty completion and error handlers and only writes the shared NetConfig.isOpenFace
 * flag. In each one, only a status-200 reply reaches the view or the flag.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.MainActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.FaceConfigBean;
import vellanix.ezcx.net.apublic.model.entity.UnreadMsgCountBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class UpdateVersionPresenter extends BasePresenter<MainActivity> {

    /**
     * Sends only uid and token, and hands the returned user data to the view on status 200.
     */
    public void getPersonalinformation() {
        compositeSubscription.add(ApiModel.getInstance().getpersonalinformation((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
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
                    public void onNext(UserEntry strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                                mView.onGetpersonalinformationSuccess(strokeListBean.getData());

                        }
                    }
                }));
    }

    public void checkUpdateInfo(int versionCode) {
        // The first two arguments are fixed constants; only versionCode changes between calls.
        compositeSubscription.add(ApiModel.getInstance().checkUpdateInfo(1, 0, versionCode).compose(new SchedulerMapTransformer<UpdateInfoBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UpdateInfoBean>() {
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
                    public void onNext(UpdateInfoBean updateInfoBean) {
                        if (updateInfoBean.getStatus() == 200) {
                            mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                        }
                    }
                }));
    }

    public void getUnreadMsgCount() {
        // Uses the same stored credentials as the profile request.
        compositeSubscription.add(ApiModel.getInstance().getUnreadMsgCount((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UnreadMsgCountBean>(mView.getApplicationContext()))
                .subscribe(new Observer<UnreadMsgCountBean>() {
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
                    public void onNext(UnreadMsgCountBean unreadMsgCountBean) {
                        if (unreadMsgCountBean.getStatus() == 200) {
                            // Only the unread count is taken from the response data and passed on.
                            mView.onGetUnreadMsgCountSuccess(unreadMsgCountBean.getData().getUnread());
                        }
                    }
                }));
    }
    public void getFaceRecognition() {
        // The empty onError means a failed request leaves NetConfig.isOpenFace at whatever value
        // it already held. This transformer gets the activity rather than the application context.
        compositeSubscription.add(ApiModel.getInstance().getFaceRecognition()
                .compose(new SchedulerMapTransformer<FaceConfigBean>(mView))
                .subscribe(new Observer<FaceConfigBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(FaceConfigBean faceConfigBean) {
                        if (faceConfigBean.getStatus() == 200) {
                            // Only the exact string "1" sets the flag to true. "0", any other text
                            // or null gives false, because "1".equals(null) is false.
                            NetConfig.isOpenFace = "1".equals(faceConfigBean.getData().getFace_recognition());
                        }
                    }
                }));
    }
}
