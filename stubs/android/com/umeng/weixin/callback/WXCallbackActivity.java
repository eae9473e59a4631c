// Stand-in for Umeng's WeChat callback screen (com.umeng.weixin.callback.WXCallbackActivity): no
// WeChat share or sign-in is ever started here, so it has no result to take and closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
