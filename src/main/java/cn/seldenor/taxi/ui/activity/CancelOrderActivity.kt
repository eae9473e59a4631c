/*
 * Screen for cancelling an order. The order id is read from the launching Intent and the first
 * reason button is preselected. The cancel button sends the id, together with the checked reason's
 * text, to the presenter. The header's right text opens the about screen through the router with
 * type 9.
 */
package cn.seldenor.taxi.ui.activity

import android.content.Intent
import android.view.View
import cn.seldenor.taxi.R
import cn.seldenor.taxi.presenter.CancelOrderPresenter
import ezcx.seldenor.thirdlibrary.router.Router
import kotlinx.android.synthetic.main.activity_taxi_cancelorder.*
import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.widget.HeadLayout

/*
 * 取消订单
 */
class CancelOrderActivity : BaseActivity<CancelOrderActivity, CancelOrderPresenter>(), View.OnClickListener, HeadLayout.OnRightTextClickListener {
    override fun getLayoutResId() = R.layout.activity_taxi_cancelorder
    override fun initPresenter() = CancelOrderPresenter()
    var order_id: Int = 0
    override fun initData() {
        super.initData()
        // If the extra is missing, order_id stays 0 and that value is what cancelOrder receives.
        order_id = intent.getIntExtra("order_id", 0)
        btncancel.setOnClickListener(this)
        cancel_headview.setOnRightTextClickListener(this)
        rb_1.isChecked = true//把第一个rb选上
    }

    override fun onStart() {
        super.onStart()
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
     */
    private fun canCelOrder() {
        // The checks run in order and each later match overwrites note, so if several buttons were
        // checked, the highest-numbered one wins. If none is checked, note stays empty.
        var note = ""
        if (rb_1.isChecked) {
            note = rb_1.text.toString()
        }
        if (rb_2.isChecked) {
            note = rb_2.text.toString()
        }
        if (rb_3.isChecked) {
            note = rb_3.text.toString()
        }
        if (rb_4.isChecked) {
            note = rb_4.text.toString()
        }
        mPresenter.cancelOrder(order_id, note)
    }

    override fun onRightTextClick() {
        // The router's result is cast to Intent, so this route must resolve to an Intent.
        val intent = Router.invoke(this, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 9)
        startActivity(intent)
    }
}
