/*
 * Shows the fare breakdown for an order being paid. initData displays the price from the intent,
 * then requests details from PayOrderDetailPresenter with order_id and couponsId, both 0 when
 * absent. getOrderDetail fills the section only for a non-null bean: it reveals ll_detail and
 * formats the start, mileage, toll, luqiao, refueling and coupon amounts with 元. The header's
 * right text opens the routed about screen with type 10.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.content.Intent
import android.view.View

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.mode.bean.PayOrderDeatilBean
import cn.seldenor.yunda.driving.presenter.Impl.PayOrderDetailPresenter

import ezcx.seldenor.thirdlibrary.router.Router

import kotlinx.android.synthetic.main.activity_pay_orderdetail.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.widget.HeadLayout

class PayOrderDetailActivity : BaseActivity<PayOrderDetailActivity, PayOrderDetailPresenter>(), HeadLayout.OnRightTextClickListener {
    override fun initPresenter(): PayOrderDetailPresenter? {
        return PayOrderDetailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_pay_orderdetail
    }

    override fun initData() {
        super.initData()
        val price = intent.getStringExtra("price")
        val order_id = intent.getIntExtra("order_id", 0)
        val couponsId = intent.getIntExtra("couponsId", 0)
        tx_price.text = price//显示预估金额
        mPresenter.getOrderDetail(order_id, couponsId)
        headview.onRightTextClickListener = this
    }

    override fun onRightTextClick() {
        val intent: Intent = Router.invoke(this, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 10)
        startActivity(intent)
    }

    fun getOrderDetail(t: PayOrderDeatilBean?) {
        // A null bean leaves the screen as it was, with no detail labels set.
        t?.let {
            ll_detail.visibility = View.VISIBLE
            start_mileage.text = "起步价(含${it.data.start_mileage}公里)"
            start_price.text = "${it.data.starting_price}元"
            // exceed_mileage is the mileage the trip reached: with start 5, 3 shows 超起步0公里 and 8
            // shows 超起步3公里.
            if (it.data.exceed_mileage.toDouble() <= it.data.start_mileage.toDouble()) {
                exceed_mileage.text = "里程费(超起步0公里)"
            } else {
                // Subtracting as BigDecimal keeps the decimal digits: 8.3 and 5 show 3.3, where
                // Double subtraction would show 3.3000000000000007.
                exceed_mileage.text = "里程费(超起步${it.data.exceed_mileage.toBigDecimal() - it.data.start_mileage.toBigDecimal()}公里)"
            }
            mileage_fee.text = "${it.data.exceed_mileage_fee}元"
            toll_fee.text = "${it.data.toll_fee}元"
            luqiao_fee.text = "${it.data.luqiao_fee}元"
            refueling_fee.text = "${it.data.refueling_fee}元"
            coupon_value.text = "${it.data.coupon_value}元"
        }

    }
}
