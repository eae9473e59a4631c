/*
 * Fills the activity's only bound field, mHlHead, with the required hl_head view during bind, and
 * clears it in unbind.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;

public class ModifyLoginPasswordActivity$$ViewBinder<T extends cn.seldenor.qunar.client.ui.activity.ModifyLoginPasswordActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hl_head, "field 'mHlHead'");
        target.mHlHead = finder.castView(view, R.id.hl_head, "field 'mHlHead'");
    }

    @Override
    public void unbind(T target) {
        target.mHlHead = null;
    }
}
