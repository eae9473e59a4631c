package vellanix.ezcx.net.specializecar;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.Driver;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.specializecar.bean.nearinfo;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;
import vellanix.ezcx.net.specializecar.ui.fragment.SpecializecarFragment;
import vellanix.ezcx.net.specializecar.weight.SelectTimeWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking map of the premium car, hosted as the home screen hosts it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    private static StubServer server;
    private User user;
    private FragmentActivity home;
    private SpecializecarFragment map;

    @BeforeClass
    public static void startServer() {
        server = Backend.server();
    }

    @Before
    public void openMap() {
        user = Backend.signedIn();
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        map = new SpecializecarFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        Backend.waitFor("the start point", () -> text(R.id.specializetv_start).length() > 0);
    }

    @Test
    public void callNow_pricedByCarType_forAnotherPerson() {
        end("深圳北站", "22.6094", "114.0290");
        String economy = text(R.id.specialize_price);
        click(R.id.car_type_RL);
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((WheelView) find(picker, WheelView.class, null)).setCurrentItem(3);
        find(picker, TextView.class, "确定").performClick();
        Backend.waitFor("the luxury price", () -> !text(R.id.specialize_price).equals(economy));
        assertEquals("豪华型", text(R.id.car_type));
        assertEquals(Double.parseDouble(economy) * 2.2, Double.parseDouble(text(R.id.specialize_price)), 0.03);

        map.getPhoneInfo("李四", "13800138000", 1);
        click(R.id.callcar);
        Order order = placed();
        assertEquals(3, order.extra.get("car_type"));
        assertEquals(0, order.extra.get("is_back"));
        assertEquals("李四", order.extra.get("change_name"));
        assertEquals("深圳北站", order.destAddress);
    }

    @Test
    public void airportPickUp_startsAtTheAirportWhenTheFlightLands() {
        flight("cz3101");
        String arrival = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date()) + " 10:25";
        Backend.waitFor("the flight", () -> text(R.id.specializetv_start).startsWith("CZ3101\n" + arrival + " 到达 "));
        Backend.waitFor("the end field", () -> map.getView().findViewById(R.id.specialize_end).getVisibility() == View.VISIBLE);
        end("深圳市民中心", "22.543461", "114.059560");
        click(R.id.callcar);
        Order order = placed();
        assertEquals(1, order.extra.get("is_back"));
        assertEquals(22.6393, order.originLat, 0.001);
    }

    @Test
    public void flightHistory_isKeptAndCleared() {
        flight("ZH9102");
        Backend.waitFor("the flight", () -> text(R.id.specializetv_start).startsWith("ZH9102"));
        click(R.id.specializetv_start); // shows the cached history and fetches the server's into the cache
        Backend.waitFor("the cached history", () -> SPUtils.get(home, "flighthistory", "").toString().contains("深圳宝安国际机场"));
        click(R.id.specializetv_start);
        View window = latestPopup().getContentView();
        RecyclerView list = window.findViewById(R.id.pop_rv);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        window.findViewById(R.id.tv_clear).performClick();
        Backend.waitFor("the empty history", () -> "暂无历史记录".equals(((TextView) window.findViewById(R.id.tv_clear)).getText().toString()));
        assertFalse(server.state.flightRecords.containsKey(user.id));
    }

    @Test
    public void anUnknownFlight_leavesTheStartAsItWas() {
        flight("XX0000");
        Backend.waitFor("the refusal", () -> ShadowToast.showedToast("参数填写不合法"));
        assertEquals("输入航班号,享更多接机服务", text(R.id.specializetv_start));
    }

    @Test
    public void aBookingAsksForItsTime_evenAfterAFlightWasChosen() {
        flight("CZ3539");
        Backend.waitFor("the flight", () -> text(R.id.specializetv_start).startsWith("CZ3539"));
        click(R.id.tx_before);
        click(R.id.callcar);
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());
        assertTrue(ordersOfUser().isEmpty());
    }

    @Test
    public void aSecondUnfinishedOrder_isRefused() {
        synchronized (server.state) {
            server.state.newOrder(user.id, 3, 22.5, 114.0, 22.6, 114.1).extra.put("car_type", 0);
        }
        end("深圳北站", "22.6094", "114.0290");
        click(R.id.callcar);
        Backend.waitFor("the refusal", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ordersOfUser().size());
        assertTrue(shadowOf(home).peekNextStartedActivity() == null);
    }

    @Test
    public void aNearbyCarThatLeavesAndComesBack_isShownAgain() {
        Driver car;
        synchronized (server.state) {
            car = server.driver.place(3, 22.5440, 114.0590);
        }
        String id = car.driver_uid + "-3";
        Backend.waitFor("the car", () -> nearby().contains(id));
        moveAndPoll(car, 22.62, 114.0); // beyond 3 km: it fades out and leaves the list
        Backend.waitFor("the car gone", () -> !nearby().contains(id));
        moveAndPoll(car, 22.5441, 114.0591);
        Backend.waitFor("the car back", () -> nearby().contains(id));
    }

    private void moveAndPoll(Driver car, double lat, double lon) {
        synchronized (server.state) {
            server.driver.move(car, lat, lon);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The ids of the cars the map shows. */
    private List<String> nearby() {
        try {
            Field field = SpecializecarFragment.class.getDeclaredField("nearByMarker");
            field.setAccessible(true);
            List<String> ids = new ArrayList<>();
            for (Object car : (List<?>) field.get(map)) ids.add(((nearinfo) car).getUser_id());
            return ids;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theDayPicker_offersTheNextThirtyDays() {
        List<String> days = new SelectTimeWindow(home).set1Items();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        for (int i = 3; i <= 30; i++, day.add(Calendar.DATE, 1)) {
            assertEquals(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(day.getTime()), days.get(i));
        }
    }

    @Test
    public void theTimePicker_answersEachCommitWhileItStaysOpen() {
        SelectTimeWindow window = new SelectTimeWindow(home);
        List<String> times = new ArrayList<>();
        window.setOnTimeSelectedListener((millis, time) -> times.add(time));
        ((WheelView) window.getContentView().findViewById(R.id.options1)).setCurrentItem(1);
        window.getContentView().findViewById(R.id.tv_commit).performClick();
        window.getContentView().findViewById(R.id.tv_commit).performClick();
        assertEquals(2, times.size());
        assertEquals(times.get(0), times.get(1));
    }

    /** The end the address screen hands back through the home screen (request 3), then its price. */
    private void end(String address, String lat, String lon) {
        map.getResultData("深圳市", "0755", address, lat, lon, 3);
        Backend.waitFor("the price", () -> map.getView().findViewById(R.id.specializecar_info).getVisibility() == View.VISIBLE
                && text(R.id.specialize_price).length() > 0);
    }

    /** Airport pick-up: the flight number typed, the day picked (today). */
    private void flight(String number) {
        click(R.id.tx_jiesong);
        click(R.id.specializetv_start);
        View window = latestPopup().getContentView();
        ((EditText) window.findViewById(R.id.ed_flight)).setText(number);
        window.findViewById(R.id.tv_commit).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_commit).performClick();
    }

    /** The order the call placed, as the waiting screen it opened names it. */
    private Order placed() {
        Backend.waitFor("the waiting screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent wait = shadowOf(home).getNextStartedActivity();
        assertEquals(WaitSpecializeCarActivity.class.getName(), wait.getComponent().getClassName());
        return server.state.order(wait.getIntExtra("order_id", 0));
    }

    private List<Order> ordersOfUser() {
        synchronized (server.state) {
            List<Order> mine = new ArrayList<>();
            for (Order o : server.state.orders.values()) if (o.uid == user.id) mine.add(o);
            return mine;
        }
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void click(int id) {
        map.getView().findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) map.getView().findViewById(id)).getText().toString();
    }
}
