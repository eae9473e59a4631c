/*
 * Records the device's position for one stroke while the service runs. Each location fix from
 * GDLocationUtil is turned into a JSON record and appended to a Redis list named after the stroke
 * id. Fixes arrive through LocationListener, which hands each record to a LocationTask thread; the
 * tasks share one lazily opened Jedis connection and take turns on the service's monitor.
 * onDestroy stops location updates, sets mDestroyed so tasks still waiting push nothing, and
 * closes the connection on a background thread.
 */
package cn.seldenor.yueyun.ridesharing.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;

import redis.clients.jedis.Jedis;

public class LocationService extends Service {

    private GDLocationUtil mGDLocationUtil;
    /**
     * Opened by the first LocationTask and closed by requestRedis; both read and write it only
     * while holding the service's monitor.
     */
    private Jedis jedis;
    private LocationTask task;
    /**
     * Taken from the stroke_id extra on each start and used in the Redis list key.
     */
    private String mStrokeId;
    /**
     * Volatile so a task thread sees the flag set in onDestroy.
     */
    private volatile boolean mDestroyed;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A null intent carries no stroke id, so the service stops itself instead of tracking.
        if (intent == null) {
            stopSelf();
            return;
        }
        mStrokeId = intent.getStringExtra("stroke_id");
        mGDLocationUtil = new GDLocationUtil(getApplicationContext());
        mGDLocationUtil.setLocationListener(new LocationListener());
        mGDLocationUtil.setLocationOptions(3000, true, false);
        mGDLocationUtil.startLocation();
        Log.e("jedis", "LocationService启动了");
    }

    private void requestRedis() {
        // Closing the Redis socket is network work, which Android does not allow on the main
        // thread where onDestroy runs.
        new Thread() {
            @Override
            public void run() {
                // Once jedis is null, the next LocationTask opens a new connection.
                synchronized (LocationService.this) {
                    if (jedis != null) {
                        jedis.close();
                        jedis = null;
                    }
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGDLocationUtil != null) {
            Log.e("jedis", "LocationService关闭了");
            mGDLocationUtil.stopLocation();
        }
        // Tasks already waiting for the monitor check this flag and return without pushing.
        mDestroyed = true;
        requestRedis();
        task = null;
    }

    /**
     * Reused for every fix and cleared first, so each JSON record holds only the current fix's
     * five fields.
     */
    Map<String, Object> map = new ArrayMap<>();

    private class LocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            synchronized (LocationService.class) {
                if (map.size() > 0) {
                    map.clear();
                }
                map.put("address", aMapLocation.getAddress());
                map.put("cityCode", aMapLocation.getCityCode());
                map.put("lat", aMapLocation.getLatitude());
                map.put("lon", aMapLocation.getLongitude());
                // Stored in whole seconds, e.g. 12,345,678 ms becomes 12,345.
                map.put("timestamp", (System.currentTimeMillis() / 1000));
                String json = new Gson().toJson(map);
                Log.e("jedis", "位置信息---" + json);

                // a thread can only be started once
                if (task == null || task.getState() != Thread.State.NEW) {
                    task = new LocationTask();
                }
                task.setLocation(json);
                task.start();
            }
        }
    }

    class LocationTask extends Thread {

        private String json;

        private void setLocation(String json) {
            this.json = json;
        }

        @Override
        public void run() {
            // Holding the service's monitor lets only one task use the connection at a time and
            // keeps it apart from requestRedis.
            synchronized (LocationService.this) {
                if (mDestroyed) {
                    return;
                }
                try {
                    if (jedis == null) {
                        Log.e("jedis", "创建了");
                        // Opened, authenticated and switched to database 3 once, then reused by
                        // later tasks.
                        jedis = new Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port));
                        jedis.auth("REDIS_PASSWORD");
                        jedis.select(3);
                    }
                    if (jedis != null) {
                        // Each fix is appended to the tail, so the list grows in push order.
                        jedis.rpush(NetConfig.redis_perfix + "stroke_location_" + mStrokeId, json);
                        // The 24-hour expiry (86,400 s) is reset on every push, so the list lasts
                        // a day past the last fix.
                        jedis.expire(NetConfig.redis_perfix + "stroke_location_" + mStrokeId, 60 * 60 * 24);
                        Log.e("jedis", "上传位置信息---" + json);
                    }
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        Log.e("jedisException", e.getMessage());
                    }
                    // Dropping the connection after any error makes the next fix open a fresh one.
                    requestRedis();
                }
            }
        }
    }


}
