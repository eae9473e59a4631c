/*
 * Binds the required header view into the activity's mHlHead field, and clears that field on
 * unbind.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;

import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class ModifyPhoneActivity$$ViewBinder<T extends ModifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks this id, naming the field in its message.
        view = finder.findRequiredView(source, R.id.hl_head, "field 'mHlHead'");
        target.mHlHead = finder.castView(view, R.id.hl_head, "field 'mHlHead'");
    }

    @Override
    public void unbind(T target) {
        target.mHlHead = null;
    }
}
