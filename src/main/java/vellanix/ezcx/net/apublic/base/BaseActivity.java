/*
 * Gives each screen a fixed start-up order and shared helpers. onCreate hands the activity to
 * ActivityController, sets and binds the layout, creates and attaches the presenter, then calls
 * initView and initData, and onDestroy undoes these steps after closing any loading dialog.
 * Presenters drive one lazily built progress dialog through showLoading and the onSucceed and
 * onError callbacks. The helpers cover the title bar, the stored login flag, opening the login
 * screen by name through Router, and placing a call once CALL_PHONE is granted.
 */
package vellanix.ezcx.net.apublic.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;
import ezcx.seldenor.thirdlibrary.router.Router;
import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.CallDialogUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.HeadLayout;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

/**
 * Base of the screens: sets the layout, binds the views, attaches the presenter (V is the view the
 * presenter talks to), then runs initView and initData. The loading dialog that presenters show
 * ends with onSucceed or onError.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends PermissionActivity {

    protected P mPresenter;
    private ProgressDialogs mProgressDialog;

    protected abstract int getLayoutResId();

    protected abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.addActivity(this);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        // The presenter is attached before initView and initData, so both can already use
        // mPresenter; the cast to V is unchecked, so the subclass must itself be a V.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed here so it does not outlive the window it belongs to.
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        ButterKnife.unbind(this);
        ActivityController.removeActivity(getClass().getName());
    }

    public void showLoading() {
        // One dialog per activity, made on first use and reused by later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogs(this);
        }
        mProgressDialog.showDialog();
    }

    public void showLoading(String msg) {
        showLoading();
    }

    public void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.closeDialog();
        }
    }

    public void onSucceed() {
        hideLoading();
    }

    public void onError() {
        hideLoading();
    }

    /**
     * Sets the title bar (the HeadLayout with id hl_head): the title, a right text and a right
     * image, both answering to listener.
     */
    public void setTitle(int titleRes, String rightText, boolean hideBack, int rightImgRes, View.OnClickListener listener) {
        HeadLayout head = (HeadLayout) findViewById(R.id.hl_head);
        // A layout without hl_head gets no title and raises no error.
        if (head == null) {
            return;
        }
        head.setTitle(getString(titleRes));
        head.setBackVisibility(!hideBack);
        // The right text and right image are each set only when given (non-empty text, non-zero
        // resource), and both share listener, which must tell them apart by the clicked view if
        // both are set.
        if (rightText != null && !rightText.isEmpty()) {
            head.setRightText(rightText);
            head.getRightTextView().setOnClickListener(listener);
        }
        if (rightImgRes != 0) {
            head.setRightImg(this, rightImgRes);
            head.findViewById(R.id.iv_right).setOnClickListener(listener);
        }
    }

    public boolean isLogin() {
        return (boolean) SPUtils.get(this, Constant.SP_ISLOGIN, false);
    }

    /**
     * @param goLogin when logged out, whether to open the login screen (its result comes back
     *                with request code Constant.TOLOGIN)
     */
    public boolean isLogin(boolean goLogin) {
        boolean login = isLogin();
        // The return value is the state at call time, false when the login screen was opened; the
        // outcome arrives later in onActivityResult, and Router throws if the app has no activity
        // named LoginActivity.
        if (!login && goLogin) {
            Intent intent = (Intent) Router.invoke(this, "activity://app.LoginActivity");
            intent.putExtra("logintype", 1);
            startActivityForResult(intent, Constant.TOLOGIN);
        }
        return login;
    }

    public void toActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void fullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void callMobile(final String phone) {
        // The call is placed at once when CALL_PHONE is already held, otherwise after the user
        // grants it; a refusal shows the permission_call text.
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                CallDialogUtil.call(phone);
            }
        }, R.string.permission_call, Manifest.permission.CALL_PHONE);
    }
}
