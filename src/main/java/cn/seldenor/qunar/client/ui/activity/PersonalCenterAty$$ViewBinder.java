/*
 * Binds the views of a PersonalCenterAty to its fields and routes their clicks to the activity's
 * single onClick. bind finds each view by id, casts it and stores it. Five of the nine views also
 * get a debouncing click listener. unbind nulls the same nine fields after bind has run.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.qunar.client.R;

public class PersonalCenterAty$$ViewBinder<T extends cn.seldenor.qunar.client.ui.activity.PersonalCenterAty> implements ButterKnife.ViewBinder<T> {


    /**
     * Runs when the activity binds its views, which must be before onResume writes any text or
     * images into these fields.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The same local is reused for each lookup, so each listener is attached before the next
        // findRequiredView replaces it.
        View view;
        // findRequiredView fails with the description string when the layout has no view with that
        // id.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // Each debouncing listener ignores a click that comes too soon after another. All of them
        // call target.onClick, which decides what to do from the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The name, remark and avatar views are only displayed, so they get a field but no
        // listener.
        view = finder.findRequiredView(source, R.id.mycenter_name, "field 'mycenterName'");
        target.mycenterName = finder.castView(view, R.id.mycenter_name, "field 'mycenterName'");
        view = finder.findRequiredView(source, R.id.mycenter_remark, "field 'mycenterRemark'");
        target.mycenterRemark = finder.castView(view, R.id.mycenter_remark, "field 'mycenterRemark'");
        view = finder.findRequiredView(source, R.id.edit_profile, "field 'editProfile' and method 'onClick'");
        target.editProfile = finder.castView(view, R.id.edit_profile, "field 'editProfile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mycenter_avator, "field 'mycenterAvator'");
        target.mycenterAvator = finder.castView(view, R.id.mycenter_avator, "field 'mycenterAvator'");
        view = finder.findRequiredView(source, R.id.regular_members, "field 'regularMembers' and method 'onClick'");
        target.regularMembers = finder.castView(view, R.id.regular_members, "field 'regularMembers'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The real-name and owner-verification statuses are bound as text views but still take
        // clicks.
        view = finder.findRequiredView(source, R.id.realname_authentication_status, "field 'realnameAuthenticationStatus' and method 'onClick'");
        target.realnameAuthenticationStatus = finder.castView(view, R.id.realname_authentication_status, "field 'realnameAuthenticationStatus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.car_authentication_status, "field 'carAuthenticationStatus' and method 'onClick'");
        target.carAuthenticationStatus = finder.castView(view, R.id.car_authentication_status, "field 'carAuthenticationStatus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The payment status is the last view bound, and it gets no listener.
        view = finder.findRequiredView(source, R.id.car_payment_status, "field 'carPaymentStatus'");
        target.carPaymentStatus = finder.castView(view, R.id.car_payment_status, "field 'carPaymentStatus'");
    }

    /**
     * Nulls all nine fields that bind set. The listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.mycenterName = null;
        target.mycenterRemark = null;
        target.editProfile = null;
        target.mycenterAvator = null;
        target.regularMembers = null;
        target.realnameAuthenticationStatus = null;
        target.carAuthenticationStatus = null;
        target.carPaymentStatus = null;
    }
}
