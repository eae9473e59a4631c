/*
 * Signs in, opens the settings screen, then changes the user's token on the server, so the app's
 * next request carries a token the server no longer holds. Tapping sign out sends that request,
 * and the test waits until isLogin turns false. It then checks that the application started
 * MainActivity with FLAG_ACTIVITY_NEW_TASK and that the settings screen is finishing.
 */
package cn.seldenor.qunar.client.receiver;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.ui.activity.MainActivity;
import cn.seldenor.qunar.client.ui.activity.SettingAty;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A session ended elsewhere (status 16) signs the app out: home screen, other screens closed. */
@RunWith(RobolectricTestRunner.class)
public class ForceOfflineReceiverTest {

    @Test
    public void aLogInElsewhereSignsThisAppOut() {
        User user = Backend.signedIn();
        SettingAty screen = Robolectric.buildActivity(SettingAty.class).setup().get();
        synchronized (Backend.server().state) {
            // Changed under the server's lock after the screen is up, so the sign-out request is
            // the first to meet the changed token.
            user.token = "a log-in on another phone";
        }
        screen.findViewById(R.id.tv_sign_out).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The default true keeps the wait going until the app has actually stored false.
        Backend.waitFor("the forced log-out", () -> !(boolean) SPUtils.get(app, "isLogin", true));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The intent comes from the application, not an activity, and starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(screen.isFinishing());
    }
}
