/*
 * Bottom popup offering two payment buttons and a close button. The constructor sets the layout
 * and animation ids, calls create(), and then registers this window as the click handler for all
 * three buttons. onClick only dismisses the window on close; the payment taps are forwarded to the
 * PayOnclickListener without dismissing it.
 */
package cn.seldenor.taxi.weight;

import android.app.Activity;
import android.view.View;

import cn.seldenor.taxi.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class TaxiPayWindow extends CustomPopupWindow implements View.OnClickListener{

    PayOnclickListener mPayOnclickListener;

    public interface PayOnclickListener{
        void wxpay();
         void alipay();
    }
    /**
     * The layout and animation ids are set before create(), and initView then looks up the buttons
     * in getContentView().
     */
    public TaxiPayWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.taxi_paywindow);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        contentView.findViewById(R.id.weixin_pay).setOnClickListener(this);
        contentView.findViewById(R.id.ali_pay).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);

    }


    /**
     * Must be called before a payment button is tapped, because onClick invokes the listener
     * without a null check.
     */
    public void setPayOnclickListener(PayOnclickListener payOnclickListener) {
        mPayOnclickListener = payOnclickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_close){
            dismiss();
        }
        if (v.getId()==(R.id.weixin_pay)){
            mPayOnclickListener.wxpay();
        }
        if (v.getId() ==(R.id.ali_pay)){
            mPayOnclickListener.alipay();
        }
    }
}
