/*
 * Shows a full-screen, non-focusable popup that asks to confirm cancelling an order, and passes
 * its button taps to a PopWindowView. _show inflates layout_cancel_order_1 into a new PopupWindow
 * and wires btn_cancel, btn_diss and cancel_result to onClick. It then stores the callback and
 * shows the window at the parent's top-left. btn_cancel and cancel_result only call back, and
 * leave the popup open. btn_diss closes the popup 300 ms later through _rlClickAction. _close
 * dismisses and drops the window, so _isShowing reports false until the next _show.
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
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PopWindowView;

//取消订单提示
public class CancelOrderPopup implements OnClickListener{

	/**
	 * Replaced by a new window on every _show and set to null by _close; _isShowing treats null as
	 * hidden.
	 */
	private PopupWindow popupWindow;
	private View rootVew;
	private RelativeLayout rlClick;
	private ImageView ivBtn;
	PopWindowView popWindowView;
	/**
	 * Keyframes in pixels for a translationY animation: the converted 210 dip value, then 60, -30,
	 * -30 and 0. They are built once per instance, on the first _createView.
	 */
	float [] animatorProperty = null;
	int top = 0;
	int bottom = 0;
	Toast toast =null;
	private LinearLayout ll_btn;

	@Override
	public void onClick(View v) {
		// Only notifies the callback; the popup stays open.
		if (v.getId() == R.id.btn_cancel) {
			popWindowView .setOnCancelOnclickLinsener();
		}
		if(v.getId() == R.id.btn_diss){
			_rlClickAction();
		}
		if (v.getId()==R.id.cancel_result) {
			popWindowView.toCancelResult();
		}
		
	}

	private void _createView(Context context) {
		rootVew = LayoutInflater.from(context).inflate(R.layout.layout_cancel_order_1, null);
		popupWindow = new PopupWindow(rootVew, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Not focusable, so key events such as back go to the window underneath instead of to this
		// popup.
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);

		if (animatorProperty == null) {
			// Example: at a density of 2.0, 310 dip gives 620 px and 210 dip gives 420 px.
			top = dip2px(context, 310);
			bottom = dip2px(context, 210);
			animatorProperty = new float[] { bottom, 60, -30, -30, 0 };
		}
		initLayout(context);
	}
	public static int dip2px(Context context, float dipValue) {// dip转成 px
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel, e.g. 310 × 1.5
		// + 0.5 = 465.5 becomes 465.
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
		TextView cancel_result = (TextView) rootVew.findViewById(R.id.cancel_result);
		ll_btn = (LinearLayout) rootVew.findViewById(R.id.ll_btn);

		btn_cancel.setOnClickListener(this);
		btn_diss.setOnClickListener(this);
		cancel_result.setOnClickListener(this);

	}

	/**
	 * Reuses a single Toast, so a new message replaces the earlier text instead of queueing
	 * another toast.
	 */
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
		
		// Both views are found only by _createView, so a call before the first _show does nothing.
		if (ll_btn != null && rlClick != null) {

			// The close runs 300 ms later through rlClick's message queue, not at once.
			rlClick.postDelayed(new Runnable() {

				@Override
				public void run() {
					_close();
				}
			}, 300);

		}
	}

	public void _show(Context context,View parent,final PopWindowView popWindowView) {

		_createView(context);
		
		// Taps can only arrive once the window is shown below, so onClick sees this callback.
		this.popWindowView  = popWindowView;
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	public void _close() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Clearing the reference makes _isShowing return false and a repeated _close do
			// nothing.
			popupWindow = null;
		}
	}
	public boolean _isShowing() {
		return popupWindow == null ? false : popupWindow.isShowing();
	}

	private void _closeAnimation(View view, int duration, int top) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0f,
				top);
		anim.setDuration(duration);
		anim.start();
	}

	private void _startAnimation(View view, int duration, float[] top) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", top);
		anim.setDuration(duration);
		anim.start();
	}
	/**
	 * Click handler keyed by index: 0 closes the popup after the usual delay, and any other value
	 * shows a toast with the index.
	 */
	private class MViewClick implements OnClickListener {

		public Context context;
		public int index;

		public MViewClick(int index, Context context) {
			this.index = index;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			if(index == 0){
				_rlClickAction();
			}else{
				showToast(context, "index="+index);
			}
		}
	}
}
