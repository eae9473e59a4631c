package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * AMap location for the screens: one client with its options. Set the listener and the options,
 * then start; an interval of 0 is a single fix, any other a fix every interval milliseconds until
 * stopLocation.
 */
public class GDLocationUtil {

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

    public GDLocationUtil(Context context) {
        mLocationClient = new AMapLocationClient(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mLocationClient.setLocationListener(listener);
    }

    /**
     * needAddress and mockEnable are AMap's address lookup and mock-position switches; the
     * location here always carries the address and comes from the device setting.
     */
    public void setLocationOptions(int interval, boolean needAddress, boolean mockEnable) {
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(interval == 0);
        mLocationOption.setInterval(interval);
        mLocationClient.setLocationOption(mLocationOption);
    }

    public void startLocation() {
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        mLocationClient.stopLocation();
    }

    public void destroy() {
        mLocationClient.onDestroy();
    }
}
