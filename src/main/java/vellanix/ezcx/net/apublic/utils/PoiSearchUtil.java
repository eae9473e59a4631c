/*
 * Finds points of interest within 1000 m of a coordinate and passes the first one to a callback.
 * The query uses an empty keyword, a fixed list of category codes and a city, and it runs
 * asynchronously through the AMap PoiSearch SDK.
 */
package vellanix.ezcx.net.apublic.utils;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import vellanix.ezcx.net.apublic.base.BaseApplication;

public class PoiSearchUtil {
    public static void search(String city, LatLng latLng,PoiSearchListener listener) {
        PoiSearch.Query mQuery = new PoiSearch.Query("","010100|060100|060200|060300|050101|120200|130500|070300|070400|070600|150100|150300|150400|150700|150900|160100|140100|141200|141100|140400|140500|140800|090100|060700|061200",
                TextUtils.isEmpty(city) ? (String) SPUtils.get(BaseApplication.context, "city", "") : city);
        // Only the first page of at most 10 results is requested.
        mQuery.setPageSize(10);
        mQuery.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(BaseApplication.context, mQuery);
        // The search is limited to a 1000 m radius around latLng.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude,latLng.longitude),1000));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // With no results the listener is never called, so callers get no signal at all.
                if (poiResult == null || poiResult.getPois() == null || poiResult.getPois().isEmpty()) {
                    return;
                }
                // Only the first item in the SDK's order reaches the listener. The rest are just
                // logged.
                PoiItem poiItem=poiResult.getPois().get(0);
                listener.onPoiSearched(poiItem);
                for (int index=0;index<poiResult.getPois().size();index++)
                {
                    Log.e("poiItem",poiResult.getPois().get(index).getTitle());
                }

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }
    public interface PoiSearchListener{
        void onPoiSearched(PoiItem poiItem);
    }
}
