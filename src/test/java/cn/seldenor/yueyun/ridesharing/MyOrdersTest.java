/*
 * Robolectric tests that open the passenger's order list and trip list against the shared stub
 * server, and check that each row opens the screen that fits its entry. setUp builds the data
 * through Rides. One driver takes two trips of this user, and the second is then given status 6
 * under the server's state lock. A third trip is left untaken. Each test opens a list screen and
 * waits until the adapter holds the expected number of rows. It then taps rows and checks the
 * intent that is started next.
 */
package cn.seldenor.yueyun.ridesharing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverCompleteActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverOrderAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The passenger's orders and trips, each opening the screen of its state. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    private StubServer server;
    private User me;
    /**
     * taken is matched by its id in the order list. rated is the only other order, and it is the
     * row that opens the rating screen.
     */
    private Order taken, rated;

    @Before
    public void setUp() {
        server = Backend.server();
        me = Backend.signedIn();
        User driver = Rides.user(true);
        taken = Rides.take(driver, Rides.trip(driver, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3, 6),
                Rides.trip(me, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1, 6));
        rated = Rides.take(driver, Rides.trip(driver, true, Rides.UNIVERSITY, Rides.AIRPORT, 3, 8),
                Rides.trip(me, false, Rides.UNIVERSITY, Rides.AIRPORT, 1, 8));
        // The state is written while holding the server.state monitor, which is the lock the tests
        // take around the stub server's state.
        synchronized (server.state) {
            rated.status = 6;
        }
        // This trip has no order, so it adds a row to the trip list (three rows) but not to the
        // order list (two rows).
        Rides.trip(me, false, Rides.AIRPORT, Rides.CIVIC_CENTRE, 1, 10);
    }

    /**
     * Measuring and laying out the list on a 1000 by 10000 area makes the RecyclerView create and
     * bind its child views before getChildAt is asked. The tall height leaves room for every row.
     */
    private View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list.getChildAt(position);
    }

    @Test
    public void myOrdersOpenTheTripOrItsRatings() {
        PassengerAndDriverOrderAty activity = Robolectric.buildActivity(PassengerAndDriverOrderAty.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.viewpager).findViewById(R.id.rv_order);
        // The list loads from the stub server after setup, so the checks wait until both orders
        // are in the adapter.
        Backend.waitFor("my orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // each row tells the order's seats and pooling
        assertTrue(((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString().endsWith("1人·拼座"));
        // Row 0 is rated and opens the rating screen. Row 1 is taken and opens the trip detail
        // with its id in the strokeId extra.
        Rides.tap(list, 0);
        assertEquals(EvaluateDriverCompleteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Rides.tap(list, 1);
        assertEquals(taken.id, shadowOf(activity).getNextStartedActivity().getIntExtra("strokeId", 0));
    }

    @Test
    public void myTripsOpenTheWaitingOrTheTripScreen() {
        PassengerAndDriverRouteAty activity = Robolectric.buildActivity(PassengerAndDriverRouteAty.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.viewpager).findViewById(R.id.rv_order);
        Backend.waitFor("my trips", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Of the three trips, row 0 opens the screen that waits for a driver and row 2 opens the
        // trip detail. Row 1 is not checked.
        row(list, 0).performClick();
        assertEquals(WaitAcceptOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(list, 2).performClick();
        assertEquals(StrokeDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
