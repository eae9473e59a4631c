/*
 * Drives the profile editor. The first test sets each field through its picker dialog or result
 * screen, saves, and checks both the user record on the stub server and the values kept in
 * SPUtils. The second test picks a generated image through the gallery intent and waits for the
 * avatar value to be stored. Pickers are worked by walking the latest dialog's view tree, setting
 * its wheel views in order and clicking the button whose text is 确定. The looper is idled around
 * clicks so that dialogs and popups opened by posted work exist before they are looked up.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.seldenor.qunar.client.R;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile: the fields saved after the text check, and an avatar from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PersonnalMessageTest {
    private final StubServer server = Backend.server();

    /**
     * Collects a view and all its descendants depth-first, parent before children, so wheels come
     * out in tree order.
     */
    private static void views(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Turns the picker's wheels to the given items and presses 确定. */
    private static void pick(int... items) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        views(picker.getWindow().getDecorView(), found);
        // Wheels are set in the order the walk meets them: items[0] goes to the first wheel,
        // items[1] to the second, and any further wheels keep their position.
        int wheel = 0;
        for (View view : found) {
            if (view instanceof WheelView && wheel < items.length) {
                ((WheelView) view).setCurrentItem(items[wheel++]);
            }
        }
        // Every TextView whose text is 确定 is clicked, not just the first one.
        for (View view : found) {
            if (view instanceof TextView && "确定".equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEditedProfileIsSaved() {
        User user = Backend.signedIn();
        PersonnalMessageAty screen = Robolectric.buildActivity(PersonnalMessageAty.class).setup().get();
        assertEquals(user.nickname, screen.personNickname.getText().toString());
        screen.personNickname.setText("新昵称" + user.id);
        screen.personGender.performClick();
        // Item 1 of the gender wheel is saved as gender 0, as checked below.
        pick(1);
        screen.personAge.performClick();
        // Item 10 of the age wheel ends up as the age "25" checked below.
        pick(10);
        screen.personHometown.performClick();
        // The first item on each of the three wheels gives the hometown 广东省深圳市 checked below.
        pick(0, 0, 0);
        screen.personProfession.performClick();
        Intent category = shadowOf(screen).getNextStartedActivity();
        assertEquals(CategoryAty.class.getName(), category.getComponent().getClassName());
        // The profession comes back from CategoryAty as the title extra of the result.
        shadowOf(screen).receiveResult(category, Activity.RESULT_OK, new Intent().putExtra("title", "金融类"));
        screen.personSignature.setText("早出晚归");
        shadowOf(Looper.getMainLooper()).idle();

        screen.personalCommit.performClick();
        Backend.waitFor("the save", screen::isFinishing);
        synchronized (server.state) {
            assertEquals("新昵称" + user.id, user.nickname);
            assertEquals(0, user.gender);
            assertEquals("25", user.age);
            assertEquals("广东省深圳市", user.hometown);
            assertEquals("金融类", user.profession);
            assertEquals("早出晚归", user.signature);
        }
        assertEquals("新昵称" + user.id, SPUtils.get(screen, "nickname", ""));
        // The default 1 differs from the expected 0, so this check fails if gender was never
        // written.
        assertEquals(0, SPUtils.get(screen, "gender", 1));
    }

    @Test
    public void anAvatarFromTheGalleryIsUploadedAtOnce() throws IOException {
        User user = Backend.signedIn();
        PersonnalMessageAty screen = Robolectric.buildActivity(PersonnalMessageAty.class).setup().get();
        screen.personAvator.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_select_from_gallery).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        // Writes a real 300 by 300 PNG to the app's files directory so the screen has an image to
        // read and upload. The gallery result carries its file URI.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits for the avator key to become non-empty, which shows that the upload's answer was
        // stored.
        Backend.waitFor("the upload", () -> !SPUtils.get(screen, "avator", "").equals(""));
        synchronized (server.state) {
            assertEquals(user.avatar, SPUtils.get(screen, "avator", ""));
            // The server holds non-empty image bytes for this user, and the stored value equals
            // the user's avatar field.
            assertTrue(server.state.avatars.get(user.id).length > 0);
            // The nickname is unchanged and the screen stays open, so picking an avatar uploads at
            // once without saving the rest of the form.
            assertEquals(user.nickname, SPUtils.get(screen, "nickname", ""));
        }
        assertFalse(screen.isFinishing());
    }
}
