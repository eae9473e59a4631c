/*
 * Drives a passenger inviting a driver, reaching InviteDriverActivity by two routes. setUp
 * publishes one driver trip from CIVIC_CENTRE to UNIVERSITY by a new driver and keeps its id.
 * offer finds that trip among the drivers that the stub's ownerstrokelist offers for a passenger
 * trip. The first test builds the invite screen from that offer and the passenger's own trip; in
 * the second, no passenger trip exists beforehand and one appears after the invitation is
 * confirmed. Both confirm in the popup and check that the driver trip's id is in the passenger
 * stroke's invited set.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.InviteDriverActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The passenger invites a driver: from the waiting screen, or from a common route's drivers. */
@RunWith(RobolectricTestRunner.class)
public class InviteDriverTest {
    private final Gson gson = new Gson();
    private StubServer server;
    private User me;
    private int driverTrip;

    @Before
    public void setUp() {
        server = Backend.server();
        me = Backend.signedIn();
        driverTrip = Rides.trip(Rides.user(true), true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3, 2);
    }

    /**
     * Scans the offered trips for the id kept in setUp and throws AssertionError if the stub left
     * it out, so a matching failure shows up here rather than in the screen.
     */
    private PassingDriverlistBean offer(int trip) {
        for (JsonElement e : Rides.call(me, "stroke/ownerstrokelist", "stroke_id", trip, "sort", 2).getAsJsonArray("stroke")) {
            if (e.getAsJsonObject().get("id").getAsInt() == driverTrip) return gson.fromJson(e, PassingDriverlistBean.class);
        }
        throw new AssertionError("driver trip not offered");
    }

    @Test
    public void theDriverOfAPassingTripIsInvited() {
        int trip = Rides.trip(me, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1, 2);
        // The first entry of the passenger's stroke list is parsed into the StrokeBean that the
        // screen takes alongside the offer.
        StrokeBean stroke = gson.fromJson(Rides.call(me, "stroke/mystrokelist", "type", 2, "is_driver", 0, "count", 20, "by_no", 1)
                .getAsJsonArray("stroke").get(0), StrokeBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteDriverActivity.class)
                .putExtra("driver_stroke", offer(trip)).putExtra("passenger_stroke", stroke).putExtra("from", "Main");
        InviteDriverActivity activity = Robolectric.buildActivity(InviteDriverActivity.class, intent).setup().get();
        // Confirming opens a popup, and the invitation is sent only from that popup's confirm
        // button.
        activity.findViewById(R.id.tv_confirm).performClick();
        Rides.popup(R.id.tv_confirm_invite).performClick();
        View done = activity.findViewById(R.id.tv_invite_success);
        Backend.waitFor("the invitation", () -> done.getVisibility() == View.VISIBLE);
        assertTrue(server.state.ride.strokes.get(trip).invited.contains(driverTrip));
    }

    @Test
    public void aDriverOnMyCommonRouteIsInvited() {
        // The route's start time is two hours from now, so the driver trip can match it.
        Rides.call(me, "user/addcommonroute", "start_lat", Rides.CIVIC_CENTRE[0], "start_lon", Rides.CIVIC_CENTRE[1], "start", "市民中心",
                "end_lat", Rides.UNIVERSITY[0], "end_lon", Rides.UNIVERSITY[1], "end", "深圳大学",
                "start_time", System.currentTimeMillis() / 1000 + 7200, "label", "上班", "is_driver", 0);
        CommonrouteBean.DataBean.RouteBean route = gson.fromJson(Rides.call(me, "user/commonroutelist", "is_driver", 0, "by_no", 1)
                .getAsJsonArray("route").get(0), CommonrouteBean.DataBean.RouteBean.class);
        SearchCommonDriverRouteAty search = Robolectric.buildActivity(SearchCommonDriverRouteAty.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchCommonDriverRouteAty.class).putExtra("routeBean", route)).setup().get();
        RecyclerView drivers = search.findViewById(R.id.rv_fellow);
        // the driver leaves in two hours, which late in the evening is tomorrow: that day is picked
        LocalDate leaves = Instant.ofEpochSecond(server.state.ride.strokes.get(driverTrip).startTime).atZone(ZoneId.systemDefault()).toLocalDate();
        // The second entry of the horizontal date strip is tapped only when the driver's departure
        // date differs from today.
        if (!leaves.equals(LocalDate.now())) Drivers.tap(search.findViewById(R.id.rv_horizontal), 1);
        // The driver's row is found by nickname, looked up from the stroke's uid in the stub's
        // users.
        String name = server.state.users.get(server.state.ride.strokes.get(driverTrip).uid).nickname;
        Backend.waitFor("the route's drivers", () -> drivers.getAdapter() != null && Rides.row(drivers, R.id.tv_name, name) != null);
        Rides.row(drivers, R.id.tv_name, name).findViewById(R.id.tv_invite).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        // The "common" from value tells InviteDriverActivity that it was opened from the
        // common-route search.
        assertEquals("common", next.getStringExtra("from"));

        InviteDriverActivity activity = Robolectric.buildActivity(InviteDriverActivity.class, next).setup().get();
        activity.findViewById(R.id.tv_confirm).performClick();
        // Item 1 of the seat picker gives the two seats asserted for the created trip.
        Rides.pick(1);
        // The price popup appears only after the seat choice, so the wait comes before it is used.
        Backend.waitFor("the price", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The passenger stroke is built from the common route and goes to UNIVERSITY, whose
        // district is 南山区.
        assertEquals("南山区", ((StrokeBean) next.getSerializableExtra("passenger_stroke")).getDestination_district());
        Rides.popup(R.id.tv_confirm_invite).performClick();
        View done = activity.findViewById(R.id.tv_invite_success);
        Backend.waitFor("the invitation", () -> done.getVisibility() == View.VISIBLE);
        // The created trip is found by owner; besides the invitation, it must carry the chosen
        // seats and the route's destination.
        Ride.Stroke trip = server.state.ride.strokes.values().stream().filter(t -> t.uid == me.id).findFirst().orElseThrow();
        assertTrue(trip.invited.contains(driverTrip));
        assertEquals(2, trip.seatNum);
        assertEquals("深圳大学", trip.destination);
    }
}
