/*
 * Binds the title text, the coupon list and the refresh layout into the activity's fields, and
 * nulls them on unbind. Each lookup throws if its id is missing from the layout.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;

import com.cjj.MaterialRefreshLayout;

public class MyCouponAty$$ViewBinder<T extends MyCouponAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
    target.rvOrder = finder.castView(view, R.id.rv_order, "field 'rvOrder'");
    view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'mrlRefresh'");
    target.mrlRefresh = finder.castView(view, R.id.mrl_refresh, "field 'mrlRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.rvOrder = null;
    target.mrlRefresh = null;
  }
}
