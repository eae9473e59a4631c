// Stand-in for AMap trace SDK's LBSTraceClient (com.amap.api.trace): "corrects" a recorded trace. Fitting points to
// roads needs AMap's road data, so the stand-in hands back the recorded points themselves, with the length of the
// line through them; it answers on the main thread.
package com.amap.api.trace;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    private static LBSTraceClient instance;

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null) {
            instance = new LBSTraceClient();
        }
        return instance;
    }

    /** coordinateType: AMap's (1) or GPS; the stand-in takes the points as they are. An empty trace fails. */
    public void queryProcessedTrace(final int lineID, List<TraceLocation> trace, int coordinateType, final TraceListener listener) {
        final List<LatLng> points = new ArrayList<>();
        double distance = 0;
        for (TraceLocation t : trace) {
            LatLng p = new LatLng(t.getLatitude(), t.getLongitude());
            if (!points.isEmpty()) {
                LatLng last = points.get(points.size() - 1);
                distance += Places.distance(last.latitude, last.longitude, p.latitude, p.longitude);
            }
            points.add(p);
        }
        final int metres = (int) Math.round(distance);
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (points.isEmpty()) {
                    listener.onRequestFailed(lineID, "empty trace");
                } else {
                    listener.onTraceProcessing(lineID, 0, points);
                    listener.onFinished(lineID, points, metres, 0);
                }
            }
        });
    }
}
