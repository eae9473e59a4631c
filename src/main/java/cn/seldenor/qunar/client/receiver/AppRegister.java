/*
 * Broadcast receiver that, on every broadcast it gets, creates a WeChat API instance and registers
 * the app id with WeChat.
 */
package cn.seldenor.qunar.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {// 这里可以将自己的appid注册到微信中需要的地方
        // The app id is passed as null at creation and supplied afterwards through registerApp.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

}
