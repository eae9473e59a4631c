// Stand-in for Tencent IM (com.tencent.imsdk): told when the signed-in user is put offline or the
// user signature expires. The stand-in never does either.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
