/*
 * Shows the driver's current trip and its passengers on a map, and lets the driver move each order
 * through its stages. The presenter loads the trip using the id passed in the intent and hands it
 * to onGetDetailedSuccess. That method keeps the order list and starts the location service once.
 * It then calls refresh with the first order, which sets the map markers, asks for a driving route
 * and fills the passenger header. setStatus turns the order's stroke_status into button labels,
 * spoken prompts and a status code from 1 to 5. onClick later reads those same labels to choose
 * what to send. Broadcasts and cancel callbacks change the shared order list in place, and close
 * the screen when no real order is left.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.RoutePassengerListAdapter;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverRouteDetailedPresenter;
import cn.seldenor.yueyun.ridesharing.service.LocationService;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.util.AMapUtil;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * Registers itself for map clicks, marker clicks, route search results and view clicks, but only
 * the route search and view click callbacks do any work.
 */
public class DriverRouteDatailedAty extends BaseActivity<DriverRouteDatailedAty, DriverRouteDetailedPresenter> implements
        AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        RouteSearch.OnRouteSearchListener, View.OnClickListener {

    /**
     * The adapter holds this same list, so any change made in place must be followed by
     * notifyDataSetChanged. When driver_seat is above zero, the list ends with one blank
     * OrdersBean that stands for the free seat.
     */
    List<DriverRouteDetailedBean.DataBean.OrdersBean>  ordersBeen = new ArrayList<>();
    int user_id = 0;
    int order_id = 0;
    /**
     * The stroke_status of the order last passed to refresh, as the server sent it.
     */
    int stroke_status = 0;
    int is_service = 0;
    /**
     * Set only by setStatus (1 to 5); showAuthenticationWindow uses it to pick the explanation
     * text.
     */
    int status = 1;
    double mOriginLat;
    double mOriginLng;
    double mDestinationLat;
    double mDestinationLng;
    private LatLng mLocatPoint;
    /**
     * Last location fix, used as the start point for navigation. It stays 0 until
     * onLocationChangedSuccess first runs.
     */
    double mLocationLat;
    double mLocationLng;
    MapView mapView;
    private AMap aMap;

    private RouteSearch mRouteSearch;
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    private LatLng mStartpoint;
    /**
     * The only route type that searchRouteResult acts on.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * These values also go as the last argument to NavigateActivity.actionStart in onClick. A
     * RESULT_OK reply with either one makes onActivityResult query the route again.
     */
    private static final int REQUEST_NAVI_ORIGIN = 2;
    private static final int REQUEST_NAVI_DESTINATION = 3;
    /**
     * Request code for the order detail screen. Its reply carries an updated trip bean.
     */
    private static final int REQUEST_NAVI_DETAILED = 1;

    private static final int REQUEST_NAVI_FINISH = 4;
    /**
     * Built lazily by showCancelRouteWindow and set back to null when its cancel button is
     * pressed, so the next call builds it again.
     */
    private CustomPopupWindow mInviteWindow;
    /**
     * Set to null when dismissed, so each show builds a fresh popup with the text for the current
     * status.
     */
    private CustomPopupWindow mRemarkWindow;

    protected TTSController mTtsManager;
    /**
     * The single marker for the driver's location. updateLocationMarker creates it once and only
     * moves it after that.
     */
    private Marker mMarker;
    private LatLng mLocationLatLng;
    long start_time;
    /**
     * Starts as the intent extra and is then replaced by the stroke id from each detail response.
     * It is passed to the adapter and the detail screen.
     */
    int driverstoreId;
    private RoutePassengerListAdapter mAdapter;
    /**
     * Seats still free on the trip. Whether it is above zero tells whether ordersBeen ends with a
     * placeholder, and a passenger cancelling adds one to it.
     */
    int driver_seat;
    ImageView ivAvatar;
    TextView tvName;
    ImageView ivGender;
    TextView tvCredit;
    TextView tvAge;
    ImageView ivTel;
    ImageView ivChat;
    TextView tvPrice;
    TextView tvThankFee;
    TextView tvReleaseTime;
    TextView tvRouteSimilar;
    TextView tvStart;
    TextView tvOriginDistrictAndDistance;
    TextView tvEnd;
    TextView tvDestinationDistrictAndDistance;
    TextView routeRemark;
    ImageView markedStatusRemark;
    TextView markedStatusRemark2;
    /**
     * The pooling label. It keeps its earlier value when is_pooling is neither 0 nor 1.
     */
    String ss;
    TextView tvInvite;
    LinearLayout stroke_function;
    TextView tv_navigation;
    TextView tv_complain;
    Drawable top;
    TextView tv_cancel;
    private LinearLayoutManager mLayoutManager;
    LinearLayout passenger_list;
    RecyclerView rv_passenger;
    Intent intent;
    Drawable top2;
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    DynamicReceiver dynamicReceiver;
    HeadLayout hl_head;
    /**
     * The passenger's mobile number. It is used both for calling and as the chat identify extra.
     */
    String phone = "";
    /**
     * This is the only place the view fields, including mapView, are assigned. onCreate calls
     * mapView.onCreate right after super.onCreate, so that call relies on this method having run
     * by then.
     */
    @Override
    protected void initView() {
        super.initView();
        mapView = (MapView) findViewById(R.id.map);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivGender = (ImageView) findViewById(R.id.iv_gender);
        tvCredit = (TextView) findViewById(R.id.tv_credit);
        tvAge = (TextView) findViewById(R.id.tv_age);
        ivTel = (ImageView) findViewById(R.id.iv_tel);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvThankFee = (TextView) findViewById(R.id.tv_thank_fee);
        tvReleaseTime = (TextView) findViewById(R.id.tv_release_time);
        tvRouteSimilar = (TextView) findViewById(R.id.tv_route_similar);
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvOriginDistrictAndDistance = (TextView) findViewById(R.id.tv_origin_district_and_distance);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvDestinationDistrictAndDistance = (TextView) findViewById(R.id.tv_destination_district_and_distance);
        routeRemark = (TextView) findViewById(R.id.route_remark);
        markedStatusRemark = (ImageView) findViewById(R.id.marked_status_remark);
        markedStatusRemark2 = (TextView) findViewById(R.id.marked_status_remark2);

        // The layout is shared with a passenger screen. These visibility changes adapt it for the
        // driver: remark icon on, text remark and route remark off, driver action bar and
        // passenger strip on.
        markedStatusRemark.setVisibility(View.VISIBLE);
        markedStatusRemark2.setVisibility(View.GONE);
        ivTel.setOnClickListener(this);
        ivChat.setOnClickListener(this);

        tvInvite = (TextView) findViewById(R.id.tv_invite);
        routeRemark.setVisibility(View.GONE);
        stroke_function = (LinearLayout) findViewById(R.id.stroke_function);
        stroke_function.setVisibility(View.VISIBLE);
        tv_navigation = (TextView) findViewById(R.id.tv_navigation);
        tv_complain = (TextView) findViewById(R.id.tv_complain);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        markedStatusRemark.setOnClickListener(this);
        tv_navigation.setOnClickListener(this);
        tv_complain.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);

        passenger_list = (LinearLayout) findViewById(R.id.passenger_list);
        passenger_list.setVisibility(View.VISIBLE);
        rv_passenger = (RecyclerView) findViewById(R.id.rv_passenger);

        hl_head = (HeadLayout) findViewById(R.id.hl_head);
        hl_head.setTitle("接乘客");
        hl_head.getRightTextView().setVisibility(View.VISIBLE);
        hl_head.getRightTextView().setText("订单详情");
        // Opens the order details with REQUEST_NAVI_DETAILED. If a bean comes back,
        // onActivityResult passes it to onGetDetailedSuccess, which rebuilds this screen.
        hl_head.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DriverRouteDatailedAty.this, DriverOrderDeailedAty.class);
                intent.putExtra("driver_store_id", driverstoreId);
                startActivityForResult(intent, REQUEST_NAVI_DETAILED);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs each lifecycle call forwarded to it. onResume, onPause and onDestroy do
        // the same below.
        mapView.onCreate(savedInstanceState);
        mTtsManager = TTSController.getInstance(getApplicationContext());
    }

    @Override
    protected void initData() {
        super.initData();
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // A negative bottom margin moves the map logo down below its normal place.
        aMap.getUiSettings().setLogoBottomMargin(-50);
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        mPresenter.initMapNavi();
        mPresenter.initLocationClient();
        mPresenter.initTrace();
        mPresenter.initTts();
        // Falls back to 0 when the extra is missing.
        driverstoreId = getIntent().getIntExtra("driver_store_id", 0);
        mPresenter.getDriverDetailed(driverstoreId);

        // PASSENGER_GET_ON broadcasts are handled by event_type. Any other matched action, here
        // "DriverCancelorder", goes to onGetCancelorderSuccess.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.seldenor.qunar.client.PASSENGER_GET_ON");
        filter.addAction("DriverCancelorder");
        dynamicReceiver = new DynamicReceiver();
        registerReceiver(dynamicReceiver, filter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }
    /**
     * True until onGetDetailedSuccess starts LocationService. After that onDestroy knows it has to
     * stop the service.
     */
    boolean isStartService = true;
    @Override
    protected void onDestroy() {
        if (!isStartService) {
            stopService(new Intent(this, LocationService.class));
            isStartService = true;
        }
        mapView.onDestroy();
        super.onDestroy();
        if (dynamicReceiver != null) {
            unregisterReceiver(dynamicReceiver);
        }
        if (mTtsManager != null) {
            mTtsManager.stopSpeaking();
            mTtsManager.destroy();
            mTtsManager = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The first call creates the location marker. Later calls only move it. Every call recentres
     * the camera on the new point.
     */
    public void updateLocationMarker(LatLng latLng) {
        mLocationLatLng = latLng;
            if (null == mMarker) {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(mLocationLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker2))
                        .title("");
                mMarker = aMap.addMarker(markerOption);
            } else {
                mMarker.setPosition(mLocationLatLng);
            }
        aMap.animateCamera(CameraUpdateFactory.newLatLng(mLocationLatLng));
    }


    /**
     * 定位成功后回调函数
     */
    public void onLocationChangedSuccess(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        mLocationLat = locationLat;
        mLocationLng = locationLng;
        mLocatPoint = new LatLng(mLocationLat,mLocationLng);
    }

    // 在地图上添加marker
    private void setfromandtoMarker() {
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_staring_point)));

        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_end_point)));
    }

    public AMap getMap() {
        return aMap;
    }



    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        if (mStartPoint == null) {
            ToastSingleUtil.showShort(this, "起点未设置");
        } else {
            if (mEndPoint == null) {
                ToastSingleUtil.showShort(this, "终点未设置");
            }
            showLoading();
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    mStartPoint, mEndPoint);
            if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                        null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            }
        }
    }

    @Override
    protected DriverRouteDetailedPresenter initPresenter() {
        return new DriverRouteDetailedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_passenger_route;
    }



    /**
     * bean is the first entry of ordersBeen, which can be the blank placeholder. refresh is 1 when
     * the list was changed in place and the adapter must redraw. The method sets the route points,
     * draws markers, starts a route search, fills the header, and finally applies setStatus for
     * this order's stroke_status.
     */
    public void refresh(final DriverRouteDetailedBean.DataBean.OrdersBean bean, int refresh){
        if (refresh == 1) {
            mAdapter.notifyDataSetChanged();
        }
        mOriginLat =  bean.getOrigin_lat();
        mOriginLng = bean.getOrigin_lon();
        mDestinationLat = bean.getDestination_lat();
        mDestinationLng = bean.getDestination_lon();
        mStartPoint = new LatLonPoint(bean.getOrigin_lat(),bean.getOrigin_lon());
        mEndPoint = new LatLonPoint(bean.getDestination_lat(),bean.getDestination_lon());
        mStartpoint = new LatLng(bean.getOrigin_lat(),bean.getOrigin_lon());
        phone = bean.getMobile();
        // The markers are added before the route search, whose callback clears the map and draws
        // the path.
        setfromandtoMarker();
        searchRouteResult(ROUTE_TYPE_DRIVE, 0);


        user_id = bean.getUser_id();
        order_id = bean.getOrder_id();
        Glide.with(this)
                .load(bean.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(ivAvatar);
        tvName.setText(bean.getNickname());
        // A gender of 1 gets the male icon. Any other value gets the other icon.
        ivGender.setImageResource(bean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        tvCredit.setText(getString(R.string.credit_value) + bean.getCredit() + getString(R.string.score));
        tvAge.setVisibility(View.VISIBLE);
        tvAge.setText(bean.getDecade() + getString(R.string.after));
        tvPrice.setText(bean.getPrice() + getString(R.string.rmb_yuan));
        tvThankFee.setText(getString(R.string.tip) + "  " + bean.getThank_fee() + getString(R.string.rmb_yuan));
        start_time = bean.getStart_time();
        tvReleaseTime.setText(TimeUtil.formatDate2(bean.getStart_time()));
        if (bean.getIs_pooling() == 0) {
            ss = getString(R.string.not_car_pooling);
        } else if (bean.getIs_pooling() == 1) {
            ss = getString(R.string.car_pooling);
        }
        // t1 is the full line, for example seat count, person label, pooling label and similarity.
        // t2 is its similarity part, passed with it and a color to SpannableUtil.changePartText.
        String t1 = bean.getSeat_num() + getString(R.string.person) + "  " + ss + "   " + getString(R.string.the_way_similar) + bean.getSimilarity();
        String t2 = getString(R.string.the_way_similar) + bean.getSimilarity();
        tvRouteSimilar.setText(SpannableUtil.changePartText(this, 1, R.color.btn_blue_pressed, t1, t2));
        tvStart.setText(bean.getOrigin_city() + "·" + bean.getOrigin());
        // Distances arrive in metres and are divided by 1000 to one decimal. For example, 1500 is
        // shown as "1.5km".
        tvOriginDistrictAndDistance.setText(bean.getOrigin_district() + "  " + BigDecimalUtil.div(bean.getOrigin_distance(),1000,1) + "km");
        tvEnd.setText(bean.getDestination_city() + "·" + bean.getDestination());
        tvDestinationDistrictAndDistance.setText(bean.getDestination_district() + "  " + BigDecimalUtil.div(bean.getDestination_distance(),1000,1) + "km");

        stroke_status = bean.getStroke_status();
        is_service = bean.getIs_service();
        // Runs last so the buttons and spoken prompt match the order just shown.
        setStatus(stroke_status);

    }
    /**
     * Maps stroke_status to a stage: up to 90 gives 1, 100 gives 2, 105 gives 3, 106 to 129 gives
     * 4, and 130 or more gives 5. Values 91–99 and 101–104 match no branch and leave the views and
     * status unchanged. Each branch speaks a prompt, so mTtsManager must not be null yet. The
     * invite label set here is what onClick checks later.
     */
    private void setStatus(int stroke_status){
        // Before pickup: the invite button reports arrival at the origin, and cancelling is
        // allowed.
        if((stroke_status) <= 90){
            mTtsManager.startSpeaking(getString(R.string.wait_passenger_arrive));
            tvInvite.setText(getString(R.string.driver_arrive2));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_a4);
            tvInvite.setEnabled(true);
            top = getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_666));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            tv_cancel.setEnabled(true);

            tv_navigation.setText(getString(R.string.navigation_join_passenger));
            top2 = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(true);
            status = 1;
        }else if(stroke_status == 100){
            mTtsManager.startSpeaking(getString(R.string.remind_passenger_pay));
            tvInvite.setText(getString(R.string.passenger_confirm_and_pay));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_gray2);
            tvInvite.setEnabled(false);

            top = getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_666));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            tv_cancel.setEnabled(true);

            tv_navigation.setText(getString(R.string.navigation_join_passenger));
            top2 = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(true);
            status = 2;
        }else if(stroke_status == 105){//司机开启路途
            mTtsManager.startSpeaking(getString(R.string.open_stroke));
            tvInvite.setText(getString(R.string.passenger_confirm_and_pay));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_a4);
            tvInvite.setEnabled(true);
            top = getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_999));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            tv_cancel.setEnabled(false);

            tv_navigation.setText(getString(R.string.navigation_connect_passenger));
            top2 = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(true);
            status = 3;
        }else if((stroke_status) > 105 && (stroke_status) < 130){
            mTtsManager.startSpeaking(getString(R.string.passenger_money_arrive));
            tvInvite.setText(getString(R.string.arrive_passenger_destination));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_a4);
            tvInvite.setEnabled(true);
            top = getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_999));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            tv_cancel.setEnabled(false);

            tv_navigation.setText(getString(R.string.navigation_connect_passenger));
            top2 = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(true);
            status = 4;

        }else if(stroke_status >= 130){//司机完成行程
            mTtsManager.startSpeaking(getString(R.string.passenger_arrive_and_get_off));
            tvInvite.setText(getString(R.string.passenger_arrive_and_get_off));
            tvInvite.setBackgroundResource(R.drawable.bg_rectangle_gray2);
            tvInvite.setEnabled(false);
            top = getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tv_cancel.setTextColor(getResources().getColor(R.color.gray_999));
            tv_cancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            tv_cancel.setEnabled(false);

            tv_navigation.setText(getString(R.string.navigation));
            top2 = getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(getResources().getColor(R.color.gray_999));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(false);
            status = 5;

        }

    }
    /**
     * 乘客上车回调函数
     */
    public void onGetPickUpSuccess(MeethimBean.DataBean.OrderBean bean, int action) {
        for (int i = 0; i < ordersBeen.size(); i++) {
            if (bean.getOrder_id() == ordersBeen.get(i).getOrder_id() ) {
                DriverRouteDetailedBean.DataBean.OrdersBean ordersBeen = this.ordersBeen.get(i);
                ordersBeen.setStroke_status(bean.getStroke_status());
                setStatus(ordersBeen.getStroke_status());
                mAdapter.notifyDataSetChanged();
                if (action == 3) {
                    Intent intent = new Intent(getBaseContext(), NotEvaluateAty.class);
                    intent.putExtra("ordersBean", ordersBeen);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 单个乘客取消订单回调
     */
    public void onGetCancelorderSuccess(int orderid) {
        if (driver_seat > 0) {
            if (ordersBeen.size() <= 2) {
                finish();
            } else if (ordersBeen.size() > 2) {
                for (int i = 0; i < ordersBeen.size(); i++) {
                    if (ordersBeen.get(i).getOrder_id() == orderid) {
                        ordersBeen.remove(ordersBeen.get(i));
                    }
                }
                driver_seat++;
                refresh(ordersBeen.get(0),1);
            }
        } else if (driver_seat == 0) {
            if (ordersBeen.size() == 1) {
                finish();
            } else if (ordersBeen.size() > 1) {
                for (int i = 0; i < ordersBeen.size(); i++) {
                    if (ordersBeen.get(i).getOrder_id() == orderid) {
                        ordersBeen.remove(ordersBeen.get(i));
                    }
                }
                driver_seat++;
                ordersBeen.add(new DriverRouteDetailedBean.DataBean.OrdersBean());
                refresh(ordersBeen.get(0),1);
            }
        }

    }


    /**
     * 获取司机已接乘客/订单的行程状态回调
     */
    public void onGetDetailedSuccess(DriverRouteDetailedBean.DataBean bean) {

        // Runs only once per screen. The stroke id is sent as a String extra.
        if (isStartService) {
            //开启定位服务
            int strokeId = bean.getDriver_stroke().getStroke_id();
            Intent intent = new Intent(this, LocationService.class);
            intent.putExtra("stroke_id", "" + strokeId);
            startService(intent);
            isStartService = false;
        }
        
        ordersBeen = bean.getOrders();
        driver_seat = bean.getDriver_stroke().getSeat_num();
        // A null order list closes the screen before anything else reads it.
        if (ordersBeen == null) {
            finish();
            return;
        } else if (driver_seat > 0) {
            ordersBeen.add(new DriverRouteDetailedBean.DataBean.OrdersBean());
        }
        driverstoreId = bean.getDriver_stroke().getStroke_id();
        refresh(bean.getOrders().get(0),0);

        // The horizontal layout manager is set up only the first time. Both branches attach a new
        // adapter bound to the new list.
        if (mAdapter == null) {
            mLayoutManager = new LinearLayoutManager(this);
            rv_passenger.setLayoutManager(mLayoutManager);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mAdapter = new RoutePassengerListAdapter(this, ordersBeen, driverstoreId);
            rv_passenger.setAdapter(mAdapter);
        } else {
            mAdapter = new RoutePassengerListAdapter(this, ordersBeen, driverstoreId);
            rv_passenger.setAdapter(mAdapter);
        }


    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            MyHomepageAty.actionStart(this,user_id,2);
        }else if (v.getId() == R.id.tv_invite) {
            if(getString(R.string.driver_arrive2).equals(tvInvite.getText().toString())){
                // The second argument is the stage: 1 arrived at the origin, 2 confirm and pay, 3
                // arrived at the destination.
                mPresenter.getArriveOrigin(order_id,1);
            }else if(getString(R.string.passenger_confirm_and_pay).equals(tvInvite.getText().toString())){
                mPresenter.getArriveOrigin(order_id,2);
            }else if(getString(R.string.arrive_passenger_destination).equals(tvInvite.getText().toString())){
                mPresenter.getArriveOrigin(order_id,3);
            }

        }else if(v.getId() == R.id.tv_cancel){
            DriverCancelOrderActivity.actionStart(this, order_id);
        }else if(v.getId() == R.id.marked_status_remark){
            showAuthenticationWindow(status);

        }else if(v.getId() == R.id.tv_navigation){
            // Releases the presenter's navigation before NavigateActivity starts. onActivityResult
            // sets it up again afterwards.
            mPresenter.destoryNavi();
            if(getString(R.string.navigation_join_passenger).equals(tv_navigation.getText().toString())){
                // Navigates from the last fix to the pickup point with request 2
                // (REQUEST_NAVI_ORIGIN). The destination branch below uses 3.
                NavigateActivity.actionStart(this, mLocationLat, mLocationLng, mOriginLat, mOriginLng, 1, 2);
            }
            // The two labels differ, so at most one of these two ifs runs.
            if(getString(R.string.navigation_connect_passenger).equals(tv_navigation.getText().toString())){
                NavigateActivity.actionStart(this, mLocationLat, mLocationLng, mDestinationLat, mDestinationLng, 2, 3);
            }
        }else if (v.getId() == R.id.iv_tel) {

            callMobile(phone);
        }else if(v.getId() == R.id.iv_chat) {

            // Router.invoke returns the chat Intent, which is then filled with the phone number as
            // the C2C peer identifier.
            Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            intent.putExtra("identify", phone);
            intent.putExtra("nickName", tvName.getText().toString());
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_complain) {
            // The complaint screen gets the current passenger's user and order ids, with type 1.
            Intent intent = new Intent(this, ComplainAty.class);
            intent.putExtra("user_id", user_id);
            intent.putExtra("order_id", order_id);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Not an interface method and has an empty body.
     */
    public void onDriveRouteSearchedSuccess(float distance, int duration) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        hideLoading();
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.setPolylineTexture(vellanix.ezcx.net.apublic.R.mipmap.map_alr);
                    // The overlay is removed, added again, and then the camera is zoomed so the
                    // whole path fits.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();

                } else {
                    ToastSingleUtil.showShort(getApplicationContext(), "未查询到路线");
                }

            }
        } else {
            // On failure the raw error code goes to the toast.
            ToastSingleUtil.showShort(this, errorCode);
        }

    }

    /**
     * The orderid is captured when the window is first built. The commit button opens
     * DriverCancelOrderActivity but does not close the popup.
     */
    private void showCancelRouteWindow(final int orderid) {
        if (mInviteWindow == null) {
            mInviteWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_ride_driver_cancel)
                    .setPopGravity(Gravity.CENTER)
                    .create();
            View view = mInviteWindow.getContentView();
            TextView tv_cancel = (TextView) view.findViewById(R.id.cancel_action);
            TextView tv_cancelcommit = (TextView) view.findViewById(R.id.cancel_commit);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInviteWindow.dismiss();
                    mInviteWindow = null;
                }
            });
            tv_cancelcommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DriverCancelOrderActivity.actionStart(getBaseContext(), orderid);
                }
            });
        }
        mInviteWindow.show();
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    /**
     * 行程状态说明弹窗
     */

    private void showAuthenticationWindow(int status) {
        if (mRemarkWindow == null) {
            mRemarkWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_remark)
                    .setPopAnchor(markedStatusRemark)
                    .setPopBackgroundAlpha(1.0f)
                    .create();
            View view = mRemarkWindow.getContentView();
            TextView remark = (TextView) view.findViewById(R.id.remark);
            if (status == 1) {
                remark.setText(getString(R.string.wait_passenger_arrive));
            } else if (status == 2) {
                remark.setText(getString(R.string.remind_passenger_pay));
            } else if (status == 3) {

                remark.setText(getString(R.string.open_stroke));
            } else if (status == 4) {
                remark.setText(getString(R.string.passenger_money_arrive));
            } else if (status == 5) {
                remark.setText(getString(R.string.passenger_arrive_and_get_off));
            }
            int[] a = mRemarkWindow.getContentViewSize();
            mRemarkWindow.setOffset(0, -(markedStatusRemark.getHeight() + a[1] - DensityUtils.dpTopx(this, 20)));
            // Setting the field back to null makes the next tap build a popup with the current
            // status.
            mRemarkWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mRemarkWindow.dismiss();
                    mRemarkWindow = null;
                }
            });

        }
        mRemarkWindow.show();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NAVI_ORIGIN && resultCode == RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.initMapNavi();
                    mPresenter.queryRoute(mOriginLat, mOriginLng);
                }
            }, 1000);
        } else if (requestCode == REQUEST_NAVI_DESTINATION && resultCode == RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.initMapNavi();
                    mPresenter.queryRoute(mDestinationLat, mDestinationLng);
                }
            }, 1000);
        }else if (requestCode == REQUEST_NAVI_DETAILED && resultCode == RESULT_OK) {
            // Assumes data is present whenever the detail screen returns RESULT_OK.
            DriverRouteDetailedBean.DataBean bean = (DriverRouteDetailedBean.DataBean) data.getSerializableExtra("mstrokeListBean");
            if (bean != null) {
                onGetDetailedSuccess(bean);
            }
        }
    }

    /**
     * Inner class, so it reads and changes the activity's order list, seat count and views
     * directly. Registered without a handler, so onReceive runs on the main thread.
     */
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 0 when the broadcast has no order id.
            int order_id = intent.getIntExtra("order_id", 0);
            if ("cn.seldenor.qunar.client.PASSENGER_GET_ON".equals(intent.getAction())) {
                Log.i("收到广播", "onReceive: 收到广播");
                int event_type = intent.getIntExtra("event_type", 0);
                // Event 16 marks the matching order as started (105) and updates the buttons to
                // match.
                if (event_type == 16) {
                    for (int i = 0; i < ordersBeen.size(); i++) {
                        if (order_id == (ordersBeen.get(i).getOrder_id())) {
                            DriverRouteDetailedBean.DataBean.OrdersBean ordersBeen = DriverRouteDatailedAty.this.ordersBeen.get(i);
                            ordersBeen.setStroke_status(105);
                            setStatus(ordersBeen.getStroke_status());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (event_type == 15) {
                    for (int i = 0; i < ordersBeen.size(); i++) {
                        if (order_id == (ordersBeen.get(i).getOrder_id())) {
                            int orderStatus = ordersBeen.get(i).getOrder_status();
                            if (orderStatus == 5 || orderStatus == 7) {
                                Intent intentt = new Intent(getBaseContext(), EvaluateFinishAty.class);
                                intentt.putExtra("order_id", order_id);
                                intentt.putExtra("user_id", ordersBeen.get(i).getUser_id());
                                startActivity(intentt);
                            }else if (orderStatus == 4 || orderStatus == 6) {
                                Intent intentt = new Intent(getBaseContext(), EvaluatingAty.class);
                                intentt.putExtra("ordersBean", ordersBeen.get(i));
                                startActivity(intentt);
                            }
                        }
                    }
                }  else if (event_type == 5 || event_type == 17) {
                    if (driver_seat > 0) {
                        if (ordersBeen.size() <= 2) {
                            finish();
                        } else if (ordersBeen.size() > 2) {
                            for (int i = 0; i < ordersBeen.size(); i++) {
                                if (order_id == (ordersBeen.get(i).getOrder_id())) {
                                    ordersBeen.remove(ordersBeen.get(i));
                                }
                            }
                            driver_seat++;
                            refresh(ordersBeen.get(0), 1);

                        }
                    } else if (driver_seat == 0) {
                        if (ordersBeen.size() == 1) {
                            finish();
                        } else if (ordersBeen.size() > 1) {
                            for (int i = 0; i < ordersBeen.size(); i++) {
                                if (ordersBeen.get(i).getOrder_id() == order_id) {
                                    ordersBeen.remove(ordersBeen.get(i));
                                }
                            }
                            driver_seat++;
                            ordersBeen.add(new DriverRouteDetailedBean.DataBean.OrdersBean());
                            refresh(ordersBeen.get(0), 1);
                        }
                    }
                }
            } else {
                onGetCancelorderSuccess(order_id);
            }
        }
    }

}
