/*
 * Hosts DrivingFragment the way the home screen does and drives it against the stub server,
 * waiting first until the start address is filled in from the location lookup. The first test
 * feeds in a destination and checks that the estimate equals Fare.of(4) at the fragment's
 * distance. It then follows the estimate into its detail screen and calls a driver, checking the
 * order the server created. The second test places and moves drivers on the server and advances
 * the main looper by the 5 s poll interval. It reads the fragment's private nearByMarker list by
 * reflection to see which drivers are shown.
 */
package cn.seldenor.yunda.driving;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import cn.seldenor.yunda.driving.mode.bean.nearinfo;
import cn.seldenor.yunda.driving.ui.activity.OrderDetailActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment;
import server.Driver;
import server.Fare;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking map of the designated driver, in a plain host activity as the home screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class DrivingBookingTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = Backend.server();
    }

    /**
     * Set by open() for each test and torn down in close(), so no fragment outlives its test.
     */
    private DrivingFragment fragment;
    private FragmentActivity host;
    private ActivityController<FragmentActivity> controller;

    /** The fragment leaves the shared nearby search and its polling when it goes. */
    @After
    public void close() {
        // The null check covers a test that failed before open() ran; destroying the host stops
        // the fragment's polling.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        fragment = new DrivingFragment();
        // Both callbacks are no-ops: the address and passenger screens are never opened here, and
        // the destination is handed straight to getResultData instead.
        fragment.setOnItemSelect(new DrivingFragment.StartSelectInterface() {
            @Override
            public void selectAddress(Context context, int inFlag, String city, int requestCode) {
            }

            @Override
            public void getPassengersInfos(int requestCode) {
            }
        });
        // commitNow attaches the fragment at once, so its view exists before waitFor starts
        // reading it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The start text stays empty until the location and address answers arrive, and every
        // later step depends on it.
        Backend.waitFor("the start point", () -> !text(R.id.drvingtv_start).isEmpty());
    }

    private String text(int id) {
        // Valid only after open(); before that, fragment is null.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<nearinfo> nearby() {
        try {
            // The field is found by name, so renaming it in DrivingFragment turns this into an
            // AssertionError.
            Field field = DrivingFragment.class.getDeclaredField("nearByMarker");
            field.setAccessible(true);
            return (List<nearinfo>) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void locatesPricesAndCallsADriver() {
        User user = Backend.signedIn();
        open();
        assertEquals("深圳市民中心", text(R.id.drvingtv_start));

        // the destination comes back from the address screen as the home screen hands it on
        fragment.getResultData("深圳市", "0755", "深圳北站", "22.6094", "114.029", 3);
        // The price panel becomes visible only when the estimate answer has been applied.
        Backend.waitFor("the estimate", () -> fragment.getView().findViewById(R.id.ll_price_infos).getVisibility() == View.VISIBLE);
        // The distance is cut to an int before pricing, so 12.7 becomes 12. Locale.ROOT keeps the
        // decimal point a '.', giving for example "38.50".
        String price = String.format(java.util.Locale.ROOT, "%.2f", Fare.of(4).price((int) fragment.getDistance()));
        assertEquals(price, text(R.id.tx_price));

        // how the estimate is made up
        fragment.getView().findViewById(R.id.lookdetail).performClick();
        // The detail screen is built from the very intent the fragment started, so it queries the
        // same estimate.
        Intent detail = shadowOf(host).getNextStartedActivity();
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        Backend.waitFor("the estimate's detail", () -> d.findViewById(R.id.ll_detail).getVisibility() == View.VISIBLE);
        assertEquals(price, ((TextView) d.findViewById(R.id.tx_price)).getText().toString());
        assertEquals("起步价(5.0公里)", ((TextView) d.findViewById(R.id.start_mileage)).getText().toString());

        fragment.getView().findViewById(R.id.callcar).performClick();
        ShadowActivity.IntentForResult started = waitForStart();
        Intent intent = started.intent;
        assertEquals(WaitDrivingActivity.class.getName(), intent.getComponent().getClassName());
        // 11 is the request code the fragment uses for the waiting screen; waitForStart below also
        // keys on it.
        assertEquals(11, started.requestCode);
        Order order;
        synchronized (server.state) {
            // The order is looked up on the server by the id the fragment put into the intent.
            order = server.state.order(intent.getIntExtra("order_id", 0));
        }
        assertEquals(user.id, order.uid);
        assertEquals(4, order.serviceType);
        assertEquals("深圳市民中心", order.originAddress);
        assertEquals("深圳北站", order.destAddress);
        // The delta of 1e-9 allows only rounding error between the destination given at
        // getResultData and the extra.
        assertEquals(22.6094, intent.getDoubleExtra("endLat", 0), 1e-9);
        // the map is back at picking an address for the next order
        assertEquals("到哪里去", text(R.id.drvingtv_end));
    }

    private ShadowActivity.IntentForResult waitForStart() {
        ShadowActivity shadow = shadowOf(host);
        // A one-element array, so the lambda can hand back the intent it pulled off the queue.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // the estimate's detail, opened from the fragment, may stand before it
        Backend.waitFor("the waiting screen", () -> (started[0] = shadow.getNextStartedActivityForResult()) != null && started[0].requestCode == 11);
        return started[0];
    }

    @Test
    public void showsNearbyDesignatedDriversOnly() {
        Driver a, b;
        synchronized (server.state) {
            // no idle designated drivers left from other tests
            server.state.drivers.values().removeIf(d -> d.serviceType == 4 && d.orderId == 0);
            // The second driver is of type 12, so with the filter by service type only one driver
            // should appear.
            a = server.driver.place(4, 22.5440, 114.0590);
            server.driver.place(12, 22.5435, 114.0585);
        }
        open();
        Backend.waitFor("a driver", () -> nearby().size() == 1);
        // the next poll, 5 s on, finds the same one moved, and a new one farther off
        synchronized (server.state) {
            server.driver.move(a, 22.5442, 114.0592);
            b = server.driver.place(4, 22.5500, 114.0650);
        }
        // Moves the looper clock past the fragment's 5 s polling delay so the next nearby search
        // is sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Backend.waitFor("two drivers", () -> nearby().size() == 2);
        // Index 0 is still driver a, now at its moved latitude: an existing entry is updated
        // rather than added again.
        assertEquals(22.5442, nearby().get(0).getLat(), 1e-9);
        // one drives off beyond 3 km: it fades out and leaves the list
        synchronized (server.state) {
            server.driver.move(b, 22.62, 114.0);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Backend.waitFor("one driver", () -> nearby().size() == 1);
        // Entries are keyed by the driver's uid with the service type appended after a dash.
        assertEquals(a.driver_uid + "-4", nearby().get(0).getUser_id());
    }
}
