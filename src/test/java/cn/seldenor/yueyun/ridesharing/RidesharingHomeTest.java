/*
 * Hosts the car-pool fragment in a bare FragmentActivity and checks what it loads from the stub
 * server: the passenger's published trip and common route, the slogan, the banner page and the
 * referral share. Data is created through Rides.call before the fragment is added, so its first
 * loads see it. commitNow adds the fragment synchronously, so its views can be found straight
 * after.
 */
package cn.seldenor.yueyun.ridesharing;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingFragment;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The car-pool hub as the home screen hosts it: the passenger's home with its banner, trips and routes. */
@RunWith(RobolectricTestRunner.class)
public class RidesharingHomeTest {

    @Test
    public void thePassengerHomeShowsMyTripsAndRoutes() {
        User me = Backend.signedIn();
        // One seat, leaving in an hour, and its origin text is "起点" plus the latitude, which the
        // row check below matches.
        int trip = Rides.trip(me, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1, 1);
        // is_driver 0 saves this as a passenger's route, and the route list must end up holding
        // exactly this one.
        Rides.call(me, "user/addcommonroute", "start_lat", Rides.CIVIC_CENTRE[0], "start_lon", Rides.CIVIC_CENTRE[1], "start", "市民中心",
                "end_lat", Rides.UNIVERSITY[0], "end_lon", Rides.UNIVERSITY[1], "end", "深圳大学", "start_time", 1483230600L,
                "label", "上班", "is_driver", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RidesharingFragment()).commitNow();
        RecyclerView trips = host.findViewById(R.id.rv_published_schedule);
        RecyclerView routes = host.findViewById(R.id.rv_common_route);
        TextView slogan = host.findViewById(R.id.ridesharing_slogan);
        // The lists and the slogan fill in from server replies, so the test waits for one trip,
        // one route and a non-empty slogan together.
        Backend.waitFor("the home's lists and slogan", () -> trips.getAdapter() != null && trips.getAdapter().getItemCount() == 1
                && routes.getAdapter() != null && routes.getAdapter().getItemCount() == 1 && slogan.length() > 0);
        assertEquals("顺路同行，分摊车费", slogan.getText().toString());
        // -1 is the default for a missing key, so reading 0 shows that the fragment stored the
        // passenger role.
        assertEquals(0, SPUtils.get(host, "is_driver", -1));
        // RecyclerView creates child views only on layout, so it is measured and laid out before
        // getChildAt(0).
        trips.measure(0, 0);
        trips.layout(0, 0, 1000, 1000);
        assertEquals("起点" + Rides.CIVIC_CENTRE[0], ((TextView) trips.getChildAt(0).findViewById(R.id.route_startaddress)).getText().toString());
        trips.getChildAt(0).performClick();
        assertEquals(WaitAcceptOrderActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Tapping the express-bus entry switches the stored role from 0 to 1.
        host.findViewById(R.id.main_expressbus).performClick();
        assertEquals(1, SPUtils.get(host, "is_driver", -1));
    }

    @Test
    public void theBannerOpensItsPageAndTheReferralIsShared() {
        Backend.signedIn();
        // Maps a banner image path to its target URL on the stub server, and the page opened from
        // the banner must carry that URL as its url extra.
        Backend.server().state.ride.bannerPages.put("ride/passenger.png", "https://ride.example/spring");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RidesharingFragment()).commitNow();
        assertEquals("https://ride.example/spring", Rides.bannerPage(host).getStringExtra("url"));

        host.findViewById(R.id.ridesharing_tjyj).performClick();
        // No share target exists under the test runtime, so the expected outcome is the failure
        // toast.
        Backend.waitFor("the share, which isn't available here", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
