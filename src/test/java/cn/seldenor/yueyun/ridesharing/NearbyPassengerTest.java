/*
 * Robolectric tests of the driver's nearby-passenger screen, placed in Beijing so that their trips
 * don't show up in other tests. publishTrips runs once for the class and publishes three passenger
 * trips from Beijing points. setUp signs in a certified driver and stores a position at the
 * station, plus city code 010, through SPUtils. open builds the screen with a list type and the
 * current time in seconds, and waits until the expected number of rows arrives. One test narrows
 * the list to a district and takes that passenger onto a new trip. The other test lists only the
 * passenger who leaves the city.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.seldenor.yueyun.ridesharing.ui.activity.NearbyPassengerAty;
import server.Order;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The passengers near the driver (in Beijing, where no other test travels): of the city, of a district, cross-city; one taken. */
@RunWith(RobolectricTestRunner.class)
public class NearbyPassengerTest {
    /**
     * Each point is a latitude, longitude pair. CANTON_TOWER lies outside Beijing and gives the
     * cross-city trip.
     */
    private static final double[] STATION = {39.904500, 116.427100}, UNIVERSITY = {39.986900, 116.305900},
            TRADE_CENTRE = {39.909000, 116.459000}, AIRPORT = {40.079900, 116.603100}, CANTON_TOWER = {23.106500, 113.324500};
    private static StubServer server;
    private static User toUniversity, toCanton;
    /**
     * The id that Drivers.trip returned for the trip to UNIVERSITY, matched later against the new
     * order's ck_stroke_id.
     */
    private static int universityTrip;
    private User me;

    /**
     * Runs once before the first test. The trips belong to fresh users, so they don't depend on
     * the driver signed in by setUp.
     */
    @BeforeClass
    public static void publishTrips() {
        server = Backend.server();
        toUniversity = Rides.user(false);
        universityTrip = Drivers.trip(toUniversity, false, STATION, UNIVERSITY, 2);
        Drivers.trip(Rides.user(false), false, TRADE_CENTRE, AIRPORT, 1);
        toCanton = Rides.user(false);
        Drivers.trip(toCanton, false, STATION, CANTON_TOWER, 1);
    }

    @Before
    public void setUp() {
        me = Drivers.certified();
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "lat", String.valueOf(STATION[0]));
        SPUtils.put(app, "lon", String.valueOf(STATION[1]));
        SPUtils.put(app, "citycode", "010");
    }

    /**
     * type chooses the list the screen shows (1 and 2 in these tests), and count is the number of
     * rows to wait for. The time extra is given in seconds.
     */
    private NearbyPassengerAty open(int type, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyPassengerAty.class).putExtra("type", type)
                .putExtra("time", System.currentTimeMillis() / 1000);
        NearbyPassengerAty screen = Robolectric.buildActivity(NearbyPassengerAty.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_fellow);
        Backend.waitFor("the passengers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return screen;
    }

    @Test
    public void aPassengerOfTheCityGoingToADistrictIsTakenOnANewTrip() {
        // Type 1 lists the two trips that stay in Beijing, and leaves out the one to CANTON_TOWER.
        NearbyPassengerAty screen = open(1, 2);
        // The district options arrive later, so the test polls the screen's private optionsItems
        // field by reflection until it holds entries.
        Backend.waitFor("the districts", () -> !ReflectionHelpers.<List<?>>getField(screen, "optionsItems").isEmpty());
        screen.findViewById(R.id.different_city_destination).performClick();
        // Row 2 of the district popup sets the label to 海淀区 and narrows the list to toUniversity's
        // trip alone.
        Drivers.tap(Drivers.popup().findViewById(R.id.rv_pop), 2);
        assertEquals("海淀区", ((TextView) screen.findViewById(R.id.different_city_destination)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.rv_fellow);
        Backend.waitFor("the district's passengers", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(toUniversity.nickname, ((TextView) Drivers.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        // The row's jjjj view starts the next screen, marked from=nearby.
        Drivers.row(list, 0).findViewById(R.id.jjjj).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("nearby", open.getStringExtra("from"));

        // The driver's new stroke. Its first order points through ck_stroke_id to the passenger's
        // trip and is accepted, which shows the passenger was taken onto it.
        Ride.Stroke mine = Drivers.takeOnNewTrip(open, 2);
        synchronized (server.state) {
            assertEquals(me.id, mine.uid);
            assertEquals(3, mine.seatNum);
            assertEquals(universityTrip, server.state.orders.get(mine.orders.get(0)).extra.get("ck_stroke_id"));
            assertEquals(Order.ACCEPTED, server.state.orders.get(mine.orders.get(0)).status);
        }
    }

    @Test
    public void crossCityPassengersLeaveTheCity() {
        // Type 2 shows a single row, the passenger bound for CANTON_TOWER.
        NearbyPassengerAty screen = open(2, 1);
        assertEquals(toCanton.nickname, ((TextView) Drivers.row(screen.findViewById(R.id.rv_fellow), 0).findViewById(R.id.tv_name)).getText().toString());
    }
}
