/*
 * Drives SMS code log-in against the stub server, using a helper that builds the screen, types a
 * number and asks for a code. The success test creates a user directly in the server state, reads
 * the code recorded for its phone and submits it. It then checks that MainActivity starts and that
 * the user id and log-in flag were written through SPUtils. The refusal test uses a number no user
 * has and expects the not-registered toast with the obtain button still enabled. It then shows
 * that submitting any code leaves no session and starts nothing.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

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

/** Log-in with a code sent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static PhoneLoginActivity askCode(String phone) {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.userlogin_phone)).setText(phone);
        screen.findViewById(R.id.userrlogin_obtain).performClick();
        return screen;
    }

    @Test
    public void theCodeSentToThePhoneLogsIn() {
        StubServer server = Backend.server();
        User user;
        synchronized (server.state) {
            // The phone is 136 followed by a fresh id padded to eight digits, so 7 gives
            // 13600000007. The nickname uses another fresh id.
            user = server.state.newUser(String.format("136%08d", server.state.nextId()), "secret1", "乘客" + server.state.nextId());
        }
        PhoneLoginActivity screen = askCode(user.mobile_phone);
        TextView obtain = screen.findViewById(R.id.userrlogin_obtain);
        // The obtain button turning disabled marks the start of the countdown, after which its
        // text ends with 秒后重发.
        Backend.waitFor("the countdown", () -> !obtain.isEnabled());
        assertTrue(obtain.getText().toString().endsWith("秒后重发"));
        ((EditText) screen.findViewById(R.id.userlogin_yzm)).setText(server.state.verifyCode(user.mobile_phone));
        screen.findViewById(R.id.usertlogin_commit).performClick();
        Backend.waitFor("the log-in", screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.id, SPUtils.get(context, "uid", 0));
        assertTrue((boolean) SPUtils.get(context, "isLogin", false));
    }

    @Test
    public void anUnknownNumberGetsNoCodeAndNoSession() {
        Backend.server();
        PhoneLoginActivity screen = askCode("13000000001");
        Backend.waitFor("the refusal", () -> "该手机号码未注册".equals(ShadowToast.getTextOfLatestToast()));
        // No countdown starts, so the button stays enabled after the refusal.
        assertTrue(screen.findViewById(R.id.userrlogin_obtain).isEnabled());
        ((EditText) screen.findViewById(R.id.userlogin_yzm)).setText("123456");
        // The count taken before the click lets the wait detect a new toast whatever its text. The
        // latest toast is already the refusal from the code request, so waiting on text alone
        // would not work.
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(R.id.usertlogin_commit).performClick();
        Backend.waitFor("the refusal", () -> ShadowToast.shownToastCount() > shown);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse((boolean) SPUtils.get(context, "isLogin", false));
    }
}
