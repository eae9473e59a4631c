/*
 * Supports a driver publishing a trip. It starts a GD location client that reports the current
 * position to the activity and reverse-geocodes picked map points into city, city code, district
 * and place name. It also offers seat choices and sends the finished trip to the server.
 * initLocationClient and initGeocoderSearch must run first, because queryLocationAsyn uses
 * mGeocoderSearch directly and detach only destroys a location client that exists. Both location
 * paths report back with the same six values: latitude, longitude, city, city code, district and a
 * name.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeDriverActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class PublishStrokeDriverPresenter extends BasePresenter<PublishStrokeDriverActivity> {

    /**
     * Created by initLocationClient. It stays null until then, which is why detach checks it
     * before destroying it.
     */
    private GDLocationUtil mGDLocationUtil;
    /**
     * Set by initGeocoderSearch. queryLocationAsyn needs it to be non-null.
     */
    private GeocodeSearch mGeocoderSearch;

    public void initLocationClient() {
        // 初始化定位
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        //设置定位监听
        mGDLocationUtil.setLocationListener(new PublishStrokeLocationListener());
        mGDLocationUtil.setLocationOptions(0, true, false);
        //开始定位
        mGDLocationUtil.startLocation();
    }

    /**
     * 设置逆地址解析监听
     */
    public void initGeocoderSearch() {
        mGeocoderSearch = new GeocodeSearch(mView.getApplicationContext());
        mGeocoderSearch.setOnGeocodeSearchListener(listener);
    }

    /**
     * 根据LatLng查询对应位置
     */
    public void queryLocationAsyn(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within 200 metres of the point in the AMap coordinate system. The result
        // arrives later in listener.onRegeocodeSearched rather than being returned here.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        mGeocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 逆地址解析监听，根据经纬度解析对应的具体位置
     */
    GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // The callback can arrive after the view has gone, so returning here avoids using a
            // null mView.
            if (mView == null) {
                return;
            }
            // 1000 is the AMap success code. Success also needs at least one POI: the first POI
            // supplies the coordinates and title, while the address supplies city, city code and
            // district. Every other case shows a failure toast.
            if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getPois() != null
                    && !result.getRegeocodeAddress().getPois().isEmpty()) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                PoiItem poiItem = regeocodeAddress.getPois().get(0);
                mView.onQueryLocationAsynSuccess(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude(),
                        regeocodeAddress.getCity(),
                        regeocodeAddress.getCityCode(),
                        regeocodeAddress.getDistrict(),
                        poiItem.getTitle());

            } else {
                ToastSingleUtil.showShort(mView.getApplicationContext(), "获取位置失败");
            }
        }
    };

    @Override
    public void detach() {
        // The base detach runs first. The location client is then destroyed, but only if
        // initLocationClient created it.
        super.detach();
        if (mGDLocationUtil != null)
            mGDLocationUtil.destroy();
    }

    /**
     * Builds six labels, "1座" through "6座", for the seat picker. Index i gives the label i+1.
     */
    public ArrayList<String> getSeatData() {
        ArrayList<String> seatBeanList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            seatBeanList.add((i + 1) + "座");
        }
        return seatBeanList;
    }

    public void publishStroke(PublishStrokeInfoBean publishStrokeInfoBean) {
        // Marks the trip as cross-region (1) when the origin and destination city codes differ and
        // as local (0) when they are equal. For example, codes "010" and "021" give 1. The bean is
        // changed in place before it is sent, and the origin city code must be non-null because
        // equals is called on it.
        int isTransregional = publishStrokeInfoBean.getOriginCityCode().equals(publishStrokeInfoBean.getDestinationCityCode())?0:1;
        publishStrokeInfoBean.setIsTransregional(isTransregional);

        LUtil.e(publishStrokeInfoBean.toString());


        // No loading state is shown for this request, but onSucceed or onError still follows it.
        compositeSubscription.add(RideModel.getInstance()
                .publishStrokeDriver((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), publishStrokeInfoBean)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<PublishStrokeBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PublishStrokeBean publishStrokeBean) {
                        // A status of 200 passes the new stroke id to the view, and 21 shows a
                        // toast saying the driver has no vehicle. Any other status is dropped.
                        if (publishStrokeBean.getStatus() == 200) {
                            mView.onPublishStrokeSuccess(publishStrokeBean.getData().getStroke_id());
                        }else if(publishStrokeBean.getStatus() == 21){
                            ToastSingleUtil.showShort(mView,"没有您驾驶的车辆");
                        }
                    }
                }));
    }

    /**
     * Receives fixes from the GD location client. Error code 0 forwards the position and POI name
     * to the view; any other code is only logged together with its error info.
     */
    private class PublishStrokeLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation && mView != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    // 定位成功回调信息，设置相关消息
                    mView.onLocationChangedSuccess(aMapLocation.getLatitude(),aMapLocation.getLongitude(),
                            aMapLocation.getCity(),
                            aMapLocation.getCityCode(),
                            aMapLocation.getDistrict(),
                            aMapLocation.getPoiName());

                    LUtil.e(aMapLocation.toString());
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    }
}
