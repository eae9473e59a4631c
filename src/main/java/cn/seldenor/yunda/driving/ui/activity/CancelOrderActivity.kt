/*
 * Screen where the user picks one of four cancellation reasons for an order and submits it.
 * onCreate registers the activity with ActivityController, reads order_id from the intent and
 * preselects the first reason. Pressing btncancel creates a new CancelOderPresenterImpl and sends
 * the order id, the value 1 and the chosen reason text. cancelSuccess then calls finishIgnoreTag
 * with the client MainActivity name. The header's right text opens the routed about screen with
 * type 9.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.presenter.Impl.CancelOderPresenterImpl
import cn.seldenor.yunda.driving.presenter.view.CancelOrderView

import com.umeng.socialize.utils.Log

import ezcx.seldenor.thirdlibrary.router.Router

import kotlinx.android.synthetic.main.activity_driving_cancelorder.*

import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.widget.HeadLayout

class CancelOrderActivity : AppCompatActivity(), CancelOrderView, View.OnClickListener, HeadLayout.OnRightTextClickListener {
    /**
     * Stays 0 when the intent has no order_id extra, and that 0 is what gets sent.
     */
    var order_id = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driving_cancelorder)
        ActivityController.addActivity(this)
        order_id = intent.getIntExtra("order_id", 0)
        btncancel.setOnClickListener(this)
        cancel_headview.onRightTextClickListener = this
        rb_1.isChecked = true
    }

    override fun onStart() {
        super.onStart()

    }

    override fun cancelSuccess() {
        ActivityController.finishIgnoreTag("cn.seldenor.qunar.client.ui.activity.MainActivity")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btncancel -> {
                canCelOrder()
            }
        }
    }

    /**
     * The checks run in order, so a later checked button overwrites an earlier one: with rb_1 and
     * rb_3 both checked, rb_3's text is sent. If none is checked, the note is sent as "".
     */
    private fun canCelOrder() {
        var note = ""
        if (rb_1.isChecked) {
            Log.e("---", rb_1.text.toString())
            note = rb_1.text.toString()
        }
        if (rb_2.isChecked) {
            Log.e("---", rb_2.text.toString())
            note = rb_2.text.toString()
        }
        if (rb_3.isChecked) {
            Log.e("---", rb_3.text.toString())
            note = rb_3.text.toString()
        }
        if (rb_4.isChecked) {
            Log.e("---", rb_4.text.toString())
            note = rb_4.text.toString()
        }
        val presenter = CancelOderPresenterImpl(this, this)
        presenter.cancelOrder(order_id, 1, note)
    }

    /**
     * 计价规则
     */
    override fun onRightTextClick() {
        val intent: Intent = Router.invoke(this, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 9)
        startActivity(intent)
    }
}
