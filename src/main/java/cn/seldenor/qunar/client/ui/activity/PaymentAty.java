package cn.seldenor.qunar.client.ui.activity;

import cn.seldenor.qunar.client.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * The wallet's payment entry: the ways a trip is paid (Alipay, WeChat), shown by the layout.
 */
public class PaymentAty extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment;
    }
}
