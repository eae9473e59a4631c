/*
 * Wraps the Umeng social SDK for sharing links or text and for third-party authorization from an
 * Activity. The share methods either send straight to one given platform (share, share4) or open a
 * choose-platform panel limited to a display list (the sharePlane variants). Link shares attach a
 * web card with a title, a description and the app icon as thumbnail. Every share reports its
 * outcome as a short toast through MyUMShareListeren. auth stores the caller's listener in a
 * static field, and MyUMAuthListeren hands the authorization result to it as JSON.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;
import java.util.Map;

import vellanix.ezcx.net.apublic.R;

public class UmengUtil {

    /**
     * Shares straight to the given platform without showing a panel; jumUrl becomes the target of
     * the web card.
     */
    public static void share(Activity activity, SHARE_MEDIA share_media, String titile, String content, String jumUrl) {
        UMWeb web = new UMWeb(jumUrl);
        web.setTitle(titile);//标题
        web.setThumb(new UMImage(activity, R.mipmap.icon));  //缩略图
        web.setDescription(content);//描述

        new ShareAction(activity).setPlatform(share_media)
                .withMedia(web)
                .setCallback(new MyUMShareListeren(activity))
                .share();
    }


    /**
     * Sends plain text only: the title, two spaces, then the content with the link appended
     * directly after it and no separator between them.
     */
    public static void share4(Activity activity, SHARE_MEDIA share_media, String titile, String content, String jumUrl) {
        new ShareAction(activity).setPlatform(share_media)
                .withText(titile + "  " + content + jumUrl)
                .setCallback(new MyUMShareListeren(activity))
                .share();
    }


    /**
     * 打开分享面板，链接后拼接当前用户的uid
     */
    public static void sharePlane(Activity activity,String titile, String content, String jumUrl) {
        // The stored uid is read with a default of 0 and appended as the last path segment, so the
        // base link becomes base + "/" + uid.
        UMWeb web = new UMWeb(jumUrl + "/" + SPUtils.get(activity, "uid", 0));
        web.setTitle(titile);//标题
        web.setThumb(new UMImage(activity, R.mipmap.icon));  //缩略图
        web.setDescription(content);//描述

        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                .setCallback(new MyUMShareListeren(activity))
                .open();
    }


    /**
     * 使用默认的标题、描述和链接打开分享面板
     */
    public static void sharePlane(Activity activity) {
        // Delegates to the four-argument overload, so the uid is appended to the default link as
        // well.
        UmengUtil.sharePlane(activity,"EasyRide乘客", "点击下载EasyRide乘客端", "http://api.share-host.example/web/share-invitation/");
    }



    public static void sharePlane3(Activity activity,String titile, String content, String jumUrl) {
        UMWeb web = new UMWeb(jumUrl);
        web.setTitle(titile);//标题
        web.setThumb(new UMImage(activity, R.mipmap.icon));  //缩略图
        web.setDescription(content);//描述

        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                .setCallback(new MyUMShareListeren(activity))
                .open();
    }

    /**
     * Same web card as sharePlane3, but the panel also offers SHARE_MEDIA.SMS and SHARE_MEDIA.QQ.
     */
    public static void sharePlane2(Activity activity,String titile, String content, String jumUrl) {
        UMWeb web = new UMWeb(jumUrl);
        web.setTitle(titile);//标题
        web.setThumb(new UMImage(activity, R.mipmap.icon));  //缩略图
        web.setDescription(content);//描述

        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SMS, SHARE_MEDIA.QQ).withMedia(web)
                .setCallback(new MyUMShareListeren(activity))
                .open();
    }


    public static void auth(Activity activity, SHARE_MEDIA share_media, AuthLisenter lisenter) {
        // The listener is kept in a static field, so only the most recent auth call's listener
        // receives a result.
        mAuthLisenter = lisenter;
        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        mShareAPI.doOauthVerify(activity, share_media, new MyUMAuthListeren(activity));
    }


    public static void deleteAuth(Activity activity, SHARE_MEDIA share_media) {
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        // Results of removing the authorization are ignored; all four callbacks are empty.
        umShareAPI.deleteOauth(activity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    static  AuthLisenter mAuthLisenter;

    /**
     * 第三方授权回调
     */
    private static class MyUMAuthListeren implements UMAuthListener {
        /**
         * A weak reference lets a pending SDK callback run without keeping the Activity alive.
         */
        private WeakReference<Activity> reference;

        public MyUMAuthListeren(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e("SHARE_MEDIA", map.toString());
            Toast.makeText(reference.get(), "认证成功", Toast.LENGTH_SHORT).show();
            // The raw result map is converted to a JSON string with JsonUtils before it is handed
            // to the stored listener.
            mAuthLisenter.getAuthData(JsonUtils.parseMapToJson(map));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(reference.get(), "认证失败", Toast.LENGTH_SHORT).show();
            if (throwable != null) {
                throwable.printStackTrace();
                Log.e("throw", "throw: " + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(reference.get(), "认证取消", Toast.LENGTH_SHORT).show();

        }
    }

    public interface AuthLisenter {
        void getAuthData(String authData);
    }

    private static class MyUMShareListeren implements UMShareListener {
        private WeakReference<Activity> reference;

        public MyUMShareListeren(Activity activity) {
            reference = new WeakReference<>(activity);
        }


        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (share_media.equals(SHARE_MEDIA.SMS)) {
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(reference.get(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(reference.get(), "分享失败", Toast.LENGTH_SHORT).show();
            if (throwable != null) {
                throwable.printStackTrace();
                Log.e("throw", "throw: " + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(reference.get(), "分享取消", Toast.LENGTH_SHORT).show();
        }
    }
}
