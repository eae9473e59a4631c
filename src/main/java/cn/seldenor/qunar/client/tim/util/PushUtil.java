/*
 * Raises an Android notification for each incoming chat message that MessageEvent reports, and
 * lets callers clear one sender's notification. The single instance subscribes itself to
 * MessageEvent when the class loads. update passes only TIMMessage payloads to PushNotify, which
 * filters out messages that should stay silent, then builds and posts the notification.
 * Notification ids come from the static pushIdMap and pushIdCounter, one id per sender. A newer
 * message from the same sender therefore replaces the earlier notification, and reset cancels that
 * notification and forgets the id.
 */
package cn.seldenor.qunar.client.tim.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.base.App;
import cn.seldenor.qunar.client.tim.activity.ChatActivity;
import cn.seldenor.qunar.client.tim.model.CustomMessage;
import cn.seldenor.qunar.client.tim.model.Message;
import cn.seldenor.qunar.client.tim.model.MessageFactory;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.event.MessageEvent;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.Observable;
import java.util.Observer;

import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.LUtil;

public class PushUtil implements Observer {

    /**
     * Registering here means the subscription begins when the eager singleton below is created at
     * class initialisation, and it lasts for the life of the process.
     */
    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    private static PushUtil instance = new PushUtil();

    public static PushUtil getInstance() {
        return instance;
    }

    /**
     * Maps a sender identifier to its notification id, which is also used as the PendingIntent
     * request code; an entry stays until reset removes it.
     */
    private static ArrayMap<String, Integer> pushIdMap = new ArrayMap<>();

    /**
     * Last id handed out; it starts at 0, so the first sender gets 1.
     */
    private static int pushIdCounter = 0;

    /**
     * 根据消息类型，提示消息通知
     *
     * @param data 消息
     */
    private void PushNotify(TIMMessage data) {
        if (data == null)
            return;
        // No notification while the chat screen is in front; the comparison is by class name of
        // the current activity.
        if (ChatActivity.class.getName().equals(ActivityController.getCurrActivity().getClass().getName()))
            return;
        // Only group and one-to-one conversations qualify, and never the user's own messages or
        // groups set to receive without notifying.
        if ((data.getConversation().getType() != TIMConversationType.Group && data.getConversation().getType() != TIMConversationType.C2C) ||
                data.isSelf() || data.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify)
            return;
        // Custom messages produce no notification.
        if (MessageFactory.getMessage(data) instanceof CustomMessage)
            return;
        Message message = MessageFactory.getMessage(data);
        TIMUserProfile profile = null;
        String senderStr = null;
        String send = null;
        String contentStr = null;
        // The factory can return null for a message it does not map; nothing is shown then.
        if (null == message) {
            return;
        }
        send = message.getSender();
        profile = message.getMessage().getSenderProfile();
        // Without a sender profile the title falls back to the raw sender id instead of a
        // nickname.
        if (null == profile) {
            senderStr = send;
        } else {
            senderStr = profile.getNickName();
        }
        contentStr = message.getSummary();
        LUtil.e("send = " + send + " ,msg " + contentStr);
        NotificationManager mNotificationManager = (NotificationManager) App.getContext().getSystemService(Context.
                NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getContext());

        // The router supplies the chat-screen Intent; the peer and conversation-type extras let a
        // tap open the right conversation.
        Intent notificationIntent = (Intent) Router.invoke(App.getContext(), "activity://app.ChatActivity");
        notificationIntent.putExtra("identify", data.getConversation().getPeer());
        notificationIntent.putExtra("type", data.getConversation().getType());
        int rid = 0;
        // Example: sender "a" gets 1, sender "b" gets 2, and a later message from "a" reuses 1.
        if (pushIdMap.containsKey(send)) {
            rid = pushIdMap.get(send);
        } else {
            // Each new sender gets the next id from a counter, so senders never share one.
            rid = ++pushIdCounter;
            pushIdMap.put(send, rid);
        }
        // A distinct request code per sender keeps the PendingIntents apart; FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getContext(), rid, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentTitle(senderStr)//设置通知栏标题
                .setContentText(contentStr)
                .setContentIntent(pendingIntent) //设置通知栏点击意图
                .setTicker(senderStr + ":" + contentStr) //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setDefaults(Notification.DEFAULT_ALL) //向通知添加声音、闪灯和振动效果的
                .setSmallIcon(R.mipmap.icon);
        Notification notify = mBuilder.build();
        // Auto-cancel removes the notification once it is tapped.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // Reusing a sender's id replaces that sender's previous notification instead of stacking a
        // new one.
        mNotificationManager.notify(rid, notify);
    }

    /**
     * Cancels the notification for identify and drops its id, so that sender's next message gets a
     * new, higher id; an unknown identify does nothing.
     */
    public void reset(String identify) {
        if (pushIdMap.containsKey(identify)) {
            NotificationManager notificationManager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(pushIdMap.get(identify));
            pushIdMap.remove(identify);
        }
    }


    @Override
    public void update(Observable observable, Object data) {
        // Events from other observables, or with other payload types, are ignored.
        if (observable instanceof MessageEvent && data instanceof TIMMessage) {
            TIMMessage message = (TIMMessage) data;
            if (message != null) {
                PushNotify(message);
            }
        }

    }
}
