/*
 * Robolectric tests of the three launch screens, run against the stub server that server() starts
 * once. They cover the splash reached by the launcher intent, the advert with its countdown, and
 * the first-run guide pager. Each test builds the activity and moves the main looper's clock on
 * with idleFor. It then checks the next started intent, whether the screen is finishing, and the
 * stored preferences.
 */
package cn.seldenor.qunar.client;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.seldenor.qunar.client.base.App;
import cn.seldenor.qunar.client.ui.activity.AdvertActivity;
import cn.seldenor.qunar.client.ui.activity.LeadActivity;
import cn.seldenor.qunar.client.ui.activity.MainActivity;
import cn.seldenor.qunar.client.ui.activity.SplashActivity;
import testsupport.Backend;
import testsupport.Ui;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launch: the licence check that stays in force, and the advert and first-run guide behind it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void server() {
        // Only started; the app reaches it on its own, so the result is not kept.
        Backend.server();
    }

    @Test
    public void theLauncherStopsAtTheLicenceCheck() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent resolves to SplashActivity, which the test then builds with that
        // same intent.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Ten seconds of looper time, and still nothing is started.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertNull("nothing answers the licence check: the app goes no further",
                shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void theAdvertLeadsHomeAndEndsASessionLeftLoggedOut() {
        // A token left from an earlier session, which the advert must blank out.
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "old");
        Activity advert = Robolectric.buildActivity(AdvertActivity.class, new Intent().putExtra("url", "")).setup().get();
        assertEquals("跳过  3s", Ui.find(advert.getWindow().getDecorView(), "跳过  3s").getText().toString());

        // Four seconds runs the three-second countdown on the skip label to its end.
        shadowOf(advert.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(MainActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
        // The default x tells a blanked token apart from a missing one.
        assertEquals("", SPUtils.get(advert, "token", "x"));
        assertTrue(advert.isFinishing());
    }

    @Test
    public void theGuidePagesOnThenLeadsHomeOnce() {
        ActivityController<LeadActivity> controller = Robolectric.buildActivity(LeadActivity.class).setup();
        LeadActivity lead = controller.get();
        android.support.v4.view.ViewPager pager = lead.findViewById(R.id.lead_viewPager);
        // The guide has three pages.
        assertEquals(3, pager.getAdapter().getCount());

        shadowOf(lead.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After five seconds the pager has moved on by one page without a touch.
        assertEquals(1, pager.getCurrentItem());
        shadowOf(lead.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(MainActivity.class.getName(), shadowOf(lead).getNextStartedActivity().getComponent().getClassName());
        // A default of true, so false means the guide recorded that it has run.
        assertEquals(false, SPUtils.get(lead, "isFirstRunLead", true));
        assertEquals(View.VISIBLE, pager.getVisibility());
    }
}
