/*
 * Shows a read-only breakdown of a finished order's fees and its payment method. The ids, token,
 * order state, payment type and any discount come in through the launching intent; the fees come
 * from an order-details presenter. onCreate reads the extras first, because initView uses
 * order_state and pay_type to set visibility. Only after that does it start the request, whose
 * answer arrives in getOrderDetails and fills in the fee fields.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.Impl.OrderDetailsPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.OrderDetailsPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.OrderDetailsView;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.text.DecimalFormat;

import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;

public class OrderDetailsActivity extends AppCompatActivity implements OrderDetailsView, View.OnClickListener {
    private int uid;
    private String token;//token
    private TextView tx_mileage_price, time_price, thank_price, long_price, coupon_price, tx_price, tx_pay;
    private TextView luqiao_fee, toll_fee, parking_fee;//路桥费，过路费，停车费用
    private LinearLayout ll_details;
    private int order_id;
    private int user_id;
    private String pay_type;
    private double d_price;
    private int order_state;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        uid = intent.getIntExtra("uid", 0);
        order_id = intent.getIntExtra("order_id", 0);
        user_id = intent.getIntExtra("user_id", 0);
        order_state = intent.getIntExtra("order_state", 0);
        // The discount passed in by the caller takes priority over the server's coupon_value
        // whenever it is greater than 0.
        d_price = intent.getDoubleExtra("discount_price", 0);
        // Compared with "0" in initView to decide whether the payment row is shown.
        pay_type = intent.getStringExtra("pay");
        initView();
        initOrder_details();
    }

    private void initView() {
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        tx_mileage_price = (TextView) findViewById(R.id.tx_mileage_price);
        time_price = (TextView) findViewById(R.id.time_price);
        long_price = (TextView) findViewById(R.id.long_price);
        coupon_price = (TextView) findViewById(R.id.coupon_price);
        thank_price = (TextView) findViewById(R.id.thank_price);
        tx_price = (TextView) findViewById(R.id.tx_price);
        tx_pay = (TextView) findViewById(R.id.tx_pay);
        luqiao_fee = (TextView) findViewById(R.id.luqiao_fee);
        toll_fee = (TextView) findViewById(R.id.toll_fee);
        parking_fee = (TextView) findViewById(R.id.parking_fee);
        RelativeLayout rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        CardView cardView = (CardView) findViewById(R.id.cardview3);
        // The card starts with the visibility set in the layout. Only order_state 1 makes it
        // visible here, and no other state changes it.
        if (order_state == 1) {
            cardView.setVisibility(View.VISIBLE);
        }
        // "0" hides the payment-method row, and any other string shows it.
        if (pay_type.equals("0")) {
            rl_pay.setVisibility(View.GONE);
        } else {
            rl_pay.setVisibility(View.VISIBLE);
        }
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        TextView price_detail = (TextView) findViewById(R.id.tx_price_detail);
        price_detail.setOnClickListener(this);
        RelativeLayout rl_fankui = (RelativeLayout) findViewById(R.id.rl_fankui);
        rl_fankui.setOnClickListener(this);
    }

    private void initOrder_details() {
        OrderDetailsPresenter presenter = new OrderDetailsPresenterImpl(this, this);
        presenter.getOrderDetails(uid, token, order_id);
    }

    @Override
    public void getOrderDetails(Order_DetailsBean bean) {
        // The details block is only made visible once data has arrived, so nothing is shown until
        // the request succeeds.
        ll_details.setVisibility(View.VISIBLE);
        Order_DetailsBean.DataBean data = bean.data;
        tx_mileage_price.setText(data.mileage_fee + "元");
        time_price.setText(data.how_fee + "元");
        long_price.setText(data.long_fee + "元");
        thank_price.setText(data.thank_fee + "元");
        if (d_price > 0){
            // The "#.00" pattern keeps two decimals but leaves out a leading zero below 1. For
            // example, 0.5 formats as ".50" and the check turns it into "0.50", while 3 formats as
            // "3.00".
            DecimalFormat df = new DecimalFormat("#.00");
            String p = df.format(d_price);
            if (p.startsWith(".")){
                p = "0"+p;
            }
            coupon_price.setText(p + "元");
        }else {
            coupon_price.setText(data.coupon_value + "元");
        }
        // Unlike the fee fields, the total is shown without the "元" suffix.
        tx_price.setText(data.total_price + "");
        // pay_code 1 shows WeChat and 6 a coupon payment; every other code shows Alipay.
        if (data.pay_code == 1) {
            tx_pay.setText("微信支付");
        } else if (data.pay_code == 6) {
            tx_pay.setText("优惠券支付");
        } else {
            tx_pay.setText("支付宝支付");
        }
        luqiao_fee.setText(data.luqiao_fee + "元");
        toll_fee.setText(data.toll_fee + "元");
        parking_fee.setText(data.parking_fee + "元");
    }

    @Override
    public void onClick(View v) {
        // The three ids are distinct, so at most one of these independent checks matches a click.
        if (v.getId() == R.id.tx_price_detail) {
            // The router result is cast to an Intent and given type 30 before it is started.
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 30);
            startActivity(intent);
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        if (v.getId() == R.id.rl_fankui) {
            // Passes the user_id and order_id extras from the launching intent on to the help
            // screen.
            Intent intent = new Intent(this, NeedHelpActivity.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
        }
    }
}
