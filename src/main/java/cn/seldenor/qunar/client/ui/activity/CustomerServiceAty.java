/*
 * Contact-support screen that offers a phone call, an in-app support web page and a free-text
 * complaint form. On API 23 and above it asks for the CALL_PHONE permission as soon as the screen
 * is created. It also wires the back, call, web-chat and submit views to one onClick switch.
 * Submitting hands the typed text to a CustomerServicePresenter, which reports back through
 * onComplainSuccess; that callback shows a confirmation toast and closes the screen.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.CustomerServicePresenter;
import cn.seldenor.qunar.client.presenter.CustomerView;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 联系客服
 */

public class CustomerServiceAty extends AppCompatActivity implements View.OnClickListener, CustomerView {

    private EditText ed_content;
    /**
     * Only index 0 is read in onCreate, so the permission being checked must stay first in this
     * array.
     */
    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE,

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerservice);
        // Runtime permissions exist only from API 23, so below that the manifest grant is relied
        // on and no dialog is shown.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkResult = ContextCompat.checkSelfPermission(this, permissions[0]);

            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            }
        }


        initView();

    }

    private void startRequestPermission() {
        // The request code 321 is not compared anywhere in this class.
        ActivityCompat.requestPermissions(this, permissions, 321);

    }

    /**
     * The grant result is not inspected here; callPhone checks the permission again each time a
     * call is attempted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void initView() {

        ImageView iv_back = ((ImageView) findViewById(R.id.iv_back));
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tx = (TextView) findViewById(R.id.tx);
        TextView tx_call = (TextView) findViewById(R.id.tx_call);
        TextView tx_kf = (TextView) findViewById(R.id.tx_kf);
        ed_content = (EditText) findViewById(R.id.ed_content);
        Button btn_sub = (Button) findViewById(R.id.btn_sub);
        // The tx label is blanked so the layout's placeholder text is not shown.
        tx.setText("");
        tv_title.setText("联系客服");
        iv_back.setOnClickListener(this);
        tx_call.setOnClickListener(this);
        tx_kf.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tx_kf:
                Intent intent = new Intent(this, CustomerWebViewActivity.class);
                startActivity(intent);

                break;

            case R.id.tx_call:
                    // The number comes from the shared NetConfig constant rather than from user
                    // input.
                    callPhone(NetConfig.phone);

                break;
            case R.id.btn_sub:

                // A new presenter is built on every submit tap, so each submission is independent
                // of earlier ones.
                CustomerServicePresenter presenter = new CustomerServicePresenter(this, this);
                // Only the complaint text is filled; the other two arguments are sent as empty
                // strings.
                presenter.complain(ed_content.getText().toString(), "", "");
                break;

        }
    }

    @Override
    public void onComplainSuccess() {
        // The base context is used for the toast so it can still show after finish() destroys this
        // activity.
        ToastSingleUtil.showShort(getBaseContext(), "提交成功，客服会在第一时间跟您取得联系，请注意查收邮件或短信！");
        finish();
    }

    /**
     * An empty or null number does nothing at all; without the permission, a toast is shown and no
     * call is placed.
     */
    private void callPhone(String driver_mobile) {
        if (!TextUtils.isEmpty(driver_mobile)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + driver_mobile));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ToastSingleUtil.showShort(this, "没有权限");
            } else {
                startActivity(intent);
            }


        }
    }
}
