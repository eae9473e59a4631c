/*
 * Robolectric tests of WaitDrivingActivity through a designated-driver order's life on the stub
 * server: accept, the driver's track, aboard, fare, bill, cancelling from either side, payment and
 * rating. Each test makes a fresh signed-in user and airport order with order(), then opens the
 * screen with open() or openTaken(). It moves the order along by calling server.driver under the
 * server's lock and waits for the screen to follow. The socket and Redis settings come from
 * netConfig, so the waiting screen can reach them.
 */
package cn.seldenor.yunda.driving;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

import cn.seldenor.yunda.driving.ui.activity.CancelOrderActivity;
import cn.seldenor.yunda.driving.ui.activity.PayOrderDetailActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;
import server.Driver;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.model.entity.WxPayResult;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The waiting screen of a designated-driver order: the driver on the way and driving, cancel, pay, rate. */
@RunWith(RobolectricTestRunner.class)
public class WaitDrivingTest {
    /**
     * Shared by every test; Backend.server starts it once.
     */
    private static StubServer server;
    /**
     * Kept so that close() can take the screen through pause, stop and destroy after each test.
     */
    private ActivityController<WaitDrivingActivity> controller;
    /**
     * Set as a side effect of order(), so order() must run before anything reads it.
     */
    private User user;

    @BeforeClass
    public static void startServer() {
        server = Backend.server();
        // Fills NetConfig's socket and Redis hosts once, before any waiting screen is built,
        // because the screen reads them when it opens.
        Backend.netConfig();
    }

    @After
    public void close() {
        // a socket answer that came after the test's last wait is delivered now: dropped with the
        // looper's queue, it would leave EventBus waiting for it, and no later event reach a screen
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) controller.pause().stop().destroy();
    }

    /** An order from the civic centre to the airport, as the booking map publishes it. */
    private Order order() {
        user = Backend.signedIn();
        return Backend.airportOrder(user, 4);
    }

    private WaitDrivingActivity open(Order order, int state) {
        // The intent carries the order id, the given state and both ends, as the booking map
        // starts the screen.
        controller = Robolectric.buildActivity(WaitDrivingActivity.class, Backend.waiting(WaitDrivingActivity.class, order, state)).setup();
        WaitDrivingActivity a = controller.get();
        // a taken order's screen asks for the driver's info; its answer is not to reach the next test's screen
        if (state != Order.WAITING) Backend.waitFor("the driver's info", () -> !text(a, R.id.tx_name).isEmpty());
        return a;
    }

    /** The waiting screen of the order once a driver has taken it. */
    private WaitDrivingActivity openTaken(Order order) {
        synchronized (server.state) {
            // Only the order id is given here, so the server picks the driver.
            server.driver.accept(order.id);
        }
        return open(order, Order.ACCEPTED);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void followsTheDriverFromAcceptToTheBill() {
        Order order = order();
        // The screen is opened before any driver exists, so it must learn of the accept from the
        // server while open.
        WaitDrivingActivity a = open(order, 0);
        Driver driver;
        synchronized (server.state) {
            driver = server.driver.place(4, 22.552, 114.0596);
        }
        synchronized (server.state) {
            server.driver.accept(order.id, driver);
        }
        // Waits until the accept has reached the screen and the driver's name is shown.
        Backend.waitFor("the driver", () -> text(a, R.id.tx_name).startsWith(driver.driver_nickname));
        assertTrue(shown(a, R.id.window2));
        assertEquals("驾龄35年", text(a, R.id.tx_age));
        // sharing the trip gets its link, then finds no platform to share on
        a.findViewById(R.id.tx_share).performClick();
        Backend.waitFor("the share", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // the driver's track from Redis: how far off, and how long
        Backend.waitFor("the track", () -> !text(a, R.id.distance).isEmpty() && !text(a, R.id.duration).isEmpty());

        synchronized (server.state) {
            // arrive, then start, then move: the order reaches the aboard state and the driver's
            // position changes, which the title and fare follow.
            server.driver.arrive(order.id);
            server.driver.start(order.id);
            server.driver.move(driver, 22.59, 113.95);
        }
        Backend.waitFor("aboard", () -> "行程中".equals(((HeadLayout) a.findViewById(R.id.headview)).getTitle()));
        String fare;
        synchronized (server.state) {
            // The fare is read under the lock and compared with String.valueOf, so the screen must
            // show the same text as the double's plain string form.
            fare = String.valueOf(order.fareSoFar());
        }
        Backend.waitFor("the fare so far", () -> fare.equals(text(a, R.id.total_price)));

        double price;
        synchronized (server.state) {
            // finish returns the final price, which is later checked against the bill formatted to
            // two decimals.
            price = server.driver.finish(order.id);
        }
        Backend.waitFor("the bill", () -> shown(a, R.id.ll_pay) && !text(a, R.id.tx_pay_pirce).isEmpty());
        assertEquals(String.format(Locale.ROOT, "%.2f", price), text(a, R.id.tx_pay_pirce));
        // The pay button must be enabled once the bill is shown.
        assertTrue(a.findViewById(R.id.btn_topay).isEnabled());
    }

    @Test
    public void cancelsBeforeAndAfterADriverTakesTheOrder() {
        Order waiting = order();
        WaitDrivingActivity a = open(waiting, 0);
        a.findViewById(R.id.cancel).performClick();
        // For an order no driver has taken, confirming in the cancel window finishes the screen
        // without asking for a reason.
        a.getCancelWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
        Backend.waitFor("the cancel", a::isFinishing);
        assertEquals(Order.CANCELLED, waiting.status);

        // once the passenger is aboard the server refuses
        Order aboard = order();
        // Accepted and then started, so the order is aboard when the cancel request arrives.
        synchronized (server.state) {
            server.driver.accept(aboard.id);
            server.driver.start(aboard.id);
        }
        // The cancel screen is built directly from an order id, without the waiting screen in
        // front of it.
        CancelOrderActivity c = Robolectric.buildActivity(CancelOrderActivity.class, new Intent().putExtra("order_id", aboard.id)).setup().get();
        c.findViewById(R.id.btncancel).performClick();
        Backend.waitFor("the refusal", () -> "取消订单失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancel leaves the status unchanged.
        assertEquals(Order.ABOARD, aboard.status);
    }

    @Test
    public void aCancelWithAReasonOnceTakenClosesItsScreenAndTheWaitingScreen() {
        Order taken = order();
        WaitDrivingActivity a = openTaken(taken);
        a.findViewById(R.id.cancel).performClick();
        a.getCancelWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
        // Once a driver has taken the order, confirming starts CancelOrderActivity, built here
        // from the intent the waiting screen started.
        CancelOrderActivity c = Robolectric.buildActivity(CancelOrderActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        c.findViewById(R.id.rb_3).performClick();
        c.findViewById(R.id.btncancel).performClick();
        Backend.waitFor("the cancel", () -> c.isFinishing() && a.isFinishing());
        assertEquals(Order.CANCELLED, taken.status);
        // The chosen reason's label text is what the server stores as the note.
        assertEquals(text(c, R.id.rb_3), taken.extra.get("note"));
        // The cancel also frees the driver: its orderId goes back to 0.
        assertEquals(0, taken.driver.orderId);
    }

    @Test
    public void theDriverCancellingIsToldOnTheWaitingScreenWhichCloses() {
        Order order = order();
        WaitDrivingActivity a = openTaken(order);
        synchronized (server.state) {
            server.driver.cancel(order.id);
        }
        // The driver's cancel reaches the app over the socket, so the test waits for a dialog to
        // show.
        Backend.waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View ensure = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure);
        // The dialog is tied to the waiting activity, so its confirm button closes that screen.
        assertSame(a, ensure.getContext());
        ensure.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void paysRatesAndShowsTheFareDetail() {
        Order order = order();
        synchronized (server.state) {
            // The driver is placed at the order's origin, then the trip is started and finished
            // before the screen opens.
            server.driver.accept(order.id, server.driver.place(4, order.originLat, order.originLon));
            server.driver.start(order.id);
            server.driver.finish(order.id);
        }
        // Opened in the arrived state, so the screen loads the bill straight away.
        WaitDrivingActivity a = open(order, Order.ARRIVED);
        Backend.waitFor("the bill", () -> shown(a, R.id.ll_pay) && !text(a, R.id.tx_pay_pirce).isEmpty());

        // the fee detail: the mileage reached (over 10 km) less the start mileage
        a.findViewById(R.id.tx_lookdetails).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(order.id, detail.getIntExtra("order_id", 0));
        PayOrderDetailActivity d = Robolectric.buildActivity(PayOrderDetailActivity.class, detail).setup().get();
        // Trip metres become kilometres to one decimal; BigDecimal subtraction keeps that one
        // decimal exact, so for example "12.3" less "5.0" gives "7.3".
        String km = String.format(Locale.ROOT, "%.1f", order.tripMeters / 1000);
        Backend.waitFor("the detail", () -> shown(d, R.id.ll_detail));
        // Strips everything but digits and dots from the start label, so a label such as the
        // booking map's start-mileage line leaves "5.0".
        String start = text(d, R.id.start_mileage).replaceAll("[^0-9.]", "");
        assertEquals("里程费(超起步" + new BigDecimal(km).subtract(new BigDecimal(start)) + "公里)", text(d, R.id.exceed_mileage));
        assertEquals(text(a, R.id.tx_pay_pirce), text(d, R.id.tx_price));

        // WeChat pay: the payment platform tells the server, WeChat tells the app
        a.findViewById(R.id.btn_topay).performClick();
        a.getPayWindow().getContentView().findViewById(R.id.weixin_pay).performClick();
        // Runs the pay request the click queued before the test changes the order's status.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        synchronized (server.state) {
            // The test marks the order paid on the server, as the payment platform's notice would.
            order.status = Order.PAID;
        }
        WxPayResult paid = new WxPayResult();
        paid.errCode = 0;
        // errCode 0 is the success code; the comment panel is checked right after posting, with no
        // wait.
        EventBus.getDefault().post(paid);
        assertTrue(shown(a, R.id.comment));

        ((XLHRatingBar) a.findViewById(R.id.rating)).setCountSelected(5);
        ((EditText) a.findViewById(R.id.ed_content)).setText("准时");
        a.findViewById(R.id.btn_comment).performClick();
        // lookdetail appears only after the rating has been accepted by the server.
        Backend.waitFor("the rating", () -> shown(a, R.id.lookdetail));
        Map<?, ?> comment = (Map<?, ?>) order.extra.get("my_comment");
        assertEquals(5, comment.get("rank"));
        assertEquals("非常满意，无可挑剔", comment.get("content"));
        assertEquals("准时", comment.get("label"));

        a.findViewById(R.id.lookdetail).performClick();
        // Shows the stored rating, which must read back as the same rank and content.
        Backend.waitFor("my rating", () -> shown(a, R.id.detail));
        assertEquals("非常满意，无可挑剔", text(a, R.id.detailcomment));
        assertEquals(5, ((XLHRatingBar) a.findViewById(R.id.ratingdetail)).getCountSelected());
    }
}
