/*
 * Hands an apk to the system installer through a content URI instead of a file path.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AppUtil {

    private AppUtil() {
    }

    /**
     * Hands a downloaded apk to the system installer.
     */
    public static void installApk(Context context, File apk) {
        // The authority must match the FileProvider declared as package name plus ".fileprovider";
        // the grant lets the installer read the URI, and NEW_TASK lets a non-activity context
        // start it.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
