/*
 * Binds MessageDetailedAty's three views by id into its fields during bind, and fails if the
 * layout lacks any of them. unbind nulls the same fields, and no click listeners are set. The ids
 * and field names here must match the @Bind declarations on the activity.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;

public class MessageDetailedAty$$ViewBinder<T extends cn.seldenor.qunar.client.ui.activity.MessageDetailedAty>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_home_message_tv_message, "field 'itemHomeMessageTvMessage'");
        target.itemHomeMessageTvMessage = finder.castView(view, R.id.item_home_message_tv_message, "field 'itemHomeMessageTvMessage'");
        view = finder.findRequiredView(source, R.id.item_home_message_tv_time_close, "field 'itemHomeMessageTvTimeClose'");
        target.itemHomeMessageTvTimeClose = finder.castView(view, R.id.item_home_message_tv_time_close, "field 'itemHomeMessageTvTimeClose'");
        view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    }

    @Override
    public void unbind(T target) {
        target.itemHomeMessageTvMessage = null;
        target.itemHomeMessageTvTimeClose = null;
        target.ivImage = null;
    }
}
