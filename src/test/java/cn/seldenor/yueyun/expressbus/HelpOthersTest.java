package cn.seldenor.yueyun.expressbus;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yueyun.expressbus.activity.Help_OthersActivity;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Calling a car for another person: the people called for before, or one typed in. */
@RunWith(RobolectricTestRunner.class)
public class HelpOthersTest {

    @Test
    public void picksAPassengerCalledForBefore() {
        StubServer server = Backend.server();
        User user = Backend.signedIn();
        synchronized (server.state) {
            Order before = server.state.newOrder(user.id, 2, 22.54, 114.05, 22.60, 114.02);
            before.extra.put("change_name", "李四");
            before.extra.put("change_mobile", "13900000000");
        }
        Help_OthersActivity a = Robolectric.buildActivity(Help_OthersActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.kaka_Long_Ride_LV);
        Backend.waitFor("the history", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // a typed phone number needs 11 digits
        ((EditText) a.findViewById(R.id.name)).setText("王五");
        ((EditText) a.findViewById(R.id.phone_number)).setText("1380000000");
        a.findViewById(R.id.confirm).performClick();
        assertEquals("乘车人手机号码位数不对，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("李四(13900000000)", ((TextView) row.findViewById(R.id.tx_name)).getText().toString());
        row.performClick();
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("李四", result.getStringExtra("name"));
        assertEquals("13900000000", result.getStringExtra("phone_number"));
    }
}
