/*
 * Binds EvaluateBean items to a row with one title TextView and draws its background from each
 * bean's isOnclick flag.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class EvaluateGridViewAdapter extends BaseRecyclerAdapter<EvaluateBean> {
    List<String> list;
    private LinearLayoutManager mLayoutManager;
    boolean isflag=false;
    Context         context;
    List<EvaluateBean> datt;
    public EvaluateGridViewAdapter(Context context, List<EvaluateBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context=context;
        this.datt=datas;
    }
    public void setDatas(List<String> ff){
        this.list=ff;
    }
    @Override
    public void convert(RecyclerViewHolder holder, EvaluateBean bean) {
       TextView tv_eveluating= (TextView) holder.getView(R.id.tv_eveluating);
        tv_eveluating.setText(bean.getTitle());
        // Both branches set a background, so toggling isOnclick and rebinding switches between
        // bg_rectangle_k3 (true) and bg_rectangle_k (false), even on recycled views.
        if (bean.isOnclick()) {
            tv_eveluating.setBackgroundResource(R.drawable.bg_rectangle_k3);
        }else{
            tv_eveluating.setBackgroundResource(R.drawable.bg_rectangle_k);
        }

    }
}
