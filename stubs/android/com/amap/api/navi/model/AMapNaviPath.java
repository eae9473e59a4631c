// Stand-in for AMap navigation SDK's AMapNaviPath (com.amap.api.navi.model): a calculated drive route: straight legs
// from the start through the waypoints to the end, with its length (metres) and time (seconds).
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<AMapNaviStep> steps;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(List<AMapNaviStep> steps, int allLength, int allTime) {
        this.steps = steps;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public NaviLatLng getStartPoint() {
        return steps.get(0).getCoords().get(0);
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }
}
