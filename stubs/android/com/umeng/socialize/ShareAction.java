// Stand-in for Umeng share (com.umeng.socialize.ShareAction): no platform can be reached here, so
// share() and open() tell the callback that sharing did not happen (onError).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMWeb web;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shares to the platform set. */
    public void share() {
        fail(platform);
    }

    /** Opens the panel of the display list: there is none here, so it fails for the list's first platform. */
    public void open() {
        fail(displayList.length > 0 ? displayList[0] : platform);
    }

    private void fail(SHARE_MEDIA media) {
        if (callback != null) {
            callback.onError(media, new UnsupportedOperationException("sharing is not available here"));
        }
    }
}
