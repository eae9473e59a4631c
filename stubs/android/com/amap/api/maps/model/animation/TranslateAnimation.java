// Stand-in for AMap 3D map SDK's TranslateAnimation (com.amap.api.maps.model.animation): moves a marker from where
// it is towards the target point (an interpolator that comes back to 0 makes it jump and return).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class TranslateAnimation extends Animation {
    private final LatLng target;
    private LatLng from;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    void begin(Marker marker) {
        from = marker.getPosition();
    }

    @Override
    void apply(Marker marker, float fraction) {
        marker.setPosition(new LatLng(from.latitude + (target.latitude - from.latitude) * fraction,
                from.longitude + (target.longitude - from.longitude) * fraction));
    }
}
