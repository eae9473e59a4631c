// Stand-in for AMap search SDK's PoiSearch (com.amap.api.services.poisearch): searches the stand-in's place list
// (amap-places.txt) by keyword, type codes, city and bound, and answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context goes unused in this stub, which reads a local place list instead of querying
     * AMap's service as the real PoiSearch does.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The search runs here at once on the calling thread, and only the answer is posted;
        // AMap's searchPOIAsyn does the lookup off the calling thread.
        final PoiResult result = new PoiResult(query, search());
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The code is always success here, even for an empty page, whereas AMap's
                    // search can report error codes.
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /**
     * The matching places, within the bound if there is one. The stand-in's list is sparse, so when none lies
     * within the bound the nearest matching place stands in.
     */
    private ArrayList<PoiItem> search() {
        List<Places.Place> found = new ArrayList<>();
        List<Places.Place> outside = new ArrayList<>();
        Places.City city = Places.city(query.city);
        for (Places.Place p : Places.places()) {
            if (matchesKeyword(p) && Places.typeMatches(query.type, p.typeCode) && (!query.cityLimit || p.city == city)) {
                if (bound == null || Places.distance(bound.center.getLatitude(), bound.center.getLongitude(), p.lat, p.lon) <= bound.radius) {
                    found.add(p);
                } else {
                    outside.add(p);
                }
            }
        }
        if (bound != null && found.isEmpty() && !outside.isEmpty()) {
            Places.sortByDistance(outside, bound.center.getLatitude(), bound.center.getLongitude());
            found.add(outside.get(0));
        }
        if (bound != null) {
            Places.sortByDistance(found, bound.center.getLatitude(), bound.center.getLongitude());
        } else if (city != null) {
            // Without a bound the named city's places come first.
            List<Places.Place> others = new ArrayList<>();
            for (Places.Place p : found) {
                if (p.city != city) {
                    others.add(p);
                }
            }
            found.removeAll(others);
            found.addAll(others);
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = Math.max(query.pageNum - 1, 0) * query.pageSize;
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            page.add(found.get(i).toPoiItem());
        }
        return page;
    }

    private boolean matchesKeyword(Places.Place p) {
        String key = query.keyword == null ? "" : query.keyword.trim();
        return key.isEmpty() || p.title.contains(key) || p.address.contains(key) || p.district.contains(key);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1; 0 also asks for the first page. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        /** A circle of radius metres around center. */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
