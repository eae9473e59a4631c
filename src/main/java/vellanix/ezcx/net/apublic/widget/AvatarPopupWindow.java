/*
 * Shows a popup for choosing an avatar image by camera capture or gallery pick, or for cancelling.
 * Click handlers are attached in show(), after super.show(), and each choice starts its action and
 * then dismisses the popup. A camera capture runs only through the host activity's permission
 * callback and launches TackPictureActivity with request code 1. A gallery pick starts an
 * ACTION_PICK intent with request code 2, so the host activity's result handling must handle both
 * codes.
 */
package vellanix.ezcx.net.apublic.widget;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.ui.TackPictureActivity;
import vellanix.ezcx.net.apublic.utils.FileUtil;

/**
 * 头像选择弹窗
 */

public class AvatarPopupWindow<T extends PermissionActivity> extends CustomPopupWindow implements View.OnClickListener {

    /**
     * Request codes that come back to the host activity's result callback: 1 marks a camera
     * capture and 2 a gallery pick.
     */
    private static final int TAKE_PHOTO      = 1;
    private static final int SELECT_FROM_ALBUM = 2;

    private T      mActivity;
    /**
     * File name handed to TackPictureActivity together with the default cache dir; it is
     * "temp.jpg" unless the constructor or setFileName gives another.
     */
    private String mFileName;

    public AvatarPopupWindow(T activity) {
        this(activity, "temp.jpg");
    }

    public AvatarPopupWindow(T activity, String fileName) {
        super(activity);
        mActivity = activity;
        mFileName = fileName;
    }

    @Override public void show() {
        super.show();
        // Runs on every show, so the same handler is set again on the same three views each time.
        setOnClickListener();
    }

    private void setOnClickListener() {
        View contentView = getContentView();
        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_select_from_gallery).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        if(v.getId() == R.id.tv_take_photo) { //拍照
            takePhoto();
            // The popup is dismissed right after the capture flow starts; the permission callback
            // may run later.
            super.dismiss();
        } else if(v.getId() == R.id.tv_select_from_gallery) {//从相册选取
            selectFromGallery();
            super.dismiss();
        } else if(v.getId() == R.id.tv_cancel) { //取消
            super.dismiss();
        }
    }

    /**
     * Only later captures see the new name, because mFileName is read when superPermission runs.
     */
    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The capture is launched inside the CheckPermListener callback, so it depends on
        // PermissionActivity calling superPermission for the CAMERA permission.
        mActivity.checkPermission(new PermissionActivity.CheckPermListener() {
            @Override public void superPermission() {
                TackPictureActivity.actionStart(mActivity, FileUtil.getDefaultCacheDir(), mFileName, TAKE_PHOTO);
            }
        }, R.string.permission_camera, Manifest.permission.CAMERA);
    }

    /**
     * 从相册获取
     */
    private void selectFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image arrives in the host activity under SELECT_FROM_ALBUM, not in this
        // popup.
        mActivity.startActivityForResult(intent, SELECT_FROM_ALBUM);
    }
}
