/*
 * Shows a full-screen rating-and-comment popup and hands the chosen star count and the typed text
 * to a CommentView. _show inflates layout_comment into a focusable PopupWindow, wires the submit,
 * close and text controls, presets five stars and shows the window. The rating listener keeps
 * count in step with the stars and changes the title text. btn_sub reads count and the field at
 * the moment of the tap. Tapping the field toggles the soft keyboard through the context stored by
 * _createView, and iv_close dismisses the popup after 300 ms.
 */
package cn.seldenor.yueyun.expressbus.weight;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CommentView;

import com.example.xlhratingbar_lib.XLHRatingBar;

/**
 * Comment Popup
 * 
 */
public class CommentPopup implements OnClickListener {

	private PopupWindow popupWindow;
	private View rootVew;
	private RelativeLayout rlClick;
	private ImageView ivBtn;
	private XLHRatingBar rating;
	private EditText ed_content;
	CommentView popWindowView;
	private TextView tx_title;
	/**
	 * Saved by _createView for the keyboard toggle in onClick; it holds the context of the latest
	 * _show.
	 */
	Context context;
	/**
	 * Starts at 5 to match the five stars preselected in initLayout. initLayout resets it to 5, and
	 * otherwise it changes only through the rating callback.
	 */
	int count =5;
	float[] animatorProperty = null;
	int top = 0;
	int bottom = 0;
	Toast toast = null;
	private LinearLayout ll_btn;

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_sub) {
			// Submitting does not close the popup; the text is passed as typed and may be empty.
			popWindowView.subcomment(count,ed_content.getText().toString());
		}
		if (v.getId()==R.id.iv_close) {
			_rlClickAction();
		}

		if (v.getId()==R.id.ed_content){
			//自动弹出键盘
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput shows the keyboard when it is hidden and hides it when it is
					// shown, so a second tap on the field can close it.
					inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				}
			},0);
		}
	}

	private void _createView(Context context) {
		this.context=context;
		rootVew = LayoutInflater.from(context).inflate(R.layout.layout_comment,
				null);
		popupWindow = new PopupWindow(rootVew, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// setSoftInputMode replaces the earlier mode, so the adjust-resize call below is the one
		// in effect and the window resizes above the keyboard.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Focusable, so key events and the soft keyboard go to this window. The full-screen size leaves no
		// outside area to tap.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);

		if (animatorProperty == null) {
			// Example: at a density of 2.0, top is 620 px and bottom is 420 px.
			top = dip2px(context, 310);
			bottom = dip2px(context, 210);
			animatorProperty = new float[] { bottom, 60, -30, -30, 0 };
		}
		initLayout(context);
	}

	public static int dip2px(Context context, float dipValue) {// dip转成 px
		final float scale = context.getResources().getDisplayMetrics().density;
		// The + 0.5 rounds to the nearest pixel before the int cast truncates, e.g. 210 × 1.5 +
		// 0.5 = 315.5 becomes 315.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 初始化布局
	 * 
	 */
	private void initLayout(Context context) {
		rlClick = (RelativeLayout) rootVew.findViewById(R.id.sweet2);
		Button btn_sub = (Button) rootVew.findViewById(R.id.btn_sub);
		ImageView iv_close = (ImageView) rootVew.findViewById(R.id.iv_close);
		rating= (XLHRatingBar) rootVew.findViewById(R.id.rating);
		ed_content = (EditText) rootVew.findViewById(R.id.ed_content);
		tx_title = (TextView) rootVew.findViewById(R.id.tx_title);

		btn_sub.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		ed_content.setOnClickListener(this);
		rating.setEnabled(true);
		//默认选中5颗星
		rating.setCountSelected(5);
		// The listener is registered only after this line, so count is set by hand to match the
		// five preselected stars.
		count = 5;
		//回调
		rating.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
			@Override
			public void onChange(int countSelected) {
				// count is stored before the switch, so any value the bar reports is kept even
				// when no case matches it.
				count =countSelected;
				 switch (countSelected){
					// One and two stars share a title; a count outside 1 to 5 leaves the title as
					// it was.
					case 1:
					case 2:
						tx_title.setText("不满意，比较差");
						break;
					case 3:
						tx_title.setText("一般还需改善");
						break;
					case 4:
						tx_title.setText("比较满意，仍可改善");
						break;
					case 5:
						tx_title.setText("非常满意，无可挑剔");
						break;
				}

			}
		});

	}

	private void showToast(Context context, String str) {
		if (toast == null) {
			toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	/**
	 * The comment layout has no button to turn, so ivBtn stays null and nothing is animated.
	 */
	private void _openPopupWindowAction() {
		if (ivBtn == null) return;
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivBtn,
				"rotation", 0, 135);
		objectAnimator.setDuration(200);
		objectAnimator.start();
	}

	public void _rlClickAction() {

		// Only rlClick is checked, so the close is scheduled whenever the layout has been
		// inflated.
		if (rlClick != null) {

			rlClick.postDelayed(new Runnable() {

				@Override
				public void run() {
					_close();
				}
			}, 300);

		}
	}

	public void _show(Context context, View parent, final CommentView popWindowView) {

		_createView(context);

		this.popWindowView = popWindowView;
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

		    // Runs only when this call actually showed the window.
		    _openPopupWindowAction();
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

	private void _closeAnimation(View view, int duration, int top) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0f,
				top);
		anim.setDuration(duration);
		anim.start();
	}

	/**
	 * The array is played as translationY keyframes, e.g. animatorProperty moves from bottom px
	 * through 60, -30 and -30 to 0.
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
			// Index 0 closes after the delay; any other index shows its value in a toast.
			if (index == 0) {
				_rlClickAction();
			} else {
				showToast(context, "index=" + index);
			}
		}
	}
}
