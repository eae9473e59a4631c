/*
 * Wraps one Dialog whose only content is a ProgressBar over a transparent window background, so
 * just the spinner shows. showDialog and closeDialog check isShowing first, so repeated calls
 * neither show it twice nor dismiss a hidden one.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The loading spinner shown while a request runs.
 */
public class ProgressDialogs {

    private final Dialog mDialog;

    public ProgressDialogs(Context context) {
        mDialog = new Dialog(context);
        mDialog.setContentView(new ProgressBar(context));
        // Back presses and touches outside do not close it; closeDialog has to.
        mDialog.setCancelable(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showDialog() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void closeDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
