/*
 * Drives the driver's rating of a passenger after a finished trip, then the screen that shows that
 * rating. The order is walked to its end through the stub's API: arriveorigin types 1, 2 and 3
 * from the driver, with boarding and payment written directly after type 1, then the passenger's
 * confirmarrive. The ended order, as strokedetails returns it, is parsed into the bean that the
 * not-yet-rated screen takes. Each later screen is built from the intent the previous one started,
 * so the three activities must run in this order.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateFinishAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluatingAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.NotEvaluateAty;
import server.Order;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver rates the passenger of a trip that ended, then sees the rating. */
@RunWith(RobolectricTestRunner.class)
public class EvaluatePassengerTest {

    @Test
    public void thePassengerIsRated() {
        StubServer server = Backend.server();
        User me = Drivers.certified(), passenger = Rides.user(false);
        Drivers.nextDay();
        int mine = Drivers.trip(me, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3);
        Order order = Rides.take(me, mine, Drivers.trip(passenger, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1));
        Rides.call(me, "order/arriveorigin", "order_id", order.id, "type", 1);
        // No passenger app runs, so boarding and payment are set by hand before the type 2 and
        // type 3 calls.
        synchronized (server.state) {
            order.status = Order.ABOARD;
            order.strokeStatus = Ride.PAID;
        }
        Rides.call(me, "order/arriveorigin", "order_id", order.id, "type", 2);
        Rides.call(me, "order/arriveorigin", "order_id", order.id, "type", 3);
        Rides.call(passenger, "order/confirmarrive", "order_id", order.id);
        // The trip's first order is converted from JSON into the Serializable bean that is passed
        // to NotEvaluateAty.
        DriverRouteDetailedBean.DataBean.OrdersBean ended = new Gson().fromJson(
                Rides.call(me, "order/strokedetails", "stroke_id", mine).getAsJsonArray("orders").get(0), DriverRouteDetailedBean.DataBean.OrdersBean.class);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotEvaluateAty.class).putExtra("ordersBean", ended);
        NotEvaluateAty notYet = Robolectric.buildActivity(NotEvaluateAty.class, intent).setup().get();
        // The price "30.00" sent at publishing shows here as "30.0元", while the rated screen later
        // shows text starting with "30.00".
        assertEquals("30.0元", ((TextView) notYet.findViewById(R.id.route_price)).getText().toString());
        notYet.findViewById(R.id.btn_evaluate_commit).performClick();
        EvaluatingAty rating = Robolectric.buildActivity(EvaluatingAty.class, shadowOf(notYet).getNextStartedActivity()).setup().get();
        ((XLHRatingBar) rating.findViewById(R.id.driver_xin)).setCountSelected(4);
        assertEquals("较好，可以再次同行", ((TextView) rating.findViewById(R.id.xin_remark)).getText().toString());
        // Tapping the first tag row chooses the label that the server later stores as 文明好乘客.
        Drivers.tap(rating.findViewById(R.id.rv_evaluating), 0);
        ((EditText) rating.findViewById(R.id.et_evaluate_remark)).setText("准时");
        rating.findViewById(R.id.btn_evaluate_commit).performClick();
        // The activity finishing marks the submission as done; only then is the order's
        // driver_comment read.
        Backend.waitFor("the rating", rating::isFinishing);
        synchronized (server.state) {
            // driver_comment is kept in order.extra as a map keyed by rank and label.
            Map<?, ?> comment = (Map<?, ?>) order.extra.get("driver_comment");
            assertEquals(4, comment.get("rank"));
            assertEquals("文明好乘客", comment.get("label"));
        }

        EvaluateFinishAty rated = Robolectric.buildActivity(EvaluateFinishAty.class, shadowOf(rating).getNextStartedActivity()).setup().get();
        TextView remark = rated.findViewById(R.id.evaluating_passenger_remark);
        // The rated screen fetches its data asynchronously, so the wait is for the remark text to
        // arrive.
        Backend.waitFor("my rating", () -> "准时".contentEquals(remark.getText()));
        assertEquals(passenger.nickname, ((TextView) rated.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(4, ((XLHRatingBar) rated.findViewById(R.id.passenger_xin)).getCountSelected());
        assertTrue(((TextView) rated.findViewById(R.id.route_price)).getText().toString().startsWith("30.00"));
    }
}
