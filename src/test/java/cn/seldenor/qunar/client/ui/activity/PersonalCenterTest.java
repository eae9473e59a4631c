/*
 * Opens the personal centre for a signed-in user and checks the name, the remark text and the
 * verification label it shows. It then clicks three of its views and reads which activity each
 * click started.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre: the profile as kept on the device, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    /**
     * Idles the main looper first so that any start posted by the click has happened. It then
     * reads and consumes the next started activity, so each call sees only the start caused by the
     * click just before it.
     */
    private static String next(PersonalCenterAty screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theCentreShowsTheProfileAndOpensItsScreens() {
        User user = Backend.signedIn();
        PersonalCenterAty screen = Robolectric.buildActivity(PersonalCenterAty.class).setup().get();
        assertEquals(user.nickname, screen.mycenterName.getText().toString());
        assertEquals("后·其他行业·居住地\n还未填写个性签名，介绍一下自己吧\n", screen.mycenterRemark.getText().toString());
        assertEquals("未认证", screen.realnameAuthenticationStatus.getText().toString());

        screen.editProfile.performClick();
        assertEquals(PersonnalMessageAty.class.getName(), next(screen));
        screen.realnameAuthenticationStatus.performClick();
        assertEquals(RelanameAuthAty.class.getName(), next(screen));
        screen.regularMembers.performClick();
        assertEquals(AboutAty.class.getName(), next(screen));
    }
}
