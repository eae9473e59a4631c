/*
 * Bottom popup for choosing a payment method. It is set up like the cancel popup: layout and
 * animation first, then create(), then wiring the close icon and the two pay buttons. The pay
 * choices go to a PayOnclickListener, and the close icon dismisses the window.
 */
package cn.seldenor.yunda.driving.weight;

import android.app.Activity;
import android.view.View;

import cn.seldenor.yunda.driving.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 描述：选择支付PopWindow</p>
 */

public class PayWindow extends CustomPopupWindow implements View.OnClickListener{

    PayOnclickListener mPayOnclickListener;

    public PayWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.driving_paywindow);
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
        // Only the close icon dismisses. A pay tap leaves the window open unless the listener
        // closes it.
        if(v.getId() == R.id.iv_close){
            dismiss();
        }
        if(v.getId()==R.id.weixin_pay){
            // The pay buttons call the listener directly, so setPayOnclickListener has to run
            // before either button is tapped.
            mPayOnclickListener.wxpay();
        }
        if(v.getId()==R.id.ali_pay){
            mPayOnclickListener.alipay();
        }
    }

    public interface PayOnclickListener {

        void wxpay();

        void alipay();
    }
    public void  setPayOnclickListener(PayOnclickListener listener){
       this.mPayOnclickListener=listener;
    }
}
