/*
 * Robolectric tests of CallForOtherPersonActivity against the shared stub server. One test seeds
 * an earlier order that carries another person's name and mobile, then checks the history list
 * shows that person. It then types a new contact, confirms, and checks the result intent. The
 * other test signs in a fresh user with no orders, checks the empty-history view, and checks that
 * a short phone number is refused with a toast while the screen stays open.
 */
package cn.seldenor.yunda.driving;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yunda.driving.ui.activity.CallForOtherPersonActivity;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Calling a driver for another person: the people called for before, or a name and phone typed in. */
@RunWith(RobolectricTestRunner.class)
public class CallForOtherPersonTest {
    /**
     * Static so that every test in the class talks to the one server started in startServer.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Must run before any activity is built, because Backend.server points the app's base URL
        // properties at the stub.
        server = Backend.server();
    }

    private static CallForOtherPersonActivity open() {
        return Robolectric.buildActivity(CallForOtherPersonActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void listsThePeopleCalledForBeforeAndReturnsTheOneTypedIn() {
        User user = Backend.signedIn();
        // The stub answers requests on its own threads, so the test locks its state while it seeds
        // an order.
        synchronized (server.state) {
            // The arguments are user id, service type, then the origin's and destination's
            // latitude and longitude.
            Order before = server.state.newOrder(user.id, 4, 22.54, 114.05, 22.6, 114.02);
            before.extra.put("change_name", "王五");
            before.extra.put("change_mobile", "13800000000");
        }
        CallForOtherPersonActivity a = open();
        RecyclerView list = a.findViewById(R.id.rv_history_passenger);
        // The adapter is set only once the history answer has come back through the main looper.
        Backend.waitFor("the history", () -> list.getAdapter() != null);
        // Without measure and layout the RecyclerView creates no child views, so getChildAt(0)
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("王五", ((TextView) list.getChildAt(0).findViewById(R.id.tx_name)).getText().toString());

        type(a, R.id.et_contact_name, "李四");
        // The trailing space is deliberate: the phone_number extra checked below has none, so the
        // screen trims its input.
        type(a, R.id.et_contact_phone, "13912345678 ");
        // Ticking this box is what makes is_inform come back as 1 instead of the default 0.
        a.findViewById(R.id.cb_notify_passenger).performClick();
        // tv_right is the confirm action that sets the result and finishes the screen.
        a.findViewById(R.id.tv_right).performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("李四", result.getStringExtra("name"));
        assertEquals("13912345678", result.getStringExtra("phone_number"));
        assertEquals(1, result.getIntExtra("is_inform", 0));
    }

    @Test
    public void refusesAWrongPhoneAndShowsWhenNobodyWasCalledFor() {
        Backend.signedIn();
        CallForOtherPersonActivity a = open();
        // The fresh user from signedIn has no orders, so the history answer is empty and tx_nodata
        // is shown.
        Backend.waitFor("the empty history", () -> a.findViewById(R.id.tx_nodata).getVisibility() == View.VISIBLE);
        type(a, R.id.et_contact_name, "李四");
        // Only seven digits, so the number fails the screen's phone check before any result is
        // set.
        type(a, R.id.et_contact_phone, "1391234");
        a.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
