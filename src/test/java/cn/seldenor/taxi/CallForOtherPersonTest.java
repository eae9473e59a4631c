/*
 * Checks CallForOtherPersonActivity, which returns a person to its caller as a result intent. The
 * person is either picked from people the user called for before or typed in by hand. History is
 * seeded as orders carrying change_name and change_mobile extras. The list is filled from the
 * backend, so the tests poll until the rows or the no-data view appear. The result carries "name"
 * and "phone_number", and "is_inform" only when the notify box was ticked.
 */
package cn.seldenor.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.taxi.ui.activity.CallForOtherPersonActivity;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Calling a taxi for another person: from the people called for before, or typed in. */
@RunWith(RobolectricTestRunner.class)
public class CallForOtherPersonTest {
    private StubServer server;
    private User user;

    @Before
    public void setUp() {
        server = Backend.server();
        user = Backend.signedIn();
    }

    private void calledBefore(String name, String mobile) {
        synchronized (server.state) {
            // The order is built and its extras and status are set inside one lock, so the server
            // thread never reads a half-made order.
            Order order = server.state.newOrder(user.id, 12, 22.5431, 114.0579, 22.5330, 113.9300);
            order.extra.put("change_name", name);
            order.extra.put("change_mobile", mobile);
            order.status = Order.CANCELLED;
        }
    }

    @Test
    public void aPersonCalledForBeforeIsPickedFromTheList() {
        calledBefore("张三", "13800000001");
        calledBefore("李四", "13800000002");
        CallForOtherPersonActivity activity = Robolectric.buildActivity(CallForOtherPersonActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_history_passenger);
        // The adapter is set only once the history answer arrives. Two seeded people give exactly
        // two rows.
        Backend.waitFor("the history", () -> list.getAdapter() != null && list.getChildCount() == 2);
        // 李四 was seeded second but shows in the first row, so the list puts the later order first.
        assertEquals("李四", ((TextView) list.getChildAt(0).findViewById(R.id.tx_name)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.cb_notify_passenger)).setChecked(true);
        tap(list, list.getChildAt(1));
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("张三", result.getStringExtra("name"));
        assertEquals("13800000001", result.getStringExtra("phone_number"));
        assertEquals(1, result.getIntExtra("is_inform", 0));
    }

    @Test
    public void aTypedPersonNeedsARightPhoneNumber() {
        CallForOtherPersonActivity activity = Robolectric.buildActivity(CallForOtherPersonActivity.class).setup().get();
        Backend.waitFor("no history", () -> activity.findViewById(R.id.tx_nodata).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.et_contact_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.et_contact_phone)).setText("1380000");
        View confirm = ((HeadLayout) activity.findViewById(R.id.hl_head)).getRightTextView();
        confirm.performClick();
        assertEquals(activity.getString(R.string.please_input_the_right_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.et_contact_phone)).setText("13800000003");
        confirm.performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("王五", result.getStringExtra("name"));
        assertEquals("13800000003", result.getStringExtra("phone_number"));
        // The notify box was never ticked here, so the extra is left out entirely rather than set
        // to 0.
        assertFalse(result.hasExtra("is_inform"));
    }

    /**
     * Taps through touch events sent to the list at the row's centre, as a finger would. For
     * example, a row with left 0 and width 400 is tapped at x = 200. The up event comes 50 ms
     * after the down at the same point, so it reads as a tap, not a drag.
     */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
