/*
 * Shows a bottom popup with two payment buttons and a close button, and passes a tap on either
 * payment button to a PayOnclickListener. The constructor sets the layout and animation style
 * before create(), then wires clicks in initView() from the content view. Close only dismisses,
 * while the payment buttons leave the window open for the listener to handle.
 */
package vellanix.ezcx.net.specializecar.weight;

import android.app.Activity;
import android.view.View;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.specializecar.R;

public class PayWindow extends CustomPopupWindow implements View.OnClickListener {

    /**
     * Must be set before a payment button is tapped, since onClick calls it without a null check.
     */
    PayOnclickListener mPayOnclickListener;

    public PayWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.specializecar_paywindow);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();

        view.findViewById(R.id.weixin_pay).setOnClickListener(this);
        view.findViewById(R.id.ali_pay).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
        if (v.getId() == R.id.weixin_pay) {
            mPayOnclickListener.wxpay();
        }
        if (v.getId() == R.id.ali_pay) {
            mPayOnclickListener.alipay();
        }
    }

    public interface PayOnclickListener {
        void wxpay();

        void alipay();
    }

    public void setPayOnclickListener(PayOnclickListener payOnclickListener) {
        mPayOnclickListener = payOnclickListener;
    }
}
