/*
 * Opens CancelOrderActivity for an order the backend driver has accepted, presses cancel, and
 * checks the order's status and note in the backend. Before each test a fresh order is made for a
 * signed-in user and accepted. The second test first moves that order aboard, to show the backend
 * refuses a cancel once the trip is under way.
 */
package cn.seldenor.taxi;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.taxi.ui.activity.CancelOrderActivity;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Cancelling a taxi the driver has taken, with a reason. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest {
    private StubServer server;
    private Order order;

    @Before
    public void setUp() {
        server = Backend.server();
        User user = Backend.signedIn();
        synchronized (server.state) {
            // The order is made under the state's lock because the server thread reads the same
            // state.
            order = server.state.newOrder(user.id, 12, 22.5431, 114.0579, 22.5330, 113.9300);
        }
        server.driver.accept(order.id);
    }

    private CancelOrderActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelOrderActivity.class).putExtra("order_id", order.id);
        return Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
    }

    @Test
    public void theChosenReasonCancelsTheOrder() {
        CancelOrderActivity activity = open();
        // The first reason is checked when the screen opens, so cancelling without a choice still
        // sends a reason.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_1)).isChecked());
        RadioButton reason = activity.findViewById(R.id.rb_3);
        reason.performClick();
        activity.findViewById(R.id.btncancel).performClick();
        Backend.waitFor("the cancel", activity::isFinishing);
        assertEquals(Order.CANCELLED, order.status);
        // The chosen radio button's text is what gets stored as the order's note.
        assertEquals(reason.getText().toString(), order.extra.get("note"));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTripUnderWayCannotBeCancelled() {
        server.driver.start(order.id);
        CancelOrderActivity activity = open();
        activity.findViewById(R.id.btncancel).performClick();
        // The refusal arrives as a backend answer, so it is polled. The screen stays open and the
        // order stays ABOARD.
        Backend.waitFor("the refusal", () -> "订单已开始，无法取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(Order.ABOARD, order.status);
        // The refusal leaves the screen open, so it is closed here by hand.
        activity.finish();
    }
}
