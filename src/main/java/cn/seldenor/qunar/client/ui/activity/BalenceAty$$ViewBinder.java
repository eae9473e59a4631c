/*
 * Binds the balance screen's views to the fields of a BalenceAty and routes taps to its onClick
 * method. Each view is looked up by id and cast into its field, so bind has to run on a layout
 * that already has every id. Clicks on the bank card, coupon, immediate withdrawal,
 * withdraw-management and withdrawal-rules views all go through debouncing listeners to the same
 * target.onClick(View), which tells them apart by id. unbind later nulls the nine bound fields.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.qunar.client.R;

import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class BalenceAty$$ViewBinder<T extends BalenceAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted description names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.account_balance, "field 'accountBalance'");
    target.accountBalance = finder.castView(view, R.id.account_balance, "field 'accountBalance'");
    view = finder.findRequiredView(source, R.id.bankcard_num, "field 'bankcardNum' and method 'onClick'");
    target.bankcardNum = finder.castView(view, R.id.bankcard_num, "field 'bankcardNum'");
    // DebouncingOnClickListener drops extra taps that arrive before its re-enable runs, so a fast
    // double tap here opens one screen instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_num, "field 'couponNum' and method 'onClick'");
    target.couponNum = finder.castView(view, R.id.coupon_num, "field 'couponNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // immediate_withdrawal is both stored as a field and wired to onClick, so its description
    // lists the field and the method.
    view = finder.findRequiredView(source, R.id.immediate_withdrawal, "field 'immediateWithdrawal' and method 'onClick'");
    target.immediateWithdrawal = finder.castView(view, R.id.immediate_withdrawal, "field 'immediateWithdrawal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.total_income, "field 'totalIncome'");
    target.totalIncome = finder.castView(view, R.id.total_income, "field 'totalIncome'");
    view = finder.findRequiredView(source, R.id.bill_list, "field 'billList'");
    target.billList = finder.castView(view, R.id.bill_list, "field 'billList'");
    view = finder.findRequiredView(source, R.id.hl_head, "field 'hl_head'");
    target.hl_head = finder.castView(view, R.id.hl_head, "field 'hl_head'");
    view = finder.findRequiredView(source, R.id.rl_withdraw, "field 'rl_withdraw' and method 'onClick'");
    target.rl_withdraw = finder.castView(view, R.id.rl_withdraw, "field 'rl_withdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tixian, "field 'tv_tixian'");
    target.tv_tixian = finder.castView(view, R.id.tv_tixian, "field 'tv_tixian'");
    // withdrawal_rules has no field in the target, so only a click listener is attached and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.withdrawal_rules, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind only nulls fields; the click listeners stay on their views and still hold the target.
   */
  @Override public void unbind(T target) {
    target.accountBalance = null;
    target.bankcardNum = null;
    target.couponNum = null;
    target.immediateWithdrawal = null;
    target.totalIncome = null;
    target.billList = null;
    target.hl_head = null;
    target.rl_withdraw = null;
    target.tv_tixian = null;
  }
}
