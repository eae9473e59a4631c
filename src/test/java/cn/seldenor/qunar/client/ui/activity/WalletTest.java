/*
 * Seeds the stub server with one income bill of 12.5 and two coupons for a signed-in user, then
 * opens the wallet and checks the balance and coupon count it shows. Each of four entries is
 * tapped and checked by the activity it started. The invoice screen is then built on its own to
 * check two entries. Its taxi entry must open the express-bus invoice list with service type 12,
 * and its history entry must open the history screen.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;

import cn.seldenor.qunar.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.State;
import server.User;
import server.WalletApi;
import testsupport.Backend;
import testsupport.Ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The wallet and its entries. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Reads and consumes the next started activity, so each check sees only the start caused by
     * the tap just before it.
     */
    private static String next(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theWalletShowsTheUsersMoneyAndOpensEachEntry() {
        State state = Backend.server().state;
        User user = Backend.signedIn();
        synchronized (state) {
            WalletApi.bill(state, user, WalletApi.INCOME, 12.5, "订单退款", "R1");
            WalletApi.coupon(state, user, "5", 1, 0);
            WalletApi.coupon(state, user, "8.5", WalletApi.DISCOUNT, 2);
        }
        Backend.keepUser(user);
        MyWalletAty wallet = Robolectric.buildActivity(MyWalletAty.class).setup().get();
        // The income of 12.5 appears with two decimals and a 元 suffix, and the two seeded coupons
        // appear as 2张.
        assertEquals("12.50元", wallet.mywalletBalancePrice.getText().toString());
        assertEquals("2张", wallet.mywalletCouponNum.getText().toString());

        Ui.tap(wallet.mywalletPayment);
        assertEquals(PaymentAty.class.getName(), next(wallet));
        Ui.tap(wallet.mywalletBalance);
        assertEquals(BalenceAty.class.getName(), next(wallet));
        Ui.tap(wallet.mywalletCoupon);
        assertEquals(MyCouponAty.class.getName(), next(wallet));
        Ui.tap(wallet.mywalletInvoice);
        assertEquals(InvoiceAty.class.getName(), next(wallet));

        InvoiceAty invoices = Robolectric.buildActivity(InvoiceAty.class).setup().get();
        invoices.findViewById(R.id.invoice_taxi).performClick();
        Intent list = shadowOf(invoices).getNextStartedActivity();
        assertEquals(ExpressBusInvoiceListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("12", list.getStringExtra("service_type"));
        invoices.findViewById(R.id.invoice_history).performClick();
        assertEquals(InvoiceHistoryAty.class.getName(), next(invoices));
    }
}
