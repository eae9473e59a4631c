/*
 * Runs the map screen for booking an express ride. A one-shot location fix centres the map and
 * pins a start marker to the middle of the screen, with a growing circle around it. A
 * handler-driven loop asks for nearby cars every 5 seconds and moves, adds or fades their markers.
 * Start and end points come back from the host through getResultData, which leads to a driving
 * route search and a price request. getPriceData then opens the ride-now panel (ll_call_car) or
 * the reservation panel (ll_before_call), and the call buttons send the order through the
 * presenter. The start/end strings, prices, pooling flag, seat count and pay_price are shared
 * fields that the click handlers, pickers and callbacks all read and overwrite, so changing one
 * path usually affects the others.
 */
package cn.seldenor.yueyun.expressbus.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import cn.seldenor.yueyun.expressbus.model.bean.ExpressbussNearinfo;
import cn.seldenor.yueyun.expressbus.presenter.CallCarPresenter;
import cn.seldenor.yueyun.expressbus.presenter.GetPricePresenter;
import cn.seldenor.yueyun.expressbus.presenter.Impl.CallCarPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.GetPricePresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CallCarView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PriceView;
import vellanix.ezcx.net.apublic.utils.AnimationUtil;
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.pickerview.OptionsPickerView;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.PoiSearchUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SelectTimeUtils;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class ExpressbusFragment extends Fragment implements NearbySearch.NearbyListener, AMap.InfoWindowAdapter, AMap.OnMapTouchListener, AMapLocationListener, View.OnClickListener, RouteSearch.OnRouteSearchListener, PriceView, CallCarView, PoiSearchUtil.PoiSearchListener {

    /**
     * Static, so it is shared by every instance; startJumpAnimationAndAsynLocation does nothing
     * while it equals 1, and nothing in this class assigns it.
     */
    public static int step;
    /**
     * A linear interpolator returns its input unchanged, so circleTask grows the radius in direct
     * proportion to elapsed time.
     */
    private final Interpolator interpolator1 = new LinearInterpolator();
    /**
     * searchRouteResult only builds a query when its routeType equals this value.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    private TextureMapView mMapView;
    private ImageView iv_location;
    private TextView tx_now;
    private TextView tx_before;
    private TextView tv_start;
    private TextView tv_end;
    private TextView tv_time;
    private TextView car_type;
    private TextView car_type_2;
    private TextView tx_type_1;
    private TextView tx_type_2;
    private TextView tx_price;
    private TextView tx_price_2;
    private TextView tx_price_3;
    private TextView tx_1;
    private TextView tx_2;
    private TextView tx_help_others;
    private TextView tx_help_others_2;
    private TextView tx_text;
    private TextView tx_line;
    private TextView tx_time_2;
    private LinearLayout select_address_rl;
    private LinearLayout ll_call_car;
    private LinearLayout ll_before_call;
    private RelativeLayout pinche;
    private RelativeLayout bu_pinche;
    private RelativeLayout help_others_rl;
    private RelativeLayout help_others_rl_2;
    private RelativeLayout car_type_rl;
    private RelativeLayout car_type_rl_2;
    private RelativeLayout call;
    private RelativeLayout call_1;
    private View view;
    /**
     * Start and end coordinates are kept as decimal strings because the presenters take strings;
     * they are parsed back with Double.parseDouble for LatLng objects and intent extras, so an
     * unset (null) value throws there.
     */
    private String startCityCode;
    private String startLat;
    private String startLon;
    private String endLat;
    private String endLon;
    private String startAddress;
    private String endAddress;
    private String token;
    private LatLng mStartLatLng;
    /**
     * Full fare from the last price response; pinche_price below is the pooled fare, and both are
     * read when choosing pay_price.
     */
    private String price;
    private String pinche_price;
    private LatLng mEndLatLng;
    private GeocodeSearch mGeocoderSearch;

    private RouteSearch mRouteSearch;

    /**
     * Start marker; created inside the runnable posted by addMarkerInScreenCenter and pinned to a
     * screen pixel, so its geographic position follows the map as the user pans.
     */
    private Marker mMarker;

    /**
     * End marker; created once in updateMarker_EndPosition and reused on later route searches.
     */
    Marker mMarker_End;

    /**
     * When true at the first layout pass, the layout listener in onCreateView unregisters itself
     * after reading the map size.
     */
    private boolean hasSelectedEnd;

    /**
     * strokeCircle stays at 30 m around the start point, while fillCircle is the one circleTask
     * keeps enlarging.
     */
    private Circle strokeCircle;
    private Circle fillCircle;  // 不断扩大的圆圈

    /**
     * 0 until the first global layout has recorded the map size, then 1, so mMapWidth and
     * mMapHeight are captured only once.
     */
    private int draw;

    private TTSController ttsMessge;
    private int uid;

    /**
     * Reset to 0 when a circle animation restarts and incremented on every circleTask tick, so it
     * counts ticks since the last restart.
     */
    private int init_circle;

    /**
     * Reverse-geocode callback for asynLocation; it only applies a result while tv_end still shows
     * the prompt 到哪里去, meaning no destination has been chosen yet.
     */
    private GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            if (rCode == AMapException.CODE_AMAP_SUCCESS && tv_end.getText().toString().equals("到哪里去")) {
                if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getPois() != null && result.getRegeocodeAddress().getPois().size() > 0 && view != null) {
                    // The first POI of the result becomes the start address; its city and city
                    // code are stored for the address picker and the price request.
                    changeStart(result.getRegeocodeAddress().getPois().get(0).getTitle());
                    startCityCode = result.getRegeocodeAddress().getCityCode();
                    LatLonPoint latLonPoint = result.getRegeocodeAddress().getPois().get(0).getLatLonPoint();
                    mLocationCity = result.getRegeocodeAddress().getCity();
                    Log.e("mLocationCity", mLocationCity);
                    // Coordinates go through the string fields first and mStartLatLng is rebuilt
                    // from them, so the strings and the LatLng stay in step.
                    startLat = latLonPoint.getLatitude()+"";
                    startLon = latLonPoint.getLongitude()+"";
                    mStartLatLng = new LatLng(Double.parseDouble(startLat),Double.parseDouble(startLon));
                    Log.e("mStartLatLng_2", mStartLatLng.latitude+"---"+mStartLatLng.longitude);
                } else {
                    ToastSingleUtil.showShort(getContext(), "未搜索到结果");
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        }
    };
    /**
     * City name passed to the host's address selector by onSelectStart.
     */
    private String mLocationCity;
    private TextView tx_need_num1;
    private ExecutorService executorService;
    /**
     * One entry per car marker on the map, matched to nearby results by user id; it must be
     * cleared whenever aMap.clear() removes the markers, or later updates would drive markers that
     * no longer exist.
     */
    private List<ExpressbussNearinfo> nearByMarker = new ArrayList<ExpressbussNearinfo>() {
    };
    /**
     * Seat-count picker, built lazily on the first tap of tx_need_num.
     */
    private OptionsPickerView mOptionsPickerView_1;
    OptionsPickerView mOptionsPickerView;
    /**
     * Timer and task that animate fillCircle; Scalecircle cancels and replaces both on every
     * restart.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private AMap aMap;
    private AMapLocationClient mLocationClient;
    private int mMapWidth;                  //地图width
    private int mMapHeight;                 //地图height

    /**
     * Timer task that scales a circle from its starting radius r as r * (1 + t), where t is the
     * time since the shared start field divided by duration. With r = 30 and duration 1000 ms, 500
     * ms gives 45 m and 2000 ms gives 90 m. Once t passes 2, start is reset, so the next tick
     * drops back to about 30 m and the ring pulses every two seconds or so.
     */
    private class circleTask extends TimerTask {

        private Circle circle;
        private double r;

        private long duration = 1000;

        /**
         * A rate of zero or less keeps the default 1000 ms period.
         */
        public circleTask(Circle circle, long rate) {
            this.circle = circle;
            // The base radius is read once here; initCircle sets the radius to 30 before
            // Scalecircle builds the task, so the base is 30 m.
            this.r = circle.getRadius();
            if (rate > 0) {
                this.duration = rate;
            }
        }

        @Override
        public void run() {
            // The catch keeps an exception from escaping run; an uncaught exception would end the
            // Timer thread and stop all further ticks.
            try {
                init_circle++;

                // start is written by Scalecircle on the caller's thread and read and rewritten
                // here on the Timer thread.
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = elapsed / (float) duration;
                float input = interpolator1.getInterpolation(t);
                double r1 = r * (input + 1);
                circle.setRadius(r1);
                if (t > 2) {
                    start = SystemClock.uptimeMillis();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Polling runnable; despite its name it runs on the handler's looper rather than on a thread
     * of its own.
     */
    private SyncThread thread;

    /**
     * Bound to the looper of the thread that constructs the fragment; SyncThread posts and reposts
     * itself through it.
     */
    Handler handler = new Handler(Looper.myLooper());

    public int threadSymbol = 0;

    /**
     * Sends a nearby-car query for latLng, then reposts itself 5000 ms later, so it repeats until
     * stopSearch or addMarkerInScreenCenter removes it from the handler.
     */
    class SyncThread implements Runnable {

        LatLng latLng;

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        @Override
        public void run() {
            if (latLng != null) {
                initNearbyQuery(latLng);
            }
            // The repost happens even while latLng is null, so polling keeps running and starts
            // querying as soon as a position is set.
            handler.postDelayed(this, 5000);
        }
    }

    /**
     * Builds the view, reads the saved uid (default 0) and token (default empty), registers for
     * nearby results and wires up the map. It then starts the first location fix, whose callback
     * chain centres the map and starts car polling.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // view is kept in a field; the location and geocode callbacks check it for null before
        // touching the UI.
        view = LayoutInflater.from(getContext()).inflate(R.layout.activity_publish_express, container, false);
        uid = (int) SPUtils.get(getContext(), "uid", 0);
        token = (String) SPUtils.get(getContext(), "token", "");
        Log.e("---", "onCreateView");
        initVoice();
        // onStart obtains the instance and registers again after a 1 s delay, because stopSearch
        // destroys the NearbySearch singleton.
        NearbySearch.getInstance(getActivity().getApplicationContext());
        NearbySearch.getInstance(getActivity().getApplicationContext()).addNearbyListener(this);


        initView();

        addListener();

        executorService = Executors.newSingleThreadExecutor();

        // The map view has to receive onCreate before getMap returns a usable map, so this comes
        // before any aMap call.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        // The built-in location layer stays off; the start point is shown by the custom centred
        // marker instead.
        aMap.setMyLocationEnabled(false);

        // addMarkerInScreenCenter halves mMapWidth and mMapHeight to pin the start marker, so they
        // have to be measured before its posted runnable runs; draw makes sure they are recorded
        // only once.
        mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (draw == 0) {
                    mMapWidth = mMapView.getMeasuredWidth();
                    mMapHeight = mMapView.getMeasuredHeight();
                    if (hasSelectedEnd) {
                        mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    draw = 1;
                }
            }
        });


        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapTouchListener(this);
        // The geocoder and route search are set up before location starts, because the location
        // callback chain and later selections issue requests through them.
        initGeocoderSearch();//初始化地址转换
        initLocationClient();//初始化定位

        return view;
    }

    /**
     * Looks up every widget in the inflated layout; it has to run before addListener and before
     * any callback touches these fields.
     */
    private void initView() {
        mMapView = (TextureMapView) view.findViewById(R.id.mapview);
        iv_location = (ImageView) view.findViewById(R.id.iv_location);
        iv_location.setSelected(false);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        tv_end = (TextView) view.findViewById(R.id.tv_end);
        tx_now = (TextView) view.findViewById(R.id.tx_now);
        tx_before = (TextView) view.findViewById(R.id.tx_before);
        tv_time = (TextView) view.findViewById(R.id.tv_time);

        select_address_rl = (LinearLayout) view.findViewById(R.id.select_address_RL);
        ll_call_car = (LinearLayout) view.findViewById(R.id.ll_call_car);

        bu_pinche = (RelativeLayout) view.findViewById(R.id.bu_pinche);
        pinche = (RelativeLayout) view.findViewById(R.id.pinche);
        tx_need_num = (TextView) view.findViewById(R.id.tx_need_num);
        tx_type_1 = (TextView) view.findViewById(R.id.tx_type_1);
        tx_type_2 = (TextView) view.findViewById(R.id.tx_type_2);
        tx_price = (TextView) view.findViewById(R.id.tx_price);
        tx_price_2 = (TextView) view.findViewById(R.id.tx_price_2);
        tx_price_3 = (TextView) view.findViewById(R.id.tx_price_3);
        tx_1 = (TextView) view.findViewById(R.id.tx_1);
        tx_2 = (TextView) view.findViewById(R.id.tx_2);

        ll_before_call = (LinearLayout) view.findViewById(R.id.ll_before_call);
        tx_time_2 = (TextView) view.findViewById(R.id.tv_time_2);
        tx_help_others = (TextView) view.findViewById(R.id.help_others);
        tx_help_others_2 = (TextView) view.findViewById(R.id.help_others_2);
        car_type = (TextView) view.findViewById(R.id.car_type);
        car_type_2 = (TextView) view.findViewById(R.id.car_type_2);
        help_others_rl = (RelativeLayout) view.findViewById(R.id.help_others_RL);
        help_others_rl_2 = (RelativeLayout) view.findViewById(R.id.help_others_RL_2);
        car_type_rl = (RelativeLayout) view.findViewById(R.id.car_type_RL);
        car_type_rl_2 = (RelativeLayout) view.findViewById(R.id.car_type_RL_2);
        call = (RelativeLayout) view.findViewById(R.id.call);
        call_1 = (RelativeLayout) view.findViewById(R.id.call_1);
        tx_text = (TextView) view.findViewById(R.id.tx_text);
        tx_line = (TextView) view.findViewById(R.id.tx_line);
        // Enabled state doubles as the selection flag: a disabled option is the selected one. The
        // full-fare option starts selected, and tx_now reads these flags.
        bu_pinche.setEnabled(false);
    }

    /**
     * Routes every tappable widget to onClick, which dispatches on the view id.
     */
    private void addListener() {
        iv_location.setOnClickListener(this);
        tx_now.setOnClickListener(this);
        tx_before.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        bu_pinche.setOnClickListener(this);
        pinche.setOnClickListener(this);
        help_others_rl.setOnClickListener(this);
        help_others_rl_2.setOnClickListener(this);

        car_type_rl.setOnClickListener(this);
        car_type_rl_2.setOnClickListener(this);
        tx_time_2.setOnClickListener(this);
        call.setOnClickListener(this);
        call_1.setOnClickListener(this);
        tx_need_num.setOnClickListener(this);
    }

    /**
     * Creates the location client with this fragment as listener and asks for the first fix; each
     * later startLocation call asks for another fix.
     */
    public void initLocationClient() {
        mLocationClient = new AMapLocationClient(getContext());
        mLocationClient.setLocationListener(this);
        initLocationOption();
        mLocationClient.startLocation();
    }

    /**
     * 初始化AMapLocationClientOption对象
     */
    private void initLocationOption() {
        // Once-location mode gives a single fix per startLocation call, which is why the locate
        // button, onViewCreated and the panel-closing methods all call startLocation again.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }
    //初始化地址转换
    private void initGeocoderSearch() {
        // Both listeners must be registered before any reverse-geocode or route request is issued,
        // or the results would have nowhere to go.
        mGeocoderSearch = new GeocodeSearch(getContext());
        mGeocoderSearch.setOnGeocodeSearchListener(listener);
        mRouteSearch = new RouteSearch(getActivity());
        mRouteSearch.setRouteSearchListener(this);
    }

    /**
     * Obtains the shared text-to-speech controller through the application context.
     */
    public void initVoice() {
        ttsMessge = TTSController.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public void onUserInfoCleared(int i) {

    }

    /**
     * Reused buffer for the filtered nearby results; it is cleared rather than reallocated on each
     * response.
     */
    List<NearbyInfo> temp1;
    /**
     * Reconciles the car markers with a nearby response under a class-wide lock. Only ids of the
     * form something-2 are kept. Existing markers whose id reappears are moved smoothly, markers
     * that no longer appear are removed, and new ids get new markers. Example: markers A-2 and B-2
     * and a result of A-2, C-2, D-1 give A moved, B removed, C added and D ignored. An empty
     * successful result fades out every marker instead.
     */
    @Override
    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int resultCode) {
        synchronized (ExpressbusFragment.class){
            if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
                if (nearbySearchResult != null
                        && nearbySearchResult.getNearbyInfoList() != null
                        && nearbySearchResult.getNearbyInfoList().size() > 0) {
                    List<NearbyInfo> temp = new ArrayList<>(nearbySearchResult.getNearbyInfoList());
                    if (temp1 == null){
                        temp1 = new ArrayList<>();
                    }else {
                        temp1.clear();
                    }
                    // 只保留用户ID形如 "xxx-2" 的车辆
                    for (NearbyInfo c:temp) {
                        // Only a two-part split counts: abc-2 gives [abc, 2] and is kept, while
                        // abc and a-b-2 are dropped.
                        String[] split = c.getUserID().split("-");
                        if (split.length == 2) {
                            String id = split[1];
                            if (!TextUtils.isEmpty(id)) {
                                if (id.equals("2")) {
                                    temp1.add(c);
                                }
                            }
                        }
                    }
                    // temp now holds only the filtered cars; matches are taken out of it below, so
                    // what remains afterwards are the cars that need new markers.
                    temp.clear();
                    temp.addAll(temp1);
                    Log.e("车辆个数",""+temp.size());

                    for (NearbyInfo c:temp) {
                        Log.e("车辆个数",c.getUserID());
                    }

                    List<ExpressbussNearinfo> exist = new ArrayList<>();
                    Log.e("nearbySearchResult",""+nearbySearchResult.getNearbyInfoList().size());
                    for (int i = 0; i < nearbySearchResult.getNearbyInfoList().size(); ++i) {
                        //已显示的车辆平滑移动到新位置
                        for (int j = 0; j < nearByMarker.size(); ++j) {
                            if (nearbySearchResult.getNearbyInfoList().size()>0 && nearbySearchResult.getNearbyInfoList().get(i).getUserID().equals(nearByMarker.get(j).getUser_id())) {
                                // Arguments are new lon, new lat, old lon, old lat; j lets
                                // MovePoint store the new coordinates on the matching entry.
                                MovePoint(nearbySearchResult.getNearbyInfoList().get(i).getPoint().getLongitude(), nearbySearchResult.getNearbyInfoList().get(i).getPoint().getLatitude(), nearByMarker.get(j).getLon(), nearByMarker.get(j).getLat(), nearByMarker.get(j).getMarker(), j);
                                exist.add(nearByMarker.get(j));
                                // temp holds the same NearbyInfo references as the response list,
                                // so the matched car is removed from the to-add list here.
                                temp.remove(nearbySearchResult.getNearbyInfoList().get(i));
                            }
                        }
                    }

                    //不再出现的车辆从地图上删除
                    nearByMarker.removeAll(exist);
                    Log.e("nearByMarker",""+nearByMarker.size());
                    // Walking backwards keeps indices that have not been visited yet valid while
                    // entries are removed.
                    for (int j = nearByMarker.size() - 1; j >= 0; j--) {
                        Log.e("nearByMarker",nearByMarker.get(j).getUser_id());
                        nearByMarker.get(j).getMarker().getMarker().remove();
                        nearByMarker.remove(nearByMarker.get(j));
                    }
                    nearByMarker.addAll(exist);


                    for (int i = 0; i < temp.size(); i++) {
                        NearbyInfo nearbyInfo = temp.get(i);
                        //在地图上添加车辆
                        addNearCar(nearbyInfo.getPoint().getLatitude(), nearbyInfo.getPoint().getLongitude(), nearbyInfo.getUserID());
                    }

                } else {
                    //附近没有车辆时，淡出并删除已显示的车辆
                    for (int h = 0; h < nearByMarker.size(); h++) {
                        // Each marker fades out over 500 ms; the entry leaves nearByMarker only in
                        // onAnimationEnd, so the loop's indices are not shifted while it runs.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(500);
                        final ExpressbussNearinfo nearInfo = nearByMarker.get(h);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart() {
                            }

                            @Override
                            public void onAnimationEnd() {
                                nearInfo.getMarker().getMarker().remove();
                                nearByMarker.remove(nearInfo);
                            }
                        });
                        nearByMarker.get(h).getMarker().getMarker().setAnimation(alphaAnimation);
                        nearByMarker.get(h).getMarker().getMarker().startAnimation();
                    }
                }

            }
        }

    }

    @Override
    public void onNearbyInfoUploaded(int i) {

    }

    /**
     * Moves an existing car marker along a two-point path from its old position to the new one
     * over 3 seconds, then stores the new coordinates so the next poll starts from there.
     */
    public void MovePoint(double new_lon, double new_lat, double old_lon, double old_lat, SmoothMoveMarker smoothMarker, int index) {


        double[] coords = {old_lon, old_lat, new_lon, new_lat};
        List<LatLng> points = readLatLngs(coords);
        LatLng drivePoint = points.get(0);
        // drivePoint is the path's own first point, so the closest point is at index 0 and the
        // sublist is the whole old-to-new path.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, drivePoint);
        points.set(pair.first, drivePoint);
        List<LatLng> subList = points.subList(pair.first, points.size());
        smoothMarker.setPoints(subList);
        // SmoothMoveMarker takes this duration in seconds.
        smoothMarker.setTotalDuration(3);
        smoothMarker.startSmoothMove();
        nearByMarker.get(index).setLat(new_lat);
        nearByMarker.get(index).setLon(new_lon);
    }

    /**
     * Places a new car marker at a single point and records it in nearByMarker. The marker fades
     * in first, and initAppear starts its smooth move when the fade ends.
     */
    public void addNearCar(double lat, double lon, String user_id) {
        final SmoothMoveMarker nearmarker = new SmoothMoveMarker(aMap);

        // 设置滑动的图标
        nearmarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.express_car));

        double[] wmList = {lon, lat};
        List<LatLng> points = readLatLngs(wmList);
        LatLng drivePoint = points.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, drivePoint);
        points.set(pair.first, drivePoint);
        List<LatLng> subList = points.subList(pair.first, points.size());
        nearmarker.setPoints(subList);
        //设置滑动的总时间
        nearmarker.setTotalDuration(3);
        initAppear(nearmarker);

        ExpressbussNearinfo nearInfo = new ExpressbussNearinfo();
        nearInfo.setMarker(nearmarker);
        nearInfo.setUser_id(user_id);
        nearInfo.setLat(lat);
        nearInfo.setLon(lon);
        nearByMarker.add(nearInfo);
    }

    //[经度,纬度,...] 数组转化为list<LatLng> 格式
    private List<LatLng> readLatLngs(double[] wmList) {
        // Reads the array as lon, lat pairs and swaps them, because LatLng takes latitude first;
        // {113.3, 23.1} becomes LatLng(23.1, 113.3). An odd length throws at wmList[i + 1].
        List<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < wmList.length; i += 2) {
            points.add(new LatLng(wmList[i + 1],
                    wmList[i]));
        }
        return points;
    }

    /**
     * A 0-to-1 alpha fade over 500 ms; the smooth move is started only from onAnimationEnd, so the
     * car appears before it moves.
     */
    public void initAppear(final SmoothMoveMarker nearmarker) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {

                nearmarker.startSmoothMove();
            }
        });
        nearmarker.getMarker().setAnimation(alphaAnimation);
        nearmarker.getMarker().startAnimation();
    }

    /**
     * Returns a freshly inflated window for every marker; because this result is not null, the map
     * uses it as the whole info window.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getActivity().getLayoutInflater().inflate(
                R.layout.layout_info_window_publish_sfc, null);

        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoContents = getActivity().getLayoutInflater().inflate(
                R.layout.layout_info_window_publish_sfc, null);

        return infoContents;
    }

    /**
     * The map view must get the fragment's resume and pause calls to run its rendering correctly.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        Log.e("---","onResume");
    }


    /**
     * Requests a new fix whenever the view is recreated; on first creation this comes shortly
     * after the request made in initLocationClient.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("---","onActivityCreated");
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * Re-registers for nearby results 1 s after start; the getActivity check skips this if the
     * fragment was detached during the delay.
     */
    @Override
    public void onStart() {
        super.onStart();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    NearbySearch.getInstance(getActivity().getApplicationContext());
                    NearbySearch.getInstance(getActivity().getApplicationContext()).addNearbyListener(ExpressbusFragment.this);
                }
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Marks the pause; car polling keeps running on the handler.
        threadSymbol = 2;
        Log.e("NearbySearch", "onPause" );
    }


    /**
     * Releases the map, stops nearby polling, shuts down the location client and cancels the
     * circle timer; aMap is nulled before the map view is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            aMap = null;
            mMapView.onDestroy();
            mMapView = null;
        }
        stopSearch();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        Log.e("NearbySearch", "destroy" );
    }

    /**
     * The map view saves its own state into the same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Each touch replaces the camera and click listeners. The camera listener captures this
     * touch's event, so re-centring runs only when that touch was ACTION_UP and the address panel
     * is showing. A map tap closes whichever booking panel is open.
     */
    @Override
    public void onTouch(final MotionEvent motionEvent) {
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {


            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (select_address_rl.getVisibility() == View.VISIBLE) {
                        startJumpAnimationAndAsynLocation();
                    }
                }
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (ll_before_call.getVisibility() == View.VISIBLE) {
                    hidebeforeCallCarAndShowSelect();
                }
                if (ll_call_car.getVisibility() == View.VISIBLE) {
                    hideCallCarAndShowSelect();
                }
            }
        });
    }


    /**
     * 触发跳起动画，以及异步地址请求
     */
    private void startJumpAnimationAndAsynLocation() {
        // The marker is pinned to the screen centre, so after a pan getPosition already returns
        // the new geographic centre.
        if (step != 1 && mMarker != null) {
            final LatLng latLng = mMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            // target is the point 30 dp above the marker on screen. The interpolator gives 0 at 0,
            // 0.375 at 0.25, 0.5 at 0.5 and back to 0 at 1, so the marker rises about 15 dp and
            // lands back where it started within 500 ms.
            point.y -= DensityUtils.dpTopx(getActivity(), 30);
            final LatLng target = aMap.getProjection().fromScreenLocation(point);
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    if (input <= 0.5) {
                        return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            animation.setDuration(500);
            mMarker.setAnimation(animation);
            mMarker.startAnimation();
            // The new start point comes from the marker; onPoiSearched later replaces it with the
            // nearest POI's coordinates.
            mStartLatLng = new LatLng(mMarker.getPosition().latitude, mMarker.getPosition().longitude);

            init_circle = 0;
            // The circles exist whenever mMarker does, since addMarkerInScreenCenter draws them
            // before posting the marker.
            initCircle(mStartLatLng);

            // The query and the polling loop use the raised target point, while the POI search
            // below uses latLng.
            initNearbyQuery(target);//根据当前定位获取周边车辆位置
            if (thread != null) {
                thread.setLatLng(target);
            }
            //根据当前位置获取poi信息
            PoiSearchUtil.search("", latLng, this);
        }
    }

    /**
     * Queries cars within 3000 m by driving distance that reported within the last 2000 seconds;
     * the result arrives in onNearbyInfoSearched.
     */
    public void initNearbyQuery(LatLng target) {
        NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
        query.setCenterPoint(new LatLonPoint(target.latitude, target
                .longitude));
        query.setCoordType(1);
        query.setRadius(3000);
        query.setTimeRange(2000);
        query.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);
        NearbySearch.getInstance(getActivity().getApplicationContext()).searchNearbyInfoAsyn(query);
    }
    /**
     * 异步地址请求
     *
     * @param latLng
     */
    private void asynLocation(final LatLng latLng) {
        // Reverse-geocodes within 200 m, limited to the listed POI type codes; the result goes to
        // the listener field.
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.f, GeocodeSearch.AMAP);
        query.setPoiType("010100|060100|060200|060300|050101|120200|130500|070300|070400|070600|150100|150300|150400|150700|150900|160100|140100|141200|141100|140400|140500|140800|090100|060700|061200");
        mGeocoderSearch.getFromLocationAsyn(query);
    }

    //定位回调
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Ignores fixes that arrive before the view exists. On success it stores the city code and
        // coordinates and re-centres the map; on failure it only logs and clears the locate
        // button's busy state.
        if (aMapLocation != null && view != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                startCityCode = aMapLocation.getCityCode();
                startLat = aMapLocation.getLatitude() + "";
                startLon = aMapLocation.getLongitude() + "";
                onLocationChangedSuccess(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), aMapLocation.getCity(), aMapLocation.getPoiName());
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                // Deselecting lets the user tap the locate button again.
                iv_location.setSelected(false);
            }
        }
    }


    /**
     * 定位成功回调
     */
    public void onLocationChangedSuccess(LatLng latLng, String city, String Address) {
        // Re-centring restarts the circles and car polling, and the POI search then fills in the
        // start address.
        updateMarkerPosition(latLng);
        PoiSearchUtil.search("", latLng, this);
        iv_location.setSelected(false);

    }


    /**
     * Single path for moving the start point, shared by the location fix and a start chosen from
     * the address picker.
     */
    private void updateMarkerPosition(LatLng latLng) {
        addMarkerInScreenCenter(latLng);
    }
    /**
     * 在地图中心添加一个marker，并开始查询周边车辆
     */
    private void addMarkerInScreenCenter(LatLng latLng) {

        // Centres the camera at two levels below the maximum zoom (for a maximum of 20 that is
        // 18). aMap.clear() drops every overlay, including cars, circles and any old marker, so
        // nearByMarker is cleared to match.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2));
        aMap.clear();
        nearByMarker.clear();

        // Both circles start at 30 m around the new centre; only fillCircle is animated.
        strokeCircle = aMap.addCircle(new CircleOptions().center(latLng)
                .fillColor(Color.argb(100, 255, 218, 185)).radius(30)
                .strokeColor(Color.argb(255, 255, 228, 185)).strokeWidth(5));

        fillCircle = aMap.addCircle(new CircleOptions().center(latLng)
                .fillColor(Color.argb(70, 255, 218, 185)).radius(30)
                .strokeColor(Color.argb(255, 255, 228, 185)).strokeWidth(0));

        init_circle = 0;
        initCircle(latLng);
        if (thread == null) {
            thread = new SyncThread();
        }
        thread.setLatLng(latLng);
        // Removing before posting ensures only one polling chain runs, however often the map is
        // re-centred.
        handler.removeCallbacks(thread);
        handler.post(thread);
        // The marker is added in a posted runnable; getActivity is checked because the fragment
        // may be gone by the time it runs.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(getResources(), R.mipmap.route_staring_point))).title("")
                            .anchor(0.5f, 0.5f);
                    mMarker = aMap.addMarker(markerOption);

                    // Pixel positioning keeps the marker at the screen centre while the map moves
                    // under it; the values are only right once the layout listener has measured
                    // the map.
                    mMarker.setPositionByPixels(mMapWidth / 2, mMapHeight / 2);
                    center_width = mMapWidth / 2;
                    center_height = mMapHeight / 2;
                    mMarker.showInfoWindow();
                }

            }
        });

    }

    /**
     * Screen-centre pixel coordinates recorded when the start marker is placed.
     */
    private int center_width;
    private int center_height;

    /**
     * Lets the host request another fix; it does nothing before onCreateView has created the
     * client.
     */
    public void startLocation() {
        Log.e("startLocation", "****");
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * Shared time origin for circleTask, reset by Scalecircle and by circleTask after each pulse.
     */
    private long start;

    /**
     * Moves both circles to the new centre at 30 m before restarting the animation, so circleTask
     * reads 30 as its base radius.
     */
    private void initCircle(LatLng latLng) {

        strokeCircle.setCenter(latLng);
        strokeCircle.setRadius(30);
        fillCircle.setCenter(latLng);
        fillCircle.setRadius(30);
        Scalecircle(fillCircle);

    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so each restart creates a new Timer after
     * cancelling the old task and timer; the 30 ms period gives roughly 33 radius updates per
     * second.
     */
    public void Scalecircle(Circle circle) {
        start = SystemClock.uptimeMillis();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new circleTask(circle, 1000);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // 设置定时器，每30毫秒运行一次，实现圆圈放大
        mTimer.schedule(mTimerTask, 0, 30);
    }

    /**
     * Independent id checks dispatch every tappable view; the mode, pooling and seat fields set
     * here decide what callCar later sends.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_location) {
            // While selected, a location request is in progress. The state is cleared in
            // onLocationChangedSuccess or when locating fails.
            if (iv_location.isSelected()) {
                ToastSingleUtil.showShort(getActivity(), "正在获取您的位置中，请勿点击");
            } else {
                //重新定位
                iv_location.setSelected(true);
                mLocationClient.startLocation();
            }

        }
        // Switches to ride now. When pooling is selected (pinche disabled), pay_price is the full
        // fare for 3 or more seats and the pooled fare otherwise, so needNum 3 pays price and
        // needNum 2 pays pinche_price.
        if (v.getId() == R.id.tx_now) {
            tx_before.setTextColor(0xFFBABCC0);
            tx_now.setTextColor(0xFF313131);
            is_appointment = 0;
            if (!pinche.isEnabled()){
                is_pooling = 1;
                pay_price = needNum >= 3 ? price : pinche_price;
            }
            if (!bu_pinche.isEnabled()){
                is_pooling = 0;
            }
            // On the address panel this hides the time row and opens the call panel if a
            // destination is already chosen; otherwise it swaps the reservation panel for the call
            // panel.
            if (select_address_rl.getVisibility() == View.VISIBLE) {
                isNow = true;
                tv_time.setAnimation(AnimationUtil.moveToViewBottom());
                tv_time.setVisibility(View.GONE);
                if (!tv_end.getText().toString().equals("到哪里去")) {
                    hideSelectAndShowCallCar();
                }
            } else {

                ll_call_car.setVisibility(View.VISIBLE);
                ll_call_car.setAnimation(AnimationUtil.moveToViewLocation());
                ll_before_call.setAnimation(AnimationUtil.moveToViewBottom());
                ll_before_call.setVisibility(View.GONE);

            }


        }
        // Reservations are always unpooled at the full fare. On the booking panels, tx_time_2 is
        // filled with the current time if it still shows 时间.
        if (v.getId() == R.id.tx_before) {
            is_appointment = 1;
            tx_before.setTextColor(0xFF313131);
            tx_now.setTextColor(0xFFBABCC0);
            is_pooling = 0;
            pay_price = price;
            if (select_address_rl.getVisibility() == View.VISIBLE) {
                isNow = false;
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setAnimation(AnimationUtil.moveToViewLocation());
            } else {
                ll_before_call.setVisibility(View.VISIBLE);
                ll_call_car.setAnimation(AnimationUtil.moveToViewBottom());
                if (tx_time_2.getText().toString().equals("时间")){
                    tx_time_2.setText(DateTimeUtil.formatDate2(System.currentTimeMillis()));
                }
                ll_before_call.setAnimation(AnimationUtil.moveToViewLocation());
                ll_call_car.setVisibility(View.GONE);
            }

        }
        if (v.getId() == R.id.tv_start) {
            onSelectStart(1);
        }
        if (v.getId() == R.id.tv_end) {
            onSelectStart(3);
        }
        // A time can only be chosen after a destination, because the picker's callback draws the
        // route and requests the price.
        if (v.getId() == R.id.tv_time) {
            if (tv_end.getText().toString().equals("到哪里去")) {
                ToastSingleUtil.showShort(getContext(), "请先选择终点位置");
            } else {
                selectTime();
            }
        }

        // Selects pooling, resets to one seat so the pooled fare applies, and shows the seat
        // selector in place of tx_text.
        if (v.getId() == R.id.pinche) {
            tx_type_1.setTextColor(0xFF1F75FE);
            tx_price.setTextColor(0xFF1F75FE);
            tx_1.setTextColor(0xFF1F75FE);
            is_pooling = 1;
            needNum = 1;
            pay_price = pinche_price;
            tx_price.setText(pay_price);
            pinche.setEnabled(false);
            bu_pinche.setEnabled(true);
            tx_need_num.setText("1人乘车");
            tx_type_2.setTextColor(0xFFBABCC0);
            tx_price_2.setTextColor(0xFFBABCC0);
            tx_2.setTextColor(0xFFBABCC0);
            tx_need_num.setVisibility(View.VISIBLE);
            tx_need_num.setAnimation(AnimationUtil.moveToViewLocation());
            tx_text.setAnimation(AnimationUtil.moveToViewBottom());
            tx_text.setVisibility(View.GONE);

        }
        // Selects the unpooled full fare and hides the seat selector; the seat count returns to 1.
        if (v.getId() == R.id.bu_pinche) {
            pinche.setEnabled(true);
            bu_pinche.setEnabled(false);
            tx_type_1.setTextColor(0xFFBABCC0);
            tx_price.setTextColor(0xFFBABCC0);
            tx_1.setTextColor(0xFFBABCC0);

            is_pooling = 0;
            needNum = 1;
            pay_price = price;

            tx_type_2.setTextColor(0xFF1F75FE);
            tx_price_2.setTextColor(0xFF1F75FE);
            tx_2.setTextColor(0xFF1F75FE);
            tx_need_num.setAnimation(AnimationUtil.moveToViewBottom());
            tx_need_num.setVisibility(View.GONE);
            tx_text.setVisibility(View.VISIBLE);
            tx_text.setAnimation(AnimationUtil.moveToViewLocation());
        }

        if (v.getId() == R.id.car_type_RL || v.getId() == R.id.car_type_RL_2) {
            showUseTimePicker();
        }

        // Asks the host for the passenger to ride for, using request code 10; getPhoneInfo stores
        // what comes back for callCar.
        if (v.getId() == R.id.help_others_RL || v.getId() == R.id.help_others_RL_2) {
            mStartSelectInterface.getPassengersInfo(10);
        }

        if (v.getId() == R.id.tv_time_2) {
            updataTime();
        }

        // Ride now sends the current time in seconds.
        if (v.getId() == R.id.call) {
            callCar(is_appointment, is_pooling, needNum, System.currentTimeMillis()/1000, car_Type, name, phone_number, 0);
        }

        if (v.getId() == R.id.tx_need_num) {
            showSelectNumPicker();
        }
        if (v.getId() == R.id.call_1) {
            // Reservations send call_time, in milliseconds from a time picker, converted to
            // seconds; call_time is only assigned by the time pickers.
            callCar(is_appointment, is_pooling, needNum, call_time/1000, car_Type, name, phone_number, 0);
        }
    }

    /**
     * Sends the order only if logged in; otherwise isLogin opens the login screen and nothing is
     * sent. pay_price is parsed as a double, so an empty or non-numeric value throws before the
     * request. l is the ride time in seconds.
     */
    private void callCar(int is_appointment, int is_pooling, int needNum, long l, int car_type, String change_name, String change_mobile, int is_change) {


        if (isLogin()) {
            CallCarPresenter callCarPresenter = new CallCarPresenterImpl(this, getContext());
            callCarPresenter.callCar(uid, token, is_appointment, is_pooling, startLon, startLat, startAddress, startCityCode, endLon, endLat, endAddress, l + "", needNum, Double.parseDouble(pay_price), 0, "android", car_type,change_name,change_mobile,is_change,is_inform);
        }

    }

    /**
     * Built on first use. Option index 0 to 3 maps to 1 to 4 seats, and 3 or more seats switch to
     * the full fare: index 2 gives needNum 3 and pay_price = price.
     */
    private void showSelectNumPicker() {
        if (mOptionsPickerView_1 == null) {
            mOptionsPickerView_1 = new OptionsPickerView(getActivity());
            ArrayList<String> mData = new ArrayList<>();

            mData.add("需要1个座位");
            mData.add("需要2个座位");
            mData.add("需要3个座位");
            mData.add("需要4个座位");

            mOptionsPickerView_1.setPicker(mData);        //添加数据
            mOptionsPickerView_1.setCyclic(false); // 不循环滚动
            mOptionsPickerView_1.setSelectOptions(0); //一进来就置顶
            mOptionsPickerView_1.setTitle("您需要几个座位");
            tx_need_num.setText("1人乘车");

            mOptionsPickerView_1
                    .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {

                            needNum = options1 + 1;
                            tx_need_num.setText(options1+1 +"人乘车");
                            if (needNum >= 3) {
                                pay_price = price;
                            }else{
                                pay_price = pinche_price;
                            }
                            tx_price.setText(pay_price);
                        }
                    });
        }
        mOptionsPickerView_1.show();
    }

    /**
     * Index into this list is stored as car_Type and sent with the order, so the order of entries
     * matters.
     */
    private List<String> car_type_list = Arrays.asList("普通型", "舒适型", "商务型", "豪华型");

    /**
     * Car-type picker, built on first use; a selection stores the index and shows its label on
     * both panels.
     */
    private void showUseTimePicker() {
        if (mOptionsPickerView == null) {
            mOptionsPickerView = new OptionsPickerView(getActivity());
            List<String> mData = new ArrayList<>();

            for (int i = 0; i < car_type_list.size(); i++) {
                mData.add(car_type_list.get(i));
            }

            // setPicker takes an ArrayList, and mData is one, so the cast holds.
            mOptionsPickerView.setPicker((ArrayList) mData);        //添加数据
            mOptionsPickerView.setCyclic(false); // 不循环滚动
            mOptionsPickerView.setSelectOptions(0); //一进来就置顶
            mOptionsPickerView.setTitle("选择车型");

            mOptionsPickerView
                    .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            car_Type = options1;
                            car_type.setText(car_type_list.get(options1));
                            car_type_2.setText(car_type_list.get(options1));
                        }
                    });
        }
        mOptionsPickerView.show();
    }
    /**
     * Time picker used when reserving. The label always updates; only when a destination is set
     * does it also store call_time, draw the route and request a reservation price for that time.
     */
    private void selectTime() {
        SelectTimeUtils selectTimeUtils = new SelectTimeUtils();
        selectTimeUtils.showChooseTimeDialog2(getContext());
        selectTimeUtils
                .setOnTimeSelectedListener(new SelectTimeUtils.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(long time, String timePicked) {
                        tv_time.setText(timePicked);
                        if (!tv_end.getText().toString().equals("到哪里去")){
                            tx_time_2.setText(timePicked);
                            call_time = time;
                            updateMarker_EndPosition();
                            calculateExpressPrice(1, time);
                        }
                    }
                });
    }
    /**
     * Changes the reservation time from the booking panel without a new route or price request.
     */
    private void updataTime() {
        SelectTimeUtils selectTimeUtils = new SelectTimeUtils();
        selectTimeUtils.showChooseTimeDialog2(getContext());
        selectTimeUtils
                .setOnTimeSelectedListener(new SelectTimeUtils.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(long time, String timePicked) {
                        tx_time_2.setText(timePicked);
                        tv_time.setText(timePicked);
                        call_time = time;
                    }
                });
    }


    /**
     * 选取起点开始站
     */
    private void onSelectStart(int mode) {
        // Opens the host's address selector with mode 1 for start or 3 for end as the request
        // code; it refuses until a start position is known.
        if (mStartLatLng != null) {
            actionStartForResult(getActivity(), mode, mLocationCity, 1, 0);
        } else {
            ToastSingleUtil.showShort(getContext(), "定位中，请稍后");
        }
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }


    /**
     * Clears cars, circles and the start marker, then draws the first driving path. Zooming out to
     * 1 first lets zoomToSpan fit the whole route; on failure only the error code is shown.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        aMap.clear();
        nearByMarker.clear();
        mMarker.remove();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(1));


        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {

                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        getActivity(), aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos(), null);
                //不用颜色展示交通拥堵情况
                drivingRouteOverlay.setIsColorfulline(false);
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.setThroughPointIconVisibility(true);
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.addToMap();
                //缩放地图以显示整条路线
                drivingRouteOverlay.zoomToSpan();
            }
        } else {
            ToastSingleUtil.showShort(getActivity(), String.valueOf(errorCode));
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {


    }


    /**
     * Receives a picked address from the host. Request code 1 sets the start and re-centres the
     * map; code 3 sets the end. In reservation mode the end opens the time picker, whose callback
     * draws the route and prices; in ride-now mode both happen straight away with type 0.
     */
    public void getResultData(String city, String cityCode, String address, String start_Lat, String start_Lon, int requestCode) {
        if (requestCode == 1) {
            tv_start.setText(address);
            startCityCode = cityCode;
            startLat = start_Lat;
            startLon = start_Lon;
            startAddress = address;
            mStartLatLng = new LatLng(Double.parseDouble(startLat),Double.parseDouble(startLon));
            updateMarkerPosition(mStartLatLng);
        }
        if (requestCode == 3) {
            tv_end.setText(address);
            endLat = start_Lat;
            endLon = start_Lon;
            endAddress = address;
            mEndLatLng = new LatLng(Double.parseDouble(endLat),Double.parseDouble(endLon));
            if (!isNow){
                selectTime();
            }else{
                updateMarker_EndPosition();
                calculateExpressPrice(0, System.currentTimeMillis());
            }
        }

    }

    /**
     * 添加终点并且开始路径
     */
    private void updateMarker_EndPosition() {
        //下车点Marker
        if (mMarker_End == null) {
            // The end marker is created only once, and both branches search the route.
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title("在这里下车");
            markerOptions.visible(true);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.end_address));
            markerOptions.icon(bitmapDescriptor);

            mMarker_End = aMap.addMarker(markerOptions);

            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
        } else {
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
        }

        // The locate button is hidden while a route is shown; closing a panel or going back shows
        // it again.
        iv_location.setVisibility(View.GONE);
    }

    /**
     * 开始搜索路径规划方案
     */
    private void searchRouteResult(int routeType, int mode) {
        // Returns early without a start point. Equal start and end are nudged by 0.001 degrees on
        // each axis so the route service gets two distinct points: 23.1, 113.3 becomes 23.101,
        // 113.301.
        if (mStartLatLng == null) {
            ToastSingleUtil
                    .showShort(getActivity(), "定位中，稍后再试...");
            return;
        }
        if (mEndLatLng == null) {
            ToastSingleUtil.showShort(getActivity(),"终点未设置");
        }
        if (mStartLatLng.latitude == mEndLatLng.latitude && mStartLatLng.longitude == mEndLatLng.longitude) {
            mEndLatLng = new LatLng(mEndLatLng.latitude + 0.001, mEndLatLng.longitude + 0.001);
        }
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude),
                new LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude));
        if (routeType == ROUTE_TYPE_DRIVE) {
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    /**
     * type is stored so getPriceData knows which panel to open: 0 for ride now, 1 for reservation.
     * time is in milliseconds; the server takes seconds.
     */
    private void calculateExpressPrice(int type, long time) {
        this.type = type;
        GetPricePresenter pricePresenter = new GetPricePresenterImpl(this, getContext());
        // Integer division drops milliseconds: 1000123 ms becomes 1000 seconds.
        pricePresenter.getPrice(uid, token, startCityCode, startLon, startLat, endLon, endLat, type, time / 1000 + "");


    }

    /**
     * Handles back presses: it closes either booking panel and returns to address selection,
     * returning true when the press was used and false when the address panel is showing or the
     * views are not created.
     */
    public boolean onKeyDown() {
        if (ll_call_car == null || select_address_rl == null || ll_before_call == null) {
            return false;
        }
        if (ll_call_car.getVisibility() == View.VISIBLE) {
            hideCallCarAndShowSelect();
            iv_location.setVisibility(View.VISIBLE);

            return true;
        } else if (select_address_rl.getVisibility() == View.VISIBLE) {
            return false;
        } else if (ll_before_call.getVisibility() == View.VISIBLE) {
            hidebeforeCallCarAndShowSelect();
            iv_location.setVisibility(View.VISIBLE);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the panel that matches the type stored by calculateExpressPrice before filling in the
     * prices.
     */
    @Override
    public void getPriceData(PirceBean pirceBean) {
        if (type == 0) {
            hideSelectAndShowCallCar();
        } else {
            hideSelectAndShowBeforeCallCar();
        }
        // The full price is the default payment, matching bu_pinche being disabled (selected) at
        // start; a pooled selection keeps the pooled price. tx_price shows the pooled price.
        price = pirceBean.data.price;
        pinche_price = pirceBean.data.pinche_price;
        // With pooling and 2 seats this picks pinche_price; with 3 or more seats, or without
        // pooling, it picks price.
        pay_price = is_pooling == 1 && needNum < 3 ? pinche_price : price;
        tx_price.setText(pirceBean.data.pinche_price);
        tx_price_2.setText(pirceBean.data.price);
        tx_price_3.setText(pirceBean.data.price);
    }

    /**
     * Passenger details for riding on someone else's behalf, set by getPhoneInfo and reset after
     * each order and whenever a panel closes.
     */
    String name = "";
    String phone_number = "";

    int is_inform = 0;

    /**
     * Stores the passenger the host returned and shows the name on both panels; callCar sends
     * these values.
     */
    public void getPhoneInfo(String name, String phone_number, int is_inform) {
        tx_help_others.setText(name);
        tx_help_others_2.setText(name);
        this.name = name;
        this.phone_number = phone_number;
        this.is_inform = is_inform;
    }

    /**
     * Runs after the order succeeds: stops car polling, opens the waiting screen with request code
     * 11 and the parsed coordinates, then resets the passenger and car-type choices and returns to
     * address selection.
     */
    @Override
    public void callCar(CallCarBean callCarBean) {
        stopSearch();
        Intent intent = new Intent(getContext(), WaitAnswerActivity.class);
        intent.putExtra("startLat", Double.parseDouble(startLat));
        intent.putExtra("order_id", callCarBean.data.order_id);
        intent.putExtra("startLon", Double.parseDouble(startLon));
        intent.putExtra("endLat", Double.parseDouble(endLat));
        intent.putExtra("endLon", Double.parseDouble(endLon));
        intent.putExtra("state", 0);
        intent.putExtra("stroke_status", 0);
        intent.putExtra("is_pooling", is_pooling);
        getActivity().startActivityForResult(intent, 11);
        name="";
        phone_number="";
        tx_help_others.setText("帮人叫车");
        tx_help_others_2.setText("帮人叫车");
        car_type.setText("车型选择");
        car_type_2.setText("车型选择");
        car_Type=0;
        is_inform = 0;
        iv_location.setVisibility(View.VISIBLE);
        if (ll_before_call.getVisibility() == View.VISIBLE) {
        hidebeforeCallCarAndShowSelect();}
        if (ll_call_car.getVisibility() == View.VISIBLE) {
            hideCallCarAndShowSelect();}
    }

    /**
     * Booking state read by callCar. is_appointment and is_pooling are 0 or 1, needNum is 1 to 4,
     * and pay_price is the fare string that gets parsed.
     */
    private TextView tx_need_num;
    /**
     * true for ride now and false for reservation; getResultData uses it to decide whether picking
     * an end opens the time picker.
     */
    private boolean isNow = true;
    String pay_price = "";
    int is_appointment = 0;
    int is_pooling = 0;
    int needNum = 1;

    int car_Type = 0;

    /**
     * 0 for ride now, 1 for reservation; set by calculateExpressPrice and read by getPriceData.
     */
    int type = 0;

    long call_time;
    /**
     * Despite its parameter name, the value is a place title; it becomes the start label and the
     * address sent with the order.
     */
    private void changeStart(String city) {
        tv_start.setText(city);
        startAddress = city;
    }


    /**
     * Swaps the address panel for the ride-now panel.
     */
    private void hideSelectAndShowCallCar() {
        tx_line.setVisibility(View.GONE);
        select_address_rl.setAnimation(AnimationUtil.moveToViewBottom());
        select_address_rl.setVisibility(View.GONE);
        ll_call_car.setVisibility(View.VISIBLE);
        ll_call_car.setAnimation(AnimationUtil.moveToViewLocation());
    }

    /**
     * Swaps the address panel for the reservation panel.
     */
    private void hideSelectAndShowBeforeCallCar() {
        tx_line.setVisibility(View.GONE);
        select_address_rl.setAnimation(AnimationUtil.moveToViewBottom());
        select_address_rl.setVisibility(View.GONE);
        ll_before_call.setVisibility(View.VISIBLE);
        ll_before_call.setAnimation(AnimationUtil.moveToViewLocation());

    }

    /**
     * Leaves the ride-now panel. Resetting tv_end to 到哪里去 marks the destination as unchosen again.
     * The new location fix re-centres the map, which clears the route and restarts car polling;
     * the time row stays hidden for ride now.
     */
    private void hideCallCarAndShowSelect() {
        tx_line.setVisibility(View.VISIBLE);
        tv_end.setText("到哪里去");
        name = "";
        phone_number = "";
        tx_help_others.setText("帮人叫车");
        tx_help_others_2.setText("帮人叫车");
        car_Type = 0;
        is_inform = 0;
        car_type.setText("车型选择");
        car_type_2.setText("车型选择");
        tv_time.setVisibility(View.GONE);
        mLocationClient.startLocation();
        iv_location.setVisibility(View.VISIBLE);
        ll_call_car.setAnimation(AnimationUtil.moveToViewBottom());
        ll_call_car.setVisibility(View.GONE);
        select_address_rl.setVisibility(View.VISIBLE);
        select_address_rl.setAnimation(AnimationUtil.moveToViewLocation());
    }



    /**
     * Same reset as leaving the ride-now panel, except the time row stays visible because
     * reservation mode is still selected.
     */
    private void hidebeforeCallCarAndShowSelect() {
        tx_line.setVisibility(View.VISIBLE);
        tv_end.setText("到哪里去");
        name = "";
        phone_number = "";
        is_inform = 0;
        tx_help_others.setText("帮人叫车");
        tx_help_others_2.setText("帮人叫车");
        car_Type = 0;
        car_type.setText("车型选择");
        car_type_2.setText("车型选择");
        tv_time.setVisibility(View.VISIBLE);
        mLocationClient.startLocation();
        iv_location.setVisibility(View.VISIBLE);
        ll_before_call.setAnimation(AnimationUtil.moveToViewBottom());
        ll_before_call.setVisibility(View.GONE);
        select_address_rl.setVisibility(View.VISIBLE);
        select_address_rl.setAnimation(AnimationUtil.moveToViewLocation());
    }


    /**
     * Host callback for address and passenger selection; it must be set with setOnItemSelect
     * before those rows are tapped, or the calls throw NullPointerException.
     */
    StartSelectInterface mStartSelectInterface;

    public interface StartSelectInterface {
        /**
         * 选取起点
         */
        void selectAddress(Context context, int inFlag, String city, int requestCode);

        void getPassengersInfo(int requestCode);

    }

    public void setOnItemSelect(StartSelectInterface mStartSelectInterface) {
        this.mStartSelectInterface = mStartSelectInterface;
    }


    /**
     * 选择起始点地址
     *
     * @param context
     * @param requestCode
     * @param mLocationCity
     */
    private void actionStartForResult(Context context, int requestCode, String mLocationCity, int inFlag, int mode) {
        // The mode parameter is accepted but only inFlag, the city and the request code reach the
        // host.
        mStartSelectInterface.selectAddress(context, inFlag, mLocationCity, requestCode);
    }

    /**
     * Reads the saved login flag; when it is false, opens the routed login screen with logintype 1
     * and Constant.TOLOGIN as the request code, and returns false so the caller stops.
     */
    protected boolean isLogin() {

        boolean isLogin = (boolean) SPUtils.get(getActivity(), "isLogin", false);
        if (!isLogin) {
            Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.LoginActivity");
            intent.putExtra("logintype", 1);
            getActivity().startActivityForResult(intent, Constant.TOLOGIN);

            return false;
        } else {
            return true;
        }
    }

    /**
     * Fills every start field from the nearest POI, so the start sent with the order is the POI's
     * coordinates and title rather than the raw location fix.
     */
    @Override
    public void onPoiSearched(PoiItem poiItem) {
        mStartLatLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
        tv_start.setText(poiItem.getTitle());
        startAddress = poiItem.getTitle();
        mLocationCity=poiItem.getCityName();
        startCityCode = poiItem.getCityCode();
        startLat = poiItem.getLatLonPoint().getLatitude() + "";
        startLon = poiItem.getLatLonPoint().getLongitude() + "";
    }

    /**
     * Destroys the nearby-search singleton and stops the polling loop; onStart obtains a fresh
     * instance and registers again.
     */
    private void stopSearch() {
        NearbySearch.destroy();
        if (thread != null) {
            handler.removeCallbacks(thread);
            thread = null;
        }
    }
}
