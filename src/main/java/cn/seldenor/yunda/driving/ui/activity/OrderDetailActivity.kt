/*
 * Displays the fare breakdown for a trip estimate. initData shows the price string from the intent
 * right away, asks GetOrderDetailPresenter for details with offer_distance, city_code and price,
 * and registers the header listener. When getOrderDetail is called with an OrderBean.DataBean, it
 * reveals ll_detail and fills the start and mileage labels and amounts. The header's right text
 * opens the routed about screen with type 38.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.content.Intent
import android.view.View

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.mode.bean.OrderBean
import cn.seldenor.yunda.driving.presenter.Impl.GetOrderDetailPresenter

import ezcx.seldenor.thirdlibrary.router.Router

import kotlinx.android.synthetic.main.activity_orderdetail.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.widget.HeadLayout

/**
 * 订单详情
 */
class OrderDetailActivity : BaseActivity<OrderDetailActivity, GetOrderDetailPresenter>(), HeadLayout.OnRightTextClickListener {
    override fun initPresenter(): GetOrderDetailPresenter {
        return GetOrderDetailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_orderdetail
    }

    override fun initData() {
        super.initData()
        val offer_distance = intent.getIntExtra("offer_distance", 0)//预估距离
        // getStringExtra returns null for a missing extra, so city_code and price can reach the
        // presenter as null. offer_distance falls back to 0.
        val city_code = intent.getStringExtra("city_code")
        val price = intent.getStringExtra("price")
        tx_price.text = price//显示预估金额
        mPresenter.getOrderDetail(offer_distance, city_code, price)
        headview.onRightTextClickListener = this
    }

    override fun onRightTextClick() {
        val intent: Intent = Router.invoke(this, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 38)
        startActivity(intent)
    }

    fun getOrderDetail(orderBean: OrderBean.DataBean) {
        ll_detail.visibility = View.VISIBLE
        // Raw values are wrapped as they arrive: a start_mileage of "5" shows 起步价(5) and a
        // start_price of 20 shows 20元.
        start_mileage.text = "起步价(${orderBean.start_mileage})"
        exceed_mileage.text = "里程费(${orderBean.exceed_mileage})"
        start_price.text = "${orderBean.start_price}元"
        mileage_fee.text = "${orderBean.mileage_fee}元"
    }

}
