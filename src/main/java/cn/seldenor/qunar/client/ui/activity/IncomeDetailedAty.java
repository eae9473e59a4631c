/*
 * Shows one transaction record that the opening Intent supplies as extras. initData reads the
 * creation time, type, title, amount and order number, then writes them into the bound text views,
 * prefixing the amount with a sign chosen by type. initPresenter returns null, and the extras are
 * the only source of data.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

/**
 * 收益详细页面
 */
public class IncomeDetailedAty extends BaseActivity {

    @Bind(R.id.income_detailed_price)
    TextView incomeDetailedPrice;
    @Bind(R.id.income_detailed_remark)
    TextView incomeDetailedRemark;
    @Bind(R.id.income_detailed_time)
    TextView incomeDetailedTime;
    @Bind(R.id.income_detailed_ordeno)
    TextView incomeDetailedOrdeno;
    @Bind(R.id.income_detailed_ll)
    LinearLayout incomeDetailedLl;
    /**
     * Values copied from the Intent extras, under the same key names as the fields.
     */
    int created_at;
    int type;
    String title;
    String amount;
    String order_sn;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_income_detailed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Fills the @Bind fields through IncomeDetailedAty$$ViewBinder.
        ButterKnife.bind (this);
    }

    @Override
    protected void initData() {
        super.initData();
        // created_at and type are read as ints with default 0, so an extra that is missing or was
        // put under another type yields 0.
        created_at = getIntent().getIntExtra("created_at",0);
        type = getIntent().getIntExtra("type",0);
        title = getIntent().getStringExtra("title");
        amount = getIntent().getStringExtra("amount");
        order_sn = getIntent().getStringExtra("order_sn");
        // Only type 1 gets a plus sign and every other value, including the default 0, gets a
        // minus: amount "12.50" with type 1 shows "+12.50".
        if(type == 1){
            incomeDetailedPrice.setText("+"+ amount);
        }else {
            incomeDetailedPrice.setText("-"+ amount);
        }
        // The raw created_at int is handed to TimeUtil.formatDate for display.
        incomeDetailedTime.setText(TimeUtil.formatDate(created_at));
        incomeDetailedOrdeno.setText(order_sn);
        incomeDetailedRemark.setText(title);
    }
}
