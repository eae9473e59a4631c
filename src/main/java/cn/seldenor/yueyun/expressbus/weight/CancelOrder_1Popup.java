/*
 * Shows a full-screen, non-focusable order-cancel popup built from layout_cancel_order, and passes
 * its taps to a PopWindow_1View. Each _show inflates a fresh view and PopupWindow, wires three
 * controls to onClick and shows the window at the parent's top-left. Confirming with btn_cancel
 * both notifies the callback and schedules the close. cancel_result only notifies, and btn_diss
 * only closes. Button-driven closing goes through _rlClickAction's 300 ms delay, after which
 * _close dismisses the window and clears it.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PopWindow_1View;

//取消订单提示，确认取消后关闭弹窗
public class CancelOrder_1Popup implements OnClickListener{

	private PopupWindow popupWindow;
	private View rootVew;
	private RelativeLayout rlClick;
	private ImageView ivBtn;
	PopWindow_1View popWindowView;
	float [] animatorProperty = null;
	int top = 0;
	int bottom = 0;
	Toast toast =null;
	private LinearLayout ll_btn;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			// The callback runs first, synchronously, and the dismissal follows 300 ms later, so
			// during the callback the popup is still showing.
			popWindowView .setOnCancelOnclickLinsener_1();
			_rlClickAction();
		}
		if(v.getId() == R.id.btn_diss){
			_rlClickAction();
		}
		// Does not close the popup.
		if (v.getId() == R.id.cancel_result) {
			popWindowView.cancelResult_1();

		}
	}

	private void _createView(Context context) {
		rootVew = LayoutInflater.from(context).inflate(R.layout.layout_cancel_order, null);
		popupWindow = new PopupWindow(rootVew, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);

		// Computed once per instance, so later _show calls keep the density of the first context.
		if (animatorProperty == null) {
			top = dip2px(context, 310);
			bottom = dip2px(context, 210);
			animatorProperty = new float[] { bottom, 60, -30, -30, 0 };
		}
		initLayout(context);
	}
	public static int dip2px(Context context, float dipValue) {// dip转成 px
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: at a density of 3.0, 210 dip gives 210 × 3 + 0.5 = 630.5, cast down to 630 px.
		return (int) (dipValue * scale + 0.5f);
	}
	/**
	 * 初始化布局
	 * 
	 */
	private void initLayout(Context context) {
		rlClick = (RelativeLayout) rootVew.findViewById(R.id.sweet2);
		Button btn_diss = (Button) rootVew.findViewById(R.id.btn_diss);
		Button btn_cancel = (Button) rootVew.findViewById(R.id.btn_cancel);
		// ll_btn must be found here, because _rlClickAction does nothing while it or rlClick is
		// null.
		ll_btn = (LinearLayout) rootVew.findViewById(R.id.ll_btn);
		TextView cancel_result = (TextView) rootVew.findViewById(R.id.cancel_result);

		btn_cancel.setOnClickListener(this);
		btn_diss.setOnClickListener(this);
		cancel_result.setOnClickListener(this);
	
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
		
		// Both are null before the first _show, so an early call is ignored.
		if (ll_btn != null && rlClick != null) {

			rlClick.postDelayed(new Runnable() {

				@Override
				public void run() {
					_close();
				}
			}, 300);

		}
	}

	public void _show(Context context,View parent,final PopWindow_1View popWindowView) {

		// Each call inflates a new layout and PopupWindow, so the isShowing check below tests the
		// fresh window.
		_createView(context);

		this.popWindowView  = popWindowView;
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	public void _close() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// After this, _isShowing returns false and a second _close does nothing.
			popupWindow = null;
		}
	}
	public boolean _isShowing() {
		return popupWindow == null ? false : popupWindow.isShowing();
	}

	/**
	 * Slides the view from its resting place down by top pixels over duration ms; a positive
	 * translationY moves it down.
	 */
	private void _closeAnimation(View view, int duration, int top) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0f,
				top);
		anim.setDuration(duration);
		anim.start();
	}

	/**
	 * Plays the array as translationY keyframes, e.g. animatorProperty goes from bottom px through
	 * 60, -30 and -30 to rest at 0.
	 */
	private void _startAnimation(View view, int duration, float[] top) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", top);
		anim.setDuration(duration);
		anim.start();
	}
	private class MViewClick implements OnClickListener {

		public Context context;
		public int index;

		public MViewClick(int index, Context context) {
			this.index = index;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// Index 0 closes after the 300 ms delay; any other index only shows a toast with its
			// value.
			if(index == 0){
				_rlClickAction();
			}else{
				showToast(context, "index="+index);
			}
		}
	}
}
