/*
 * Connects the profile-edit activity's fields to views in its inflated layout. bind looks up each
 * required view by id in source through the ButterKnife finder and casts it into the matching
 * field on target. For six of the views it also installs a click listener that forwards to
 * target.onClick. unbind sets the same ten fields back to null so the activity no longer holds the
 * views; it does not remove the click listeners that bind installed.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.qunar.client.R;

public class PersonnalMessageAty$$ViewBinder<T extends PersonnalMessageAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is not in the layout, so each of these
    // views must exist. The description string names the field and the method that depend on that
    // view, and it appears in the error.
    view = finder.findRequiredView(source, R.id.person_avator, "field 'personAvator' and method 'onClick'");
    target.personAvator = (ImageView) finder.castView(view, R.id.person_avator, "field 'personAvator'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not run
    // onClick twice. The anonymous class captures target, which is why the parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Nickname, signature and hobby are EditTexts with no click handler; the activity reads their
    // text only when the commit view is tapped.
    view = finder.findRequiredView(source, R.id.person_nickname, "field 'personNickname'");
    target.personNickname = (EditText) finder.castView(view, R.id.person_nickname, "field 'personNickname'");
    view = finder.findRequiredView(source, R.id.person_gender, "field 'personGender' and method 'onClick'");
    target.personGender = (TextView) finder.castView(view, R.id.person_gender, "field 'personGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_age, "field 'personAge' and method 'onClick'");
    target.personAge = (TextView) finder.castView(view, R.id.person_age, "field 'personAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_signature, "field 'personSignature'");
    target.personSignature = (EditText) finder.castView(view, R.id.person_signature, "field 'personSignature'");
    view = finder.findRequiredView(source, R.id.person_profession, "field 'personProfession' and method 'onClick'");
    target.personProfession = (TextView) finder.castView(view, R.id.person_profession, "field 'personProfession'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_hometown, "field 'personHometown' and method 'onClick'");
    target.personHometown = (TextView) finder.castView(view, R.id.person_hometown, "field 'personHometown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_hobby, "field 'personHobby'");
    target.personHobby = (EditText) finder.castView(view, R.id.person_hobby, "field 'personHobby'");
    view = finder.findRequiredView(source, R.id.personal_commit, "field 'personalCommit' and method 'onClick'");
    target.personalCommit = (TextView) finder.castView(view, R.id.personal_commit, "field 'personalCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_fd is bound only as a field with no listener; the activity passes it to the avatar popup
    // as that popup's container.
    view = finder.findRequiredView(source, R.id.ll_fd, "field 'll_fd'");
    target.ll_fd = (LinearLayout) finder.castView(view, R.id.ll_fd, "field 'll_fd'");
  }

  /**
   * Nulls the ten fields that bind assigned and leaves the views themselves untouched.
   */
  @Override public void unbind(T target) {
    target.personAvator = null;
    target.personNickname = null;
    target.personGender = null;
    target.personAge = null;
    target.personSignature = null;
    target.personProfession = null;
    target.personHometown = null;
    target.personHobby = null;
    target.personalCommit = null;
    target.ll_fd = null;
  }
}
