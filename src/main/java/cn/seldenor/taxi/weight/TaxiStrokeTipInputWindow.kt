/*
 * Shows a full-height bottom popup where a tip amount is typed on a PasswordKeyboard. Each key
 * press is added to mBuilder, which only keeps values that form a whole number from 1 to 200, and
 * mTvTipMoney shows what it holds. The confirm button passes the shown text to listener and then
 * clears both the buffer and the display. setOnConfirmListener must be called before confirm is
 * tapped, because listener is lateinit.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.taxi.R

import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.apublic.widget.PasswordKeyboard

class TaxiStrokeTipInputWindow(context: Activity) : CustomPopupWindow(context), PasswordKeyboard.OnKeyClickListener {
    /**
     * Holds the digits typed so far. mTvTipMoney is refreshed from it after every accepted key and
     * every delete.
     */
    private val mBuilder = StringBuilder()
    private var mTvTipMoney: TextView? = null

    /**
     * 接口
     */
    fun setOnConfirmListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    lateinit var listener: (String) -> Unit

    init {
        setPopLayoutId(R.layout.pop_taxi_stroke_tip_input)
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopBackgroundAlpha(1.0f)
        create()
        initView()
    }

    private fun initView() {
        val contentView = contentView
        mTvTipMoney = contentView.findViewById<View>(R.id.tv_tip_money) as TextView
        val pwdKeyboard = contentView.findViewById<View>(R.id.pkb_bottom) as PasswordKeyboard
        pwdKeyboard.setOnPasswordKeyClickListener(this)

        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener { v ->
            mTvTipMoney!!.text = ""
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tv_tip_confirm).setOnClickListener { v ->
            if (TextUtils.isEmpty(mTvTipMoney!!.text.toString())) {
                ToastSingleUtil.showShort(context, context.getString(R.string.please_input_tip))
            } else {
                listener(mTvTipMoney!!.text.toString())
                mBuilder.delete(0, mBuilder.length)
                mTvTipMoney!!.text = ""
            }
        }
    }

    override fun click(number: String) {
        mBuilder.append(number)
        //两位数或者百
        if (!(mBuilder.toString().matches("^[1-9][0-9]?\$".toRegex()) || (mBuilder.toString().matches("^1[0-9]{2}\$".toRegex()) || "200" == mBuilder.toString()))) {
            mBuilder.deleteCharAt(mBuilder.length - 1)
            return
        }
        mTvTipMoney!!.text = mBuilder.toString()
    }

    override fun delete() {
        if (mBuilder.isNotEmpty()) {
            mBuilder.deleteCharAt(mBuilder.length - 1)
            mTvTipMoney!!.text = mBuilder.toString()
        }
    }
}
