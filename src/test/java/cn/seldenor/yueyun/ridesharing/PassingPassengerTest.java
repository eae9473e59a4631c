/*
 * Robolectric tests of the driver's list of passengers along his own trip. setUp makes a certified
 * driver and calls Drivers.nextDay. It then publishes the driver's three-seat trip (mine) and a
 * one-seat passenger trip (theirs) on the same route. open builds the list screen from an intent
 * and waits for that one passenger. fromHome gives the intent for mine with from=driverfragment
 * and a StrokeBean. openThePassenger follows the passenger's row to the detail screen and builds
 * that screen. The tests cover taking the passenger, a refusal after another driver took them
 * first, cancelling mine, and adding the passenger from the addPassenger entry.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;
import server.Order;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The passengers along the driver's trip: listed, one taken (or gone to another driver), one added to the trip under way; the trip cancelled. */
@RunWith(RobolectricTestRunner.class)
public class PassingPassengerTest {
    private StubServer server;
    private User passenger;
    /**
     * Stroke ids returned by Drivers.trip: mine is the driver's trip and theirs is the
     * passenger's.
     */
    private int mine, theirs;

    @Before
    public void setUp() {
        server = Backend.server();
        User me = Drivers.certified();
        Drivers.nextDay();
        passenger = Rides.user(false);
        mine = Drivers.trip(me, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3);
        theirs = Drivers.trip(passenger, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1);
    }

    /**
     * Each test has exactly one passenger along the route, so the wait expects one row.
     */
    private PassingPassengerAty open(Intent intent) {
        PassingPassengerAty screen = Robolectric.buildActivity(PassingPassengerAty.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_fellow);
        Backend.waitFor("the passengers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        return screen;
    }

    /**
     * The bean carries only what these tests set: the id, the stored start time cast to int, three
     * seats, and the two place names.
     */
    private Intent fromHome() {
        StrokeBean trip = new StrokeBean();
        trip.setStroke_id(mine);
        // The start time is read from the stub server's own stroke, under its lock, so it matches
        // what the server stored.
        synchronized (server.state) {
            trip.setStart_time((int) server.state.ride.strokes.get(mine).startTime);
        }
        trip.setSeat_num(3);
        trip.setOrigin("市民中心");
        trip.setDestination("深圳大学");
        return new Intent(RuntimeEnvironment.getApplication(), PassingPassengerAty.class).putExtra("from", "driverfragment").putExtra("StrokeBean", trip);
    }

    /** The passenger's trip opened from the list of my trip's; the detail screen. */
    private ActivityController<PassengerRouteDetailedAty> openThePassenger() {
        PassingPassengerAty screen = open(fromHome());
        RecyclerView list = screen.findViewById(R.id.rv_fellow);
        assertEquals(passenger.nickname, ((TextView) Drivers.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the row's jjjj view starts the detail screen marked from=driverMain. The detail
        // screen is then built from that exact intent.
        Drivers.row(list, 0).findViewById(R.id.jjjj).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("driverMain", detail.getStringExtra("from"));
        return Robolectric.buildActivity(PassengerRouteDetailedAty.class, detail).setup();
    }

    @Test
    public void aPassengerAlongMyTripIsTaken() {
        ActivityController<PassengerRouteDetailedAty> screen = openThePassenger();
        PassengerRouteDetailedAty detail = screen.get();
        // tv_invite opens a popup, and that popup's cancel_commit button sends the request. The
        // screen finishes once the server has answered.
        detail.findViewById(R.id.tv_invite).performClick();
        Drivers.popup().findViewById(R.id.cancel_commit).performClick();
        Backend.waitFor("the passenger taken", detail::isFinishing);
        // On success, the detail screen starts the live trip screen for mine, and the passenger's
        // stroke becomes TAKEN.
        Intent live = shadowOf(detail).getNextStartedActivity();
        assertEquals(DriverRouteDatailedAty.class.getName(), live.getComponent().getClassName());
        assertEquals(mine, live.getIntExtra("driver_store_id", 0));
        synchronized (server.state) {
            assertEquals(Ride.TAKEN, server.state.ride.strokes.get(theirs).status);
        }
        // After destroy, no receiver may remain for the SEND_ORDERS broadcast.
        // hasReceiverForIntent would find one that was left registered.
        screen.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("cn.seldenor.qunar.client.SEND_ORDERS")));
    }

    @Test
    public void aPassengerTakenMeanwhileByAnotherDriverIsGone() {
        PassengerRouteDetailedAty detail = openThePassenger().get();
        // Another driver takes theirs before the invite is sent. The server refuses, so the screen
        // finishes with the toast and starts nothing.
        User other = Rides.user(true);
        Rides.take(other, Drivers.trip(other, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3), theirs);
        detail.findViewById(R.id.tv_invite).performClick();
        Drivers.popup().findViewById(R.id.cancel_commit).performClick();
        Backend.waitFor("the refusal", detail::isFinishing);
        assertEquals("该订单已经被抢啦！，快去选择其他附近订单吧！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void myTripCanBeCancelled() {
        PassingPassengerAty screen = open(fromHome());
        // On the list screen itself, tv_invite and the popup's confirm cancel mine, the driver's
        // own trip.
        screen.findViewById(R.id.tv_invite).performClick();
        Drivers.popup().findViewById(R.id.cancel_commit).performClick();
        Backend.waitFor("the cancel", screen::isFinishing);
        synchronized (server.state) {
            assertEquals(Ride.CANCELLED, server.state.ride.strokes.get(mine).status);
        }
    }

    @Test
    public void aPassengerIsAddedToMyTripUnderWay() {
        // From addPassenger, the intent carries only the stroke id under driverstore_id and no
        // StrokeBean. Tapping the row takes the passenger at once, with no popup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassingPassengerAty.class).putExtra("from", "addPassenger").putExtra("driverstore_id", mine);
        PassingPassengerAty screen = open(intent);
        Drivers.row(screen.findViewById(R.id.rv_fellow), 0).findViewById(R.id.jjjj).performClick();
        Backend.waitFor("the passenger taken", screen::isFinishing);
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(DriverRouteDatailedAty.class.getName(), live.getComponent().getClassName());
        assertEquals(mine, live.getIntExtra("driver_store_id", 0));
        synchronized (server.state) {
            // The order is reached through the first order id stored on mine. Its ck_stroke_id is
            // the passenger's trip.
            Order order = server.state.orders.get(server.state.ride.strokes.get(mine).orders.get(0));
            assertEquals(theirs, order.extra.get("ck_stroke_id"));
            assertEquals(Order.ACCEPTED, order.status);
        }
    }
}
