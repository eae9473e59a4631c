/*
 * Supports a passenger publishing a trip. It starts a GD location client and reverse-geocodes
 * picked map points, saving the resolved city. It also fetches a fare quote, offers passenger
 * counts, builds the remark tag list and sends the trip. initLocationClient and initGeocoderSearch
 * must run before location updates or queryLocationAsyn, which uses mGeocoderSearch directly. The
 * usual order is getStrokePrice with the filled-in bean and then publishStroke with the same bean.
 * Each request reads uid and token from SPUtils, and its subscription is held in the inherited
 * compositeSubscription.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeActivity;
import cn.seldenor.yueyun.ridesharing.widget.StrokeRemarkWindow;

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
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class PublishStrokePresenter extends BasePresenter<PublishStrokeActivity> {

    /**
     * Created by initLocationClient. It is null until then, and detach checks for that before
     * destroying it.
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
        // Searches within 200 metres of the point in AMap coordinates. The answer arrives
        // asynchronously in listener.onRegeocodeSearched.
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
            // 1000 is the AMap success code, and at least one POI is also required. The first POI
            // gives the coordinates and title, and the address gives city, city code and district.
            // Any other case shows a failure toast.
            if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getPois() != null
                    && !result.getRegeocodeAddress().getPois().isEmpty()) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                PoiItem poiItem = regeocodeAddress.getPois().get(0);
                // Stores the resolved city under "city" before notifying the view, so later reads
                // of that key see the most recent reverse-geocoded city.
                SPUtils.put(mView.getApplicationContext(),"city",regeocodeAddress.getCity());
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
        // Here the location client is destroyed before the base detach runs, which is the opposite
        // order to the driver presenter.
        if (mGDLocationUtil != null)
            mGDLocationUtil.destroy();
        super.detach();
    }

    /**
     * Builds four labels, "1人" through "4人", for choosing the number of passengers.
     */
    public ArrayList<String> getSeatData() {
        ArrayList<String> seatBeanList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            seatBeanList.add((i + 1) + "人");
        }
        return seatBeanList;
    }

    /**
     * Shows a calculating-price message and asks for the fare using the seat count plus both ends'
     * coordinates and city codes. The argument order is: seats, origin code, origin lon, origin
     * lat, destination lon, destination lat, destination code. A 200 reply passes the data to
     * onGetStrokePriceSuccess; other statuses are ignored.
     */
    public void getStrokePrice(PublishStrokeInfoBean infoBean) {
        mView.showLoading(mView.getString(R.string.calculating_price));
        compositeSubscription.add(RideModel.getInstance()
                .getStrokePrice((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), infoBean.getSeatNum(), infoBean.getOriginCityCode(), infoBean.getOriginLon(), infoBean.getOriginLat()
                , infoBean.getDestinationLon(), infoBean.getDestinationLat(), infoBean.getDestinationCityCode())
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<GetStrokePriceBean>() {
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
                    public void onNext(GetStrokePriceBean strokePriceBean) {
                        if (strokePriceBean.getStatus() == 200) {
                            mView.onGetStrokePriceSuccess(strokePriceBean.getData());
                        }
                    }
                }));
    }

    public void publishStroke(PublishStrokeInfoBean publishStrokeInfoBean) {
        // Sets 1 when the origin and destination city codes differ and 0 when they match, for
        // example "010" and "010" give 0. The bean is changed in place before it is sent, and the
        // origin city code must be non-null.
        int isTransregional = publishStrokeInfoBean.getOriginCityCode().equals(publishStrokeInfoBean.getDestinationCityCode())?0:1;
        publishStrokeInfoBean.setIsTransregional(isTransregional);

        LUtil.e(publishStrokeInfoBean.toString());


        compositeSubscription.add(RideModel.getInstance()
                .publishStroke((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), publishStrokeInfoBean)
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
                        // Only a 200 reply reaches the view, as the new stroke id. Other statuses
                        // get no message, although onSucceed still follows on completion.
                        if (publishStrokeBean.getStatus() == 200) {
                            mView.onPublishStrokeSuccess(publishStrokeBean.getData().getStroke_id());
                        }
                    }
                }));
    }

    /**
     * Builds remark tags from the stroke_remark_require array. Each entry is selected when it
     * equals one of the comma-separated items in str. The second-to-last entry is the exception:
     * it is selected only when isTransregional is 1. For example, with entries A, B, C, D and str
     * "A,D", A and D are selected, B is not, and C depends only on isTransregional.
     */
    public List<StrokeRemarkWindow.TagBean> getTagList(String str,int isTransregional) {
        String[] split = str.split(",");
        List<StrokeRemarkWindow.TagBean> tagBeans = new ArrayList<>();
        List<String> list = Arrays.asList(mView.getResources().getStringArray(R.array.stroke_remark_require));
        int size = list.size();
        for (int h = 0; h < size; ++h) {
            if(h==size-2){
                tagBeans.add(new StrokeRemarkWindow.TagBean(list.get(h), isTransregional==1));
            }else {
                boolean boo = false;
                String s = list.get(h);

                for (int j = 0; j < split.length; ++j) {
                    // The scan keeps going after a match; this is harmless because boo only ever
                    // changes from false to true.
                    if (s.equals(split[j])) boo = true;
                }
                tagBeans.add(new StrokeRemarkWindow.TagBean(s, boo));
            }
        }
        return tagBeans;
    }

    /**
     * Receives fixes from the GD location client. Error code 0 forwards the position and POI name
     * to the view; any other code is only logged with its error info.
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
