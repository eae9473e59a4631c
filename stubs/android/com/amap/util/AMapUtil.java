// Stand-in for com.amap.util.AMapUtil, a helper of AMap's demo code that no AMap jar holds: converts search points to map points.
package com.amap.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
