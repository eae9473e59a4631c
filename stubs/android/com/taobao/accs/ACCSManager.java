// Stand-in for Alibaba's push channel (com.taobao.accs.ACCSManager): holds the application context,
// set by the push stand-in (MessageReceiver) when a push arrives; null before that.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {
    public static Context mContext;
}
