/*
 * Binds the views of a SystemMessageFragment: bind finds the recycler list and the refresh layout
 * in the source by resource id, casts them and stores them in the fragment's fields, and unbind
 * sets both fields back to null so no views stay referenced after teardown.
 */
package cn.seldenor.qunar.client.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;

import com.cjj.MaterialRefreshLayout;

public class SystemMessageFragment$$ViewBinder<T extends SystemMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_order, "field 'rvOrder'");
    target.rvOrder = (RecyclerView) finder.castView(view, R.id.rv_order, "field 'rvOrder'");
    view = (View) finder.findRequiredView(source, R.id.mrl_refresh, "field 'mrlRefresh'");
    target.mrlRefresh = (MaterialRefreshLayout) finder.castView(view, R.id.mrl_refresh, "field 'mrlRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.rvOrder = null;
    target.mrlRefresh = null;
  }
}
