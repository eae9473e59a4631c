/*
 * Fills the five view fields IncomeDetailedAty shows: the price, remark, time and order-number
 * text views and the LinearLayout around them. Each is looked up by resource id as a required
 * view, which fails with the quoted field name if the layout lacks it, then cast to the field's
 * declared type and assigned to the target. unbind sets the same five fields back to null, so the
 * activity keeps no view references afterwards. The resource ids here must match the @Bind
 * annotations on the activity's fields.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;

public class IncomeDetailedAty$$ViewBinder<T extends IncomeDetailedAty> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.income_detailed_price, "field 'incomeDetailedPrice'");
        target.incomeDetailedPrice = finder.castView(view, R.id.income_detailed_price, "field 'incomeDetailedPrice'");
        view = finder.findRequiredView(source, R.id.income_detailed_remark, "field 'incomeDetailedRemark'");
        target.incomeDetailedRemark = finder.castView(view, R.id.income_detailed_remark, "field 'incomeDetailedRemark'");
        view = finder.findRequiredView(source, R.id.income_detailed_time, "field 'incomeDetailedTime'");
        target.incomeDetailedTime = finder.castView(view, R.id.income_detailed_time, "field 'incomeDetailedTime'");
        view = finder.findRequiredView(source, R.id.income_detailed_ordeno, "field 'incomeDetailedOrdeno'");
        target.incomeDetailedOrdeno = finder.castView(view, R.id.income_detailed_ordeno, "field 'incomeDetailedOrdeno'");
        view = finder.findRequiredView(source, R.id.income_detailed_ll, "field 'incomeDetailedLl'");
        target.incomeDetailedLl = finder.castView(view, R.id.income_detailed_ll, "field 'incomeDetailedLl'");
    }

    /**
     * Nulls every field that bind assigned, and only those.
     */
    @Override public void unbind(T target) {
        target.incomeDetailedPrice = null;
        target.incomeDetailedRemark = null;
        target.incomeDetailedTime = null;
        target.incomeDetailedOrdeno = null;
        target.incomeDetailedLl = null;
    }
}
