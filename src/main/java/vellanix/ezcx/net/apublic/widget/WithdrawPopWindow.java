/*
 * Full-screen bottom popup for choosing a withdrawal target from three rows, ll_wx, ll_zfb and
 * ll_yhk, plus a close icon. Each row calls its WithDrawTypeListener method and then dismisses,
 * while close only dismisses.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import vellanix.ezcx.net.apublic.R;

public class WithdrawPopWindow extends CustomPopupWindow {

    WithDrawTypeListener mWithDrawTypeListener;

    public WithdrawPopWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_withdraw);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        initView();
    }


    private void initView() {
        View view = getContentView();
        // The listener is read when a row is tapped, so it can be set after construction but must
        // be set before the first tap.
        view.findViewById(R.id.ll_wx).setOnClickListener(v -> {
            mWithDrawTypeListener.wxClickListener();
            dismiss();
        });
        view.findViewById(R.id.ll_zfb).setOnClickListener(v -> {
            mWithDrawTypeListener.zhbClickListener();
            dismiss();
        });

        view.findViewById(R.id.ll_yhk).setOnClickListener(v -> {
            mWithDrawTypeListener.yhkClickListener();
            dismiss();
        });

        // Close dismisses without notifying the listener.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    public void setWithDrawTypeListener(WithDrawTypeListener withDrawTypeListener) {
        this.mWithDrawTypeListener = withDrawTypeListener;
    }

    public interface WithDrawTypeListener {
        public void wxClickListener();

        public void zhbClickListener();

        public void yhkClickListener();
    }
}
