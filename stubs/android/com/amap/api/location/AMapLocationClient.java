// Stand-in for AMap location SDK's AMapLocationClient (com.amap.api.location): the device's position is the
// system property amap.location, read at each fix:
//   "lat,lon[,city,citycode,district,address,poiName]" (default "22.543099,114.057868", central Shenzhen).
// Fields left out or empty come from the nearest place of the stand-in's place list
// (stubs/resources/amap-places.txt). An empty or unparsable
// value is a device without a fix: error code 12. Fixes reach the listener on the main thread, once per
// startLocation, or every option interval until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    private static final String DEFAULT_LOCATION = "22.543099,114.057868";
    private static final int CODE_NO_FIX = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(option.getInterval(), 1000));
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Reports a fix soon; starting again while started restarts the schedule. */
    public void startLocation() {
        handler.removeCallbacks(fix);
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        String[] f = System.getProperty("amap.location", DEFAULT_LOCATION).split(",", -1);
        double lat, lon;
        try {
            lat = Double.parseDouble(f[0].trim());
            lon = Double.parseDouble(f[1].trim());
        } catch (RuntimeException e) {
            location.setErrorCode(CODE_NO_FIX);
            location.setErrorInfo("no position: amap.location is \"" + System.getProperty("amap.location") + "\"");
            return location;
        }
        location.setLatitude(lat);
        location.setLongitude(lon);
        Places.Place near = Places.nearest(lat, lon);
        location.setCity(field(f, 2, near.city.name));
        location.setCityCode(field(f, 3, near.city.cityCode));
        location.setDistrict(field(f, 4, near.district));
        location.setAddress(field(f, 5, near.city.province + near.city.name + near.district + near.address));
        location.setPoiName(field(f, 6, near.title));
        return location;
    }

    private static String field(String[] f, int i, String otherwise) {
        return i < f.length && !f[i].trim().isEmpty() ? f[i].trim() : otherwise;
    }
}
