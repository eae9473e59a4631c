/*
 * Drives a driver whose licence the stub server holds as refused (state 2, certify_id 4242) from
 * the certification status screen into the licence form, corrects the licence number and sends it
 * again. The server state is seeded under its lock. The signed-in user and the stored licence bean
 * are copied into the app's user holder and shared preferences before either activity is built, so
 * the screens find them on setup. The final check reads the server's stored licence map back under
 * the same lock.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.seldenor.qunar.client.base.App;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.ReauthenticationAty;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A refused licence: the status screen says so, and the licence is corrected and sent again for review. */
@RunWith(RobolectricTestRunner.class)
public class ReauthenticationTest {

    @Test
    public void aRefusedLicenceIsCorrectedAndSentAgain() {
        StubServer server = Backend.server();
        User me = Backend.signedIn();
        // Map.of gives an immutable map, so it is wrapped in a LinkedHashMap to hand the server a
        // mutable record that keeps this key order.
        Map<String, Object> refused = new LinkedHashMap<>(Map.of("state", 2, "certify_id", 4242, "real_name", "张三",
                "driving_license_number", "110105194912310021", "receive_date", 1420070400L, "city_name", "深圳市", "age", "35", "gender", 1));
        synchronized (server.state) {
            server.state.ride.licences.put(me.id, refused);
            me.certify_one = 2;
            me.certify_id = 4242;
        }
        // A Gson round trip converts the server's User into the app's user bean by matching field
        // names.
        App.setUser(new Gson().fromJson(new Gson().toJson(me), UserEntry.DataBean.UserBean.class));
        SPUtils.putBean(RuntimeEnvironment.getApplication(), "beanOne", new Gson().fromJson(new Gson().toJson(refused),
                CertificationstatusBean.DataBean.CertifyOneBean.class));

        // setup() creates, starts and resumes the screen, so the title and the update link already
        // reflect the stored bean.
        ReauthenticationAty status = Robolectric.buildActivity(ReauthenticationAty.class).setup().get();
        assertEquals("认证未通过，请尽快填写正确信息！", ((TextView) status.findViewById(R.id.tv_auth_title)).getText().toString());
        assertEquals(View.VISIBLE, status.findViewById(R.id.tv_licence_auth_update).getVisibility());
        status.findViewById(R.id.driving_licence_message).performClick();
        // Under Robolectric the click only records the intent, and the licence form is then built
        // from that intent so it gets the extras.
        Intent update = shadowOf(status).getNextStartedActivity();
        assertEquals(DriverAuthAty.class.getName(), update.getComponent().getClassName());

        DriverAuthAty licence = Robolectric.buildActivity(DriverAuthAty.class, update).setup().get();
        EditText number = licence.findViewById(R.id.driver_auth_driving_licence_1);
        assertEquals("110105194912310021", number.getText().toString());
        // Only the last character changes, so the server check below shows that the edited value
        // was sent, not the original.
        number.setText("11010519491231002X");
        licence.findViewById(R.id.driving_licence_home).performClick();
        Drivers.photograph(licence);
        licence.findViewById(R.id.driving_licence_back).performClick();
        Drivers.photograph(licence);
        licence.findViewById(R.id.driver_auth_next).performClick();
        // The form finishes after sending, and the server record is read only once that has
        // happened.
        Backend.waitFor("the licence sent again", licence::isFinishing);
        synchronized (server.state) {
            Map<String, Object> sent = server.state.ride.licences.get(me.id);
            // The resent licence is back at state 0 but keeps certify_id 4242, the record seeded
            // above.
            assertEquals(0, sent.get("state"));
            assertEquals(4242, sent.get("certify_id"));
            assertEquals("11010519491231002X", sent.get("driving_license_number"));
        }
    }
}
