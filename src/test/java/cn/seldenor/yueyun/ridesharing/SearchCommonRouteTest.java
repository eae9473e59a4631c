/*
 * Checks the screen that lists passengers along a driver's common route, day by day. The certified
 * driver saves a Guangzhou route, and a fellow user publishes a trip on it for tomorrow at 10:30.
 * The route is read back from the server's route list and handed to the screen as its routeBean
 * extra. Today's list is empty, and tapping the second day in the horizontal strip shows the
 * passenger. Inviting opens a take flow, and the server state then confirms the driver trip it
 * made.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;

import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The passengers along a common route of the driver's (in Guangzhou, where no other test travels), by day; one taken. */
@RunWith(RobolectricTestRunner.class)
public class SearchCommonRouteTest {
    /**
     * Endpoints shared by the saved route and by the passenger's trip.
     */
    private static final double[] TOWER = {23.106500, 113.324500}, AIRPORT = {23.392400, 113.298800};

    @Test
    public void tomorrowsPassengerAlongMyRouteIsTaken() {
        StubServer server = Backend.server();
        User me = Drivers.certified(), passenger = Rides.user(false);
        ZoneId zone = ZoneId.systemDefault();
        // The route starts at 10:00 local time, and the passenger's trip below leaves half an hour
        // later on the next day.
        Rides.call(me, "user/addcommonroute", "start_lat", TOWER[0], "start_lon", TOWER[1], "start", "广州塔", "end_lat", AIRPORT[0],
                "end_lon", AIRPORT[1], "end", "白云机场", "start_time", LocalDate.of(2017, 1, 1).atTime(10, 0).atZone(zone).toEpochSecond(),
                "label", "送机", "is_driver", 1);
        // Tomorrow at 10:30 in the same zone, so today's tab finds nothing and the next day's tab
        // finds this trip; latest_time allows 1800 s more.
        long start = LocalDate.now().plusDays(1).atTime(10, 30).atZone(zone).toEpochSecond();
        int trip = Rides.call(passenger, "stroke/publishstroke", "origin", "广州塔", "origin_city", "广州市", "origin_citycode", "020",
                "origin_district", "海珠区", "origin_lat", TOWER[0], "origin_lon", TOWER[1], "destination", "广州白云国际机场", "destination_city", "广州市",
                "destination_citycode", "020", "destination_district", "白云区", "destination_lat", AIRPORT[0], "destination_lon", AIRPORT[1],
                "start_time", start, "latest_time", start + 1800, "seat_num", 1, "is_pooling", 0, "price", "80.00").get("stroke_id").getAsInt();
        // Reads the saved route back as the app's list would (first page), so the bean the screen
        // gets carries the server's own fields.
        JsonElement route = Rides.call(me, "user/commonroutelist", "is_driver", 1, "by_no", 1).getAsJsonArray("route").get(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCommonRouteAty.class)
                .putExtra("routeBean", new Gson().fromJson(route, CommonrouteBean.DataBean.RouteBean.class));
        SearchCommonRouteAty screen = Robolectric.buildActivity(SearchCommonRouteAty.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_fellow);
        Backend.waitFor("today's passengers", () -> list.getAdapter() != null);
        // Today's tab loads first and is empty because the passenger's trip is tomorrow.
        assertEquals(0, list.getAdapter().getItemCount());
        // Entry 1 of the day strip, which the next wait treats as tomorrow.
        Drivers.tap(screen.findViewById(R.id.rv_horizontal), 1);
        Backend.waitFor("tomorrow's passengers", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(passenger.nickname, ((TextView) Drivers.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        Drivers.row(list, 0).findViewById(R.id.tv_invite).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The invite passes from=search on to the next screen.
        assertEquals("search", open.getStringExtra("from"));

        Ride.Stroke mine = Drivers.takeOnNewTrip(open, 1);
        // The driver's new trip must belong to the driver, offer two seats and start when the
        // passenger's does, and the passenger's trip must now be taken.
        synchronized (server.state) {
            assertEquals(me.id, mine.uid);
            assertEquals(2, mine.seatNum);
            assertEquals(start, mine.startTime);
            assertEquals(Ride.TAKEN, server.state.ride.strokes.get(trip).status);
        }
    }
}
