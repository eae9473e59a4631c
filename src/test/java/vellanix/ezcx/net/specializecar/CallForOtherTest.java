/*
 * Seeds the stub server with a cancelled earlier order whose extras carry another person's name
 * and mobile, then opens the call-for-other screen. It waits until the history list shows that
 * person as its only row, taps the row with raw touch events, and checks that the screen's result
 * is RESULT_OK with the same name and phone.
 */
package vellanix.ezcx.net.specializecar;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Order;
import server.StubServer;
import testsupport.Backend;
import vellanix.ezcx.net.specializecar.ui.activity.CallForOtherPersonActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Calling a premium car for another person, picked from those called for before. */
@RunWith(RobolectricTestRunner.class)
public class CallForOtherTest {

    @Test
    public void aPersonCalledForBefore_isPickedFromTheList() {
        StubServer server = Backend.server();
        int uid = Backend.signedIn().id;
        // Server state is changed only while holding its lock, as everywhere in these tests.
        synchronized (server.state) {
            Order earlier = server.state.newOrder(uid, 3, 22.5434, 114.0595, 22.6094, 114.0290);
            earlier.extra.put("change_name", "赵六");
            earlier.extra.put("change_mobile", "13800000006");
            earlier.status = Order.CANCELLED;
        }
        CallForOtherPersonActivity activity = Robolectric.buildActivity(CallForOtherPersonActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_history_passenger);
        // Exactly one row is expected, because the signed-in user has just this one earlier order
        // with a named other person.
        Backend.waitFor("the history", () -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("赵六", ((TextView) row.findViewById(R.id.tx_name)).getText().toString());
        // The row's centre is in the list's own coordinates, since getLeft and getTop are relative
        // to the parent and the touch is dispatched to the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, well short of the long-press
        // timeout, so the row's click handling runs.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("赵六", result.getStringExtra("name"));
        assertEquals("13800000006", result.getStringExtra("phone_number"));
    }
}
