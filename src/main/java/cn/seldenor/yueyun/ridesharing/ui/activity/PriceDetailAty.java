/*
 * Shows the price breakdown of one order. initData reads "order_id" and asks the presenter for the
 * details. GetpricedetailedSuccess then fills the text views with the total, the paid amount, the
 * payment channel, the coupon deduction and the thank fee. The price rule link opens an info
 * screen through the router.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.PeiceDetailedBean;
import cn.seldenor.yueyun.ridesharing.presenter.PriceDetailedPresenter;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;

public class PriceDetailAty extends BaseActivity<PriceDetailAty, PriceDetailedPresenter> implements View.OnClickListener {
    TextView priceTotal;//总额
    TextView fareTotal;//应付款
    TextView paymenTitle;
    TextView paymenPrice;//支付金额
    TextView couponDeductionPrice;
    TextView priceRegulation;
    TextView thank_fee;  //感动费

    /**
     * Stays 0 when the extra is missing, and the detail request is still sent with that value.
     */
    int order_id=0;//订单号

    @Override
    protected void initView() {
        super.initView();
        fareTotal = (TextView) findViewById(R.id.fare_total);
        paymenTitle = (TextView) findViewById(R.id.paymen_title);
        paymenPrice = (TextView) findViewById(R.id.paymen_price);
        couponDeductionPrice = (TextView) findViewById(R.id.coupon_deduction_price);
        priceRegulation = (TextView) findViewById(R.id.price_regulation);
        priceTotal = (TextView) findViewById(R.id.price_total);
        thank_fee = (TextView) findViewById(R.id.thank_fee);
        priceRegulation.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        order_id = getIntent().getIntExtra("order_id", 0);
        mPresenter.GetPriceDetailed(order_id);
    }

    @Override
    protected PriceDetailedPresenter initPresenter() {
        return new PriceDetailedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_price_detailed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.price_regulation) {
            // The router returns the Intent for the info screen by route string, and type 10 is
            // passed along as an extra.
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 10);
            startActivity(intent);
        }
    }

    public void GetpricedetailedSuccess(PeiceDetailedBean.DataBean peiceDetailedBean) {
        // The total appears twice: in the styled "共…元" headline and as plain text in fareTotal.
        priceTotal.setText(SpannableUtil.changePartText(this, 3, R.color.btn_blue_pressed, 25, "共" + peiceDetailedBean.getTotal_price() + "元", new String[]{peiceDetailedBean.getTotal_price()}));
        fareTotal.setText(peiceDetailedBean.getTotal_price());
        // pay_code 1 and 6 have their own labels. Every other value, including 2 from the Alipay
        // buttons, is shown as Alipay.
        if (peiceDetailedBean.getPay_code() == 1) {
            paymenTitle.setText("微信支付");
        } else if (peiceDetailedBean.getPay_code() == 6) {
            paymenTitle.setText("优惠券支付");
        } else {
            paymenTitle.setText("支付宝支付");
        }
        // Paid amount, coupon deduction and thank fee are shown as the raw strings from the reply,
        // with no unit added.
        paymenPrice.setText(peiceDetailedBean.getPay_price());
        couponDeductionPrice.setText(peiceDetailedBean.getCoupon_value());
        thank_fee.setText(peiceDetailedBean.getThank_fee());
    }
}
