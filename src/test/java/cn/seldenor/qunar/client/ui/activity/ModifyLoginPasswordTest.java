/*
 * Drives the password-change screen against an in-process stub server. The change screen is built
 * from the intent that a click on the settings screen records. A shared helper then asks for a
 * code, reads that code back from the server state, types it (or a changed copy) and a new
 * password, and submits. The success test waits for the screen to close and checks the user's
 * stored password. The wrong-code test waits for the refusal toast, checks that the password is
 * unchanged, and checks that back returns to step one instead of closing the screen.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.seldenor.qunar.client.R;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Changing the log-in password from the settings: a code sent to the user's phone, then the new password. */
@RunWith(RobolectricTestRunner.class)
public class ModifyLoginPasswordTest {
    private StubServer server;
    private User user;

    @Before
    public void setUp() {
        server = Backend.server();
        user = Backend.signedIn();
    }

    private ModifyLoginPasswordActivity openFromTheSettings() {
        SettingAty settings = Robolectric.buildActivity(SettingAty.class).setup().get();
        settings.findViewById(R.id.tv_modify_password).performClick();
        // The click only records the start request. The intent is taken from the shadow and used
        // to build the real screen, so any extras set by the settings screen reach the change
        // screen.
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(ModifyLoginPasswordActivity.class, next).setup().get();
    }

    /** Step one: the code goes to the user's phone and is typed in; then step two shows. */
    private List<Fragment> toStepTwo(ModifyLoginPasswordActivity screen, boolean rightCode) {
        assertEquals(user.mobile_phone, ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        TextView getCode = screen.findViewById(R.id.tv_get_code);
        getCode.performClick();
        // The button text turning to 重新获取 marks the code request as answered, so the toast is read
        // only after this wait.
        Backend.waitFor("the code", () -> "重新获取".equals(getCode.getText().toString()));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Reads the code the stub server recorded for the phone. The next line types it unchanged,
        // or with its first digit swapped: 482913 becomes 082913 and 012345 becomes 112345. The
        // wrong code therefore always differs from the sent one.
        String sent = server.state.verifyCode(user.mobile_phone);
        ((EditText) screen.findViewById(R.id.et_code)).setText(rightCode ? sent : (sent.startsWith("0") ? "1" : "0") + sent.substring(1));
        screen.findViewById(R.id.tv_next).performClick();
        List<Fragment> steps = screen.getSupportFragmentManager().getFragments();
        // Steps one and two are the first two fragments in the manager. The wait holds until step
        // one is hidden and step two is shown.
        Backend.waitFor("step two", () -> steps.get(0).isHidden() && !steps.get(1).isHidden());
        ((EditText) screen.findViewById(R.id.et_password)).setText("newpass8");
        screen.findViewById(R.id.tv_commit).performClick();
        return steps;
    }

    @Test
    public void theNewPasswordIsSetWithTheCodeSentToTheUsersPhone() {
        ModifyLoginPasswordActivity screen = openFromTheSettings();
        toStepTwo(screen, true);
        Backend.waitFor("the change", screen::isFinishing);
        // The user record is read while holding server.state's lock, as these tests do whenever
        // they read user fields.
        synchronized (server.state) {
            assertEquals("newpass8", user.password);
        }
    }

    @Test
    public void aWrongCodeKeepsThePasswordAndBackGoesToStepOne() {
        ModifyLoginPasswordActivity screen = openFromTheSettings();
        List<Fragment> steps = toStepTwo(screen, false);
        Backend.waitFor("the refusal", () -> "参数填写不合法".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.state) {
            // The rejected code must leave the password the signed-in user had before the attempt.
            assertEquals("secret1", user.password);
        }
        // Back on step two returns to step one instead of closing the screen, which the
        // isFinishing check below confirms.
        screen.findViewById(R.id.iv_back).performClick();
        Backend.waitFor("step one", () -> !steps.get(0).isHidden() && steps.get(1).isHidden());
        assertFalse(screen.isFinishing());
    }
}
