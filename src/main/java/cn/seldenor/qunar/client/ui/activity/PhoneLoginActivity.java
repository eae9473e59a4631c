/*
 * Logs a user in with a phone number and an SMS verification code. onClick handles four views. The
 * get-code button sends the phone number to the presenter. The login button sends the phone, the
 * code and any cached coordinates. The other two switch to password login or registration and
 * close this screen. ObtainSuccess starts a 60-second countdown that disables the get-code button.
 * loginSuccess caches the session in SPUtils and opens MainActivity.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.base.App;
import cn.seldenor.qunar.client.presenter.PhoneLoginPrensenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class PhoneLoginActivity extends BaseActivity<PhoneLoginActivity, PhoneLoginPrensenter> implements View.OnClickListener {

    private ClearEditText user_phone;
    private EditText userlogin_yzm;
    private TextView userrlogin_obtain;
    private TextView usertlogin_commit;
    private TextView pwdlogin;
    private TextView login_register;
    private TimeCount time;
    /**
     * Coordinates sent with the login. They stay 0.0 unless both "lat" and "lon" are cached as
     * non-empty strings.
     */
    private double mCurrentLantitude = 0.0;
    private double mCurrentLongitude = 0.0;

    @Override
    protected PhoneLoginPrensenter initPresenter() {
        return new PhoneLoginPrensenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phonelogin;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }
    /**
     * Looks up the views by id and points all four clickable views at this activity's onClick.
     */
    @Override
    protected void initData() {
        super.initData();

        user_phone = (ClearEditText) findViewById(R.id.userlogin_phone);
        userlogin_yzm = (EditText) findViewById(R.id.userlogin_yzm);
        userrlogin_obtain = (TextView) findViewById(R.id.userrlogin_obtain);
        usertlogin_commit = (TextView) findViewById(R.id.usertlogin_commit);
        pwdlogin = (TextView) findViewById(R.id.pwdlogin);
        login_register = (TextView) findViewById(R.id.login_register);
        userrlogin_obtain.setOnClickListener(this);
        usertlogin_commit.setOnClickListener(this);
        pwdlogin.setOnClickListener(this);
        login_register.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // The phone text is read on every click, though only login and get-code use it.
        String phone = user_phone.getText().toString();
        switch (view.getId()) {
            /*登录*/
            case R.id.usertlogin_commit:
                String code = userlogin_yzm.getText().toString();
                // Both keys must be non-empty before parsing. If either is missing, the earlier
                // values stay, which start at 0.0. For example, cached "31.2" and "121.5" are
                // parsed to 31.2 and 121.5.
                if (!TextUtils.isEmpty((String) SPUtils.get(this, "lat", ""))
                        && !TextUtils.isEmpty((String) SPUtils.get(this, "lon", "")))

                {
                    mCurrentLantitude = Double.parseDouble((String) SPUtils.get(this, "lat", ""));
                    mCurrentLongitude = Double.parseDouble((String) SPUtils.get(this, "lon", ""));
                }
                mPresenter.PhoneLogin(phone, code, mCurrentLantitude, mCurrentLongitude);
                break;
            case R.id.pwdlogin:
                toActivity(LoginActivity.class);
                finish();
                break;
            case R.id.login_register:
                toActivity(RegisterActivity.class);
                finish();
                break;
//            获取验证码
            case R.id.userrlogin_obtain:
                mPresenter.ObtainVerificationCode(phone);
                break;
        }
    }

    /**
     * Cancels any running countdown before starting a new one, so two timers never update the
     * button at once. 60000 ms in 1000 ms steps gives about sixty ticks.
     */
    public void ObtainSuccess() {
        if (time != null) {
            time.cancel();
        }
        time = new TimeCount(60000, 1000);
        time.start();
    }

    /**
     * Stores the uid, token, isLogin flag, profile fields, user bean and user_sig before opening
     * MainActivity. The app alias is set from the cached DeviceId.
     */
    public void loginSuccess(UserEntry userBean) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this,"DeviceId",""));
        SPUtils.put(this, "uid", userBean.getData().getUser().getId());
        SPUtils.put(this, "token", userBean.getData().getToken());
        SPUtils.put(this, "isLogin", true);
        SPUtils.put(this, "nickname", userBean.getData().getUser().getNickname());
        SPUtils.put(this, "mobile_phone", userBean.getData().getUser().getMobile_phone(),getBaseContext());
        SPUtils.put(this, "avator", userBean.getData().getUser().getAvatar());
        SPUtils.putBean(this, "user", userBean.getData().getUser());
        SPUtils.put(this, "gender", userBean.getData().getUser().getGender());
        SPUtils.put(this, "grade", userBean.getData().getUser().getGrade());
        SPUtils.put(this.getApplicationContext(), "user_sig", userBean.getData().getUser_sig());
        App.setUser(userBean.getData().getUser());
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed; clearing the field also lets ObtainSuccess's null check skip it.
        super.onDestroy();
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * A non-static inner class, so it can reach userrlogin_obtain and the activity's resources.
     */
    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is re-enabled with the reset text and blue color
            // so another code can be requested.
            userrlogin_obtain.setText(getString(R.string.reset_verification_code));
            userrlogin_obtain.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            userrlogin_obtain.setClickable(true);
            userrlogin_obtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick greys out and disables the button, then shows the whole seconds left
            // followed by the send-again text. For example, 42500 ms left shows 42, because of
            // integer division.
            userrlogin_obtain.setTextColor(Color.parseColor("#666666"));
            userrlogin_obtain.setClickable(false);
            userrlogin_obtain.setEnabled(false);
            userrlogin_obtain.setText((millisUntilFinished / 1000) + getString(R.string.send_again));
        }
    }
}
