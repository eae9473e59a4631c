/*
 * Runs WaitTaxiActivity through the life of a taxi order against the backend. Each test signs in,
 * makes an airport order and opens the screen in a state given by an intent extra. Where needed,
 * the test moves the order forward with the backend driver under the state lock, then polls the
 * screen for the effect. Tips, the driver's details, the bill, coupons, payment, rating,
 * cancelling by either side and sharing are checked through the backend order and the views shown.
 */
package cn.seldenor.taxi;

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

import java.util.Locale;
import java.util.Map;

import cn.seldenor.taxi.ui.activity.OrderDetailActivity;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import server.Driver;
import server.Order;
import server.StubServer;
import server.User;
import server.WalletApi;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.model.entity.WxPayResult;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The waiting screen of a taxi order: tip, the taxi on the way and driving, the bill, pay, rate, cancel. */
@RunWith(RobolectricTestRunner.class)
public class WaitTaxiTest {
    private static StubServer server;
    private ActivityController<WaitTaxiActivity> controller;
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
        if (controller != null) controller.pause().stop().destroy();
    }

    /** An order from the civic centre to the airport, as the booking map publishes it. */
    private Order order() {
        // The signed-in user is kept in a field because the coupon test needs it for
        // WalletApi.coupon.
        user = Backend.signedIn();
        return Backend.airportOrder(user, 12);
    }

    private WaitTaxiActivity open(Order order, int state) {
        // Backend.waiting builds the intent the screen starts from. State 0 opens it waiting for a
        // taxi, and 3 resumes it at the destination.
        controller = Robolectric.buildActivity(WaitTaxiActivity.class, Backend.waiting(WaitTaxiActivity.class, order, state)).setup();
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View popup() {
        // This is the newest popup anywhere in the app, so a step that replaces one popup with
        // another has to read it again.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    @Test
    public void tipsAndFollowsTheTaxiFromAcceptToTheBill() {
        Order order = order();
        WaitTaxiActivity a = open(order, 0);
        // a tip of one's own: 1 to 200, so a third digit after "20" is not taken
        a.findViewById(R.id.card_xiaofei).performClick();
        popup().findViewById(R.id.tv_tip_other).performClick();
        View input = popup();
        // click finds each keypad key by its label inside pkb_bottom.
        for (String key : new String[]{"2", "0", "1"}) click(input.findViewById(R.id.pkb_bottom), key);
        assertEquals("20", ((TextView) input.findViewById(R.id.tv_tip_money)).getText().toString());
        input.findViewById(R.id.tv_tip_confirm).performClick();
        Backend.waitFor("the tip", () -> !shown(a, R.id.card_xiaofei));
        // The confirmed tip reaches the backend order as its thank fee.
        assertEquals(20.0, order.thankFee, 0);

        Driver driver;
        synchronized (server.state) {
            driver = server.driver.place(12, 22.552, 114.0596);
            // Accepting with a driver placed here makes its name and mobile known, so the screen's
            // view and the dial intent can be checked against them.
            server.driver.accept(order.id, driver);
        }
        Backend.waitFor("the driver", () -> driver.driver_real_name.equals(text(a, R.id.tx_name)));
        assertTrue(shown(a, R.id.window2));
        assertEquals("出租车公司", text(a, R.id.taxi_enterprise));
        // The permission is granted before the tap, and the tap then starts ACTION_CALL to the
        // driver's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.img_call).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + driver.driver_mobile, call.getDataString());
        // the taxi's track from Redis: how far off, and how long
        Backend.waitFor("the track", () -> !text(a, R.id.distance).isEmpty() && !text(a, R.id.duration).isEmpty());

        synchronized (server.state) {
            // Arrive, start and move all happen in one lock, so the screen's next poll sees the
            // trip under way.
            server.driver.arrive(order.id);
            server.driver.start(order.id);
            server.driver.move(driver, 22.59, 113.95);
        }
        Backend.waitFor("aboard", () -> "行程中".equals(((HeadLayout) a.findViewById(R.id.headview)).getTitle()));
        double price;
        synchronized (server.state) {
            price = server.driver.finish(order.id);
        }
        Backend.waitFor("the bill", () -> shown(a, R.id.ll_pay) && !text(a, R.id.tx_pay_pirce).isEmpty());
        // The fare shown is the finish price plus the 20 tip. Locale.ROOT keeps "." as the decimal
        // mark, so a price of 35.5 gives "55.50".
        assertEquals(String.format(Locale.ROOT, "%.2f", price + 20), text(a, R.id.tx_pay_pirce));
        assertTrue(a.findViewById(R.id.btn_topay).isEnabled());
    }

    @Test
    public void paysByWeChatThenRates() {
        Order order = order();
        double price;
        synchronized (server.state) {
            server.driver.accept(order.id);
            server.driver.start(order.id);
            server.driver.move(order.driver, 22.59, 113.95);
            price = server.driver.finish(order.id);
        }
        // resumed from the trips list at the destination
        WaitTaxiActivity a = open(order, 3);
        Backend.waitFor("the bill", () -> shown(a, R.id.ll_pay) && !text(a, R.id.tx_pay_pirce).isEmpty());
        // This user holds no coupons, so none are counted as usable.
        assertEquals("有0张可用券", text(a, R.id.tx_coupon_num));

        a.findViewById(R.id.tx_lookdetails).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), details.getComponent().getClassName());
        // Robolectric does not run started activities, so the details screen is built from the
        // launched intent. Its base price is the finish price without the tip.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, details).setup().get();
        Backend.waitFor("the fee details", () -> shown(detail, R.id.ll_detail));
        assertEquals(String.format(Locale.ROOT, "%.2f元", price), text(detail, R.id.base_price));
        detail.finish();

        a.findViewById(R.id.btn_topay).performClick();
        View payWith = popup();
        // Alipay is not on this device: the order stays to pay
        payWith.findViewById(R.id.ali_pay).performClick();
        Backend.waitFor("Alipay's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed Alipay attempt leaves the order ARRIVED, still waiting to be paid.
        assertEquals(Order.ARRIVED, order.status);
        payWith.findViewById(R.id.weixin_pay).performClick();
        // The charge is taken as answered once the latest dialog is no longer showing.
        Backend.waitFor("the charge", () -> !isLoading());
        // WeChat pays, tells the platform and the app (the stand-ins can't)
        synchronized (server.state) {
            order.status = Order.PAID;
        }
        // Posting WxPayResult on the default EventBus is what the screen takes as a finished
        // payment, and it then shows the comment panel.
        EventBus.getDefault().post(new WxPayResult());
        assertTrue(shown(a, R.id.comment));

        ((XLHRatingBar) a.findViewById(R.id.rating)).setCountSelected(4);
        ((EditText) a.findViewById(R.id.ed_content)).setText("车很干净");
        a.findViewById(R.id.btn_comment).performClick();
        Backend.waitFor("the rating", () -> shown(a, R.id.lookdetail));
        assertEquals(6, order.status);
        @SuppressWarnings("unchecked") Map<String, Object> comment = (Map<String, Object>) order.extra.get("my_comment");
        assertEquals(4, comment.get("rank"));
        // The stored content is not the text typed above; it is the phrase shown here.
        assertEquals("比较满意，仍可改善", comment.get("content"));

        a.findViewById(R.id.lookdetail).performClick();
        Backend.waitFor("my rating", () -> shown(a, R.id.detail));
        assertEquals("比较满意，仍可改善", text(a, R.id.detailcomment));
        assertEquals(4, ((XLHRatingBar) a.findViewById(R.id.ratingdetail)).getCountSelected());
    }

    @Test
    public void aCouponTakesItsValueOffTheBill() {
        Order order = order();
        double price;
        synchronized (server.state) {
            server.driver.accept(order.id);
            server.driver.start(order.id);
            server.driver.move(order.driver, 22.59, 113.95);
            price = server.driver.finish(order.id);
        }
        WalletApi.Coupon five, whole;
        synchronized (server.state) {
            five = WalletApi.coupon(server.state, user, "5", 1, 12);
            // One coupon is worth 5. The other equals the whole fare, formatted as the screen
            // formats prices.
            whole = WalletApi.coupon(server.state, user, String.format(Locale.ROOT, "%.2f", price), 1, 0);
        }
        WaitTaxiActivity a = open(order, 3);
        // the best coupon first
        Backend.waitFor("the bill", () -> "0.00".equals(text(a, R.id.tx_pay_pirce)));
        assertEquals("有2张可用券", text(a, R.id.tx_coupon_num));
        a.findViewById(R.id.tx_coupon_num).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(order.id, pick.getIntExtra("orderId", 0));
        // The coupon picker's result carries "couponsId", and receiving it swaps the applied
        // coupon. With a 40 fare, the 5 coupon leaves "35.00".
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("couponsId", five.id));
        Backend.waitFor("the other coupon", () -> "优惠券抵扣5.00元".equals(text(a, R.id.tx_coupon_value)));
        assertEquals(String.format(Locale.ROOT, "%.2f", price - 5), text(a, R.id.tx_pay_pirce));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("couponsId", whole.id));
        Backend.waitFor("the whole bill off", () -> "0.00".equals(text(a, R.id.tx_pay_pirce)));
        // nothing left to pay: no payment app, the order is paid as it is
        a.findViewById(R.id.btn_topay).performClick();
        Backend.waitFor("paid", () -> shown(a, R.id.comment));
        assertEquals(Order.PAID, order.status);
        // Paying the zero bill marks the whole-fare coupon as used.
        assertTrue(whole.used);
    }

    @Test
    public void cancelsBeforeATaxiTakesIt() {
        Order order = order();
        WaitTaxiActivity a = open(order, 0);
        a.findViewById(R.id.cancel).performClick();
        // The screen's cancel opens a popup, and the order is cancelled only from that popup's
        // button.
        popup().findViewById(R.id.btn_cancel).performClick();
        Backend.waitFor("the cancel", a::isFinishing);
        assertEquals(Order.CANCELLED, order.status);
    }

    @Test
    public void theDriverCancelling() {
        Order order = order();
        WaitTaxiActivity a = open(order, 0);
        synchronized (server.state) {
            server.driver.accept(order.id);
        }
        Backend.waitFor("the driver", () -> shown(a, R.id.driverinfo));
        synchronized (server.state) {
            // A driver cancelling after accepting shows a notice dialog. It is polled because it
            // arrives over the socket.
            server.driver.cancel(order.id);
        }
        Backend.waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        // the order is over: the notice closes the waiting screen too
        notice.findViewById(R.id.tv_ensure).performClick();
        assertTrue(!notice.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sharesTheTrip() {
        Order order = order();
        WaitTaxiActivity a = open(order, 0);
        a.findViewById(R.id.tx_share).performClick();
        // the link comes from the server; no share platform can be reached here
        Backend.waitFor("the share", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean isLoading() {
        // Any showing latest dialog counts as loading, so another dialog left open would also read
        // as loading.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text matches, so each keypad
     * label must be unique.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
