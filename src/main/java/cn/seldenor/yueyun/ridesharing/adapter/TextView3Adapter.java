/*
 * Shows vehicle type names and colours each one by the bean's own isSelect flag. The selection
 * state therefore lives in the data list, and a caller changes the highlight by updating the beans
 * and refreshing the list.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;

/**
 * 车型选择专用适配器(textview)
 */
public class TextView3Adapter extends BaseRecyclerAdapter<CartypeBean.DataBean.VehiclesBean> {


    public TextView3Adapter(Context context, List<CartypeBean.DataBean.VehiclesBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }


    @Override
    public void convert(RecyclerViewHolder holder, CartypeBean.DataBean.VehiclesBean templetMsgBean) {
        TextView textView = holder.getView(R.id.tv_textview);
        textView.setText(templetMsgBean.getName());
        if (templetMsgBean.isSelect()) {
            textView.setTextColor(Color.parseColor("#1f75fe"));
        } else {
            textView.setTextColor(Color.parseColor("#656a73"));
        }
    }

}
