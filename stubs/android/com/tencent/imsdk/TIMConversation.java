// Stand-in for Tencent IM (com.tencent.imsdk): the conversation of the signed-in user with one peer.
// It keeps the messages sent and received in it.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The messages of this conversation, oldest first. */
    public List<TIMMessage> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    /** Sends as the signed-in user: the message is kept, answered through the callback and handed to the message listeners. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.loginUser == null) {
            cb.onError(-1, "not logged in");
            return;
        }
        msg.sender = manager.loginUser;
        msg.self = true;
        add(msg);
        cb.onSuccess(msg);
        manager.handOn(msg);
    }

    void add(TIMMessage msg) {
        msg.conversation = this;
        messages.add(msg);
    }
}
