/*
 * Runs the password-reset screen, where the user enters a phone number, requests a verification
 * code, types and repeats a new password, and submits. onClick sends the code request and the
 * reset to the presenter, toggles masking on the two password fields, or returns to login.
 * ObtainSuccess starts a 60-second TimeCount that keeps the obtain button disabled until it
 * finishes. FindSuccess and the login link both open LoginActivity and finish this one.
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
import cn.seldenor.qunar.client.presenter.ForgetPasswordPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordActivity, ForgetPasswordPresenter> {

    /**
     * State for the two eye icons: true means the next tap reveals the matching password field's
     * text, false means it masks it again.
     */
    boolean isflag1=true;
    boolean isflag2=true;
    @Bind(R.id.forget_phone)
    ClearEditText forgetPhone;
    @Bind(R.id.forget_verification)
    ClearEditText forgetVerification;
    @Bind(R.id.forget_obtain)
    TextView forgetObtain;
    @Bind(R.id.forget_password)
    EditText forgetPassword;
    @Bind(R.id.forget_passwordvisible)
    ImageView forgetPasswordvisible;
    @Bind(R.id.userlogin_repassword)
    EditText userloginRepassword;
    @Bind(R.id.forget_repasswordvisible)
    ImageView forgetRepasswordvisible;
    @Bind(R.id.forget_commit)
    TextView forgetCommit;
    @Bind(R.id.userforget_login)
    TextView userforgetLogin;
    /**
     * At most one countdown runs, because ObtainSuccess cancels the old timer before replacing it,
     * and onDestroy cancels and clears it.
     */
    private TimeCount time;

    @Override
    protected ForgetPasswordPresenter initPresenter() {
        return new ForgetPasswordPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Binding must come after super.onCreate, since the generated binder throws for any id it
        // cannot find in the window.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.forget_obtain, R.id.forget_passwordvisible, R.id.forget_repasswordvisible, R.id.forget_commit, R.id.userforget_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_obtain:
                // Sends the raw phone text, which may be empty, with no check made here.
                mPresenter.ObtainVerificationCode(forgetPhone.getText().toString());
                break;
            case R.id.forget_passwordvisible:
                if (isflag1 == true) {
                    forgetPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    forgetPasswordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isflag1=false;
                }else {
                    forgetPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    forgetPasswordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isflag1=true;
                }
                forgetPassword.postInvalidate();
                CharSequence charSequence = forgetPassword.getText();
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text; the Spannable check guards the cast.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.forget_repasswordvisible:
                if (isflag2 == true) {
                    userloginRepassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    forgetRepasswordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isflag2=false;
                }else {
                    userloginRepassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    forgetRepasswordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isflag2=true;
                }
                userloginRepassword.postInvalidate();
                CharSequence charSequence1 = userloginRepassword.getText();
                if (charSequence1 instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence1;
                    Selection.setSelection(spanText, charSequence1.length());
                }
                break;
            case R.id.userforget_login:
                //返回登录
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.forget_commit:
                //请求修改密码
                mPresenter.ForgetPassword(forgetPhone.getText().toString(),forgetVerification.getText().toString(),forgetPassword.getText().toString(),userloginRepassword.getText().toString());
                break;
        }
    }
    /**
     * A second code request restarts the wait at 60000 ms with 1000 ms ticks, instead of leaving
     * two timers writing to the button.
     */
    public void ObtainSuccess() {
        if (time != null) {
            time.cancel();
        }
        time = new TimeCount(60000,1000);
        time.start();
    }

    public void FindSuccess()
    {
        ToastSingleUtil.showShort(getBaseContext(), R.string.reset_succeed);
        Intent i = new Intent(this,LoginActivity.class);
        startActivity(i);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from updating forgetObtain after the activity
        // is gone.
        if (time != null)
        {
            time.cancel();
            time = null;
        }
    }

    /*倒计时*/
    class TimeCount extends CountDownTimer{

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Undoes every change onTick makes, so a new code can be requested.
            forgetObtain.setText(getString(R.string.reset_verification_code));
            forgetObtain.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            forgetObtain.setClickable(true);
            forgetObtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick re-applies the gray look and blocks taps. The label is the whole seconds
            // left, by integer division, followed by the send_again string, so 59999 ms shows as
            // 59.
            forgetObtain.setTextColor(Color.parseColor("#666666"));
            forgetObtain.setClickable(false);
            forgetObtain.setEnabled(false);
            forgetObtain.setText(millisUntilFinished / 1000 + getString(R.string.send_again));
        }
    }
}
