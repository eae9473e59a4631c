/*
 * Binds the rv_order RecyclerView into the target's rvOrder field, and the lookup throws if the
 * layout lacks that id. unbind later clears the field.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;

public class CategoryAty$$ViewBinder<T extends CategoryAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
    target.rvOrder = finder.castView(view, R.id.rv_order, "field 'rvOrder'");
  }

  @Override public void unbind(T target) {
    target.rvOrder = null;
  }
}
