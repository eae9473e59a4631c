/*
 * Checks the trip list against three orders seeded straight into the stub server's state under its
 * lock. They are an accepted express order, a cancelled order of service 12, and a ride-sharing
 * order linked to a stroke and a driver. The list is expected newest first, so the ride-sharing
 * order is row 0 and the express order is row 2. Each row is scrolled into view before it is read
 * or clicked. Each click is checked by the next activity the list started, and the cancelled row
 * must start none.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.qunar.client.R;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverCompleteActivity;
import server.Order;
import server.Ride;
import server.State;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My trips: every service's orders, newest first, each opening the screen of its service and state. */
@RunWith(RobolectricTestRunner.class)
public class MyRouteTest {

    /** The row of the trip at this position, scrolled into view (rows are taller than a third of the screen). */
    private static View row(RecyclerView rows, int position) {
        // Scrolling and then idling the main looper lets the RecyclerView lay the row out. Without
        // this, findViewHolderForAdapterPosition returns null for a row that is not laid out.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }

    @Test
    public void eachTripOpensTheScreenOfItsServiceAndState() {
        User user = Backend.signedIn();
        State state = Backend.server().state;
        Order express, pooled;
        synchronized (state) {
            // The end latitude 22.6094 given here is checked later among the waiting screen's
            // intent extras.
            express = state.newOrder(user.id, 2, 22.5434, 114.0595, 22.6094, 114.029);
            express.destAddress = "深圳北站";
            express.status = Order.ACCEPTED;
            state.newOrder(user.id, 12, 22.5434, 114.0595, 22.5333, 113.936).status = Order.CANCELLED;
            Ride.Stroke trip = new Ride.Stroke();
            trip.id = state.nextId();
            trip.uid = user.id;
            trip.price = 30;
            // The stroke is added to the ride state by hand under a fresh id, and the pooled order
            // points to it through ck_stroke_id.
            trip.originCityCode = trip.destinationCityCode = "0755";
            state.ride.strokes.put(trip.id, trip);
            pooled = state.newOrder(user.id, Ride.SERVICE, 22.5434, 114.0595, 22.5333, 113.936);
            pooled.extra.put("ck_stroke_id", trip.id);
            pooled.extra.put("driver_uid", state.newUser("137" + state.nextId(), "secret1", "司机").id);
            // Status 6 appears on the row as 已评价, and it makes a click open the driver-evaluation
            // screen.
            pooled.status = 6;
        }
        MyRouteAty trips = Robolectric.buildActivity(MyRouteAty.class).setup().get();
        RecyclerView rows = trips.findViewById(R.id.rv_order);
        // The adapter may still be null before the answer arrives, so the wait checks for it
        // before counting three rows.
        Backend.waitFor("the trips", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals("顺风车", text(rows, 0, R.id.item_route_type));
        assertEquals("已评价", text(rows, 0, R.id.item_route_status));
        assertEquals("订单取消", text(rows, 1, R.id.item_route_status));
        assertEquals("深圳北站", text(rows, 2, R.id.tv_end_address));

        row(rows, 0).performClick();
        Intent evaluation = shadowOf(trips).getNextStartedActivity();
        assertEquals(EvaluateDriverCompleteActivity.class.getName(), evaluation.getComponent().getClassName());
        row(rows, 1).performClick();
        // The cancelled row starts no activity.
        assertNull(shadowOf(trips).getNextStartedActivity());
        row(rows, 2).performClick();
        Intent waiting = shadowOf(trips).getNextStartedActivity();
        assertEquals(WaitAnswerActivity.class.getName(), waiting.getComponent().getClassName());
        // The waiting screen receives the order id, its status and the end point. The latitude
        // 22.6094 is the destination passed to newOrder above.
        assertEquals(express.id, waiting.getIntExtra("order_id", 0));
        assertEquals(Order.ACCEPTED, waiting.getIntExtra("state", -1));
        assertEquals(22.6094, waiting.getDoubleExtra("endLat", 0), 1e-9);
    }
}
