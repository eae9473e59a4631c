/*
 * Binds the coupon activity's RecyclerView field to the view with id rv_coupon, failing if that
 * view is missing from the layout, and clears the field again on unbind.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;

public class VailableCouponActivity$$ViewBinder<T extends VailableCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_coupon, "field 'mRvCoupon'");
    target.mRvCoupon = finder.castView(view, R.id.rv_coupon, "field 'mRvCoupon'");
  }

  @Override
  public void unbind(T target) {
    target.mRvCoupon = null;
  }
}
