/*
 * Closes the cancel-confirmation dialog, then asks ActivityController to finish activities except
 * the one tagged with the given main-activity class name.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.app.AlertDialog
import android.view.View

import vellanix.ezcx.net.apublic.utils.ActivityController

/**
 * 取消订单确认窗点击监听
 * 关闭窗口，并结束除主界面外的界面
 */
internal class CancelDialogClickListener(private val cancelDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        cancelDialog.dismiss()
        ActivityController.finishIgnoreTag("cn.seldenor.qunar.client.ui.activity.MainActivity")
    }
}
