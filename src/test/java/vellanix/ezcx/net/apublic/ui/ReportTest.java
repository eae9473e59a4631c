package vellanix.ezcx.net.apublic.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Driver;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Complaining about the driver of a trip, and appealing: the reason (and the text) go with the order, once. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static Intent trip(User user, Order[] order, Driver[] driver) {
        StubServer server = Backend.server();
        synchronized (server.state) {
            order[0] = server.state.newOrder(user.id, 2, 22.5434, 114.0595, 22.6094, 114.029);
        }
        driver[0] = server.driver.accept(order[0].id);
        return new Intent().putExtra("user_id", driver[0].driver_uid).putExtra("order_id", order[0].id).putExtra("type", 0);
    }

    @Test
    public void aComplaintAboutTheDriverIsKeptWithTheOrderOnce() {
        User user = Backend.signedIn();
        Order[] order = new Order[1];
        Driver[] driver = new Driver[1];
        Intent intent = trip(user, order, driver);
        ComplainAty complain = Robolectric.buildActivity(ComplainAty.class, intent).setup().get();
        ((RadioButton) complain.findViewById(R.id.rb_complain_two)).setChecked(true);
        ((EditText) complain.findViewById(R.id.et_complain_remark)).setText("多绕了五公里");
        complain.findViewById(R.id.tv_complain_commit).performClick();
        Backend.waitFor("the complaint", complain::isFinishing);
        synchronized (Backend.server().state) {
            assertEquals(Map.of("user_id", driver[0].driver_uid, "label", "司机绕路", "text", "多绕了五公里"), order[0].extra.get("report_0"));
        }

        ComplainAty again = Robolectric.buildActivity(ComplainAty.class, intent).setup().get();
        again.findViewById(R.id.tv_complain_commit).performClick();
        Backend.waitFor("the refusal", () -> "不能重复投诉".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void theReasonTickedAtOpeningIsSent() {
        Order[] order = new Order[1];
        ComplainAty complain = Robolectric.buildActivity(ComplainAty.class, trip(Backend.signedIn(), order, new Driver[1])).setup().get();
        complain.findViewById(R.id.tv_complain_commit).performClick();
        Backend.waitFor("the complaint", complain::isFinishing);
        synchronized (Backend.server().state) {
            assertEquals(complain.getString(R.string.complain_driver_one), ((Map<?, ?>) order[0].extra.get("report_0")).get("label"));
        }
    }

    @Test
    public void anAppealGivesItsReason() {
        User user = Backend.signedIn();
        Order[] order = new Order[1];
        Driver[] driver = new Driver[1];
        AppealAty appeal = Robolectric.buildActivity(AppealAty.class, trip(user, order, driver)).setup().get();
        ((RadioButton) appeal.findViewById(R.id.rb_complain_three)).setChecked(true);
        appeal.findViewById(R.id.tv_complain_commit).performClick();
        Backend.waitFor("the appeal", appeal::isFinishing);
        synchronized (Backend.server().state) {
            assertEquals("司机要求取消", ((Map<?, ?>) order[0].extra.get("report_0")).get("label"));
        }
    }
}
