/*
 * Checks an invoice request form, shows a confirmation dialog that sums it up, and after
 * confirmation posts the fields to the server through ApiModel. subInvoice is the entry point and
 * calls showDialog only when every check passes. Only the dialog's submit button calls sub. The
 * confirmation dialog is kept in cancelDialog so that sub's success handler can close it once the
 * server replies. The progress dialog opens before the request and is closed on each outcome, and
 * the view is told through subInvoice() only when the server returns status 200.
 */
package cn.seldenor.qunar.client.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.view.SubInvoiceView;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class SubInvoicePresenter extends BasePresenter {
    /**
     * Used for toasts, inflating the dialog layout, reading shared preferences and the request
     * transformer.
     */
    Context context;
    /**
     * Receives the single success callback after a status-200 reply.
     */
    SubInvoiceView view;
    /**
     * Built once in the constructor and reused for every submission.
     */
    private final ProgressDialogs progressDialogs;
    /**
     * Replaced on each showDialog call; sub's success handler closes whichever dialog was created
     * last.
     */
    private AlertDialog cancelDialog;

    /**
     * Stores its own context and view instead of using a generic view type, and builds the
     * progress dialog from the same context.
     */
    public SubInvoicePresenter(Context context, SubInvoiceView view) {
        this.context = context;
        this.view = view;
        progressDialogs = new ProgressDialogs(context);
    }

    /**
     * The checks run in order and the first one that fails shows its toast and stops. For example,
     * a filled company name with an empty remark gives the "more information" toast even if the
     * phone is also wrong. The length check is last, so an empty phone gets the "fill in phone"
     * prompt, not the wrong-number one. service_type, order_id, invoice_content, invoice_amount
     * and location are not checked here.
     */
    public void subInvoice(String service_type, String order_id, String company_name, String invoice_content, String invoice_amount,
                           String taxpayer_number, String address_phone, String bank_account, String remark,
                           String recipient_name, String phone, String location, String detailed_address, String email, int pay_type, double pay_price
    ) {
        if (TextUtils.isEmpty(company_name)) {

            ToastSingleUtil.showShort(context, "请填写公司抬头");
        } else if (TextUtils.isEmpty(taxpayer_number) || TextUtils.isEmpty(address_phone) || TextUtils.isEmpty(bank_account) || TextUtils.isEmpty(remark)) {

            ToastSingleUtil.showShort(context, "请填写更多信息");
        } else if (TextUtils.isEmpty(recipient_name)) {

            ToastSingleUtil.showShort(context, "请填写收件人姓名");
        } else if (TextUtils.isEmpty(phone)) {

            ToastSingleUtil.showShort(context, "请填写联系电话");
        } else if (TextUtils.isEmpty(detailed_address)) {

            ToastSingleUtil.showShort(context, "请填写详细地址");
        } else if (TextUtils.isEmpty(email)) {

            ToastSingleUtil.showShort(context, "请填写邮件");
        } else if (pay_type == 0) {

            ToastSingleUtil.showShort(context, "请选择支付方式");
        } else if (phone.length() != 11) {
            ToastSingleUtil.showShort(context, "请输入正确的号码");
        } else {
            showDialog(service_type, order_id, company_name, invoice_content, invoice_amount,
                    taxpayer_number, address_phone, bank_account, remark,
                    recipient_name, phone, location, detailed_address, email, pay_type,pay_price
            );
        }
    }

    /**
     * Builds and shows the confirmation dialog. The arguments are captured by the submit listener
     * so that sub receives exactly the values that were checked.
     */
    private void showDialog(String service_type, String order_id, String company_name, String invoice_content, String invoice_amount,
                            String taxpayer_number, String address_phone, String bank_account, String remark,
                            String recipient_name, String phone, String location, String detailed_address, String email, int pay_type, double pay_price
    ) {
        WindowManager.LayoutParams attributes;
        View dialogView = View.inflate(context, R.layout.dialog_invoice, null);
        // With setCancelable(false), the back key and outside touches do not close it. Only the
        // cancel button or a successful submit does.
        cancelDialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        TextView tx_company_name = dialogView.findViewById(R.id.tx_company_name);
        TextView tx_name = dialogView.findViewById(R.id.tx_name);
        TextView tx_address = dialogView.findViewById(R.id.tx_address);
        TextView tx_address_detail = dialogView.findViewById(R.id.tx_address_detail);
        TextView tx_price = dialogView.findViewById(R.id.tx_price);

        tx_company_name.setText(company_name);
        tx_name.setText(recipient_name + " " + phone);
        tx_address.setText(location);
        tx_address_detail.setText(detailed_address);
        // The double is joined as-is: 12.5 shows as "12.5元" and 10 shows as "10.0元".
        tx_price.setText(pay_price+"元");

        TextView btn_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        TextView btn_sub = (TextView) dialogView.findViewById(R.id.btn_sub);
        // Submitting leaves the dialog open. It is closed only when the server returns 200, so
        // after a failure it stays up for another try.
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sub(service_type, order_id, company_name, invoice_content, invoice_amount,
                        taxpayer_number, address_phone, bank_account, remark,
                        recipient_name, phone, location, detailed_address, email, pay_type
                );
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
            }
        });

        cancelDialog.show();
        // The width can only be set once the dialog is shown
        Window window = cancelDialog.getWindow();
        attributes = window.getAttributes();
        // 300 dp is converted to pixels, so the dialog's physical width stays the same across
        // screen densities.
        attributes.width = DensityUtils.dpTopx(context, 300);

        window.setAttributes(attributes);
    }

    /**
     * Builds the request map from the stored credentials and the form fields, then subscribes to
     * the invoice call. pay_price is not among the parameters.
     */
    private void sub(String service_type, String order_id, String company_name, String invoice_content, String invoice_amount,
                     String taxpayer_number, String address_phone, String bank_account, String remark,
                     String recipient_name, String phone, String location, String detailed_address, String email, int pay_type) {
        progressDialogs.showDialog();
        Map<String, Object> map = new HashMap<>();

        // uid and token come from shared preferences, with defaults of 0 and "" when they are
        // absent.
        map.put("uid", SPUtils.get(context, "uid", 0));
        map.put("token", SPUtils.get(context, "token", ""));

        map.put("service_type", service_type);
        map.put("order_id", order_id);
        map.put("company_name", company_name);
        map.put("invoice_content", invoice_content);
        map.put("invoice_amount", invoice_amount);
        map.put("taxpayer_number", taxpayer_number);
        map.put("address_phone", address_phone);
        map.put("bank_account", bank_account);
        map.put("remark", remark);
        map.put("recipient_name", recipient_name);
        map.put("phone", phone);
        map.put("location", location);
        map.put("detailed_address", detailed_address);
        map.put("email", email);
        map.put("pay_type", pay_type);

        // The subscription joins the compositeSubscription held by BasePresenter, together with
        // the presenter's other requests.
        compositeSubscription.add(ApiModel.getInstance().subInvoice(map)
                .compose(new SchedulerMapTransformer<>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // The progress dialog is closed in onCompleted, onError and onNext, so it
                        // closes whichever path the stream takes.
                        progressDialogs.closeDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context, "提交失败");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        progressDialogs.closeDialog();

                        // Only status 200 closes the confirmation dialog and notifies the view.
                        // Any other status shows the failure toast and leaves the dialog open.
                        if (baseBean.getStatus() == 200) {
                            cancelDialog.dismiss();
                            view.subInvoice();
                        } else {
                            ToastSingleUtil.showShort(context, "提交失败");
                        }
                    }
                }));
    }
}
