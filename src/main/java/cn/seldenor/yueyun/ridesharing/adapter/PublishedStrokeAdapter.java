/*
 * A multi-type StrokeBean list in which the two item delegates registered in the constructor, for
 * published and to-be-left trips, decide which rows they draw.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.StrokeStatusPublished;
import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.StrokeStatusToBeLeft;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;

public class PublishedStrokeAdapter extends RecyclerMultiAdapter<StrokeBean> {


    public PublishedStrokeAdapter(Context context, List<StrokeBean> datas) {
        super(context, datas);
        addItemViewDelegate(new StrokeStatusPublished());
        addItemViewDelegate(new StrokeStatusToBeLeft());
    }
}
