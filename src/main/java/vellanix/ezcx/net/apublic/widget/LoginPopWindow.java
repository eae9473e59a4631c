/*
 * Full-screen popup that inflates pop_login with the bottom pop animation and background alpha 1,
 * set through the superclass setters before create().
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.view.WindowManager;

import vellanix.ezcx.net.apublic.R;

public class LoginPopWindow  extends CustomPopupWindow {

    public LoginPopWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_login);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        initView();
    }


    private void initView() {
    }




}
