/*
 * Shows the number in an OK/cancel dialog on the screen ActivityController reports as opened last,
 * and on OK starts the call.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks, on the current screen, whether to call a number, and calls it.
 */
public class CallDialogUtil {

    private CallDialogUtil() {
    }

    public static void call(final String phone) {
        final Activity activity = ActivityController.getCurrActivity();
        // With no open screen there is no window for the dialog, so the request is dropped.
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(phone)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials without the dialer screen and needs the CALL_PHONE
                        // permission granted at run time.
                        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                    }
                })
                .show();
    }
}
