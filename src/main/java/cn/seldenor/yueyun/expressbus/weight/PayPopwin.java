/*
 * Shows a full-screen, non-focusable popup for picking a payment method and passes the choice to a
 * ToPayView. _show stores the callback before building the view. It then inflates pop_pay into a
 * new PopupWindow, wires the two payment options and the close icon to onClick, and shows the
 * window at the parent's top-left. Every tap handled by onClick, the close icon included,
 * schedules _close 300 ms later, after any payment callback has run. _close dismisses and clears
 * the window, so _isShowing reports false.
 */
package cn.seldenor.yueyun.expressbus.weight;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.ToPayView;

// 选择支付方式弹窗
public class PayPopwin implements OnClickListener {

	private PopupWindow popupWindow;
	private View rootVew;
	private RelativeLayout rlClick;
	private ImageView ivBtn;
	/**
	 * Set at the start of each _show, before any click can arrive.
	 */
	ToPayView toPayView;
	float [] animatorProperty = null;
	int top = 0;
	int bottom = 0;
	Toast toast =null;
	private LinearLayout ll_btn;

	@Override
	public void onClick(View v) {
			// Payment callbacks run synchronously, before the close is scheduled below.
			if (v.getId() == R.id.tx_alipay) {
				toPayView.aliPay();
			}
			if (v.getId()==R.id.weixin_pay){
				toPayView.Wxpay();
			}
			if(v.getId()==R.id.iv_close){

			}
			// Runs for every click delivered here, so each of the three views closes the popup
			// after the 300 ms delay.
			_rlClickAction();
	}

	private void _createView(Context context) {
		rootVew = LayoutInflater.from(context).inflate(R.layout.pop_pay, null);
		popupWindow = new PopupWindow(rootVew, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Not focusable, so the back key goes to the window underneath rather than to this popup.
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);

		// Built once per instance, so the pixel values keep the density of the first context.
		if (animatorProperty == null) {
			top = dip2px(context, 310);
			bottom = dip2px(context, 210);
			animatorProperty = new float[] { bottom, 60, -30, -30, 0 };
		}
		initLayout(context);
	}
	public static int dip2px(Context context, float dipValue) {// dip转成 px
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: at a density of 2.75, 210 dip gives 577.5 + 0.5 = 578 px.
		return (int) (dipValue * scale + 0.5f);
	}
	/**
	 * 初始化布局
	 * 
	 */
	private void initLayout(Context context) {
		rlClick = (RelativeLayout) rootVew.findViewById(R.id.sweet2);
		TextView weixin_pay = (TextView) rootVew.findViewById(R.id.weixin_pay);
		TextView tx_alipay = (TextView) rootVew.findViewById(R.id.tx_alipay);
		ImageView iv_close = (ImageView) rootVew.findViewById(R.id.iv_close);

		weixin_pay.setOnClickListener(this);
		tx_alipay.setOnClickListener(this);
		iv_close.setOnClickListener(this);
	
	}

	private void showToast(Context context,String str){
		if (toast==null) {
			toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		}else {
			toast.setText(str);
		}
		toast.show();
	}

	private void _openPopupWindowAction() {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivBtn,
				"rotation", 0, 135);
		objectAnimator.setDuration(200);
		objectAnimator.start();
	}
	public void _rlClickAction() {
		
		// Only rlClick is checked, so the close is scheduled once the layout has been inflated.
		if (rlClick != null) {

			rlClick.postDelayed(new Runnable() {

				@Override
				public void run() {
					_close();
				}
			}, 300);

		}
	}

	public void _show(Context context,View parent,final ToPayView toPayView) {
          this.toPayView =toPayView;
		_createView(context);
		// _createView has just made a new window, so this check tests that fresh window.
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	public void _close() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Clearing the field makes _isShowing false and a repeated _close do nothing.
			popupWindow = null;
		}
	}
	public boolean _isShowing() {
		return popupWindow == null ? false : popupWindow.isShowing();
	}

	/**
	 * Moves the view down from rest by top pixels over duration ms.
	 */
	private void _closeAnimation(View view, int duration, int top) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0f,
				top);
		anim.setDuration(duration);
		anim.start();
	}

	/**
	 * Plays the array as translationY keyframes in pixels, e.g. bottom, 60, -30, -30, 0 ends at
	 * rest.
	 */
	private void _startAnimation(View view, int duration, float[] top) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", top);
		anim.setDuration(duration);
		anim.start();
	}

}
