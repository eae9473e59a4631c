// Test harness of car-pooling: the other users (drivers, fellow passengers) act on the stub server as their apps would.
package cn.seldenor.yueyun.ridesharing;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.pickerview.lib.WheelView;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.seldenor.qunar.client.ui.activity.AboutAty;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

final class Rides {
    /** Places in Shenzhen: the civic centre, Shenzhen University, the airport. */
    static final double[] CIVIC_CENTRE = {22.543461, 114.059560}, UNIVERSITY = {22.533300, 113.936000}, AIRPORT = {22.639300, 113.810700};

    private static final OkHttpClient HTTP = new OkHttpClient();

    private Rides() {
    }

    /** Another user of the app, signed in on their own phone; a driver has a car. */
    static User user(boolean driver) {
        StubServer s = Backend.server();
        synchronized (s.state) {
            User user = s.state.newUser(String.format("137%08d", s.state.nextId()), "secret1", (driver ? "车主" : "乘客") + s.state.nextId());
            user.token = "token" + user.id;
            if (driver) {
                user.license_plate = "粤B" + user.id;
                user.car_color = "白色";
                user.car_version = "大众朗逸";
                user.owner_certify = 1;
            }
            return user;
        }
    }

    /** The user's app calls the path; the answer's data (status 200 expected). */
    static JsonObject call(User user, String path, Object... keysAndValues) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("uid", user.id);
        body.put("token", user.token);
        for (int i = 0; i < keysAndValues.length; i += 2) body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        okhttp3.Request request = new okhttp3.Request.Builder().url(Backend.server().baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), new com.google.gson.Gson().toJson(body))).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (reply.get("status").getAsInt() != 200) throw new AssertionError(path + " answered " + reply);
            return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A trip published by the user (seats for a passenger, free seats for a driver), leaving in so many hours; its id. */
    static int trip(User user, boolean driver, double[] from, double[] to, int seats, int hours) {
        long start = System.currentTimeMillis() / 1000 + hours * 3600L;
        return call(user, driver ? "stroke/driverpublishstroke" : "stroke/publishstroke",
                "origin", "起点" + from[0], "origin_city", "深圳市", "origin_citycode", "0755", "origin_district", "福田区",
                "origin_lat", from[0], "origin_lon", from[1],
                "destination", "终点" + to[0], "destination_city", "深圳市", "destination_citycode", "0755", "destination_district", "南山区",
                "destination_lat", to[0], "destination_lon", to[1], "start_time", start, "latest_time", start + 1800,
                "seat_num", seats, "is_pooling", 1, "price", "30.00").get("stroke_id").getAsInt();
    }

    /** The driver takes the passenger's trip; the order that makes. */
    static Order take(User driver, int driverTrip, int passengerTrip) {
        call(driver, "order/orderreceiving", "sj_stroke_id", driverTrip, "ck_stroke_id", passengerTrip, "seat_num", 1);
        StubServer s = Backend.server();
        synchronized (s.state) {
            return s.state.orders.values().stream().filter(o -> Integer.valueOf(passengerTrip).equals(o.extra.get("ck_stroke_id")))
                    .reduce((a, b) -> b).orElseThrow();
        }
    }

    /** Turns the wheels of the picker dialog on top to the items, then presses 确定; the dialog. */
    static Dialog pick(int... items) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        int wheel = 0;
        for (View v : views) {
            if (v instanceof WheelView && wheel < items.length) ((WheelView) v).setCurrentItem(items[wheel++]);
        }
        for (View v : views) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        }
        return dialog;
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** The view of the popup window shown last. */
    static View popup(int id) {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id);
    }

    /** Taps the host's banner once it has its one page; the web page (AboutAty, type 100) that opens. */
    static Intent bannerPage(Activity host) {
        ViewPager pages = (ViewPager) ((ConvenientBanner<?>) host.findViewById(R.id.convenientBanner)).getChildAt(0);
        Backend.waitFor("the banner", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
        pages.measure(0, 0);
        pages.layout(0, 0, 1000, 300);
        pages.getChildAt(0).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(AboutAty.class.getName(), page.getComponent().getClassName());
        assertEquals(100, page.getIntExtra("type", 0));
        return page;
    }

    /** The row of the list (laid out whole) whose view id shows the text. */
    static View row(android.support.v7.widget.RecyclerView list, int id, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the list's row at the position, as a finger does (the lists that hear taps through an item touch listener). */
    static void tap(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
