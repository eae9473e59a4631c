// Stand-in for AMap search SDK's NearbySearch (com.amap.api.services.nearby): asks the nearby web service
// stand-in (stubs/server) for the users around a point, off the main thread, and answers every listener on it.
// Its root URL is the system property amap.service.url (default AMap's host):
// GET <amap.service.url>nearby/around?center=<lon>,<lat>&radius=<m>&limit=<n>
//   -> {"datas":[{"userid":"<id>","location":"<lon>,<lat>","distance":<m>,"updatetime":<sec>}]}
package com.amap.api.services.nearby;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NearbySearch {
    /** The most users one search answers with. */
    private static final int LIMIT = 30;

    private static NearbySearch instance;

    private final List<NearbyListener> listeners = new ArrayList<>();

    private NearbySearch() {
    }

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) {
            instance = new NearbySearch();
        }
        return instance;
    }

    /** Drops the instance and its listeners; getInstance makes a new one. */
    public static synchronized void destroy() {
        if (instance != null) {
            synchronized (instance) {
                instance.listeners.clear();
            }
        }
        instance = null;
    }

    /** A listener added twice is called once. */
    public synchronized void addNearbyListener(NearbyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void searchNearbyInfoAsyn(final NearbyQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NearbySearchResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = search(query);
                } catch (Exception e) {
                    // The SDK reports distinct error codes. Here every failure gives a null result
                    // with Places.CODE_IO_ERROR: a missing center point, a non-200 answer or an
                    // unreadable body.
                    code = Places.CODE_IO_ERROR;
                }
                final NearbySearchResult answer = result;
                final int answerCode = code;
                Places.post(new Runnable() {
                    @Override
                    public void run() {
                        List<NearbyListener> now;
                        synchronized (NearbySearch.this) {
                            now = new ArrayList<>(listeners);
                        }
                        for (NearbyListener l : now) {
                            l.onNearbyInfoSearched(answer, answerCode);
                        }
                    }
                });
            }
        }, "NearbySearch").start();
    }

    /** Users whose position is older than the query's time range (seconds) are left out. */
    private static NearbySearchResult search(NearbyQuery query) throws Exception {
        String root = System.getProperty("amap.service.url", "https://yuntuapi.amap.com/");
        LatLonPoint c = query.getCenterPoint();
        URL url = new URL(root + "nearby/around?center=" + c.getLongitude() + "," + c.getLatitude()
                + "&radius=" + query.getRadius() + "&limit=" + LIMIT);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("nearby/around answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONArray datas = new JSONObject(body.toString("UTF-8")).getJSONArray("datas");
            long oldest = System.currentTimeMillis() / 1000 - query.getTimeRange();
            List<NearbyInfo> infos = new ArrayList<>();
            for (int i = 0; i < datas.length(); i++) {
                JSONObject d = datas.getJSONObject(i);
                if (query.getTimeRange() > 0 && d.getLong("updatetime") < oldest) {
                    continue;
                }
                String[] lonLat = d.getString("location").split(",");
                infos.add(new NearbyInfo(d.getString("userid"),
                        new LatLonPoint(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0]))));
            }
            return new NearbySearchResult(infos);
        } finally {
            connection.disconnect();
        }
    }

    public static class NearbyQuery {
        private LatLonPoint centerPoint;
        private int coordType;
        private int radius = 1000;
        private int timeRange = 1800;
        private NearbySearchFunctionType type = NearbySearchFunctionType.DISTANCE_SEARCH;

        public LatLonPoint getCenterPoint() {
            return centerPoint;
        }

        public void setCenterPoint(LatLonPoint centerPoint) {
            this.centerPoint = centerPoint;
        }

        public int getCoordType() {
            return coordType;
        }

        public void setCoordType(int coordType) {
            this.coordType = coordType;
        }

        /** Metres. */
        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        /** Seconds: how old a user's last position may be. */
        public int getTimeRange() {
            return timeRange;
        }

        public void setTimeRange(int timeRange) {
            this.timeRange = timeRange;
        }

        public NearbySearchFunctionType getType() {
            return type;
        }

        /** The stand-in service measures straight distance for either type. */
        public void setType(NearbySearchFunctionType type) {
            this.type = type;
        }
    }

    /**
     * This stub has no upload or clear requests, so only onNearbyInfoSearched is ever called.
     * onUserInfoCleared and onNearbyInfoUploaded never fire here, unlike in the SDK.
     */
    public interface NearbyListener {
        void onUserInfoCleared(int code);

        void onNearbyInfoSearched(NearbySearchResult result, int code);

        void onNearbyInfoUploaded(int code);
    }
}
