/*
 * Drives a two-mode driver-licence certification form, with manual entry or camera capture plus
 * Baidu OCR, and submits it through DriveAuthPresenter. Constant.OCR_CONTROLLER picks which of two
 * parallel view sets is shown and read: the plain views, or the ones suffixed _1. Pickers, the
 * city selector, the album, the camera and OCR all write into fields shared across callbacks, such
 * as receive_date, sex, Licencepath and the front and back image paths. Submitting validates the
 * active view set, then optionally runs an offline liveness capture and a Baidu police identity
 * check before commitAuthInfo. The server's reply comes back through DriverAuthSuccess.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriveAuthPresenter;

import com.baidu.aip.fp.APIService;
import com.baidu.aip.fp.Config;
import com.baidu.aip.fp.OfflineFaceLivenessActivity;
import com.baidu.aip.fp.exception.FaceException;
import com.baidu.aip.fp.model.LivenessVsIdcardResult;
import com.baidu.entity.DrivingLicenseEntity;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.utils.RecognizeService;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.hong.cityselectlibrary.activity.SelectCityActivity;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.AuthBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.WindowUtil;
import vellanix.ezcx.net.apublic.widget.AvatarPopupWindow;

/**
 * 司机认证
 *
 */
public class DriverAuthAty extends BaseActivity<DriverAuthAty, DriveAuthPresenter> implements View.OnClickListener {

    /**
     * Request code for picking a licence photo from the album; onActivityResult checks the
     * returned Uri rather than the result code.
     */
    private static final int SELECT_FROM_ALBUM = 2;
    /**
     * Request code for SelectCityActivity; its result is accepted only when the result code is
     * 1001.
     */
    private static final int SELECT_FROM_CCITY = 3;
    LinearLayout ll_authentication;
    /**
     * Fields suffixed _1 belong to the OCR layout block; their unsuffixed twins belong to the
     * manual block, and most setters write both so either block shows the same value.
     */
    private TextView nitialAccreditationDate_1;
    private EditText driverAuthDrivingLicence_1, driverAuthRelaname_1;

    EditText driverAuthRelaname, driverAuthDrivingLicence;
    TextView nitialAccreditationDate, driverAuthNext, nitialAccreditationCity,
            nitialAccreditationGender,
            nitialAccreditationAge,
            driver_auth_remark;
    private TextView nitialAccreditationCity_1, nitialAccreditationGender_1, nitialAccreditationAge_1;
    /**
     * Manual-mode licence preview; it is filled from TAKE_PHOTO or SELECT_FROM_ALBUM results and,
     * in update mode, from the stored photo URL.
     */
    ImageView driverAuthLicence;

    private static final int TAKE_PHOTO = 1;    // 拍摄照片
    /**
     * 上传驾驶证照片的弹窗
     */
    private AvatarPopupWindow mLicenceWindow;
    /**
     * Holds every bitmap created by compressAndSetValue so onDestroy can recycle it; bitmaps from
     * the manual photo paths are not added.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    private ImageView licence_home;
    private ImageView licence_back;
    /**
     * 用于区分拍摄驾驶证正页还是副页
     */
    int mCurrentType;           // 1: 驾驶证正页，2: 驾驶证副页
    /**
     * Request code for CameraActivity; the result is routed by mCurrentType to the front or back
     * licence image.
     */
    private static final int REQUEST_CODE_DRIVING_LICENSE = 121;
    /**
     * Cache path of the front-page capture; OCR-mode validation requires it, and so does
     * manual-mode validation.
     */
    private String mLicenceMainPath;
    /**
     * Cache path of the back-page capture; it is sent only in OCR mode, and manual mode sends an
     * empty string instead.
     */
    private String mLicenceSidePath;

    /**
     * Formats picker dates as yyyy-MM-dd for both date views; the numeric value is kept separately
     * in receive_date.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    /**
     * First-issue date as epoch seconds; the date picker, OCR recognition and update-mode restore
     * all write it, and it is sent to the presenter and copied into beanOne.
     */
    long receive_date;
    /**
     * The photo path actually uploaded as the licence photo; it is set by manual capture, album
     * pick, or an OCR front-page capture.
     */
    String Licencepath = "";
    UserEntry.DataBean.UserBean user;
    /**
     * Entry mode from the launching intent: "driverfragment" for a new submission, "update" for
     * editing. Any other value leaves commitAuthInfo and DriverAuthSuccess doing nothing.
     */
    String from;
    /**
     * Cached certification record, read only in update mode; its certify id is sent on
     * resubmission and it is rewritten on success.
     */
    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    /**
     * Gender flag sent to the server: 1 for the male label "男", 0 otherwise. It is recomputed from
     * the gender views on submit and from OCR text in setRecognizeData.
     */
    int sex = 0;//0女，1男

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields used below must already be bound by initView at this point, because they
        // are dereferenced right away.
        super.onCreate(savedInstanceState);
        setTitle(R.string.ride_owner_auth, "", false, 0, null);

        // Requests the OCR SDK token and then the face SDK token; both arrive asynchronously, and
        // policeVerify refuses to run until the face token arrives.
        initAccessToken();

        initFaceAccessToken();

        // Copies the mode switch into the field that onClick, commitAuthInfo, DriverAuthSuccess
        // and policeVerify consult; until this line runs the field is false.
        ocrController = Constant.OCR_CONTROLLER;

        from = getIntent().getStringExtra("from");
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        // In new-submission mode the explanatory remark stays visible and the button reads as a
        // next step; update mode hides the remark and labels the button as a modification submit.
        if ("driverfragment".equals(from)) {
            driver_auth_remark.setVisibility(View.VISIBLE);
            driverAuthNext.setText("下一步");
        } else if ("update".equals(from)) {
            driver_auth_remark.setVisibility(View.GONE);
            driverAuthNext.setText("修改提交");
            // Restores the last submitted record into both view sets so the user edits existing
            // values; if no record is cached, the form stays empty.
            beanOne = (CertificationstatusBean.DataBean.CertifyOneBean) SPUtils.getBean(this, "beanOne");
            if (beanOne != null) {
                driverAuthRelaname.setText(beanOne.getReal_name());
                driverAuthRelaname_1.setText(beanOne.getReal_name());
                driverAuthDrivingLicence.setText(beanOne.getDriving_license_number());
                driverAuthDrivingLicence_1.setText(beanOne.getDriving_license_number());
                // Clears the placeholder background so the image loaded by Glide is not drawn over
                // it.
                driverAuthLicence.setBackground(null);
                receive_date = beanOne.getReceive_date();
                nitialAccreditationDate.setText(TimeUtil.formatDate3(receive_date));
                nitialAccreditationDate_1.setText(TimeUtil.formatDate3(receive_date));
                Glide.with(this).load(beanOne.getDriving_license_photo()).into(driverAuthLicence);
                nitialAccreditationCity.setText(beanOne.getCity_name());
                nitialAccreditationCity_1.setText(beanOne.getCity_name());
                // A stored gender other than 0 or 1 leaves both gender views unchanged, while sex
                // still takes the stored value.
                sex = beanOne.getGender();
                if (sex == 0) {
                    nitialAccreditationGender.setText("女");
                    nitialAccreditationGender_1.setText("女");
                } else if (sex == 1) {
                    nitialAccreditationGender.setText("男");
                    nitialAccreditationGender_1.setText("男");
                }
                nitialAccreditationAge.setText(beanOne.getAge());
                nitialAccreditationAge_1.setText(beanOne.getAge());
            }
        }

        // The date picker is built once and reused; its select listener is attached again on every
        // date click in onClick.
        tvOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        tvOptions.setTime(new Date());
        tvOptions.setCyclic(false);
        tvOptions.setCancelable(true);
    }

    @Override
    protected void initView() {
        super.initView();
        ll_authentication = (LinearLayout) findViewById(R.id.ll_authentication);
        driver_auth_remark = (TextView) findViewById(R.id.driver_auth_remark);
        nitialAccreditationCity = (TextView) findViewById(R.id.nitial_accreditation_city);
        nitialAccreditationCity_1 = (TextView) findViewById(R.id.nitial_accreditation_city_1);
        nitialAccreditationGender = (TextView) findViewById(R.id.nitial_accreditation_gender);
        nitialAccreditationGender_1 = (TextView) findViewById(R.id.nitial_accreditation_gender_1);
        nitialAccreditationAge = (TextView) findViewById(R.id.nitial_accreditation_age);
        nitialAccreditationAge_1 = (TextView) findViewById(R.id.nitial_accreditation_age_1);
        // Styles the privacy sentence with gray 13-size text while keeping the first line as the
        // step heading; the string passed in the array must match a substring of the full text for
        // the styling to apply.
        driver_auth_remark.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 13,
                "第一步 填写本人驾驶证\n平台将保障你的个人隐私，信息公用于平台审核，不会泄露给任何组织或个人", new String[]{
                        "平台将保障你的个人隐私，信息公用于平台审核，不会泄露给任何组织或个人"}));

        driverAuthRelaname = (EditText) findViewById(R.id.driver_auth_relaname);
        driverAuthRelaname_1 = (EditText) findViewById(R.id.driver_auth_relaname_1);
        driverAuthDrivingLicence = (EditText) findViewById(R.id.driver_auth_driving_licence);
        driverAuthDrivingLicence_1 = (EditText) findViewById(R.id.driver_auth_driving_licence_1);
        nitialAccreditationDate = (TextView) findViewById(R.id.nitial_accreditation_date);
        nitialAccreditationDate_1 = (TextView) findViewById(R.id.nitial_accreditation_date_1);
        driverAuthLicence = (ImageView) findViewById(R.id.driver_auth_licence);
        driverAuthNext = (TextView) findViewById(R.id.driver_auth_next);

        licence_home = (ImageView) findViewById(R.id.driving_licence_home);
        licence_back = (ImageView) findViewById(R.id.driving_licence_back);

        // Every interactive view of both blocks routes through this activity's onClick, which
        // tells them apart by view id.
        nitialAccreditationDate.setOnClickListener(this);
        nitialAccreditationDate_1.setOnClickListener(this);
        driverAuthLicence.setOnClickListener(this);
        driverAuthNext.setOnClickListener(this);

        nitialAccreditationCity.setOnClickListener(this);
        nitialAccreditationCity_1.setOnClickListener(this);
        nitialAccreditationGender.setOnClickListener(this);
        nitialAccreditationGender_1.setOnClickListener(this);
        nitialAccreditationAge.setOnClickListener(this);
        nitialAccreditationAge_1.setOnClickListener(this);
        licence_home.setOnClickListener(this);
        licence_back.setOnClickListener(this);

        View driver_authentication_1 = findViewById(R.id.driver_authentication_1);
        View card_driver = findViewById(R.id.card_driver);
        // A local copy is used here because the ocrController field is assigned in onCreate;
        // exactly one of the two form blocks is shown.
        boolean ocrController = Constant.OCR_CONTROLLER;
        driver_authentication_1.setVisibility(ocrController?View.VISIBLE:View.GONE);
        card_driver.setVisibility(!ocrController?View.VISIBLE:View.GONE);
    }

    @Override
    protected DriveAuthPresenter initPresenter() {
        return new DriveAuthPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_authentication;
    }

    /**
     * 认证信息提交成功后的回调
     */
    public void DriverAuthSuccess(AuthBean.DataBean dataBean) {
        // New submission: marks the user's first certification step with state 0, caches the
        // returned certify id, then moves on to DriverAuthNextAty and closes this screen.
        if ("driverfragment".equals(from)) {
            user.setCertify_one(0);
            user.setCertify_id(dataBean.getCertify_id());
            SPUtils.putBean(this, "user", user);
            Intent intent = new Intent(DriverAuthAty.this, DriverAuthNextAty.class);
            intent.putExtra("certify_id", dataBean.getCertify_id());
            startActivity(intent);
            finish();
        } else if ("update".equals(from)) {
            user.setCertify_one(0);
            user.setCertify_id(dataBean.getCertify_id());
            SPUtils.putBean(this, "user", user);

            beanOne.setState(0);
            beanOne.setReceive_date(receive_date);
            beanOne.setReal_name(ocrController?driverAuthRelaname_1.getText().toString():driverAuthRelaname.getText().toString());
            beanOne.setDriving_license_number(ocrController?driverAuthDrivingLicence_1.getText().toString():driverAuthDrivingLicence.getText().toString());
            beanOne.setAge(ocrController?nitialAccreditationAge_1.getText().toString():nitialAccreditationAge.getText().toString());
            beanOne.setGender(sex);
            // The city is read from the plain view in both modes; this is equivalent because every
            // setter writes both city views with the same text.
            beanOne.setCity_name(nitialAccreditationCity.getText().toString());
            SPUtils.putBean(this, "beanOne", beanOne);
            finish();
        }
    }

    /**
     * 显示popWin
     */
    private void showLicenceWindow() {
        // Hides the keyboard first so the popup is not laid out under or behind it.
        WindowUtil.hideSoftInput(this);
        // The popup is created once, anchored in ll_authentication, and reused on later clicks.
        if (mLicenceWindow == null) {
            mLicenceWindow = new AvatarPopupWindow<>(this);
            mLicenceWindow.setPopContainer(ll_authentication)
                    .setPopLayoutId(vellanix.ezcx.net.apublic.R.layout.popup_personal_avatar)
                    .create();
        }

        // The output file name is set again on every show, so each capture overwrites the same
        // photo file.
        mLicenceWindow.setFileName("driving_license_photo.jpg");
        mLicenceWindow.show();
    }

    private TimePickerView tvOptions;

    private OptionsPickerView mPvSexSelect;
    private OptionsPickerView mPvAgeSelect;

    /**
     * Mirrors Constant.OCR_CONTROLLER and is assigned in onCreate; it decides which view set is
     * validated, read and submitted.
     */
    private boolean ocrController;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nitial_accreditation_date || v.getId() == R.id.nitial_accreditation_date_1) {
            tvOptions.show();
            // A fresh listener replaces the previous one on each open. Dividing by 1000 stores
            // seconds, for example 86,400,000 ms becomes 86,400.
            tvOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    nitialAccreditationDate.setText(simpleDateFormat.format(date));
                    nitialAccreditationDate_1.setText(simpleDateFormat.format(date));
                    receive_date = date.getTime() / 1000;
                }
            });
        } else if (v.getId() == R.id.driver_auth_licence) {
            showLicenceWindow();
        } else if (v.getId() == R.id.driver_auth_next) {
            // Either view set showing the male label sets sex to 1. If neither set shows either
            // label, sex keeps its previous value.
            if ("男".equals(nitialAccreditationGender.getText().toString()) || "男".equals(nitialAccreditationGender_1.getText().toString())) {
                sex = 1;
            } else if ("女".equals(nitialAccreditationGender.getText().toString()) || "女".equals(nitialAccreditationGender_1.getText().toString())) {
                sex = 0;
            }

            // OCR mode requires both the front and back captures, plus the name and licence number
            // from the _1 fields.
            if (ocrController) {
                if (TextUtils.isEmpty(mLicenceMainPath) || TextUtils.isEmpty(mLicenceSidePath)) {
                    ToastSingleUtil.showShort(this, "请上传驾驶证图片");
                    return;
                }
                if (TextUtils.isEmpty(driverAuthRelaname_1.getText().toString())) {
                    ToastSingleUtil.showShort(this, "姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(driverAuthDrivingLicence_1.getText().toString())) {
                    ToastSingleUtil.showShort(this, "驾驶证号不能为空");
                    return;
                }
            } else {
                // Manual mode checks only the front path, plus the plain name and licence number
                // fields.
                if (TextUtils.isEmpty(mLicenceMainPath)) {
                    ToastSingleUtil.showShort(this, "请上传驾驶证图片");
                    return;
                }
                if (TextUtils.isEmpty(driverAuthRelaname.getText().toString())) {
                    ToastSingleUtil.showShort(this, "姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(driverAuthDrivingLicence.getText().toString())) {
                    ToastSingleUtil.showShort(this, "驾驶证号不能为空");
                    return;
                }
            }



            // With face checks on, submission waits for the liveness result in onActivityResult
            // and then for policeVerify; otherwise it submits at once.
            if (NetConfig.isOpenFace) {
                // 拍照进行活体验证
                Intent intent = new Intent(this, OfflineFaceLivenessActivity.class);
                startActivityForResult(intent, OFFLINE_FACE_LIVENESS_REQUEST);
            } else {
                commitAuthInfo();
            }
        } else if (v.getId() == R.id.nitial_accreditation_city || v.getId() == R.id.nitial_accreditation_city_1) {
            // Opens the city list preset to the stored "city" preference, defaulting to "深圳市" when
            // none is saved.
            SelectCityActivity.actionStart(this, (String) SPUtils.get(this, "city", "深圳市"), SELECT_FROM_CCITY);

        } else if (v.getId() == R.id.nitial_accreditation_gender || v.getId() == R.id.nitial_accreditation_gender_1) {
            showSeatSelectWindow();
        } else if (v.getId() == R.id.nitial_accreditation_age || v.getId() == R.id.nitial_accreditation_age_1) {
            showAgeSelectWindow();
        } else if (v.getId() == R.id.driving_licence_home) {
            // Type 1 captures the front page and type 2 the back page; the type is kept in
            // mCurrentType until the camera result arrives.
            showPictureSelectWindow(1);
        } else if (v.getId() == R.id.driving_licence_back) {
            showPictureSelectWindow(2);
        }
    }

    /**
     * 获取选择性别的数据
     */
    ArrayList<String> seatData = null;

    /**
     * Index 0 is the male label and index 1 the female label; the sex picker uses these indexes
     * and defaults to index 0.
     */
    public ArrayList<String> getSexData() {
        ArrayList<String> strings = new ArrayList<String>();
        strings.add("男");
        strings.add("女");
        return strings;
    }

    /**
     * 获取选择年龄的数据
     */
    ArrayList<String> AgeData = null;

    /**
     * Produces the ages 15 through 80 as strings, 66 entries in total, so picker index 0 maps to
     * "15" and index 65 to "80".
     */
    public ArrayList<String> getAgeData() {
        ArrayList<String> strings = new ArrayList<String>();
        for (int i = 15; i < 81; i++) {
            strings.add("" + i);
        }
        return strings;
    }

    /**
     * 选择性别popwin
     */
    private void showSeatSelectWindow() {
        // The sex picker and its data are built once; the listener maps the chosen index back to
        // the label text and writes both gender views.
        if (mPvSexSelect == null) {
            mPvSexSelect = new OptionsPickerView(this);
            seatData = getSexData();
            mPvSexSelect.setPicker(seatData);
            mPvSexSelect.setCyclic(false);
            mPvSexSelect.setTitle("请选择性别");
            mPvSexSelect.setSelectOptions(0);
            mPvSexSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Only the label text is written here; sex itself is derived from this text at
                    // submit time.
                    nitialAccreditationGender.setText(seatData.get(options1));
                    nitialAccreditationGender_1.setText(seatData.get(options1));
                }
            });
        }
        mPvSexSelect.show();
    }

    /**
     * 选择年龄popwin
     */
    private void showAgeSelectWindow() {
        // The age picker is built lazily just like the sex picker; index options1 is looked up in
        // AgeData, for example index 5 gives "20".
        if (mPvAgeSelect == null) {
            mPvAgeSelect = new OptionsPickerView(this);
            AgeData = getAgeData();
            mPvAgeSelect.setPicker(AgeData);
            mPvAgeSelect.setCyclic(false);
            mPvAgeSelect.setTitle("请选择年龄");
            mPvAgeSelect.setSelectOptions(0);
            mPvAgeSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Age is kept only as view text and is read back as a string when submitting.
                    nitialAccreditationAge.setText(AgeData.get(options1));
                    nitialAccreditationAge_1.setText(AgeData.get(options1));
                }
            });
        }
        mPvAgeSelect.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code has its own success test: -1 (Activity.RESULT_OK) for the face and
        // licence camera, 100 for the photo popup, 1001 for the city picker, and the presence of a
        // Uri for the album.
        switch (requestCode) {
            case OFFLINE_FACE_LIVENESS_REQUEST:// face
                // The liveness screen returns the path of its best frame; an empty path closes the
                // whole screen instead of letting the user retry.
                if (resultCode == -1) {
                    String filePath = data.getStringExtra("bestimage_path");
                    if (TextUtils.isEmpty(filePath)) {
                        Toast.makeText(DriverAuthAty.this, "离线活体图片没找到", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Log.e("bestimage_path", filePath);
                        policeVerify(filePath);
                    }
                }
                break;

            case TAKE_PHOTO:// 拍照
                // The popup camera returns its file path as an extra. The image is downscaled
                // within 1200 by 1200 and saved back to the same path at quality 90 before it
                // becomes the upload path.
                if (resultCode == 100) {
                    String path = data.getStringExtra("filePath");
                    LUtil.e(path);
                    Bitmap bitmap = PictureUtil.getSmallBitmap(path, 1200, 1200);
                    PictureUtil.saveBitmap(bitmap, 90, path, Bitmap.CompressFormat.JPEG);
                    Licencepath = path;
                    driverAuthLicence.setBackground(null);
                    driverAuthLicence.setImageBitmap(bitmap);
                }
                break;
            case SELECT_FROM_ALBUM:
                // The picked image is copied through the content resolver into the cache as
                // driving_license_photo.jpg, replacing any earlier copy, then downscaled just like
                // a camera shot.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String portraitPath;
                    try {
                        portraitPath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), "driving_license_photo.jpg", getContentResolver().openInputStream(uri));
                        Bitmap bitmap = PictureUtil.getSmallBitmap(portraitPath, 1200, 1200);
                        PictureUtil.saveBitmap(bitmap, 90, portraitPath, Bitmap.CompressFormat.JPEG);
                        Licencepath = portraitPath;
                        driverAuthLicence.setBackground(null);
                        driverAuthLicence.setImageBitmap(bitmap);
                    } catch (FileNotFoundException | SecurityException e) {
                        e.printStackTrace();
                        ToastSingleUtil.showShort(this, "图片读取失败");
                    }
                }
                break;
            case SELECT_FROM_CCITY:
                // The chosen city is saved to the "city" preference first, then both views read it
                // back, falling back to "深圳市" if nothing was stored.
                if (resultCode == 1001) {
                    SPUtils.put(getApplicationContext(), "city", data.getStringExtra("selected_city"));
                    nitialAccreditationCity.setText((String)SPUtils.get(this, "city","深圳市"));
                    nitialAccreditationCity_1.setText((String)SPUtils.get(this, "city","深圳市"));
                }
                break;
            case REQUEST_CODE_DRIVING_LICENSE://驾驶证
                if (resultCode == Activity.RESULT_OK) {
                    File thumbnailFile = FileUtil.getSaveFile(getApplicationContext());
                    // Recognition runs only for the front page, and it reads the shared save file
                    // asynchronously at the same time as the copy below.
                    if (mCurrentType == 1) {
                        // 识别驾驶证正页
                        recDrivingLicense();
                    }
                    // Copying to a cache file named by the current milliseconds plus ".jpg" gives
                    // each capture its own path, so the shared camera output file can be reused
                    // for the next shot.
                    try {
                        // 复制图片到缓存目录
                        String filename = Long.toString(System.currentTimeMillis()).concat(".jpg");
                        String thumbFilePath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), filename, new FileInputStream(thumbnailFile));
                        compressAndSetValue(thumbFilePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }


                break;
            default:
                break;
        }
    }

    /**
     * Downscales the copied capture within 720 by 1280, shows it in the matching preview, and
     * records its path by mCurrentType; the front page also becomes the upload path Licencepath.
     */
    private void compressAndSetValue(String thumbFilePath) {
        Bitmap bitmap = PictureUtil.getSmallBitmap(thumbFilePath, 720, 1280);
        File file = new File(thumbFilePath);
        // Logs the file size in KB by integer division, for example 204,800 bytes logs as 200.
        LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024);
        if (mCurrentType == 1) {
            licence_home.setImageBitmap(bitmap);
            mLicenceMainPath = thumbFilePath; // 正面图片路径
            Licencepath = thumbFilePath; // 正面图片路径
        } else if (mCurrentType == 2) {
            licence_back.setImageBitmap(bitmap);
            mLicenceSidePath = thumbFilePath;
        }
        // Every decoded bitmap is kept, even when mCurrentType is neither 1 nor 2, so onDestroy
        // can recycle it.
        mBitmapsList.add(bitmap);
    }


    @Override
    protected void onDestroy() {
        // Deletes the whole default cache directory, which holds album copies and timestamped
        // camera copies, and then recycles the tracked bitmaps before the base teardown.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        for (int i = 0, size = mBitmapsList.size(); i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }

    /**
     * Fetches the OCR SDK token for RecognizeService. A successful result is ignored and an error
     * is only printed, so recognition may fail silently later.
     */
    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }

    /**
     * 打开相机拍摄驾驶证
     */
    private void showPictureSelectWindow(int type) {
        // The type is stored before launching, because the camera result carries no indication of
        // which page was shot.
        mCurrentType = type;

        Intent intent = new Intent(this, CameraActivity.class);
        // The camera writes to the fixed save file, which is the file that onActivityResult and
        // recDrivingLicense read back.
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType",
                "general");
        startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
    }

    private void recDrivingLicense() {
        // Sends the front-page capture for licence recognition and parses the JSON reply into
        // DrivingLicenseEntity; a null parse result is skipped and malformed JSON is only printed.
        RecognizeService.recDrivingLicense(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String result) {
                        try {
                            Log.e("---", result);
                            DrivingLicenseEntity drivingLicenseEntity = JsonUtils.parseJsonToBean(result, DrivingLicenseEntity.class);
                            if (drivingLicenseEntity != null)
                                setRecognizeData(drivingLicenseEntity.getWords_result().getLicenseBean().getWords(),
                                        drivingLicenseEntity.getWords_result().getNameBean().getWords(),
                                        drivingLicenseEntity.getWords_result().getFirstGetLicenseBean().getWords(),
                                        drivingLicenseEntity.getWords_result().getSexBean().getWords(),
                                        drivingLicenseEntity.getWords_result().getBirthDayBean().getWords());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Fills only the OCR view set from the recognized words. Dates arrive as digit strings and are
     * split as 4, 2 and remaining characters, for example "12345678" becomes "1234-56-78"; any
     * non-empty value shorter than six characters throws.
     */
    private void setRecognizeData(String licenseNum, String name, String firstDate, String sex, String birthday) {
        driverAuthRelaname_1.setText(name);
        nitialAccreditationGender_1.setText(sex);
        driverAuthDrivingLicence_1.setText(licenseNum);
        if (!TextUtils.isEmpty(firstDate)) {
            String date = firstDate.substring(0, 4) + "-" + firstDate.substring(4, 6) + "-" + firstDate.substring(6, firstDate.length());
            nitialAccreditationDate_1.setText(date);
            // " 00:00" is appended so the pattern includes hours and minutes; the result goes into
            // the same field that the date picker fills with seconds.
            receive_date = DateTimeUtil.changeTimeSecond(date + " 00:00", "yyyy-MM-dd HH:mm");
        }

        if (!TextUtils.isEmpty(birthday)) {
            String date = birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, birthday.length());
            // Age is derived from the recognized birthday rather than entered by hand, and it
            // overwrites any value picked earlier.
            int age = DateTimeUtil.getAge(date);
            nitialAccreditationAge_1.setText(age + "");
        }

        // The flag becomes 1 when the recognized text is a suffix of the male label, so "男" gives
        // 1 and "女" gives 0.
        if ("男".endsWith(sex)) {
            this.sex = 1;
        } else {
            this.sex = 0;
        }
    }

    // 初始化人脸识别的 AK、SK 授权
    private void initFaceAccessToken() {
        // The face service is initialised before requesting its token with the configured API key
        // and secret; only a non-empty token clears waitAccesstoken.
        APIService.getInstance().init(getApplicationContext());
        APIService.getInstance().initAccessTokenWithAkSk(new com.baidu.aip.fp.OnResultListener<com.baidu.aip.fp.model.AccessToken>() {
            @Override
            public void onResult(com.baidu.aip.fp.model.AccessToken result) {
                if (result != null && !TextUtils.isEmpty(result.getAccessToken())) {
                    waitAccesstoken = false;
                }
            }

            @Override
            public void onError(FaceException error) {
            }
        }, Config.apiKey, Config.secretKey);
    }

    /**
     * True until the face token arrives; while it is set, policeVerify returns without any
     * message, so the submission simply does not proceed.
     */
    boolean waitAccesstoken = true;

    private void policeVerify(String bestimage_path) {
        // An empty path, a pending token, or a missing image file ends verification with no toast
        // and no submission.
        if (TextUtils.isEmpty(bestimage_path)||waitAccesstoken) {
            return;
        }
        File sourceFile = new File(bestimage_path);
        if (!sourceFile.exists()) {
            return;
        }

        // The name and licence number from the active view set are checked against the liveness
        // image.
        APIService.getInstance().policeVerify(ocrController?driverAuthRelaname_1.getText().toString():driverAuthRelaname.getText().toString(),
                ocrController?driverAuthDrivingLicence_1.getText().toString():driverAuthDrivingLicence.getText().toString(),bestimage_path, new com.baidu.aip.fp.OnResultListener<LivenessVsIdcardResult>() {
                    @Override
                    public void onResult(LivenessVsIdcardResult result) {
                        // Only a non-null result with a score of at least 80 submits the form;
                        // lower scores and errors show a failure toast and leave the user on the
                        // form.
                        if (result!=null && result.getScore() >= 80) {
                            ToastSingleUtil.showShort(DriverAuthAty.this, "校验身份成功");
                            commitAuthInfo();
                        } else {
                            ToastSingleUtil.showShort(DriverAuthAty.this, "校验身份失败");
                        }
                    }


                    @Override
                    public void onError(FaceException error) {
                        ToastSingleUtil.showShort(DriverAuthAty.this, "校验身份失败");
                        Log.e("公安身份","公安身份核实失败:"+error.getMessage());
                    }
                });
    }

    /**
     * Sends the form from whichever view set is active. A new submission passes 0 and 0 in the two
     * numeric slots; an update passes 1 and the cached certify id.
     */
    private void commitAuthInfo() {
        if (ocrController) {
            if ("driverfragment".equals(from)) {
                // OCR mode sends the back-page path as the last argument, while manual mode sends
                // an empty string there.
                mPresenter.DriveAuth(driverAuthRelaname_1.getText().toString(),
                        driverAuthDrivingLicence_1.getText().toString(), receive_date, 0x0, 0x0,
                        Licencepath, nitialAccreditationCity_1.getText().toString(),
                        nitialAccreditationAge_1.getText().toString(), sex,mLicenceSidePath);
            } else if ("update".equals(from)) {
                mPresenter.DriveAuth(driverAuthRelaname_1.getText().toString(), driverAuthDrivingLicence_1.getText().toString(),
                        receive_date, 0x1, beanOne.getCertify_id(), Licencepath, nitialAccreditationCity_1.getText().toString(),
                        nitialAccreditationAge_1.getText().toString(), sex
                        ,mLicenceSidePath);
            }
        }
        else {
            // Manual mode reads the plain views, while receive_date, sex and Licencepath are
            // shared fields set by whichever input path ran last.
            if ("driverfragment".equals(from)) {
                mPresenter.DriveAuth(driverAuthRelaname.getText().toString(),
                        driverAuthDrivingLicence.getText().toString(), receive_date, 0x0, 0x0,
                        Licencepath, nitialAccreditationCity.getText().toString(),
                        nitialAccreditationAge.getText().toString(), sex,   "");
            } else if ("update".equals(from)) {
                mPresenter.DriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(),
                        receive_date, 0x1, beanOne.getCertify_id(), Licencepath, nitialAccreditationCity.getText().toString(),
                        nitialAccreditationAge.getText().toString(), sex
                        ,"");
            }
        }
    }

    /**
     * The face request code is 100, the same number the popup camera uses as its result code; the
     * two are told apart because one is a request code and the other a result code.
     */
    public static final int OFFLINE_FACE_LIVENESS_REQUEST = 100;
}
