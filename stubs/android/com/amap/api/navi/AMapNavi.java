// Stand-in for AMap navigation SDK's AMapNavi (com.amap.api.navi): calculates a drive route as straight legs from
// the start through the waypoints to the end, driven at the route search stand-in's fixed speed, and reports it to
// its listeners on the main thread. Guidance itself (following the device, voice, lanes) is the device's and the
// renderer's work: startNavi only reports the start and what is left of the whole path.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.Places;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private boolean navigating;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** False (and nothing reported) without a start and an end; else the route is reported soon. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        List<AMapNaviStep> steps = new ArrayList<>();
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1), b = points.get(i);
            length += Places.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
            steps.add(new AMapNaviStep(Arrays.asList(a, b)));
        }
        final AMapNaviPath path = new AMapNaviPath(steps, (int) Math.round(length), Math.round((float) length / RouteSearch.DRIVE_SPEED));
        Places.post(new Runnable() {
            @Override
            public void run() {
                naviPath = path;
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onCalculateRouteSuccess(new int[]{0});
                }
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /** type: 1 GPS, 2 emulator. False without a calculated route. */
    public boolean startNavi(final int type) {
        if (naviPath == null) {
            return false;
        }
        navigating = true;
        final NaviInfo left = new NaviInfo(naviPath.getAllLength(), naviPath.getAllTime());
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (!navigating) {
                    return;
                }
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onStartNavi(type);
                    l.onNaviInfoUpdate(left);
                }
            }
        });
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    /** The stand-in uses no GPS of its own. */
    public void stopGPS() {
    }

    /** Drops the listeners and the path; getInstance makes a new navigator. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        naviPath = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
