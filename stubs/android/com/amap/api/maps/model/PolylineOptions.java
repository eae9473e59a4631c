// Stand-in for AMap 3D map SDK's PolylineOptions (com.amap.api.maps.model): how AMap.addPolyline makes a Polyline.
// Points, width, colour and texture are not kept: the placeholder map draws no lines.
package com.amap.api.maps.model;

public final class PolylineOptions {
    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        return this;
    }
}
