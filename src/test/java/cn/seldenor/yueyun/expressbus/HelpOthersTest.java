/*
 * Tests Help_OthersActivity, where the passenger for another person's ride is chosen from earlier
 * orders, typed in, or taken from the phone's contacts. Each way hands the passenger back as the
 * activity's result, with name and phone_number extras. The first test seeds an earlier order on
 * the shared StubServer that carries change_name and change_mobile, which becomes the only row of
 * the history list. The second installs the Contacts provider below under the contacts authority
 * and answers the activity's pick intent with contact id 7.
 */
package cn.seldenor.yueyun.expressbus;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.qunar.client.ui.activity.EmergencyContactTest;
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
            // These are the extra keys a booking for another person stores, so this order appears
            // in the history.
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
        // 1380000000 has ten digits, so confirm is refused with a toast and the activity does not
        // finish.
        a.findViewById(R.id.confirm).performClick();
        assertEquals("乘车人手机号码位数不对，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // The RecyclerView is measured and laid out at 480×800 here so that its rows exist as
        // children to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("李四(13900000000)", ((TextView) row.findViewById(R.id.tx_name)).getText().toString());
        // Clicking a row returns that passenger as the result straight away, without pressing
        // confirm.
        row.performClick();
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("李四", result.getStringExtra("name"));
        assertEquals("13900000000", result.getStringExtra("phone_number"));
    }

    /** The phone's contacts: 张三, whose number the picker's row leads to by his id. */
    public static class Contacts extends EmergencyContactTest.Contacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor row = new MatrixCursor(new String[]{"_id", "display_name", "data1"});
            if (selection == null || selection.replace(" ", "").equals("contact_id=7")) row.addRow(new Object[]{"7", "张三", "138 0013 8000"});
            return row;
        }
    }

    @Test
    public void fillsThePassengerFromThePhonesContacts() {
        // The provider and the READ_CONTACTS grant are set up before the activity opens, so its
        // contact queries reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Backend.signedIn();
        Help_OthersActivity a = Robolectric.buildActivity(Help_OthersActivity.class).setup().get();
        a.findViewById(R.id.memo).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Feeds the pick result back as the contacts app would, with contact 7's URI as the data.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        a.findViewById(R.id.confirm).performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("张三", result.getStringExtra("name"));
        assertEquals("13800138000", result.getStringExtra("phone_number"));
    }
}
