/*
 * Reacts to download-complete broadcasts. When the broadcast's id matches the one stored under
 * "downloadId", it clears that key, installs the cached apk and unregisters itself.
 */
package vellanix.ezcx.net.apublic.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import vellanix.ezcx.net.apublic.utils.AppUtil;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * Installs the downloaded apk once its download has finished.
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadApkId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        // The -1 default differs from the 0 given when the broadcast has no id, so a missing
        // stored id never matches. The stored value must be a Long for this cast.
        long rightId = (long) SPUtils.get(context, "downloadId", -1L);
        LUtil.e("ref =" +downloadApkId+"   id = "+rightId);
        if (rightId == downloadApkId) {
            SPUtils.remove(context, "downloadId");
            AppUtil.installApk(context, new File(FileUtil.getDefaultCacheDir(),"seldenor.apk"));
            context.unregisterReceiver(this);
        }
    }

}
