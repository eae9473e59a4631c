// Stand-in for the IM helper com.tencent.qcloud.tim.event.FriendshipEvent: the IM stand-in has no
// friendship changes, so init hands the configuration back unchanged.
package com.tencent.qcloud.tim.event;

import com.tencent.imsdk.TIMUserConfig;

public class FriendshipEvent {
    private static final FriendshipEvent instance = new FriendshipEvent();

    public static FriendshipEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
