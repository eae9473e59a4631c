/*
 * Lets the user cancel an order: it reads order_id from the intent, picks a reason from four radio
 * buttons and sends the id and reason text to the presenter. The header's right text opens the
 * routed about page with type 9.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.content.Intent
import android.view.View

import ezcx.seldenor.thirdlibrary.router.Router

import kotlinx.android.synthetic.main.activity_specizlizecar_cancelorder.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.widget.HeadLayout
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.presenter.CancelOrderPresenter

/**
 * 专车取消订单 界面
 */
class CancelOrderActivity : BaseActivity<CancelOrderActivity, CancelOrderPresenter>(), View.OnClickListener,
    HeadLayout.OnRightTextClickListener {
    var order_id: Int = 0
    override fun initPresenter(): CancelOrderPresenter = CancelOrderPresenter()

    override fun getLayoutResId(): Int = R.layout.activity_specizlizecar_cancelorder

    override fun initData() {
        super.initData()
        // Defaults to 0 when the extra is missing, and that 0 is still sent to the presenter.
        order_id = intent.getIntExtra("order_id", 0)
        btncancel.setOnClickListener(this)
        cancel_headview.setOnRightTextClickListener(this)
        // Pre-selecting rb_1 means a reason is normally present when cancelling.
        rb_1.setChecked(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btncancel -> {
                canCelOrder()
            }
        }
    }

    /**
     * 取消订单
     * 通知后台 已取消订单
     */
    private fun canCelOrder() {
        // Later checks overwrite earlier ones, so if several were checked, rb_4 would win; with
        // none checked, the note stays empty.
        var note = ""
        if (rb_1.isChecked == true) {
            note = rb_1.text.toString()
        }
        if (rb_2.isChecked == true) {
            note = rb_2.text.toString()
        }
        if (rb_3.isChecked == true) {
            note = rb_3.text.toString()
        }
        if (rb_4.isChecked == true) {
            note = rb_4.text.toString()

        }
        mPresenter.cancelOrder(order_id, note)
    }

    override fun onRightTextClick() {
        val intent =
            Router.invoke(this@CancelOrderActivity, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 9)
        startActivity(intent)

    }

}
