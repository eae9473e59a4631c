/*
 * Shows four editable fields, prefilled from intent extras, and returns their current text to the
 * caller. onCreate reads the extras taxpayer_number, address_phone, bank_account and remark.
 * initView then fills each field and wires the back and submit buttons. Submit sends all four
 * values back under the same keys with result code 1; back finishes without setting a result.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;

public class MoreInfoActivity extends AppCompatActivity {
    private String taxpayer_number;
    private String address_phone;
    private String bank_account;
    private String remark;
    private EditText ed_1;
    private EditText ed_2;
    private EditText ed_3;
    private EditText ed_4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreinfo);
        Intent intent = getIntent();
        taxpayer_number = intent.getStringExtra("taxpayer_number");
        address_phone = intent.getStringExtra("address_phone");
        bank_account = intent.getStringExtra("bank_account");
        remark = intent.getStringExtra("remark");
        initView();

    }

    private void initView() {
        ed_1 = (EditText) findViewById(R.id.ed_1);
        // A null or empty extra leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(taxpayer_number))
            ed_1.setText(taxpayer_number);

        ed_2 = (EditText) findViewById(R.id.ed_2);
        if (!TextUtils.isEmpty(address_phone))
            ed_2.setText(address_phone);

        ed_3 = (EditText) findViewById(R.id.ed_3);
        if (!TextUtils.isEmpty(bank_account))
            ed_3.setText(bank_account);

        ed_4 = (EditText) findViewById(R.id.ed_4);
        if (!TextUtils.isEmpty(remark))
            ed_4.setText(remark);


        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.invoice_title);


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_subinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Every field is sent even when empty, so a field the user cleared arrives as an
                // empty string rather than a missing extra.
                intent.putExtra("taxpayer_number", ed_1.getText().toString());
                intent.putExtra("address_phone", ed_2.getText().toString());
                intent.putExtra("bank_account", ed_3.getText().toString());
                intent.putExtra("remark", ed_4.getText().toString());
                // The result code is the literal 1, not RESULT_OK (which is -1), so the caller has
                // to test for 1.
                setResult(1, intent);
                finish();
            }
        });


    }
}
