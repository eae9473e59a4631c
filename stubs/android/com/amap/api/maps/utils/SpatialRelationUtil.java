// Stand-in for AMap 3D map SDK's SpatialRelationUtil (com.amap.api.maps.utils): where a point lies nearest to a line.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /**
     * The point of the line nearest to point, with the index of the line point that starts its segment (degrees
     * taken as plane coordinates, as over the short distances the app measures). A one-point line gives (0, it).
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> line, LatLng point) {
        Pair<Integer, LatLng> best = Pair.create(0, line.get(0));
        double bestDistance = squared(line.get(0), point);
        for (int i = 0; i + 1 < line.size(); i++) {
            LatLng a = line.get(i), b = line.get(i + 1);
            double dx = b.longitude - a.longitude, dy = b.latitude - a.latitude;
            double length = dx * dx + dy * dy;
            double t = length == 0 ? 0 : ((point.longitude - a.longitude) * dx + (point.latitude - a.latitude) * dy) / length;
            t = Math.max(0, Math.min(1, t));
            LatLng foot = new LatLng(a.latitude + dy * t, a.longitude + dx * t);
            double d = squared(foot, point);
            if (d < bestDistance) {
                bestDistance = d;
                best = Pair.create(i, foot);
            }
        }
        return best;
    }

    private static double squared(LatLng a, LatLng b) {
        double dx = a.longitude - b.longitude, dy = a.latitude - b.latitude;
        return dx * dx + dy * dy;
    }
}
