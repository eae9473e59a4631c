/*
 * Tests invoicing paid trips: picking trips from the list, the invoice form, the record stored on
 * the server, and the history and details screens. paid writes orders straight into the server
 * state under its lock. fill drives SubInvoiceActivity as a user would, including
 * MoreInfoActivity's answer and the location dialog, and ends by clicking submit. When the form is
 * valid, a confirmation dialog follows, and the test clicks its button itself.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Order;
import server.State;
import server.User;
import server.WalletApi;
import testsupport.Backend;
import testsupport.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invoices: the paid trips to invoice, the form, the history and an invoice's details. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    /**
     * The server state is captured once for the class, and each helper locks it before use.
     */
    private static State state;

    @BeforeClass
    public static void start() {
        state = Backend.server().state;
    }

    /**
     * Builds an order through newOrder with fixed coordinates, then sets its addresses, PAID
     * status and price. service is the service type that the list filters on.
     */
    private static Order paid(User user, int service, double price) {
        synchronized (state) {
            Order order = state.newOrder(user.id, service, 22.54, 114.05, 22.55, 114.06);
            order.originAddress = "市民中心";
            order.destAddress = "深圳北站";
            order.status = Order.PAID;
            order.price = price;
            return order;
        }
    }

    private static void type(SubInvoiceActivity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** The form filled in as a user does, MoreInfoActivity's answer included unless moreInfo is null. */
    private static SubInvoiceActivity fill(Intent picked, Intent moreInfo) {
        SubInvoiceActivity form = Robolectric.buildActivity(SubInvoiceActivity.class, picked).setup().get();
        type(form, R.id.ed_company_name, "深圳某某科技有限公司");
        form.findViewById(R.id.tx_more).performClick();
        // The more-info screen is started for a result, and the test checks that screen's class
        // before answering it.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MoreInfoActivity.class.getName(), asked.getComponent().getClassName());
        // The answer is delivered with result code 1; when moreInfo is null, no result is sent.
        if (moreInfo != null) shadowOf(form).receiveResult(asked, 1, moreInfo);
        type(form, R.id.ed_recipient, "李四");
        type(form, R.id.ed_phone, "13800000000");
        form.findViewById(R.id.tx_location).performClick();
        // Confirming the location dialog sets the region that the confirmation dialog later shows.
        Ui.clickInDialog("确定");
        type(form, R.id.ed_detailed_address, "福中三路1号");
        type(form, R.id.ed_email, "li@example.com");
        ((RadioButton) form.findViewById(R.id.rb_pay_collect)).setChecked(true);
        form.findViewById(R.id.btn_submit).performClick();
        return form;
    }

    @Test
    public void pickedTripsAreInvoiced() {
        User user = Backend.signedIn();
        // Two type-2 trips and one type-12 trip; only the first two belong in a list opened for
        // service_type "2", giving 12.5 + 20 = 32.50 over 2 trips.
        Order first = paid(user, 2, 12.5), second = paid(user, 2, 20);
        paid(user, 12, 30);
        ExpressBusInvoiceListActivity list = Robolectric.buildActivity(ExpressBusInvoiceListActivity.class,
                new Intent().putExtra("service_type", "2")).setup().get();
        TextView num = list.findViewById(R.id.tx_num), price = list.findViewById(R.id.tx_price);
        // Pressing next before any trip is picked is refused with a toast, checked at once.
        list.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择您要开的发票", ShadowToast.getTextOfLatestToast());
        // The checkbox becomes enabled only once the trips have loaded.
        Backend.waitFor("the express car's trips", () -> list.findViewById(R.id.cb_check).isEnabled());

        // Checking cb_check picks both trips, and the totals show the count and the price with two
        // decimals.
        list.<android.widget.CheckBox>findViewById(R.id.cb_check).setChecked(true);
        assertEquals("2", num.getText().toString());
        assertEquals("32.50", price.getText().toString());
        list.findViewById(R.id.btn_next).performClick();
        Intent picked = shadowOf(list).getNextStartedActivity();
        // The picked order ids are joined with a comma, newest first: the second order, then the
        // first.
        assertEquals(second.id + "," + first.id, picked.getStringExtra("orderid"));

        SubInvoiceActivity form = fill(picked, new Intent().putExtra("taxpayer_number", "91440300MA5TEST")
                .putExtra("address_phone", "深圳 0755-1234").putExtra("bank_account", "招商银行 6225").putExtra("remark", "无"));
        // The latest dialog, the confirmation, shows the region chosen in the location dialog.
        assertEquals("广东省深圳市福田区", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tx_address)).getText().toString());
        Ui.clickInDialog("提交");
        Backend.waitFor("the invoice", () -> form.isFinishing());
        synchronized (state) {
            // The newest invoice is the last one in the wallet's list.
            WalletApi.Invoice invoice = state.wallet.invoices.get(state.wallet.invoices.size() - 1);
            assertEquals(user.id, invoice.uid);
            assertEquals("32.50", invoice.invoice_amount);
            assertEquals("2", invoice.order_num);
            assertEquals("91440300MA5TEST", invoice.taxpayerNumber);
            // The server links the invoice to its orders under the "invoice" key of each order's
            // extra map.
            assertEquals(invoice, first.extra.get("invoice"));
        }
        assertEquals(InvoiceHistoryAty.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // Submitting also finishes the trip list, not just the form.
        assertTrue(list.isFinishing());
    }

    @Test
    public void theTaxpayersDetailsAreNeededFirst() {
        User user = Backend.signedIn();
        Order order = paid(user, 2, 9);
        // Built by hand with the extras the list passes: ids, price, service type and count.
        Intent picked = new Intent().putExtra("orderid", String.valueOf(order.id)).putExtra("price", "9.00")
                .putExtra("service_type", "2").putExtra("ordernum", "1");
        SubInvoiceActivity form = fill(picked, new Intent().putExtra("taxpayer_number", "91440300MA5TEST")
                .putExtra("address_phone", "").putExtra("bank_account", "招商银行 6225").putExtra("remark", "无"));
        assertEquals("请填写更多信息", ShadowToast.getTextOfLatestToast());
        // No dialog holding btn_sub is the latest one, the order has no invoice, and the form
        // stays open.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sub));
        assertFalse(form.isFinishing());
        assertNull(order.extra.get("invoice"));
    }

    @Test
    public void theHistoryOpensAnInvoicesDetails() {
        User user = Backend.signedIn();
        synchronized (state) {
            // The invoice is placed directly in the wallet, with no status set.
            WalletApi.Invoice invoice = new WalletApi.Invoice();
            invoice.uid = user.id;
            invoice.company_name = "深圳某某科技有限公司";
            invoice.invoice_content = "客运服务费";
            invoice.invoice_amount = "32.50";
            invoice.recipient_name = "李四";
            invoice.phone = "13800000000";
            invoice.location = "广东省深圳市福田区";
            invoice.detailed_address = "福中三路1号";
            invoice.order_num = "2";
            state.wallet.invoices.add(invoice);
        }
        InvoiceHistoryAty history = Robolectric.buildActivity(InvoiceHistoryAty.class).setup().get();
        android.support.v7.widget.RecyclerView rows = history.findViewById(R.id.recycler);
        // The wait uses the adapter's count rather than laid-out children.
        Backend.waitFor("the invoice", () -> rows.getAdapter().getItemCount() == 1);

        rows.getChildAt(0).performClick();
        Intent details = shadowOf(history).getNextStartedActivity();
        InvoiceDetailsActivity screen = Robolectric.buildActivity(InvoiceDetailsActivity.class, details).setup().get();
        assertEquals("公司抬头:深圳某某科技有限公司", ((TextView) screen.findViewById(R.id.company_name)).getText().toString());
        assertEquals("收件人:李四 13800000000", ((TextView) screen.findViewById(R.id.tx_name)).getText().toString());
        // An invoice with no status set shows as 待开票.
        assertEquals("待开票", ((TextView) screen.findViewById(R.id.tx_state)).getText().toString());
        // order_num "2" becomes one invoice covering 2 trips.
        assertEquals("1张发票含2个行程", ((TextView) screen.findViewById(R.id.tx_num)).getText().toString());
    }
}
