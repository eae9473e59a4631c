/*
 * Robolectric tests host DriverFragment in a bare FragmentActivity, as the car-pooling hub hosts
 * it, and check what it shows and which screens it starts for each certification state. Each test
 * first prepares the user on the stub server and then calls open, so the fragment reads that state
 * when it is created. Where a test edits the server's user directly, it also copies that user into
 * App.setUser through a Gson round trip, so the app's cached user matches. Started activities are
 * read from the host's shadow, and asynchronous loads are awaited with Backend.waitFor.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.seldenor.qunar.client.base.App;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthNextAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.NearbyPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeDriverActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.ReauthenticationAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.fragment.DriverFragment;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver tab of car-pooling, hosted as the car-pooling hub hosts it: certification state, trips, routes, nearby passengers, slogan, share. */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeTest {
    private StubServer server;
    /**
     * Bare host activity; the fragment is added to it only by open.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        server = Backend.server();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void open() {
        // commitNow adds the fragment synchronously, so its views can be looked up right after
        // this call.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DriverFragment()).commitNow();
    }

    @Test
    public void aCertifiedDriverSeesTripsRoutesAndNearbyPassengers() {
        User me = Drivers.certified();
        Drivers.nextDay();
        int trip = Drivers.trip(me, true, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 3);
        // A driver's route (is_driver 1) that starts eight hours after the given epoch second; it
        // is the one row the route list should show.
        Rides.call(me, "user/addcommonroute", "start_lat", Rides.CIVIC_CENTRE[0], "start_lon", Rides.CIVIC_CENTRE[1], "start", "市民中心",
                "end_lat", Rides.UNIVERSITY[0], "end_lon", Rides.UNIVERSITY[1], "end", "深圳大学", "start_time", 1483228800L + 8 * 3600,
                "label", "上班", "is_driver", 1);
        open();
        RecyclerView trips = host.findViewById(R.id.rv_published_schedule), routes = host.findViewById(R.id.rv_common_route);
        // Both lists load asynchronously; the wait passes only once each holds exactly one row.
        Backend.waitFor("my trip and route", () -> trips.getAdapter() != null && trips.getAdapter().getItemCount() == 1
                && routes.getAdapter() != null && routes.getAdapter().getItemCount() == 1);
        // A certified driver sees the nearby-passenger and local-publish entries, and not the
        // certification prompt.
        assertTrue(host.findViewById(R.id.local_passenger).isShown() && host.findViewById(R.id.ridesharing_local).isShown());
        assertFalse(host.findViewById(R.id.driver_renzheng).isShown());
        Drivers.tap(trips, 0);
        Intent along = shadowOf(host).getNextStartedActivity();
        assertEquals(PassingPassengerAty.class.getName(), along.getComponent().getClassName());
        // The trip row passes its trip as a serialized StrokeBean whose stroke id must match the
        // one created above.
        assertEquals(trip, ((StrokeBean) along.getSerializableExtra("StrokeBean")).getStroke_id());
        Drivers.tap(routes, 0);
        assertEquals(SearchCommonRouteAty.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The nearby-passenger click starts nothing until the server's time has arrived, so it is
        // repeated until an activity is recorded.
        Backend.waitFor("the server's time", () -> {
            host.findViewById(R.id.local_passenger).performClick();
            return shadowOf(host).peekNextStartedActivity() != null;
        });
        Intent nearby = shadowOf(host).getNextStartedActivity();
        assertEquals(NearbyPassengerAty.class.getName(), nearby.getComponent().getClassName());
        // The nearby-passenger screen is opened with type 1.
        assertEquals(1, nearby.getIntExtra("type", 0));
        Backend.waitFor("the slogan", () -> "顺路带人，分摊油费".contentEquals(((TextView) host.findViewById(R.id.ridesharing_slogan)).getText()));
        host.findViewById(R.id.ridesharing_tjyj).performClick();
        // Sharing cannot work in this environment, so a "分享失败" toast is the expected result.
        Backend.waitFor("the share, which isn't available here", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theHomePublishesLocalAndCrossCityTripsAndItsBannerOpensItsPage() {
        Drivers.certified();
        synchronized (server.state) {
            // The server's banner map ties this image path to the page the banner must open.
            server.state.ride.bannerPages.put("ride/driver.png", "https://ride.example/drive");
        }
        open();
        int mode = 1;
        // The local button comes first and the cross-city one second, so the picker modes expected
        // are 1 and then 2.
        for (int button : new int[]{R.id.ridesharing_local, R.id.ridesharing_trans_regional}) {
            host.findViewById(button).performClick();
            Intent publish = shadowOf(host).getNextStartedActivity();
            assertEquals(PublishStrokeDriverActivity.class.getName(), publish.getComponent().getClassName());
            PublishStrokeDriverActivity screen = Robolectric.buildActivity(PublishStrokeDriverActivity.class, publish).setup().get();
            TextView start = screen.findViewById(R.id.tv_start_address);
            // The publish screen fills its start address from the location; the test waits until
            // it begins with "深圳市".
            Backend.waitFor("the location", () -> start.getText().toString().startsWith("深圳市"));
            screen.findViewById(R.id.tv_end_address).performClick();
            // mode++ checks the current value and then raises it, so the first pass expects 1 and
            // the second 2.
            assertEquals(mode++, shadowOf(screen).getNextStartedActivityForResult().intent.getIntExtra("mode", 0));
        }
        assertEquals("https://ride.example/drive", Rides.bannerPage(host).getStringExtra("url"));
    }

    @Test
    public void someoneNotYetCertifiedIsAskedTo() {
        // Signed in without any certification, so the fragment shows only the prompt.
        Backend.signedIn();
        open();
        assertTrue(host.findViewById(R.id.driver_renzheng).isShown());
        assertFalse(host.findViewById(R.id.local_passenger).isShown() || host.findViewById(R.id.ridesharing_local).isShown());
        host.findViewById(R.id.driver_renzheng).performClick();
        Intent certify = shadowOf(host).getNextStartedActivity();
        assertEquals(DriverAuthAty.class.getName(), certify.getComponent().getClassName());
        // The certification screen is told it was opened from the driver tab.
        assertEquals("driverfragment", certify.getStringExtra("from"));
    }

    @Test
    public void someoneWhoSentOnlyTheLicenceIsAskedForTheCar() {
        User me = Backend.signedIn();
        synchronized (server.state) {
            // certify_one of 0 means the licence has been sent, so the prompt leads to the car
            // step instead of the licence.
            me.certify_one = 0;
        }
        // The Gson round trip copies the edited server user into the app's user type, so the
        // fragment sees certify_one as 0.
        App.setUser(new Gson().fromJson(new Gson().toJson(me), UserEntry.DataBean.UserBean.class));
        open();
        host.findViewById(R.id.driver_renzheng).performClick();
        Intent car = shadowOf(host).getNextStartedActivity();
        assertEquals(DriverAuthNextAty.class.getName(), car.getComponent().getClassName());
        assertEquals("driverfragment", car.getStringExtra("from"));
    }

    @Test
    public void aDriverUnderReviewSeesTheProgress() {
        User me = Backend.signedIn();
        synchronized (server.state) {
            // Licence and permit maps with state 0, together with both certify flags at 0,
            // describe a driver whose certification is still under review.
            Map<String, Object> licence = new LinkedHashMap<>(Map.of("state", 0, "certify_id", 7, "real_name", "张三", "driving_license_number", "11010519491231002X"));
            server.state.ride.licences.put(me.id, licence);
            server.state.ride.permits.put(me.id, new LinkedHashMap<>(Map.of("state", 0, "licence_plate", "粤B12345", "owner_name", "张三")));
            me.certify_one = me.certify_two = 0;
        }
        App.setUser(new Gson().fromJson(new Gson().toJson(me), UserEntry.DataBean.UserBean.class));
        open();
        TextView progress = host.findViewById(R.id.auth_nopass);
        assertEquals("查看进度", progress.getText().toString());
        progress.performClick();
        // The progress screen opens only after the certification has been fetched from the server.
        Backend.waitFor("the certification", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent status = shadowOf(host).getNextStartedActivity();
        assertEquals(ReauthenticationAty.class.getName(), status.getComponent().getClassName());
        ReauthenticationAty screen = Robolectric.buildActivity(ReauthenticationAty.class, status).setup().get();
        assertEquals("认证正在审核中，请耐心等待！", ((TextView) screen.findViewById(R.id.tv_auth_title)).getText().toString());
        // The review screen shows the plate from the permit stored above.
        assertEquals("粤B12345", ((TextView) screen.findViewById(R.id.license_plate_number)).getText().toString());
    }
}
