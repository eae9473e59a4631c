/*
 * Shows the wallet screen: a title, the user's balance and coupon count, and rows that each open
 * another screen. onCreate binds the views, reads the stored user bean and writes its values, and
 * onClick sends each tap to the screen for that row or closes the activity. All values come from
 * local storage, and no presenter is used.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.qunar.client.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class MyWalletAty extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.mywallet_payment)
    RelativeLayout mywalletPayment;
    @Bind(R.id.mywallet_balance_price)
    TextView mywalletBalancePrice;
    @Bind(R.id.mywallet_balance)
    RelativeLayout mywalletBalance;
    @Bind(R.id.mywallet_coupon_num)
    TextView mywalletCouponNum;
    @Bind(R.id.mywallet_coupon)
    RelativeLayout mywalletCoupon;
    @Bind(R.id.mywallet_invoice)
    RelativeLayout mywalletInvoice;

    /**
     * Returns no presenter, because this screen never loads anything from the network.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mywallet;
    }

    /**
     * The order matters: super.onCreate has to come before bind, and bind before any setText,
     * because the bound fields stay null until bind has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Reads the user bean saved under the key "user". Balance and coupon count come from that
        // snapshot, so they can be older than the server's values.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        // The value is joined with the "元" suffix as it is. A balance of 12.5, for example, shows
        // as "12.5元".
        mywalletBalancePrice.setText(user.getBalance()+"元");
        mywalletCouponNum.setText(user.getMycoupon_num()+"张");
        tv_title.setText("我的钱包");
    }

    /**
     * One handler serves all five clickable ids. The back arrow closes this activity. Each wallet
     * row starts its own activity and leaves this one open underneath, so pressing back returns
     * here.
     */
    @OnClick({R.id.iv_back, R.id.mywallet_payment, R.id.mywallet_balance, R.id.mywallet_coupon, R.id.mywallet_invoice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mywallet_payment:
                startActivity(new Intent(MyWalletAty.this, PaymentAty.class));
                break;
            case R.id.mywallet_balance:
                startActivity(new Intent(MyWalletAty.this, BalenceAty.class));
                break;
            case R.id.mywallet_coupon:
                startActivity(new Intent(MyWalletAty.this, MyCouponAty.class));
                break;
            case R.id.mywallet_invoice:
                startActivity(new Intent(MyWalletAty.this, InvoiceAty.class));
                break;
        }
    }
}
