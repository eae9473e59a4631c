/*
 * Drives the express car booking fragment inside a bare FragmentActivity under Robolectric,
 * against one StubServer shared by the whole class. open() attaches the fragment with a
 * StartSelectInterface that only records request codes in asked, so each test plays the home
 * screen itself by calling getResultData and getPhoneInfo. A booking test sets a destination,
 * waits for the price panel, presses call, and placed() reads the started WaitAnswerActivity
 * intent to fetch the order the server stored. Server state is read and changed only inside
 * synchronized (server.state) blocks, and the map's nearby cars are read by reflection through
 * nearby() and shows().
 */
package cn.seldenor.yueyun.expressbus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import cn.seldenor.yueyun.expressbus.model.bean.ExpressbussNearinfo;
import cn.seldenor.yueyun.expressbus.ui.fragment.ExpressbusFragment;
import server.Driver;
import server.Fare;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.common.constant.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The express car's booking map, in a plain host activity as the home screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class ExpressBookingTest {
    /**
     * Set once in startServer and never cleared by this class, so orders and drivers placed by one
     * test remain on the server for the tests after it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = Backend.server();
    }

    private ExpressbusFragment fragment;
    private FragmentActivity host;
    /** The request codes the fragment asked the home screen for (address 1 / 3, passenger 10). */
    private final List<Integer> asked = new ArrayList<>();

    /**
     * Opens at the default start point; the booking tests' price and originAddress assertions rely
     * on this same start.
     */
    private void open() {
        open("深圳市民中心");
    }

    /**
     * Builds a fresh host on each call and registers the recording callback before the fragment is
     * added, so clicks on the end or help-others views land in asked. commitNow makes the
     * fragment's view exist on return, and the test goes on only once tv_start reads the expected
     * start.
     */
    private void open(String start) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new ExpressbusFragment();
        fragment.setOnItemSelect(new ExpressbusFragment.StartSelectInterface() {
            @Override
            public void selectAddress(Context context, int inFlag, String city, int requestCode) {
                asked.add(requestCode);
            }

            @Override
            public void getPassengersInfo(int requestCode) {
                asked.add(requestCode);
            }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Backend.waitFor("the start point", () -> text(R.id.tv_start).equals(start));
    }

    /**
     * Looks up a view in the fragment's own layout, so it only works after open() has attached the
     * fragment.
     */
    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The destination as the home screen hands it on from the address screen. */
    private void destination() {
        // Clicking tv_end must ask for request code 3; the destination is then fed in directly
        // with a city, a code, a name, latitude and longitude, and the same code 3.
        view(R.id.tv_end).performClick();
        assertEquals(3, (int) asked.get(asked.size() - 1));
        fragment.getResultData("深圳市", "0755", "深圳北站", "22.6094", "114.029", 3);
    }

    /**
     * Takes the next activity started for result, checks that it is WaitAnswerActivity with
     * request code 11 and state extra 0, and looks the order up on the server by its order_id
     * extra.
     */
    private Order placed() {
        ShadowActivity shadow = shadowOf(host);
        // A one-element array lets the lambda keep the result it found, since a lambda can only
        // capture effectively final locals.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Backend.waitFor("the waiting screen", () -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        Intent intent = started[0].intent;
        assertEquals(WaitAnswerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, started[0].requestCode);
        assertEquals(0, intent.getIntExtra("state", -1));
        // The order is read under the same lock that every test takes when changing server state.
        synchronized (server.state) {
            return server.state.order(intent.getIntExtra("order_id", 0));
        }
    }

    /** Picks the option at index on the first wheel of the picker shown last, then 确定. */
    private static void pick(int index) {
        // Walks the whole view tree of the latest dialog, sets only the first WheelView found to
        // index, and then clicks every TextView that reads 确定. The wheel is set before the click
        // so the confirmation sees the chosen item.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof WheelView) {
                ((WheelView) v).setCurrentItem(index);
                break;
            }
        }
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("确定")) v.performClick();
        }
    }

    /**
     * Depth-first, with the parent added before its children; the root itself is included.
     */
    private static void collect(View v, List<View> all) {
        all.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all);
        }
    }

    /**
     * The expected price text for a distance: Fare.of(2), with the same 2 that placed orders carry
     * as serviceType, formatted to two decimals with Locale.ROOT so the decimal mark is a dot.
     */
    private static String price(double meters) {
        return String.format(Locale.ROOT, "%.2f", Fare.of(2).price(meters));
    }

    @Test
    public void locatesPricesAndCallsACarForAnotherPerson() {
        User user = Backend.signedIn();
        open();
        // now, not booked: the whole car, as shown chosen
        view(R.id.tx_now).performClick();
        destination();
        // The call panel ll_call_car only becomes visible once a price has been worked out for the
        // route.
        Backend.waitFor("the price", () -> view(R.id.ll_call_car).getVisibility() == View.VISIBLE);
        // straight from the start point the map found to the destination
        assertEquals(price(Fare.meters(22.543461, 114.059560, 22.6094, 114.029)), text(R.id.tx_price_2));

        // Help-others asks for request code 10; getPhoneInfo then hands back the passenger's name
        // and number as the home screen would.
        view(R.id.help_others_RL).performClick();
        assertEquals(10, (int) asked.get(asked.size() - 1));
        fragment.getPhoneInfo("张三", "13800000000", 1);
        view(R.id.call).performClick();
        // The order's extra map holds the booking flags: is_pooling 0 for the whole car and
        // change_name for the other person.
        Order order = placed();
        assertEquals(user.id, order.uid);
        assertEquals(2, order.serviceType);
        assertEquals("深圳市民中心", order.originAddress);
        assertEquals("深圳北站", order.destAddress);
        assertEquals(0, order.extra.get("is_pooling"));
        assertEquals("张三", order.extra.get("change_name"));
        // the map is back at picking an address, the other person forgotten
        assertEquals("到哪里去", text(R.id.tv_end));
        assertEquals("帮人叫车", text(R.id.help_others));
    }

    @Test
    public void poolsTwoSeatsInAComfortCar() {
        Backend.signedIn();
        open();
        destination();
        Backend.waitFor("the price", () -> view(R.id.ll_call_car).getVisibility() == View.VISIBLE);
        // Pooling is switched on before the seat count and car type are chosen.
        view(R.id.pinche).performClick();
        view(R.id.tx_need_num).performClick();
        // Index 1 is the second option on each wheel: on the seat wheel it shows as 2人乘车 and is
        // sent as seat_num 2, and on the car type wheel it is sent as car_type 1.
        pick(1);
        assertEquals("2人乘车", text(R.id.tx_need_num));
        view(R.id.car_type_RL).performClick();
        pick(1);
        assertEquals("舒适型", text(R.id.car_type));
        view(R.id.call).performClick();
        Order order = placed();
        assertEquals(1, order.extra.get("is_pooling"));
        assertEquals(2, order.extra.get("seat_num"));
        assertEquals(1, order.extra.get("car_type"));
    }

    @Test
    public void booksARideForLater() {
        Backend.signedIn();
        open();
        // tx_before switches the booking to a later time, which shows the tv_time row.
        view(R.id.tx_before).performClick();
        assertEquals(View.VISIBLE, view(R.id.tv_time).getVisibility());
        destination();
        // the earliest time the picker offers, half an hour ahead at least
        pick(0);
        // A booked ride shows its own panel, ll_before_call, with its own call_1 button.
        Backend.waitFor("the price", () -> view(R.id.ll_before_call).getVisibility() == View.VISIBLE);
        view(R.id.call_1).performClick();
        Order order = placed();
        // startTime is in seconds, so the current time is divided by 1000. The window of 29
        // minutes to 2 hours leaves slack around the half-hour minimum; for example, a start 31
        // minutes on gives ahead = 1860, which passes.
        long ahead = order.startTime - System.currentTimeMillis() / 1000;
        assertTrue("start in seconds, " + ahead + " s ahead", ahead > 29 * 60 && ahead < 2 * 3600);
    }

    @Test
    public void sendsToLogInBeforeCalling() {
        open();
        destination();
        Backend.waitFor("the price", () -> view(R.id.ll_call_car).getVisibility() == View.VISIBLE);
        // No Backend.signedIn() here, so calling starts LoginActivity for result, with logintype 1
        // and request code Constant.TOLOGIN, and places no order.
        view(R.id.call).performClick();
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("cn.seldenor.qunar.client.ui.activity.LoginActivity", login.intent.getComponent().getClassName());
        assertEquals(1, login.intent.getIntExtra("logintype", 0));
        assertEquals(Constant.TOLOGIN, login.requestCode);
    }

    @Test
    public void refusesASecondOrderWhileOneIsUnderWay() {
        User user = Backend.signedIn();
        // An unfinished order for the same user is put on the server first, so the call is refused
        // with a toast.
        synchronized (server.state) {
            server.state.newOrder(user.id, 2, 22.54, 114.05, 22.60, 114.02);
        }
        open();
        destination();
        Backend.waitFor("the price", () -> view(R.id.ll_call_car).getVisibility() == View.VISIBLE);
        view(R.id.call).performClick();
        Backend.waitFor("the refusal", () -> "还有未结束的订单".equals(ShadowToast.getTextOfLatestToast()));
        // Running the main looper's queue first lets anything posted after the toast run before
        // the test checks that no waiting screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        // and the map goes on showing the cars around
        Driver driver;
        synchronized (server.state) {
            driver = server.driver.place(2, 22.5440, 114.0590);
        }
        // Advancing the looper 5 s reaches the next nearby-car poll, which must pick up the driver
        // placed after the refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.waitFor("the car", () -> shows(driver));
    }

    @SuppressWarnings("unchecked")
    private List<ExpressbussNearinfo> nearby() {
        try {
            Field field = ExpressbusFragment.class.getDeclaredField("nearByMarker");
            field.setAccessible(true);
            return (List<ExpressbussNearinfo>) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * True only when the nearby list has exactly as many entries as drivers given and each
     * driver's id followed by -2 is among them. For example, drivers 5 and 9 match the user ids
     * 5-2 and 9-2, while a third entry of any kind makes the result false.
     */
    private boolean shows(Driver... drivers) {
        List<String> ids = new ArrayList<>();
        for (ExpressbussNearinfo info : nearby()) ids.add(info.getUser_id());
        if (ids.size() != drivers.length) return false;
        for (Driver d : drivers) if (!ids.contains(d.driver_uid + "-2")) return false;
        return true;
    }

    @Test
    public void followsTheExpressCarsAround() {
        // at Beijing station, where no other test puts express cars
        System.setProperty("amap.location", "39.9040,116.4260");
        // The property is cleared in finally so that later tests open at the default start again.
        try {
            Driver near, far, newcomer;
            synchronized (server.state) {
                near = server.driver.place(2, 39.9045, 116.4265);
                far = server.driver.place(2, 39.9070, 116.4290);
                // A type 12 driver placed right beside the start must not count, because shows()
                // expects exactly the two type 2 cars.
                server.driver.place(12, 39.9042, 116.4262);
            }
            open("北京站");
            Backend.waitFor("two express cars", () -> shows(near, far));
            // the next poll, 5 s on: a new car nearest of all, the far one gone beyond 3 km
            synchronized (server.state) {
                newcomer = server.driver.place(2, 39.9041, 116.4261);
                server.driver.move(far, 39.95, 116.5);
            }
            // Advances the main looper by 5 s so the next poll runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Backend.waitFor("the new car and the near one", () -> shows(newcomer, near));
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void movesTheStartWithTheMap() {
        open();
        View map = view(R.id.mapview);
        // A 200 px downward drag, from DOWN to UP in 50 ms steps, all sharing the downTime t. The
        // test passes once tv_start no longer reads the default start.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500, 0));
        Backend.waitFor("a new start", () -> !text(R.id.tv_start).equals("深圳市民中心"));
    }
}
