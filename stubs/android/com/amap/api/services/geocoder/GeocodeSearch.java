// Stand-in for AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder): geocodes and reverse-geocodes
// against the stand-in's place list (amap-places.txt), answering on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** AMap's own coordinate system. */
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The address of the query's point: city and district of the nearest known place, and the places of
     * the query's types within its radius, nearest first. The stand-in's list is sparse, so when none lies
     * within the radius the nearest place of those types stands in.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        double lat = query.getPoint().getLatitude(), lon = query.getPoint().getLongitude();
        List<Places.Place> typed = new ArrayList<>();
        for (Places.Place p : Places.places()) {
            if (Places.typeMatches(query.getPoiType(), p.typeCode)) {
                typed.add(p);
            }
        }
        Places.sortByDistance(typed, lat, lon);
        List<PoiItem> pois = new ArrayList<>();
        for (Places.Place p : typed) {
            if (pois.isEmpty() || Places.distance(lat, lon, p.lat, p.lon) <= query.getRadius()) {
                pois.add(p.toPoiItem());
            }
        }
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(Places.nearest(lat, lon), pois));
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /** The known places (or cities) whose names hold the query's name, or are held by it, in the query's city. */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        String name = query.getLocationName();
        Places.City city = Places.city(query.getCity());
        List<GeocodeAddress> found = new ArrayList<>();
        for (Places.City c : Places.cities()) {
            if (c.matches(name) && (city == null || city == c)) {
                found.add(new GeocodeAddress(new LatLonPoint(c.lat, c.lon)));
            }
        }
        for (Places.Place p : Places.places()) {
            if ((p.title.contains(name) || name.contains(p.title)) && (city == null || city == p.city)) {
                found.add(new GeocodeAddress(new LatLonPoint(p.lat, p.lon)));
            }
        }
        final GeocodeResult result = new GeocodeResult(found);
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
