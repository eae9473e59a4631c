/*
 * Drives WaitAnswerActivity, the screen opened after an express order is placed, through a trip
 * against the shared StubServer: the answer, the pickup, the ride, the bill, tips, cancelling,
 * payment, rating and help. order() puts a fresh order for a newly signed-in user on the server,
 * and driven() takes that order through accept, start, move and finish. open() then starts the
 * screen with the extras the booking map or the trip list would pass. Tests change server state
 * only inside synchronized (server.state) and then wait for the screen to show the change. The
 * controller is kept so that close() can tear the activity down after each test.
 */
package cn.seldenor.yueyun.expressbus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.Map;

import cn.seldenor.qunar.client.tim.activity.ChatActivity;
import cn.seldenor.qunar.client.ui.activity.MyCouponAty;
import cn.seldenor.yueyun.expressbus.activity.CanCelOrderActivity;
import cn.seldenor.yueyun.expressbus.activity.NeedHelpActivity;
import cn.seldenor.yueyun.expressbus.activity.OrderDetailsActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import server.Driver;
import server.Fare;
import server.Order;
import server.StubServer;
import server.User;
import server.WalletApi;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.model.entity.WxPayResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The express car's waiting screen: the answer, the driver coming, the trip, tip, cancel, pay and rating. */
@RunWith(RobolectricTestRunner.class)
public class WaitAnswerTest {
    private static StubServer server;
    /**
     * Kept for close(); it stays null in tests that build only other screens, and close() skips it
     * then.
     */
    private ActivityController<WaitAnswerActivity> controller;
    /**
     * Set by order(); the coupon tests read it after driven() to give coupons to the same user.
     */
    private User user;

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
        // Pause, stop and destroy, in the order a screen goes through when it is left.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** An order from the civic centre to Shenzhen North, as the booking map places it. */
    private Order order() {
        // Signs in again for each order, so user is always the account of the latest order.
        // is_pooling 0 and seat_num 1 match a single-seat booking that is not pooled.
        user = Backend.signedIn();
        synchronized (server.state) {
            Order order = server.state.newOrder(user.id, 2, 22.543461, 114.059560, 22.6094, 114.029);
            order.extra.put("is_pooling", 0);
            order.extra.put("seat_num", 1);
            return order;
        }
    }

    /** The order driven to its end by a driver placed at its start. */
    private Order driven() {
        Order order = order();
        // The driver is placed at the origin, then accepts, starts, moves part of the way and
        // finishes, all under one lock.
        synchronized (server.state) {
            server.driver.accept(order.id, server.driver.place(2, order.originLat, order.originLon));
            server.driver.start(order.id);
            server.driver.move(order.driver, 22.58, 114.04);
            server.driver.finish(order.id);
        }
        return order;
    }

    /** The waiting screen as the booking map (state 0) or the trip list (the order's status) opens it. */
    private WaitAnswerActivity open(Order order, int state) {
        // state chooses the stage the screen opens in (0 for a fresh booking), while stroke_status
        // carries the order's current server status; is_pooling is always 0 here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitAnswerActivity.class)
                .putExtra("startLat", order.originLat).putExtra("startLon", order.originLon)
                .putExtra("endLat", order.destLat).putExtra("endLon", order.destLon)
                .putExtra("order_id", order.id).putExtra("state", state)
                .putExtra("stroke_status", order.strokeStatus).putExtra("is_pooling", 0);
        // setup() runs create, start and resume, so the screen is live on return.
        controller = Robolectric.buildActivity(WaitAnswerActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A view of the map's info window (a field of the screen). */
    private static String window(WaitAnswerActivity a, String field) {
        // Reads a TextView field of the activity by name. A null field, before the info window
        // exists, reads as an empty string, so a wait on it stays unmet and does not throw.
        TextView view = ReflectionHelpers.getField(a, field);
        return view == null ? "" : view.getText().toString();
    }

    private static PopupWindow popup() {
        // Waits for the application's latest popup to exist and be showing, keeping it in a
        // one-element array so the lambda can hand it out.
        PopupWindow[] shown = new PopupWindow[1];
        Backend.waitFor("the popup", () -> (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && shown[0].isShowing());
        return shown[0];
    }

    private static String money(double yuan) {
        // Two decimals with Locale.ROOT, matching the screen's price text.
        return String.format(Locale.ROOT, "%.2f", yuan);
    }

    @Test
    public void followsTheDriverFromTheAnswerToTheBill() {
        Order order = order();
        WaitAnswerActivity a = open(order, 0);
        Driver driver;
        synchronized (server.state) {
            // The driver is placed just north of the origin before accepting, so the distance text
            // is small and non-zero.
            driver = server.driver.place(2, 22.552, 114.0596);
            server.driver.accept(order.id, driver);
        }
        Backend.waitFor("the driver", () -> driver.driver_nickname.equals(text(a, R.id.tx_driver_name)));
        assertEquals("等待接驾", text(a, R.id.tx_title));
        assertEquals(driver.license_plate, text(a, R.id.tx_carnum));
        // how far the driver is, from the track in Redis
        String away = String.format("%.1f公里", Fare.meters(driver.lat, driver.lon, order.originLat, order.originLon) / 1000);
        Backend.waitFor("the track", () -> away.equals(window(a, "distance")));

        synchronized (server.state) {
            // Arrive and start happen together; the screen is checked only once the title reads
            // 行程中.
            server.driver.arrive(order.id);
            server.driver.start(order.id);
        }
        Backend.waitFor("aboard", () -> "行程中".equals(text(a, R.id.tx_title)));
        double price;
        synchronized (server.state) {
            server.driver.move(driver, 22.58, 114.04);
            // finish returns the price the bill must show, which is compared at two decimals.
            price = server.driver.finish(order.id);
        }
        Backend.waitFor("the bill", () -> shown(a, R.id.ll_pay) && !text(a, R.id.tx_pay_pirce).isEmpty());
        assertEquals("行程结束", text(a, R.id.tx_title));
        assertEquals(money(price), text(a, R.id.tx_pay_pirce));
        assertTrue(a.findViewById(R.id.btn_topay).isEnabled());
    }

    @Test
    public void closesWhenTheDriverCancels() {
        Order order = order();
        synchronized (server.state) {
            // The order is accepted with no driver given, and the screen is opened at ACCEPTED, as
            // the trip list would open it.
            server.driver.accept(order.id);
        }
        WaitAnswerActivity a = open(order, Order.ACCEPTED);
        Backend.waitFor("the driver", () -> !text(a, R.id.tx_driver_name).isEmpty());
        synchronized (server.state) {
            server.driver.cancel(order.id);
        }
        Dialog[] dialog = new Dialog[1];
        Backend.waitFor("the notice", () -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing());
        // Pressing tv_ensure on the notice closes the waiting screen.
        dialog[0].findViewById(R.id.tv_ensure).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void addsATipWhileWaiting() {
        Order order = order();
        WaitAnswerActivity a = open(order, 0);
        a.findViewById(R.id.card_xiaofei).performClick();
        // Opens the other-amount keypad from the tip popup; popup() is then asked again for the
        // latest popup, which holds the keypad.
        popup().getContentView().findViewById(R.id.tv_tip_other).performClick();
        // the keypad takes 1 to 200 yuan: after 2 and 0, a 5 would make 205
        View input = popup().getContentView();
        for (String key : new String[]{"2", "0", "5"}) press(input.findViewById(R.id.pkb_bottom), key);
        assertEquals("20", text(input, R.id.tv_tip_money));
        input.findViewById(R.id.tv_tip_confirm).performClick();
        Backend.waitFor("the tip", () -> !shown(a, R.id.card_xiaofei));
        assertEquals("添加小费成功", ShadowToast.getTextOfLatestToast());
        // The tip reaches the order on the server as thankFee 20.0.
        assertEquals(20.0, order.thankFee, 0);
    }

    /**
     * Clicks each direct child TextView of the keypad whose text is key; keys nested any deeper
     * are not found.
     */
    private static void press(View keyboard, String key) {
        ViewGroup keys = (ViewGroup) keyboard;
        for (int i = 0; i < keys.getChildCount(); i++) {
            View k = keys.getChildAt(i);
            if (k instanceof TextView && ((TextView) k).getText().toString().equals(key)) k.performClick();
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void cancelsWhileWaitingForAnAnswer() {
        Order order = order();
        WaitAnswerActivity a = open(order, 0);
        // Before any driver answers, cancel followed by the popup's btn_cancel cancels the order
        // at once and closes the screen.
        a.findViewById(R.id.cancel).performClick();
        popup().getContentView().findViewById(R.id.btn_cancel).performClick();
        Backend.waitFor("the cancel", a::isFinishing);
        assertEquals(Order.CANCELLED, order.status);
    }

    @Test
    public void cancelsWithAReasonOnceADriverHasTheOrder() {
        Order order = order();
        synchronized (server.state) {
            server.driver.accept(order.id);
        }
        WaitAnswerActivity a = open(order, Order.ACCEPTED);
        // Once a driver has the order, cancelling opens CanCelOrderActivity instead. That screen
        // is built from the started intent so that a reason, rb_2, can be picked.
        a.findViewById(R.id.cancel_order).performClick();
        popup().getContentView().findViewById(R.id.btn_cancel).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CanCelOrderActivity.class.getName(), intent.getComponent().getClassName());
        CanCelOrderActivity c = Robolectric.buildActivity(CanCelOrderActivity.class, intent).setup().get();
        c.findViewById(R.id.rb_2).performClick();
        confirm(c);
        // both screens close, down to the home screen
        Backend.waitFor("the cancel", c::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(Order.CANCELLED, order.status);
        // The text of the chosen reason is stored as the order's note.
        assertEquals(text(c, R.id.rb_2), order.extra.get("note"));
    }

    @Test
    public void refusesToCancelOnceThePassengerIsAboard() {
        Order order = order();
        synchronized (server.state) {
            server.driver.accept(order.id);
            server.driver.start(order.id);
        }
        // Opened directly with only order_id. Once the order is ABOARD, the server refuses and the
        // status stays the same.
        CanCelOrderActivity c = Robolectric.buildActivity(CanCelOrderActivity.class,
                new Intent().putExtra("order_id", order.id)).setup().get();
        confirm(c);
        Backend.waitFor("the refusal", () -> "取消订单失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Order.ABOARD, order.status);
    }

    /** The cancel screen's button (its XML onClick). */
    private static void confirm(Activity c) {
        // The cancel button is reached as the last child of the layout's root view, inside
        // android.R.id.content.
        ViewGroup root = (ViewGroup) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
    }

    @Test
    public void paysAndRatesTheDriver() {
        Order order = driven();
        WaitAnswerActivity a = open(order, Order.ARRIVED);
        Backend.waitFor("the bill", () -> !text(a, R.id.tx_pay_pirce).isEmpty());
        // Alipay, with no Alipay app here, leaves it unpaid
        a.findViewById(R.id.btn_topay).performClick();
        popup().getContentView().findViewById(R.id.tx_alipay).performClick();
        Backend.waitFor("the answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Order.ARRIVED, order.status);

        // WeChat: the payment platform tells the server, WeChat tells the app
        a.findViewById(R.id.btn_topay).performClick();
        popup().getContentView().findViewById(R.id.weixin_pay).performClick();
        // Lets work posted by choosing WeChat run before the order is marked PAID on the server by
        // hand.
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (server.state) {
            order.status = Order.PAID;
        }
        WxPayResult paid = new WxPayResult();
        paid.errCode = 0;
        // A WxPayResult with errCode 0 posted on the default EventBus plays WeChat's reply; sweet2
        // must show right after, with no wait.
        EventBus.getDefault().post(paid);
        assertTrue(shown(a, R.id.sweet2));

        ((XLHRatingBar) a.findViewById(R.id.rating)).setCountSelected(4);
        ((EditText) a.findViewById(R.id.ed_content)).setText("准时");
        a.findViewById(R.id.btn_sub).performClick();
        Backend.waitFor("the rating", () -> shown(a, R.id.tx_pinjia));
        // The rating is stored on the order: rank is the 4 stars, content is the screen's
        // tx_titles text, and label is the typed text.
        Map<?, ?> comment = (Map<?, ?>) order.extra.get("my_comment");
        assertEquals(4, comment.get("rank"));
        assertEquals(text(a, R.id.tx_titles), comment.get("content"));
        assertEquals("准时", comment.get("label"));
        // and shows it back
        a.findViewById(R.id.tx_pinjia).performClick();
        Backend.waitFor("the rating shown", () -> shown(a, R.id.pinjia_detail));
        assertEquals(text(a, R.id.tx_titles), text(a, R.id.pinjia_content));
    }

    @Test
    public void aCouponOfTheWholeBillPaysItWithNoPaymentApp() {
        Order order = driven();
        WalletApi.Coupon coupon;
        synchronized (server.state) {
            // A coupon worth the whole price, money(order.price), so the bill reads 0.00 and
            // paying goes through without a payment app.
            coupon = WalletApi.coupon(server.state, user, money(order.price), 1, 2);
        }
        WaitAnswerActivity a = open(order, Order.ARRIVED);
        Backend.waitFor("the bill", () -> "0.00".equals(text(a, R.id.tx_pay_pirce)));
        a.findViewById(R.id.btn_topay).performClick();
        Backend.waitFor("the payment", () -> shown(a, R.id.sweet2));
        assertEquals(Order.PAID, order.status);
        assertTrue(coupon.used);
    }

    @Test
    public void aCouponPickedOnTheCouponScreenChangesTheAmount() {
        Order order = driven();
        WalletApi.Coupon three;
        synchronized (server.state) {
            // Coupons of 5 and 3; the screen first applies the 5, which takes the most off.
            WalletApi.coupon(server.state, user, "5", 1, 2);
            three = WalletApi.coupon(server.state, user, "3", 1, 2);
        }
        WaitAnswerActivity a = open(order, Order.ARRIVED);
        // the coupon that takes most off, first; the socket's news of the trip's end asks for it again, before a coupon is picked
        Backend.waitFor("the bill", () -> ReflectionHelpers.<Integer>getField(a, "type_14") == 0
                && money(order.price - 5).equals(text(a, R.id.tx_pay_pirce)));
        a.findViewById(R.id.tx_coupon_num).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        MyCouponAty coupons = Robolectric.buildActivity(MyCouponAty.class, pick).setup().get();
        ViewGroup list = coupons.findViewById(cn.seldenor.qunar.client.R.id.rv_order);
        Backend.waitFor("the coupons", () -> list.getChildCount() == 2);
        // The second row is taken as the 3 coupon, which the result's couponsId confirms below.
        list.getChildAt(1).performClick();
        // The coupon screen's result code and intent are handed back to the waiting screen by hand
        // with receiveResult.
        shadowOf(a).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        Backend.waitFor("the other coupon", () -> money(order.price - 3).equals(text(a, R.id.tx_pay_pirce)));
        assertEquals("优惠券抵扣3.00元", text(a, R.id.tx_coupon_num));
        assertEquals(three.id, shadowOf(coupons).getResultIntent().getIntExtra("couponsId", 0));
    }

    @Test
    public void showsTheFeeDetailsAndReportsAProblemOnce() {
        Order order = driven();
        WaitAnswerActivity a = open(order, Order.ARRIVED);
        Backend.waitFor("the driver and the bill", () -> !text(a, R.id.tx_driver_name).isEmpty() && !text(a, R.id.tx_pay_pirce).isEmpty());
        a.findViewById(R.id.tx_lookdetails).performClick();
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        Backend.waitFor("the details", () -> shown(d, R.id.ll_details));
        // The details screen's price equals the bill's, and since no tip was added thank_price
        // reads 0.00元.
        assertEquals(text(a, R.id.tx_pay_pirce), text(d, R.id.tx_price));
        assertEquals("0.00元", text(d, R.id.thank_price));

        d.findViewById(R.id.rl_fankui).performClick();
        Intent help = shadowOf(d).getNextStartedActivity();
        NeedHelpActivity h = Robolectric.buildActivity(NeedHelpActivity.class, help).setup().get();
        h.findViewById(R.id.btn_submit).performClick();
        Backend.waitFor("the report", h::isFinishing);
        // The report is stored on the order under report_0, naming the order's driver, with label
        // 费用与预估不符 although the test picks no label.
        Map<?, ?> report = (Map<?, ?>) order.extra.get("report_0");
        assertEquals(order.driver.driver_uid, report.get("user_id"));
        assertEquals("费用与预估不符", report.get("label"));

        // the same order is reported once
        NeedHelpActivity again = Robolectric.buildActivity(NeedHelpActivity.class, help).setup().get();
        // A second submit for the same order fails with a toast and leaves this help screen open.
        again.findViewById(R.id.btn_submit).performClick();
        Backend.waitFor("the refusal", () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void callsTheDriverOrHelpAndSharesTheTrip() {
        // CALL_PHONE is granted first so that iv_call starts an ACTION_CALL intent straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Order order = order();
        synchronized (server.state) {
            server.driver.accept(order.id);
        }
        WaitAnswerActivity a = open(order, Order.ACCEPTED);
        Backend.waitFor("the driver", () -> !text(a, R.id.tx_driver_name).isEmpty());
        a.findViewById(R.id.iv_call).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + order.driver.driver_mobile, call.getDataString());
        // The help number loads on its own; tx_help_call is clicked only once phone_num is filled,
        // and it dials 110.
        Backend.waitFor("the help number", () -> !ReflectionHelpers.<String>getField(a, "phone_num").isEmpty());
        a.findViewById(R.id.tx_help_call).performClick();
        assertEquals("tel:110", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.iv_sendmessage).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the driver's mobile as its identify extra.
        assertEquals(order.driver.driver_mobile, chat.getStringExtra("identify"));
        // no share platform can be reached here
        a.findViewById(R.id.tx_share).performClick();
        Backend.waitFor("the share", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSessionEndedElsewhereSignsThePassengerOut() {
        Order order = order();
        synchronized (server.state) {
            // The user's token is changed on the server only. Opening the screen must then
            // broadcast FORCE_OFFLINE.
            user.token = "signed-in-on-another-phone";
        }
        open(order, 0);
        Backend.waitFor("the sign-out", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "cn.seldenor.qunar.client.FORCE_OFFLINE".equals(i.getAction())));
    }
}
