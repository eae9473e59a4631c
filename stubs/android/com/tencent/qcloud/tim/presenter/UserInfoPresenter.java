// Stand-in for the IM helper com.tencent.qcloud.tim.presenter.UserInfoPresenter: sets the signed-in
// user's nickname and avatar in the IM stand-in's profile (nothing while nobody is signed in).
package com.tencent.qcloud.tim.presenter;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;

public class UserInfoPresenter {
    public void updateSelfNick(String nick) {
        TIMUserProfile profile = TIMManager.getInstance().getSelfProfile();
        if (profile != null) {
            profile.setNickName(nick);
        }
    }

    public void updateSelfAvatar(String url) {
        TIMUserProfile profile = TIMManager.getInstance().getSelfProfile();
        if (profile != null) {
            profile.setFaceUrl(url);
        }
    }
}
