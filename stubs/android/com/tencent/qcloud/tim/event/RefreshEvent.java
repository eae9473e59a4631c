// Stand-in for the IM helper com.tencent.qcloud.tim.event.RefreshEvent: the IM stand-in has no
// refreshes of the conversation list, so init hands the configuration back unchanged.
package com.tencent.qcloud.tim.event;

import com.tencent.imsdk.TIMUserConfig;

public class RefreshEvent {
    private static final RefreshEvent instance = new RefreshEvent();

    public static RefreshEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
