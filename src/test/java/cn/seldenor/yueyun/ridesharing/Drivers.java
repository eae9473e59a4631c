// Test harness of car-pooling's driver side: the signed-in user as a driver, taps on list rows, taking a passenger on a new trip, the camera's photos.
package cn.seldenor.yueyun.ridesharing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.amap.api.services.core.Places;
import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.seldenor.qunar.client.base.App;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import server.Ride;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

final class Drivers {
    private Drivers() {
    }

    /** The signed-in user (Backend.signedIn), as a driver whose licence and car passed review, on the server and in the app. */
    static User certified() {
        User me = Backend.signedIn();
        StubServer s = Backend.server();
        synchronized (s.state) {
            me.certify_one = me.certify_two = me.owner_certify = 1;
            me.license_plate = "粤B" + me.id;
            me.car_color = "白色";
            me.car_version = "大众朗逸";
        }
        App.setUser(new Gson().fromJson(new Gson().toJson(me), UserEntry.DataBean.UserBean.class));
        return me;
    }

    private static int day = 2;

    /** The trips published from now on leave on a day no trip published before leaves (so a test's trips meet only each other). */
    static void nextDay() {
        day++;
    }

    /** A trip published by the user (seats for a passenger, free seats for a driver), from the given place's city and district; its id. */
    static int trip(User user, boolean driver, double[] from, double[] to, int seats) {
        long start = System.currentTimeMillis() / 1000 + day * 86400L;
        Places.Place a = Places.nearest(from[0], from[1]), b = Places.nearest(to[0], to[1]);
        return Rides.call(user, driver ? "stroke/driverpublishstroke" : "stroke/publishstroke",
                "origin", a.title, "origin_city", a.city.name, "origin_citycode", a.city.cityCode, "origin_district", a.district,
                "origin_lat", from[0], "origin_lon", from[1], "destination", b.title, "destination_city", b.city.name,
                "destination_citycode", b.city.cityCode, "destination_district", b.district, "destination_lat", to[0], "destination_lon", to[1],
                "start_time", start, "latest_time", start + 1800, "seat_num", seats, "is_pooling", 1, "price", "30.00").get("stroke_id").getAsInt();
    }

    /** Taps the row of the list, as a finger does (the lists hear taps through OnRecyclerItemClickListener). */
    static void tap(RecyclerView list, int row) {
        if (list.getChildCount() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        View child = list.getChildAt(row);
        float x = child.getX() + 5, y = child.getY() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The row's view, the list laid out first. */
    static View row(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(row);
    }

    /** The popup shown last. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /** On a passenger's trip page opened by the intent, the driver takes the passenger on a new trip (the seat picker at the item); that trip, whose screen opens. */
    static Ride.Stroke takeOnNewTrip(Intent passengerTrip, int seatItem) {
        PassengerRouteDetailedAty detail = Robolectric.buildActivity(PassengerRouteDetailedAty.class, passengerTrip).setup().get();
        detail.findViewById(R.id.tv_invite).performClick();
        Rides.pick(seatItem);
        popup().findViewById(R.id.tv_confirm_invite).performClick();
        Backend.waitFor("the passenger taken", detail::isFinishing);
        Intent live = shadowOf(detail).getNextStartedActivity();
        assertEquals(DriverRouteDatailedAty.class.getName(), live.getComponent().getClassName());
        synchronized (Backend.server().state) {
            return Backend.server().state.ride.strokes.get(live.getIntExtra("driver_store_id", 0));
        }
    }

    /** The camera the screen opened for a photo takes one: a picture written where it was asked, then RESULT_OK. */
    static void photograph(Activity screen) {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(camera.getStringExtra("outputFilePath"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
