/*
 * Password login screen. onCreate clears the stored session and prefills the last saved phone
 * number. onClick then dispatches each tapped view, and login sends the phone, password, stored
 * coordinates and optional verification code to LoginPresenter. Three public methods handle
 * outcomes. LoginSuccess persists the returned user and either opens MainActivity or returns a
 * result. ObtainSuccess starts a 60 second resend countdown. LoginError reveals the
 * verification-code row. A boolean stored in SPUtils under the phone number itself remembers
 * whether that number last failed, and afterTextChanged reads it to show or hide the code row.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.base.App;
import cn.seldenor.qunar.client.presenter.LoginPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.WindowUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

/**
 * description：登录页面
 */
public class LoginActivity extends BaseActivity<LoginActivity, LoginPresenter> implements TextWatcher {


    /**
     * Creates the presenter for this screen; onClick calls sendObtain and LoginPersener on
     * mPresenter.
     */
    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Bind(R.id.userlogin_forget)
    TextView userloginForget;
    @Bind(R.id.userlogin_password)
    EditText userloginPassword;
    @Bind(R.id.passwordvisible)
    ImageView passwordvisible;
    @Bind(R.id.usertlogin_commit)
    TextView usertloginCommit;
    @Bind(R.id.login_register)
    TextView loginRegister;
    @Bind(R.id.phonelogin)
    TextView phonelogin;
    @Bind(R.id.iv_back)
    ImageView iv_back; //返回键
    @Bind(R.id.userlogin_phone)
    ClearEditText userloginPhone;
    @Bind(R.id.ll_yzm)
    LinearLayout ll_yzm;
    @Bind(R.id.userlogin_verification)
    ClearEditText userloginVerification;
    @Bind(R.id.userlogin_obtain)
    TextView userloginObtain;
    /**
     * The running resend countdown. ObtainSuccess cancels and replaces it, and onDestroy cancels
     * and nulls it so no tick touches the button after the activity ends.
     */
    private TimeCount time;
    /**
     * Stays 0.0 unless both "lat" and "lon" are stored as non-empty strings when login is tapped;
     * the last parsed values are kept for later taps.
     */
    private double mCurrentLantitude = 0.0;
    private double mCurrentLongitude = 0.0;
    /**
     * 从不同的界面跳过来登录  0.登录后进入主界面，其他.登录后返回结果
     */
    private int logintype = 0;
    /**
     * True while the password is masked; each tap on passwordvisible flips it together with the
     * transformation and the icon.
     */
    boolean isflag1 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        // Opening this screen logs the user out. The in-memory user and the stored uid, token and
        // isLogin are reset first, so leaving without logging in leaves the app signed out.
        App.setUser(null);
        SPUtils.put(this, "isLogin", false);
        SPUtils.put(this, "uid", 0);
        SPUtils.put(this, "token", "");
        // When the extra is missing the value defaults to 0, which sends the user to MainActivity
        // after login; any other value returns a result to the caller instead.
        logintype = getIntent().getIntExtra("logintype", 0);
        //解绑阿里云推送别名
        App.getInstance().removeAlibabaAlias((String) SPUtils.get(LoginActivity.this, "DeviceId", ""));
        if ((String) SPUtils.get(LoginActivity.this, "mobile_phone", "") != null) {
            userloginPhone.setText((String) SPUtils.get(LoginActivity.this, "mobile_phone", ""));
        }
        // The watcher is attached after the prefill, so the setText above does not trigger
        // afterTextChanged; the code-row check first runs on the user's next edit.
        userloginPhone.addTextChangedListener(this);
    }

    @OnClick({R.id.iv_back, R.id.userlogin_obtain, R.id.userlogin_forget, R.id.usertlogin_commit, R.id.login_register, R.id.phonelogin, R.id.passwordvisible})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.passwordvisible://显示和隐藏密码
                if (isflag1) {
                    userloginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isflag1 = false;
                } else {
                    userloginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isflag1 = true;
                }
                // Redraws the field so the new transformation appears at once.
                userloginPassword.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = userloginPassword.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());

                }
                break;
            case R.id.userlogin_obtain://发送验证码
                // The phone text is passed as typed, with no check here.
                String phone = userloginPhone.getText().toString();
                mPresenter.sendObtain(phone);
                break;
            case R.id.userlogin_forget://重置密码
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                finish();
                break;
            case R.id.phonelogin://手机验证码登录
                toActivity(PhoneLoginActivity.class);
                finish();
                break;
            case R.id.usertlogin_commit://登录
                WindowUtil.hideSoftInput(LoginActivity.this);
                // Both stored strings must be non-empty before either is parsed. A stored value
                // that is not a number makes parseDouble throw.
                if (!TextUtils.isEmpty((String) SPUtils.get(LoginActivity.this, "lat", ""))
                        && !TextUtils.isEmpty((String) SPUtils.get(LoginActivity.this, "lon", ""))) {
                    mCurrentLantitude = Double.parseDouble((String) SPUtils.get(LoginActivity.this, "lat", ""));
                    mCurrentLongitude = Double.parseDouble((String) SPUtils.get(LoginActivity.this, "lon", ""));
                }
                // The code is required only while its row is visible. Otherwise the code text is
                // still passed, for example "" after afterTextChanged cleared it.
                if (ll_yzm.getVisibility() == View.VISIBLE && TextUtils.isEmpty(userloginVerification.getText().toString())) {
                    // Shows a short toast and sends no login request.
                    ToastSingleUtil.showShort(LoginActivity.this, "\u8bf7\u8f93\u5165\u975e\u7a7a\u7684\u9a8c\u8bc1\u7801");
                } else {
                    mPresenter.LoginPersener(userloginPhone.getText().toString(), userloginPassword.getText().toString(),
                            mCurrentLantitude, mCurrentLongitude, userloginVerification.getText().toString());
                }

                break;
            case R.id.login_register://注册
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
        }
    }

    public void LoginSuccess(UserEntry userBean) {
        // Stores true under the phone number itself, so the next time this number is typed to 11
        // characters, afterTextChanged hides the code row.
        SPUtils.put(LoginActivity.this, userloginPhone.getText().toString(), true);
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        //设置阿里云推送别名
        App.getInstance().setAlibabaAlias((String) SPUtils.get(LoginActivity.this, "DeviceId", ""));
        // Writes back the session keys that onCreate reset (uid, token, isLogin), plus profile
        // fields read from the returned user.
        SPUtils.put(LoginActivity.this, "uid", userBean.getData().getUser().getId());
        SPUtils.put(LoginActivity.this, "token", userBean.getData().getToken());
        SPUtils.put(LoginActivity.this, "isLogin", true);
        SPUtils.put(LoginActivity.this, "nickname", userBean.getData().getUser().getNickname());
        SPUtils.put(LoginActivity.this, "mobile_phone", userBean.getData().getUser().getMobile_phone(), getBaseContext());
        SPUtils.put(LoginActivity.this, "avator", userBean.getData().getUser().getAvatar());
        SPUtils.put(LoginActivity.this, "gender", userBean.getData().getUser().getGender());
        SPUtils.put(LoginActivity.this, "grade", userBean.getData().getUser().getGrade());
        SPUtils.put(LoginActivity.this, "signature", userBean.getData().getUser().getSignature());

        SPUtils.put(LoginActivity.this, "hometown", userBean.getData().getUser().getHometown());
        SPUtils.put(LoginActivity.this, "age", userBean.getData().getUser().getAge());
        SPUtils.put(LoginActivity.this, "hobby", userBean.getData().getUser().getHobby());
        /**
         *  客服IM 的sign
         *  存储本地
         */
        SPUtils.put(getApplicationContext(), "user_sig", userBean.getData().getUser_sig());
        App.setUser(userBean.getData().getUser());

        // A logintype of 0 starts MainActivity. Any other value hands back
        // Constant.TO_MAINACTIVITY as the result code with an empty intent. Either way the screen
        // then finishes.
        if (logintype == 0) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            setResult(Constant.TO_MAINACTIVITY, intent);
        }
        LoginActivity.this.finish();
    }

    //发送验证码
    public void ObtainSuccess() {
        //显示60s倒计时
        if (time != null) {
            time.cancel();
        }
        // Runs for 60000 ms with a tick every 1000 ms, so the button counts down in whole seconds
        // from about 60 until onFinish re-enables it.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        time.start();
    }

    //显示输入验证码框，获取验证码
    public void LoginError() {
        // Marks this phone number as failed, so typing it again shows the code row, and shows the
        // row right away.
        SPUtils.put(LoginActivity.this, userloginPhone.getText().toString(), false);
        ll_yzm.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an entry of exactly 11 characters triggers the check; at other lengths the row
        // keeps its current visibility. A number never stored defaults to true, meaning no code is
        // needed.
        if (s.toString().length() == 11) {
            String phone = userloginPhone.getText().toString();
            boolean check = (boolean) SPUtils.get(LoginActivity.this, phone, true);
            if (!check) {//false，显示验证码输入框
                ll_yzm.setVisibility(View.VISIBLE);
            } else {
                // Clearing the code before hiding the row keeps a stale code from being sent with
                // the next login.
                userloginVerification.setText("");
                ll_yzm.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An inner class, so its callbacks can reach userloginObtain. Every tick keeps the button
     * disabled and grey, and onFinish restores its text, color and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            userloginObtain.setText(LoginActivity.this.getString(R.string.reset_verification_code));
            userloginObtain.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            userloginObtain.setClickable(true);
            userloginObtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            userloginObtain.setTextColor(Color.parseColor("#666666"));
            userloginObtain.setClickable(false);
            userloginObtain.setEnabled(false);
            // For example, 42500 ms left gives 42, followed by the send_again text.
            userloginObtain.setText(millisUntilFinished / 1000 + LoginActivity.this.getString(R.string.send_again));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from updating userloginObtain after the activity is
        // destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }
}
