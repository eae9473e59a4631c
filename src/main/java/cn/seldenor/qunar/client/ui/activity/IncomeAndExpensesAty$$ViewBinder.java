/*
 * Fills the three view fields IncomeAndExpensesAty uses from its layout. Each view is looked up by
 * resource id as a required view, which fails with the quoted field name if it is absent, and is
 * then cast to the field's type. unbind nulls the same three fields.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;

import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class IncomeAndExpensesAty$$ViewBinder<T extends IncomeAndExpensesAty> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabstrip, "field 'tabstrip'");
        target.tabstrip = finder.castView(view, R.id.tabstrip, "field 'tabstrip'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.hl_head, "field 'hlHead'");
        target.hlHead = finder.castView(view, R.id.hl_head, "field 'hlHead'");
    }

    /**
     * Clears exactly the fields bind set, so the activity keeps no view references after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.tabstrip = null;
        target.viewpager = null;
        target.hlHead = null;
    }
}
