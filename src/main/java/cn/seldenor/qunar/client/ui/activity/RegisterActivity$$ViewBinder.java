/*
 * Connects RegisterActivity's layout views to its fields and routes taps to its single onClick
 * handler. bind looks up each of eleven views by id within source through the Finder, casts it to
 * the field's declared type and stores it on the target. Six of those views also get a click
 * listener that forwards the tapped view to target.onClick, so the activity tells them apart by
 * id. unbind clears the same eleven fields, so the activity keeps no view references after it.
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

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The one view variable is reused for every lookup, so each listener must be attached right
     * after its own lookup and before view is reassigned to the next id.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error carrying the quoted description if the id is absent
        // from source, so a layout missing any of these ids stops binding at that view.
        view = finder.findRequiredView(source, R.id.userregister_phone, "field 'userregisterPhone'");
        target.userregisterPhone = finder.castView(view, R.id.userregister_phone, "field 'userregisterPhone'");
        view = finder.findRequiredView(source, R.id.userregister_verification, "field 'userregisterVerification'");
        target.userregisterVerification = finder.castView(view, R.id.userregister_verification, "field 'userregisterVerification'");
        view = finder.findRequiredView(source, R.id.userregister_obtain, "field 'userregisterObtain' and method 'onClick'");
        target.userregisterObtain = finder.castView(view, R.id.userregister_obtain, "field 'userregisterObtain'");
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick. doClick
        // passes the tapped view on so that onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.userregister_nickname, "field 'userregisterNickname'");
        target.userregisterNickname = finder.castView(view, R.id.userregister_nickname, "field 'userregisterNickname'");
        view = finder.findRequiredView(source, R.id.userregister_password, "field 'userregisterPassword'");
        target.userregisterPassword = finder.castView(view, R.id.userregister_password, "field 'userregisterPassword'");
        // This follows the same pattern as the obtain button: the view is cast into its field and
        // also wired to onClick. The final target parameter lets the anonymous listener reach the
        // activity.
        view = finder.findRequiredView(source, R.id.userregister_passwordvisible, "field 'userregisterPasswordvisible' and method 'onClick'");
        target.userregisterPasswordvisible = finder.castView(view, R.id.userregister_passwordvisible, "field 'userregisterPasswordvisible'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.userregister_repassword, "field 'userregisterRepassword'");
        target.userregisterRepassword = finder.castView(view, R.id.userregister_repassword, "field 'userregisterRepassword'");
        view = finder.findRequiredView(source, R.id.userregister_repasswordvisible, "field 'userregisterRepasswordvisible' and method 'onClick'");
        target.userregisterRepasswordvisible = finder.castView(view, R.id.userregister_repasswordvisible, "field 'userregisterRepasswordvisible'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.userregister_login, "field 'userregisterLogin' and method 'onClick'");
        target.userregisterLogin = finder.castView(view, R.id.userregister_login, "field 'userregisterLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The commit tap makes onClick read the phone, password, nickname and code fields. Those
        // fields are assigned above in this same bind call, before any listener can fire.
        view = finder.findRequiredView(source, R.id.userregister_commit, "field 'userregisterCommit' and method 'onClick'");
        target.userregisterCommit = finder.castView(view, R.id.userregister_commit, "field 'userregisterCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The protocol text view is both a bound field and a click target. The activity sets its
        // highlighted text after bind has filled it.
        view = finder.findRequiredView(source, R.id.userregister_protocol, "field 'userregisterProtocol' and method 'onClick'");
        target.userregisterProtocol = finder.castView(view, R.id.userregister_protocol, "field 'userregisterProtocol'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Sets every field bound above back to null. A field added to bind needs a matching line here,
     * or the activity keeps a stale view reference.
     */
    @Override
    public void unbind(T target) {
        target.userregisterPhone = null;
        target.userregisterVerification = null;
        target.userregisterObtain = null;
        target.userregisterNickname = null;
        target.userregisterPassword = null;
        target.userregisterPasswordvisible = null;
        target.userregisterRepassword = null;
        target.userregisterRepasswordvisible = null;
        target.userregisterLogin = null;
        target.userregisterCommit = null;
        target.userregisterProtocol = null;
    }
}
