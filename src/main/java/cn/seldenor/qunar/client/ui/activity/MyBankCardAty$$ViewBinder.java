/*
 * Binds eight views of the bank card screen into the activity's fields on bind, and clears them
 * all on unbind. Three of these views also get click listeners: the delete icon, the add-card text
 * and the dianji layout. Each listener forwards to the activity's single onClick, which tells them
 * apart by view id.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.qunar.client.R;

import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class MyBankCardAty$$ViewBinder<T extends MyBankCardAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hl_head, "field 'hlHead'");
    target.hlHead = finder.castView(view, R.id.hl_head, "field 'hlHead'");
    view = finder.findRequiredView(source, R.id.bank_name, "field 'bankName'");
    target.bankName = finder.castView(view, R.id.bank_name, "field 'bankName'");
    view = finder.findRequiredView(source, R.id.bankcard_num, "field 'bankcardNum'");
    target.bankcardNum = finder.castView(view, R.id.bankcard_num, "field 'bankcardNum'");
    view = finder.findRequiredView(source, R.id.cardholder, "field 'cardholder'");
    target.cardholder = finder.castView(view, R.id.cardholder, "field 'cardholder'");
    view = finder.findRequiredView(source, R.id.ll_mybankcard, "field 'llMybankcard'");
    target.llMybankcard = finder.castView(view, R.id.ll_mybankcard, "field 'llMybankcard'");
    // findRequiredView throws when an id is absent and puts the quoted description in the message,
    // so the layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.card_detele, "field 'cardDetele' and method 'onClick'");
    target.cardDetele = finder.castView(view, R.id.card_detele, "field 'cardDetele'");
    // The debouncing listener ignores further clicks until the current one has been posted back to
    // the main thread, so a quick double tap on any of these three views runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addbankcard, "field 'tvAddbankcard' and method 'onClick'");
    target.tvAddbankcard = finder.castView(view, R.id.tv_addbankcard, "field 'tvAddbankcard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dianji, "field 'dianji' and method 'onClick'");
    target.dianji = finder.castView(view, R.id.dianji, "field 'dianji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields drops this activity's references to the views. The click listeners set on
   * those views stay in place.
   */
  @Override
  public void unbind(T target) {
    target.hlHead = null;
    target.bankName = null;
    target.bankcardNum = null;
    target.cardholder = null;
    target.llMybankcard = null;
    target.cardDetele = null;
    target.tvAddbankcard = null;
    target.dianji = null;
  }
}
