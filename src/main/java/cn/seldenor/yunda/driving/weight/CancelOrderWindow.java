/*
 * Bottom popup that confirms cancelling an order. The constructor sets the layout and slide
 * animation, builds the window, and then wires the two buttons. initView must follow create()
 * because it looks the buttons up in the content view. The cancel button's action is handed to an
 * outside listener.
 */
package cn.seldenor.yunda.driving.weight;

import android.app.Activity;
import android.view.View;

import cn.seldenor.yunda.driving.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 描述：取消订单PopWindow</p>
 */

public class CancelOrderWindow extends CustomPopupWindow implements View.OnClickListener{

   /**
    * Optional: with no listener set, the cancel button does nothing.
    */
   OnCancelOnclickListener mOnCancelOnclickListener;

    public CancelOrderWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_driving_cancel_order);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        initView();
    }


    private void initView() {
        View view = getContentView();
        view.findViewById(R.id.btn_dismiss).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // The dismiss button only closes the popup. The cancel button does not close it itself, so
        // any closing is left to the listener.
        if(v.getId() == R.id.btn_dismiss){
            dismiss();
        }
        if(v.getId()==R.id.btn_cancel){
            if(mOnCancelOnclickListener!=null){
                mOnCancelOnclickListener.onclickListener();
            }
        }
    }
    public void setOnCancelOnclickListener(OnCancelOnclickListener listener){
           this.mOnCancelOnclickListener=listener;
    }

     public  interface OnCancelOnclickListener{
        void onclickListener();
     }
}
