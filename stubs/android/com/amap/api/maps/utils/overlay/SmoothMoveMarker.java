// Stand-in for AMap 3D map SDK's SmoothMoveMarker (com.amap.api.maps.utils.overlay): a marker that moves along its
// points at an even speed over the total duration, turning to face its way, in steps on the main thread.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private static final long STEP = 100;

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor descriptor;
    private Marker marker;
    private List<LatLng> points = new ArrayList<>();
    private long totalMillis = 5000;
    private long startTime;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            float t = Math.min(1, (SystemClock.uptimeMillis() - startTime) / (float) Math.max(totalMillis, 1));
            moveTo(t);
            if (t < 1) {
                handler.postDelayed(this, STEP);
            }
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    /** Stops any move and puts the marker at the first point. */
    public void setPoints(List<LatLng> points) {
        handler.removeCallbacks(step);
        this.points = new ArrayList<>(points);
        if (!this.points.isEmpty()) {
            getMarker().setPosition(this.points.get(0));
            moveTo(0);
        }
    }

    /** Seconds. */
    public void setTotalDuration(int seconds) {
        totalMillis = seconds * 1000L;
    }

    public void startSmoothMove() {
        handler.removeCallbacks(step);
        if (points.size() > 1) {
            startTime = SystemClock.uptimeMillis();
            handler.post(step);
        }
    }

    /** The moving marker, made on the map at the first call. */
    public Marker getMarker() {
        if (marker == null) {
            LatLng start = points.isEmpty() ? map.getCameraPosition().target : points.get(0);
            marker = map.addMarker(new MarkerOptions().position(start).icon(descriptor));
        }
        return marker;
    }

    /** Stops and takes the marker off the map. */
    public void removeMarker() {
        handler.removeCallbacks(step);
        if (marker != null) {
            marker.remove();
        }
    }

    /** Puts the marker at fraction t of the way, measured along the line. */
    private void moveTo(float t) {
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += length(i);
        }
        double left = total * t;
        for (int i = 1; i < points.size(); i++) {
            double leg = length(i);
            LatLng a = points.get(i - 1), b = points.get(i);
            if (left <= leg || i == points.size() - 1) {
                double f = leg == 0 ? 1 : Math.min(1, left / leg);
                marker.setPosition(new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f));
                if (leg > 0) {
                    // heading clockwise from north, as a counter-clockwise marker rotation
                    double heading = Math.toDegrees(Math.atan2((b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude)), b.latitude - a.latitude));
                    marker.setRotateAngle((float) ((360 - heading) % 360));
                }
                return;
            }
            left -= leg;
        }
    }

    private double length(int i) {
        LatLng a = points.get(i - 1), b = points.get(i);
        return Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
