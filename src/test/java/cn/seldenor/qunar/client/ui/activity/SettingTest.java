/*
 * Checks two settings actions against the stub server. Signing out must clear the user's token on
 * the server, the log-in flag and token kept in SPUtils, and the user held by App. The update
 * check first runs against the server's current latest version and expects the up-to-date toast
 * and no dialog. It then raises the server's version code by one and expects an offer dialog
 * titled with the new version name. The server's version fields are restored in a finally block so
 * that later tests see the values they started with.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.app.AlertDialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.base.App;
import server.State;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The settings: signing out, and checking for a new version. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void signingOutEndsTheSessionOnTheServerAndHere() {
        User user = Backend.signedIn();
        SettingAty screen = Robolectric.buildActivity(SettingAty.class).setup().get();
        screen.findViewById(R.id.tv_sign_out).performClick();
        Backend.waitFor("the sign-out", screen::isFinishing);
        synchronized (Backend.server().state) {
            assertNull(user.token);
        }
        Context context = RuntimeEnvironment.getApplication();
        // The defaults true and x differ from the expected values, so these checks fail unless
        // sign-out wrote both keys.
        assertFalse((boolean) SPUtils.get(context, "isLogin", true));
        assertEquals("", SPUtils.get(context, "token", "x"));
        assertNull(App.getUser_2());
    }

    @Test
    public void theCheckSaysWhetherANewerVersionIsOut() {
        State state = Backend.server().state;
        Backend.signedIn();
        SettingAty screen = Robolectric.buildActivity(SettingAty.class).setup().get();
        screen.findViewById(R.id.tv_check_update).performClick();
        Backend.waitFor("the answer", () -> "当前已经为最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        int latest = state.latestVersionCode;
        try {
            synchronized (state) {
                // The version code is raised by one over the value read above, and the name is
                // changed together with it under the same lock.
                state.latestVersionCode = latest + 1;
                state.latestVersionName = "1.1";
            }
            screen.findViewById(R.id.tv_check_update).performClick();
            Backend.waitFor("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本1.1", shadowOf(offer).getTitle().toString());
        } finally {
            // Restores the code read above and the name 1.0. The name was not read first, so 1.0
            // is taken as its value before the test.
            synchronized (state) {
                state.latestVersionCode = latest;
                state.latestVersionName = "1.0";
            }
        }
    }
}
