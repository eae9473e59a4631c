// Stand-in for Tencent IM (com.tencent.imsdk): told when the IM connection comes up or goes down.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
