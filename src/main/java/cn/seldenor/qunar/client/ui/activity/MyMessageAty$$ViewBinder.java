/*
 * Binds the seven view fields of MyMessageAty to the views with matching resource ids in the given
 * source, and sets them back to null on unbind. bind has to run before the activity reads any of
 * these fields. ButterKnife's findRequiredView fails when an id is missing from the layout, and
 * the quoted text names the field in that error.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;

public class MyMessageAty$$ViewBinder<T extends MyMessageAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first looks the view up by id, then casts it to the declared type of the
   * target field, so a layout whose view type differs from the field type fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_systemmessage, "field 'tvSystemmessage'");
    target.tvSystemmessage = finder.castView(view, R.id.tv_systemmessage, "field 'tvSystemmessage'");
    view = finder.findRequiredView(source, R.id.systemmessage_line, "field 'systemmessageLine'");
    target.systemmessageLine = finder.castView(view, R.id.systemmessage_line, "field 'systemmessageLine'");
    view = finder.findRequiredView(source, R.id.main_systemmessage, "field 'mainSystemmessage'");
    target.mainSystemmessage = finder.castView(view, R.id.main_systemmessage, "field 'mainSystemmessage'");
    view = finder.findRequiredView(source, R.id.tv_chatmassage, "field 'tvChatmassage'");
    target.tvChatmassage = finder.castView(view, R.id.tv_chatmassage, "field 'tvChatmassage'");
    view = finder.findRequiredView(source, R.id.chatmessage_line, "field 'chatmessageLine'");
    target.chatmessageLine = finder.castView(view, R.id.chatmessage_line, "field 'chatmessageLine'");
    view = finder.findRequiredView(source, R.id.main_chatmassage, "field 'mainChatmassage'");
    target.mainChatmassage = finder.castView(view, R.id.main_chatmassage, "field 'mainChatmassage'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Clears the same seven fields that bind set, so the activity stops holding references to its
   * views after teardown.
   */
  @Override public void unbind(T target) {
    target.tvSystemmessage = null;
    target.systemmessageLine = null;
    target.mainSystemmessage = null;
    target.tvChatmassage = null;
    target.chatmessageLine = null;
    target.mainChatmassage = null;
    target.container = null;
  }
}
