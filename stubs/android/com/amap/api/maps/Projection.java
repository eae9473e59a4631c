// Stand-in for AMap 3D map SDK's Projection (com.amap.api.maps): turns points into pixels of the map view and back,
// Web-Mercator style (256 pixels for the whole world at zoom 0), with the camera target at the view's centre.
// The camera's bearing and tilt are not applied.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = 256 * Math.pow(2, camera.zoom);
        double x = (x(point.longitude) - x(camera.target.longitude)) * scale;
        double y = (y(point.latitude) - y(camera.target.latitude)) * scale;
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + x), (int) Math.round(map.view.getHeight() / 2.0 + y));
    }

    public LatLng fromScreenLocation(Point pixel) {
        CameraPosition camera = map.getCameraPosition();
        double scale = 256 * Math.pow(2, camera.zoom);
        double x = x(camera.target.longitude) + (pixel.x - map.view.getWidth() / 2.0) / scale;
        double y = y(camera.target.latitude) + (pixel.y - map.view.getHeight() / 2.0) / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360 - 180);
    }

    /** 0..1 from west to east. */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 0..1 from north to south. */
    private static double y(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
