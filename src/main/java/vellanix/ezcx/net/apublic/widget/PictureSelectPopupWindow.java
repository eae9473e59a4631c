/*
 * Bottom popup with take-photo, gallery and cancel items, built in the constructor with a
 * background alpha of 0.5. Each click first notifies the optional OptionsOnClickListener, then
 * dismisses, and for the first two starts TackPictureActivity or an ACTION_PICK gallery intent.
 * Results go back to the host Activity under the request codes given to the constructor, so the
 * caller picks those codes and must handle them. The camera file name defaults to the current time
 * in milliseconds plus ".jpg" and can be replaced with setFileName before a click.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.ui.TackPictureActivity;
import vellanix.ezcx.net.apublic.utils.FileUtil;

public class PictureSelectPopupWindow extends CustomPopupWindow implements View.OnClickListener {

    private OptionsOnClickListener mListener;
    private Activity               mActivity;
    private String                 mFileName;
    /**
     * Resource id passed to TackPictureActivity with each capture; it is 0 until setExampleResId
     * is called.
     */
    private int                    mExampleResId;

    private int mTakePhotoRequestCode;
    private int mGalleryRequestCode;

    public PictureSelectPopupWindow(Activity activity, int takePhotoRequestCode, int galleryRequestCode) {
        // If currentTimeMillis returns 123456, the name is "123456.jpg"; the name is fixed at
        // construction, so reusing the same popup reuses the name.
        this(activity, Long.toString(System.currentTimeMillis()).concat(".jpg"), takePhotoRequestCode, galleryRequestCode);
    }

    public PictureSelectPopupWindow(Activity activity, String fileName, int takePhotoRequestCode, int galleryRequestCode) {
        super(activity);
        mActivity = activity;
        mFileName = fileName;
        mTakePhotoRequestCode = takePhotoRequestCode;
        mGalleryRequestCode = galleryRequestCode;
        setPopLayoutId(R.layout.popup_img_select);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setPopBackgroundAlpha(0.5f);
        create();
        // create() must come first, because setOnClickListener searches the content view it
        // builds.
        setOnClickListener();
    }

    private void setOnClickListener() {
        View contentView = getContentView();
        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_select_from_gallery).setOnClickListener(this);
        // In this layout the cancel view id is tv_cancle.
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_take_photo) { //拍照
            // The listener runs before dismissal and before the capture starts, so it can prepare
            // state first.
            if( mListener!=null) {
                mListener.onTackPicture();
            }
            super.dismiss();
            takePhoto();
        } else if(id == R.id.tv_select_from_gallery) {//从相册选取
            if( mListener!=null) {
                mListener.onFromGallery();
            }
            super.dismiss();
            selectFromGallery();
        } else if(id == R.id.tv_cancle) { //取消
            if( mListener!=null) {
                mListener.onCancel();
            }
            super.dismiss();
        }
    }

    /**
     * Hides only the gallery item; take photo and cancel remain.
     */
    public void setOnlyTakePhoto() {
        getContentView().findViewById(R.id.tv_select_from_gallery).setVisibility(View.GONE);
    }


    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setExampleResId(int resId) {
        mExampleResId = resId;
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Uses the overload that also passes mExampleResId, along with the caller's request code.
        TackPictureActivity.actionStart(mActivity, FileUtil.getDefaultCacheDir(), mFileName, mExampleResId, mTakePhotoRequestCode);
    }

    /**
     * 从相册获取
     */
    private void selectFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image's result reaches the host Activity under mGalleryRequestCode.
        mActivity.startActivityForResult(intent, mGalleryRequestCode);
    }

    public void setOptionsOnClickListener(OptionsOnClickListener listener){
        mListener = listener;
    }

    //选择按钮监听
    public interface OptionsOnClickListener{
        void  onTackPicture();// 拍照
        void  onFromGallery();//相册
        void  onCancel();//取消
    }
}
