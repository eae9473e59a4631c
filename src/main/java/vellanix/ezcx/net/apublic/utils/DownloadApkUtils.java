/*
 * Queues one system download into the same cache file that HttpUtils writes, records its id in
 * preferences, and registers a receiver for completion broadcasts on the given context.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import java.io.File;

import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.receiver.DownloadReceiver;

/**
 * Downloads a new version through the system's download manager, in the background; the
 * DownloadReceiver installs it when it is done.
 */
public class DownloadApkUtils {

    /**
     * Made eagerly; it holds no state, so every call acts alone.
     */
    private static final DownloadApkUtils instance = new DownloadApkUtils();

    private DownloadApkUtils() {
    }

    public static DownloadApkUtils getInstance() {
        return instance;
    }

    public void downloadApk(Context context, String url) {
        File apk = new File(FileUtil.getDefaultCacheDir(), Constant.APK_NAME);
        // Any earlier apk is removed first, because the download manager does not write over an
        // existing file; a missing file is fine.
        apk.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(Constant.APK_UPDATE_DESC)
                .setDestinationUri(Uri.fromFile(apk));
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        SPUtils.put(context, Constant.SP_DOWNLOAD_ID, id);
        // Each call registers one more receiver on this context.
        context.registerReceiver(new DownloadReceiver(), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
