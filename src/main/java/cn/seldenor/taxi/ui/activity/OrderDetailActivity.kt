/*
 * Shows an order's fare breakdown. The order_id and couponsId from the launching Intent, each 0
 * when absent, are passed to the presenter. getOrderDetail then makes the detail block visible and
 * fills in the total price and each fee, with every fee suffixed by 元.
 */
package cn.seldenor.taxi.ui.activity

import android.view.View
import cn.seldenor.taxi.R
import cn.seldenor.taxi.model.bean.OrderDetailBean
import cn.seldenor.taxi.presenter.OrderDetailPresenter
import kotlinx.android.synthetic.main.activity_taxiorderdetail.*
import vellanix.ezcx.net.apublic.base.BaseActivity

class OrderDetailActivity : BaseActivity<OrderDetailActivity, OrderDetailPresenter>() {
    override fun getLayoutResId() = R.layout.activity_taxiorderdetail
    override fun initPresenter() = OrderDetailPresenter()
    override fun initData() {
        super.initData()
        val order_id = intent.getIntExtra("order_id", 0)
        val couponsId = intent.getIntExtra("couponsId", 0)
        mPresenter.getOrderDetail(order_id,couponsId)
    }

    fun getOrderDetail(data: OrderDetailBean.DataBean) {
        // The detail block is revealed only once the order data arrives.
        ll_detail.visibility = View.VISIBLE
        // The total is shown without the 元 suffix that every fee below carries.
        tx_price.text = "${data.total_prices.toString()}"
        base_price.text = "${data.base_price}元"
        toll_fee.text = "${data.toll_fee}元"
        luqiao_fee.text = "${data.luqiao_fee}元"
        thank_fee.text = "${data.thank_fee}元"
        parking_fee.text = "${data.parking_fee}元"
        luqiao_fee.text = "${data.luqiao_fee}元"
        coupon_value.text = "${data.coupon_value}元"
    }
}
