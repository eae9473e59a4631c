/*
 * Writes debug lines at error level to the platform log, under one fixed tag unless a tag is
 * passed; String.valueOf turns a null message into the text "null".
 */
package vellanix.ezcx.net.apublic.utils;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class LUtil {

    private static final String TAG = "seldenor";

    private LUtil() {
    }

    public static void e() {
        Log.e(TAG, "----");
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
