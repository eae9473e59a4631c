// Stand-in for AMap 3D map SDK's Polyline (com.amap.api.maps.model): a line on the map (the placeholder map draws none).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Polyline {
    private final AMap map;

    /** Stand-in glue (not AMap API): made by AMap.addPolyline. */
    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
