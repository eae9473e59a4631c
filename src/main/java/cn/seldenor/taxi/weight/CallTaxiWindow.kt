/*
 * Shows a bottom popup with start and end address text, a dismiss button and a commit button. The
 * caller fills the addresses with setAddress and receives the commit tap through the listener
 * passed to setCallTaxiListener.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView

import cn.seldenor.taxi.R

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow

class CallTaxiWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener {
    lateinit var listener: () -> Unit
    lateinit var tv_start: TextView
    lateinit var tv_end: TextView

    /**
     * Layout and animation are set before create(). initView() runs after it and looks up views in
     * getContentView(), so tv_start and tv_end are assigned once construction ends and setAddress
     * can be called.
     */
    init {
        setPopLayoutId(R.layout.pop_taxi_calltaxi)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        create()
        initView()
    }

    private fun initView() {
        val contentView = getContentView()
        contentView.findViewById<Button>(R.id.btn_dismiss).setOnClickListener(this)
        contentView.findViewById<Button>(R.id.btn_commit).setOnClickListener(this)
        tv_start = contentView.findViewById(R.id.tv_start)
        tv_end = contentView.findViewById(R.id.tv_end)
        tv_end.setOnClickListener { }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_dismiss -> this.dismiss()
            // Commit calls listener but does not dismiss the window. setCallTaxiListener must be
            // called first, because reading an unset lateinit property throws.
            R.id.btn_commit -> listener()
        }
    }

    fun setCallTaxiListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setAddress(startAddress: String, endAddress: String) {
        tv_start.text = startAddress
        tv_end.text = endAddress
    }
}
