/*
 * Drives the phone-change screen, whose three steps are the first three fragments of its fragment
 * manager. Step one shows the current number, step two takes the new number and asks for a code,
 * and step three takes that code. The shared helper walks steps one and two. The success test then
 * reads the code the stub server recorded for the new number, and checks the user record and the
 * number kept in SPUtils. The refusal test uses a number held by another account and expects no
 * code to be recorded for it.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.seldenor.qunar.client.R;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Changing the phone number: the current one, a code sent to the new one, then the code. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneTest {
    private StubServer server;
    private User user;

    @Before
    public void setUp() {
        server = Backend.server();
        user = Backend.signedIn();
    }

    /**
     * Looks the id up inside the given step's own view, because more than one step has a view with
     * the same id, such as tv_phone in steps one and three.
     */
    private static String text(Fragment step, int id) {
        return ((TextView) step.getView().findViewById(id)).getText().toString();
    }

    /** Steps one and two: the current number shown, the new one typed and a code asked for it. */
    private List<Fragment> askCodeFor(ModifyPhoneActivity screen, String phone) {
        List<Fragment> steps = screen.getSupportFragmentManager().getFragments();
        assertEquals(user.mobile_phone, text(steps.get(0), R.id.tv_phone));
        screen.findViewById(R.id.tv_next).performClick();
        Backend.waitFor("step two", () -> !steps.get(1).isHidden());
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        return steps;
    }

    @Test
    public void theNewNumberIsConfirmedByTheCodeSentToIt() {
        ModifyPhoneActivity screen = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        // Builds a number tied to this user: 137 followed by the id padded to eight digits, so id
        // 42 gives 13700000042.
        String phone = String.format("137%08d", user.id);
        List<Fragment> steps = askCodeFor(screen, phone);
        Backend.waitFor("step three", () -> steps.get(1).isHidden() && !steps.get(2).isHidden());
        assertEquals(phone, text(steps.get(2), R.id.tv_phone));
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.state.verifyCode(phone));
        screen.findViewById(R.id.tv_commit).performClick();
        Backend.waitFor("the change", screen::isFinishing);
        synchronized (server.state) {
            assertEquals(phone, user.mobile_phone);
        }
        assertEquals(phone, SPUtils.get(RuntimeEnvironment.getApplication(), "mobile_phone", ""));
    }

    @Test
    public void aNumberOfAnotherAccountGetsNoCode() {
        // The first account's number is the one that the second account, now signed in, tries to
        // take.
        User other = Backend.signedIn();
        user = Backend.signedIn();
        ModifyPhoneActivity screen = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        List<Fragment> steps = askCodeFor(screen, other.mobile_phone);
        Backend.waitFor("the refusal", () -> "手机号码已经存在".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays on step two, and no code is stored for the taken number.
        assertFalse(steps.get(1).isHidden());
        assertEquals(null, server.state.verifyCode(other.mobile_phone));
    }
}
