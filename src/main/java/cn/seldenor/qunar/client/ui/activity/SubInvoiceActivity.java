/*
 * Reads the chosen trips from the launching intent, shows their total and count, and collects the
 * rest of the invoice on this screen. The extra taxpayer details are held in fields and make a
 * round trip through MoreInfoActivity, which receives the current values and sends back new ones.
 * Submit reads every input at tap time and passes it to SubInvoicePresenter. The success callback,
 * subInvoice, replaces the trip list with the invoice history.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.SubInvoicePresenter;
import cn.seldenor.qunar.client.presenter.view.SubInvoiceView;
import cn.seldenor.qunar.client.utils.SelectAddressUtil;

import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * The invoice form for the trips picked in the invoice list (extras orderid, price, service_type,
 * ordernum). The taxpayer's details come from MoreInfoActivity (result code 1); pay type 1 is
 * postage paid by the recipient, 2 by the platform.
 */
public class SubInvoiceActivity extends AppCompatActivity implements SubInvoiceView {

    private String orderid;
    private String price;
    private String service_type;
    /**
     * These four start empty and are sent as they are until MoreInfoActivity returns values for
     * them.
     */
    private String taxpayer_number = "";
    private String address_phone = "";
    private String bank_account = "";
    private String remark = "";
    private SubInvoicePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subinvoice);
        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        price = intent.getStringExtra("price");
        service_type = intent.getStringExtra("service_type");
        presenter = new SubInvoicePresenter(this, this);
        ((TextView) findViewById(R.id.tx_amount)).setText(price + "元，" + intent.getStringExtra("ordernum") + "个行程");
        TextView txLocation = (TextView) findViewById(R.id.tx_location);
        // The picked province, city and district names are joined with no separator, and submit
        // later sends that joined text as the location.
        txLocation.setOnClickListener(v -> SelectAddressUtil.getInstance().showPickerView(this,
                (province, city, area) -> txLocation.setText(province + city + area)));
        // Uses request code 1, which onActivityResult matches. The current values go along so the
        // form opens already filled.
        findViewById(R.id.tx_more).setOnClickListener(v -> startActivityForResult(new Intent(this, MoreInfoActivity.class)
                .putExtra("taxpayer_number", taxpayer_number)
                .putExtra("address_phone", address_phone)
                .putExtra("bank_account", bank_account)
                .putExtra("remark", remark), 1));
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            int checked = ((RadioGroup) findViewById(R.id.rg_pay_type)).getCheckedRadioButtonId();
            // Pay type is 1 for rb_pay_collect, 2 for rb_pay_prepaid, and 0 when neither is
            // checked. Price is sent both as text and parsed, so "35.5" also sends 35.5, and a
            // missing or non-numeric price throws on submit.
            presenter.subInvoice(service_type, orderid, text(R.id.ed_company_name), text(R.id.tx_content), price,
                    taxpayer_number, address_phone, bank_account, remark,
                    text(R.id.ed_recipient), text(R.id.ed_phone), text(R.id.tx_location), text(R.id.ed_detailed_address),
                    text(R.id.ed_email), checked == R.id.rb_pay_collect ? 1 : checked == R.id.rb_pay_prepaid ? 2 : 0,
                    Double.parseDouble(price));
        });
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1. Any other reply, such as backing out, keeps the earlier values.
        if (requestCode == 1 && resultCode == 1) {
            taxpayer_number = data.getStringExtra("taxpayer_number");
            address_phone = data.getStringExtra("address_phone");
            bank_account = data.getStringExtra("bank_account");
            remark = data.getStringExtra("remark");
        }
    }

    @Override
    public void subInvoice() {
        ToastSingleUtil.showShort(this, "提交成功");
        // the list still shows the trips just invoiced
        ActivityController.removeActivity(ExpressBusInvoiceListActivity.class.getName());
        // The history opens before finish, so the user lands on it rather than on the form.
        startActivity(new Intent(this, InvoiceHistoryAty.class));
        finish();
    }
}
