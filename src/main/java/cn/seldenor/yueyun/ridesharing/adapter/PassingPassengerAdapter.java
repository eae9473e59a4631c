/*
 * Shows only the circular avatar of each StrokeBean.MemberInfoBean in the given row layout, with
 * no text or click handling.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;

public class PassingPassengerAdapter extends RecyclerSingleAdapter<StrokeBean.MemberInfoBean> {
    public PassingPassengerAdapter(Context context, int layoutResId, List<StrokeBean.MemberInfoBean> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, StrokeBean.MemberInfoBean memberInfoBean, int position) {

        // The image is loaded without Glide's memory cache and cropped to a circle before it goes
        // into iv_avatar.
        Glide.with(mContext)
                .load(memberInfoBean.getAvatar())
                .skipMemoryCache(true)
                .transform(new GlideCircleTransformer(mContext))
                .into((ImageView) holder.getView(R.id.iv_avatar));
    }
}
