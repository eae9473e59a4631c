/*
 * Extension helpers that return an Activity itself and a View's Context.
 */
package cn.seldenor.yunda.driving.extension

import android.app.Activity
import android.content.Context
import android.view.View

fun Activity.getActivity():Activity{
    return this;
}
fun View.getCtx():Context{
    return this.context;
}
