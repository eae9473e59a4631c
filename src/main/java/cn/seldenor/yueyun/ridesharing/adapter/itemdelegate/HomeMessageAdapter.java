/*
 * Binds ordinary home-screen messages, every type except 4 and 5, into a row showing either text
 * or an image, the formatted creation time and an unread marker. Delete taps and row taps are
 * passed out through two optional listeners set after construction. SystemmessageReceiver handles
 * types 4 and 5 with the same listener pair, so the two delegates split one message list between
 * them.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.view.View;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.base.recycler.ItemViewDelegate;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.listener.OnItemClickListener;
import vellanix.ezcx.net.apublic.common.listener.OndeleteItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class HomeMessageAdapter implements ItemViewDelegate<MessagessBean.DataBean.MessagesBean> {
    /**
     * Called with the message id and row position when the delete icon is tapped; while null,
     * those taps do nothing.
     */
    private OndeleteItemClickListener listener;
    /**
     * Called with only the row position when the row body is tapped; while null, those taps do
     * nothing.
     */
    private OnItemClickListener listener2;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_message;
    }

    @Override
    public boolean isForViewType(MessagessBean.DataBean.MessagesBean item, int position) {
        // Exact complement of SystemmessageReceiver's test, so each message is bound by one of the
        // two delegates.
        return item.getType() != 4&&item.getType() != 5;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final MessagessBean.DataBean.MessagesBean messagesBean, final int position) {
        holder.setText(R.id.item_home_message_tv_message, messagesBean.getContent());
        holder.setText(R.id.item_home_message_tv_time_close, TimeUtil.formatDate(messagesBean.getCreated_at()));
        int is_readed = messagesBean.getIs_readed();//0未读、1已读
        // Both branches set the marker because recycled holders could still show a previous row's
        // state.
        if (is_readed == 0) {
            holder.setVisibility2(R.id.tv_unread, true);
        } else {
            holder.setVisibility2(R.id.tv_unread, false);
        }
        // A non-empty image URL swaps the text for the image: the image view is shown and loaded
        // with Glide and the message text is hidden; otherwise the reverse, again set both ways
        // for recycled holders.
        if (!StringUtils.isEmpty(messagesBean.getImgurl())) {
            holder.setVisibility2(R.id.iv_image, true);
            holder.setVisibility2(R.id.item_home_message_tv_message, false);
            Glide.with(holder.getContext()).load(messagesBean.getImgurl()).into((ImageView) holder.getView(R.id.iv_image));
        } else {
            holder.setVisibility2(R.id.iv_image, false);
            holder.setVisibility2(R.id.item_home_message_tv_message, true);
        }
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The field is read at click time, so a listener set after binding still takes
                // effect.
                if (listener != null) {
                    listener.onItemClick(messagesBean.getId(), position);
                }
            }
        });
        holder.setOnClickListener(R.id.gggg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener2!=null){
                    listener2.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OndeleteItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener2(OnItemClickListener listener) {
        this.listener2 = listener;
    }
}
