/*
 * Shows toast messages through one shared static Toast, so a new message replaces the text and
 * duration of the current one instead of queueing another. Every public method funnels into
 * show(), passing gravity 0 for the default position or Gravity.CENTER to center the toast.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastSingleUtil {

    private ToastSingleUtil() {
    }

    private static Toast toast;

    private static void show(Context context, String msg, int time,int gravity) {
        if (toast == null) {
            // The application context is used so the static Toast does not hold on to an Activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, time);
        } else {
            toast.setText(msg);
            toast.setDuration(time);
        }
        if(gravity== Gravity.CENTER){
            toast.setGravity(gravity,0,0);
        }
        toast.show();
    }

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT,0);
    }

    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT,0);
    }

    public static void showShortCenter(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG,0);
    }

    public static void showLong(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG,0);
    }

    public static void showLongCenter(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG, Gravity.CENTER);
    }
}
