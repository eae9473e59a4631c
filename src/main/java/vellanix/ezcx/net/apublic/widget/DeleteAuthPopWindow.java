/*
 * Full-screen popup with a cancel item and one delete item whose label follows the chosen
 * DeleteType. Cancel dismisses the popup directly. Delete passes the stored type to
 * OnDeleteAuthListener and leaves dismissal to the listener. setDeleteType sets both the type that
 * delete reports and its label, so it belongs before the popup is shown.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import vellanix.ezcx.net.apublic.R;

public class DeleteAuthPopWindow extends CustomPopupWindow {

    OnDeleteAuthListener mOnDeleteAuthListener;
    private TextView tv_delete;
    public DeleteType type;
    public DeleteAuthPopWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_addauth);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        view.findViewById(R.id.tv_cancel)
                .setOnClickListener(view1 -> dismiss());
        tv_delete =  view.findViewById(R.id.tv_delete);
        tv_delete
                .setOnClickListener(view1 -> {
                    // This does not dismiss; the listener gets whatever type setDeleteType last
                    // stored.
                    mOnDeleteAuthListener.deleteAuth(type);
                });
    }

    public void seOnDeleteAuthListener(OnDeleteAuthListener onDeleteAuthListener) {
        this.mOnDeleteAuthListener = onDeleteAuthListener;
    }

    public interface OnDeleteAuthListener {
        void deleteAuth(DeleteType type);
    }

    /**
     * Each of the three constants sets its own unbind label; the default branch leaves the text
     * unchanged.
     */
    public void setDeleteType(DeleteType type) {
        this.type = type;
        switch (type) {
            case auth_wx:
                tv_delete.setText("解绑微信账号");
                break;
            case auth_zfb:
                tv_delete.setText("解绑支付宝账号");
                break;
                case auth_bankcard:
                    tv_delete.setText("解绑银行卡账号");
                    break;
                    default:
        }
    }

    public enum DeleteType {
        auth_zfb,
        auth_wx,
        auth_bankcard
    }
}
