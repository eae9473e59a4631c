/*
 * Tests adding, listing and deleting an emergency contact, with a ContentProvider registered under
 * the contacts authority answering the screen's queries. pick clicks the add control, checks that
 * a pick intent was started, and returns a result that points at contact id 7. The provider then
 * supplies that contact's name and number. The test picks the same contact twice to see the
 * duplicate refusal, then deletes through the row's menu and checks the server's list.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.qunar.client.R;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Emergency contacts: added from the phone's contacts, listed, deleted through the swipe menu. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest {

    /** The phone's contacts: one person, 张三, with one number. */
    public static class Contacts extends ContentProvider {
        /**
         * Phone queries return a number only when the first selection argument is "7", the id that
         * pick returns. Any other URI gets the single contact row with that id and name.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Matching on the string prefix lets phone URIs with an appended path or query match
            // as well.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The number is stored with spaces, while the assertions below expect 13800138000
                // without them on both the server and the row.
                if ("7".equals(selectionArgs[0])) phones.addRow(new Object[]{"138 0013 8000"});
                return phones;
            }
            // Every non-phone query, whatever its projection or selection, returns this one row.
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contact.addRow(new Object[]{"7", "张三"});
            return contact;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the test needs only query, so the
            // remaining overrides return empty values.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Clicks add, asserts that an ACTION_PICK intent was started, then sends back RESULT_OK with a
     * contacts URI ending in id 7, the id the provider knows.
     */
    private static void pick(EmergencyContactActivity screen) {
        screen.findViewById(R.id.tv_add_contact).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
    }

    @Test
    public void aContactIsAddedFromThePhoneListedAndDeleted() {
        // Registering under ContactsContract.AUTHORITY routes the screen's resolver queries for
        // contacts URIs to the Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        User user = Backend.signedIn();
        EmergencyContactActivity screen = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_contact);
        pick(screen);
        // Waits until one row has been laid out, which happens only after the server has accepted
        // the contact.
        Backend.waitFor("the contact listed", () -> list.getChildCount() == 1);
        synchronized (Backend.server().state) {
            assertEquals("张三", user.contacts.get(0).contact_name);
            assertEquals("13800138000", user.contacts.get(0).contact_mobile);
        }
        // Each list child wraps a ViewGroup whose first child is the content and whose second
        // child is the delete button.
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("13800138000", ((TextView) row.findViewById(R.id.tv_contact_mobile)).getText().toString());

        // Picking the same contact again is refused with a toast, and nothing new is listed.
        pick(screen);
        Backend.waitFor("the refusal", () -> "该紧急联系人已存在".equals(ShadowToast.getTextOfLatestToast()));

        View delete = row.getChildAt(1);
        // The delete button's background is a ColorDrawable in colorPrimary.
        assertEquals(ContextCompat.getColor(screen, R.color.colorPrimary), ((ColorDrawable) delete.getBackground()).getColor());
        delete.performClick();
        // Once the only contact is deleted, the list is hidden with GONE rather than left empty.
        Backend.waitFor("the list hidden", () -> list.getVisibility() == View.GONE);
        synchronized (Backend.server().state) {
            assertEquals(0, user.contacts.size());
        }
    }
}
