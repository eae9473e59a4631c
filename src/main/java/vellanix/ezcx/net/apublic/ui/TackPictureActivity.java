/*
 * Builds its screen in code: a camera preview surface, an optional centred example image and a
 * take button, stacked in a FrameLayout. The camera is opened when the preview surface is created
 * and released when it is destroyed, so it is held only while the surface exists and a tap works
 * only in between. mTaking lets one capture through at a time.
 */
package vellanix.ezcx.net.apublic.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one picture with the back camera and writes it as a JPEG to dir/fileName, then shows it in
 * PrePictureActivity; once it is confirmed there the opener gets result 100 with the file's path as
 * "filePath" (back in the preview takes another). An example picture (exampleResId, 0 for none) shows
 * over the camera's preview.
 */
public class TackPictureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final int PREVIEW = 1;

    /**
     * Null before the surface exists, after it is gone, or when opening fails; onClick and
     * surfaceDestroyed check this.
     */
    private Camera mCamera;
    private File mFile;
    /**
     * Set on a tap and cleared only when saving fails or a new surface is created, so repeated
     * taps start no second capture.
     */
    private boolean mTaking;

    public static void actionStart(Activity activity, String dir, String fileName, int requestCode) {
        actionStart(activity, dir, fileName, 0, requestCode);
    }

    public static void actionStart(Activity activity, String dir, String fileName, int exampleResId, int requestCode) {
        Intent intent = new Intent(activity, TackPictureActivity.class);
        intent.putExtra("dir", dir);
        intent.putExtra("fileName", fileName);
        intent.putExtra("exampleResId", exampleResId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * How far the camera picture is turned against the screen, in degrees, for the back camera
     * mounted as a phone's usually is (90 degrees in portrait).
     */
    public static int getPreviewDegree(Activity activity) {
        // The result is (90 - rotation) mod 360: ROTATION_180 gives 90 - 180 = -90, that is 270;
        // ROTATION_270 gives -180, that is 180.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
            default:
                return 90;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, before any surface exists, so the capture callback and onActivityResult can
        // rely on it.
        mFile = new File(getIntent().getStringExtra("dir"), getIntent().getStringExtra("fileName"));
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        int exampleResId = getIntent().getIntExtra("exampleResId", 0);
        if (exampleResId != 0) {
            ImageView example = new ImageView(this);
            example.setImageResource(exampleResId);
            // FrameLayout draws later children above earlier ones, so this image lies over the
            // preview.
            root.addView(example, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        TextView take = new TextView(this);
        take.setText("拍照");
        take.setPadding(48, 48, 48, 48);
        take.setOnClickListener(this);
        // Added last so it draws above the preview and the example and gets the taps.
        root.addView(take, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new surface, such as on return from the preview screen, allows a new capture.
        mTaking = false;
        try {
            // Camera.open() gives the first back-facing camera or null; any failure here is only
            // logged, leaving the screen without a preview.
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(getPreviewDegree(this));
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (mCamera == null || mTaking) {
            return;
        }
        mTaking = true;
        // With only the JPEG callback given, data holds the encoded JPEG; the platform stops the
        // preview once the picture is taken.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try (FileOutputStream out = new FileOutputStream(mFile)) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The capture stopped the preview, so it is restarted and mTaking cleared to
                    // allow another try.
                    camera.startPreview();
                    mTaking = false;
                    return;
                }
                // On success mTaking stays set until a new surface comes, so no tap counts while
                // the preview screen opens.
                PrePictureActivity.actionStart(TackPictureActivity.this, mFile.getPath(), PREVIEW);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PREVIEW && resultCode == 100) {
            setResult(100, new Intent().putExtra("filePath", mFile.getPath()));
            finish();
        }
    }
}
