/*
 * Drives the add-common-route screen. It gets the device position through a location client, turns
 * a map point into a nearby place through AMap reverse geocoding, and submits the finished route
 * to the server. Position and geocode results arrive on listener callbacks and go to the view as
 * latitude, longitude, city, city code, district and place name. initGeocoderSearch must run
 * before queryLocationAsyn, and detach releases the location client. Both map callbacks return
 * early once the view is gone.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class AddCommonRoutePresenter extends BasePresenter<AddCommonRouteAty> {
    /**
     * Created only in initLocationClient and null before that, which is why detach checks it.
     */
    private GDLocationUtil mGDLocationUtil;
    /**
     * Null until initGeocoderSearch runs. queryLocationAsyn dereferences it without a check.
     */
    private GeocodeSearch mGeocoderSearch;


    public void initLocationClient() {
        // Built from the application context rather than the activity, so the client does not hold
        // a reference to the screen.
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        mGDLocationUtil.setLocationListener(new PublishStrokeLocationListener());
        mGDLocationUtil.setLocationOptions(0, true, false);
        mGDLocationUtil.startLocation();
    }

    public void initGeocoderSearch() {
        mGeocoderSearch = new GeocodeSearch(mView.getApplicationContext());
        mGeocoderSearch.setOnGeocodeSearchListener(listener);
    }

    /**
     * 异步查询行政区名称
     *
     * @param latLng 地图中心点
     */
    public void queryLocationAsyn(LatLng latLng) {
        // The search library needs its own LatLonPoint type. The query uses a radius of 200 around
        // the point in AMap coordinates. The answer comes back later through onRegeocodeSearched,
        // not as a return value.
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        mGeocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 地址信息监听回调
     */
    GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // A reply can arrive after the screen has detached. Touching the view then would fail,
            // so the result is dropped.
            if (mView == null) {
                return;
            }

            // 1000 is the search library's success code. The null and empty checks together
            // guarantee that get(0) below has a POI to read.
            if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getPois() != null
                    && !result.getRegeocodeAddress().getPois().isEmpty()) {
                // Only the first POI is used. The view receives that POI's own coordinates, which
                // can differ from the queried map centre.
                PoiItem poiItem = result.getRegeocodeAddress().getPois().get(0);
                mView.onQueryLocationAsynSuccess(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), poiItem.getCityName(), poiItem.getCityCode(), poiItem.getAdName(), poiItem.getTitle());
            } else {
                // Every failure ends here with the same toast: a bad code, a missing address, or
                // zero POIs.
                ToastSingleUtil.showShort(mView.getApplicationContext(), "获取位置失败");
            }

        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };


    private class PublishStrokeLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation == null) {
                return;
            }
            if (mView == null) {
                return;
            }
            // An error code of 0 means a usable fix. Any other code is only logged, and the view
            // is not told, so it keeps its previous position.
            if (amapLocation.getErrorCode() == 0) {

                mView.onLocationChangedSuccess(amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation.getCity(), amapLocation.getCityCode(), amapLocation.getDistrict(), amapLocation.getPoiName());

                LUtil.e(amapLocation.toString());
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void detach() {
        // Guards against detach running before initLocationClient was ever called.
        if (mGDLocationUtil != null)
            mGDLocationUtil.destroy();
        super.detach();
    }

    /**
     * Reads uid and token from preferences, defaulting to 0 and an empty string, and forwards the
     * route fields in the same order as this method's parameters.
     */
    public void getAddRouteCommit(double start_lat, double start_lon, String start, double end_lat, double end_lon, String end, long start_time, String label, int is_driver) {
        compositeSubscription.add(
                RideModel.getInstance()
                        .addCommonroute((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                                start_lat,
                                start_lon,
                                start,
                                end_lat,
                                end_lon,
                                end,
                                start_time,
                                label,
                                is_driver
                        )
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
                            // In RxJava 1, onCompleted follows onNext on a normal reply, so
                            // onSucceed runs whatever the status is. For example, a reply with
                            // status 500 skips onGetAddrouteSuccess, but onSucceed still ends the
                            // request.
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An RxJava 1 observer receives either onError or onCompleted,
                                // never both, so on a network failure the view gets onError and
                                // not onSucceed.
                                mView.onError();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseBean strokeListBean) {
                                if (strokeListBean.getStatus() == 200) {
                                    mView.onGetAddrouteSuccess();
                                }
                            }
                        })
        );
    }
}
