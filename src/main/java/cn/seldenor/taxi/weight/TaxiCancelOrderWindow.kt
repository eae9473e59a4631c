/*
 * Shows a bottom popup from pop_taxi_cancel_order with dismiss and cancel buttons. Dismiss closes
 * it, and cancel notifies the OnCancelOnclickListener given to setOnCancelOnclickListener.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.view.View
import android.widget.Button

import cn.seldenor.taxi.R

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow

class TaxiCancelOrderWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener {

    var mOnCancelOnclickListener: OnCancelOnclickListener? = null

    interface OnCancelOnclickListener {
        fun onclickListener()
    }

    init {
        setPopLayoutId(R.layout.pop_taxi_cancel_order)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        create()
        initView()
    }

    private fun initView() {
        val contentView = getContentView()
        contentView.findViewById<Button>(R.id.btn_dismiss).setOnClickListener(this)
        contentView.findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
    }


    /**
     * Reading the mutable property into a local val allows the smart cast after the null check.
     * Without a listener, a cancel tap does nothing, and the cancel tap never dismisses the
     * window.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btn_dismiss) dismiss()
        val listener = mOnCancelOnclickListener
        if (v.id == R.id.btn_cancel && listener != null) listener.onclickListener()
    }

    fun setOnCancelOnclickListener(mOnCancelOnclickListener: OnCancelOnclickListener) {
        this.mOnCancelOnclickListener = mOnCancelOnclickListener
    }
}
