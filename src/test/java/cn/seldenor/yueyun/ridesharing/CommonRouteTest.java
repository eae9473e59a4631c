/*
 * Robolectric tests drive the common-route screens against the stub server from Backend, then
 * check the routes the server stored for the signed-in user. A route either goes in through
 * AddCommonRouteAty, with the location, a picked destination and a time, or is seeded straight
 * into the server with Rides.call to "user/addcommonroute". List screens load asynchronously, so
 * each step waits on adapter counts or on isFinishing through Backend.waitFor before asserting.
 * Server state is read directly, and some reads and writes hold server.state's lock.
 */
package cn.seldenor.yueyun.ridesharing;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Common routes: added from the location and a picked destination, listed, opened, changed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CommonRouteTest {
    private StubServer server;
    /**
     * The signed-in user; routes are told apart on the server by comparing their uid with this id.
     */
    private User me;

    @Before
    public void setUp() {
        server = Backend.server();
        me = Backend.signedIn();
    }

    @Test
    public void aRouteIsAddedOnceItHasALabel() {
        AddCommonRouteAty activity = Robolectric.buildActivity(AddCommonRouteAty.class).setup().get();
        TextView start = activity.findViewById(R.id.tv_start_address);
        // The start address is filled asynchronously from the location, so the test waits for any
        // text before it picks the destination.
        Backend.waitFor("the location", () -> start.getText().length() > 0);
        activity.findViewById(R.id.tv_end_address).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent select = shadow.getNextStartedActivityForResult().intent;
        // Request code 1001 and these extras stand in for the destination picker's result;
        // "address" becomes the route's end, as asserted below.
        shadow.receiveResult(select, 1001, new Intent().putExtra("lat", Rides.UNIVERSITY[0]).putExtra("lng", Rides.UNIVERSITY[1])
                .putExtra("city", "深圳市").putExtra("cityCode", "0755").putExtra("district", "南山区").putExtra("address", "深圳大学"));
        activity.findViewById(R.id.tv_time).performClick();
        // Picks 8:30 in the time dialog that tv_time opened; the screen later shows it as "08:30".
        Rides.pick(8, 30);
        activity.findViewById(R.id.add_route_commit).performClick();
        // The first commit has no remark, so it only toasts and the activity stays open.
        assertEquals("请输入常用路线备注", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.tv_remark)).setText("上班");
        activity.findViewById(R.id.add_route_commit).performClick();
        // The activity finishing is the sign that the route was sent.
        Backend.waitFor("the route", activity::isFinishing);
        // Takes this user's first stored route; orElseThrow fails the test if nothing was saved.
        Ride.Route route = server.state.ride.routes.values().stream().filter(r -> r.uid == me.id).findFirst().orElseThrow();
        assertEquals("深圳大学", route.end);
        assertEquals("上班", route.label);
        assertEquals("08:30", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
    }

    /** In Beijing, tomorrow at this time, where no other test's drivers leave: three drivers along the route, the last a woman. */
    @Test
    public void routesAreListedOpenedSortedAndDeleted() {
        double[] station = {39.904500, 116.427100}, university = {39.986900, 116.305900};
        // The start time is the current epoch in seconds, and is_driver 0 stores this as a
        // passenger's route.
        Rides.call(me, "user/addcommonroute", "start_lat", station[0], "start_lon", station[1], "start", "北京站",
                "end_lat", university[0], "end_lon", university[1], "end", "北京大学", "start_time", System.currentTimeMillis() / 1000,
                "label", "上班", "is_driver", 0);
        User woman = null;
        // Each pass makes a new driver and trip along the same route; the assignment leaves woman
        // holding the last one.
        for (int i = 0; i < 3; i++) Rides.trip(woman = Rides.user(true), true, station, university, 3, 24);
        synchronized (server.state) {
            // Gender 0 marks her as the woman, the one the "女士优先" sort must put first.
            woman.gender = 0;
        }
        CommonRouteAty activity = Robolectric.buildActivity(CommonRouteAty.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_order);
        Backend.waitFor("the routes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Rides.row(list, R.id.route_tag, "上班").findViewById(R.id.ll_root).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchCommonDriverRouteAty.class.getName(), open.getComponent().getClassName());
        ActivityController<SearchCommonDriverRouteAty> search = Robolectric.buildActivity(SearchCommonDriverRouteAty.class, open).setup();
        // Index 1 of the date strip selects the day whose drivers the next wait expects.
        Drivers.tap(search.get().findViewById(R.id.rv_horizontal), 1);
        RecyclerView drivers = search.get().findViewById(R.id.rv_fellow);
        Backend.waitFor("tomorrow's drivers", () -> drivers.getAdapter() != null && drivers.getAdapter().getItemCount() == 3);
        search.get().findViewById(R.id.capacity_sort).performClick();
        // Option 6 of the sort popup is the one whose label, asserted next, is "女士优先".
        Drivers.tap(Drivers.popup().findViewById(R.id.rv_pop), 6);
        assertEquals("女士优先", ((TextView) search.get().findViewById(R.id.capacity_sort)).getText().toString());
        String first = woman.nickname;
        // Re-sorting is asynchronous, so the wait checks both that all three drivers remain and
        // that row 0 shows the woman's nickname.
        Backend.waitFor("the woman first", () -> drivers.getAdapter().getItemCount() == 3
                && first.equals(((TextView) Drivers.row(drivers, 0).findViewById(R.id.tv_name)).getText().toString()));
        search.pause().stop().destroy(); // it polls for drivers until it goes

        // The delete control is found by position: the second child of the first child of the
        // list's first row.
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        row.getChildAt(1).performClick();
        // The delete asks for confirmation first; its negative button is the one that deletes, as
        // the wait for zero rows shows.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Backend.waitFor("the delete", () -> list.getAdapter().getItemCount() == 0);
        assertFalse(server.state.ride.routes.values().stream().anyMatch(r -> r.uid == me.id));
    }

    @Test
    public void aRouteIsChangedAsPicked() {
        // Start time is 8:30 local time on a fixed day; the edit screen shows only the hour and
        // minute, and the stored value must come back unchanged.
        long eightThirty = java.time.LocalDate.of(2017, 1, 1).atTime(8, 30).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        Rides.call(me, "user/addcommonroute", "start_lat", Rides.CIVIC_CENTRE[0], "start_lon", Rides.CIVIC_CENTRE[1], "start", "市民中心",
                "end_lat", Rides.UNIVERSITY[0], "end_lon", Rides.UNIVERSITY[1], "end", "深圳大学", "start_time", eightThirty,
                "label", "上班", "is_driver", 0);
        CommonRouteAty routes = Robolectric.buildActivity(CommonRouteAty.class).setup().get();
        RecyclerView list = routes.findViewById(R.id.rv_order);
        Backend.waitFor("the route", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The row's route_update control starts AddCommonRouteAty with the route loaded, and that
        // intent is used to build the edit screen.
        Rides.row(list, R.id.route_tag, "上班").findViewById(R.id.route_update).performClick();
        AddCommonRouteAty activity = Robolectric.buildActivity(AddCommonRouteAty.class, shadowOf(routes).getNextStartedActivity()).setup().get();
        // The time is shown from the seeded route before the location has arrived.
        assertEquals("08:30", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        // The destination click starts the picker only once the location is ready, so it is
        // repeated until a started activity is recorded.
        Backend.waitFor("the location", () -> {
            activity.findViewById(R.id.tv_end_address).performClick();
            return shadowOf(activity).peekNextStartedActivityForResult() != null;
        });
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(select, 1001, new Intent().putExtra("lat", Rides.AIRPORT[0]).putExtra("lng", Rides.AIRPORT[1])
                .putExtra("city", "深圳市").putExtra("cityCode", "0755").putExtra("district", "宝安区").putExtra("address", "宝安机场"));
        ((EditText) activity.findViewById(R.id.tv_remark)).setText("出差");
        activity.findViewById(R.id.add_route_commit).performClick();
        Backend.waitFor("the change", activity::isFinishing);
        synchronized (server.state) {
            // The changed route is found by its new label; its start and start time must stay as
            // seeded while the end and its latitude follow the pick.
            Ride.Route route = server.state.ride.routes.values().stream().filter(r -> r.uid == me.id && r.label.equals("出差")).findFirst().orElseThrow();
            assertEquals("市民中心", route.start);
            assertEquals("宝安机场", route.end);
            assertEquals(Rides.AIRPORT[0], route.endLat, 1e-6);
            assertEquals(eightThirty, route.startTime);
        }
    }
}
