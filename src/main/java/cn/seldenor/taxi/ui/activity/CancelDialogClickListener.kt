/*
 * Click handler that first dismisses the given cancel dialog and then calls
 * ActivityController.finishIgnoreTag with a MainActivity class name.
 */
package cn.seldenor.taxi.ui.activity

import android.app.AlertDialog
import android.view.View
import vellanix.ezcx.net.apublic.utils.ActivityController

internal class CancelDialogClickListener(private val cancelDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        cancelDialog.dismiss()
        ActivityController.finishIgnoreTag("cn.seldenor.qunar.client.ui.activity.MainActivity")
    }
}
