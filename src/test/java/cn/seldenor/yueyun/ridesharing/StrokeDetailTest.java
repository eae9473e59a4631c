/*
 * Follows a passenger's booked trip on the detail screen. setUp has the signed-in passenger and a
 * driver each publish a trip between the same places three hours ahead, then lets the driver take
 * the passenger's trip, so each test starts from the order that made. One test opens the screen by
 * order id and checks the driver, the plate, a disabled confirm button and the share popup. The
 * other moves the order through the driver's arrival calls, sets payment directly in the server
 * state, and opens the screen from a StrokeBean read back from the server.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import server.Order;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The passenger follows the booked trip: the driver and car, sharing it, and confirming the arrival. */
@RunWith(RobolectricTestRunner.class)
public class StrokeDetailTest {
    private StubServer server;
    private User me, driver;
    /**
     * The order the driver's take created; the second test changes its status.
     */
    private Order order;

    @Before
    public void setUp() {
        server = Backend.server();
        me = Backend.signedIn();
        driver = Rides.user(true);
        // Three free seats against the passenger's one, both leaving in three hours.
        int driverTrip = Rides.trip(driver, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3, 3);
        order = Rides.take(driver, driverTrip, Rides.trip(me, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1, 3));
    }

    private StrokeDetailActivity open() {
        // Only the order id is passed as strokeId, so the screen has to load the rest from the
        // server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrokeDetailActivity.class).putExtra("strokeId", order.id);
        return Robolectric.buildActivity(StrokeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theTakenTripShowsItsDriverAndIsShared() {
        StrokeDetailActivity activity = open();
        TextView name = activity.findViewById(R.id.tv_name);
        // The driver's name appears only after the order has loaded, so this wait gates the checks
        // below.
        Backend.waitFor("the order", () -> driver.nickname.contentEquals(name.getText()));
        assertEquals(driver.license_plate, ((TextView) activity.findViewById(R.id.tv_license_plate)).getText().toString());
        // Right after the take, the confirm button is still disabled.
        assertFalse(activity.findViewById(R.id.tv_confirm).isEnabled());
        activity.findViewById(R.id.tv_share).performClick();
        Backend.waitFor("the share panel", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertNotNull(Rides.popup(R.id.tv_weixin_friend));
        activity.finish();   // no longer among the app's open screens, which a later push checks
    }

    @Test
    public void thePassengerConfirmsTheArrivalAndRatesNext() {
        // The driver's calls go out with type 1, 2 and 3 in that order, and the paid state is set
        // between the first and the second.
        Rides.call(driver, "order/arriveorigin", "order_id", order.id, "type", 1);
        synchronized (server.state) {
            order.status = Order.ABOARD;   // paid on boarding, which the payment apps confirm to the server
            order.strokeStatus = Ride.PAID;
        }
        Rides.call(driver, "order/arriveorigin", "order_id", order.id, "type", 2);
        Rides.call(driver, "order/arriveorigin", "order_id", order.id, "type", 3);
        // Order info is fetched after the last step, so the bean carries the final status, and the
        // screen is opened from that bean rather than from an id.
        StrokeBean stroke = new Gson().fromJson(Rides.call(me, "order/orderinfo", "order_id", order.id)
                .getAsJsonArray("orderInfo").get(0), StrokeBean.class);
        StrokeDetailActivity activity = Robolectric.buildActivity(StrokeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StrokeDetailActivity.class).putExtra("stroke", stroke)).setup().get();
        TextView confirm = activity.findViewById(R.id.tv_confirm);
        // Unlike in the first test, the button is enabled here because of the steps above.
        assertTrue(confirm.isEnabled());
        assertEquals(activity.getString(R.string.confirm_arrive_and_get_off), confirm.getText().toString());
        confirm.performClick();
        Backend.waitFor("the arrival", activity::isFinishing);
        // Confirming moves the shared Order from ABOARD to PAID, and the object is read directly
        // once the screen finishes.
        assertEquals(Order.PAID, order.status);
        assertEquals(EvaluateDriverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
