/*
 * Connects a LoginActivity to its layout views. bind looks up each required view by resource id in
 * the source and casts it into the matching field of the target. For the clickable views it also
 * installs a debouncing listener that forwards the tap to target.onClick. unbind nulls those same
 * fields. The ids and fields here mirror the @Bind and @OnClick declarations on LoginActivity, so
 * adding a view there needs a matching entry in both methods.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.qunar.client.R;

public class LoginActivity$$ViewBinder<T extends cn.seldenor.qunar.client.ui.activity.LoginActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.userlogin_phone, "field 'userloginPhone'");
        target.userloginPhone = finder.castView(view, R.id.userlogin_phone, "field 'userloginPhone'");
        view = finder.findRequiredView(source, R.id.userlogin_password, "field 'userloginPassword'");
        target.userloginPassword = finder.castView(view, R.id.userlogin_password, "field 'userloginPassword'");
        // The description names both a field and the method because this view also gets a click
        // listener right after it is bound.
        view = finder.findRequiredView(source, R.id.passwordvisible, "field 'passwordvisible' and method 'onClick'");
        target.passwordvisible = finder.castView(view, R.id.passwordvisible, "field 'passwordvisible'");
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
        // handled, so a quick double tap does not run onClick twice. Every listener in this method
        // forwards its view to the same target.onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.userlogin_forget, "field 'userloginForget' and method 'onClick'");
        target.userloginForget = finder.castView(view, R.id.userlogin_forget, "field 'userloginForget'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.usertlogin_commit, "field 'usertloginCommit' and method 'onClick'");
        target.usertloginCommit = finder.castView(view, R.id.usertlogin_commit, "field 'usertloginCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onClick'");
        target.loginRegister = finder.castView(view, R.id.login_register, "field 'loginRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.phonelogin, "field 'phonelogin' and method 'onClick'");
        target.phonelogin = finder.castView(view, R.id.phonelogin, "field 'phonelogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // ll_yzm and userloginVerification are bound as fields only, with no listener. The
        // activity toggles ll_yzm's visibility to show or hide the code entry.
        view = finder.findRequiredView(source, R.id.ll_yzm, "field 'll_yzm'");
        target.ll_yzm = finder.castView(view, R.id.ll_yzm, "field 'll_yzm'");
        view = finder.findRequiredView(source, R.id.userlogin_verification, "field 'userloginVerification'");
        target.userloginVerification = finder.castView(view, R.id.userlogin_verification, "field 'userloginVerification'");
        view = finder.findRequiredView(source, R.id.userlogin_obtain, "field 'userloginObtain' and method 'onClick'");
        target.userloginObtain = finder.castView(view, R.id.userlogin_obtain, "field 'userloginObtain'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.userloginPhone = null;
        target.userloginPassword = null;
        target.passwordvisible = null;
        target.userloginForget = null;
        target.usertloginCommit = null;
        target.loginRegister = null;
        target.phonelogin = null;
        target.iv_back = null;
        target.ll_yzm = null;
        target.userloginVerification = null;
        target.userloginObtain = null;
    }
}
