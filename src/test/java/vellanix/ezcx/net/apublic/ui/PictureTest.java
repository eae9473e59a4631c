package vellanix.ezcx.net.apublic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vellanix.ezcx.net.apublic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A picture taken with the camera, looked at in the preview and confirmed, goes back to the opener. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    @Test
    public void aConfirmedPictureGoesBackWithItsPath() throws IOException {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TackPictureActivity.actionStart(host, dir.getPath(), "avatar.jpg", 1);
        Intent start = shadowOf(host).getNextStartedActivityForResult().intent;
        TackPictureActivity camera = Robolectric.buildActivity(TackPictureActivity.class, start).setup().get();
        ViewGroup root = (ViewGroup) camera.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) root.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(frame.getChildAt(0))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        frame.getChildAt(frame.getChildCount() - 1).performClick();

        ShadowActivity.IntentForResult preview = shadowOf(camera).getNextStartedActivityForResult();
        String path = new File(dir, "avatar.jpg").getPath();
        assertEquals(path, preview.intent.getStringExtra("filePath"));
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PrePictureActivity shown = Robolectric.buildActivity(PrePictureActivity.class, preview.intent).setup().get();
        shown.findViewById(R.id.iv_preview_picture_confirm).performClick();
        assertEquals(100, shadowOf(shown).getResultCode());

        shadowOf(camera).receiveResult(preview.intent, 100, null);
        assertTrue(camera.isFinishing());
        assertEquals(100, shadowOf(camera).getResultCode());
        assertEquals(path, shadowOf(camera).getResultIntent().getStringExtra("filePath"));
    }
}
