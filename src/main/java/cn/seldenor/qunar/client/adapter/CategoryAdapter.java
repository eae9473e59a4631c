/*
 * Fills each row of an EvaluateBean list with the item's title. The title is shown in the primary
 * colour when the bean's isOnclick flag is set, and in the dark text colour otherwise.
 */
package cn.seldenor.qunar.client.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * 行业列表，选中的一项以主色显示
 */
public class CategoryAdapter extends BaseRecyclerAdapter<EvaluateBean> {

    public CategoryAdapter(Context context, List<EvaluateBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, EvaluateBean bean) {
        holder.setText(R.id.tv_title, bean.getTitle());
        TextView title = holder.getView(R.id.tv_title);
        // Both branches set a colour on every bind, so a recycled row that was highlighted loses
        // its highlight when it shows an item without the flag.
        title.setTextColor(ContextCompat.getColor(mContext, bean.isOnclick() ? R.color.colorPrimary : R.color.text_dark));
    }
}
