/*
 * Robolectric tests walk through the two-step driver certification, DriverAuthAty for the licence
 * and then DriverAuthNextAty for the car, against the stub server. The @Before fills in everything
 * on the licence screen except the real name, so each test sets only the name and presses next.
 * What was sent is checked in the maps the server keeps per user id, licences for the first step
 * and permits for the second, and in the user's certify_one and certify_two.
 */
package cn.seldenor.yueyun.ridesharing;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthNextAty;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.model.entity.ClassifyBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Driver certification: the licence, then the car, typed by hand (nothing is recognised here) and sent for review. */
@RunWith(RobolectricTestRunner.class)
public class DriverAuthTest {
    private StubServer server;
    private User me;
    private DriverAuthAty licence;

    @Before
    public void fillInTheLicence() {
        server = Backend.server();
        me = Backend.signedIn();
        // The "from" extra is the same value the driver tab passes when it starts certification.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverAuthAty.class).putExtra("from", "driverfragment");
        licence = Robolectric.buildActivity(DriverAuthAty.class, intent).setup().get();
        licence.findViewById(R.id.driving_licence_home).performClick();
        // Each photo control starts a picker; Drivers.photograph answers it with a picture.
        Drivers.photograph(licence);
        licence.findViewById(R.id.driving_licence_back).performClick();
        Drivers.photograph(licence);
        ((EditText) licence.findViewById(R.id.driver_auth_driving_licence_1)).setText("11010519491231002X");
        licence.findViewById(R.id.nitial_accreditation_date_1).performClick();
        Rides.pick();
        licence.findViewById(R.id.nitial_accreditation_city_1).performClick();
        Intent city = shadowOf(licence).getNextStartedActivityForResult().intent;
        // Request code 1001 with selected_city stands in for the city picker's result.
        shadowOf(licence).receiveResult(city, 1001, new Intent().putExtra("selected_city", "深圳市"));
        licence.findViewById(R.id.nitial_accreditation_gender_1).performClick();
        Rides.pick(0);
        licence.findViewById(R.id.nitial_accreditation_age_1).performClick();
        Rides.pick(20);
    }

    @Test
    public void theLicenceAndThenTheCarGoToReview() {
        ((EditText) licence.findViewById(R.id.driver_auth_relaname_1)).setText("张三");
        licence.findViewById(R.id.driver_auth_next).performClick();
        // The screen finishes once the licence has been sent.
        Backend.waitFor("the licence sent", licence::isFinishing);
        Map<String, Object> sent;
        synchronized (server.state) {
            // The map the server stored for this user; it is read under the lock and checked after
            // the lock is released.
            sent = server.state.ride.licences.get(me.id);
        }
        assertEquals("张三", sent.get("real_name"));
        // Age and gender are checked as the server stored them: age as a string and gender as a
        // number.
        assertEquals("35", sent.get("age"));
        assertEquals(1, sent.get("gender"));
        // certify_one of 0 is the state of a user whose licence has been sent but not yet
        // approved.
        assertEquals(0, me.certify_one);

        Intent next = shadowOf(licence).getNextStartedActivity();
        assertEquals(DriverAuthNextAty.class.getName(), next.getComponent().getClassName());
        // The car screen is built from the intent the licence screen started, with the same "from"
        // extra added.
        DriverAuthNextAty car = Robolectric.buildActivity(DriverAuthNextAty.class, next.putExtra("from", "driverfragment")).setup().get();
        car.findViewById(R.id.driver_auth_next_updatequ).performClick();
        GridView keys = Drivers.popup().findViewById(R.id.gv_mycars_licence_grid);
        // Each tap passes a keyboard cell's position as both position and id; these seven must
        // produce the plate asserted below.
        for (int key : new int[]{25, 1, 25, 26, 27, 28, 29}) keys.performItemClick(null, key, key);
        Drivers.popup().findViewById(R.id.gv_mycars_licence_commit).performClick();
        assertEquals("粤B12345", ((TextView) car.findViewById(R.id.driver_auth_next_updatequ)).getText().toString());
        ((EditText) car.findViewById(R.id.owner_auth_name)).setText("张三");
        car.findViewById(R.id.nitial_car_brand).performClick();
        Intent types = shadowOf(car).getNextStartedActivityForResult().intent;
        ClassifyBean type = new ClassifyBean();
        type.setBrandName("大众");
        type.setModelName("朗逸");
        type.setColorName("白色");
        // The brand, model and colour from this bean reach the server joined by single spaces, as
        // the assertion on vehicle_brand shows.
        shadowOf(car).receiveResult(types, Activity.RESULT_OK, new Intent().putExtra("bean", type));
        car.findViewById(R.id.nitial_accreditation_date).performClick();
        Rides.pick();
        ((EditText) car.findViewById(R.id.owner_auth_engine)).setText("E123456");
        car.findViewById(R.id.driving_xxz_home).performClick();
        Drivers.photograph(car);
        car.findViewById(R.id.driving_xxz_back).performClick();
        Drivers.photograph(car);
        // Both photos, the owner name, the car type, the date and the engine number are set before
        // this commit.
        car.findViewById(R.id.driver_auth_commit).performClick();
        Backend.waitFor("the car sent", car::isFinishing);
        synchronized (server.state) {
            sent = server.state.ride.permits.get(me.id);
        }
        assertEquals("粤B12345", sent.get("licence_plate"));
        assertEquals("大众 朗逸 白色", sent.get("vehicle_brand"));
        // After the car is sent, certify_two is 0 as well.
        assertEquals(0, me.certify_two);
    }

    @Test
    public void aNameMustBeChinese() {
        ((EditText) licence.findViewById(R.id.driver_auth_relaname_1)).setText("Zhang San");
        // A name in Latin letters is rejected on the screen with a toast, so nothing reaches the
        // server and the screen stays open.
        licence.findViewById(R.id.driver_auth_next).performClick();
        assertEquals("姓名只能是中文", ShadowToast.getTextOfLatestToast());
        assertFalse(licence.isFinishing());
        synchronized (server.state) {
            assertFalse(server.state.ride.licences.containsKey(me.id));
        }
    }
}
