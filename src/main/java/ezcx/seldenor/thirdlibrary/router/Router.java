package ezcx.seldenor.thirdlibrary.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Opens screens by name, so a part can start a screen of another part it does not compile
 * against: "activity://app.X" resolves to the app's activity whose class is named X.
 */
public class Router {

    private static final String SCHEME = "activity://app.";

    private Router() {
    }

    /**
     * @return an Intent for the named activity
     * @throws IllegalArgumentException when the app has no activity of that name
     */
    public static Object invoke(Context context, String uri) {
        String name = uri.startsWith(SCHEME) ? uri.substring(SCHEME.length()) : uri;
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                if (info.name.endsWith("." + name)) {
                    return new Intent().setClassName(context, info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no screen for " + uri);
    }
}
