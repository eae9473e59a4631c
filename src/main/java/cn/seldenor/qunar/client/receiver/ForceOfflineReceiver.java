/*
 * Handles a forced logout. It marks the user as logged out in the saved preferences, starts
 * MainActivity, and finishes every tracked activity except MainActivity, so the user ends up on
 * the main screen to log in again.
 */
package cn.seldenor.qunar.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.seldenor.qunar.client.ui.activity.MainActivity;

import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 强制下线
 */

public class ForceOfflineReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is written before MainActivity starts, so the relaunched screen already reads
        // the logged-out state.
        SPUtils.put(context.getApplicationContext(),"isLogin",false);
        Intent mainIntent = new Intent(context, MainActivity.class);
        // A receiver's context is not an Activity, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);//重新登录
        //退出应用程序(除MainActivity)
        ActivityController.finishIgnoreTag(MainActivity.class.getName());
    }

}
