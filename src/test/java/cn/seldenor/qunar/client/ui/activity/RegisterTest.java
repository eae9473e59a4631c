/*
 * Drives account registration against the stub server. The first test opens the agreement link and
 * requests a code for a new number. It reads the code the server recorded, fills matching
 * passwords, and checks the new user record, the start of MainActivity and the session values in
 * SPUtils. The second test shows two refusals that happen in different places. Differing passwords
 * are rejected by the screen itself, with the toast present right after the click. A number
 * already held by an account is rejected by the server when the code is asked for.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.qunar.client.R;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a new account with a code sent to the phone, and the user agreement it links to. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final StubServer server = Backend.server();
    private final Context context = RuntimeEnvironment.getApplication();

    private static void fill(RegisterActivity screen, String password, String again) {
        // System.nanoTime keeps each nickname distinct across calls.
        screen.userregisterNickname.setText("新乘客" + System.nanoTime());
        screen.userregisterPassword.setText(password);
        screen.userregisterRepassword.setText(again);
    }

    @Test
    public void aNewAccountIsMadeAndSignedIn() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        screen.userregisterProtocol.performClick();
        Intent protocol = shadowOf(screen).getNextStartedActivity();
        assertEquals(AboutAty.class.getName(), protocol.getComponent().getClassName());
        // The agreement is AboutAty opened with the type extra 4. Idling afterwards lets the
        // click's posted work settle before the form is filled.
        assertEquals(4, protocol.getIntExtra("type", 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The number is 138 followed by a fresh id padded to eight digits, so id 12 gives
        // 13800000012.
        String phone = String.format("138%08d", server.state.nextId());
        screen.userregisterPhone.setText(phone);
        screen.userregisterObtain.performClick();
        Backend.waitFor("the countdown", () -> screen.userregisterObtain.getText().toString().endsWith("秒后重发"));
        screen.userregisterVerification.setText(server.state.verifyCode(phone));
        fill(screen, "secret9", "secret9");
        screen.userregisterCommit.performClick();
        Backend.waitFor("the account", screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        User user;
        synchronized (server.state) {
            user = server.state.userByPhone(phone);
            assertEquals("secret9", user.password);
        }
        assertEquals(user.id, SPUtils.get(context, "uid", 0));
        assertTrue((boolean) SPUtils.get(context, "isLogin", false));
        // The session signature saved on the device must begin with sig- and the user id, for
        // example sig-15 for user 15.
        assertTrue(((String) SPUtils.get(context, "user_sig", "")).startsWith("sig-" + user.id));
    }

    @Test
    public void differingPasswordsAndATakenNumberAreRefused() {
        User taken = Backend.signedIn();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        screen.userregisterPhone.setText(taken.mobile_phone);
        screen.userregisterVerification.setText("123456");
        fill(screen, "secret9", "secret8");
        screen.userregisterCommit.performClick();
        // This is checked straight after the click with no wait, because the mismatch is caught on
        // the screen before any request is made.
        assertEquals(screen.getString(R.string.psw_not_empty), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        screen.userregisterObtain.performClick();
        Backend.waitFor("the refusal", () -> "手机号码已经存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.userregisterObtain.isEnabled());
        // No code is recorded for the taken number.
        assertNull(server.state.verifyCode(taken.mobile_phone));
        assertFalse(screen.isFinishing());
    }
}
