/*
 * Shows a passenger's published trip to a driver. It reads a serialized stroke bean from the
 * launching intent, fills the profile, price and route views, and puts start and end markers on an
 * AMap map. It then asks the AMap route search for a driving path, which is drawn as an overlay
 * when the asynchronous callback arrives. The "from" extra decides what the invite button does:
 * "driverMain" opens a confirm popup that sends the driver's stroke id, while "nearby" and
 * "search" open a seat picker and then a confirm popup that sends the chosen seat count through
 * the presenter. The public callbacks onGetInviteSuccess and onGetInviteFail either move on to the
 * driver route detail page or close this one.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverRequestPassengerpeerPresenter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.util.AMapUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay;

public class PassengerRouteDetailedAty extends BaseActivity<PassengerRouteDetailedAty, DriverRequestPassengerpeerPresenter> implements AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, View.OnClickListener {
    /**
     * Fetched from the MapView in initData only when still null; markers, clearing and the route
     * overlay all draw onto this same map.
     */
    private AMap aMap;
    private RouteSearch mRouteSearch;
    /**
     * Both points are built from the stroke bean's coordinates in initView, before initData adds
     * markers or starts the route search.
     */
    private LatLonPoint mStartPoint;//起点，
    private LatLonPoint mEndPoint;//终点，
    /**
     * searchRouteResult sends a query only when its routeType equals this value, and initData
     * always passes it.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * None of the view fields below are assigned until initView runs findViewById on each of them.
     */
    MapView mapView;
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
    TextView tvInvite;
    LinearLayout stroke_function;//行程功能部分，此页面隐藏
    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the
     * activity's.
     */
    DynamicReceiver dynamicReceiver;
    private CustomPopupWindow mInviteWindow;//返回响应行程的弹窗
    Drawable left;//备注左侧的图标
    int driverstoreId;//司机端行程多条响应里，路线详情页的请求参数
    /**
     * Pooling label set in initView from is_pooling (0 or 1); it is reused in the similarity line
     * and in the driver's confirm popup text.
     */
    String ss;
    private CustomPopupWindow mShowInviteWindow;//司机附近的行程，乘客发出的邀请弹窗
    /**
     * Built on the first seat pick and then reused, so its data source and listener are set only
     * once.
     */
    private OptionsPickerView mPvSeatSelect = null;
    String from = "driverMain";//页面来源："driverMain"、"nearby"、"search"
    FellowtravelerBean.DataBean.StrokeBean strokeBean;
    /**
     * Zero until the picker reports a choice; it is read when the confirm button is clicked, not
     * when the popup is built.
     */
    int seat_num = 0;//乘客发出邀请时选的座位数

    /**
     * Layout resource handed to the base activity for this screen.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_passenger_route;
    }

    @Override
    protected DriverRequestPassengerpeerPresenter initPresenter() {
        return new DriverRequestPassengerpeerPresenter();
    }

    /**
     * The MapView needs its own onCreate with the saved state, and it is dereferenced here, so
     * initView must already have assigned it during super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.seldenor.qunar.client.SEND_ORDERS");//接收
        dynamicReceiver = new DynamicReceiver();
        // Pairs with unregisterReceiver in onDestroy; registering without unregistering would leak
        // the receiver when the activity goes away.
        registerReceiver(dynamicReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is torn down and the receiver removed before the base class finishes its own
        // destruction.
        mapView.onDestroy();
        unregisterReceiver(dynamicReceiver);
        super.onDestroy();
    }

    /**
     * On the listened action, reloads from and strokeBean from the activity's launching intent,
     * not from the intent that carries the broadcast.
     */
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("收到广播", "onReceive: 收到广播");
            from = getIntent().getStringExtra("from");
            strokeBean = (FellowtravelerBean.DataBean.StrokeBean) getIntent().getSerializableExtra("stroke");
        }
    }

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
        markedStatusRemark.setVisibility(View.GONE);
        markedStatusRemark2.setVisibility(View.VISIBLE);
        tvInvite = (TextView) findViewById(R.id.tv_invite);
        stroke_function = (LinearLayout) findViewById(R.id.stroke_function);
        stroke_function.setVisibility(View.GONE);
        tvInvite.setOnClickListener(this);
        ivTel.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        // Decides the invite branch in onClick; an absent extra yields null, which matches none of
        // the three branches.
        from = getIntent().getStringExtra("from");
        strokeBean = (FellowtravelerBean.DataBean.StrokeBean) getIntent().getSerializableExtra("stroke");
        Log.i("qqjjbb", "dianhua ==: " + strokeBean.getMobile());
        // Defaults to 0 when the extra is missing. The driverMain confirm sends it as the second
        // id, and the search confirm sends it as the first.
        driverstoreId = getIntent().getIntExtra("driver_store_id", 0);
        // The stroke bean is dereferenced here and on the line above, so it must be present in the
        // intent for the page to open.
        mStartPoint = new LatLonPoint(strokeBean.getOrigin_lat(), strokeBean.getOrigin_lon());
        mEndPoint = new LatLonPoint(strokeBean.getDestination_lat(), strokeBean.getDestination_lon());
        if (strokeBean != null) {
            Glide.with(this).load(strokeBean.getAvatar()).transform(new GlideCircleTransformer(this)).skipMemoryCache(
                    true).into(ivAvatar);
            tvName.setText(strokeBean.getNickname());
            // A gender value of 1 picks the male icon; any other value picks the other icon.
            ivGender.setImageResource(strokeBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
            tvCredit.setText(getString(R.string.credit_value) + strokeBean.getCredit() + getString(R.string.score));
            tvAge.setVisibility(View.VISIBLE);
            tvAge.setText(strokeBean.getDecade() + getString(R.string.after));
            tvPrice.setText(strokeBean.getPrice() + getString(R.string.rmb_yuan));
            tvThankFee.setText(getString(R.string.tip) + "  " + strokeBean.getThank_fee() + getString(R.string.rmb_yuan));
            tvReleaseTime.setText(TimeUtil.formatDate2(strokeBean.getStart_time()));
            String t1, t2;
            // Only the values 0 and 1 set the label; any other value leaves ss unchanged.
            if (strokeBean.getIs_pooling() == 0) {
                ss = "不拼座";
            } else if (strokeBean.getIs_pooling() == 1) {
                ss = "愿拼座";
            }
            // t1 is the full line, for example "2" + person + "  愿拼座   " + similarity text. t2
            // repeats its similarity tail and is passed as the segment SpannableUtil colors with
            // btn_blue_pressed.
            t1 = strokeBean.getSeat_num() + getString(R.string.person) + "  " + ss + "   " + getString(R.string.the_way_similar) + strokeBean.getSimilarity();
            t2 = getString(R.string.the_way_similar) + strokeBean.getSimilarity();
            tvRouteSimilar.setText(SpannableUtil.changePartText(this, 1, R.color.btn_blue_pressed, t1, new String[]{t2}));
            tvStart.setText(strokeBean.getOrigin_city() + "·" + strokeBean.getOrigin());
            // The distance is divided by 1000.0 to one decimal place before "km" is appended, so
            // 1500 shows as 1.5km.
            tvOriginDistrictAndDistance.setText(strokeBean.getOrigin_district() + "  " + BigDecimalUtil.div(strokeBean.getOrigin_distance(), 1000.0f, 1) + "km");
            tvEnd.setText(strokeBean.getDestination_city() + "·" + strokeBean.getDestination());
            tvDestinationDistrictAndDistance.setText(strokeBean.getDestination_district() + "  " + BigDecimalUtil.div(strokeBean.getDestination_distance(), 1000.0f, 1) + "km");
            // A null or empty remark hides the remark row instead of showing a blank line.
            if (TextUtils.isEmpty(strokeBean.getRemark())) {
                routeRemark.setVisibility(View.GONE);
            } else {
                routeRemark.setVisibility(View.VISIBLE);
                routeRemark.setText(strokeBean.getRemark());
            }
            markedStatusRemark2.setText("乘客正在寻找司机");
            tvInvite.setText("立即同行");
            ivAvatar.setOnClickListener(this);
        }
    }

    /**
     * The route search must have its listener set before the query is sent, because the result
     * only comes back through onDriveRouteSearched.
     */
    @Override
    protected void initData() {
        super.initData();
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        // These markers are drawn right away, but aMap.clear() in onDriveRouteSearched removes
        // them once the route result arrives.
        setfromandtoMarker();
        // Mode 0 is passed through as the drive mode of the query.
        searchRouteResult(ROUTE_TYPE_DRIVE, 0);
    }

    /**
     * 给起点和终点Marker设置图标，并添加到地图上
     */
    private void setfromandtoMarker() {
        aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mStartPoint)).icon(
                BitmapDescriptorFactory.fromResource(R.mipmap.route_staring_point)));
        aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mEndPoint)).icon(
                BitmapDescriptorFactory.fromResource(R.mipmap.route_end_point)));
    }
    //开始搜索路径规划方案
    public void searchRouteResult(int routeType, int mode) {
        // With no start point, only a toast is shown and no query or loading indicator starts.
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
                // No waypoints or avoid areas are given, and the avoid-road string is empty.
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                        null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            }
        }
    }

    /**
     * Required by RouteSearch.OnRouteSearchListener; this page only sends drive queries, so bus,
     * walk and ride results are left empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        hideLoading();
        aMap.clear();
        if (errorCode == com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Only the first returned path is drawn, even when the search offers
                    // alternatives.
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    // The overlay gets a single texture instead of traffic colouring, and its
                    // intermediate node markers are hidden.
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.setPolylineTexture(vellanix.ezcx.net.apublic.R.mipmap.map_alr);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else {
                    // Reached when the query succeeded but returned an empty path list; a null
                    // result or null path list shows nothing.
                    ToastSingleUtil.showShort(getApplicationContext(), "未查询到路线");
                }

            }
        } else {
            // Any non-success code from the search is shown to the user as a toast.
            ToastSingleUtil.showShort(this, errorCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Returning false leaves the map's default marker-click handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Opens the driver route detail page with the stroke id from the invite response as its
     * driver_store_id, then finishes this page so Back does not return here.
     */
    public void onGetInviteSuccess(InviteBean inviteBean) {
        Intent intent = new Intent(this, DriverRouteDatailedAty.class);
        intent.putExtra("driver_store_id", inviteBean.getData().getStroke_id());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Closes this page when the invite request did not go through.
     */
    public void onGetInviteFail() {
        finish();
    }

    /**
     * The invite button branches on from; the avatar, phone and chat buttons all act on the
     * passenger in strokeBean.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_invite) {
            // Drivers arriving from their own trip page confirm right away with their stored trip
            // id and no seat choice.
            if ("driverMain".equals(from)) {
                showCancelRouteWindow();
            } else if ("nearby".equals(from)) {
                showSeatSelectWindow(from);//选择座位后发出邀请
            } else if ("search".equals(from)) {
                showSeatSelectWindow(from);
            }
        } else if (v.getId() == R.id.iv_avatar) {//查看头像
            MyHomepageAty.actionStart(PassengerRouteDetailedAty.this, strokeBean.getUser_id(), 2);
        } else if (v.getId() == R.id.iv_tel) {//拨打电话
            callMobile(strokeBean.getMobile());
        } else if (v.getId() == R.id.iv_chat) {//聊天
            // The chat screen comes from the router as an Intent; the passenger's mobile number is
            // its identify extra for a one-to-one conversation.
            Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            intent.putExtra("identify", strokeBean.getMobile());
            intent.putExtra("nickName", tvName.getText().toString());
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        }
    }

    /**
     * Built once and kept until cancelled. Cancel dismisses it and clears the field, so the next
     * tap rebuilds it with fresh text.
     */
    private void showCancelRouteWindow() {
        if (mInviteWindow == null) {
            mInviteWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_ride_driver_invite).create();
            View view = mInviteWindow.getContentView();
            TextView tv_remark = view.findViewById(R.id.passenger_remark);
            TextView tv_cancel = view.findViewById(R.id.cancel_action);
            TextView tv_cancelcommit = view.findViewById(R.id.cancel_commit);
            // The text joins start time, seat count, pooling label and remark, for example
            // "乘客…出发,2人愿拼座,…,是否确认同行？".
            tv_remark.setText("乘客" + TimeUtil.formatDate2(strokeBean.getStart_time()) + "出发,"
                    + strokeBean.getSeat_num() + "人" + ss + "," + strokeBean.getRemark() + ",是否确认同行？");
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
                    // Sends the passenger's stroke id, the driver's stored trip id and a seat
                    // count of 0; the popup is not dismissed here.
                    mPresenter.getPublishStrokeList(strokeBean.getId(), driverstoreId, 0);
                }
            });
        }
        mInviteWindow.show();
    }

    /***
     * 选择可用座位弹窗
     */
    private void showSeatSelectWindow(final String from) {
        if (mPvSeatSelect == null) {
            mPvSeatSelect = new OptionsPickerView(this);
            // The presenter supplies the seat labels, and the first one is preselected.
            ArrayList<String> seatData = mPresenter.getSeatData();
            mPvSeatSelect.setPicker(seatData);//添加数据源
            mPvSeatSelect.setCyclic(false);
            mPvSeatSelect.setTitle("剩余座位数");//设置标题
            mPvSeatSelect.setSelectOptions(0);
            mPvSeatSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The picker index is zero-based, so the first row means one seat: index 2
                    // gives seat_num 3.
                    seat_num = options1 + 1;
                    // While a confirm popup still exists, a new pick only updates seat_num, which
                    // that popup's confirm button reads when clicked.
                    if (mShowInviteWindow == null) {
                        showInviteRouteWindow(from);
                    }
                }
            });
        }
        mPvSeatSelect.show();
    }

    /**
     * Built once per open. Cancel dismisses it and clears the field, so the next seat pick builds
     * it again.
     */
    private void showInviteRouteWindow(final String from) {//确认行程信息并发出同行邀请的弹窗
        if (mShowInviteWindow == null) {
            mShowInviteWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_ride_invite_confirm).create();
            View view = mShowInviteWindow.getContentView();
            TextView title = view.findViewById(R.id.pop_invite_title);
            title.setText("请确认行程信息");
            TextView tv_release_time = view.findViewById(R.id.tv_release_time);
            tv_release_time.setText(TimeUtil.formatDate2(strokeBean.getStart_time()));
            TextView view1 = view.findViewById(R.id.tv_seat_number);
            TextView tv_start = view.findViewById(R.id.tv_start);
            // The district and distance part is passed to SpannableUtil in gray_999 at size 10,
            // after the place name.
            tv_start.setText(SpannableUtil.changePartText(getBaseContext(), 3, R.color.gray_999, 10,
                    strokeBean.getOrigin() + "  " + strokeBean.getOrigin_district() + "  " + BigDecimalUtil.div(strokeBean.getOrigin_distance(), 1000.0f, 1) + "km",
                    new String[]{strokeBean.getOrigin_district() + "  " + BigDecimalUtil.div(strokeBean.getOrigin_distance(), 1000.0f, 1) + "km"}));
            TextView tv_end = view.findViewById(R.id.tv_end);
            tv_end.setText(SpannableUtil.changePartText(getBaseContext(), 3, R.color.gray_999, 10,
                    strokeBean.getDestination() + "  " + strokeBean.getDestination_district() + "  " + BigDecimalUtil.div(strokeBean.getDestination_distance(), 1000.0f, 1) + "km",
                    new String[]{strokeBean.getDestination_district() + "  " + BigDecimalUtil.div(strokeBean.getDestination_distance(), 1000.0f, 1) + "km"}));
            TextView tv_stroke_price = view.findViewById(R.id.tv_stroke_price);
            tv_stroke_price.setText(strokeBean.getPrice());
            TextView tv_stroke_tip = view.findViewById(R.id.tv_stroke_tip);
            tv_stroke_tip.setVisibility(View.VISIBLE);
            tv_stroke_tip.setText(getString(R.string.tip) + "   " + strokeBean.getThank_fee() + getString(R.string.rmb_yuan));
            TextView pop_ride_remark = view.findViewById(R.id.pop_ride_remark);
            if (TextUtils.isEmpty(strokeBean.getRemark())) {
                routeRemark.setVisibility(View.GONE);
            } else {
                routeRemark.setVisibility(View.VISIBLE);
                // The remark icon is drawn to the left of the popup's remark text.
                left = this.getResources().getDrawable(R.mipmap.order_remarks);
                pop_ride_remark.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                pop_ride_remark.setText("  " + strokeBean.getRemark());
            }

            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            TextView tv_confirm_invite = view.findViewById(R.id.tv_confirm_invite);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the field lets onOptionsSelect open a fresh popup on the next seat
                    // pick.
                    mShowInviteWindow.dismiss();
                    mShowInviteWindow = null;
                }
            });
            tv_confirm_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two sources call different presenter methods with the ids in different
                    // order. Nearby sends the passenger's stroke id, 0 and the seat count, while
                    // search sends the driver's trip id, the passenger's stroke id and the seat
                    // count.
                    if ("nearby".equals(from)) {
                        mPresenter.getPublishStrokeList(strokeBean.getId(), 0, seat_num);
                    } else if ("search".equals(from)) {
                        mPresenter.getPublishStrokeList2(driverstoreId, strokeBean.getId(), seat_num);
                    }
                }
            });
        }
        // Shown on every call, whether the popup was just built or already existed.
        mShowInviteWindow.show();
    }
}
