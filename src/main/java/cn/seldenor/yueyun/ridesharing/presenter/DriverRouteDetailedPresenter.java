/*
 * Runs the driver's detailed-route screen. It collects location fixes, plans and starts navigation
 * from the latest fix to a target, and draws the planned route plus a corrected trace of the path
 * already driven. It also sends order actions to the backend. The init methods must run before
 * queryRoute. A location fix fills mLocationLat/mLocationLng, and queryRoute uses them as the
 * start point. The route result returns through OrderDetailAMapNaviListener, which draws the
 * overlay, seeds mTraceLatLngList and turns the camera. Each matched location then appends a
 * point, resubmits the whole list for correction, and addTrace redraws the result. destoryNavi and
 * detach release the navigation engine and the location client.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class DriverRouteDetailedPresenter extends BasePresenter<DriverRouteDatailedAty> {
    /**
     * Navigation engine obtained in initMapNavi; null before that and again after destoryNavi.
     */
    private AMapNavi mAMapNavi;
    private NaviLatLng mStartNaviLatlng;
    private NaviLatLng mEndNaviLatlng;
    /**
     * One-element start and end lists reused for calculateDriveRoute; queryRoute clears and
     * refills both on every call.
     */
    private List<NaviLatLng> mStartNaviList = new ArrayList<>();
    private List<NaviLatLng> mEndNaviList = new ArrayList<>();
    /**
     * Built on the first successful route calculation and reused afterwards, so only one planned
     * route is drawn at a time.
     */
    private RouteOverLay mRouteOverLay;
    private List<AMapNaviStep> mNaviSteps;
    private LBSTraceClient mTraceClient;
    private OrderTraceListener mTraceListener;
    /**
     * Current corrected-trace line; addTrace removes it before adding a replacement, so at most
     * one trace line is on the map.
     */
    private Polyline mTracePolyline;

    /**
     * Raw driven points shared by the navigation callbacks, which reset and append to it, and
     * graspTrace, which reads all of it; after each route success it starts with the route's start
     * point.
     */
    private List<LatLng> mTraceLatLngList = new ArrayList<>();

    protected TTSController mTtsManager;

    private GDLocationUtil mGDLocationUtil;
    /**
     * Latest fix with error code 0, written by PublishStrokeLocationListener and read by
     * queryRoute as the route start; both stay at their default 0.0 until such a fix arrives.
     */
    private double mLocationLat;
    private double mLocationLng;

    /**
     * Must run before queryRoute so the start coordinates are filled; each fix is delivered to
     * PublishStrokeLocationListener.
     */
    public void initLocationClient() {
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        mGDLocationUtil.setLocationListener(new PublishStrokeLocationListener());
        mGDLocationUtil.setLocationOptions(3000, false, false);
        mGDLocationUtil.startLocation();
    }

    @Override
    public void detach() {
        // The null check covers a presenter whose initLocationClient was never called; the
        // location client is destroyed before the base class detaches.
        if (mGDLocationUtil != null)
            mGDLocationUtil.destroy();
        super.detach();
    }

    private OrderDetailAMapNaviListener mNaviListener;

    /**
     * Registers the listener that receives route results and navigation location updates;
     * queryRoute uses mAMapNavi, so this must come first.
     */
    public void initMapNavi() {
        mAMapNavi = AMapNavi.getInstance(mView.getApplicationContext());
        mNaviListener = new OrderDetailAMapNaviListener();
        mAMapNavi.addAMapNaviListener(mNaviListener);
    }

    /**
     * Only prepares the client and listener; nothing is queried until graspTrace runs from a
     * navigation location update.
     */
    public void initTrace() {
        mTraceClient = LBSTraceClient.getInstance(mView.getApplicationContext());
        mTraceListener = new OrderTraceListener();
    }

    public void initTts() {
        mTtsManager = TTSController.getInstance(mView.getApplicationContext());
    }

    /**
     * Submits the whole accumulated list on every call, not just the newest point; the corrected
     * line returns asynchronously in OrderTraceListener.onFinished, which passes it to addTrace.
     */
    private void graspTrace() {
        List<TraceLocation> mTraceList = new ArrayList<TraceLocation>();
        for (LatLng latLng : mTraceLatLngList) {
            TraceLocation traceLocation = new TraceLocation();
            traceLocation.setLatitude(latLng.latitude);
            traceLocation.setLongitude(latLng.longitude);
            mTraceList.add(traceLocation);
        }
        mTraceClient.queryProcessedTrace(1, mTraceList, 1, mTraceListener); //轨迹纠偏
    }

    /**
     * Unregisters the listener before stopping and destroying the engine, then nulls both
     * references, so a second call does nothing.
     */
    public void destoryNavi() {
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(mNaviListener);
            mAMapNavi.stopGPS();
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
            mAMapNavi = null;
            mNaviListener = null;
        }
    }

    /**
     * Does nothing with fewer than two points or no view. Example: last two points (30.0, 120.0)
     * then (30.0, 120.001) give a rotate of 90, so the camera faces east; a rotate of exactly 0
     * (due north, or two identical points) leaves the bearing unchanged.
     */
    private void addTrace(final List<LatLng> graspList) {
        if (graspList != null && graspList.size() >= 2 && mView != null) {
            if (mTracePolyline != null) {
                mTracePolyline.remove();
            }
            mTracePolyline = mView.getMap().addPolyline(new PolylineOptions().width(30)
                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1))
                    .addAll(graspList));
            float rotate = getRotate(graspList.get(graspList.size() - 2),
                    graspList.get(graspList.size() - 1));
            if (rotate != 0) {
                mView.getMap().animateCamera(CameraUpdateFactory.changeBearing(rotate));

            }
        }
    }

    /**
     * Sends uid and token read from SPUtils, with defaults 0 and empty. The subscription goes into
     * the base class's compositeSubscription. Only status 200 passes data to the view; other
     * statuses produce no callback beyond onSucceed on completion.
     */
    public void getDriverDetailed(int stroke_id) {
        compositeSubscription.add(RideModel.getInstance().getDriverDetailed((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                , (String) SPUtils.get(mView.getApplicationContext(), "token", ""), stroke_id)
                .compose(new SchedulerMapTransformer<DriverRouteDetailedBean>(mView.getApplicationContext()))
                .subscribe(new Observer<DriverRouteDetailedBean>() {
                    // An RxJava 1 stream ends with onCompleted or onError but not both, so each
                    // request yields exactly one of onSucceed or onError.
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
                    public void onNext(DriverRouteDetailedBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetDetailedSuccess(strokeListBean.getData());
                        }
                    }
                }));
    }

    /**
     * Shows loading before the request and echoes type back to onGetPickUpSuccess, so the view
     * knows which action the result answers.
     */
    public void getPickUp(int order_id, final int type) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getPickUp((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                , (String) SPUtils.get(mView.getApplicationContext(), "token", ""), order_id, type)
                .compose(new SchedulerMapTransformer<MeethimBean>(mView.getApplicationContext()))
                .subscribe(new Observer<MeethimBean>() {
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
                    public void onNext(MeethimBean strokeListBean) {
                        // Status 200 passes the order and type on. Statuses 1, 10, 11, 20 and 24
                        // each show a fixed short message, and 16 broadcasts the force-offline
                        // intent. Any other status shows nothing.
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetPickUpSuccess(strokeListBean.getData().getOrder(), type);
                        } else if (strokeListBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokeListBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokeListBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (strokeListBean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                        } else if (strokeListBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (strokeListBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }

    /**
     * Same request shape and status handling as getPickUp against a different model call; success
     * is reported through the same onGetPickUpSuccess callback with the caller's type.
     */
    public void getArriveOrigin(int order_id, final int type) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getArriveOrigin((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                , (String) SPUtils.get(mView.getApplicationContext(), "token", ""), order_id, type)
                .compose(new SchedulerMapTransformer<MeethimBean>(mView.getApplicationContext()))
                .subscribe(new Observer<MeethimBean>() {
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
                    public void onNext(MeethimBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetPickUpSuccess(strokeListBean.getData().getOrder(), type);
                        } else if (strokeListBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokeListBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokeListBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (strokeListBean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                        } else if (strokeListBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (strokeListBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }

    /**
     * Bearing in degrees, clockwise from north, within -180..180, from atan2 of the longitude
     * change over the latitude change. A step due north gives 0, a north-east step with equal
     * changes gives 45, and a step due south gives 180. Degrees of latitude and longitude are
     * treated as equal lengths.
     */
    private float getRotate(LatLng curPos, LatLng nextPos) {
        double degree = Math.atan2(nextPos.longitude - curPos.longitude, nextPos.latitude - curPos.latitude) / Math.PI * 180;
        return (float) degree;
    }

    /**
     * Only onFinished acts; failed requests and partial segments are ignored, leaving the
     * previously drawn trace in place.
     */
    private class OrderTraceListener implements TraceListener {
        @Override
        public void onRequestFailed(int errorCode, String message) {

        }

        @Override
        public void onTraceProcessing(int processingIndex, int lineID, List<LatLng> segmentList) {
        }

        @Override
        public void onFinished(int lineID, List<LatLng> linepointlist, int distance, int waitingtime) {
            // Receives the corrected line for the full list that graspTrace submitted and replaces
            // the drawn trace with it.
            addTrace(linepointlist);
        }
    }

    private class OrderDetailAMapNaviListener implements AMapNaviListener {
        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onInitNaviSuccess() {
        }

        @Override
        public void onStartNavi(int i) {

        }

        @Override
        public void onTrafficStatusUpdate() {

        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
            // Only fixes the engine matched to the planned path move the car marker and join the
            // trace; unmatched fixes are dropped entirely.
            if (aMapNaviLocation.isMatchNaviPath()) {
                //绘制底图上的小汽车
                mView.updateLocationMarker(new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude()));

                //绘制已经走过的轨迹
                mTraceLatLngList.add(new LatLng(aMapNaviLocation.getCoord().getLatitude(),
                        aMapNaviLocation.getCoord().getLongitude()));
                graspTrace();
            }
        }

        @Override
        public void onGetNavigationText(int i, String s) {

        }

        @Override
        public void onGetNavigationText(String s) {


        }

        @Override
        public void onEndEmulatorNavi() {

        }

        @Override
        public void onArriveDestination() {

        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {
            // The array form only delegates, so both overloads share one handler.
            onCalculateRouteSuccess();
        }

        public void onCalculateRouteSuccess() {
            // Navigation starts before the path and view are checked, so it begins even when the
            // method returns early below.
            mAMapNavi.startNavi(1);
            AMapNaviPath naviPath = mAMapNavi.getNaviPath();
            if (naviPath == null || mView == null) {
                return;
            }

            // The first success creates the overlay with start and end images; later successes
            // clear the old drawing and swap in the new path instead of stacking overlays.
            if (mRouteOverLay == null) {
                mRouteOverLay = new RouteOverLay(mView.getMap(), naviPath, mView);
                mRouteOverLay.setStartPointBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.starting_point));
                mRouteOverLay.setEndPointBitmap(BitmapFactory.decodeResource(mView.getResources(), R.mipmap.end_point));
            } else {
                mRouteOverLay.removeFromMap();
                mRouteOverLay.setAMapNaviPath(naviPath);
            }
            mRouteOverLay.addToMap();

            // Reseeds the trace with the new route's start point so that points from an earlier
            // route are not joined to it.
            mTraceLatLngList.clear();
            mTraceLatLngList.add(new LatLng(naviPath.getStartPoint().getLatitude(),
                    naviPath.getStartPoint().getLongitude()));

            mNaviSteps = naviPath.getSteps();
            // Points the camera from the first to the last coordinate of the first step; this
            // needs at least one step with at least one coordinate.
            List<NaviLatLng> naviCoods = mNaviSteps.get(0).getCoords();
            mView.getMap().animateCamera(CameraUpdateFactory
                    .changeBearing(getRotate(new LatLng(naviCoods.get(0).getLatitude(), naviCoods.get(0).getLongitude())
                            , new LatLng(naviCoods.get(naviCoods.size() - 1).getLatitude(), naviCoods.get(naviCoods.size() - 1).getLongitude()))));
        }

        @Override
        public void onCalculateRouteFailure(int i) {

        }

        @Override
        public void onReCalculateRouteForYaw() {
            // Drops points recorded on the abandoned route; the trace rebuilds from matched
            // locations added afterwards.
            mTraceLatLngList.clear();
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
            // Same reset as for a yaw reroute, applied when rerouting around congestion.
            mTraceLatLngList.clear();
        }

        @Override
        public void onArrivedWayPoint(int i) {

        }

        @Override
        public void onGpsOpenStatus(boolean b) {

        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            if (mView != null) {
                // Forwards the remaining distance and time of the current path on every update;
                // skipped once the view is gone.
                mView.onDriveRouteSearchedSuccess(naviInfo.getPathRetainDistance(), naviInfo.getPathRetainTime());
            }
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {

        }

        @Override
        public void hideCross() {

        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {

        }

        @Override
        public void hideModeCross() {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

        }

        @Override
        public void hideLaneInfo() {

        }

        @Override
        public void notifyParallelRoad(int i) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

        }

        @Override
        public void onPlayRing(int i) {

        }
    }

    private class PublishStrokeLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Keeps the last good fix for queryRoute and forwards the city, city code, district
            // and POI name to the view. A nonzero error code is only logged and leaves the
            // previous coordinates unchanged.
            if (aMapLocation != null && mView != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    mLocationLat = aMapLocation.getLatitude();
                    mLocationLng = aMapLocation.getLongitude();
                    mView.onLocationChangedSuccess(aMapLocation.getLatitude(), aMapLocation.getLongitude(),
                            aMapLocation.getCity(), aMapLocation.getCityCode(), aMapLocation.getDistrict(), aMapLocation.getPoiName());
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    }

    /**
     * Stops any running navigation, then plans a drive from the latest stored fix to the target. A
     * false return shows a toast; otherwise the result arrives through
     * OrderDetailAMapNaviListener.
     */
    public void queryRoute(double targetLatitude, double targetLongitude) {
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
        }
        mStartNaviLatlng = new NaviLatLng(mLocationLat, mLocationLng);
        mEndNaviLatlng = new NaviLatLng(targetLatitude, targetLongitude);
        mStartNaviList.clear();
        mEndNaviList.clear();
        mStartNaviList.add(mStartNaviLatlng);
        mEndNaviList.add(mEndNaviLatlng);
        boolean isSuccess = mAMapNavi.calculateDriveRoute(mStartNaviList, mEndNaviList, null, 0);
        if (!isSuccess) {
            ToastSingleUtil.showShort(mView.getApplicationContext(), "路线计算失败");
        }

        // The marker moves to the start position whether or not the calculation was accepted.
        mView.updateLocationMarker(new LatLng(mLocationLat, mLocationLng));
    }
}
