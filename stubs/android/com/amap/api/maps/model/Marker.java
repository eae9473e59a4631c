// Stand-in for AMap 3D map SDK's Marker (com.amap.api.maps.model): a point on the map with its icon, title,
// visibility, alpha, rotation, info window and animation. A marker placed by pixels stays at that pixel of the
// map view while the camera moves (its position is the point under it); setPosition on it moves that pixel.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap map;
    private LatLng position;
    private Point pixel;
    private BitmapDescriptor icon;
    private String title;
    private boolean visible;
    private float alpha = 1;
    private float rotateAngle;
    private boolean infoWindowShown;
    private boolean removed;
    private Animation animation;

    /** Stand-in glue (not AMap API): made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.visible = options.visible;
    }

    public LatLng getPosition() {
        return pixel != null ? map.getProjection().fromScreenLocation(pixel) : position;
    }

    public void setPosition(LatLng position) {
        if (pixel != null) {
            pixel = map.getProjection().toScreenLocation(position);
        } else {
            this.position = position;
        }
        if (infoWindowShown) {
            map.showInfoWindow(this);
        }
    }

    /** Fixes the marker to this pixel of the map view. */
    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
        if (infoWindowShown) {
            map.showInfoWindow(this);
        }
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** Degrees counter-clockwise. */
    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    /** Shows the view the map's InfoWindowAdapter gives for this marker (one info window at a time). */
    public void showInfoWindow() {
        if (!removed) {
            infoWindowShown = map.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        if (infoWindowShown) {
            infoWindowShown = false;
            map.hideInfoWindow(this);
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs the animation set last, on the main thread over its duration. */
    public void startAnimation() {
        if (animation != null && !removed) {
            animation.start(this);
        }
    }

    public void remove() {
        hideInfoWindow();
        removed = true;
        map.removeOverlay(this);
    }

    @Override
    public String toString() {
        return "Marker[" + title + " at " + getPosition() + (visible ? "" : " hidden") + " alpha " + alpha
                + " rotated " + rotateAngle + " icon " + icon + (infoWindowShown ? " info window shown" : "") + "]";
    }
}
