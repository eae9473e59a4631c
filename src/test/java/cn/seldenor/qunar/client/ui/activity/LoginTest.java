/*
 * Tests password log-in. setUp creates a fresh user for each test. A successful log-in stores the
 * token, uid, isLogin and phone in SPUtils and opens MainActivity. When the screen is opened
 * through the router with logintype 1, it returns TO_MAINACTIVITY instead and starts nothing.
 * After AccountApi.TRIES wrong passwords, the code row appears and log-in then needs a code from
 * the server.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.qunar.client.base.App;
import ezcx.seldenor.thirdlibrary.router.Router;
import server.AccountApi;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password log-in: the session it keeps, where it goes next, and the code asked after wrong passwords. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    private User user;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Backend.server();
        synchronized (server.state) {
            // Runs under the state's lock, since newUser changes shared state. The phone number is
            // 135 followed by a zero-padded id, e.g. id 42 gives "13500000042", and the nickname
            // takes a further nextId call.
            user = server.state.newUser(String.format("135%08d", server.state.nextId()), "secret1", "乘客" + server.state.nextId());
        }
    }

    /**
     * Types the credentials and clicks commit without waiting; callers wait for the outcome.
     */
    private static void logIn(LoginActivity screen, String phone, String password) {
        screen.userloginPhone.setText(phone);
        screen.userloginPassword.setText(password);
        screen.usertloginCommit.performClick();
    }

    @Test
    public void aLogInKeepsTheSessionAndOpensTheHomeScreen() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(screen, user.mobile_phone, "secret1");
        Backend.waitFor("the log-in", screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.state) {
            // The token is read under the lock because the server sets it.
            assertEquals(user.token, SPUtils.get(context, "token", ""));
        }
        assertEquals(user.id, SPUtils.get(context, "uid", 0));
        assertTrue((boolean) SPUtils.get(context, "isLogin", false));
        assertEquals(user.mobile_phone, SPUtils.get(context, "mobile_phone", ""));
        assertEquals(user.nickname, App.getUser_2().getNickname());
    }

    @Test
    public void aScreenThatSentTheUserToLogInGetsTheResult() {
        // The router resolves the route string to an Intent, and the logintype 1 extra marks the
        // screen as opened by another screen.
        Intent intent = (Intent) Router.invoke(context, "activity://app.LoginActivity");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent.putExtra("logintype", 1)).setup().get();
        logIn(screen, user.mobile_phone, "secret1");
        Backend.waitFor("the log-in", screen::isFinishing);
        assertEquals(Constant.TO_MAINACTIVITY, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordsLeadToALogInCode() {
        Backend.signedIn();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The default true means this passes only if false is actually stored.
        assertFalse((boolean) SPUtils.get(context, "isLogin", true));
        for (int i = 1; i <= AccountApi.TRIES; i++) {
            // The toast count is taken before each attempt, so the wait ends on this attempt's
            // toast and not an earlier one.
            int shown = ShadowToast.shownToastCount();
            logIn(screen, user.mobile_phone, "wrong");
            Backend.waitFor("the refusal", () -> ShadowToast.shownToastCount() > shown);
            // The code row stays GONE until the TRIES-th failure: with TRIES 3, the row goes GONE,
            // GONE, then VISIBLE.
            assertEquals(i == AccountApi.TRIES ? View.VISIBLE : View.GONE, screen.ll_yzm.getVisibility());
        }
        assertEquals("密码错误次数过多，请输入验证码校验", ShadowToast.getTextOfLatestToast());

        screen.userloginPassword.setText("secret1");
        screen.usertloginCommit.performClick();
        // With the code row shown, the correct password alone is refused by the screen at once.
        assertEquals("请输入非空的验证码", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        screen.userloginObtain.performClick();
        // The obtain button turns disabled once the code has been sent, so the server holds it.
        Backend.waitFor("the code", () -> !screen.userloginObtain.isEnabled());
        screen.userloginVerification.setText(server.state.verifyCode(user.mobile_phone));
        screen.usertloginCommit.performClick();
        Backend.waitFor("the log-in", screen::isFinishing);
        // The stored uid shows that the log-in with the code succeeded.
        assertEquals(user.id, SPUtils.get(context, "uid", 0));
    }
}
