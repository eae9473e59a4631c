// Stand-in for Tencent IM (com.tencent.imsdk): gets the messages that the IM service hands on.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
