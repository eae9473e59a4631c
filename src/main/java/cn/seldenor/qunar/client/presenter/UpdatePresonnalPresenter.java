/*
 * Sends edited profile fields for PersonnalMessageAty once CheckTextUtil accepts the nickname, and
 * passes the returned user data back to the view on status 200.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.PersonnalMessageAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.CheckTextUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class UpdatePresonnalPresenter extends BasePresenter<PersonnalMessageAty> {

    /**
     * The loading state is shown before the nickname check, so a rejected nickname must call
     * hideLoading before returning, and no request is sent. type is not sent; it is returned with
     * the user data to onGetpersonalinformationSuccess.
     */
    public void getPersonalinformation( final int type,String nickname, int gender, String age, String signature, String profession, String hometown, String hobby, String avatar) {
        mView.showLoading();
        boolean check = CheckTextUtil.getInstance(mView).check(nickname);
        if (!check) {
            mView.hideLoading();
            return;
        }
        // Every profile field besides the credentials goes into the one update call; avatar is
        // sent as a string like the others.
        compositeSubscription.add(ApiModel.getInstance().getUpdatepresonnal((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), nickname,gender,age,signature,profession,hometown,hobby,avatar)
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
                            ToastSingleUtil.showShort(mView,"修改成功");
                            mView.onGetpersonalinformationSuccess(type,strokeListBean.getData());

                        } else if (strokeListBean.getStatus() ==19){
                            ToastSingleUtil.showShort(mView,"上传图片失败");
                        }
                    }
                }));
    }
}
