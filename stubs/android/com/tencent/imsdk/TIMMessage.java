// Stand-in for Tencent IM (com.tencent.imsdk): a message. Sender, conversation and direction are
// set by the IM service (TIMManager) when the message is sent or delivered.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    String sender;
    boolean self;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    /** The sender's profile as the service knows it, or null for a user who has set none. */
    public TIMUserProfile getSenderProfile() {
        return TIMManager.getInstance().profiles.get(sender);
    }
}
