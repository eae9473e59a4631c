/*
 * Shows one invoice request, read-only. onCreate copies the values passed in the launching Intent
 * into fields, then initView writes them, with fixed Chinese labels, into the layout's text views.
 * Nothing is fetched or saved here: the screen only reflects the extras, and the back image closes
 * it. initView has to run after setContentView and after the fields are filled, because it reads
 * both.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;

import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

public class InvoiceDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    private String location;
    private String detailed_address;
    private String recipient_name;
    private String phone;
    private int state;
    private String company_name;
    private String invoice_content;
    private String invoice_amount;
    private long created_at;
    private String order_num;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoicedetail);
        // Missing string extras stay null, and the string concatenation in initView then shows
        // them as the text "null"; the int and long extras fall back to 0.
        Intent intent = getIntent();
        location = intent.getStringExtra("location");
        detailed_address = intent.getStringExtra("detailed_address");
        recipient_name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        // A missing state extra defaults to 0, which this screen shows as still pending.
        state = intent.getIntExtra("state",0);
        company_name = intent.getStringExtra("company_name");
        invoice_content = intent.getStringExtra("invoice_content");
        invoice_amount = intent.getStringExtra("invoice_amount");
        // The application date arrives under the key "time" as a long, and 0 is used when it is
        // absent.
        created_at = intent.getLongExtra("time",0);
        order_num = intent.getStringExtra("num");

        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.invoice_details);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        TextView tx_address = (TextView) findViewById(R.id.tx_address);
        TextView tx_name = (TextView) findViewById(R.id.tx_name);
        TextView tx_state = (TextView) findViewById(R.id.tx_state);
        TextView companyname = (TextView) findViewById(R.id.company_name);
        TextView tx_content = (TextView) findViewById(R.id.tx_content);
        TextView tx_price = (TextView) findViewById(R.id.tx_price);
        TextView tx_date = (TextView) findViewById(R.id.tx_date);
        TextView tx_num = (TextView) findViewById(R.id.tx_num);

        tx_address.setText("详细地址:"+location+" "+detailed_address);
        tx_name.setText("收件人:"+recipient_name+" "+phone);
        // Only 0 maps to the pending label; every other value, such as 1 or 2, shows the issued
        // label.
        tx_state.setText(state == 0 ? "待开票":"已开票");
        companyname.setText("公司抬头:"+company_name);
        tx_content.setText("发票内容:"+invoice_content);
        tx_price.setText(invoice_amount);
        Log.e("---",created_at+"");
        tx_date.setText("申请时间:"+ DateTimeUtil.formatDateWithoutTime2(created_at));
        // order_num is the number of trips the single invoice covers, and it is inserted into the
        // sentence as given.
        tx_num.setText("1张发票含"+order_num+"个行程");
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener, so any other id falls
        // through with no effect.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
