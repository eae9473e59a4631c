package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

/** Waiting for a driver: the drivers whose trips pass the passenger's, the tip, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class WaitAcceptOrderTest {
    private StubServer server;
    private User driver;
    private int driverTrip, trip;
    private WaitAcceptOrderActivity activity;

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
        activity = Robolectric.buildActivity(WaitAcceptOrderActivity.class, intent).setup().get();
    }

    @Test
    public void passingDriversAreListedAndOneCanBeInvited() {
        RecyclerView list = activity.findViewById(R.id.rv_driver);
        Backend.waitFor("the driver", () -> list.getAdapter() != null && Rides.row(list, R.id.tv_name, driver.nickname) != null);
        View row = Rides.row(list, R.id.tv_name, driver.nickname);
        row.findViewById(R.id.tv_invite).performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteDriverActivity.class.getName(), invite.getComponent().getClassName());
    }

    @Test
    public void theTipIsRaised() {
        activity.findViewById(R.id.ll_stroke_tip).performClick();
        Rides.popup(R.id.tv_tip_10).performClick();
        Rides.popup(R.id.tv_confirm).performClick();
        TextView tip = activity.findViewById(R.id.tv_stroke_tip);
        Backend.waitFor("the tip", () -> tip.getText().toString().equals("10元"));
        assertEquals("40.00", ((TextView) activity.findViewById(R.id.tv_stroke_price)).getText().toString());
        assertEquals(10, server.state.ride.strokes.get(trip).thankFee, 0);
    }

    @Test
    public void anOpenTripIsCancelledButATakenOneIsNot() {
        Rides.take(driver, driverTrip, trip);
        activity.findViewById(R.id.ll_stroke_cancel).performClick();
        Rides.popup(R.id.tv_cancel_stroke).performClick();
        Backend.waitFor("the refusal", () -> "行程状态不符合".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(Ride.TAKEN, server.state.ride.strokes.get(trip).status);

        User me = server.state.users.get(server.state.ride.strokes.get(trip).uid);
        int open = Rides.trip(me, false, Rides.UNIVERSITY, Rides.AIRPORT, 1, 24);
        StrokeBean stroke = new StrokeBean();
        stroke.setStroke_id(open);
        stroke.setPrice("30.00");
        WaitAcceptOrderActivity other = Robolectric.buildActivity(WaitAcceptOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaitAcceptOrderActivity.class).putExtra("strokeInfo", stroke)).setup().get();
        other.findViewById(R.id.ll_stroke_cancel).performClick();
        Rides.popup(R.id.tv_cancel_stroke).performClick();
        Backend.waitFor("the cancel", other::isFinishing);
        assertEquals(Ride.CANCELLED, server.state.ride.strokes.get(open).status);
    }
}
