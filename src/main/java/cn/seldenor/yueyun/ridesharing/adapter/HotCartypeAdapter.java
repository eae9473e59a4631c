/*
 * Feeds a list-style BaseAdapter with one row per vehicle type from a CartypeBean list. Each
 * getView call inflates a new row, writes the type's name, and loads its image through Glide as a
 * circle with memory caching skipped. It then colours the name by the entry's select flag. The
 * list is held by reference, so after the caller changes an entry's select flag, refreshing the
 * adapter restyles that row.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;

public class HotCartypeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CartypeBean.DataBean.VehiclesBean> hotCitys;

	public HotCartypeAdapter(Context context, List<CartypeBean.DataBean.VehiclesBean> hotCitys) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.hotCitys = hotCitys;
	}

	@Override
	public int getCount() {
		// Row count follows the held list directly, so the list must not be null.
		return hotCitys.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View view = inflater.inflate(R.layout.item_allcartype2, null);
		ImageView carhot_logo = (ImageView) view.findViewById(R.id.carhot_logo);
        TextView carhot_name = (TextView) view.findViewById(R.id.carhot_name);
		carhot_name.setText(hotCitys.get(position).getName());
		Glide.with(context).load(hotCitys.get(position).getImg()).transform(new GlideCircleTransformer(context)).skipMemoryCache(true).into(carhot_logo);
        if (hotCitys.get(position).isSelect()) {
            carhot_name.setTextColor(Color.parseColor("#1f75fe"));
        } else {
            carhot_name.setTextColor(Color.parseColor("#656a73"));
        }
		return view;
	}

}
