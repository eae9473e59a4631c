/*
 * Shows a ride owner's driver's licence and vehicle licence certification status and lets the
 * owner reopen the edit screen for a part whose status is 2. Each onResume reads the user, both
 * status codes and both cached certification beans from SPUtils, then fills the text fields, the
 * header title and icon, and each part's update label and status icon. onClick reads the same
 * fields that onResume sets. A tap starts DriverAuthAty or DriverAuthNextAty only for a part whose
 * status is 2.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class ReauthenticationAty extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in onResume from the "beanOne" and "beanTwo" preference keys and passed unchanged as
     * extras in onClick; either may be null if nothing was stored.
     */
    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;

    /**
     * Codes 0, 1 and 2 each get their own branch in onResume; any other value leaves that part's
     * label and icon as they were.
     */
    int certify_one;//认证状态
    int certify_two;//认证状态
    UserEntry.DataBean.UserBean user;

    TextView tvAuthTitle;

    TextView tvLicenceAuthUpdate;
    ImageView ivLicenceAuthStatus;
    TextView driverRelaname;
    TextView driverLicenseNumber;

    TextView tvLicenseAuthUpdate;
    ImageView tvLicenseAuthStatus;
    TextView licensePlateNumber;
    TextView carsPossessors;
    TextView carsType;
    TextView registrationDate;
    FrameLayout drivingLicenceMessage;
    FrameLayout drivingLicenseMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ride_owner_auth, "", false, 0, null);
    }

    @Override
    protected void initView() {
        super.initView();

        //状态标题
        tvAuthTitle = (TextView) findViewById(R.id.tv_auth_title);

        //驾驶证信息
        tvLicenceAuthUpdate = (TextView) findViewById(R.id.tv_licence_auth_update);
        ivLicenceAuthStatus = (ImageView) findViewById(R.id.iv_licence_auth_status);
        driverRelaname = (TextView) findViewById(R.id.driver_relaname);
        driverLicenseNumber = (TextView) findViewById(R.id.driver_license_number);

        //行驶证信息
        tvLicenseAuthUpdate = (TextView) findViewById(R.id.tv_license_auth_update);
        tvLicenseAuthStatus = (ImageView) findViewById(R.id.tv_license_auth_status);
        licensePlateNumber = (TextView) findViewById(R.id.license_plate_number);
        carsPossessors = (TextView) findViewById(R.id.cars_possessors);
        carsType = (TextView) findViewById(R.id.cars_type);
        registrationDate = (TextView) findViewById(R.id.registration_date);

        //点击控件
        drivingLicenceMessage = (FrameLayout) findViewById(R.id.driving_licence_message);
        drivingLicenseMessage = (FrameLayout) findViewById(R.id.driving_license_message);
        // Both frames share this activity as listener, so onClick tells them apart by view id.
        drivingLicenceMessage.setOnClickListener(this);//驾驶证信息
        drivingLicenseMessage.setOnClickListener(this);//行驶证信息

    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; every value shown comes from SPUtils in onResume.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_reauthentication;
    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.driving_licence_message){//驾驶证点击

            // Only status 2 opens the editor, which matches onResume showing the update label only
            // for 2; taps on pending or passed parts do nothing.
            if(certify_one==2) {
                Intent intent2 = new Intent(getBaseContext(), DriverAuthAty.class);
                // The editor receives the marker "update" plus the cached bean, which can be null
                // when nothing was stored.
                intent2.putExtra("from","update");
                intent2.putExtra("beanOne", beanOne);
                startActivity(intent2);
            }

        }else if(v.getId()==R.id.driving_license_message){//行驶证点击

            if(certify_two==2) {
                Intent intent2 = new Intent(getBaseContext(), DriverAuthNextAty.class);
                intent2.putExtra("from","update");
                intent2.putExtra("beanTwo", beanTwo);
                startActivity(intent2);
            }

        }
    }


    @Override
    protected void onResume() {
        // The screen is refreshed on every resume rather than once in onCreate, so returning from
        // an editor shows whatever has since been saved to preferences.
        super.onResume();

        // Assumes a user bean is stored under "user"; its two codes drive both the title and the
        // per-part icons below.
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        certify_one = user.getCertify_one();
        certify_two = user.getCertify_two();

        //驾驶证信息，添加默认值
        beanOne = (CertificationstatusBean.DataBean.CertifyOneBean) SPUtils.getBean(this, "beanOne");
        // With no cached bean the name and number fields keep their current text.
        if(beanOne!=null){
            driverRelaname.setText(beanOne.getReal_name());//姓名
            driverLicenseNumber.setText(beanOne.getDriving_license_number());//证号
        }

        //行驶证信息，添加默认值
        beanTwo = (CertificationstatusBean.DataBean.CertifyTwoBean) SPUtils.getBean(this, "beanTwo");
        if(beanTwo!=null){
            licensePlateNumber.setText(beanTwo.getLicence_plate());//车牌号
            carsPossessors.setText(beanTwo.getOwner_name());//车主
            carsType.setText(beanTwo.getVehicle_brand());//品牌型号
            // The stored registration date is shown through TimeUtil.formatDate3, not as its raw
            // value.
            registrationDate.setText(TimeUtil.formatDate3(beanTwo.getVehicle_registration_date()));//注册日期
        }

        // A status of 2 takes priority over 0: with certify_one 0 and certify_two 2 the failure
        // title is shown. If neither code is 0 or 2, for example both 1, the title keeps its
        // existing text and drawable.
        if (certify_one == 2 || certify_two == 2) {//有一个没通过，修改标题

            Drawable drawable = getResources().getDrawable(R.mipmap.popup_exclamatory_mark);//顶部图片
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAuthTitle.setCompoundDrawables(null, drawable, null, null);
            tvAuthTitle.setText("认证未通过，请尽快填写正确信息！");
        } else if (certify_one==0||certify_two==0) {//有一个审核中，直接改变标题

            Drawable drawable = getResources().getDrawable(R.mipmap.icon_renzheng_audit);//顶部图片
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAuthTitle.setCompoundDrawables(null,drawable, null, null);
            tvAuthTitle.setText("认证正在审核中，请耐心等待！");
        }

        // The update label is visible only for status 2, and the status icon is chosen separately
        // for each of the three codes.
        if (certify_one == 0) {//显示不可设置文本  图标  驾证修改按钮消失
            tvLicenceAuthUpdate.setVisibility(View.GONE);
            ivLicenceAuthStatus.setBackgroundResource(R.mipmap.driver_in_authentication);
        } else if (certify_one == 1) {//驾证认证通过修改按钮消失
            tvLicenceAuthUpdate.setVisibility(View.GONE);
            ivLicenceAuthStatus.setBackgroundResource(R.mipmap.driver_egis);
        } else if (certify_one == 2) {//认证未通过可修改
            tvLicenceAuthUpdate.setVisibility(View.VISIBLE);
            ivLicenceAuthStatus.setBackgroundResource(R.mipmap.driver_not_go);
        }

        // Same three-way choice as for the driver's licence, applied to the vehicle licence's
        // label and icon.
        if (certify_two == 0) {//显示不可设置文本  图标 行证修改按钮消失
            tvLicenseAuthUpdate.setVisibility(View.GONE);
            tvLicenseAuthStatus.setBackgroundResource(R.mipmap.driver_in_authentication);
        } else if (certify_two == 1) {//行证认证通过修改按钮消失
            tvLicenseAuthUpdate.setVisibility(View.GONE);
            tvLicenseAuthStatus.setBackgroundResource(R.mipmap.driver_egis);
        } else if (certify_two == 2) {//认证未通过可修改
            tvLicenseAuthUpdate.setVisibility(View.VISIBLE);
            tvLicenseAuthStatus.setBackgroundResource(R.mipmap.driver_not_go);
        }
    }
}
