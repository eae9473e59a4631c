/*
 * Robolectric tests of the passenger's trip form against the stub server. setUp signs the
 * passenger in. openAndPickTheDestination opens the form into the activity field, waits for the
 * start address, and returns UNIVERSITY from the address picker. publishFrom continues from
 * another screen that starts the form, either a waiting trip or a saved route. It destroys that
 * screen, picks times and seats, turns pooling off, and publishes. The tests check a published
 * trip's fields, the rule that the latest time can't come before the earliest, changing a waiting
 * trip in place, publishing from a saved route, and booking for a contact from the address book.
 */
package cn.seldenor.yueyun.ridesharing;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.google.gson.Gson;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.qunar.client.ui.activity.EmergencyContactTest;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.CallForOtherPersonActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The passenger publishes a trip: start from the location, destination picked, times, seats, price; or from a saved route; or changes a waiting one. */
@RunWith(RobolectricTestRunner.class)
public class PublishStrokeTest {
    private StubServer server;
    private User me;
    /**
     * The form under test. openAndPickTheDestination or publishFrom sets it, and the tests read it
     * afterward.
     */
    private PublishStrokeActivity activity;

    @Before
    public void setUp() {
        server = Backend.server();
        me = Backend.signedIn();
    }

    private void openAndPickTheDestination() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishStrokeActivity.class).putExtra("type", 1);
        activity = Robolectric.buildActivity(PublishStrokeActivity.class, intent).setup().get();
        TextView start = activity.findViewById(R.id.tv_start_address);
        // The location fills in the start address asynchronously, so the picker is opened only
        // after the prefix 深圳市 appears.
        Backend.waitFor("the location", () -> start.getText().toString().startsWith("深圳市"));
        activity.findViewById(R.id.tv_end_address).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent select = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SelectAddressActivity.class.getName(), select.getComponent().getClassName());
        // Request code 1001 delivers the place as if it came back from SelectAddressActivity.
        shadow.receiveResult(select, 1001, new Intent().putExtra("lat", Rides.UNIVERSITY[0]).putExtra("lng", Rides.UNIVERSITY[1])
                .putExtra("city", "深圳市").putExtra("cityCode", "0755").putExtra("district", "南山区").putExtra("address", "深圳大学"));
    }

    @Test
    public void aPublishedTripWaitsForDrivers() {
        openAndPickTheDestination();
        // The three picks are the earliest time, the latest time, and then the seats. Seat index 1
        // gives two seats, as the later assert on seatNum shows.
        Rides.pick(1, 0, 0);
        Rides.pick(1, 0, 0);
        Rides.pick(1);
        TextView pooled = activity.findViewById(R.id.tv_carpool);
        // The price shows up only after the picks. Once it contains 元, it is checked against the
        // stored price formatted with two decimals.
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
        // Pooling was never turned off, so the trip is published as pooled.
        assertEquals(1, trip.isPooling);
        assertTrue(pooled.getText().toString().contains(String.format("%.2f", trip.price)));
    }

    @Test
    public void theLatestTimeCannotBeBeforeTheEarliest() {
        openAndPickTheDestination();
        Rides.pick(1, 0, 0);
        // A latest time earlier than the earliest is refused. The toast shows and the picker that
        // pick returns stays open. Publishing with no latest time is refused with the string
        // resource's toast.
        assertTrue(Rides.pick(0, 0, 0).isShowing());
        assertEquals("最晚出发时间不能早于最早出发时间", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_publish_stroke).performClick();
        assertEquals(activity.getString(R.string.please_select_latest_set_out_time), ShadowToast.getTextOfLatestToast());
    }

    /** The form opened from the screen (whose polling is then stopped), times, seats (two, or one when asked) and no pooling picked, published; the stroke it waits for. */
    private StrokeBean publishFrom(ActivityController<?> screen, boolean seatsAsked) {
        // The form's intent is taken first, and then the screen that started it is destroyed,
        // before the form's own requests run.
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause().stop().destroy();
        activity = Robolectric.buildActivity(PublishStrokeActivity.class, next).setup().get();
        TextView pooled = activity.findViewById(R.id.tv_carpool);
        // From a waiting trip, the form shows a price from the start. That first text is kept so
        // the wait below can see a new price after the picks.
        if (!seatsAsked) Backend.waitFor("the trip's price", () -> pooled.getText().toString().contains("元"));
        String before = pooled.getText().toString();
        // tv_start_time reopens the time pickers, which take the earliest and then the latest
        // time.
        activity.findViewById(R.id.tv_start_time).performClick();
        Rides.pick(1, 0, 0);
        Rides.pick(1, 0, 0);
        // From a waiting trip, the seat picker has to be opened by hand. From a saved route it
        // opens after the times by itself, so only the pick is made. Index 0 gives one seat and
        // index 1 gives two.
        if (!seatsAsked) activity.findViewById(R.id.tv_seat_number).performClick();
        Rides.pick(seatsAsked ? 0 : 1);
        Backend.waitFor("the price", () -> pooled.getText().toString().contains("元") && !pooled.getText().toString().equals(before));
        // tv_not_carpool turns pooling off, so the published stroke has isPooling 0.
        activity.findViewById(R.id.tv_not_carpool).performClick();
        activity.findViewById(R.id.tv_publish_stroke).performClick();
        Backend.waitFor("the publish", activity::isFinishing);
        // The screen that opens next receives the published trip as a StrokeBean under strokeInfo.
        return (StrokeBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("strokeInfo");
    }

    @Test
    public void aWaitingTripIsChangedInPlace() {
        // Publishes a waiting one-seat trip, then reads it back through stroke/mystrokelist as the
        // StrokeBean the waiting screen takes.
        int trip = Rides.trip(me, false, Rides.CIVIC_CENTRE, Rides.UNIVERSITY, 1, 1);
        StrokeBean mine = new Gson().fromJson(Rides.call(me, "stroke/mystrokelist", "type", 2, "is_driver", 0, "by_no", 1, "count", 20)
                .getAsJsonArray("stroke").get(0), StrokeBean.class);
        ActivityController<WaitAcceptOrderActivity> waiting = Robolectric.buildActivity(WaitAcceptOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaitAcceptOrderActivity.class).putExtra("strokeInfo", mine)).setup();
        // Cancelling from the waiting screen opens a popup whose tv_modify_stroke starts the form
        // for this trip.
        waiting.get().findViewById(R.id.ll_stroke_cancel).performClick();
        Rides.popup(R.id.tv_modify_stroke).performClick();
        // The form keeps the stroke id, so the same trip is changed instead of a second one being
        // published. The count of 1 below confirms it.
        assertEquals(trip, publishFrom(waiting, false).getStroke_id());
        synchronized (server.state) {
            assertEquals(1, server.state.ride.strokes.values().stream().filter(t -> t.uid == me.id).count());
            Ride.Stroke changed = server.state.ride.strokes.get(trip);
            assertEquals(2, changed.seatNum);
            assertEquals(0, changed.isPooling);
            // New times were picked, so the stored start time no longer equals the one read before
            // the change.
            assertNotEquals(mine.getStart_time(), changed.startTime);
        }
    }

    @Test
    public void aTripIsPublishedFromASavedRoute() {
        // Saves a route from UNIVERSITY to AIRPORT, then reads it back as the bean
        // SearchCommonDriverRouteAty takes.
        Rides.call(me, "user/addcommonroute", "start_lat", Rides.UNIVERSITY[0], "start_lon", Rides.UNIVERSITY[1], "start", "深圳大学",
                "end_lat", Rides.AIRPORT[0], "end_lon", Rides.AIRPORT[1], "end", "宝安机场", "start_time", 1483230600L, "label", "回家", "is_driver", 0);
        CommonrouteBean.DataBean.RouteBean route = new Gson().fromJson(Rides.call(me, "user/commonroutelist", "is_driver", 0, "by_no", 1)
                .getAsJsonArray("route").get(0), CommonrouteBean.DataBean.RouteBean.class);
        ActivityController<SearchCommonDriverRouteAty> search = Robolectric.buildActivity(SearchCommonDriverRouteAty.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchCommonDriverRouteAty.class).putExtra("routeBean", route)).setup();
        // issue_route starts the form for the saved route. publishFrom is told that the seats are
        // asked for, so one seat is picked.
        search.get().findViewById(R.id.issue_route).performClick();
        int id = publishFrom(search, true).getStroke_id();
        synchronized (server.state) {
            Ride.Stroke trip = server.state.ride.strokes.get(id);
            assertEquals(me.id, trip.uid);
            assertEquals("深圳大学", trip.origin);
            assertEquals("宝安机场", trip.destination);
            // The coordinate is a double, so it is compared within 1e-6.
            assertEquals(Rides.AIRPORT[0], trip.destinationLat, 1e-6);
            assertEquals(1, trip.seatNum);
            assertEquals(0, trip.isPooling);
        }
    }

    @Test
    public void aTripIsBookedForSomeoneFromTheAddressBook() {
        openAndPickTheDestination();
        Rides.pick(1, 0, 0);
        Rides.pick(1, 0, 0);
        // Seat index 0 gives one seat.
        Rides.pick(0);
        TextView pooled = activity.findViewById(R.id.tv_carpool);
        Backend.waitFor("the price", () -> pooled.getText().toString().contains("元"));
        // The remark popup lists tags. The row whose tv_tag reads 帮别人叫车 starts
        // CallForOtherPersonActivity for a result.
        activity.findViewById(R.id.ll_stroke_remark).performClick();
        Rides.row((RecyclerView) Rides.popup(R.id.rv_require_tag), R.id.tv_tag, "帮别人叫车").performClick();
        Intent other = shadowOf(activity).getNextStartedActivityForResult().intent;
        CallForOtherPersonActivity screen = Robolectric.buildActivity(CallForOtherPersonActivity.class, other).setup().get();
        // The confirm button is the head layout's right text view. It is taken once and used for
        // both attempts.
        View confirm = ((HeadLayout) screen.findViewById(R.id.hl_head)).getRightTextView();
        ((EditText) screen.findViewById(R.id.et_contact_name)).setText("王五");
        ((EditText) screen.findViewById(R.id.et_contact_phone)).setText("1380013");
        // A seven-digit number is refused with a toast, and the screen stays open.
        confirm.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // Picking from the address book needs the contacts permission and a provider under the
        // contacts authority, which EmergencyContactTest.Contacts serves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(EmergencyContactTest.Contacts.class, ContactsContract.AUTHORITY);
        screen.findViewById(R.id.ll_telephone_list).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Contact 7 returned from the pick replaces the typed name and number. The final asserts
        // see 张三 and 13800138000, not 王五.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        confirm.performClick();
        assertTrue(screen.isFinishing());
        // Robolectric doesn't pass one activity's result back to another by itself, so the code
        // and data are handed to the form by hand.
        shadowOf(activity).receiveResult(other, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        activity.findViewById(R.id.tv_publish_stroke).performClick();
        Backend.waitFor("the publish", activity::isFinishing);
        synchronized (server.state) {
            Ride.Stroke trip = server.state.ride.strokes.values().stream().filter(t -> t.uid == me.id).findFirst().orElseThrow();
            // Booking for someone else is stored as isChange 1 with the contact's name and number,
            // and with isInform 1.
            assertEquals(1, trip.isChange);
            assertEquals("张三", trip.changeName);
            assertEquals("13800138000", trip.changeMobile);
            assertEquals(1, trip.isInform);
        }
    }
}
