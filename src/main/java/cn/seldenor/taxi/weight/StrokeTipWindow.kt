/*
 * Lets the user pick a tip of 5, 10 or 15, or open a keypad window for another amount, and reports
 * the choice as a string to an OnConfirmListener. The chosen preset is kept as a code in
 * mCurrSelected (1 = 5, 2 = 10, 3 = 15). changeTipSelected uses the same codes to highlight one
 * item. Confirm and close both reset the code to 1 after acting, so each showing starts at 5.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.specializecar.R

class StrokeTipWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener {
    private lateinit var mTvTip5: TextView
    private lateinit var mTvTip10: TextView
    private lateinit var mTvTip15: TextView
    private lateinit var mTvTipOther: TextView
    /**
     * Holds the preset code, 1 to 3. It is 0 only until initData sets it to 1.
     */
    private var mCurrSelected: Int = 0

    private var listener: OnConfirmListener? = null

    init {
        setPopLayoutId(R.layout.pop_specializecar_stroke_tip)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setPopBackgroundAlpha(1f)
        create()
        initView()
        initData()
    }

    private fun initView() {
        val contentView = getContentView()

        mTvTip5 = contentView.findViewById(R.id.tv_tip_5)
        mTvTip10 = contentView.findViewById(R.id.tv_tip_10)
        mTvTip15 = contentView.findViewById(R.id.tv_tip_15)
        mTvTipOther = contentView.findViewById(R.id.tv_tip_other)
        val tvConfirm = contentView.findViewById<TextView>(R.id.tv_confirm)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)

        mTvTip5.setOnClickListener(this)
        mTvTip10.setOnClickListener(this)
        mTvTip15.setOnClickListener(this)
        mTvTipOther.setOnClickListener(this)
        tvConfirm.setOnClickListener(this)
        ivClose.setOnClickListener(this)
    }

    private fun initData() {
        changeTipSelected(1)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_tip_5 -> changeTipSelected(1)
            R.id.tv_tip_10 -> changeTipSelected(2)
            R.id.tv_tip_15 -> changeTipSelected(3)
            R.id.tv_tip_other -> showTipInputWindow()
            // Dismisses the window, reports the preset for the current code, then resets the
            // choice to 5. For example, after tapping the 15 item, confirm sends "15".
            R.id.tv_confirm -> {
                dismiss()
                confirm()
                changeTipSelected(1)
            }
            // Closing reports nothing to the listener.
            R.id.iv_close -> {
                dismiss()
                changeTipSelected(1)
            }
        }
    }

    /**
     * Nothing is reported if no listener is set or if the code is outside 1 to 3.
     */
    private fun confirm() {
        val listener = this@StrokeTipWindow.listener
        if (listener != null) {
            if (mCurrSelected == 1) {
                listener.onConfirm("5")
            } else if (mCurrSelected == 2) {
                listener.onConfirm("10")
            } else if (mCurrSelected == 3) {
                listener.onConfirm("15")
            }
        }
    }

    /**
     * A new StrokeTipInputWindow is built on each tap, and its amount goes to this window's
     * listener. The input window is dismissed only when that listener is set, and this window
     * stays dismissed either way.
     */
    private fun showTipInputWindow() {
        this.dismiss()
        val tipInputWindow = StrokeTipInputWindow(context)
        tipInputWindow.setOnConfirmListener { tip ->
            val listener = this@StrokeTipWindow.listener
            if (listener != null) {
                listener.onConfirm(tip)
                tipInputWindow.dismiss()
            }
        }
        tipInputWindow.show()
    }

    /**
     * Code 4 highlights only the other item and leaves mCurrSelected at the last preset.
     */
    private fun changeTipSelected(flag: Int) {
        if (flag != 4) {
            mCurrSelected = flag
        }
        mTvTip5.isSelected = (flag == 1)
        mTvTip10.isSelected = (flag == 2)
        mTvTip15.isSelected = (flag == 3)
        mTvTipOther.isSelected = (flag == 4)
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this@StrokeTipWindow.listener = listener
    }

    interface OnConfirmListener {
        fun onConfirm(tip: String)
    }

}
