/*
 * Lists followed or following users. The constructor's type (1, 2 or 3) picks both the relation
 * icon on iv_centern and the action code sent when that icon is tapped. convert fills the avatar,
 * gender, nickname and age-and-profession text, then wires iv_avatar to MyHomepageAty and
 * iv_centern to the hosting activity's Onclick. The hosting context must be a FollowerAty for type
 * 3 and a ConvernedAty otherwise, because the tap handler casts to it.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.ConvernedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.FollowerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;

public class FollowerAdapter extends BaseRecyclerAdapter<FollowerBean.DataBean.ConcernsBean> {
    /**
     * Expected to be 1, 2 or 3; any other value sets no relation icon and no iv_centern listener.
     */
    int type;

    public FollowerAdapter(Context context, List<FollowerBean.DataBean.ConcernsBean> datas, int layoutId, int type) {
        super(context, datas, layoutId);
        this.type = type;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final FollowerBean.DataBean.ConcernsBean ordersBean) {
        ImageView iv_avatar = (ImageView) holder.getView(R.id.iv_avatar);
        Glide.with(mContext).load(ordersBean.getAvatar()).transform(new BitmapTransformation[]{new GlideCircleTransformer(mContext)}).skipMemoryCache(true).into(iv_avatar);
        // Gender 1 shows the male icon; every other value, including 0, shows the other icon.
        holder.setImageResource(R.id.iv_gender, ordersBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);//性别
        holder.setText(R.id.tv_name, ordersBean.getNickname());//昵称
        // Built as decade, then the R.string.after text, then " · ", then the profession.
        holder.setText(R.id.tv_credit, ordersBean.getDecade() + mContext.getString(R.string.after) + " · " + ordersBean.getProfession());
        if (type == 1) {
            holder.setImageResource(R.id.iv_centern, R.mipmap.fellow_traveler_wgzd);
        } else if (type == 2) {
            holder.setImageResource(R.id.iv_centern, R.mipmap.icon_fellow_traveler_guanzwd);
        } else if (type == 3) {
            holder.setImageResource(R.id.iv_centern, R.mipmap.fellow_traveler_each_other);
        }

        // Action codes: types 1 and 3 send 2, and type 2 sends 1.
        if (type == 1) {
            Onclick(holder, ordersBean.getUser_id(), 2);
        } else if (type == 2) {
            Onclick(holder, ordersBean.getUser_id(), 1);

        } else if (type == 3) {
            Onclick(holder, ordersBean.getUser_id(), 2);
        }

        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the row's user_id with a fixed 2 as the second argument.
                MyHomepageAty.actionStart(mContext, ordersBean.getUser_id(), 2);
            }
        });


        RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.rv_follower_common_route);


    }

    /**
     * The parameter type is the action code and shadows the field, so the list type is read
     * through FollowerAdapter.this.type.
     */
    private void Onclick(RecyclerViewHolder holder, final int t_uid, final int type) {
        holder.setOnClickListener(R.id.iv_centern, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mutual list (the adapter's type 3) is FollowerAty, the others ConvernedAty.
                if (FollowerAdapter.this.type == 3) {
                    ((FollowerAty) mContext).Onclick(t_uid, type);
                } else {
                    ((ConvernedAty) mContext).Onclick(t_uid, type);
                }
            }
        });

    }
}
