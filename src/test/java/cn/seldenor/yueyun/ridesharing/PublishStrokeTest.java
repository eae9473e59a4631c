package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The passenger publishes a trip: start from the location, destination picked, times, seats, price. */
@RunWith(RobolectricTestRunner.class)
public class PublishStrokeTest {
    private StubServer server;
    private User me;
    private PublishStrokeActivity activity;

    @Before
    public void setUp() {
        server = Backend.server();
        me = Backend.signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishStrokeActivity.class).putExtra("type", 1);
        activity = Robolectric.buildActivity(PublishStrokeActivity.class, intent).setup().get();
        TextView start = activity.findViewById(R.id.tv_start_address);
        Backend.waitFor("the location", () -> start.getText().toString().startsWith("深圳市"));
        activity.findViewById(R.id.tv_end_address).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent select = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SelectAddressActivity.class.getName(), select.getComponent().getClassName());
        shadow.receiveResult(select, 1001, new Intent().putExtra("lat", Rides.UNIVERSITY[0]).putExtra("lng", Rides.UNIVERSITY[1])
                .putExtra("city", "深圳市").putExtra("cityCode", "0755").putExtra("district", "南山区").putExtra("address", "深圳大学"));
    }

    @Test
    public void aPublishedTripWaitsForDrivers() {
        Rides.pick(1, 0, 0);
        Rides.pick(1, 0, 0);
        Rides.pick(1);
        TextView pooled = activity.findViewById(R.id.tv_carpool);
        Backend.waitFor("the price", () -> pooled.getText().toString().contains("元"));
        activity.findViewById(R.id.tv_publish_stroke).performClick();
        Backend.waitFor("the publish", activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaitAcceptOrderActivity.class.getName(), next.getComponent().getClassName());
        Ride.Stroke trip;
        synchronized (server.state) {
            trip = server.state.ride.strokes.values().stream().filter(t -> t.uid == me.id).findFirst().orElseThrow();
        }
        assertEquals("深圳大学", trip.destination);
        assertEquals(2, trip.seatNum);
        assertEquals(1, trip.isPooling);
        assertTrue(pooled.getText().toString().contains(String.format("%.2f", trip.price)));
    }

    @Test
    public void theLatestTimeCannotBeBeforeTheEarliest() {
        Rides.pick(1, 0, 0);
        assertTrue(Rides.pick(0, 0, 0).isShowing());
        assertEquals("最晚出发时间不能早于最早出发时间", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_publish_stroke).performClick();
        assertEquals(activity.getString(R.string.please_select_latest_set_out_time), ShadowToast.getTextOfLatestToast());
    }
}
