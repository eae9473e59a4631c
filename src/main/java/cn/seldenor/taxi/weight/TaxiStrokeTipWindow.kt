/*
 * Shows a full-height bottom popup with fixed tips of 5, 10 or 15 and an option to type another
 * amount. Every click goes through onClick. For the fixed tips it calls changeTipSelected, which
 * highlights one option and records it in mCurrSelected, and confirm turns that index into the tip
 * string sent to OnConfirmListener. Choosing the other option closes this popup and opens a
 * TaxiStrokeTipInputWindow, whose typed amount goes to the same listener. After confirm or close,
 * the selection goes back to the 5 option.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.taxi.R

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow

class TaxiStrokeTipWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener {

    /**
     * 小费
     */
    private lateinit var mTvTip5: TextView

    /**
     * 小费
     */
    private lateinit var mTvTip10: TextView

    /**
     * 小费
     */
    private lateinit var mTvTip15: TextView

    /**
     * 小费
     */
    private lateinit var mTvTipOther: TextView
    private var listener: OnConfirmListener? = null
    /**
     * Index of the chosen fixed tip: 1, 2 or 3 for 5, 10 or 15. initData sets it to 1.
     */
    private var mCurrSelected = 0

    interface OnConfirmListener {
        fun onConfirm(tip: String)
    }

    init {
        setPopLayoutId(R.layout.pop_taxi_stroke_tip)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setPopBackgroundAlpha(1.0f)
        create()
        initView()
        initData()
    }

    private fun initView() {
        val contentView = contentView
        mTvTip5 = contentView.findViewById<View>(R.id.tv_tip_5) as TextView
        mTvTip10 = contentView.findViewById<View>(R.id.tv_tip_10) as TextView
        mTvTip15 = contentView.findViewById<View>(R.id.tv_tip_15) as TextView
        mTvTipOther = contentView.findViewById<View>(R.id.tv_tip_other) as TextView
        val tvConfirm = contentView.findViewById<View>(R.id.tv_confirm) as TextView
        val ivClose = contentView.findViewById<View>(R.id.iv_close) as ImageView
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
        when {
            v.id == R.id.tv_tip_5 -> changeTipSelected(1)
            v.id == R.id.tv_tip_10 -> changeTipSelected(2)
            v.id == R.id.tv_tip_15 -> changeTipSelected(3)
            v.id == R.id.tv_tip_other -> showTipInputWindow()
            v.id == R.id.tv_confirm -> {
                dismiss()
                // confirm reads mCurrSelected before the reset below, so the chosen amount is
                // reported before the selection goes back to 1.
                confirm()
                changeTipSelected(1)
            }
            v.id == R.id.iv_close -> {
                dismiss()
                changeTipSelected(1)
            }
        }
    }

    /**
     * 确认
     */
    private fun confirm() {
        // With no listener set, confirming reports nothing.
        if (listener != null) {
            if (mCurrSelected == 1) {
                listener!!.onConfirm("5")
            } else if (mCurrSelected == 2) {
                listener!!.onConfirm("10")
            } else if (mCurrSelected == 3) {
                listener!!.onConfirm("15")
            }
        }
    }

    /**
     * 显示输入小费窗口
     */
    private fun showTipInputWindow() {
        dismiss()
        val tipInputWindow = TaxiStrokeTipInputWindow(context)
        tipInputWindow.setOnConfirmListener { tip ->
            if (listener != null) {
                listener!!.onConfirm(tip)
                tipInputWindow.dismiss()
            }
        }
        tipInputWindow.show()
    }

    /**
     * 改变选中状态
     */
    private fun changeTipSelected(flag: Int) {
        // Flag 4 highlights only the other option and keeps the previous mCurrSelected, so confirm
        // never reports it. Typed amounts are sent through showTipInputWindow instead.
        if (flag != 4) {
            mCurrSelected = flag
        }
        mTvTip5.isSelected = flag == 1
        mTvTip10.isSelected = flag == 2
        mTvTip15.isSelected = flag == 3
        mTvTipOther.isSelected = flag == 4
    }

    /**
     * 接口
     */
    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

}
