/*
 * Robolectric tests of the driver's trip form. fillIn opens the form with type 1 and waits for the
 * start address from the location. It answers the destination picker with UNIVERSITY as result
 * 1001, makes two picks with Rides.pick, and taps publish. With a certified driver, the trip is
 * stored and the screen moves on to the passengers along it. With a signed-in user who has no car,
 * the server refuses with a toast and the form stays open.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeDriverActivity;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The driver publishes a trip: from where the phone is to a picked place, a time and the free seats. */
@RunWith(RobolectricTestRunner.class)
public class PublishStrokeDriverTest {

    /** The trip's form filled in: the destination picked, a time the day after tomorrow, three seats; the screen. */
    private static PublishStrokeDriverActivity fillIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishStrokeDriverActivity.class).putExtra("type", 1);
        PublishStrokeDriverActivity screen = Robolectric.buildActivity(PublishStrokeDriverActivity.class, intent).setup().get();
        TextView start = screen.findViewById(R.id.tv_start_address);
        // The location fills in the start address asynchronously, so the form waits for the city
        // prefix 深圳市 before going on.
        Backend.waitFor("the location", () -> start.getText().toString().startsWith("深圳市"));
        screen.findViewById(R.id.tv_end_address).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // The destination picker is started for a result. Instead of running it, the test hands
        // the picked place back to the form with request code 1001.
        Intent select = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(select, 1001, new Intent().putExtra("lat", Rides.UNIVERSITY[0]).putExtra("lng", Rides.UNIVERSITY[1])
                .putExtra("city", "深圳市").putExtra("cityCode", "0755").putExtra("district", "南山区").putExtra("address", "深圳大学"));
        Rides.pick(2, 0, 0);
        Rides.pick(2);
        screen.findViewById(R.id.tv_publish_stroke).performClick();
        return screen;
    }

    @Test
    public void aPublishedTripLooksForPassengersAlongIt() {
        // The server and the certified driver must exist before fillIn, because publishing goes to
        // that server as that user.
        StubServer server = Backend.server();
        User me = Drivers.certified();
        PublishStrokeDriverActivity screen = fillIn();
        Backend.waitFor("the publish", screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // After publishing, the form finishes and opens the list of passengers along the new trip,
        // passing the trip as a StrokeBean.
        assertEquals(PassingPassengerAty.class.getName(), next.getComponent().getClassName());
        Ride.Stroke trip;
        synchronized (server.state) {
            // The trip is the first stroke of this user in the stub state. orElseThrow fails the
            // test if none was stored.
            trip = server.state.ride.strokes.values().stream().filter(t -> t.uid == me.id).findFirst().orElseThrow();
        }
        assertEquals(trip.id, ((StrokeBean) next.getSerializableExtra("StrokeBean")).getStroke_id());
        assertEquals(1, trip.isDriver);
        assertEquals(3, trip.seatNum);
        assertEquals("深圳大学", trip.destination);
        // The start and the destination are both in 深圳市, so the trip is not marked as
        // transregional.
        assertEquals(0, trip.isTransregional);
    }

    @Test
    public void withoutACarNoTripIsPublished() {
        // The user here is only signed in, not made a driver with a car, so the publish is
        // refused.
        Backend.server();
        Backend.signedIn();
        PublishStrokeDriverActivity screen = fillIn();
        Backend.waitFor("the refusal", () -> "没有您驾驶的车辆".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
