// Stand-in for AMap navigation SDK's RouteOverLay (com.amap.api.navi.view): puts a navigation path on the map as a
// line along its legs with a start and an end marker (the placeholder map draws neither).
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap map;
    private AMapNaviPath path;
    private BitmapDescriptor startIcon;
    private BitmapDescriptor endIcon;
    private Polyline line;
    private Marker startMarker;
    private Marker endMarker;

    /**
     * The context is ignored in this stub, which loads no default start or end icons. Markers
     * carry only what setStartPointBitmap and setEndPointBitmap gave, or null if neither was
     * called. The SDK's overlay draws its own default icons.
     */
    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        startIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        endIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        this.path = path;
    }

    public void addToMap() {
        removeFromMap();
        List<LatLng> points = new ArrayList<>();
        for (AMapNaviStep step : path.getSteps()) {
            for (NaviLatLng c : step.getCoords()) {
                LatLng p = new LatLng(c.getLatitude(), c.getLongitude());
                if (points.isEmpty() || !points.get(points.size() - 1).equals(p)) {
                    points.add(p);
                }
            }
        }
        line = map.addPolyline(new PolylineOptions().addAll(points));
        startMarker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(startIcon));
        endMarker = map.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).icon(endIcon));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            startMarker.remove();
            endMarker.remove();
            line = null;
        }
    }
}
