/*
 * Fills each row of an address search list from an AMap PoiItem, with a title line and a detail
 * line.
 */
package vellanix.ezcx.net.apublic.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;

import java.util.List;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * The places an address search found: the name, and the district and address under it.
 */
public class SearchAddressAdapter extends BaseRecyclerAdapter<PoiItem> {

    public SearchAddressAdapter(Context context, List<PoiItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, PoiItem poiItem) {
        holder.setText(R.id.tv_address_title, poiItem.getTitle());
        // City name and district name are joined with nothing between them, so city "A" and
        // district "B" show as "AB".
        holder.setText(R.id.tv_address_detail, poiItem.getCityName() + poiItem.getAdName());
    }
}
