/*
 * Connects RelanameAuthAty's seven layout views to its fields and attaches one click listener, on
 * the commit view, that calls the activity's no-argument onClick. bind finds each view by id
 * within source, casts it to the field's type and assigns it; unbind sets those same fields back
 * to null.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.qunar.client.R;

public class RelanameAuthAty$$ViewBinder<T extends RelanameAuthAty> implements ButterKnife.ViewBinder<T> {
    /**
     * target is final so the anonymous listener can call onClick on it. Each castView receives the
     * view that was just found, so every lookup must come before its cast.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.relaname_authentication_relaname, "field 'relanameAuthenticationRelaname'");
        target.relanameAuthenticationRelaname = finder.castView(view, R.id.relaname_authentication_relaname, "field 'relanameAuthenticationRelaname'");
        view = finder.findRequiredView(source, R.id.relaname_authentication_cardid, "field 'relanameAuthenticationCardid'");
        target.relanameAuthenticationCardid = finder.castView(view, R.id.relaname_authentication_cardid, "field 'relanameAuthenticationCardid'");
        view = finder.findRequiredView(source, R.id.relaname_authentication_commit, "field 'relanameAuthenticationCommit' and method 'onClick'");
        target.relanameAuthenticationCommit = finder.castView(view, R.id.relaname_authentication_commit, "field 'relanameAuthenticationCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClick takes no view, so the tapped view is not passed on. Only the commit view
                // is wired to it.
                target.onClick();
            }
        });
        // These four views get no listener; the activity's onResume shows or hides them according
        // to the stored verification state.
        view = finder.findRequiredView(source, R.id.ll_unverified, "field 'llUnverified'");
        target.llUnverified = finder.castView(view, R.id.ll_unverified, "field 'llUnverified'");
        view = finder.findRequiredView(source, R.id.auth_information, "field 'authInformation'");
        target.authInformation = finder.castView(view, R.id.auth_information, "field 'authInformation'");
        view = finder.findRequiredView(source, R.id.ll_verified, "field 'llVerified'");
        target.llVerified = finder.castView(view, R.id.ll_verified, "field 'llVerified'");
        view = finder.findRequiredView(source, R.id.tv_audit, "field 'tvAudit'");
        target.tvAudit = finder.castView(view, R.id.tv_audit, "field 'tvAudit'");
    }

    /**
     * Every field set in bind is cleared here, so keep the two lists in step when adding a view.
     */
    @Override
    public void unbind(T target) {
        target.relanameAuthenticationRelaname = null;
        target.relanameAuthenticationCardid = null;
        target.relanameAuthenticationCommit = null;
        target.llUnverified = null;
        target.authInformation = null;
        target.llVerified = null;
        target.tvAudit = null;
    }
}
