/*
 * Robolectric tests of a passenger's taken orders against the stub server: paying, cancelling with
 * a reason, the penalty for a late cancel, and the daily limit on cancels. setUp signs in the
 * passenger and makes a driver. taken publishes a matching driver trip and passenger trip, has the
 * driver take the passenger's, and returns the order. cancel opens the cancel screen for an order.
 * Each test drives a screen and then reads the order or stroke back from the server's state.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerCancelOrderActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PayBreachOfContractActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PaymentMethodActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import server.Order;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Paying the fare on boarding, cancelling with a reason, and the penalty of a late cancel. */
@RunWith(RobolectricTestRunner.class)
public class PayAndCancelTest {
    private StubServer server;
    private User me, driver;

    @Before
    public void setUp() {
        server = Backend.server();
        me = Backend.signedIn();
        driver = Rides.user(true);
    }

    /**
     * hours is passed as the last argument of both Rides.trip calls, so the two trips match. In
     * these tests, 0 gives a cancel that owes a penalty, and 5 or more gives cancels that don't.
     */
    private Order taken(int hours) {
        int driverTrip = Rides.trip(driver, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3, hours);
        return Rides.take(driver, driverTrip, Rides.trip(me, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1, hours));
    }

    /**
     * type is passed through as the extra of that name. Every test here uses 1.
     */
    private PassengerCancelOrderActivity cancel(Order order, int type) {
        return Robolectric.buildActivity(PassengerCancelOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PassengerCancelOrderActivity.class).putExtra("orderId", order.id).putExtra("type", type)).setup().get();
    }

    @Test
    public void theFareGoesToThePaymentAppAndStaysUnpaid() {
        Order order = taken(5);
        // The driver first reports arrival at the origin through the API, which puts the order at
        // AT_START before paying.
        Rides.call(driver, "order/arriveorigin", "order_id", order.id, "type", 1);
        // orderPrice is passed as text, and the screen shows it back as 共30.00元, which is what the
        // wait checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentMethodActivity.class)
                .putExtra("orderId", order.id).putExtra("orderPrice", "30.00").putExtra("couponId", 0);
        PaymentMethodActivity activity = Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup().get();
        TextView price = activity.findViewById(R.id.tv_stroke_price);
        Backend.waitFor("the amount", () -> price.getText().toString().equals("共30.00元"));
        activity.findViewById(R.id.tv_payment_alipay).performClick();
        // With no payment app to answer, paying ends in the 支付失败 toast. The screen stays open, the
        // stroke stays at AT_START, and the order is left with pay_code 2.
        Backend.waitFor("the payment app", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(Ride.AT_START, order.strokeStatus);
        assertEquals(2, order.extra.get("pay_code"));
    }

    @Test
    public void aTakenTripIsCancelledWithTheChosenReason() {
        Order order = taken(5);
        PassengerCancelOrderActivity activity = cancel(order, 1);
        // The second reason is stored on the order as cancel_reason 车主要求我取消.
        activity.findViewById(R.id.rb_reason_two).performClick();
        activity.findViewById(R.id.tv_commit).performClick();
        Backend.waitFor("the cancel", activity::isFinishing);
        assertEquals(Order.CANCELLED, order.status);
        assertEquals("车主要求我取消", order.extra.get("cancel_reason"));
        // Cancelling the order also cancels the passenger's own stroke, whose id the order keeps
        // in ck_stroke_id.
        assertEquals(Ride.CANCELLED, server.state.ride.strokes.get((Integer) order.extra.get("ck_stroke_id")).status);
    }

    @Test
    public void cancellingSoonBeforeTheStartOwesAPenalty() {
        // Both trips start at hours 0, close enough to the start that cancelling owes a penalty.
        Order order = taken(0);
        StrokeDetailActivity detail = Robolectric.buildActivity(StrokeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StrokeDetailActivity.class).putExtra("strokeId", order.id)).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        // The driver's nickname appears only once the order has loaded, so the cancel tap waits
        // for it.
        Backend.waitFor("the order", () -> driver.nickname.contentEquals(name.getText()));
        detail.findViewById(R.id.tv_cancel).performClick();
        // Instead of cancelling, tv_cancel starts the penalty payment for a result: 6.00 under
        // order number LD plus the order id. The order stays accepted.
        Backend.waitFor("the penalty", () -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PayBreachOfContractActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("6.00", pay.getStringExtra("amount"));
        assertEquals("LD" + order.id, pay.getStringExtra("orderSn"));
        assertEquals(Order.ACCEPTED, order.status);
        // Finishing the activity removes it from the app's list of open screens.
        detail.finish();   // no longer among the app's open screens, which a later push checks
    }

    @Test
    public void nobodyCancelsMoreThanThreeOrdersADay() {
        // Cancels Ride.CANCELS_PER_DAY orders straight through the API with empty reasons. Each
        // one is a separate taken trip at hours 5, 6 and so on. The next cancel, made from the
        // screen, is then refused.
        for (int i = 0; i < Ride.CANCELS_PER_DAY; i++) Rides.call(me, "order/cancelorder", "order_id", taken(5 + i).id, "is_driver", 0, "reason", "");
        Order order = taken(9);
        PassengerCancelOrderActivity activity = cancel(order, 1);
        activity.findViewById(R.id.tv_commit).performClick();
        Backend.waitFor("the refusal", () -> "今日取消订单数已达上限，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Order.ACCEPTED, order.status);
    }
}
