/*
 * Runs the sign-up screen: the user enters a phone number, a verification code, a nickname and the
 * password twice, and every tap is routed through one onClick that switches on the view id. Code
 * requests and the final registration go to RegisterPresenter through mPresenter. Results come
 * back through the public ObtainSuccess and RegisterSuccess. ObtainSuccess starts a sixty-second
 * TimeCount that disables the obtain button and shows the seconds left, then re-enables it. The
 * timer is shared state, cancelled on restart and in onDestroy. RegisterSuccess saves the returned
 * user and session values to preferences and moves on to MainActivity.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.base.App;
import cn.seldenor.qunar.client.presenter.RegisterPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class RegisterActivity extends BaseActivity<RegisterActivity, RegisterPresenter> {
    /**
     * Each field type must match the view class in activity_register, because the binder casts the
     * view it finds to the declared type.
     */
    @Bind(R.id.userregister_phone)
    ClearEditText userregisterPhone;
    @Bind(R.id.userregister_verification)
    ClearEditText userregisterVerification;
    @Bind(R.id.userregister_obtain)
    TextView userregisterObtain;
    @Bind(R.id.userregister_nickname)
    ClearEditText userregisterNickname;
    @Bind(R.id.userregister_password)
    EditText userregisterPassword;
    @Bind(R.id.userregister_passwordvisible)
    ImageView userregisterPasswordvisible;
    @Bind(R.id.userregister_repassword)
    EditText userregisterRepassword;
    @Bind(R.id.userregister_repasswordvisible)
    ImageView userregisterRepasswordvisible;
    @Bind(R.id.userregister_login)
    TextView userregisterLogin;
    @Bind(R.id.userregister_commit)
    TextView userregisterCommit;

    @Bind(R.id.userregister_protocol)
    TextView userregisterProtocol;

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind runs after super.onCreate, so the views it looks up must already be in
        // the window by then. The protocol text is set only after binding, because
        // userregisterProtocol is null until bind fills it.
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        // Highlights the listed substring, the bracketed agreement title, in btn_blue_pressed
        // within the full sentence. Tapping anywhere on the TextView opens the agreement through
        // onClick.
        userregisterProtocol.setText(SpannableUtil.changePartText(this,1,R.color.btn_blue_pressed,
                "注册表示阅读并同意《用户协议》",new String[]{"《用户协议》"}));
    }

    /**
     * When true, the next tap on the eye icon switches the field to plain text; each tap flips it.
     * The confirmation field has its own flag, so the two toggle independently.
     */
    boolean passwordVisible = true;
    boolean repasswordVisible = true;
    /**
     * Countdown for the obtain button. ObtainSuccess cancels any running one before starting
     * another, and onDestroy cancels it.
     */
    private TimeCount time;

    @OnClick({R.id.userregister_obtain, R.id.userregister_passwordvisible, R.id.userregister_repasswordvisible,
            R.id.userregister_login, R.id.userregister_commit,R.id.userregister_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userregister_obtain: //获取验证码
                // No check is done on the phone text here. The countdown starts only when
                // ObtainSuccess is called, not on this tap.
                mPresenter.ObtainVerificationCode(userregisterPhone.getText().toString());
                break;
            case R.id.userregister_passwordvisible: //密码是否可见
                if (passwordVisible) {
                    //设置EditText文本为可见的
                    userregisterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    userregisterPasswordvisible.setImageResource(R.mipmap.icon_login_visual);
                    passwordVisible = false;

                } else {
                    //设置EditText文本为隐藏的
                    userregisterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    userregisterPasswordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    passwordVisible = true;
                }
                // postInvalidate requests a redraw. getText on an EditText normally returns an
                // Editable, which is Spannable, so the cursor move below runs in the usual case
                // and is skipped otherwise.
                userregisterPassword.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence passwordText = userregisterPassword.getText();
                if (passwordText instanceof Spannable) {
                    Spannable spanText = (Spannable) passwordText;
                    // For a 7-character password this places the cursor at offset 7, after the
                    // last character.
                    Selection.setSelection(spanText, passwordText.length());
                }
                break;
            case R.id.userregister_repasswordvisible: //确认密码是否可见
                // This is the same toggle as the password field, driven by repasswordVisible
                // instead of passwordVisible.
                if (repasswordVisible) {
                    //设置EditText文本为可见的
                    userregisterRepassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    userregisterRepasswordvisible.setImageResource(R.mipmap.icon_login_visual);
                    repasswordVisible = false;

                } else {
                    //设置EditText文本为隐藏的
                    userregisterRepassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    userregisterRepasswordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    repasswordVisible = true;
                }
                userregisterRepassword.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence repasswordText = userregisterRepassword.getText();
                if (repasswordText instanceof Spannable) {
                    Spannable spanText = (Spannable) repasswordText;
                    Selection.setSelection(spanText, repasswordText.length());
                }
                break;
            case R.id.userregister_login: //已有账号，立即登录
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                // finish removes the register screen, so Back from the login screen does not
                // return here.
                finish();
                break;
            case R.id.userregister_commit: //提交注册
                // Passes phone, password, confirmation, nickname and code in that order. Nothing
                // is validated in this method before the call.
                mPresenter.RegisterPresener(userregisterPhone.getText().toString(), userregisterPassword.getText().toString(),
                        userregisterRepassword.getText().toString(), userregisterNickname.getText().toString(),
                        userregisterVerification.getText().toString());
                break;
            case R.id.userregister_protocol: //协议
                Intent intent1=new Intent(this, AboutAty.class);
                // AboutAty receives the extra type with value 4. This screen is not finished, so
                // Back returns to the partly filled form.
                intent1.putExtra("type",4);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 获取验证码成功后(倒计时)
     */

    public void ObtainSuccess() {
        // Cancelling first stops a second successful request from running two timers that would
        // both write to the button.
        if (time != null) {
            time.cancel();
        }
        // 60 000 ms in total with a tick every 1 000 ms, so the label counts down about sixty
        // times before onFinish.
        time = new TimeCount(1000 * 60, 1000);
        time.start();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label, the colour and the clickable and enabled states once the minute
            // is up, so the user can ask for another code.
            userregisterObtain.setText(getString(R.string.reset_verification_code));
            userregisterObtain.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            userregisterObtain.setClickable(true);
            userregisterObtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Every tick disables the button again. The first tick arrives right after start, so
            // the button is blocked almost at once.
            userregisterObtain.setTextColor(Color.parseColor("#666666"));
            userregisterObtain.setClickable(false);
            userregisterObtain.setEnabled(false);
            // Integer division drops the fraction: 42 500 ms left shows 42 followed by the
            // send_again text.
            userregisterObtain.setText(millisUntilFinished / 1000 + getString(R.string.send_again));

        }
    }

    /**
     * 注册成功
     */
    public void RegisterSuccess(UserEntry userBean) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.register_succeed);
        // The alias comes from the stored DeviceId, with an empty string as the default when none
        // was saved.
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this, "DeviceId", ""));
        // Saves the id, token, login flag and profile fields one by one. The whole user object is
        // also saved under the key user, which RelanameAuthAty reads back.
        SPUtils.put(this, "uid", userBean.getData().getUser().getId());
        SPUtils.put(this, "token", userBean.getData().getToken());
        SPUtils.put(this, "isLogin", true);
        SPUtils.put(this, "nickname", userBean.getData().getUser().getNickname());
       SPUtils.put(this, "mobile_phone", userBean.getData().getUser().getMobile_phone(),getBaseContext());
        SPUtils.put(this, "avator", userBean.getData().getUser().getAvatar());
        SPUtils.putBean(this, "user", userBean.getData().getUser());
        SPUtils.put(this, "gender", userBean.getData().getUser().getGender());
        SPUtils.put(this,"grade",userBean.getData().getUser().getGrade());
        SPUtils.put(getApplicationContext(), "user_sig", userBean.getData().getUser_sig());

        // App.setUser keeps an in-memory copy next to the stored one. finish after starting
        // MainActivity drops the register screen from the back stack.
        App.setUser(userBean.getData().getUser());
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing the timer stops its callbacks, so no pending tick updates the
        // views of a destroyed activity.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }
}
