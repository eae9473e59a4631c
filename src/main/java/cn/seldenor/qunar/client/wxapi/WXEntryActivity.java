/*
 * Empty subclass of Umeng's WXCallbackActivity, so all its behaviour comes from that parent class.
 */
package cn.seldenor.qunar.client.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
