/*
 * Drives the app's push receiver end to end. Each test sends a push as a broadcast carrying a
 * kind, a title, a summary and a JSON extraMap, drains the main looper, and then reads what the
 * receiver left in Robolectric's shadows: posted notifications, further broadcasts, started
 * activities, dialogs, popups and toasts. A "notification" push is checked for the notice it posts
 * and the broadcast it fans out, and an "opened" push for the screen it launches. Tests that need
 * server data sign in through Backend first. They poll with Backend.waitFor for answers that
 * arrive after the looper has been drained.
 */
package cn.seldenor.qunar.client.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.ui.activity.MessageDetailedAty;
import cn.seldenor.qunar.client.ui.activity.MyMessageAty;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import server.Ride;
import server.State;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes by event type, delivered as the push stand-in's broadcast to the receiver of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {
    /**
     * Shared application whose shadow records every broadcast sent and every activity started from
     * the application context; sent() and the start assertions read these records back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setPackage limits the broadcast to this app's own receivers. The idle afterwards runs the
     * receiver and everything it posts to the main thread before the caller asserts, so pushes are
     * handled one at a time in call order.
     */
    private void push(String kind, String extraMap) {
        app.sendBroadcast(new Intent(MessageReceiver.ACTION).setPackage(app.getPackageName()).putExtra("kind", kind)
                .putExtra("title", "行程提醒").putExtra("summary", "您的行程有了新进展").putExtra("extraMap", extraMap));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Filters all broadcasts recorded so far by exact action and keeps them in send order, so
     * get(0) is the earliest match.
     */
    private List<Intent> sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    /**
     * Returns the content of the latest popup window only while it is still showing. A dismissed
     * popup therefore counts as none, and assertNull(popup()) means nothing is on screen.
     */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /**
     * The cast is unchecked, so the id must name a TextView inside root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aPushedEventIsShownAndGoesOutAsTheBroadcastItsScreensListenFor() {
        // Four pushes. Event 16 and event 10 on service 11 each fan out under their own action.
        // Event 16 on service 2 must not add a second PASSENGER_GET_ON, which is why the size is
        // checked as 1. Event 13 produces FORCE_OFFLINE aimed explicitly at ForceOfflineReceiver's
        // component.
        push("notification", "{\"event_type\":16,\"service_type\":11,\"order_id\":7}");
        push("notification", "{\"event_type\":10,\"service_type\":11,\"order_id\":8}");
        push("notification", "{\"event_type\":16,\"service_type\":2,\"order_id\":9}");
        push("notification", "{\"event_type\":13,\"service_type\":2}");

        // Only the first posted notification is checked; its title is the one every push in this
        // file carries.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("行程提醒", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        List<Intent> getOn = sent("cn.seldenor.qunar.client.PASSENGER_GET_ON");
        assertEquals(1, getOn.size());
        // The fanned-out broadcast carries order_id and event_type from extraMap as int extras.
        // The 0 default would show up if either were missing; for example order 7 and event 16
        // come back as 7 and 16.
        assertEquals(7, getOn.get(0).getIntExtra("order_id", 0));
        assertEquals(16, getOn.get(0).getIntExtra("event_type", 0));
        assertEquals(8, sent("cn.seldenor.qunar.client.DRIVER_ARRIVE").get(0).getIntExtra("order_id", 0));
        assertEquals(ForceOfflineReceiver.class.getName(), sent("cn.seldenor.qunar.client.FORCE_OFFLINE").get(0).getComponent().getClassName());
    }

    @Test
    public void anOpenedPushOpensTheScreenOfItsEventAndACancelledOrderOrATakenTripClosesTheOthers() {
        Backend.signedIn();
        MessageDetailedAty front = Robolectric.buildActivity(MessageDetailedAty.class).setup().get();
        // An opened event 16 with stroke_id 5 launches the driver route screen keyed by the stroke
        // (driver_store_id 5), not by order 7. Event 4 then opens the message list, and event 7
        // opens trip detail with the order id passed as strokeId.
        push("opened", "{\"event_type\":16,\"service_type\":11,\"order_id\":7,\"stroke_id\":5}");
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(DriverRouteDatailedAty.class.getName(), route.getComponent().getClassName());
        assertEquals(5, route.getIntExtra("driver_store_id", 0));
        push("opened", "{\"event_type\":4,\"service_type\":11,\"order_id\":7}");
        assertEquals(MyMessageAty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        push("opened", "{\"event_type\":7,\"service_type\":11,\"order_id\":7}");
        // This start is read from the shadow of the activity in front, because Robolectric records
        // a start on the context that made it; the two earlier starts were recorded on the
        // application.
        Intent trip = shadowOf(front).getNextStartedActivity();
        assertEquals(StrokeDetailActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(7, trip.getIntExtra("strokeId", 0));

        // A notification push of event 4, the cancelled order of the test name, shows a dialog.
        // Confirming it with tv_ensure finishes the screen that was in front.
        push("notification", "{\"event_type\":4,\"service_type\":11,\"order_id\":7}");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        assertTrue(front.isFinishing());

        // a driver taking the trip while its waiting screen is open: its detail, the screens above the home one closed
        StrokeBean stroke = new StrokeBean();
        // Only the stroke id is filled in. It equals the order_id of the event 7 push below, which
        // is how the waiting screen and the push refer to the same trip.
        stroke.setStroke_id(7);
        ActivityController<WaitAcceptOrderActivity> waitingScreen = Robolectric.buildActivity(WaitAcceptOrderActivity.class,
                new Intent(app, WaitAcceptOrderActivity.class).putExtra("strokeInfo", stroke)).setup();
        WaitAcceptOrderActivity waiting = waitingScreen.get();
        // A screen stacked above the waiting one. It checks that the push starts the detail from
        // the top screen and closes both.
        MessageDetailedAty top = Robolectric.buildActivity(MessageDetailedAty.class).setup().get();
        push("notification", "{\"event_type\":7,\"service_type\":11,\"order_id\":7}");
        assertEquals(StrokeDetailActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        assertTrue(waiting.isFinishing() && top.isFinishing());
        // its list's answer (no such trip, a toast) is dropped instead of reaching the next test
        waitingScreen.pause().stop().destroy();
    }

    @Test
    public void aNearbyTripPushedBeforeAnyLocationFixShowsNothing() {
        // Nothing in this test stores lat or lon in SPUtils, and an opened event 20 push must then
        // leave no popup showing.
        Backend.signedIn();
        Robolectric.buildActivity(MessageDetailedAty.class).setup();
        push("opened", "{\"event_type\":20,\"service_type\":11,\"stroke_id\":1}");
        assertNull(popup());
    }

    @Test
    public void aNearbyTripOpenedFromItsPushShowsAndGoesToItsDetailUnlessTaken() {
        Backend.signedIn();
        // The stored fix lets the event 20 pushes below go on to fetch their trip.
        SPUtils.put(app, "lat", "22.5434");
        SPUtils.put(app, "lon", "114.0595");
        State state = Backend.server().state;
        Ride.Stroke taken = new Ride.Stroke(), open = new Ride.Stroke();
        // Server state is edited only while holding its monitor, as every test here does.
        synchronized (state) {
            // The phone number is made unique with nextId so repeated sign-ups never collide.
            int passenger = state.newUser("137" + state.nextId(), "secret1", "乘客").id;
            for (Ride.Stroke t : new Ride.Stroke[]{taken, open}) {
                t.id = state.nextId();
                t.uid = passenger;
                t.origin = "深圳北站";
                t.destination = "深圳大学";
                t.originCityCode = t.destinationCityCode = "0755";
                t.originLat = 22.6094;
                t.originLon = 114.029;
                t.destinationLat = 22.5333;
                t.destinationLon = 113.936;
                // startTime is in seconds and one hour ahead, so both trips lie in the future.
                t.startTime = System.currentTimeMillis() / 1000 + 3600;
                t.seatNum = 2;
                state.ride.strokes.put(t.id, t);
            }
            // The two trips are identical except that this one is marked taken.
            taken.status = Ride.TAKEN;
        }
        MessageDetailedAty front = Robolectric.buildActivity(MessageDetailedAty.class).setup().get();
        // The taken trip is refused with the toast 该行程不存在 and must leave no popup.
        push("opened", "{\"event_type\":20,\"service_type\":11,\"stroke_id\":" + taken.id + "}");
        Backend.waitFor("the refusal", () -> "该行程不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(popup());

        push("opened", "{\"event_type\":20,\"service_type\":11,\"stroke_id\":" + open.id + "}");
        // The open trip's popup shows its origin and seatNum 2 as "2人". iv_commit starts passenger
        // detail with from=nearby and the trip as a serialized bean, and also dismisses the popup.
        Backend.waitFor("the nearby trip", () -> popup() != null);
        assertEquals("深圳北站", text(popup(), R.id.tv_start));
        assertEquals("2人", text(popup(), R.id.tv_seat_number));
        popup().findViewById(R.id.iv_commit).performClick();
        Intent detail = shadowOf(front).getNextStartedActivity();
        assertEquals(PassengerRouteDetailedAty.class.getName(), detail.getComponent().getClassName());
        assertEquals("nearby", detail.getStringExtra("from"));
        assertEquals(open.id, ((FellowtravelerBean.DataBean.StrokeBean) detail.getSerializableExtra("stroke")).getId());
        assertNull(popup());
    }
}
