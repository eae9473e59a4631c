/*
 * Sends a report about an order's fees. onCreate reads user_id and order_id from the launching
 * intent. The submit button passes the checked radio button's text as the label to a new
 * ReportPresenterImpl, which gets this activity as both its context and its view. When the report
 * succeeds, subSuccess shows a short toast and closes the screen; the back arrow closes it without
 * sending anything.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.Impl.ReportPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.ReportPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.ReportView;

import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * Reports a problem with an order's fees, from the fee details: the checked problem is sent as the
 * report's label, about the driver (user_id) of the order (order_id).
 */
public class NeedHelpActivity extends AppCompatActivity implements ReportView {

    private int user_id;
    private int order_id;
    private RadioGroup rg_problem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_help);
        // If the intent lacks either extra, that id defaults to 0 and 0 is what gets sent.
        user_id = getIntent().getIntExtra("user_id", 0);
        order_id = getIntent().getIntExtra("order_id", 0);
        rg_problem = (RadioGroup) findViewById(R.id.rg_problem);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is read when submit is pressed, so the label is the text of whichever
                // button is checked at that moment.
                RadioButton problem = (RadioButton) findViewById(rg_problem.getCheckedRadioButtonId());
                // A new presenter is made on every click, so each press sends its own report.
                ReportPresenter presenter = new ReportPresenterImpl(NeedHelpActivity.this, NeedHelpActivity.this);
                presenter.report(user_id, order_id, problem.getText().toString());
            }
        });
    }

    @Override
    public void subSuccess() {
        ToastSingleUtil.showShort(this, "提交成功");
        finish();
    }
}
