/*
 * Robolectric tests cover a driver's order detail screen for one trip. setUp makes a certified
 * driver with a three-seat trip, mine, and a passenger, first, whose order into that trip is
 * firstOrder. open builds DriverOrderDeailedAty from an intent and waits until its passenger list
 * holds the expected number of rows. The tests then act on passenger rows or trip controls and
 * check the orders and trips on the server under server.state's lock.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yueyun.ridesharing.ui.activity.DriverCancelOrderActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverOrderDeailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import server.Order;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The order detail of the driver's trip: each passenger's step, one passenger cancelled, the trip's help, share and cancel. */
@RunWith(RobolectricTestRunner.class)
public class DriverOrderDetailTest {
    private StubServer server;
    private User me, first;
    private int mine;
    /**
     * The first passenger's accepted order, used to check that it is left alone when another
     * passenger is cancelled.
     */
    private Order firstOrder;

    @Before
    public void setUp() {
        server = Backend.server();
        me = Drivers.certified();
        first = Rides.user(false);
        Drivers.nextDay();
        mine = Drivers.trip(me, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3);
        // Rides.take puts the passenger's trip into the driver's trip and returns the resulting
        // order.
        firstOrder = Rides.take(me, mine, Drivers.trip(first, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1));
    }

    /**
     * Builds the detail screen and waits until its list holds exactly passengers rows, since the
     * rows load asynchronously.
     */
    private static DriverOrderDeailedAty open(Intent intent, int passengers) {
        DriverOrderDeailedAty detail = Robolectric.buildActivity(DriverOrderDeailedAty.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_fellow);
        Backend.waitFor("the passengers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == passengers);
        return detail;
    }

    @Test
    public void aCancelledPassengerLeavesTheTripTheOthersStay() {
        User second = Rides.user(false);
        Order secondOrder = Rides.take(me, mine, Drivers.trip(second, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1));
        DriverRouteDatailedAty live = Robolectric.buildActivity(DriverRouteDatailedAty.class,
                new Intent(RuntimeEnvironment.getApplication(), DriverRouteDatailedAty.class).putExtra("driver_store_id", mine)).setup().get();
        RecyclerView strip = live.findViewById(R.id.rv_passenger);
        // Three entries: the two passengers and one free seat, as the wait's label says.
        Backend.waitFor("the passengers and a free seat", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 3);
        ((HeadLayout) live.findViewById(R.id.hl_head)).getRightTextView().performClick();
        DriverOrderDeailedAty detail = open(shadowOf(live).getNextStartedActivityForResult().intent, 2);
        // Row 1 is the second passenger's order.
        View row = Drivers.row(detail.findViewById(R.id.rv_fellow), 1);
        assertEquals(second.nickname, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The release time is the order's start time formatted by TimeUtil.formatDate2.
        assertEquals(TimeUtil.formatDate2(secondOrder.startTime), ((TextView) row.findViewById(R.id.tv_release_time)).getText().toString());
        row.findViewById(R.id.tv_cancel).performClick();
        // The passenger count drops to one as soon as cancel is tapped, before any reason is
        // given.
        assertEquals("顺路乘客（1位）", ((TextView) detail.findViewById(R.id.passengernum)).getText().toString());

        Intent reason = shadowOf(detail).getNextStartedActivity();
        assertEquals(DriverCancelOrderActivity.class.getName(), reason.getComponent().getClassName());
        DriverCancelOrderActivity cancel = Robolectric.buildActivity(DriverCancelOrderActivity.class, reason).setup().get();
        cancel.findViewById(R.id.rb_reason_two).performClick();
        cancel.findViewById(R.id.tv_commit).performClick();
        // The live screen's strip goes from three entries to two once the cancel has been sent.
        Backend.waitFor("the cancel", () -> strip.getAdapter().getItemCount() == 2);
        assertEquals(first.nickname, ((TextView) live.findViewById(R.id.tv_name)).getText().toString());
        synchronized (server.state) {
            assertEquals(Order.CANCELLED, secondOrder.status);
            // The reason stored on the order is the text of the radio button that was picked.
            assertEquals(((TextView) cancel.findViewById(R.id.rb_reason_two)).getText().toString(), secondOrder.extra.get("cancel_reason"));
            assertEquals(Order.ACCEPTED, firstOrder.status);
        }
    }

    @Test
    public void aPassengersStepsHelpShareAndTheTripKeptWhilePassengersAreOnIt() {
        DriverOrderDeailedAty detail = open(new Intent(RuntimeEnvironment.getApplication(), DriverOrderDeailedAty.class).putExtra("driver_store_id", mine), 1);
        RecyclerView list = detail.findViewById(R.id.rv_fellow);
        Drivers.row(list, 0).findViewById(R.id.tv_invite).performClick();
        // Tapping invite moves the passenger to the start step, and the button's text changes to
        // "乘客已上车并付费".
        Backend.waitFor("at the start", () -> "乘客已上车并付费".contentEquals(((TextView) Drivers.row(list, 0).findViewById(R.id.tv_invite)).getText()));
        synchronized (server.state) {
            assertEquals(Ride.AT_START, firstOrder.strokeStatus);
        }

        detail.findViewById(R.id.tv_cancel).performClick();
        // While a passenger is on the trip, cancelling it only toasts, and the trip stays TAKEN on
        // the server.
        assertEquals("暂时不能取消该行程，请先取消接乘客", ShadowToast.getTextOfLatestToast());
        synchronized (server.state) {
            assertEquals(Ride.TAKEN, server.state.ride.strokes.get(mine).status);
        }

        detail.findViewById(R.id.tv_share).performClick();
        // The share panel appears asynchronously, so the test waits for it before looking for its
        // WeChat entry.
        Backend.waitFor("the share panel", () -> Drivers.popup() != null);
        assertNotNull(Drivers.popup().findViewById(R.id.tv_weixin));
        Drivers.popup().findViewById(R.id.cancel_share).performClick();

        detail.findViewById(R.id.tv_help).performClick();
        Backend.waitFor("the emergency number", () -> shadowOf(detail).peekNextStartedActivity() != null);
        // The help control dials 110.
        assertEquals("tel:110", shadowOf(detail).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aPassengerLeavingWithinHalfAnHourIsCancelledAfterAWarning() {
        // Both trips are made with Rides.trip and a last argument of 0, giving the near departure
        // this test is about.
        int driverTrip = Rides.trip(me, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3, 0);
        Order order = Rides.take(me, driverTrip, Rides.trip(Rides.user(false), false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1, 0));
        DriverOrderDeailedAty detail = open(new Intent(RuntimeEnvironment.getApplication(), DriverOrderDeailedAty.class).putExtra("driver_store_id", driverTrip), 1);
        Drivers.row(detail.findViewById(R.id.rv_fellow), 0).findViewById(R.id.tv_cancel).performClick();
        // The first cancel tap starts no screen; it shows a warning popup, and only confirming it
        // starts the reason screen for this order's id.
        assertNull(shadowOf(detail).peekNextStartedActivity());
        Drivers.popup().findViewById(R.id.cancel_commit).performClick();
        Intent reason = shadowOf(detail).getNextStartedActivity();
        assertEquals(DriverCancelOrderActivity.class.getName(), reason.getComponent().getClassName());
        assertEquals(order.id, reason.getIntExtra("orderId", 0));
    }
}
