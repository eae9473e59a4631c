// Stand-in for the IM helper com.tencent.qcloud.tim.business.LoginBusiness: signs in to the IM
// stand-in (com.tencent.imsdk.TIMManager).
package com.tencent.qcloud.tim.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

public class LoginBusiness {
    public static void loginIm(String identifier, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identifier, userSig, callBack);
    }
}
