// Stand-in for Tencent IM (com.tencent.imsdk): an in-process IM service for the signed-in user.
// Login accepts any user with a non-empty user signature; messages sent and delivered are kept in
// their conversation and handed to the message listeners on the main thread. deliver() is how
// another user (the driver) sends a message to the signed-in user here.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private TIMUserConfig userConfig = new TIMUserConfig();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    final Map<String, TIMUserProfile> profiles = new HashMap<>();
    String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            cb.onError(-1, "no identifier or user signature");
            return;
        }
        loginUser = identifier;
        if (userConfig.connectionListener != null) {
            userConfig.connectionListener.onConnected();
        }
        cb.onSuccess();
    }

    /** The signed-in user's profile, made on first use; null when nobody is signed in. */
    public TIMUserProfile getSelfProfile() {
        if (loginUser == null) {
            return null;
        }
        if (!profiles.containsKey(loginUser)) {
            profiles.put(loginUser, new TIMUserProfile());
        }
        return profiles.get(loginUser);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        if (!conversations.containsKey(key)) {
            conversations.put(key, new TIMConversation(type, peer));
        }
        return conversations.get(key);
    }

    /** The conversations of the signed-in user, in no particular order. */
    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    /** A C2C message from user {@code sender} to the signed-in user arrives. */
    public void deliver(String sender, TIMMessage msg) {
        msg.sender = sender;
        msg.self = false;
        getConversation(TIMConversationType.C2C, sender).add(msg);
        handOn(msg);
    }

    void handOn(final TIMMessage msg) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
                    listener.onNewMessages(Collections.singletonList(msg));
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
