// Stand-in for the IM helper com.tencent.qcloud.tim.event.GroupEvent: the IM stand-in has no
// group changes, so init hands the configuration back unchanged.
package com.tencent.qcloud.tim.event;

import com.tencent.imsdk.TIMUserConfig;

public class GroupEvent {
    private static final GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
