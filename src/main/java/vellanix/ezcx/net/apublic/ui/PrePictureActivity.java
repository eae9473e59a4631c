/*
 * Shows a full-screen preview of a photo whose file path arrives through actionStart. On first
 * creation the file is loaded downscaled, rotated by TackPictureActivity's preview degree, written
 * back over the same path as a quality-100 JPEG and displayed. After the activity is recreated the
 * file is only loaded and shown, because it was already rotated and saved. Back closes with no
 * result; confirm closes with result code 100.
 */
package vellanix.ezcx.net.apublic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.utils.PictureUtil;

public class PrePictureActivity extends Activity implements View.OnClickListener {

    private ImageView mIvPic;
    private ImageView mIvBack;
    private ImageView mIvConfirm;

    private Bitmap mCameraBitmap;

    private boolean mAlreadyRotated;

    /**
     * The context is cast to Activity for startActivityForResult, so a non-Activity context throws
     * ClassCastException here.
     */
    public static void actionStart(Context context, String filePath,int requestCode){
        Intent intent = new Intent(context, PrePictureActivity.class);
        intent.putExtra("filePath",filePath);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_picture);

        mIvPic = (ImageView) findViewById(R.id.iv_preview_picture_image);
        mIvBack = (ImageView) findViewById(R.id.iv_preview_picture_back);
        mIvConfirm = (ImageView) findViewById(R.id.iv_preview_picture_confirm);

        mIvBack.setOnClickListener(this);
        mIvConfirm.setOnClickListener(this);

        // A non-null saved state means this is a recreation and the file on disk is already
        // rotated; rotating it again would add the degree a second time.
        mAlreadyRotated = savedInstanceState != null;
        setImageBitmap();

    }

    public void setImageBitmap(){
        String path = getIntent().getStringExtra("filePath");
        mCameraBitmap = PictureUtil.getSmallBitmap(path,720,1280);
        if (mAlreadyRotated) {
            mIvPic.setImageBitmap(mCameraBitmap);
            return;
        }
        Matrix matrix = new Matrix();
        int degree = TackPictureActivity.getPreviewDegree(this);
        matrix.setRotate(degree);
        // Creates a rotated copy with filtering on; with a 90-degree rotation a 720x1280 bitmap
        // comes out 1280x720.
        mCameraBitmap = Bitmap.createBitmap(mCameraBitmap, 0, 0, mCameraBitmap.getWidth(),
                mCameraBitmap.getHeight(), matrix, true);
        // Overwrites the file at the original path, so the caller that reads the same path after
        // confirm gets the rotated image.
        PictureUtil.saveBitmap(mCameraBitmap, 100, path,Bitmap.CompressFormat.JPEG);
        mIvPic.setImageBitmap(mCameraBitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory as soon as the screen goes away rather than waiting for
        // garbage collection.
        mCameraBitmap.recycle();
        mCameraBitmap = null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_preview_picture_back){
            finish();
        }else if(v.getId() == R.id.iv_preview_picture_confirm){
            // The caller has to test for result code 100, not RESULT_OK, to know the picture was
            // accepted.
            setResult(100);
            finish();
        }
    }
}
