/*
 * Hosts TaxiFragment in a bare FragmentActivity and drives booking: locate the start, take a
 * destination through getResultData, open the call panel and confirm. It then reads back the
 * WaitTaxiActivity launch and the order the backend made. The fragment talks to the backend
 * asynchronously, so the steps poll with Backend.waitFor. The controller is kept in a field so the
 * @After hook can pause, stop and destroy the host.
 */
package cn.seldenor.taxi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import cn.seldenor.taxi.ui.fragment.TaxiFragment;
import cn.seldenor.yunda.driving.mode.bean.nearinfo;
import server.Driver;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.common.constant.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The taxi's booking map, in a plain host activity as the home screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class TaxiBookingTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // One backend serves every test in the class.
        server = Backend.server();
    }

    private TaxiFragment fragment;
    private FragmentActivity host;
    private ActivityController<FragmentActivity> controller;

    /** The fragment leaves the shared nearby search and its polling when it goes. */
    @After
    public void close() {
        // The controller is null when a test failed before open() built it.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        fragment = new TaxiFragment();
        // Both callbacks do nothing. The test hands their outcomes straight to the fragment
        // through getResultData and getPhoneInfo instead of opening the address and passenger
        // screens.
        fragment.setOnItemSelect(new TaxiFragment.StartSelectInterface() {
            @Override
            public void selectAddress(Context context, int inFlag, String city, int requestCode) {
            }

            @Override
            public void getPassengersInfos(int requestCode) {
            }
        });
        // commitNow attaches the fragment at once, so getView() is non-null for the poll that
        // follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // open() returns only once the located start address has been written to the view.
        Backend.waitFor("the start point", () -> !text(R.id.taxitv_start).isEmpty());
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The destination comes back from the address screen as the home screen hands it on. */
    private void goTo() {
        // Latitude and longitude go in as strings. called() checks that 22.6094 reaches the
        // waiting screen as "endLat".
        fragment.getResultData("深圳市", "0755", "深圳北站", "22.6094", "114.029", 3);
    }

    private void callAndConfirm() {
        Backend.waitFor("the call panel", () -> fragment.getView().findViewById(R.id.taxi_info).getVisibility() == View.VISIBLE);
        fragment.getView().findViewById(R.id.callcar).performClick();
        // The confirm button belongs to the fragment's popup window, not to its view.
        fragment.getWindow().getContentView().findViewById(R.id.btn_commit).performClick();
    }

    private Order called() {
        ShadowActivity shadow = shadowOf(host);
        // getNextStartedActivityForResult consumes the launch it returns. The one-element array
        // keeps the launch the successful poll found so it can be read afterwards.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Backend.waitFor("the waiting screen", () -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        Intent intent = started[0].intent;
        assertEquals(WaitTaxiActivity.class.getName(), intent.getComponent().getClassName());
        // The waiting screen is started for result with request code 11 and state 0. Its
        // "order_id" extra is then looked up in the backend state.
        assertEquals(11, started[0].requestCode);
        assertEquals(0, intent.getIntExtra("state", -1));
        assertEquals(22.6094, intent.getDoubleExtra("endLat", 0), 1e-9);
        synchronized (server.state) {
            return server.state.order(intent.getIntExtra("order_id", 0));
        }
    }

    @Test
    public void locatesAndCallsATaxiForAnotherPerson() {
        User user = Backend.signedIn();
        open();
        assertEquals("深圳市民中心", text(R.id.taxitv_start));
        // the person picked on the call-for-another screen, as the home screen hands it on
        fragment.getPhoneInfo("张三", "13800000001", 1);
        assertEquals("张三", text(R.id.call_other));
        goTo();
        callAndConfirm();
        Order order = called();
        assertEquals(user.id, order.uid);
        assertEquals(12, order.serviceType);
        assertEquals("深圳市民中心", order.originAddress);
        assertEquals("深圳北站", order.destAddress);
        assertEquals("张三", order.extra.get("change_name"));
        assertEquals("13800000001", order.extra.get("change_mobile"));
        // the map is back at picking an address, for the user again
        assertEquals("到哪里去", text(R.id.taxitv_end));
        assertEquals("帮人叫车", text(R.id.call_other));
    }

    @Test
    public void draggingTheMapPicksTheStartUnderThePin() {
        open();
        AMap map = fragment.getAMap();
        // The drag starts at the library's screen point and ends at the camera centre. That brings
        // the library under the centre pin, which picks the start address.
        Point center = map.getProjection().toScreenLocation(map.getCameraPosition().target);
        Point library = map.getProjection().toScreenLocation(new LatLng(22.545190, 114.056302));
        View view = fragment.getView().findViewById(R.id.mapview);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, library.x, library.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, center.x, center.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, center.x, center.y, 0));
        Backend.waitFor("the new start", () -> "深圳图书馆".equals(text(R.id.taxitv_start)));
    }

    @Test
    public void aSignedOutPassengerLogsInFirst() {
        open();
        goTo();
        callAndConfirm();
        // When nobody is signed in, confirming starts the login screen for result in place of the
        // waiting screen. The launch carries logintype 1 and Constant.TOLOGIN as the request code.
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("cn.seldenor.qunar.client.ui.activity.LoginActivity", login.intent.getComponent().getClassName());
        assertEquals(1, login.intent.getIntExtra("logintype", 0));
        assertEquals(Constant.TOLOGIN, login.requestCode);
    }

    @Test
    public void theNextTaxiNowLeavesNowToo() throws InterruptedException {
        Backend.signedIn();
        open();
        goTo();
        callAndConfirm();
        Order first = called();
        synchronized (server.state) {
            // An unfinished order blocks the next call, so the first order is cancelled before
            // calling again.
            first.status = Order.CANCELLED;
        }
        // The sleep crosses at least one whole second, so "now" in epoch seconds is later than the
        // first call. The second order's start time must not be earlier than that.
        Thread.sleep(1100);
        long now = System.currentTimeMillis() / 1000;
        goTo();
        callAndConfirm();
        assertTrue(called().startTime >= now);
    }

    @Test
    public void aBookingTakesItsTimeAfterTheDestination() {
        Backend.signedIn();
        open();
        // Switches to booking ahead. Asking for a time before a destination is set only gives a
        // toast.
        fragment.getView().findViewById(R.id.tx_before).performClick();
        fragment.getView().findViewById(R.id.tv_time).performClick();
        assertEquals("请先选择终点位置", ShadowToast.getTextOfLatestToast());
        goTo();
        // In booking mode, setting the destination opens the time picker. Its confirm button is
        // found by text.
        Dialog picker = ShadowDialog.getLatestDialog();
        click(picker.getWindow().getDecorView(), "确定");
        assertTrue(text(R.id.tv_time_2).startsWith("今天") || text(R.id.tv_time_2).startsWith("明天"));
        callAndConfirm();
        Order order = called();
        // The booked start must lie more than 20 × 60 = 1200 seconds ahead of now.
        assertTrue(order.startTime > System.currentTimeMillis() / 1000 + 20 * 60);
    }

    @Test
    public void anUnfinishedOrderKeepsTheNextOneBack() {
        User user = Backend.signedIn();
        synchronized (server.state) {
            // The newly made order of another service type is left unfinished. That makes the call
            // get the refusal toast, and no waiting screen is started.
            server.state.newOrder(user.id, 3, 22.5, 114.0, 22.6, 114.1);
        }
        open();
        goTo();
        callAndConfirm();
        Backend.waitFor("the refusal", () -> "当前有未完成的订单".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void showsNearbyTaxisOnly() throws ReflectiveOperationException {
        Driver taxi, other;
        synchronized (server.state) {
            taxi = server.driver.place(12, 22.5440, 114.0590);
            other = server.driver.place(4, 22.5435, 114.0585);
        }
        try {
            open();
            // nearByMarker is private. Reflection hands over the live list the fragment keeps
            // updating, so polling it sees each change.
            Field field = TaxiFragment.class.getDeclaredField("nearByMarker");
            field.setAccessible(true);
            List<nearinfo> nearby = (List<nearinfo>) field.get(fragment);
            // Entries are keyed by driver uid plus "-12". The type-4 driver placed nearby must
            // never appear among them.
            String id = taxi.driver_uid + "-12";
            Backend.waitFor("the taxi", () -> nearby.stream().anyMatch(n -> n.getUser_id().equals(id)));
            assertTrue(nearby.stream().allMatch(n -> n.getUser_id().endsWith("-12")));
            // it drives off beyond 3 km: the next poll, 5 s on, fades it out
            synchronized (server.state) {
                server.driver.move(taxi, 22.62, 114.0);
            }
            // Moves the main looper's clock 5 s on so the fragment's next nearby poll runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Backend.waitFor("the taxi gone", () -> nearby.stream().noneMatch(n -> n.getUser_id().equals(id)));
        } finally {
            synchronized (server.state) {
                // Placed drivers are removed even when an assertion fails, so they do not show up
                // in later tests' nearby searches.
                server.state.drivers.remove(taxi.driver_uid);
                server.state.drivers.remove(other.driver_uid);
            }
        }
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text matches, not just the
     * first one.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
