/*
 * Exercises the passenger's waiting screen against the stub server. setUp signs in a passenger,
 * publishes a driver trip and a passenger trip on the same route leaving within the hour, and
 * opens the screen from a StrokeBean that holds only the trip id and price. Every screen built
 * goes into screens, and tearDown pauses, stops and destroys each one so none keeps running into
 * the next test. The tests cover listing and inviting a driver, raising the tip, cancelling a
 * taken versus an open trip, sorting and the remark, and a driver found by a later poll.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.InviteDriverActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Waiting for a driver: the drivers whose trips pass the passenger's, sorted and polled for, the tip, the remark, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class WaitAcceptOrderTest {
    private StubServer server;
    private User driver;
    private int driverTrip, trip;
    private WaitAcceptOrderActivity activity;
    /**
     * Controllers of every waiting screen a test opened, kept so that tearDown can wind each one
     * down in order.
     */
    private final List<ActivityController<WaitAcceptOrderActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        server = Backend.server();
        User me = Backend.signedIn();
        driver = Rides.user(true);
        driverTrip = Rides.trip(driver, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3, 1);
        trip = Rides.trip(me, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1, 1);
        StrokeBean stroke = new StrokeBean();
        stroke.setStroke_id(trip);
        stroke.setPrice("30.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitAcceptOrderActivity.class).putExtra("strokeInfo", stroke);
        // setup() creates, starts and resumes the screen, and the controller is kept for tearDown.
        screens.add(Robolectric.buildActivity(WaitAcceptOrderActivity.class, intent).setup());
        activity = screens.get(0).get();
    }

    @After
    public void tearDown() {
        for (ActivityController<WaitAcceptOrderActivity> screen : screens) screen.pause().stop().destroy();
    }

    /** The waiting screen of a trip of the user's, as the home's trip list hands it on. */
    private WaitAcceptOrderActivity waitFor(User user, int trip) {
        // Takes the first entry of the passenger's trip list from the server, so the screen gets a
        // fully filled bean instead of the bare one setUp builds.
        StrokeBean stroke = new com.google.gson.Gson().fromJson(Rides.call(user, "stroke/mystrokelist", "type", 2, "is_driver", 0,
                "by_no", 1, "count", 20).getAsJsonArray("stroke").get(0), StrokeBean.class);
        // Guards that the first entry is the trip just made, so the screen opened below is for the
        // right trip.
        assertEquals(trip, stroke.getStroke_id());
        screens.add(Robolectric.buildActivity(WaitAcceptOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaitAcceptOrderActivity.class).putExtra("strokeInfo", stroke)).setup());
        // The newest controller is the last one added.
        return screens.get(screens.size() - 1).get();
    }

    @Test
    public void passingDriversAreListedAndOneCanBeInvited() {
        RecyclerView list = activity.findViewById(R.id.rv_driver);
        // Rides.row lays the list out and returns null until some row shows the driver's name, so
        // this wait covers both the load and the binding.
        Backend.waitFor("the driver", () -> list.getAdapter() != null && Rides.row(list, R.id.tv_name, driver.nickname) != null);
        View row = Rides.row(list, R.id.tv_name, driver.nickname);
        row.findViewById(R.id.tv_invite).performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteDriverActivity.class.getName(), invite.getComponent().getClassName());
    }

    @Test
    public void theTipIsRaised() {
        activity.findViewById(R.id.ll_stroke_tip).performClick();
        // The tip choices and the confirm button live in a popup window, which Rides.popup
        // reaches.
        Rides.popup(R.id.tv_tip_10).performClick();
        Rides.popup(R.id.tv_confirm).performClick();
        TextView tip = activity.findViewById(R.id.tv_stroke_tip);
        Backend.waitFor("the tip", () -> tip.getText().toString().equals("10元"));
        // 30.00 given in the bean plus the 10 yuan tip makes 40.00.
        assertEquals("40.00", ((TextView) activity.findViewById(R.id.tv_stroke_price)).getText().toString());
        // The stored fee is a floating-point value, so it is compared with a delta of 0.
        assertEquals(10, server.state.ride.strokes.get(trip).thankFee, 0);
    }

    @Test
    public void anOpenTripIsCancelledButATakenOneIsNot() {
        // Because the trip is taken first, the cancel below must be refused with a toast, and the
        // screen must stay open.
        Rides.take(driver, driverTrip, trip);
        activity.findViewById(R.id.ll_stroke_cancel).performClick();
        Rides.popup(R.id.tv_cancel_stroke).performClick();
        Backend.waitFor("the refusal", () -> "行程状态不符合".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(Ride.TAKEN, server.state.ride.strokes.get(trip).status);

        // The passenger is found through the trip's owner, since setUp keeps no field for them.
        User me = server.state.users.get(server.state.ride.strokes.get(trip).uid);
        // A fresh trip on another route, 24 hours out, that no driver takes; its screen is built
        // from a bare bean like setUp's.
        int open = Rides.trip(me, false, Rides.UNIVERSITY, Rides.AIRPORT, 1, 24);
        StrokeBean stroke = new StrokeBean();
        stroke.setStroke_id(open);
        stroke.setPrice("30.00");
        screens.add(Robolectric.buildActivity(WaitAcceptOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaitAcceptOrderActivity.class).putExtra("strokeInfo", stroke)).setup());
        WaitAcceptOrderActivity other = screens.get(screens.size() - 1).get();
        other.findViewById(R.id.ll_stroke_cancel).performClick();
        Rides.popup(R.id.tv_cancel_stroke).performClick();
        // The screen finishes once the cancel succeeds, so the server state is read after that.
        Backend.waitFor("the cancel", other::isFinishing);
        assertEquals(Ride.CANCELLED, server.state.ride.strokes.get(open).status);
    }

    @Test
    public void driversAreSortedWomenFirstAndTheRemarkIsSaved() {
        User me = Backend.signedIn(), man = Rides.user(true), woman = Rides.user(true);
        // Gender 0 is what sets this driver apart from the other one for the women-first sort.
        woman.gender = 0;
        // Trips 300 and 301 hours out, on the reversed route, stay apart from setUp's trips; the
        // man leaves an hour earlier, so the default earliest-first order puts him first.
        int mine = Rides.trip(me, false, Rides.UNIVERSITY, Rides.CIVIC_CENTRE, 1, 300);
        Rides.trip(man, true, Rides.UNIVERSITY, Rides.CIVIC_CENTRE, 3, 300);
        Rides.trip(woman, true, Rides.UNIVERSITY, Rides.CIVIC_CENTRE, 3, 301);
        WaitAcceptOrderActivity screen = waitFor(me, mine);
        RecyclerView list = screen.findViewById(R.id.rv_driver);
        Backend.waitFor("the drivers, earliest first", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // getChildAdapterPosition maps the found row back to its place in the adapter's data.
        assertEquals(0, list.getChildAdapterPosition(Rides.row(list, R.id.tv_name, man.nickname)));
        screen.findViewById(R.id.tv_sort).performClick();
        Rides.popup(R.id.tv_female_first).performClick();
        Backend.waitFor("women first", () -> list.getChildAdapterPosition(Rides.row(list, R.id.tv_name, woman.nickname)) == 0);

        screen.findViewById(R.id.ll_stroke_remark).performClick();
        // The remark popup's tag list is itself a RecyclerView, and its 有行李 row is picked by its
        // text.
        Rides.row((RecyclerView) Rides.popup(R.id.rv_require_tag), R.id.tv_tag, "有行李").performClick();
        Rides.popup(R.id.tv_confirm).performClick();
        TextView remark = screen.findViewById(R.id.tv_stroke_remark);
        Backend.waitFor("the remark", () -> "已备注".contentEquals(remark.getText()));
        // The server stores the chosen tag text as the remark, while the screen shows only 已备注.
        assertEquals("有行李", server.state.ride.strokes.get(mine).remark);
    }

    @Test
    public void aDriverWhoPublishesLaterIsFoundByThePolling() {
        User me = Backend.signedIn(), later = Rides.user(true);
        // Airport to university, 400 hours out, is used by no other trip in this file, so the
        // driver list starts empty.
        int mine = Rides.trip(me, false, Rides.AIRPORT, Rides.UNIVERSITY, 1, 400);
        WaitAcceptOrderActivity screen = waitFor(me, mine);
        View none = screen.findViewById(R.id.rl_no_driver_tip);
        Backend.waitFor("no driver yet", () -> none.getVisibility() == View.VISIBLE);
        Rides.trip(later, true, Rides.AIRPORT, Rides.UNIVERSITY, 3, 400);
        // The wait's message puts the poll 10 s away; after 9 s the empty tip must still show, so
        // the new driver cannot have come from the first load.
        long poll = System.currentTimeMillis() + 9_000;
        Backend.waitFor("most of the 10 s before the poll", () -> System.currentTimeMillis() > poll);
        assertEquals(View.VISIBLE, none.getVisibility());
        RecyclerView list = screen.findViewById(R.id.rv_driver);
        // Then the poll's reply brings in the later driver, and the empty tip goes away.
        Backend.waitFor("the poll", () -> list.getAdapter() != null && Rides.row(list, R.id.tv_name, later.nickname) != null);
        assertEquals(View.GONE, none.getVisibility());
    }
}
