/*
 * Runs the passenger's screen for one ride order, from waiting for a driver through the trip to
 * payment and rating. The integer state read from the launching intent picks the panels shown and
 * the first requests made. After that, three sources drive the screen. Socket replies arrive as
 * EventBus events in onDataSynEvent and move the order forward through one-shot flags. A
 * background RediosTask polls a Redis list for the driver's coordinates every 3 s and animates the
 * car. Presenters report results through the view callbacks. WaitCarTask and DriverLocationTask
 * resend socket requests every 20 s, and connectState records which one ran last so a reconnect
 * can restart it.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.adapter.ImageAdpter;
import cn.seldenor.yueyun.expressbus.model.bean.DriverLocationBeans;
import vellanix.ezcx.net.apublic.model.entity.JedisBean;
import cn.seldenor.yueyun.expressbus.model.bean.LocactionBean;
import cn.seldenor.yueyun.expressbus.model.bean.UserInfoBean;
import cn.seldenor.yueyun.expressbus.model.bean.WaitInfoBean;
import cn.seldenor.yueyun.expressbus.presenter.AddThankPresenter;
import cn.seldenor.yueyun.expressbus.presenter.CancelOrder_1Presenter;
import cn.seldenor.yueyun.expressbus.presenter.CommentPresenter;
import cn.seldenor.yueyun.expressbus.presenter.EmergencycallePresenter;
import cn.seldenor.yueyun.expressbus.presenter.EvaluateDriverCompletePresenter;
import cn.seldenor.yueyun.expressbus.presenter.GetDriverInfoPresenter;
import cn.seldenor.yueyun.expressbus.presenter.GetpaymentamountPresenter;
import cn.seldenor.yueyun.expressbus.presenter.Impl.AddThankPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.CancelOrder_1PresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.CancenOrderPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.CommentPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.EmergencycallePresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.GetDriverInfoPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.GetpaymentamountPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.NearbyQueryPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.PayOrderPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.StrokesharePresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.WxPayOrderPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.PayOrderPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CanceOrderView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrderPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrder_1View;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CommentView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.DriverInfoView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.HelpCallView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PayMentAmountView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PayOrderView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PopWindowView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PopWindow_1View;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.StrokesharePresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.StrokeshareView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.SubCommentView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.ToPayView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.XiaofeiView;
import vellanix.ezcx.net.apublic.utils.AnimationUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import cn.seldenor.yueyun.expressbus.weight.CancelOrderPopup;
import cn.seldenor.yueyun.expressbus.weight.CancelOrder_1Popup;
import cn.seldenor.yueyun.expressbus.weight.CommentPopup;
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay;
import cn.seldenor.yueyun.expressbus.weight.PayPopwin;
import cn.seldenor.yueyun.expressbus.weight.StrokeTipWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMConversationType;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean;
import vellanix.ezcx.net.apublic.model.entity.EventData;
import vellanix.ezcx.net.apublic.model.entity.EventError;
import vellanix.ezcx.net.apublic.model.entity.NetWorkChangeBean;
import vellanix.ezcx.net.apublic.model.entity.PayMentAmountBean;
import vellanix.ezcx.net.apublic.model.entity.WxPayResult;
import vellanix.ezcx.net.apublic.presenter.PayView;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.PayUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.UmengUtil;
import vellanix.ezcx.net.apublic.utils.WebSocketUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import redis.clients.jedis.Jedis;

/**
 * Each presenter is built with this activity as both context and view, so its results come back
 * through the overridden callback methods below. The map info window, route search, nearby search
 * and socket-connect events also land here.
 */
public class WaitAnswerActivity extends AppCompatActivity implements AMap.InfoWindowAdapter, View.OnClickListener, CanceOrderView, PopWindowView, RouteSearch.OnRouteSearchListener, XiaofeiView, CancelOrder_1View, PayOrderView, PayView, CommentView, SubCommentView, DriverInfoView, StrokeshareView, HelpCallView, PayMentAmountView, ToPayView, PopWindow_1View, NearbySearch.NearbyListener, WebSocketUtil.ConnectSocketListener {



    private AMap aMap;
    private PowerManager.WakeLock wakeLock;
    ObjectAnimator rotation;
    /**
     * Read from SPUtils in onCreate, with 0 as the default, and sent with every presenter call and
     * socket message alongside token.
     */
    private int uid;
    private String token;

    private TextView remain_distance;//剩余行驶距离
    private TextView remain_duration;//剩余行驶时间
    private TextView total_price;//行程总花费

    private LatLng end_latLng;
    private TextView distance;
    private TextView tv_location_title;
    private StrokeTipWindow mStrokeTipWindow;
    private TextView tx_title;

    private CancelOrderPopup popCancel;
    private CancelOrder_1Popup popCancel_1;
    ProgressDialogs progressDialogs;
    private PolylineOptions polylineOptions;
    private Button btn_topay;
    private boolean hasSelectedEnd;
    private TextView tx_no_people;
    private LinearLayout window1;
    private LinearLayout window2;
    private LinearLayout window3;

    private TextView tx_driver_carnum_1;
    private TextView tx_car_color_1;
    private TextView tx_car_1;

    private LinearLayout iv_back;
    private ImageView iv_driver_1;
    private ImageView iv_sex;
    private RecyclerView recyclerView;
    private XLHRatingBar pinjia_rating;

    private int user_id;
    private TextView pinjia_content;
    private ImageView pinjia_close;
    private int is_pooling;
    private int state;
    private CommentPopup commentPopup;
    private LinearLayout ll_pay;
    private LinearLayout ll_show;
    private TextView cancel_order;
    private TextView tx_share;
    private TextView tx_drivername;
    private TextView tx_carnum;
    private TextView tx_help_call;
    private String driver_mobile;
    private TextView tx_driver_num;
    private TextView tx_carname;
    private TextView tx_car_color;
    /**
     * Stays 0 until getInfoWindow inflates windowView for the first time; after that the same view
     * is returned for every marker, so window1, window2, window3 and the text views inside it are
     * shared.
     */
    int infowindow;
    private ImageView iv_call;
    private ImageView iv_sendmessage;
    private ImageView iv_show;
    private ImageView iv_img;
    private CardView cancel;
    private CardView card_xiaofei;
    private boolean is_show_driverinfo = true;
    private LinearLayout ll_driver;
    private LinearLayout ll_driver_info;
    private LinearLayout ll_info_driver;
    private RelativeLayout rl_comment;
    private Button btn_sub;
    private ImageView iv_close;
    private XLHRatingBar rating;
    private EditText ed_content;
    private TextView tx_title_comment;
    private LinearLayout ll_yhq;
    private TextView tocomment;
    private TextView tx_pinjia1;
    private TextView tx_coupon_num;
    private TextView tx_pay_pirce;
    private TextView tx_coupon_value;
    private TextView tx_help;
    private TextView tx_lookdetails;
    private TextView tx_pinjia;
    private View windowView;
    private MapView mapView;
    private NearbyQueryPresenterImpl presenter;
    /**
     * Drives TimeTask. onDestroy sets it to null, and TimeTask stops because isWait is cleared at
     * the same time.
     */
    Handler mHandler = new Handler();
    private RouteSearch mRouteSearch;
    /**
     * The only route type searchRouteResult acts on; any other value builds the from/to pair but
     * issues no query.
     */
    private final int ROUTE_TYPE_DRIVE = 2;

    private WebView webview;
    private LatLng mStartLat;
    private LatLng mEndLat;
    private Marker mMarker;
    String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
    private LinearLayout ll_window;
    /**
     * Runs DriverLocationTask. It is kept apart from handler so that removeCallbacks on one loop
     * does not touch the other.
     */
    Handler driverHander = new Handler();
    private int move_start = 0;
    private double[] coords = new double[]{};
    /**
     * Holds the second point of the last movePoint call. move() starts the next animation here, so
     * consecutive segments join end to start.
     */
    LatLng endpoints;
    private SmoothMoveMarker smoothMarker;
    /**
     * Passed to OrderDetailsActivity as order_state; comment() sets it to 1, which is also its
     * starting value.
     */
    int order_state = 1;
    private LatLng start_latLng;
    private float total_distance;
    private long duration;
    /**
     * Stays -1 until setCarForMeLocationRoute copies stroke_id from a socket reply; until then
     * RediosTask connects but reads no Redis key.
     */
    private int stroke_id = -1;
    /**
     * Set to 1 by WaitCarTask and to 2 by DriverLocationTask. The reconnect dialog uses it to
     * restart whichever loop last sent a message.
     */
    private int connectState = 0;
    private int order_id;
    private int stroke_status;
    private LinearLayout ll_window_car;
    private int wait_long;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with ActivityController so that showCancelOrderDialog can find
        // the foreground activity and finishIgnoreTag can close it.
        ActivityController.addActivity(this);
        setContentView(R.layout.activity_waitanswer);
        // The screen wake lock acquired here is released only in onDestroy, so the display stays
        // bright for the whole order.
        keepScreenOn(this, true);
        // Must be registered before any socket traffic so that onDataSynEvent, onErrorEvent,
        // onWxPayEvent and netWorkChangeListener receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // 获取获取打电话权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above the dial permission is requested up front. The grant result is
            // not examined, and callPhone checks the permission again before dialling.
            int phone_permission = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (phone_permission != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            }
        }
        // init uid and token
        uid = (int) SPUtils.get(this, "uid", 0);
        token = (String) SPUtils.get(this, "token", "");
        Log.e("---", "uid:" + uid);
        // 获取传过来的数据
        Intent intent = getIntent();
        // A missing extra falls back to 0, so an intent without coordinates puts both points at
        // latitude 0, longitude 0.
        mStartLat = new LatLng(intent.getDoubleExtra("startLat", 0), intent.getDoubleExtra("startLon", 0));
        mEndLat = new LatLng(intent.getDoubleExtra("endLat", 0), intent.getDoubleExtra("endLon", 0));
        order_id = intent.getIntExtra("order_id", 0);
        stroke_status = intent.getIntExtra("stroke_status", 0);
        is_pooling = intent.getIntExtra("is_pooling", 0);
        // Seconds since the epoch; getInfoWindow subtracts it from System.currentTimeMillis()/1000
        // to show how long the order has waited.
        createtime = intent.getIntExtra("createtime", 0);
        Log.e("order_id", order_id + "");
        state = intent.getIntExtra("state", 0);

        polylineOptions = new PolylineOptions();

        // init view
        initView();
        // init map
        initMap();
        // 获取帮助热线
        getHelpPhone();
        // The polling thread starts in every state. It reads nothing until stroke_id is known, and
        // it leaves its loop after the current pass once isGetJedisData is false, which the state
        // 3, 4, 6 and 7 branches set.
        initRedis();
        // init task
        waitCarTask = new WaitCarTask();
        locationTask = new DriverLocationTask();
        // The AMap MapView needs its lifecycle calls forwarded: onCreate here, then onResume,
        // onPause, onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        // add linsenter
        addLinsenter();
        String DeviceId = (String) SPUtils.get(this, "DeviceId", "");
        Log.e("---", DeviceId);

        // For state 0 there is no route yet. TimeTask starts after 1 s to count up the waiting
        // time in the info window that showInfoWindow inflated in addMarkerInScreenCenter.
        if (state == 0) {
            addMarkerInScreenCenter(mStartLat);
            mHandler.postDelayed(new TimeTask(), 1000);
            WebSocketUtil.getInstance().initWebView(webview, this);
        }
        // For state 3 the trip is already over. The route is drawn, tipping and cancelling are
        // hidden, the price is fetched with coupon id 0, and the pay panel is shown directly.
        if (state == 3) {
            tx_title.setText("行程结束");
            addMarkerInScreenCenter(mStartLat);
            // The asynchronous result arrives in onDriveRouteSearched, which removes the start
            // marker and draws the route.
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLat, mEndLat);
            WebSocketUtil.getInstance().initWebView(webview, this);
            card_xiaofei.setVisibility(View.GONE);
            isGetJedisData = false;
            cancel.setAnimation(AnimationUtil.moveToViewBottom());
            cancel.setAnimation(null);
            cancel.setVisibility(View.GONE);
            tx_share.setVisibility(View.GONE);
            cancel_order.setVisibility(View.GONE);
            getpaymentamount(0);
            getDriverInfo();
            tx_no_people.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            ll_pay.setVisibility(View.VISIBLE);
        }
        // For state 1 a driver is already assigned. TTsTimerTask begins counting seconds toward
        // the spoken reminder.
        if (state == 1) {
            WebSocketUtil.getInstance().initWebView(webview, this);
            addMarkerInScreenCenter(mStartLat);
            tx_title.setText("等待接驾");
            getDriverInfo();
            handler.post(new TTsTimerTask());
        }
        // For state 2 the passenger is on board. Drawing the route sets isSHowDistance to 2, which
        // makes setCarForMeLocationRoute show the in-trip window.
        if (state == 2) {
            addMarkerInScreenCenter(mStartLat);
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLat, mEndLat);
            WebSocketUtil.getInstance().initWebView(webview, this);
            cancel_order.setVisibility(View.GONE);
            tx_title.setText("行程中");
            cancel.setVisibility(View.GONE);
            card_xiaofei.setVisibility(View.GONE);
            getDriverInfo();
        }
        // For state 4 the pay amount and driver are loaded and comment() opens the rating panel
        // straight away.
        if (state == 4) {
            addMarkerInScreenCenter(mStartLat);
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLat, mEndLat);
            isGetJedisData = false;
            tx_title.setText("行程结束");
            cancel_order.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            card_xiaofei.setVisibility(View.GONE);
            rl_comment.setVisibility(View.VISIBLE);
            getpaymentamount(0);
            getDriverInfo();
            tx_no_people.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            comment();
        }
        // For states 6 and 7 the pay button and coupon row are hidden and the link to view the
        // submitted rating is shown instead.
        if (state == 6 || state == 7) {
            addMarkerInScreenCenter(mStartLat);
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLat, mEndLat);
            isGetJedisData = false;
            tx_title.setText("行程结束");
            cancel_order.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            card_xiaofei.setVisibility(View.GONE);
            getpaymentamount(0);
            getDriverInfo();
            tx_no_people.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
            btn_topay.setVisibility(View.GONE);
            ll_yhq.setVisibility(View.GONE);
            tx_pinjia.setVisibility(View.VISIBLE);

        }


    }

    private void getHelpPhone() {
        // The number arrives later in getHelpCall and is stored in phone_num for the help-call
        // button.
        EmergencycallePresenter presenter = new EmergencycallePresenterImpl(this, this);
        presenter.getEmergencycalle();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);


    }

    private void startRequestPermission() {
        // Request code 321 is not checked in onRequestPermissionsResult, which only calls super.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode, LatLng mStartLat, LatLng mEndLat) {
        if (mStartLat == null) {
            ToastSingleUtil.showShort(this, "定位中，稍后再试...");
        }
        if (mEndLat == null) {
            ToastSingleUtil.showShort(this, "终点未设置");
        }
        // When start and end are identical, the end is moved 0.001 degrees in both latitude and
        // longitude, e.g. (30.0, 120.0) becomes (30.001, 120.001), so the planner gets two
        // distinct points. Only the parameter changes; the field mEndLat used in
        // onDriveRouteSearched keeps the original value.
        if (mStartLat.latitude==mEndLat.latitude&&mStartLat.longitude==mEndLat.longitude){
            mEndLat=new LatLng(mEndLat.latitude+0.001,mEndLat.longitude+0.001);
        }

        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(mStartLat.latitude, mStartLat.longitude), new LatLonPoint(mEndLat.latitude, mEndLat.longitude));
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            // The query always uses RouteSearch.DrivingDefault and passes no waypoints or avoid
            // areas; the mode argument is not read.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
        Log.e("---","开始搜索路径规划方案");
    }


    private void initMap() {
        aMap = mapView.getMap();
        // The car marker reused by movePoint for every animated segment. The 3 s duration set here
        // is replaced by 5 s in movePoint.
        smoothMarker = new SmoothMoveMarker(aMap);
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.express_car));
        smoothMarker.setTotalDuration(3);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(-50);
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself only when hasSelectedEnd is true; apart from
                        // that check, each layout pass does nothing.
                        if (hasSelectedEnd) {
                            mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
        aMap.setInfoWindowAdapter(this);
        // Shows nearby cars on the map. NearCarTask queries through it, and onDataSynEvent calls
        // removeAllCar once a driver accepts.
        presenter = new NearbyQueryPresenterImpl(this, aMap);

    }

    private void initView() {

        // Must run before initMap, which reads mapView, and before addLinsenter and initComment,
        // which attach listeners to these views.
        ll_window =  findViewById(R.id.ll_window);
        mapView = (MapView) findViewById(R.id.bmapView);
        cancel = (CardView) findViewById(R.id.cancel);
        card_xiaofei = (CardView) findViewById(R.id.card_xiaofei);
        tx_title = (TextView) findViewById(R.id.tx_title);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        iv_show.setVisibility(View.GONE);
        ll_show = (LinearLayout) findViewById(R.id.ll_show);
        ll_driver_info = (LinearLayout) findViewById(R.id.ll_driver_info);
        ll_driver = (LinearLayout) findViewById(R.id.ll_driver);
        ll_info_driver = (LinearLayout) findViewById(R.id.ll_info_driver);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tx_drivername = (TextView) findViewById(R.id.tx_driver_name);
        tx_driver_num = (TextView) findViewById(R.id.tx_driver_num);
        tx_carnum = (TextView) findViewById(R.id.tx_carnum);
        tx_car_color = (TextView) findViewById(R.id.tx_car_color);
        tx_carname = (TextView) findViewById(R.id.tx_carname);
        cancel_order = (TextView) findViewById(R.id.cancel_order);
        iv_sendmessage = (ImageView) findViewById(R.id.iv_sendmessage);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        tx_share = (TextView) findViewById(R.id.tx_share);
        tx_help_call = (TextView) findViewById(R.id.tx_help_call);

        // The rating panel that comment() opens and iv_close or subCommentSucces hide again.
        rl_comment = (RelativeLayout) findViewById(R.id.sweet2);
        btn_sub = (Button) findViewById(R.id.btn_sub);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        rating = (XLHRatingBar) findViewById(R.id.rating);
        ed_content = (EditText) findViewById(R.id.ed_content);
        tx_title_comment = (TextView) findViewById(R.id.tx_titles);

        initComment();
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        btn_topay = (Button) findViewById(R.id.btn_topay);
        tx_no_people = (TextView) findViewById(R.id.tx_no_people);
        tx_coupon_value = (TextView) findViewById(R.id.tx_coupon_value);
        tx_coupon_num = (TextView) findViewById(R.id.tx_coupon_num);
        tx_pay_pirce = (TextView) findViewById(R.id.tx_pay_pirce);
        tx_lookdetails = (TextView) findViewById(R.id.tx_lookdetails);
        tx_pinjia = (TextView) findViewById(R.id.tx_pinjia);
        tx_help = (TextView) findViewById(R.id.tx_help);

        tx_driver_carnum_1 = (TextView) findViewById(R.id.tx_driver_carnum_1);
        tx_car_color_1 = (TextView) findViewById(R.id.tx_car_color_1);
        tx_car_1 = (TextView) findViewById(R.id.tx_car_1);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        iv_driver_1 = (ImageView) findViewById(R.id.iv_driver_1);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        ll_yhq = (LinearLayout) findViewById(R.id.ll_yhq);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        pinjia_rating = (XLHRatingBar) findViewById(R.id.pinjia_rating);
        pinjia_content = (TextView) findViewById(R.id.pinjia_content);
        pinjia_close = (ImageView) findViewById(R.id.pinjia_close);
        pinjia_detail = findViewById(R.id.pinjia_detail);
        tocomment = (TextView) findViewById(R.id.tocomment);
        webview = (WebView) findViewById(R.id.webview);




    }


    private void initComment() {
        // Defaults to five stars. The listener turns 1 and 2 stars into the same label, and
        // btn_sub submits that label as the comment tag. Any other count leaves the label
        // unchanged.
        rating.setCountSelected(5);
        rating.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                switch (countSelected) {
                    case 1:
                    case 2:
                        tx_title_comment.setText("不满意，比较差");
                        break;
                    case 3:
                        tx_title_comment.setText("一般还需改善");
                        break;
                    case 4:
                        tx_title_comment.setText("比较满意，仍可改善");
                        break;
                    case 5:
                        tx_title_comment.setText("非常满意，无可挑剔");
                        break;
                }
            }
        });
        iv_close.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
    }

    private void addLinsenter() {
        // Every click is routed to onClick, which tells the views apart by id.
        cancel.setOnClickListener(this);
        card_xiaofei.setOnClickListener(this);
        ll_show.setOnClickListener(this);
        cancel_order.setOnClickListener(this);
        iv_sendmessage.setOnClickListener(this);
        iv_call.setOnClickListener(this);
        tx_share.setOnClickListener(this);
        tx_help_call.setOnClickListener(this);
        btn_topay.setOnClickListener(this);
        tx_lookdetails.setOnClickListener(this);
        tx_help.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tx_pinjia.setOnClickListener(this);
        pinjia_close.setOnClickListener(this);
        tocomment.setOnClickListener(this);
    }

    private void addMarkerInScreenCenter(LatLng latLng) {
        // The camera centres on the given point, but the marker is always placed at mStartLat.
        // aMap.clear() first removes earlier markers and polylines from the map.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.clear();
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.route_staring_point)))
                .title("")
                .anchor(0.5f, 0.5f);
        mMarker = aMap.addMarker(markerOption);
        mMarker.setPosition(mStartLat);
        // Showing the info window makes AMap call getInfoWindow, which inflates windowView and
        // fills the waiting-time label that TimeTask then updates.
        mMarker.showInfoWindow();
    }


    @Override
    public View getInfoWindow(Marker marker) {
        if (infowindow == 0) {
            infowindow = 1;
            windowView = getLayoutInflater().inflate(R.layout.layout_info_window_wait_answer, null);
            window1 = windowView.findViewById(R.id.window1);
            window2 = windowView.findViewById(R.id.window2);
            window3 = windowView.findViewById(R.id.window3);
            ll_window_car = windowView.findViewById(R.id.ll_window_car);
            tv_location_title = windowView.findViewById(R.id.tv_location_title);
            total_price = windowView.findViewById(R.id.total_price);
            remain_distance = windowView.findViewById(R.id.remain_distance);
            remain_duration = windowView.findViewById(R.id.remain_duration);
            distance = windowView.findViewById(R.id.distance);
            window2_duration = windowView.findViewById(R.id.duration);
            // Shows the elapsed waiting time when the order carries a creation time. For example,
            // 125 seconds gives time_min 2 and time 5, displayed as "02:05". TimeTask reformats
            // the label each second after that.
            if (createtime > 0) {
                int nowTime = (int) (System.currentTimeMillis() / 1000 - createtime);
                time_min = nowTime / 60;
                time = nowTime - (time_min * 60);
            }
            tv_location_title.setText("0" + time_min + ":0" + time);

        }
        return windowView;
    }

    public String getWaitCarJsonData() {
        UserInfoBean user = new UserInfoBean(order_id, uid, token);
        String DeviceId = (String) SPUtils.get(this, "DeviceId", "");
        // The TreeMap orders the keys alphabetically (content, deviceno, method, type, uid) before
        // Gson serialises them. The content entry holds the order id, uid and token.
        Map<String, Object> userMap = new TreeMap<>();
        userMap.put("content", user);
        userMap.put("method", "isReceiving");
        userMap.put("type", "orderstatus");
        userMap.put("uid", uid);
        userMap.put("deviceno", DeviceId);
        Gson gson = new Gson();
        String json = gson.toJson(userMap);
        return json;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The start marker is removed before the error code is checked, so it is gone even when
        // route planning fails.
        mMarker.remove();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                try {
                    Log.e("onDriveRouteSearched", "解析result获取算路结果---1");
                    if (result.getPaths().size() > 0) {
                        Log.e("onDriveRouteSearched", "解析result获取算路结果---2");

                        // Only the first planned path is used; its distance and duration are kept
                        // in total_distance and duration.
                        DrivePath path = result.getPaths().get(0);

                        total_distance = path.getDistance();
                        duration = path.getDuration();
                        // The overlay endpoints are reset to the order's own start and end fields,
                        // so a nudged end point from searchRouteResult is not drawn.
                        result.setStartPos(new LatLonPoint(mStartLat.latitude, mStartLat.longitude));
                        result.setTargetPos(new LatLonPoint(mEndLat.latitude, mEndLat.longitude));
                        Log.e("---getStartPos", result.getStartPos().getLongitude() + "");
                        Log.e("---getTargetPos", result.getTargetPos().getLongitude() + "");
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, path, result.getStartPos(), result.getTargetPos(), null);
                        drivingRouteOverlay.setIsColorfulline(false);
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.setThroughPointIconVisibility(true);
                        drivingRouteOverlay.setNodeIconVisibility(false);
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();
                        // Marks the route as drawn. setCarForMeLocationRoute then switches to
                        // window3, and driverToAddress skips its own route search.
                        isSHowDistance = 2;
                        Log.e("onDriveRouteSearched", "result获取算路结果---3");
                    }
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        Log.e("onDriveRouteSearched", e.getMessage());
                    }
                    Log.e("onDriveRouteSearched", "异常----");
                }

            }
        } else {
            // Failures only toast the numeric AMap error code; no retry follows.
            ToastSingleUtil.showShort(this, String.valueOf(errorCode));
        }
    }

    private void routeResult(DriveRouteResult route) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void getDriverInfo(DriverInfoBeans driverInfoBean) {
        // Except in state 4, the cancel card is hidden and the driver panel made visible. Because
        // the panel becomes visible, later getDriverInfo() calls skip the request.
        if (state!=4){
            cancel.setVisibility(View.GONE);
            ll_info_driver.setVisibility(View.VISIBLE);
        }
        DriverInfoBeans.DataBean.DriverInfoBean driver_info = driverInfoBean.data.driver_info;

        Glide.with(this).load(driver_info.driver_avatar)
                .transform(new GlideCircleTransformer(this))
                .into(iv_img);

        driver_nickname = driver_info.driver_nickname;
        // The driver's uid is passed to OrderDetailsActivity as user_id.
        user_id = driver_info.driver_uid;
        tx_drivername.setText(driver_nickname);
        tx_driver_num.setText(driver_info.order_num + "单");
        tx_carnum.setText(driver_info.license_plate);
        tx_car_color.setText(driver_info.car_color);
        tx_carname.setText(driver_info.car_version);
        driver_mobile = driver_info.driver_mobile;

        tx_driver_carnum_1.setText(driver_info.license_plate);
        tx_car_color_1.setText(driver_info.car_color);
        tx_car_1.setText(driver_info.car_version);
        int sex = driver_info.driver_gender;
        // Gender 0 shows the female icon; any other value shows the male icon.
        if (sex == 0) {
            Glide.with(this).load(R.mipmap.passenger_sex_female).into(iv_sex);
        } else {
            Glide.with(this).load(R.mipmap.passenger_sex_male).into(iv_sex);
        }
        Glide.with(this).load(driver_info.driver_avatar)
                .transform(new GlideCircleTransformer(this))
                .into(iv_driver_1);

        // Without pooling, a fixed welcome line is shown in states 1 and 2. With pooling, fellow
        // passengers from ck_info fill a horizontal list, or a still-searching message is shown
        // when the list is empty. Neither is shown once the trip has ended (states 3 and 4).
        if (is_pooling == 0) {

            if (state == 1 || state == 2) {
                tx_no_people.setText("欢迎乘坐EasyRide快车，祝您旅途愉快！");
                tx_no_people.setVisibility(View.VISIBLE);
            }
            if (state == 0) {
                tx_no_people.setVisibility(View.VISIBLE);
            }
        } else {
            if ((driverInfoBean.data.ck_info != null) && (driverInfoBean.data.ck_info.size() > 0)) {
                if (state != 3 && state != 4) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    recyclerView.setAdapter(new ImageAdpter(driverInfoBean.data.ck_info));
                }

            } else {
                if (state != 3 && state != 4) {
                    tx_no_people.setVisibility(View.VISIBLE);
                    tx_no_people.setText("暂时没有找到同行车友,正在持续为您寻找。");
                }

            }
        }
        card_xiaofei.setVisibility(View.GONE);
        // In state 3 with stroke_status 130 the pay button stays disabled and grey; it is enabled
        // later only when a socket reply reports stroke_status 133.
        if (state == 3 && stroke_status == 130) {
            btn_topay.setEnabled(false);
            btn_topay.setBackgroundColor(getResources().getColor(R.color.gray_666));
        }
    }

    String phone_num = "";

    @Override
    public void getHelpCall(String call_phone) {
        phone_num = call_phone;
    }


    private String getDriverLocationInfo() {
        // The content carries the order's start coordinates, not a live device location, together
        // with order_id, token and uid under method strokeData.
        String DeviceId = (String) SPUtils.get(this, "DeviceId", "");
        Map<String, Object> map = new TreeMap<String, Object>();
        LocactionBean locactionBean = new LocactionBean(mStartLat.latitude + "", mStartLat.longitude + "", order_id, token, uid);
        map.put("content", locactionBean);
        map.put("deviceno", DeviceId);
        map.put("method", "strokeData");
        map.put("type", "orderstatus");
        map.put("uid", uid);
        String s = JsonUtils.parseMapToJson(map);
        return s;
    }

    @Override
    public void giveXiaofei() {
        ToastSingleUtil.showShort(this, "添加小费成功");
        card_xiaofei.setVisibility(View.GONE);
    }

    @Override
    public void cancel() {
        this.finish();
    }

    @Override
    public void getPayOrder(String orderinfo) {
        PayUtil.zhifubao(this, orderinfo, this);
    }

    @Override
    public void paySuccess() {
        ToastSingleUtil.showShort(this, "支付成功");
        ll_info_driver.setAnimation(AnimationUtil.moveToViewBottom());
        ll_info_driver.setVisibility(View.GONE);

        comment();
        pay = "1";
    }

    @Override
    public void getRusult(boolean paySuccess) {
        if (paySuccess) {
            ToastSingleUtil.showShort(this, "支付成功");
            ll_info_driver.setAnimation(AnimationUtil.moveToViewBottom());
            ll_info_driver.setVisibility(View.GONE);
            comment();
            pay = "1";
        } else {
            ToastSingleUtil.showShort(this, "支付失败");
        }
    }

    @Override
    public void subcomment(int rating, String content) {
        // Sends the text as the comment tag with an empty body, unlike btn_sub, which sends the
        // star label as the tag and the typed text as the body.
        CommentPresenter presenter = new CommentPresenterImpl(this, this);
        presenter.subComment(uid, token, order_id, 0, rating, content, "");
    }

    @Override
    public void subCommentSucces() {
        ll_yhq.setVisibility(View.GONE);
        btn_topay.setVisibility(View.GONE);
        tx_pinjia.setVisibility(View.VISIBLE);
        ll_pay.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        tx_no_people.setVisibility(View.GONE);
        rl_comment.setAnimation(AnimationUtil.moveToViewLocation());
        rl_comment.setVisibility(View.GONE);
        ll_info_driver.setVisibility(View.VISIBLE);
        ll_info_driver.setAnimation(AnimationUtil.moveToViewLocation());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventData event) {
        Log.e("WaitAnswerActivity", "event---->" + event.data);
        // Any socket reply means the connection works, so a reconnect progress dialog opened in
        // showConnectNetDialog is closed here.
        if (progressDialogs != null) {
            progressDialogs.closeDialog();
            progressDialogs = null;
        }

        String fieldValue = JsonUtils.getFieldValue(event.data, "status");

        // Status "16" sends the app's force-offline broadcast; processing of the message continues
        // afterwards.
        if(fieldValue.equals("16")){
            Intent intent=new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE");
            sendBroadcast(intent);
        }
        // From now on onResume may reconnect after a long pause.
        isFirst = false;

        // The same payload is parsed into both bean types; each branch below acts only on the
        // fields it finds.
        DriverLocationBeans driverLocationBeans = JsonUtils.parseJsonToBean(event.data, DriverLocationBeans.class);
        WaitInfoBean waitInfoBean = JsonUtils.parseJsonToBean(event.data, WaitInfoBean.class);

        if (waitInfoBean != null) {
            // The first reply reporting an order status other than 0 or 8 ends the waiting phase,
            // once. It stops the nearby-car display and WaitCarTask, starts DriverLocationTask,
            // loads the driver and starts the reminder timer.
            if ((waitInfoBean.data.order_status != 0) && (waitInfoBean.data.order_status != 8) && iswaitcar) {
                tx_title.setText("等待接驾");
                iswaitcar = false;
                if (isShowCar) {
                    isShowCar = false;
                    presenter.removeAllCar();
                    Log.e("NearCarTask", "停止了");
                }
                //开始等待用户到达
                handler.removeCallbacks(waitCarTask);
                driverHander.removeCallbacks(locationTask);
                driverHander.post(locationTask);
                getDriverInfo();
                handler.post(new TTsTimerTask());
            }
        }

        if (driverLocationBeans != null) {
            if (driverLocationBeans.data.driver_location != null) {
                Log.e("---", "zoule");
                setCarForMeLocationRoute(driverLocationBeans);
            }
            // Without order_info, only the driver position was handled; the status checks below
            // are skipped.
            if (driverLocationBeans.data.order_info == null) {
                return;
            }
            // Status 8 shows the driver-cancelled dialog once. It is suppressed while the
            // passenger's own cancel screen is open, because isShowCandelWindow is false then.
            if (driverLocationBeans.data.order_info.order_status == 8) {
                if (!iscancel) {
                    if (isShowCandelWindow) {
                        showCancelOrderDialog();
                        iscancel = true;
                    }
                }
            }
            // Status 2 runs once. onResume() is called directly here, which re-arms
            // isShowCandelWindow, may reconnect after a long pause, and forwards a resume to the
            // map.
            if (driverLocationBeans.data.order_info.order_status == 2) {
                if (!isToUser) {
                    isToUser = true;
                    DriverToMeLocation();
                    cancel_order.setVisibility(View.GONE);
                    onResume();
                }
            }
            // Status 3 with stroke_status 130 ends the trip but keeps payment locked;
            // stroke_status 133 (below) unlocks it. Each step runs once because of its own flag.
            if (driverLocationBeans.data.order_info.order_status == 3 && driverLocationBeans.data.order_info.stroke_status == 130) {
                if (!isTolocation) {
                    isTolocation = true;
                    btn_topay.setEnabled(false);
                    btn_topay.setBackgroundColor(getResources().getColor(R.color.gray_666));
                    driverToAddress();
                }
            }
            //支付
            if (driverLocationBeans.data.order_info.order_status == 3 && driverLocationBeans.data.order_info.stroke_status == 133) {
                if (!isToPay) {
                    isToPay = true;
                    driverToAddress();
                    btn_topay.setBackgroundColor(getResources().getColor(R.color.btn_blue_pressed));
                    btn_topay.setEnabled(true);
                }
            }


        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(EventError event) {
        // showError lets only one error through until the reconnect attempt or a WeChat pay result
        // re-arms it. count grows with each error that gets through, so the dialog appears for the
        // first three (count 1 to 3) and never after that.
        if (showError) {
            count++;
            showError = false;
            if (progressDialogs != null) {
                progressDialogs.closeDialog();
                progressDialogs = null;
            }
            if (count < 4) {
                showConnectNetDialog();
            }
        }
    }

    private void showConnectNetDialog() {
        final AlertDialog cancelDialog;
        View view = View.inflate(this, R.layout.dialog_showconnect, null);
        cancelDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        view.findViewById(R.id.btn_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reconnect sequence: close and reopen the socket, then after 5 s re-arm error
                // reporting and restart, 100 ms later, the loop recorded in connectState. When
                // connectState is 0, no loop is restarted.
                progressDialogs = new ProgressDialogs(WaitAnswerActivity.this);
                progressDialogs.showDialog();
                WebSocketUtil.getInstance().onClose();
                WebSocketUtil.getInstance().connectSocket();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showError = true;
                        if (connectState == 1) {
                            handler.removeCallbacks(waitCarTask);
                            handler.postDelayed(waitCarTask, 100);
                        } else if (connectState == 2) {
                            driverHander.removeCallbacks(locationTask);
                            driverHander.postDelayed(locationTask, 100);
                        }
                    }
                }, 5000);

                cancelDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancelconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing without reconnecting leaves showError false, so later socket errors
                // stay silent until a WeChat pay result sets it again.
                cancelDialog.dismiss();
            }
        });

        cancelDialog.show();
    }

    private void setCarForMeLocationRoute(DriverLocationBeans driverLocationBeans) {
        if (driverLocationBeans.data.order_info != null) {
            // Copying stroke_id here is what lets RediosTask start reading the Redis location
            // list.
            stroke_id = driverLocationBeans.data.order_info.stroke_id;
        }
        // The distance arrives in metres. "#.00" drops the leading zero, so 850 m becomes ".85"
        // and is prefixed to "0.85"; 2500 m gives "2.50".
        String format = df.format(driverLocationBeans.data.distance / 1000.0);
        Log.e("distance",driverLocationBeans.data.distance+"");
        Log.e("format",format);
        if(format.startsWith(".")){
            format="0"+format;
        }
        // Before the route is drawn (isSHowDistance 0), and outside state 2, the approach distance
        // goes into window2 once and the flag moves to 1. A non-null distance view means
        // windowView has been inflated, so window1 and window2 exist too.
        if (distance != null && isSHowDistance == 0 && state != 2) {
            distance.setText(format + "公里");
            window1.setVisibility(View.GONE);
            window2.setVisibility(View.VISIBLE);
            ll_window_car.setVisibility(View.VISIBLE);
            isSHowDistance = 1;
        }
        // Once the route is drawn (isSHowDistance 2), window3 with the remaining distance, time
        // and fare replaces the others. The first time the car marker exists, the camera moves to
        // the driver and the marker's info window opens.
        if (remain_duration != null && remain_distance != null && isSHowDistance == 2) {
            if (window3 != null) {
                if (window3.getVisibility() == View.GONE) {
                    Log.e("window3", "显示-2");
                    window1.setVisibility(View.GONE);
                    window2.setVisibility(View.GONE);
                    window3.setVisibility(View.VISIBLE);
                    ll_window_car.setVisibility(View.VISIBLE);
                }
            }

            if (smoothMarker.getMarker() != null) {
                if (!isShowWindow3) {
                    Log.e("window3", "显示-3");
                    isShowWindow3 = true;
                    tx_title.setText("行程中");
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(driverLocationBeans.data.driver_location.lat),
                            Double.parseDouble(driverLocationBeans.data.driver_location.lon))));
                    smoothMarker.getMarker().showInfoWindow();
                }
            }
            total_price.setText(driverLocationBeans.data.price + "");
            if (cancel_order.getVisibility() != View.GONE) {
                cancel_order.setVisibility(View.GONE);
            }

        }
    }

    public void movePoint(double[] coords) {
        // Coordinates come as longitude/latitude pairs, and at least two points are read. The
        // second becomes endpoints, the start of the next segment.
        List<LatLng> points = readLatLngs(coords);
        Log.e("points", points.get(0).latitude + "----" + points.get(0).longitude);
        Log.e("points", points.get(1).latitude + "----" + points.get(1).longitude);
        endpoints = points.get(1);
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.express_car));
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(endpoints));
        }

        // Each segment is drawn as its own textured polyline, so the driven path builds up on the
        // map as segments arrive.
        aMap.addPolyline((new PolylineOptions()).setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1)).width(30.0F).addAll(points).width(30.0F).color(-16711936));
        smoothMarker.setPoints(points);
        smoothMarker.setTotalDuration(5);
        if (!smoothMarker.getMarker().isInfoWindowShown()) {
            smoothMarker.getMarker().showInfoWindow();
        }
        // Moves the car from the first point to the second over 5 s, with the shared info window
        // kept open on the moving marker.
        smoothMarker.startSmoothMove();
    }
    private List<LatLng> readLatLngs(double[] coords) {
        List<LatLng> points = new ArrayList();

        // Even indexes are longitudes and odd ones latitudes. For example {120.1, 30.2, 120.3,
        // 30.4} becomes (30.2, 120.1) and (30.4, 120.3).
        for (int i = 0; i < coords.length; i += 2) {
            points.add(new LatLng(coords[i + 1], coords[i]));
        }
        return points;
    }

    private void getDriverInfo() {
        // Requests the driver only while the driver panel is hidden. The response makes it visible
        // (except in state 4), so repeated calls from socket replies do not refetch. The pickup
        // announcement is spoken at most once, and only in states 0 and 1.
        if(ll_info_driver!=null){
            if(ll_info_driver.getVisibility()==View.GONE){
                if (state==0||state==1){
                    if (voice_1){
                        TTSController.getInstance(this).stopSpeaking();
                        TTSController.getInstance(this).startSpeaking("有司机接单啦，请提前在路边等候上车");
                        voice_1 = false;
                    }
                }
                GetDriverInfoPresenter presenter = new GetDriverInfoPresenterImpl(this, this);
                presenter.getDriverInfo(uid, token, order_id);
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayResult result) {//您可以通过result.errCode来判断支付结果
        showError = true;
        int errCode = result.errCode;
        // errCode 0 takes the same success path as paySuccess. Other codes only toast, so the pay
        // panel stays available for another try.
        if (errCode == 0) {
            ToastSingleUtil.showShort(this, "支付成功");
            ll_info_driver.setAnimation(AnimationUtil.moveToViewBottom());
            ll_info_driver.setVisibility(View.GONE);
            comment();
            pay = "1";
        } else if (errCode == -1) {
            ToastSingleUtil.showShort(getBaseContext(), "支付失败，请检查签名或者APPID异常");
        } else if (errCode == -2) {
            ToastSingleUtil.showShort(getBaseContext(), "用户取消支付");
        }
    }
    public void DriverToMeLocation() {
        // wait_type 1 stops the TTsTimerTask loop. The route search that follows draws the trip
        // route and moves isSHowDistance to 2.
        wait_type = 1;
        TTSController.getInstance(this).stopSpeaking();
        TTSController.getInstance(this).startSpeaking("车主已确认您上车，请系好安全带，开启EasyRide的快乐之旅");
        cancel_order.setVisibility(View.GONE);
        tx_title.setText("行程中");
        tx_no_people.setText("欢迎乘坐EasyRide快车，祝您旅途愉快！");
        searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLat, mEndLat);
    }


    public void driverToAddress() {
        // type_14 lets the trip-end steps run only on the first call. A later call, such as the
        // stroke_status 133 one, only refreshes the pay amount.
        if (type_14 == 1) {
            type_14 = 0;
            isGetJedisData=false;
            tx_title.setText("行程结束");
            if (cancel_order.getVisibility() != View.GONE) {
                cancel_order.setVisibility(View.GONE);
            }
            ll_info_driver.setAnimation(AnimationUtil.moveToViewBottom());
            TTSController.getInstance(this).stopSpeaking();
            TTSController.getInstance(this).startSpeaking("车主已确认将您送达目的地，请及时支付车费，下车时请注意安全，期待您再次乘坐安途快车。");
            tx_title.setText("行程结束");
            // The trip route is searched here only if it was never drawn, i.e. the approach
            // distance was shown but the route step did not happen.
            if (isSHowDistance == 1) {
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLat, mEndLat);
            }
            if (smoothMarker.getMarker() != null) {
                if (smoothMarker.getMarker().isInfoWindowShown()) {
                    smoothMarker.getMarker().hideInfoWindow();
                    smoothMarker.getMarker().remove();
                }
            }
        }
        // Runs on every call. getPayMentAmount shows the pay panel only the first time, through
        // isShowPayView.
        getpaymentamount(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each loop checks its own flag before rescheduling, so clearing them stops TimeTask,
        // WaitCarTask, DriverLocationTask, TTsTimerTask, NearCarTask and, after its current pass,
        // RediosTask.
        isWait = false;
        iswaitcar = false;
        isgetLocation = false;
        wait_type=1;
        if (mHandler != null) {
            mHandler = null;
        }
        if (handler != null) {
            handler = null;
        }
        isShowCar = false;
        if (task != null) {
            task = null;
        }

        // The socket is closed before unregistering so no further replies reach this activity. The
        // map is destroyed and the wake lock released last.
        WebSocketUtil.getInstance().onClose();
        EventBus.getDefault().unregister(this);
        isGetJedisData=false;
        rediosTask=null;

        mapView.onDestroy();
        keepScreenOn(this, false);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed. The screen is left through iv_back, a finished cancellation or the
        // driver-cancel dialog.
        return;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Fallback content view. getInfoWindow returns windowView for every marker and never
        // returns null.
        return getLayoutInflater().inflate(R.layout.layout_info_window_wait_answer, null);
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs, and each id matches at most one, so exactly one action
        // runs per click.
        if (v.getId() == R.id.cancel) {


            showCancel();
        }
        if (v.getId() == R.id.card_xiaofei) {
            showStrokeTipWindow();
        }
        if (v.getId() == R.id.ll_show) {

        }
        if (v.getId() == R.id.cancel_order) {
            showCancel_1();
        }
        if (v.getId() == R.id.iv_call) {
            if (!TextUtils.isEmpty(driver_mobile)) {
                callPhone(driver_mobile);
            } else {
                ToastSingleUtil.showShort(this, "获取司机号码失败");
            }
        }
        if (v.getId() == R.id.iv_sendmessage) {

            if (TextUtils.isEmpty(driver_mobile) || TextUtils.isEmpty(driver_nickname)) {
                ToastSingleUtil.showShort(this, "获取聊天信息失败");
                return;
            }
            // Opens the chat screen routed by string, with the driver's mobile as the identify
            // value and a one-to-one conversation type.
            Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            intent.putExtra("identify", driver_mobile);
            intent.putExtra("nickName", driver_nickname);
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        }
        if (v.getId() == R.id.tx_share) {
            // The share link is built from the order id alone; no server call is made.
            String url = "https://app.carshare.example/web/strokeshare/express/" + order_id;
            UmengUtil.sharePlane3(this,"行程分享","行程分享",url);
        }
        if (v.getId() == R.id.tx_help_call) {
            if (TextUtils.isEmpty(phone_num)) {
                ToastSingleUtil.showShort(this, "获取紧急求助号码失败");
                return;
            }
            callPhone(phone_num);

        }
        //关闭评价
        if (v.getId() == R.id.iv_close) {
            rl_comment.setAnimation(AnimationUtil.moveToViewBottom());
            rl_comment.setVisibility(View.GONE);
            btn_topay.setVisibility(View.GONE);
            ll_yhq.setVisibility(View.GONE);
            ll_pay.setVisibility(View.VISIBLE);
            tx_pinjia.setVisibility(View.GONE);
            tocomment.setVisibility(View.VISIBLE);
            tx_share.setVisibility(View.GONE);
            ll_info_driver.setVisibility(View.VISIBLE);
            ll_info_driver.setAnimation(AnimationUtil.moveToViewLocation());
        }
        //提交评价
        if (v.getId() == R.id.btn_sub) {
            CommentPresenter presenter = new CommentPresenterImpl(this, this);
            // Sends the star count, the label chosen by initComment and the typed text.
            // subCommentSucces handles the response.
            presenter.subComment(uid, token, order_id, 0, rating.getCountSelected(), tx_title_comment.getText().toString(), ed_content.getText().toString());
        }
        if (v.getId() == R.id.btn_topay) {
            // couponsPrice starts at 0.1 and changes only when a coupon is applied. Only a
            // coupon-adjusted amount of exactly 0.0 pays directly, with method 6; every other case
            // opens the payment chooser after 500 ms.
            if (couponsPrice == 0.0) {
                PayOrderPresenter presenter = new PayOrderPresenterImpl(this, this);
                presenter.pay(uid, token, order_id, 6, couponsId);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PayPopwin payPopwin = new PayPopwin();
                        payPopwin._show(WaitAnswerActivity.this, ll_window, WaitAnswerActivity.this);
                    }
                }, 500);
            }

        }
        if (v.getId() == R.id.tx_lookdetails) {
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("token", token);
            intent.putExtra("order_id", order_id);
            // Passes the coupon value, the payment flag ("0" or "1") and the driver uid so the
            // details screen can show the same figures.
            intent.putExtra("discount_price", discount_price);
            intent.putExtra("pay", pay);
            intent.putExtra("user_id", user_id);
            intent.putExtra("order_state",order_state);
            startActivity(intent);
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        if (v.getId() == R.id.tx_help) {
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 8);
            startActivity(intent);
        }
        if (v.getId() == R.id.tx_pinjia) {
            EvaluateDriverCompletePresenter presenter = new EvaluateDriverCompletePresenter();
            // The result comes back in onGetEvaluationSuccess, which fills and opens the
            // saved-rating panel.
            presenter.getEvaluation(order_id, this);
        }
        if (v.getId() == R.id.pinjia_close) {
            pinjia_detail.setVisibility(View.GONE);
            pinjia_detail.setAnimation(AnimationUtil.moveToViewBottom());
        }
        if (v.getId() == R.id.tocomment) {
            ll_info_driver.setAnimation(AnimationUtil.moveToViewBottom());
            ll_info_driver.setVisibility(View.GONE);
            comment();
        }
    }

    private void showCancel_1() {
        // The 300 ms delay posts the popup after the click has been handled. It is anchored to
        // ll_window and reports back through setOnCancelOnclickLinsener_1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popCancel_1 = new CancelOrder_1Popup();
                popCancel_1._show(WaitAnswerActivity.this, ll_window, WaitAnswerActivity.this);
            }
        }, 300);
    }

    private void showCancel() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // popCancel is stored because cancelSuccess closes it; showCancel is the only
                // place that sets it.
                popCancel = new CancelOrderPopup();
                popCancel._show(WaitAnswerActivity.this, ll_window, WaitAnswerActivity.this);
            }
        }, 300);
    }

    private void callPhone(String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            // ACTION_CALL dials immediately and needs CALL_PHONE. Without the permission the user
            // only sees a toast.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ToastSingleUtil.showShort(this, "没有通话权限");
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * One-shot: the first in-trip update centres on the driver and opens the marker's info window.
     */
    boolean isShowWindow3 = false;

    /**
     * "0" until a payment succeeds, then "1"; passed to OrderDetailsActivity.
     */
    String pay = "0";
    private String driver_nickname;
    private TextView window2_duration;
    private NearCarTask task;
    /**
     * True until the first socket reply arrives, which keeps onResume from reconnecting before any
     * exchange has worked.
     */
    private boolean isFirst = true;
    private WaitCarTask waitCarTask;
    private DriverLocationTask locationTask;

    /**
     * time_min and time are shared by getInfoWindow, which seeds them from createtime, and
     * TimeTask, which advances them.
     */
    private int createtime = 0;
    int time = 0;
    int time_min = 0;
    /**
     * Runs WaitCarTask, TTsTimerTask and the delayed cancel popups. onDestroy sets it to null, and
     * connectSuccess and sendSocketMsg check for that.
     */
    Handler handler = new Handler();
    boolean isWait = true;
    int waitTime = 0;
    boolean iscancel=false;
    class TTsTimerTask implements Runnable{
        @Override
        public void run() {
            // Ticks once a second only while the passenger is still waiting (wait_type 0). At 300
            // ticks, about five minutes, the reminder is spoken once; ticking goes on until
            // DriverToMeLocation or onDestroy sets wait_type to 1.
            if(wait_type==0){
                waitTime++;
                if(waitTime==300){
                    TTSController.getInstance(WaitAnswerActivity.this).stopSpeaking();
                    TTSController.getInstance(WaitAnswerActivity.this).startSpeaking("司机正在加速赶来，请耐心等候");
                }
                handler.postDelayed(this,1000);
            }
        }
    }
    class TimeTask implements Runnable {
        @Override
        public void run() {
            if (isWait) {
                // Increments before formatting: 59 becomes 60, which rolls over to 0 and adds a
                // minute. Minutes and seconds are zero-padded separately, e.g. 3:7 shows "03:07"
                // and 12:45 shows "12:45".
                time++;
                if (time > 59) {
                    time = 0;
                    time_min++;
                }
                if (time_min < 10) {
                    if (time < 10) {
                        tv_location_title.setText("0" + time_min + ":0" + time);
                    } else {
                        tv_location_title.setText("0" + time_min + ":" + time);
                    }
                } else {
                    if (time < 10) {
                        tv_location_title.setText(time_min + ":0" + time);
                    } else {
                        tv_location_title.setText(time_min + ":" + time);
                    }
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Set in onPause and compared in onResume against the 20 s reconnect threshold.
     */
    long onPauseTime;

    /**
     * Although it extends Thread, it is only posted to handler, so run() executes on the main
     * thread. While still waiting for a driver it sends the status query every 20 s.
     */
    class WaitCarTask extends Thread {
        @Override
        public void run() {
            if (iswaitcar) {
                connectState = 1;
                WebSocketUtil.getInstance().sendMsg(getWaitCarJsonData());
                handler.postDelayed(this, 20 * 1000);
            } else {
                Log.e("---", "stop");
            }
        }
    }

    boolean isgetLocation = true;

    class DriverLocationTask implements Runnable {
        @Override
        public void run() {
            // isgetLocation is cleared only in onDestroy, so once started this poll continues
            // through payment and rating.
            if (isgetLocation) {
                connectState = 2;
                WebSocketUtil.getInstance().sendMsg(getDriverLocationInfo());
                driverHander.postDelayed(this, 20 * 1000);
            }
        }
    }

    /**
     * 0 while waiting for pickup, 1 once the passenger is on board; only TTsTimerTask reads it.
     */
    int wait_type = 0;

    boolean iswaitcar = true;
    /**
     * "#.00" prints no leading zero for values below 1; setCarForMeLocationRoute adds it back.
     */
    DecimalFormat df = new DecimalFormat("#.00");
    /**
     * 0 before any distance is shown, 1 after the approach distance appears in window2, 2 once the
     * drive route is drawn. It selects the window layout and which loop sendSocketMsg restarts.
     */
    int isSHowDistance = 0;

    boolean voice = true;
    /**
     * Keeps the driver-accepted announcement to one utterance per activity.
     */
    boolean voice_1 = true;

    @Override
    protected void onResume() {
        // Re-enables the driver-cancel dialog after returning from the passenger's own cancel
        // screen.
        isShowCandelWindow = true;
        if (!isFirst) {
            // Only after a first reply, and only after a real pause longer than 20 s, is the
            // socket rebuilt. A 25 s pause reconnects; a 10 s pause does not.
            if((System.currentTimeMillis()-onPauseTime>20*1000)&&isonPause){
                Log.e("isFirst", "执行了");
                sendSocketMsg();
            }
        }
        isonPause = false;
        Log.e("onResume", "执行了");
        super.onResume();
        mapView.onResume();
    }

    /**
     * 1 until driverToAddress first runs its trip-end steps.
     */
    int type_14 = 1;
    private Timer mTimer;

    private void sendSocketMsg() {
        // Closes and reopens the socket, then restarts the waiting poll while no distance has been
        // shown, or otherwise the location poll, after 1 s.
        WebSocketUtil.getInstance().onClose();
        WebSocketUtil.getInstance().connectSocket();
        if(isSHowDistance==0){
            if(handler!=null){
                handler.removeCallbacks(waitCarTask);
                handler.postDelayed(waitCarTask,1000);
            }
        }else{
            if(driverHander!=null){
                driverHander.removeCallbacks(locationTask);
                driverHander.postDelayed(locationTask,1000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Records when the screen was left; onResume compares this against the 20 s reconnect
        // threshold.
        onPauseTime = System.currentTimeMillis();
        isonPause = true;
    }

    private void iv_ritationAnimator() {
        // Flips the flag, swaps the compact and full driver panels, and rotates iv_show between 0
        // and 180 degrees to match.
        is_show_driverinfo = !is_show_driverinfo;
        if (is_show_driverinfo) {
            rotation = ObjectAnimator.ofFloat(iv_show, "rotation", 180, 0);
            ll_driver.setVisibility(View.GONE);
            ll_driver.setAnimation(AnimationUtil.moveToViewBottom());
            ll_driver_info.setVisibility(View.VISIBLE);
            ll_driver_info.setAnimation(AnimationUtil.moveToViewLocation());
        } else {
            ll_driver_info.setAnimation(AnimationUtil.moveToViewBottom());
            ll_driver_info.setVisibility(View.GONE);
            ll_driver.setVisibility(View.VISIBLE);
            ll_driver.setAnimation(AnimationUtil.moveToViewLocation());
            rotation = ObjectAnimator.ofFloat(iv_show, "rotation", 0, 180);
        }
        rotation.start();
    }


    @Override
    public void setOnCancelOnclickLinsener() {
        // Runs when the cancel popup opened by showCancel is confirmed; it sends the cancellation
        // for this order.
        CancelOrderPresenter cancelOrderPresenter = new CancenOrderPresenterImpl(this, this);
        cancelOrderPresenter.cancelOrder(uid, token, order_id);

    }

    @Override
    public void toCancelResult() {
        // Opens the routed about screen with type 9.
        Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
        intent.putExtra("type", 9);
        startActivity(intent);
    }

    @Override
    public void setOnCancelOnclickLinsener_1() {
        // Keeps a driver-cancel message from opening a dialog over the cancel screen that is about
        // to be started; onResume re-enables it.
        isShowCandelWindow=false;
        Intent intent = new Intent(this, CanCelOrderActivity.class);
        intent.putExtra("order_id", order_id);
        startActivity(intent);
    }

    @Override
    public void cancelResult_1() {
        Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
        intent.putExtra("type", 9);
        startActivity(intent);
    }

    @Override
    public void cancelSuccess() {
        // Closes the popup opened by showCancel, then finishes this screen.
        popCancel._rlClickAction();
        this.finish();
    }

    private void showStrokeTipWindow() {
        // Built once and reused. The confirmed text is parsed with Double.parseDouble, so a
        // non-numeric tip throws at that point.
        if (mStrokeTipWindow == null) {
            mStrokeTipWindow = new StrokeTipWindow(this);
            mStrokeTipWindow.setOnConfirmListener(new StrokeTipWindow.OnConfirmListener() {
                @Override
                public void onConfirm(String tip) {
                    addthankfee(Double.parseDouble(tip));
                }
            });
        }
        mStrokeTipWindow.show();
    }

    private void addthankfee(double money) {
        AddThankPresenter presenter = new AddThankPresenterImpl(this, this);
        // The server's reply comes back in giveXiaofei, which hides the tip card.
        presenter.addThank(money, order_id, token, uid);
    }

    public void cancel_order() {
        CancelOrder_1Presenter cancelOrder_1Presenter = new CancelOrder_1PresenterImpl(this, this);
        // Cancels with the fixed arguments "1" and 0.
        cancelOrder_1Presenter.cancelOrder(uid, token, order_id, "1", 0);

    }

    private void comment() {
        // Opens the rating panel and hides the chat and call buttons. INVISIBLE keeps their space
        // so the layout does not shift.
        order_state = 1;
        iv_back.setVisibility(View.VISIBLE);
        rl_comment.setVisibility(View.VISIBLE);
        iv_sendmessage.setVisibility(View.INVISIBLE);
        iv_call.setVisibility(View.INVISIBLE);
        tocomment.setVisibility(View.GONE);
        rl_comment.setAnimation(AnimationUtil.moveToViewLocation());
    }

    public void getStrokeshare() {
        // The returned address is shared in getShrareUrl.
        StrokesharePresenter presenter = new StrokesharePresenterImpl(this, this);
        presenter.getShareInfo(uid, token, order_id);
    }

    @Override
    public void getShrareUrl(String url) {
        UmengUtil.sharePlane3(this,"行程分享","行程分享",url);
    }

    /**
     * The non-zero start value makes the pay button open the payment chooser until a
     * coupon-adjusted price of exactly 0.0 comes back.
     */
    double couponsPrice = 0.1;
    /**
     * The coupon value of the applied coupon, passed to the details screen; it stays 0 when no
     * coupon is applied.
     */
    double discount_price = 0;

    int couponsId = 0;

    /**
     * The first load sends coupon id 0; onActivityResult sends the coupon the passenger picked.
     */
    private void getpaymentamount(int coupon_id) {
        GetpaymentamountPresenter presenter = new GetpaymentamountPresenterImpl(this, this);
        presenter.paymentamount(uid, token, order_id, coupon_id);
    }

    @Override
    public void getPayMentAmount(final PayMentAmountBean payMentAmountBean) {
        Log.e("---", payMentAmountBean.data.toString());
        tx_coupon_value.setText("有" + payMentAmountBean.data.coupon_num + "张可用券");
        tx_coupon_num.setText("优惠券抵扣" + payMentAmountBean.data.coupon_value + "元");
        // A non-zero coupon id means a coupon applies: the discounted price is displayed and kept
        // in couponsPrice. Otherwise the full price is displayed and couponsPrice keeps its
        // earlier value.
        couponsId = payMentAmountBean.data.coupon_id;

        if (couponsId != 0) {
            tx_pay_pirce.setText(payMentAmountBean.data.discount_price);
            couponsPrice = Double.parseDouble(payMentAmountBean.data.discount_price);
            double v = Double.parseDouble(payMentAmountBean.data.discount_price);
            double a = Double.parseDouble(payMentAmountBean.data.price);
            discount_price = Double.parseDouble(payMentAmountBean.data.coupon_value);
        } else {
            tx_pay_pirce.setText(payMentAmountBean.data.price);

        }
        // The listeners are replaced on each response so they see the latest coupon count; a count
        // of "0" only toasts. Otherwise the coupon list opens with request code 1.
        tx_coupon_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payMentAmountBean.data.coupon_num.equals("0")) {
                    ToastSingleUtil.showShort(WaitAnswerActivity.this, "暂无优惠券");
                } else {
                    Intent intent = (Intent) Router.invoke(WaitAnswerActivity.this, "activity://app.MyCouponAty");
                    intent.putExtra("orderId", order_id);
                    startActivityForResult(intent, 1);
                }
            }
        });
        tx_coupon_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payMentAmountBean.data.coupon_num.equals("0")) {
                    ToastSingleUtil.showShort(WaitAnswerActivity.this, "暂无优惠券");
                } else {
                    Intent intent = (Intent) Router.invoke(WaitAnswerActivity.this, "activity://app.MyCouponAty");
                    intent.putExtra("orderId", order_id);
                    startActivityForResult(intent, 1);
                }
            }
        });
        // Outside state 4, the pay panel slides in only on the first response, replacing the
        // fellow-passenger area and the share link.
        if ((state != 4)) {
            if (isShowPayView) {
                isShowPayView = false;
                ll_pay.setVisibility(View.VISIBLE);
                ll_pay.setAnimation(AnimationUtil.moveToViewLocation());
                tx_no_people.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                tx_share.setVisibility(View.GONE);
            }
        }

    }


    /**
     * One-shot guards for the socket transitions (driver picked up, trip ended, payment unlocked)
     * and the pay panel. They stop repeated 20 s replies from running the same step again.
     */
    boolean isToUser = false;
    boolean isTolocation = false;
    boolean isToPay = false;
    boolean isShowPayView = true;
    boolean isShowCandelWindow = true;
    boolean isonPause = false;
    int cancel_type = 0;
    boolean isWrite = true;
    @Override
    public void aliPay() {
        // Method 2 pays through PayOrderPresenterImpl; the order string returns in getPayOrder.
        PayOrderPresenter payOrderPresenter = new PayOrderPresenterImpl(this, this);
        payOrderPresenter.pay(uid, token, order_id, 2, couponsId);
    }

    @Override
    public void Wxpay() {
        // Method 1 pays through WxPayOrderPresenterImpl; the outcome arrives later as the
        // WxPayResult event handled in onWxPayEvent.
        PayOrderPresenter payOrderPresenter = new WxPayOrderPresenterImpl(this, this);
        payOrderPresenter.pay(uid, token, order_id, 1, couponsId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the coupon picker. The amount is fetched again with the chosen id; a
        // cancelled pick keeps the current coupon.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                int result_coupons_id = data.getIntExtra("couponsId", 0);
                couponsId = result_coupons_id;
                getpaymentamount(couponsId);
            }
        }
    }

    /**
     * 开启子线程，不停的从jedis中获取坐标
     */
    boolean isGetJedisData = true;
    /**
     * The worker thread opens this connection on first use, closes and clears it after an error so
     * the next pass reconnects, and closes it when the loop ends.
     */
    private Jedis jedis;

    private void initRedis() {
        // Host and port come from NetConfig. The port string must parse as an integer or
        // Integer.parseInt throws here.
        rediosTask = new RediosTask("REDIS_PASSWORD", NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port));
        rediosTask.start();
    }

    private void showCancelOrderDialog() {
        // The dialog is built on the current foreground activity so it appears even if another
        // screen is on top. Confirming finishes every tracked activity except the one with the
        // given tag.
        Activity currActivity = ActivityController.getCurrActivity();
        final AlertDialog cancelDialog;
        View view = View.inflate(currActivity, R.layout.dialog_driver_cancel_order, null);
        cancelDialog = new AlertDialog.Builder(currActivity)
                .setView(view)
                .setCancelable(false)
                .create();
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                ActivityController.finishIgnoreTag("cn.seldenor.qunar.client.ui.activity.MainActivity");
            }
        });

        cancelDialog.show();
    }

    private RediosTask rediosTask;
    /**
     * Created on the main thread, so it delivers the newest JedisBean from the polling thread to
     * the UI. Each distance or duration view is written only when it exists.
     */
    Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                JedisBean jedisBean= (JedisBean) msg.obj;
                if (jedisBean!=null){
                    if (remain_distance != null && remain_duration != null && window2_duration != null) {
                        if (!TextUtils.isEmpty(jedisBean.tvDistance)) {
                            remain_distance.setText(jedisBean.tvDistance);
                        }
                        if (!TextUtils.isEmpty(jedisBean.tvDuration)) {
                            remain_duration.setText(jedisBean.tvDuration);
                        }
                        window2_duration.setText(jedisBean.tvDuration);
                    }
                    if(distance!=null){
                        distance.setText(jedisBean.tvDistance);
                    }
                }
            }
        }
    };

    /**
     * jedis获取坐标点
     */
    class RediosTask extends Thread {
        private String auth;
        private String host = "";
        private int port;
        private LatLng latLng;
        /**
         * Refilled on each pass and read by the UI runnable posted in that same pass.
         */
        List<LatLng> latLngs = new ArrayList<>();// 存放坐标的集合
        /**
         * These flags make the first animation, the single-point placement and the initial
         * polyline each happen once per task.
         */
        private boolean isStartMove = true;
        private boolean isOnlyPoint = true;
        private boolean isStartLine = true;

        public RediosTask(String auth, String host, int port) {
            super();
            this.auth = auth;
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            super.run();
            while (true) {
            synchronized (WaitAnswerActivity.class) {//同步块，实现多线程的同步
                Log.e("jedis", "执行了");
                // Before clearing, the newest point of the previous pass is kept in latLng, but
                // only when that pass had two or more points. The UI block compares against it to
                // detect movement.
                if (latLngs.size() >= 2) {
                    latLng = latLngs.get(latLngs.size() - 1);
                }
                latLngs.clear();
                try {
                    // Connects lazily with the stored password and selects database 3. Any failure
                    // lands in the catch block below.
                    if (jedis == null) {
                        jedis = new Jedis(host, port);
                        jedis.auth(auth);
                        jedis.select(3);
                    }
                    if (stroke_id != -1) {
                        // Reads the whole list for this stroke (indexes 0 to -1). Its toString
                        // gives a bracketed, comma-separated text of the stored JSON entries,
                        // which is then parsed as one JSON array.
                        List<String> lrange = jedis.lrange(NetConfig.redis_perfix + "stroke_location_" + stroke_id, 0, -1);
                        String s = lrange.toString();
                        List<JedisBean> jedisList = (List<JedisBean>) JsonUtils.parseJsonToList(s, new TypeToken<List<JedisBean>>() {
                        }.getType());
                        if (lrange != null && lrange.size() > 0) {

                            Log.e("jedis-->jedisList", jedisList.size() + "");
                            Log.e("jedis-->jedisList", jedisList.get(jedisList.size()-1).toString());
                            for (int i = 0; i < jedisList.size(); i++) {
                                if (jedisList.get(i) != null) {
                                    latLngs.add(new LatLng(jedisList.get(i).lat, jedisList.get(i).lon));
                                }
                            }
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = jedisList.get(jedisList.size() - 1);
                            // Only the newest entry's distance and duration text is sent to
                            // locationHandler.
                            locationHandler.sendMessage(msg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isDestroyed()) {
                                        return;
                                    }
                                    //开始模拟行程
                                    if (!tx_title.getText().toString().equals("行程结束")) {
                                        if (latLngs.size() >= 2) {
                                            if (isStartMove) {
                                                move();
                                                isStartMove = false;
                                            } else {
                                                if (latLng.latitude != latLngs.get(latLngs.size() - 1).latitude) {
                                                    move();
                                                }
                                            }
                                        } else if (latLngs.size() == 1) {
                                            //只获取了一个坐标点
                                            if(isOnlyPoint){
                                                LatLng start = latLngs.get(0);
                                                LatLng end = latLngs.get(0);
                                                double[] newoords = {start.longitude, start.latitude, end.longitude, end.latitude};
                                                movePoint(newoords);
                                                isOnlyPoint = false;
                                            }
                                        }
                                    }
                                    //开始画行程路线
                                    if (isStartLine) {
                                        polyline(latLngs);
                                        isStartLine = false;
                                    }
                                }
                            });
                        } else {
                            Log.e("jedis", "暂无数据");
                        }
                    }

                    // While polling is enabled the thread waits 3 s and loops. Otherwise control
                    // falls through to close the connection and break out.
                    if (isGetJedisData) {
                        SystemClock.sleep(3000);
                        if (isGetJedisData) {
                            continue;
                        }
                    }
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        Log.e("jedis", e.getMessage());
                    }
                    if (isGetJedisData) {
                        if(jedis!=null){
                            try {
                                jedis.close();
                            }catch (Exception e2){

                            }
                            jedis=null;
                        }
                        SystemClock.sleep(3000);
                        if (isGetJedisData) {
                            continue;
                        }
                    }
                }
            }
            if (jedis != null) {
                jedis.close();
                jedis = null;
            }
            break;
            }

        }

        private void polyline(List<LatLng> latLngs2) {
            // Appends the points to the activity-wide polylineOptions and adds it to the map. An
            // empty list draws nothing.
            if (latLngs2.size() > 0) {
                aMap.addPolyline(
                        polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1)).
                                width(30).addAll(latLngs2)
                                .width(30)
                                .color(Color.BLUE));
            }
        }

        private void move() {
            LatLng moveStartLalng;
            // The first move starts at the second-to-last point. Later moves start at endpoints,
            // where the previous animation ended. For example, after moving A to B, the next move
            // is B to C rather than C's predecessor in the list.
            if (endpoints == null) {
                moveStartLalng = latLngs.get(latLngs.size() - 2);
            } else {
                moveStartLalng = endpoints;
            }
            LatLng endLalng = latLngs.get(latLngs.size() - 1);

            double[] newoords = {moveStartLalng.longitude, moveStartLalng.latitude, endLalng.longitude, endLalng.latitude};
            movePoint(newoords);
        }
    }

    /**
     * 保持屏幕点亮
     *
     * @param context
     * @param on
     */
    public void keepScreenOn(Context context, boolean on) {
        // true acquires a bright-screen wake lock; false releases it. ON_AFTER_RELEASE keeps the
        // screen lit briefly after release.
        if (on) {
            PowerManager pm = (PowerManager) context.getSystemService(context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
            wakeLock.acquire();// 点亮
        } else {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    /**
     * Gates onErrorEvent; count limits the reconnect dialog to the first three errors.
     */
    boolean showError = true;
    int count = 0;

    @Override
    public void onUserInfoCleared(int i) {

    }

    @Override
    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int i) {
        // Nearby-car results are handed to the presenter, which draws them on the map.
        presenter.nearbyInfoSearch(nearbySearchResult, i);
    }

    @Override
    public void onNearbyInfoUploaded(int i) {

    }

    private RelativeLayout pinjia_detail;

    public void onGetEvaluationSuccess(EvaluatefinishBean.DataBean data) {
        // Called with this activity by EvaluateDriverCompletePresenter; shows the saved star rank
        // and text in the rating detail panel.
        pinjia_rating.setCountSelected(data.getMy_comment().getRank());
        pinjia_content.setText(data.getMy_comment().getContent());
        pinjia_detail.setVisibility(View.VISIBLE);
        pinjia_detail.setAnimation(AnimationUtil.moveToViewLocation());
    }
    @Override

    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    @Override

    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChangeListener(NetWorkChangeBean bean) {
        // Every network change rebuilds the socket and restarts the loop chosen by isSHowDistance.
        sendSocketMsg();
    }
    @Override
    public void connectSuccess() {
        // The choice uses the launch state, which is never reassigned. An order opened in state 0
        // restarts WaitCarTask even after a driver accepts, and that task sends nothing once
        // iswaitcar is false. States 4, 6 and 7 restart neither loop.
        if (state == 0) {
            if(waitCarTask!=null&&handler!=null){
                handler.removeCallbacks(waitCarTask);
                handler.post(waitCarTask);
            }
        }
        if (state == 2||state==1||state==3) {
            // handler is checked for null here, but the location loop is posted to driverHander.
            if(locationTask!=null&&handler!=null){
                driverHander.removeCallbacks(locationTask);
                driverHander.post(locationTask);
            }
        }
    }

    boolean isShowCar =false;

    /**
     * Queries cars near the order's start every 5 s on its own thread while isShowCar is true.
     * Clearing the flag ends the loop after the current sleep.
     */
    class NearCarTask extends Thread{
        LatLng latLng;

        public NearCarTask(LatLng latLng) {
            this.latLng=latLng;
        }

        @Override
        public void run() {
            super.run();
            while (isShowCar){
                Log.e("NearCarTask","开启了");
                presenter.initNearbyQuery(mStartLat);
                try {
                    sleep(5*1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
