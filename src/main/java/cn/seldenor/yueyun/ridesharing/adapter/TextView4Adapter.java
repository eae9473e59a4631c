/*
 * Shows colour choices, each with a name and a swatch view whose background shape is filled with
 * the bean's colour value. The name is highlighted when the bean's isColorClick flag is set, so
 * the selection state lives in the data list.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.ColorBean;

/**
 * 专用适配器
 */
public class TextView4Adapter extends BaseRecyclerAdapter<ColorBean.DataBean> {

    public TextView4Adapter(Context context, List<ColorBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, ColorBean.DataBean datasBean) {
        TextView colorColor = holder.getView(R.id.color_color);
        TextView colorName = holder.getView(R.id.color_name);
        //显示颜色名字
        colorName.setText(datasBean.getName());
        //颜色值不为空且格式正确时才设置背景色
        if (!TextUtils.isEmpty(datasBean.getValue()) && datasBean.getValue().matches("^#[0-9,a-f,A-F]{6}$")) {
            // mutate gives this view its own drawable state, so changing its colour does not
            // recolour other views that share the same background; the cast requires the
            // background to be a GradientDrawable.
            GradientDrawable myGrad = (GradientDrawable) colorColor.getBackground().mutate();
            myGrad.setColor(Color.parseColor(datasBean.getValue()));
        }

        // The highlight colour is used when the bean is marked as clicked, and the default colour
        // otherwise.
        if (datasBean.isColorClick()) {
            colorName.setTextColor(Color.parseColor("#1f75fe"));
        } else {
            colorName.setTextColor(Color.parseColor("#656a73"));
        }
    }

}
