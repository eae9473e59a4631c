// Stand-in for Alibaba push (com.alibaba.sdk.android.push.MessageReceiver): here a push arrives as a
// broadcast with action ACTION, which this receiver turns into the matching on* call. Extras:
// "kind" (notification, message, opened, clickedWithNoAction, receivedInApp, removed), "title",
// "summary", "extraMap" (a JSON object whose values become the map's strings), "messageId",
// "content", "openType" (int), "openActivity", "openUrl".
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.taobao.accs.ACCSManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stores the application context in ACCSManager.mContext, then dispatches on the kind extra; a
 * missing kind becomes the string "null" and, like any unlisted kind, throws
 * IllegalArgumentException. The notification and receivedInApp kinds get extraMap parsed into a
 * string map, which is empty when the extra is absent and throws when it is not a JSON object;
 * opened and clickedWithNoAction get it raw. Every hook body is empty.
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.alibaba.sdk.android.push.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        ACCSManager.mContext = context.getApplicationContext();
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extra = intent.getStringExtra("extraMap");
        String kind = String.valueOf(intent.getStringExtra("kind"));
        switch (kind) {
            case "notification":
                onNotification(context, title, summary, toMap(extra));
                break;
            case "message":
                onMessage(context, new CPushMessage(intent.getStringExtra("messageId"), title, intent.getStringExtra("content")));
                break;
            case "opened":
                onNotificationOpened(context, title, summary, extra);
                break;
            case "clickedWithNoAction":
                onNotificationClickedWithNoAction(context, title, summary, extra);
                break;
            case "receivedInApp":
                onNotificationReceivedInApp(context, title, summary, toMap(extra), intent.getIntExtra("openType", 0),
                        intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
                break;
            case "removed":
                onNotificationRemoved(context, intent.getStringExtra("messageId"));
                break;
            default:
                throw new IllegalArgumentException("unknown push kind " + kind);
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("extraMap is not a JSON object: " + json, e);
        }
        return map;
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
