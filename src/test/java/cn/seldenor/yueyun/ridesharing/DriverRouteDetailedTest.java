/*
 * Drives the driver's live-trip screen and its location service in Robolectric against the stub
 * backend. The first test publishes a driver trip and a passenger trip on a fresh day and links
 * them with an order. It opens the screen by trip id and steps its one button through reaching the
 * passenger, waiting for payment, under way and arrival. Where the passenger's phone would act, it
 * edits the stub's order under the state lock. The second test starts the location service alone
 * and reads the Redis list that the service fills.
 */
package cn.seldenor.yueyun.ridesharing;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.seldenor.yueyun.ridesharing.service.LocationService;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.NavigateActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.NotEvaluateAty;
import redis.clients.jedis.Jedis;
import server.Order;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trip under way: to the passenger (with navigation), the passenger aboard and paid, to their destination; the track recorded. */
@RunWith(RobolectricTestRunner.class)
public class DriverRouteDetailedTest {

    @Test
    public void thePassengerIsPickedUpAndDroppedOff() {
        StubServer server = Backend.server();
        Backend.netConfig();
        User me = Drivers.certified(), passenger = Rides.user(false);
        // Moving to an unused day keeps these two trips from matching trips that other tests
        // published.
        Drivers.nextDay();
        int mine = Drivers.trip(me, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3);
        // Rides.take links the passenger's trip to the driver's trip and returns the stub's live
        // Order, which the test later reads and writes directly.
        Order order = Rides.take(me, mine, Drivers.trip(passenger, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverRouteDatailedAty.class).putExtra("driver_store_id", mine);
        DriverRouteDatailedAty screen = Robolectric.buildActivity(DriverRouteDatailedAty.class, intent).setup().get();
        TextView step = screen.findViewById(R.id.tv_invite);
        // The screen loads the trip asynchronously, so waitFor polls until the button shows the
        // text for driving to the passenger.
        Backend.waitFor("the passenger", () -> screen.getString(R.string.driver_arrive2).contentEquals(step.getText()));
        assertEquals(passenger.nickname, ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        // Opening the screen also starts a service with the trip id as a string extra, the same
        // extra the second test gives LocationService.
        assertEquals(String.valueOf(mine), shadowOf(screen).getNextStartedService().getStringExtra("stroke_id"));

        screen.findViewById(R.id.tv_navigation).performClick();
        Intent navigate = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(NavigateActivity.class.getName(), navigate.getComponent().getClassName());
        assertArrayEquals(Rides.CIVIC_CENTRE, navigate.getDoubleArrayExtra("to"), 1e-6);
        // Navigation is answered with RESULT_OK, and the activity the screen starts in response is
        // dequeued so the later peek sees only the evaluation screen.
        shadowOf(screen).receiveResult(navigate, Activity.RESULT_OK, null);
        shadowOf(screen).getNextStartedActivity();

        // This tap reports arrival at the start; the button then stays disabled until payment is
        // seen.
        step.performClick();
        Backend.waitFor("at the start", () -> screen.getString(R.string.passenger_confirm_and_pay).contentEquals(step.getText()));
        assertFalse(step.isEnabled());
        // the passenger boards and pays on their phone; the platform tells the driver's app so
        synchronized (server.state) {
            // The check confirms that the tap moved the ride to AT_START before boarding and
            // payment are written straight into the stub's order.
            assertEquals(Ride.AT_START, order.strokeStatus);
            order.status = Order.ABOARD;
            order.strokeStatus = Ride.PAID;
        }
        // The screen learns of boarding only through this broadcast, which carries the order id;
        // the button is re-enabled after it arrives.
        screen.sendBroadcast(new Intent("cn.seldenor.qunar.client.PASSENGER_GET_ON").putExtra("order_id", order.id).putExtra("event_type", 16));
        Backend.waitFor("paid", step::isEnabled);
        step.performClick();
        Backend.waitFor("under way", () -> screen.getString(R.string.arrive_passenger_destination).contentEquals(step.getText()));
        step.performClick();
        // The evaluation screen opening is the sign that the final tap's request has completed.
        Backend.waitFor("at the destination", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(NotEvaluateAty.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The server side must agree that the ride ended at the destination and the order is
        // marked arrived.
        synchronized (server.state) {
            assertEquals(Ride.AT_END, order.strokeStatus);
            assertEquals(Order.ARRIVED, order.status);
        }
    }

    @Test
    public void theTrackIsKeptADayAfterItsLastPoint() {
        StubServer server = Backend.server();
        Backend.netConfig();
        // nanoTime makes a stroke id unlikely to repeat across runs, so the Redis key starts
        // empty.
        String stroke = String.valueOf(System.nanoTime());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationService.class).putExtra("stroke_id", stroke);
        // create followed by startCommand runs the service as startService would.
        Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
        String key = NetConfig.redis_perfix + "stroke_location_" + stroke;
        try (Jedis redis = new Jedis(server.redis.host, server.redis.port)) {
            redis.auth("REDIS_PASSWORD");
            redis.select(3);
            // the point is pushed first, then its expiry set
            Backend.waitFor("a point of the track", () -> redis.llen(key) > 0 && redis.ttl(key) > 0);
            assertTrue(redis.lindex(key, 0).contains("\"lat\":22.543099"));
            long ttl = redis.ttl(key);
            // A day is 86400 seconds; the lower bound of 86000 allows 400 seconds between setting
            // the expiry and reading it.
            assertTrue("expires in " + ttl, ttl > 86000 && ttl <= 86400);
        }
    }
}
