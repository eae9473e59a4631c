/*
 * Requests an order's detail using order_id and couponsId from the intent, then binds the returned
 * fee breakdown into labels and unhides the detail block.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.content.Intent
import android.view.View

import ezcx.seldenor.thirdlibrary.router.Router

import kotlinx.android.synthetic.main.activity_specialize_orderdetail.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.bean.OrderDetailBean
import vellanix.ezcx.net.specializecar.presenter.OrderDetailPresenter

/**
 * 当前订单 详情界面
 */
class OrderDetailActivity : BaseActivity<OrderDetailActivity, OrderDetailPresenter>() {
    override fun initPresenter(): OrderDetailPresenter? = OrderDetailPresenter()

    override fun getLayoutResId(): Int = R.layout.activity_specialize_orderdetail

    override fun initData() {
        super.initData()
        val order_id = intent.getIntExtra("order_id", 0)
        val couponsId = intent.getIntExtra("couponsId", 0)
        // Both ids default to 0 when the extras are absent, and are passed on unchanged.
        mPresenter.getOrderDetail(order_id, couponsId)
    }

    //获取订单详情
    fun getOrderDetail(t: OrderDetailBean) {
        val data = t.data

        // The detail block is made visible only once data is bound.
        ll_detail.visibility = View.VISIBLE
        // The total is shown without a unit, while each fee below gets "元" appended.
        tx_price.text = data.total_prices.toString()
        // Fee values are concatenated as they are, e.g. "12.5" becomes "12.5元", so a missing value
        // shows as "null元".
        mileage_fee.text = data.mileage_fee + "元"
        toll_fee.text = data.toll_fee + "元"
        luqiao_fee.text = data.luqiao_fee + "元"
        thank_fee.text = data.thank_fee + "元"
        parking_fee.text = data.parking_fee + "元"
        luqiao_fee.text = data.luqiao_fee + "元"
        how_fee.text = data.how_fee + "元"
        long_fee.text = data.long_fee + "元"
        coupon_value.text = data.coupon_value + "元"
        // The listener is set during binding, so the link only responds after the detail has
        // loaded; type 37 is read by the routed page.
        tv_result.setOnClickListener {
            val intent = Router.invoke(this@OrderDetailActivity, "activity://app.AboutAty") as Intent
            intent.putExtra("type", 37)
            startActivity(intent)
        }
    }

}
