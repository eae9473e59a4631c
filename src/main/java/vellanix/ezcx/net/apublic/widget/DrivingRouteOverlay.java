/*
 * Draws one drive path on an AMap: addToMap joins start, every point of each step's polyline in
 * order, and end into one line, then adds markers for start, end, each step's first point when
 * node icons are on, and the through points when that flag is on. The line and all markers are
 * remembered so removeFromMap takes them off together. Flags and texture are read only inside
 * addToMap, so set them before it.
 */
package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.R;

/**
 * Draws a drive route on the map: the line of the path's steps from start to end, a marker at
 * each end (and at each step when node icons are on), and moves the camera over it.
 */
public class DrivingRouteOverlay {
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng start;
    private final LatLng end;
    /**
     * May be null, in which case no through-point markers are added.
     */
    private final List<LatLonPoint> throughPoints;
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;
    private boolean nodeIconVisible = true;
    private boolean throughPointIconVisible = true;
    /**
     * With the default true the texture is ignored; it is used only after setIsColorfulline(false)
     * together with a non-zero resource id.
     */
    private boolean colorfulLine = true;
    private int texture;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.start = toLatLng(start);
        this.end = toLatLng(end);
        this.throughPoints = throughPoints;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /** A marker at each point the route passes through. */
    public void setThroughPointIconVisibility(boolean visible) {
        throughPointIconVisible = visible;
    }

    /** A coloured line instead of the texture. */
    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    public void setPolylineTexture(int resId) {
        texture = resId;
    }

    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> line = step.getPolyline();
            // Step markers go at the first point of each non-empty step, marking where that step
            // begins.
            if (nodeIconVisible && !line.isEmpty()) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(line.get(0)))));
            }
            for (LatLonPoint point : line) {
                points.add(toLatLng(point));
            }
        }
        points.add(end);
        PolylineOptions options = new PolylineOptions().addAll(points).width(18);
        // The solid colour is used whenever colourful lines are on or no texture id was set, so a
        // zero texture always falls back to colour.
        if (colorfulLine || texture == 0) {
            options.color(Color.rgb(0x3F, 0x8C, 0xFF));
        } else {
            options.setCustomTexture(BitmapDescriptorFactory.fromResource(texture));
        }
        polyline = aMap.addPolyline(options);
        markers.add(aMap.addMarker(new MarkerOptions().position(start)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_staring_point))));
        markers.add(aMap.addMarker(new MarkerOptions().position(end)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_address))));
        if (throughPointIconVisible && throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(point))));
            }
        }
    }

    /**
     * A second call finds nothing left to remove, as the line is nulled and the list cleared.
     */
    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** Centres the camera between start and end, zoomed so that both are in view. */
    public void zoomToSpan() {
        // Example: start 30.0,120.0 and end 30.2,120.4 give a span of 0.4 from longitude, so the
        // zoom is log2(360/0.6), about 9.2, capped at the map's maximum.
        double span = Math.max(Math.abs(start.latitude - end.latitude), Math.abs(start.longitude - end.longitude));
        // The 1.5 factor leaves a margin around both points, and the 1e-6 floor keeps equal points
        // from dividing by zero, giving the maximum zoom instead.
        float zoom = (float) Math.min(aMap.getMaxZoomLevel(), Math.log(360 / Math.max(span * 1.5, 1e-6)) / Math.log(2));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2), zoom));
    }

    /**
     * Converts the search-service point type to the map's point type, keeping latitude and
     * longitude.
     */
    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
