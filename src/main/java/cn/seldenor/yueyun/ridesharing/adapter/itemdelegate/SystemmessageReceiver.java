/*
 * Binds message types 4 and 5, the ones HomeMessageAdapter excludes, as stroke notices built from
 * the message's stroke_info: a headline, a start-time and seat line, origin and destination, the
 * stroke's creation time and an unread marker. Type 4 names the requesting user in the headline;
 * type 5 shows a fixed recommendation string. Delete taps are reported with the message id and
 * position and row taps with the position, through two optional listeners set after construction.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;

import vellanix.ezcx.net.apublic.base.recycler.ItemViewDelegate;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.listener.OnItemClickListener;
import vellanix.ezcx.net.apublic.common.listener.OndeleteItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class SystemmessageReceiver implements ItemViewDelegate<MessagessBean.DataBean.MessagesBean> {
    private OndeleteItemClickListener listener;
    private OnItemClickListener listener2;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_system_message_receiver;
    }

    @Override
    public boolean isForViewType(MessagessBean.DataBean.MessagesBean item, int position) {
        return item.getType() == 4||item.getType() == 5;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final MessagessBean.DataBean.MessagesBean strokeBean, final int position) {
        // stroke_info is used without a null check here and below, so both types need it present.
        String time = TimeUtil.formatDate2(strokeBean.getStroke_info().getStart_time());
        if (strokeBean.getType()==4){
            // The nickname is passed as the part of the sentence to restyle with btn_blue_pressed.
            holder.setText(R.id.item_home_message_tv_message, SpannableUtil.changePartText(holder.getContext(),1,R.color.btn_blue_pressed,time+"的顺风车行程，"+strokeBean.getStroke_info().getNickname()+"请求一起同行。",new String[]{strokeBean.getStroke_info().getNickname()}));
        }else if (strokeBean.getType()==5){
            holder.setText(R.id.item_home_message_tv_message, holder.getContext().getString(R.string.recommend_to_you_for_near_stroke));
        }
        // The invite view is hidden for every row of this type.
        holder.setVisibility2(R.id.tv_invite,false);
        // The seat count followed by the seat string is the part restyled in gray_999; it is
        // rebuilt from the same values so it matches the text inside the full line.
        holder.setText(R.id.route_time, SpannableUtil.changePartText(holder.getContext(),3, R.color.gray_999,
                10,TimeUtil.formatDate2(strokeBean.getStroke_info().getStart_time())+" " +strokeBean.getStroke_info().getSeat_num()+ holder.getContext().getString(R.string.seat),
                new String[]{strokeBean.getStroke_info().getSeat_num() + "" + holder.getContext().getString(R.string.seat)}));
        holder.setText(R.id.route_startaddress,strokeBean.getStroke_info().getOrigin());
        holder.setText(R.id.route_endaddress,strokeBean.getStroke_info().getDestination());
        int is_readed = strokeBean.getIs_readed();//0未读、1已读
        // Both branches set the marker because recycled holders could still show a previous row's
        // state.
        if (is_readed == 0) {
            holder.setVisibility2(R.id.tv_unread, true);
        } else {
            holder.setVisibility2(R.id.tv_unread, false);
        }
        // The shown time is the stroke's creation time, not the message's as in
        // HomeMessageAdapter.
        holder.setText(R.id.item_home_message_tv_time_close,TimeUtil.formatDate(strokeBean.getStroke_info().getCreated_at()));
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The field is read at click time, so a listener set after binding still takes
                // effect.
                if (listener != null) {
                    listener.onItemClick(strokeBean.getId(), position);
                }
            }
        });
        holder.setOnClickListener(R.id.idididid, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener2!=null){
                    listener2.onItemClick(position);
                }
            }
        });
    }
    /**
     * Stores the delete listener; named setOnClickListener here, whereas HomeMessageAdapter calls
     * the same setter setOnItemClickListener.
     */
    public void setOnClickListener(OndeleteItemClickListener listener) {
        this.listener = listener;
    }
    public void setOnItemClickListener2(OnItemClickListener listener) {
        this.listener2 = listener;
    }
}
