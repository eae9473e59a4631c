// Stand-in for AMap search SDK's DistrictSearch (com.amap.api.services.district): finds the cities and districts
// of the stand-in's place list (amap-places.txt) by name or code, answering on the main thread.
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class DistrictSearch {
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    /** A city matches by name, city code or adcode; a district by name or adcode. */
    public void searchDistrictAsyn() {
        String key = query.getKeywords();
        ArrayList<DistrictItem> found = new ArrayList<>();
        for (Places.City c : Places.cities()) {
            if (c.matches(key)) {
                found.add(new DistrictItem(c.name, c.adCode));
            }
        }
        List<String> seen = new ArrayList<>();
        for (Places.Place p : Places.places()) {
            if ((p.district.equals(key) || p.adCode.equals(key)) && !seen.contains(p.adCode)) {
                seen.add(p.adCode);
                found.add(new DistrictItem(p.district, p.adCode));
            }
        }
        final DistrictResult result = new DistrictResult(found);
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDistrictSearched(result);
                }
            }
        });
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
