/*
 * Tests resetting a password with a code sent to the phone, driving the activity's own fields.
 * fill builds the screen and types the phone, the new password and its repeat. The code is
 * requested with forgetObtain. The button turning disabled marks the start of the countdown, and
 * only then does the test read the code the stub server holds for that phone and type it in.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.qunar.client.R;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A forgotten password reset with a code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    /**
     * Each test instance takes the shared stub server from Backend.
     */
    private final StubServer server = Backend.server();

    /**
     * Only types the three fields; nothing is sent until a button is clicked.
     */
    private static ForgetPasswordActivity fill(String phone, String password, String again) {
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        screen.forgetPhone.setText(phone);
        screen.forgetPassword.setText(password);
        screen.userloginRepassword.setText(again);
        return screen;
    }

    @Test
    public void theCodeSetsANewPasswordAndLeadsBackToLogIn() {
        User user = Backend.signedIn();
        ForgetPasswordActivity screen = fill(user.mobile_phone, "newpass5", "newpass5");
        screen.forgetObtain.performClick();
        // The obtain button is disabled once the code request has gone out, so the server now
        // holds a code.
        Backend.waitFor("the countdown", () -> !screen.forgetObtain.isEnabled());
        screen.forgetVerification.setText(server.state.verifyCode(user.mobile_phone));
        screen.forgetCommit.performClick();
        Backend.waitFor("the reset", screen::isFinishing);
        assertEquals(screen.getString(R.string.reset_succeed), ShadowToast.getTextOfLatestToast());
        // After a successful reset, the screen opens LoginActivity as it finishes.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.state) {
            assertEquals("newpass5", user.password);
        }
    }

    @Test
    public void aMissingCodeOrDifferingPasswordsChangeNothing() {
        User user = Backend.signedIn();
        // The two passwords differ, so even a valid code must not change anything.
        ForgetPasswordActivity screen = fill(user.mobile_phone, "newpass5", "newpass6");
        // Committing before any code is typed is refused by the screen itself, so the toast is
        // checked without waiting.
        screen.forgetCommit.performClick();
        assertEquals(screen.getString(R.string.yzm_not_empty), ShadowToast.getTextOfLatestToast());
        // Runs the pending main-thread tasks before the code is requested.
        shadowOf(Looper.getMainLooper()).idle();

        screen.forgetObtain.performClick();
        Backend.waitFor("the countdown", () -> !screen.forgetObtain.isEnabled());
        screen.forgetVerification.setText(server.state.verifyCode(user.mobile_phone));
        screen.forgetCommit.performClick();
        Backend.waitFor("the refusal", () -> "密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        synchronized (server.state) {
            // The user still has the password set at sign-in.
            assertEquals("secret1", user.password);
        }
    }
}
