/*
 * Collects a tip amount from an on-screen PasswordKeyboard. Each key press goes through click() or
 * delete(), which edit the digit buffer mBuilder and copy it into mTvTipMoney. The confirm text
 * passes the shown amount to the listener and then clears both the buffer and the display. An
 * empty amount shows a toast instead, and confirm does not dismiss the window.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.apublic.widget.PasswordKeyboard
import vellanix.ezcx.net.specializecar.R

class StrokeTipInputWindow(context: Activity) : CustomPopupWindow(context), PasswordKeyboard.OnKeyClickListener {

    private var mTvTipMoney: TextView? = null

    lateinit var listener: (tip: String) -> Unit

    /**
     * Holds the digits typed so far. It is always either empty or a whole number from 1 to 200
     * with no leading zero.
     */
    private val mBuilder = StringBuilder()

    init {
        setPopLayoutId(R.layout.pop_specializecar_stroke_tip_input)
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        setPopBackgroundAlpha(1f)
        create()
        initView()
    }

    private fun initView() {
        val contentView = getContentView()

        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val tvConfirm = contentView.findViewById<TextView>(R.id.tv_tip_confirm)
        mTvTipMoney = contentView.findViewById<View>(R.id.tv_tip_money) as TextView
        val pkb = contentView.findViewById<PasswordKeyboard>(R.id.pkb_bottom)

        pkb.setOnPasswordKeyClickListener(this)

        ivClose.setOnClickListener {
            mTvTipMoney!!.text = ""
            dismiss()
        }
        tvConfirm.setOnClickListener {
            //选择的小费 不能为空
            if (TextUtils.isEmpty(mTvTipMoney!!.text.toString())) {
                ToastSingleUtil.showShort(context, context.getString(R.string.please_input_tip))
            } else {//选择了小费
                // setOnConfirmListener must be called before this point, because listener is
                // lateinit.
                listener(mTvTipMoney!!.text.toString())
                mBuilder.delete(0, mBuilder.length)
                mTvTipMoney!!.text = ""
            }
        }
    }

    /**
     * The digit is appended first and removed again if the result is not 1–99, 100–199 or exactly
     * 200, so the display stays unchanged. For example, "20" plus "1" gives "201", which fails, so
     * the buffer goes back to "20". A leading "0" is always refused.
     */
    override fun click(number: String) {
        mBuilder.append(number)
        //输入框 只能输入 1 到 200
        if (!(mBuilder.toString().matches(Regex("^[1-9][0-9]?$")) || mBuilder.toString().matches(Regex("^1[0-9]{2}$")) || "200" == mBuilder.toString())) {
            //最后删除一个数字
            mBuilder.deleteCharAt(mBuilder.length - 1)
            return
        }
        mTvTipMoney!!.text = (mBuilder.toString())
    }

    /**
     * Every prefix of a valid amount is either valid or empty, so removing the last digit keeps
     * the 1–200 rule without a recheck. On an empty buffer this does nothing.
     */
    override fun delete() {
        if (mBuilder.isNotEmpty()) {
            mBuilder.deleteCharAt(mBuilder.length - 1)
            mTvTipMoney!!.text = (mBuilder.toString())
        }
    }

    fun setOnConfirmListener(listener: (tip: String) -> Unit) {
        this@StrokeTipInputWindow.listener = listener
    }

}
