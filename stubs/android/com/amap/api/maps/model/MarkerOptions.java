// Stand-in for AMap 3D map SDK's MarkerOptions (com.amap.api.maps.model): how AMap.addMarker makes a Marker.
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    boolean visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /** Where the icon's point lies within it (0..1); the placeholder map draws no icon. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
