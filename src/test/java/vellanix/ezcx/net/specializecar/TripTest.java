/*
 * Each test builds an airport order on the shared stub server with order(), advances it to a
 * starting status through the server's driver actions, and opens one screen for it with open(). It
 * then alternates between clicks on the screen and server changes made under server.state's lock,
 * using Backend.waitFor to let the screen catch up before asserting on views and on the live Order
 * object. The screen opened last is kept in controller so that close() can flush the main looper
 * and tear the screen down after each test.
 */
package vellanix.ezcx.net.specializecar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.Map;

import server.Driver;
import server.Order;
import server.StubServer;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.model.entity.WxPayResult;
import vellanix.ezcx.net.apublic.widget.HeadLayout;
import vellanix.ezcx.net.specializecar.ui.activity.CancelOrderActivity;
import vellanix.ezcx.net.specializecar.ui.activity.OrderDetailActivity;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A premium-car order after the call: waiting, the ride, cancelling, paying, rating. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    /**
     * Set once by startServer and shared by every test in the class.
     */
    private static StubServer server;
    /**
     * The screen to destroy in close; JUnit makes a fresh instance per test, so this stays null if
     * a test fails before open.
     */
    private ActivityController<? extends Activity> controller;

    /**
     * Runs once before any test, so the server and network settings exist before the first screen
     * is built.
     */
    @BeforeClass
    public static void startServer() {
        server = Backend.server();
        Backend.netConfig();
    }

    @After
    public void close() {
        // a socket answer that came after the test's last wait is delivered now: dropped with the
        // looper's queue, it would leave EventBus waiting for it, and no later event reach a screen
        shadowOf(Looper.getMainLooper()).idle();
        // Tears the screen down in lifecycle order: pause, then stop, then destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void waitWithATip_thenRideToTheBill() {
        Order order = order(Order.WAITING);
        Activity a = open(WaitSpecializeCarActivity.class, order, 0);
        // The tip card opens a popup; its confirm button sends the amount it offers, which the
        // next assertion expects to be 5 yuan.
        a.findViewById(R.id.card_xiaofei).performClick();
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        Backend.waitFor("the tip", () -> !shown(a, R.id.card_xiaofei));
        assertEquals(5.0, order.thankFee, 0);
        a.findViewById(R.id.tx_share).performClick();
        // Sharing is checked only through the failure toast it ends with here.
        Backend.waitFor("the share panel", () -> ShadowToast.showedToast("分享失败"));

        Driver driver;
        // The driver is placed and takes the order inside one locked block, so both changes land
        // together.
        synchronized (server.state) {
            driver = server.driver.place(3, 22.552, 114.0596);
            server.driver.accept(order.id, driver);
        }
        Backend.waitFor("the driver", () -> text(a, R.id.tx_name).equals(driver.driver_real_name));
        assertTrue(shown(a, R.id.window2));
        assertEquals(driver.license_plate, text(a, R.id.car_num));
        assertEquals("白色·商务轿车", text(a, R.id.tx_cartype));
        // without the call permission, a call asks for it and goes on once it is given
        a.findViewById(R.id.img_call).performClick();
        // The request the screen just made; its code and permissions are passed back unchanged to
        // the result callback.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Granted on the application before the callback, so any permission check the screen
        // repeats while handling the result passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:" + driver.driver_mobile, shadowOf(a).getNextStartedActivity().getDataString());
        Backend.waitFor("the track", () -> !text(a, R.id.distance).isEmpty() && !text(a, R.id.duration).isEmpty());

        synchronized (server.state) {
            server.driver.arrive(order.id);
            server.driver.start(order.id);
            server.driver.move(driver, 22.59, 113.95);
        }
        Backend.waitFor("aboard", () -> "行程中".equals(((HeadLayout) a.findViewById(R.id.headview)).getTitle()));
        // Worked out on the test side with the same two-decimal format the screen uses, before
        // waiting for the screen to show it.
        String fare = money(order.fareSoFar());
        Backend.waitFor("the fare so far", () -> fare.equals(text(a, R.id.total_price)));

        double price;
        synchronized (server.state) {
            price = server.driver.finish(order.id);
        }
        Backend.waitFor("the bill", () -> shown(a, R.id.ll_pay) && !text(a, R.id.tx_pay_pirce).isEmpty());
        // The bill is the finished price plus the 5-yuan tip from above; for example, a price of
        // 40 must show "45.00".
        assertEquals(money(price + 5), text(a, R.id.tx_pay_pirce));
    }

    @Test
    public void cancelWhileWaiting() {
        Order order = order(Order.WAITING);
        Activity a = open(WaitSpecializeCarActivity.class, order, 0);
        a.findViewById(R.id.cancel).performClick();
        // The popup's cancel button confirms the cancellation; the screen finishing is the sign
        // that the server answered.
        popup().getContentView().findViewById(R.id.btn_cancel).performClick();
        Backend.waitFor("the cancel", a::isFinishing);
        assertEquals(Order.CANCELLED, order.status);
    }

    @Test
    public void theDriverCancels_andThePassengerIsTold() {
        Order order = order(Order.ACCEPTED);
        Activity a = open(WaitSpecializeCarActivity.class, order, 1);
        synchronized (server.state) {
            server.driver.cancel(order.id);
        }
        // The notice is the newest dialog, and it is accepted only once it is actually showing.
        Backend.waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelWithAReason_onceADriverHasTheOrder() {
        Order order = order(Order.ACCEPTED);
        Activity a = open(CancelOrderActivity.class, order, 1);
        RadioButton reason = a.findViewById(R.id.rb_3);
        reason.setChecked(true);
        a.findViewById(R.id.btncancel).performClick();
        Backend.waitFor("the cancel", a::isFinishing);
        assertEquals(Order.CANCELLED, order.status);
        // The text of the chosen reason button is what the server stores as the order's note.
        assertEquals(reason.getText().toString(), order.extra.get("note"));
    }

    @Test
    public void aStartedTrip_cannotBeCancelled() {
        Order order = order(Order.ABOARD);
        Activity a = open(CancelOrderActivity.class, order, 2);
        a.findViewById(R.id.btncancel).performClick();
        Backend.waitFor("the refusal", () -> "订单已开始，无法取消".equals(ShadowToast.getTextOfLatestToast()));
        // A refused cancel leaves the screen open and the order's status untouched.
        assertFalse(a.isFinishing());
        assertEquals(Order.ABOARD, order.status);
    }

    @Test
    public void payAtTheEnd_withItsFeeDetail() {
        Order order = order(Order.ARRIVED);
        Activity a = open(WaitSpecializeCarActivity.class, order, 1);
        Backend.waitFor("the bill", () -> shown(a, R.id.ll_pay) && a.findViewById(R.id.btn_topay).isEnabled()
                && !text(a, R.id.tx_pay_pirce).isEmpty());
        // order() gave this ARRIVED order a 3-yuan tip, so the bill is its price plus 3.
        assertEquals(money(order.price + order.thankFee), text(a, R.id.tx_pay_pirce));

        a.findViewById(R.id.btn_topay).performClick();
        popup().getContentView().findViewById(R.id.ali_pay).performClick();
        // The Alipay attempt only ends in the failure toast; the payment is then completed by hand
        // through WeChat's result event below.
        Backend.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.state) {
            order.status = Order.PAID; // as WeChat's payment notice would leave it (the billing stand-in answers unpaid)
        }
        WxPayResult paid = new WxPayResult();
        paid.errCode = 0;
        // The screen receives this event through EventBus; an errCode of 0 is a successful
        // payment, after which the rating panel appears.
        EventBus.getDefault().post(paid);
        Backend.waitFor("the rating panel", () -> shown(a, R.id.comment));

        a.findViewById(R.id.tx_lookdetails).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The waiting screen is destroyed before the detail screen replaces it in controller, so
        // close() then destroys only the detail screen.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup();
        Activity fees = controller.get();
        Backend.waitFor("the fees", () -> shown(fees, R.id.ll_detail));
        assertEquals(money(order.price + order.thankFee), text(fees, R.id.tx_price));
        // This is the 3-yuan tip that order() sets for ARRIVED orders.
        assertEquals("3.00元", text(fees, R.id.thank_fee));
    }

    @Test
    public void rateAPaidTrip_andSeeTheRating() {
        Order order = order(Order.PAID);
        Activity a = open(WaitSpecializeCarActivity.class, order, 4);
        assertTrue(shown(a, R.id.comment));
        ((XLHRatingBar) a.findViewById(R.id.rating)).setCountSelected(4);
        ((EditText) a.findViewById(R.id.ed_content)).setText("司机很准时");
        a.findViewById(R.id.btn_specialize_comment).performClick();
        Backend.waitFor("the rating", () -> shown(a, R.id.lookdetail));
        Map<?, ?> comment = (Map<?, ?>) order.extra.get("my_comment");
        // The stored rank must be an Integer for this Object comparison to pass; a Long or a
        // String 4 would fail.
        assertEquals(4, comment.get("rank"));
        // The label is the text the screen attaches to four stars.
        assertEquals("比较满意，仍可改善", comment.get("label"));
        assertEquals("司机很准时", comment.get("content"));

        a.findViewById(R.id.lookdetail).performClick();
        Backend.waitFor("my rating", () -> shown(a, R.id.detail));
        assertEquals("比较满意，仍可改善", text(a, R.id.detailcomment));
        // Reopening the stored rating must show the same four stars and the same label.
        assertEquals(4, ((XLHRatingBar) a.findViewById(R.id.ratingdetail)).getCountSelected());
    }

    /**
     * A premium-car order of a new passenger from the civic centre to the airport, as the booking
     * map publishes it, moved by the driver up to the status; an arrived one has a 3-yuan tip.
     */
    private static Order order(int status) {
        Order order = Backend.airportOrder(Backend.signedIn(), 3);
        synchronized (server.state) {
            order.extra.put("car_type", 0);
            // Only an ARRIVED order gets the tip; a PAID one is finished without any tip.
            if (status == Order.ARRIVED) order.thankFee = 3;
            // Each step runs when the wanted status is at or past it, so with the constants rising
            // along the trip, order(Order.ABOARD) gets accept and start but not finish.
            if (status >= Order.ACCEPTED) server.driver.accept(order.id);
            if (status >= Order.ABOARD) server.driver.start(order.id);
            if (status >= Order.ARRIVED) server.driver.finish(order.id);
            // PAID is set directly after finish, with no payment flow involved.
            if (status == Order.PAID) order.status = Order.PAID;
            return order;
        }
    }

    /**
     * The state number passed to Backend.waiting goes into the intent the screen is built from;
     * the controller is kept for close.
     */
    private Activity open(Class<? extends Activity> screen, Order order, int state) {
        controller = Robolectric.buildActivity(screen, Backend.waiting(screen, order, state)).setup();
        return controller.get();
    }

    /**
     * This is the newest popup shown anywhere in the app, so it must be read right after the click
     * that opens it.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String money(double yuan) {
        // Locale.ROOT keeps '.' as the decimal mark; for example, 45 gives "45.00" and 22.5 gives
        // "22.50".
        return String.format(Locale.ROOT, "%.2f", yuan);
    }

    private static String text(Activity a, int id) {
        // Fails with a ClassCastException if the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both fail, and the visibility of parent views is
        // not checked.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
