package cn.seldenor.taxi.ui.fragment

import android.support.v4.app.Fragment
import android.view.View

/** The fragment's view; the support library's Fragment (28.0.0) has no requireView of its own. */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
