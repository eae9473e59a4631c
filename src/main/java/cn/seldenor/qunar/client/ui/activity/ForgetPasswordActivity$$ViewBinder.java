/*
 * Wires the forget-password screen's views into the activity. bind looks up each id in the source,
 * casts it to the field's type and stores it on the target. For the five clickable ids, it also
 * attaches a listener that forwards to target.onClick. ButterKnife.bind on the activity loads this
 * binder by its class name. unbind clears the same nine fields, so the target stops holding the
 * views.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.qunar.client.R;

import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the source, and the quoted text names
        // the field in that error, so a layout missing any of these ids fails at bind time rather
        // than later with a null field.
        view = finder.findRequiredView(source, R.id.forget_phone, "field 'forgetPhone'");
        target.forgetPhone = finder.castView(view, R.id.forget_phone, "field 'forgetPhone'");
        view = finder.findRequiredView(source, R.id.forget_verification, "field 'forgetVerification'");
        target.forgetVerification = finder.castView(view, R.id.forget_verification, "field 'forgetVerification'");
        // One view serves as both a field and a click source, so the listener is set on the found
        // view right after the cast.
        view = finder.findRequiredView(source, R.id.forget_obtain, "field 'forgetObtain' and method 'onClick'");
        target.forgetObtain = finder.castView(view, R.id.forget_obtain, "field 'forgetObtain'");
        // DebouncingOnClickListener ignores a click that lands while a previous one is still being
        // dispatched, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five listeners forward to the same onClick, which tells the sources apart by
                // view id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.forget_password, "field 'forgetPassword'");
        target.forgetPassword = finder.castView(view, R.id.forget_password, "field 'forgetPassword'");
        view = finder.findRequiredView(source, R.id.forget_passwordvisible, "field 'forgetPasswordvisible' and method 'onClick'");
        target.forgetPasswordvisible = finder.castView(view, R.id.forget_passwordvisible, "field 'forgetPasswordvisible'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.userlogin_repassword, "field 'userloginRepassword'");
        target.userloginRepassword = finder.castView(view, R.id.userlogin_repassword, "field 'userloginRepassword'");
        view = finder.findRequiredView(source, R.id.forget_repasswordvisible, "field 'forgetRepasswordvisible' and method 'onClick'");
        target.forgetRepasswordvisible = finder.castView(view, R.id.forget_repasswordvisible, "field 'forgetRepasswordvisible'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.forget_commit, "field 'forgetCommit' and method 'onClick'");
        target.forgetCommit = finder.castView(view, R.id.forget_commit, "field 'forgetCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.userforget_login, "field 'userforgetLogin' and method 'onClick'");
        target.userforgetLogin = finder.castView(view, R.id.userforget_login, "field 'userforgetLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls the nine fields that bind assigned; the click listeners set on the views are left
        // in place.
        target.forgetPhone = null;
        target.forgetVerification = null;
        target.forgetObtain = null;
        target.forgetPassword = null;
        target.forgetPasswordvisible = null;
        target.userloginRepassword = null;
        target.forgetRepasswordvisible = null;
        target.forgetCommit = null;
        target.userforgetLogin = null;
    }
}
