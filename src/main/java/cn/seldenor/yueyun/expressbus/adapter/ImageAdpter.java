/*
 * Shows one row per entry in ck_info, with the avatar loaded by Glide through
 * GlideCircleTransformer and a sequence number that starts at 1. The context is captured from the
 * parent in onCreateViewHolder and reused by onBindViewHolder. This relies on RecyclerView
 * creating a holder before it binds one.
 */
package cn.seldenor.yueyun.expressbus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;

public class ImageAdpter extends RecyclerView.Adapter {
    List<DriverInfoBeans.DataBean.CkInfoBean> ck_info;
    private Context context;

    public ImageAdpter(List<DriverInfoBeans.DataBean.CkInfoBean> list) {
        this.ck_info = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Glide in onBindViewHolder needs this context, and it is set only here.
        context = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img, parent, false);
        ImgHolder holder = new ImgHolder(inflate);
        holder.iv_ck_img = (ImageView) inflate.findViewById(R.id.iv_ck_img);
        holder.tx_num = (TextView) inflate.findViewById(R.id.tx_num);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns only ImgHolder instances.
        ImgHolder holders = (ImgHolder) holder;
        Glide.with(context).load(ck_info.get(position).avatar)
                .transform(new GlideCircleTransformer(context))
                .into(holders.iv_ck_img);
        // Position 0 shows 1 and position 4 shows 5, and string concatenation turns the int into
        // text for setText.
        holders.tx_num.setText((position + 1) + "");
    }

    @Override
    public int getItemCount() {
        return ck_info != null ? ck_info.size() : 0;
    }

    class ImgHolder extends RecyclerView.ViewHolder {
        ImageView iv_ck_img;
        TextView tx_num;

        public ImgHolder(View itemView) {
            super(itemView);
        }
    }
}
