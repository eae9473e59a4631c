/*
 * Drives real-name verification through a helper that opens a fresh screen, checks the unverified
 * form is shown, fills the name and card number, and taps submit. A Chinese name with a valid card
 * makes the server mark the user verified, and a screen opened afterwards hides the form and shows
 * the card masked. A Latin name is refused by the screen with a toast, and the user's autonym
 * stays 0 on the server.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.base.App;
import server.User;
import testsupport.Backend;
import testsupport.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Real-name verification: a Chinese name and a valid identity card. */
@RunWith(RobolectricTestRunner.class)
public class RelanameAuthTest {

    private static RelanameAuthAty submit(String name, String card) {
        RelanameAuthAty screen = Robolectric.buildActivity(RelanameAuthAty.class).setup().get();
        assertEquals(View.VISIBLE, screen.llUnverified.getVisibility());
        screen.relanameAuthenticationRelaname.setText(name);
        screen.relanameAuthenticationCardid.setText(card);
        Ui.tap(screen.relanameAuthenticationCommit);
        return screen;
    }

    @Test
    public void aNameAndIdCardVerifyTheUser() {
        User user = Backend.signedIn();
        RelanameAuthAty screen = submit("张三", "11010519491231002X");
        Backend.waitFor("the verification", screen::isFinishing);
        synchronized (Backend.server().state) {
            assertEquals(1, user.autonym);
            assertEquals("张三", user.real_name);
        }
        // The user held in memory by App is updated as well, not only the server record.
        assertEquals(1, App.getUser_2().getAutonym());

        RelanameAuthAty again = Robolectric.buildActivity(RelanameAuthAty.class).setup().get();
        assertEquals(View.GONE, again.llUnverified.getVisibility());
        // The card is shown masked, keeping only its first three and last three characters from
        // 11010519491231002X.
        assertEquals("张三 110***********02X", again.authInformation.getText().toString());
    }

    @Test
    public void aNameInLatinLettersIsRefusedBeforeAnyCall() {
        User user = Backend.signedIn();
        RelanameAuthAty screen = submit("Tom", "11010519491231002X");
        assertEquals(screen.getString(R.string.ralename_no_chinase), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        synchronized (Backend.server().state) {
            assertEquals(0, user.autonym);
        }
    }
}
