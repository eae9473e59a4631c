// Stand-in for AMap navigation SDK's AMapNaviLocation (com.amap.api.navi.model): a position during navigation.
// The navigation stand-in follows no device, so it reports none.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final boolean matchNaviPath;

    public AMapNaviLocation(NaviLatLng coord, boolean matchNaviPath) {
        this.coord = coord;
        this.matchNaviPath = matchNaviPath;
    }

    public boolean isMatchNaviPath() {
        return matchNaviPath;
    }

    public NaviLatLng getCoord() {
        return coord;
    }
}
