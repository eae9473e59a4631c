/*
 * Looks up city codes and stores the district adcode used elsewhere in the app. getCityAreaCode
 * reads and parses the bundled city.json asset on every call and scans it for an exact city name.
 * searchDistrict asks the AMap district service about a city code in the background and saves the
 * first result's adcode in SPUtils under "cityadcode".
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.model.entity.CityBean;

public class LocationUtils {
    public static String getCityAreaCode(String city){
        try {
            InputStream inputStream = BaseApplication.context.getAssets().open("city.json");
            String json = StringUtils.streamToString(inputStream);
            // The whole file is parsed again on each call. Nothing is cached, so repeated lookups
            // pay the full read-and-parse cost.
            List<CityBean> list = (List<CityBean>) JsonUtils.parseJsonToList(json, new TypeToken<List<CityBean>>() {}.getType());
            for (CityBean cb : list){
                for (CityBean.CitiesBean cbs : cb.cities){
                    // Matching is exact and case-sensitive, and the first match across all
                    // provinces wins. A null city never matches, so it yields "".
                    if (cbs.areaName.equals(city)){
                        return cbs.areaId;
                    }
                }
            }
            return "";
        }catch (Exception e){
            // Any failure (missing asset, bad JSON, a null cities list or areaName) gives "" as
            // well, so callers cannot tell a failure from a name that wasn't found.
            return "";
        }
    }
    /**
     * 搜索行政区域
     */
    public static void searchDistrict(String cityCode, Context context) {
        DistrictSearch districtSearch=new DistrictSearch(context);//传入Context
        // The query takes cityCode as its keywords, asks for the "district" level and requests
        // page 0.
        DistrictSearchQuery query = new DistrictSearchQuery(cityCode, "district",0);
        districtSearch.setQuery(query);
        districtSearch.searchDistrictAsyn();
        districtSearch.setOnDistrictSearchListener(districtResult -> {
            // With no result or an empty list, the stored "cityadcode" keeps its previous value.
            if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) {
                return;
            }
            // Only the first returned district is used.
            DistrictItem districtItem=districtResult.getDistrict().get(0);
            if (districtItem!=null) {
                String adcode=districtItem.getAdcode();
                if (!TextUtils.isEmpty(adcode)) {
                    SPUtils.put(context,"cityadcode",adcode);
                }
            }
        });
    }
}
