/*
 * Collects a vehicle licence for the second step of driver certification: plate, owner name,
 * vehicle brand, registration date, engine number and licence photos. On commit,
 * DriveAuthNextPresenter.DriveAuth receives the field values and the photo paths. The plate is
 * typed through a popup grid that builds a string in shared StringBuilders. The brand comes back
 * from SelectCartypeAty, and the date comes from a TimePickerView as Unix seconds in receive_date.
 * Constant.OCR_CONTROLLER decides the photo flow: either one photo is picked through an avatar
 * popup, or the front and back are shot with the OCR CameraActivity, and the front is also
 * recognised to fill the text fields. Photo paths live in Licencepath and mLicenceSidePath until
 * commit, and onDestroy wipes the cache directory they point into.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.CarsChooseAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriveAuthNextPresenter;

import com.baidu.entity.VehicleLicenseEntity;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.utils.RecognizeService;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.ClassifyBean;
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
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.NoScrollGridView;

/**
 * In update mode the form is prefilled from the locally stored beanTwo, and DriverAuthNextSuccess
 * writes the edited values back there.
 */
public class DriverAuthNextAty extends BaseActivity<DriverAuthNextAty, DriveAuthNextPresenter> implements View.OnClickListener {
    /**
     * Request codes routed by onActivityResult: TAKE_PHOTO and SELECT_FROM_ALBUM carry the
     * single-photo flow, 130 the OCR camera flow, and 2002, used inline in onClick, the brand
     * picker.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_FROM_ALBUM = 2;
    private static final int REQUEST_CODE_DRIVING_LICENSE = 130;// 行驶证识别code

    LinearLayout ll_driver_auth;
    TextView driverAuthNextRamark;
    TextView driverAuthNextUpdatequ;
    EditText ownerAuthName;
    TextView nitialCarBrand;
    TextView nitialAccreditationDate;
    EditText ownerAuthEngine;
    ImageView driverAuthLicense;
    TextView driverAuthCommit;
    private ImageView driving_xxz_home;
    private ImageView driving_xxz_back;
    TextView hecheng;

    /**
     * Cached copies of the OCR-mode front and back photos. The side path is the last argument of
     * DriveAuth and stays null if the back was never shot.
     */
    private String mLicenceMainPath, mLicenceSidePath;

    /**
     * True only if the whole string is one or more uppercase ASCII letters A-Z, so an empty
     * string, lowercase letters or digits give false.
     */
    public boolean isLetter(String str) {
        String regex = "^[A-Z]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    private CustomPopupWindow mLicenseWindow;

    private NoScrollGridView gv_mycars_licence_grid;
    private ImageView gv_mycars_licence_confirm, gv_mycars_licence_cancel;
    private TextView licence_back, licence_home, driving_licence_home, gv_mycars_licence_commit;
    private EditText license;

    /**
     * Created once in onCreate and reused for every date pick.
     */
    private TimePickerView tvOptions;
    String from;
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;
    UserEntry.DataBean.UserBean user;
    /**
     * Formats picked dates for display only; the value actually sent is receive_date.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    int certify_id;//用户的认证id
    private AvatarPopupWindow mLicenceWindow = null;
    private List<String> options1Items = null;
    /**
     * Collects plate characters. After the first grid tap gg refers to this same object, so edits
     * through either name affect both.
     */
    private StringBuilder builder = null;
    /**
     * Registration date in seconds, not milliseconds; it stays 0 if no date is picked or
     * recognised.
     */
    long receive_date;
    ClassifyBean beanm;
    /**
     * Starts as a separate empty builder so that the length checks in the popup work before the
     * first tap.
     */
    StringBuilder gg = new StringBuilder();
    /**
     * Main photo path sent on commit; it is an empty string until a photo is taken, picked or
     * captured as the front side.
     */
    String Licencepath = "";
    /**
     * Copied from Constant.OCR_CONTROLLER in initView and used to show one of the two photo
     * layouts.
     */
    private boolean ocrController;
    /**
     * Bitmaps from compressAndSetValue, kept only so onDestroy can recycle them.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<Bitmap>();
    /**
     * 1 for the front side, 2 for the back. showPictureSelectWindow sets it and the camera result
     * reads it later.
     */
    int mCurrentType;
    @Override
    protected DriveAuthNextPresenter initPresenter() {
        return new DriveAuthNextPresenter();
    }

    /**
     * Starts the OCR token request before any recognition can run. Only one photo layout is
     * visible: with OCR on, the two-sided ll_xxz block; otherwise the single driverAuthLicense
     * image.
     */
    @Override
    protected void initView() {
        super.initView();
        initAccessToken();
        ocrController= Constant.OCR_CONTROLLER;
        ll_driver_auth = (LinearLayout) findViewById(R.id.ll_driver_auth);
        driverAuthNextRamark = (TextView) findViewById(R.id.driver_auth_next_ramark);
        driverAuthNextUpdatequ = (TextView) findViewById(R.id.driver_auth_next_updatequ);
        ll_xxz = findViewById(R.id.ll_xxz);
        ownerAuthName = (EditText) findViewById(R.id.owner_auth_name);
        nitialCarBrand = (TextView) findViewById(R.id.nitial_car_brand);
        nitialAccreditationDate = (TextView) findViewById(R.id.nitial_accreditation_date);
        ownerAuthEngine = (EditText) findViewById(R.id.owner_auth_engine);
        driverAuthLicense = (ImageView) findViewById(R.id.driver_auth_license);
        driverAuthCommit = (TextView) findViewById(R.id.driver_auth_commit);
        driving_xxz_home = (ImageView) findViewById(R.id.driving_xxz_home);
        driving_xxz_back = (ImageView) findViewById(R.id.driving_xxz_back);
        hecheng = (TextView) findViewById(R.id.hecheng);
        driverAuthLicense.setVisibility(ocrController?View.GONE:View.VISIBLE);
        ll_xxz.setVisibility(ocrController?View.VISIBLE:View.GONE);
        // Cursors stay hidden until a choice is made. Finishing a plate tap turns the name cursor
        // on, and picking a date turns the engine cursor on.
        ownerAuthName.setCursorVisible(false);
        ownerAuthEngine.setCursorVisible(false);
        hecheng.setText( SpannableUtil.changePartText(DriverAuthNextAty.this, 1, R.color.gray_999, "提交资料代表同意《合乘协议》", new String[]{"《合乘协议》"}));
        driverAuthNextUpdatequ.setOnClickListener(this);
        nitialCarBrand.setOnClickListener(this);
        nitialAccreditationDate.setOnClickListener(this);
        driverAuthLicense.setOnClickListener(this);
        driverAuthCommit.setOnClickListener(this);
        hecheng.setOnClickListener(this);
        driving_xxz_home.setOnClickListener(this);
        driving_xxz_back.setOnClickListener(this);
        driverAuthNextRamark.setText(SpannableUtil.
                changePartText(this, 3, R.color.btn_blue_pressed, 13, "第二步 填写行驶证信息\n本人或他人行驶证均可", new String[]{"本人或他人行驶证均可"}));
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_authentition_next;
    }


    View ll_xxz;//行驶证

    /**
     * 弹出图片选择窗口
     */

    private void showLicenceWindow() {
        WindowUtil.hideSoftInput(this);
        if (mLicenceWindow == null) {
            mLicenceWindow = new AvatarPopupWindow<>(this);
            mLicenceWindow.setPopContainer(ll_driver_auth)
                    .setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setPopLayoutId(vellanix.ezcx.net.apublic.R.layout.popup_personal_avatar)
                    .create();
        }
        mLicenceWindow.setFileName("license.jpg");
        mLicenceWindow.show();
    }

    /**
     * Resets certify_two to 0 and persists the user. In update mode with a cached beanTwo, the
     * edited values and state 0 are written back to it, so the next update screen shows them.
     */
    public void DriverAuthNextSuccess() {
        user.setCertify_two(0);
        SPUtils.putBean(this, "user", user);
        if ("update".equals(from) && beanTwo != null) {
            beanTwo.setEngine_number(ownerAuthEngine.getText().toString());
            beanTwo.setOwner_name(ownerAuthName.getText().toString());
            beanTwo.setState(0);
            beanTwo.setVehicle_brand(nitialCarBrand.getText().toString());
            beanTwo.setVehicle_registration_date(receive_date);
            SPUtils.putBean(this, "beanTwo", beanTwo);
        }
        DriverAuthNextAty.this.finish();
    }


    /**
     * Requires a user already saved under "user", since certify_id is read without a null check.
     * The views used here are found in initView, which must therefore have run inside
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ride_owner_auth, "", false, 0, null);
        from = getIntent().getStringExtra("from");
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(DriverAuthNextAty.this, "user");
        certify_id = user.getCertify_id();
        Log.i("DriverFragment", "========certify_id:2 ==" + certify_id);
        if ("driverfragment".equals(from)) {
            driverAuthNextRamark.setVisibility(View.VISIBLE);
            driverAuthCommit.setText("提交审核");
        } else if ("update".equals(from)) {
            driverAuthNextRamark.setVisibility(View.GONE);
            driverAuthCommit.setText("修改提交");
            // beanTwo may be null. The form then stays empty, and DriverAuthNextSuccess skips
            // writing into beanTwo.
            beanTwo = (CertificationstatusBean.DataBean.CertifyTwoBean) SPUtils.getBean(DriverAuthNextAty.this, "beanTwo");
            if (beanTwo != null) {
                driverAuthNextUpdatequ.setText(beanTwo.getLicence_plate());
                ownerAuthName.setText(beanTwo.getOwner_name());
                nitialCarBrand.setText(beanTwo.getVehicle_brand());
                nitialAccreditationDate.setText(TimeUtil.formatDate3(beanTwo.getVehicle_registration_date()));
                ownerAuthEngine.setText(beanTwo.getEngine_number());
                receive_date = beanTwo.getVehicle_registration_date();
                driverAuthLicense.setBackground(null);
                Glide.with(this).load(beanTwo.getDriving_permit_photo()).into(driverAuthLicense);
            }
        }
        /**
         * 默认当前时间，不循环滚动
         */
        tvOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        tvOptions.setTime(new Date());
        tvOptions.setCyclic(false);
        tvOptions.setCancelable(true);

    }

    @Override
    public void onClick(View v) {
        // One handler for every clickable view, dispatched by id. Commit sends the current texts,
        // receive_date, certify_id and both photo paths straight to the presenter, with no checks
        // here.
        if (v.getId() == R.id.driver_auth_next_updatequ) {
            showLicenseWindow();
        } else if (v.getId() == R.id.nitial_car_brand) {
            startActivityForResult(new Intent(this, SelectCartypeAty.class), 2002);
        } else if (v.getId() == R.id.hecheng) {
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 26);
            startActivity(intent);
        } else if (v.getId() == R.id.nitial_accreditation_date) {
            tvOptions.show();
            // The listener is set again on each open. A pick shows yyyy-MM-dd and stores
            // milliseconds divided by 1000, so 1,600,000,000,000 ms becomes 1,600,000,000 s, the
            // same unit setRecognizeData uses.
            tvOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    nitialAccreditationDate.setText(simpleDateFormat.format(date));
                    receive_date = date.getTime() / 1000;
                    ownerAuthEngine.setCursorVisible(true);
                }
            });
        } else if (v.getId() == R.id.driver_auth_license) {
            showLicenceWindow();
        } else if (v.getId() == R.id.driver_auth_commit) {
            mPresenter.DriveAuth(driverAuthNextUpdatequ.getText().toString(), ownerAuthName.getText().toString(),
                    nitialCarBrand.getText().toString(), receive_date, ownerAuthEngine.getText().toString(),
                    certify_id, Licencepath, mLicenceSidePath);
        } else if (v.getId() == R.id.driving_xxz_home) {
            // 1 and 2 pick the front or back slot in compressAndSetValue; only 1 also triggers
            // recognition.
            showPictureSelectWindow(1);
        } else if (v.getId() == R.id.driving_xxz_back) {
            showPictureSelectWindow(2);
        }
    }

    /**
     * Lazily builds the plate keyboard popup. Every path that closes it also nulls mLicenseWindow,
     * so the next open rebuilds it with a fresh builder and the encoding_type grid.
     */
    private void showLicenseWindow() {
        if (mLicenseWindow == null) {
            mLicenseWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_ride_mycar_licence)
                    .setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .create();
            View mInflate = mLicenseWindow.getContentView();
            license = mInflate.findViewById(R.id.license);
            gv_mycars_licence_cancel = mInflate.findViewById(R.id.gv_mycars_licence_cancel);
            gv_mycars_licence_confirm = mInflate.findViewById(R.id.gv_mycars_licence_confirm);
            gv_mycars_licence_grid = mInflate.findViewById(R.id.gv_mycars_licence_grid);
            gv_mycars_licence_commit = mInflate.findViewById(R.id.gv_mycars_licence_commit);
            options1Items = new ArrayList<>();
            license.setText("");
            // After an earlier session gg still points to the old builder. Clearing it and then
            // replacing builder makes each new popup start empty.
            if (gg.length() > 0) {
                gg.delete(0, gg.length());
            }
            builder = new StringBuilder();
            options1Items = Arrays.asList(getResources().getStringArray(R.array.encoding_type));
            CarsChooseAdapter chooseAdapter = new CarsChooseAdapter();
            chooseAdapter.setData(this, options1Items);
            gv_mycars_licence_grid.setAdapter(chooseAdapter);
            gv_mycars_licence_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Appends the tapped item, and gg now refers to builder. Trace: the first tap
                    // gives length 1 and switches the grid to letter_type. A tap that brings the
                    // length to 2 is removed again unless the item is all A-Z, so that slot
                    // accepts letters only. At length 8 the popup closes and the text is copied
                    // into the plate field.
                    gg = builder.append(options1Items.get(position));
                    if (gg.length() == 1) {
                        options1Items = Arrays.asList(getResources().getStringArray(R.array.letter_type));
                        chooseAdapter.setData(getBaseContext(), options1Items);
                    } else if (gg.length() == 2) {
                        String two = options1Items.get(position);
                        if (!isLetter(two)) {
                            gg.deleteCharAt(1);
                        }
                    } else if (gg.length() == 8) {
                        // Nulling the reference forces a rebuild on the next open instead of
                        // reusing this grid state.
                        mLicenseWindow.dismiss();
                        mLicenseWindow = null;
                        driverAuthNextUpdatequ.setText(gg);
                        Log.i("DriverAuthNextAty", "========license===: " + gg);
                    }
                    license.setText(gg);
                    ownerAuthName.setCursorVisible(true);
                }
            });
            // Removes the last character. If two or more remain beforehand, the letter grid is
            // shown. If only one remains, the grid returns to encoding_type because the first slot
            // is empty again. At length 0 nothing happens.
            gv_mycars_licence_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gg.length() > 1) {
                        options1Items = Arrays.asList(getResources().getStringArray(R.array.letter_type));
                        chooseAdapter.setData(getBaseContext(), options1Items);
                        gg.delete(gg.length() - 1, gg.length());
                        license.setText(gg);
                    } else if (gg.length() == 1) {
                        options1Items = Arrays.asList(getResources().getStringArray(R.array.encoding_type));
                        chooseAdapter.setData(getBaseContext(), options1Items);
                        gg.delete(gg.length() - 1, gg.length());
                        license.setText(gg);
                    }
                }
            });
            // Discards the typed input and also clears any plate already in the form field.
            gv_mycars_licence_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLicenseWindow.dismiss();
                    mLicenseWindow = null;
                    if (gg.length() > 0) {
                        gg.delete(0, gg.length());
                    }
                    license.setText("");
                    driverAuthNextUpdatequ.setText("");
                }
            });
            // Accepts whatever has been typed, including plates shorter than eight characters.
            gv_mycars_licence_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    license.setText(gg);
                    driverAuthNextUpdatequ.setText(gg);
                    mLicenseWindow.dismiss();
                    mLicenseWindow = null;
                }
            });
        }
        mLicenseWindow.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                // The camera result is accepted only with result code 100 and a "filePath" extra.
                // The image is reduced by getSmallBitmap with 1200 by 1200 and saved again as JPEG
                // quality 90 over the same path, so that smaller file is what gets uploaded.
                if (resultCode == 100) {
                    String path = data.getStringExtra("filePath");
                    LUtil.e(path);
                    Bitmap smallBitmap = PictureUtil.getSmallBitmap(path, 1200, 1200);
                    PictureUtil.saveBitmap(smallBitmap, 90, path, Bitmap.CompressFormat.JPEG);
                    Licencepath = path;
                    driverAuthLicense.setBackground(null);
                    driverAuthLicense.setImageBitmap(smallBitmap);
                }
                break;
            case SELECT_FROM_ALBUM:
                if (data == null || data.getData() == null) {
                    return;
                }
                // The Uri content is copied into the cache dir as license.jpg so that a plain file
                // path can be compressed and sent. A later pick overwrites the same file.
                Uri uri = data.getData();
                ContentResolver cr = getContentResolver();
                try {
                    String dir = FileUtil.getDefaultCacheDir();
                    String fileName = "license.jpg";
                    String portraitPath = FileUtil.saveFile(dir, fileName, cr.openInputStream(uri));
                    Bitmap smallBitmap = PictureUtil.getSmallBitmap(portraitPath, 1200, 1200);
                    PictureUtil.saveBitmap(smallBitmap, 90, portraitPath, Bitmap.CompressFormat.JPEG);
                    Licencepath = portraitPath;
                    driverAuthLicense.setBackground(null);
                    driverAuthLicense.setImageBitmap(smallBitmap);
                } catch (FileNotFoundException | SecurityException e) {
                    e.printStackTrace();
                    ToastSingleUtil.showShort(this, "图片读取失败");
                }
                break;
            case 2002:
                if (resultCode == Activity.RESULT_OK) {
                    beanm = (ClassifyBean) data.getSerializableExtra("bean");
                    // Shows brand, model and colour joined by single spaces. Only this text is
                    // sent on commit, not the ClassifyBean itself.
                    nitialCarBrand.setText(beanm.getBrandName() + " " + beanm.getModelName() + " " + beanm.getColorName());
                }
                break;
            case REQUEST_CODE_DRIVING_LICENSE: // 识别结果回调
                if (resultCode == Activity.RESULT_OK) {
                    // Both sides are shot to this one temporary file, so its content is copied
                    // under a timestamp name before a later capture overwrites it.
                    File file = FileUtil.getSaveFile(getApplicationContext());                 //临时文件
                    // Recognition runs for the front side only and reads the temporary file
                    // directly.
                    if (mCurrentType == 1) {
                        recDrivingLicense();    // 行驶证识别
                    }

                    try {
                        String dir = FileUtil.getDefaultCacheDir();
                        String fileName = Long.toString(System.currentTimeMillis()).concat(".jpg");
                        String str = FileUtil.saveFile(dir, fileName, new FileInputStream(file));
                        compressAndSetValue(str);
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
     * Reduces the image with getSmallBitmap at 720 by 1280 for display and stores its path by
     * mCurrentType. The front becomes both mLicenceMainPath and Licencepath, which commit sends as
     * the main photo; the back sets only mLicenceSidePath. Every bitmap is kept for recycling in
     * onDestroy.
     */
    private void compressAndSetValue(String picPath) {
        Bitmap smallBitmap = PictureUtil.getSmallBitmap(picPath, 720, 1280);
        File image = new File(picPath);
        LUtil.e(image.getName() + ", path = " + image.getAbsolutePath() + ", size = " + image.length() / 1024);
        if (mCurrentType == 1) {
            driving_xxz_home.setImageBitmap(smallBitmap);
            mLicenceMainPath = picPath;
            Licencepath = picPath;
        } else if (mCurrentType == 2) {
            driving_xxz_back.setImageBitmap(smallBitmap);
            mLicenceSidePath = picPath;
        }
        mBitmapsList.add(smallBitmap);
    }

    @Override
    protected void onDestroy() {
        // Deleting the whole default cache dir removes every copied photo, so the stored paths are
        // only valid while this activity lives.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        int size = mBitmapsList.size();
        // Null entries are skipped; each other bitmap is recycled before the activity goes away.
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }

    /**
     * Sends the temporary capture to vehicle-licence recognition. The JSON result is parsed into
     * VehicleLicenseEntity, and five of its words_result entries are passed in setRecognizeData's
     * parameter order. A null parse leaves the form untouched.
     */
    private void recDrivingLicense() {
        RecognizeService.recVehicleLicense(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String result) {
                        Log.e("---", result);
                        VehicleLicenseEntity entity = JsonUtils.parseJsonToBean(result, VehicleLicenseEntity.class);
                        if (entity != null) {
                            setRecognizeData(
                                    entity.words_result.号牌号码.words,
                                    entity.words_result.所有人.words,
                                    entity.words_result.品牌型号.words,
                                    entity.words_result.注册日期.words,
                                    entity.words_result.发动机号码.words);
                        }
                    }
                });
    }

    /**
     * Overwrites the form with recognised values. The date is expected as eight digits in yyyyMMdd
     * form and is cut at indexes 4 and 6 into yyyy-MM-dd, so it needs at least six characters.
     * Midnight of that day is then converted to seconds, the same unit the picker stores.
     */
    private void setRecognizeData(String license_plate_number, String owner, String car_brand,
                                  String date_first_rgistration, String engine_number) {
        driverAuthNextUpdatequ.setText(license_plate_number);
        ownerAuthName.setText(owner);
        if (!TextUtils.isEmpty(date_first_rgistration)) {
            String date = date_first_rgistration.substring(0, 4)
                    + "-" + date_first_rgistration.substring(4, 6)
                    + "-" + date_first_rgistration.substring(6, date_first_rgistration.length());
            receive_date = DateTimeUtil.changeTimeSecond(date + " 00:00", "yyyy-MM-dd HH:mm");
            nitialAccreditationDate.setText(date);
        }
        ownerAuthEngine.setText(engine_number);
    }

    /**
     * Requests an OCR access token with the application context. Success needs no handling here,
     * and errors are only printed.
     */
    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }

    /**
     * 打开相机拍摄行驶证
     */
    private void showPictureSelectWindow(int type) {
        mCurrentType = type;
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType",
                "general");
        startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
    }

}
