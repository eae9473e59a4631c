/*
 * On create, starts AMap location through GDLocationUtil; on destroy, stops it and releases it.
 * Each successful fix overwrites the stored latitude, longitude, city and city code, so readers of
 * the settings always see the last good fix. onBind returns null, so the service cannot be bound.
 */
package cn.seldenor.qunar.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * Follows the device's position while the home screen runs and keeps the latest in the settings:
 * lat and lon as text, the city and its code.
 */
public class GDLocationService extends Service implements AMapLocationListener {

    private GDLocationUtil mGDLocationUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        mGDLocationUtil = new GDLocationUtil(getApplicationContext());
        mGDLocationUtil.setLocationListener(this);
        mGDLocationUtil.setLocationOptions(3000, true, false);
        mGDLocationUtil.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A non-zero error code marks a failed fix, so the values stored earlier are left as they
        // were.
        if (location.getErrorCode() != 0) {
            return;
        }
        // Coordinates are stored as text, so readers must parse them back.
        SPUtils.put(this, Constant.SP_LAT, String.valueOf(location.getLatitude()));
        SPUtils.put(this, Constant.SP_LON, String.valueOf(location.getLongitude()));
        SPUtils.put(this, Constant.SP_CITY, location.getCity());
        SPUtils.put(this, Constant.SP_CITY_CODE, location.getCityCode());
    }

    @Override
    public void onDestroy() {
        // Location is stopped before the helper is destroyed.
        mGDLocationUtil.stopLocation();
        mGDLocationUtil.destroy();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
