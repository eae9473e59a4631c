/*
 * Binds the views of a MyWalletAty to its fields and routes their clicks to the activity, for use
 * by ButterKnife. bind looks up each view by resource id, casts it to the field's type and stores
 * it, then attaches a click listener where the activity handles clicks. unbind clears the same
 * eight fields. A target passes through bind first and unbind afterwards.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.qunar.client.R;

public class MyWalletAty$$ViewBinder<T extends cn.seldenor.qunar.client.ui.activity.MyWalletAty> implements ButterKnife.ViewBinder<T> {


    /**
     * Runs while ButterKnife.bind(this) executes in MyWalletAty.onCreate, so every field is set
     * before onCreate goes on to write text into them.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each view as it is found; the listener must be attached before the next
        // lookup reassigns it.
        View view;
        // findRequiredView fails when the layout has no view with this id, and the description
        // string is the text used in that error.
        view = finder.findRequiredView(source, R.id.mywallet_payment, "field 'mywalletPayment' and method 'onClick'");
        target.mywalletPayment = finder.castView(view, R.id.mywallet_payment, "field 'mywalletPayment'");
        // The debouncing listener drops a click that comes too soon after an earlier one, so a
        // quick double tap does not open the same screen twice. Every listener here forwards to
        // the single onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The balance and coupon-count text views get no listener, since they only display values.
        view = finder.findRequiredView(source, R.id.mywallet_balance_price, "field 'mywalletBalancePrice'");
        target.mywalletBalancePrice = finder.castView(view, R.id.mywallet_balance_price, "field 'mywalletBalancePrice'");
        view = finder.findRequiredView(source, R.id.mywallet_balance, "field 'mywalletBalance' and method 'onClick'");
        target.mywalletBalance = finder.castView(view, R.id.mywallet_balance, "field 'mywalletBalance'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mywallet_coupon_num, "field 'mywalletCouponNum'");
        target.mywalletCouponNum = finder.castView(view, R.id.mywallet_coupon_num, "field 'mywalletCouponNum'");
        view = finder.findRequiredView(source, R.id.mywallet_coupon, "field 'mywalletCoupon' and method 'onClick'");
        target.mywalletCoupon = finder.castView(view, R.id.mywallet_coupon, "field 'mywalletCoupon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mywallet_invoice, "field 'mywalletInvoice' and method 'onClick'");
        target.mywalletInvoice = finder.castView(view, R.id.mywallet_invoice, "field 'mywalletInvoice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title text only gets a field; the back arrow below is the last view that gets a
        // listener.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears every field that bind set, so the activity no longer keeps those views. The click
     * listeners stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mywalletPayment = null;
        target.mywalletBalancePrice = null;
        target.mywalletBalance = null;
        target.mywalletCouponNum = null;
        target.mywalletCoupon = null;
        target.mywalletInvoice = null;
        target.tv_title = null;
        target.iv_back = null;
    }
}
