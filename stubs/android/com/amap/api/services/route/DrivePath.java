// Stand-in for AMap search SDK's DrivePath (com.amap.api.services.route): one drive route, its length and time.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final float distance;
    private final long duration;
    private final List<DriveStep> steps;

    DrivePath(float distance, long duration, List<DriveStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    /** One step per straight leg (start, each waypoint, end). */
    public List<DriveStep> getSteps() {
        return steps;
    }
}
