/*
 * Screen where a driver sets up a trip to publish: origin, destination, start time and seat count,
 * shown on an AMap map with a centre marker. With type 3 a saved route from the intent fills the
 * trip. Otherwise the presenter's location client reports the current position through
 * onLocationChangedSuccess. After the first camera move, each finished camera move bounces the
 * marker and reverse-geocodes its position. Results arrive in onQueryLocationAsynSuccess and go to
 * origin or destination by mGeoQueryType. Address choices come back in onActivityResult. All of
 * this is collected in one PublishStrokeInfoBean, which the presenter publishes;
 * onPublishStrokeSuccess then opens PassingPassengerAty and closes this screen.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.PublishStrokeDriverPresenter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.StringTimePickerUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * The presenter drives location, geocoding, seat data and publishing, and calls back into the
 * public on... methods here. Both map callbacks and picker callbacks write into the shared
 * mPublishStrokeInfo.
 */
public class PublishStrokeDriverActivity extends BaseActivity<PublishStrokeDriverActivity, PublishStrokeDriverPresenter> implements View.OnClickListener {
    //跳转标识
    private static final String PARAM_TYPE = "type";//type=1:网约车，=2：顺风车,=3:常用路线
    private static final String PARAM_FROM = "from";
    /**
     * Intent key for the saved route; it is read only when the type is 3.
     */
    private static final String PARAM_ROUTE = "route";

    private MapView mMapView;//地图
    private TextView mTvStartAddress;//出发地点
    private TextView mTvEndAddress;//终点
    private RelativeLayout mRlTimeAndSeat;//时间和座位数布局
    private TextView mTvStartTime;//出发时间
    private TextView mTvSeatNumber;//空余座位数
    private TextView mTvPublish;//发布按钮
    private AMap aMap;
    private LinearLayout mLlPublish;//发布按钮布局
    private PublishStrokeInfoBean mPublishStrokeInfo;//行程信息
    private int mPublishType;//1：发布网约车，2：发布顺风车，3：加载常用路线
    private LatLng mLocationLatLng;//当前位置坐标
    private Marker mLocationMarker;
    private MarkerAnimInterpolator mMarkerAnimInterpolator;
    private ImageView mIvLocation;//定位图标
    /**
     * Lets the first finished camera move pass without a marker bounce or geocode query.
     */
    private boolean isFirstCameraChange = true;
    /**
     * Read when a reverse-geocode result arrives: 1 stores it as the origin, 2 as the destination,
     * and any other value drops it.
     */
    private int mGeoQueryType;//地理编码查询类型：1：出发地，2：目的地
    private OptionsPickerView mPvSeatSelect;//座位数选择器
    /**
     * Request codes sent to SelectAddressActivity; onActivityResult uses them to tell an origin
     * pick from a destination pick.
     */
    private static int REQUEST_SELECT_START = 2;
    private static int REQUEST_SELECT_END = 3;

    /**
     * 页面跳转
     *
     * @param context
     * @param type    1：发布网约车，2：发布顺风车，3：常用路线
     */
    public static void actionStart(Context context, int type, CommonrouteBean.DataBean.RouteBean route) {
        // The route extra is put even for types 1 and 2, where it may be null; initData reads it
        // only for type 3.
        Intent starter = new Intent(context, PublishStrokeDriverActivity.class);
        starter.putExtra(PublishStrokeDriverActivity.PARAM_TYPE, type);
        starter.putExtra(PARAM_ROUTE, route);
        context.startActivity(starter);
    }

    @Override
    protected PublishStrokeDriverPresenter initPresenter() {
        return new PublishStrokeDriverPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_publish_stroke_driver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is used right after super.onCreate, so initView must already have assigned it
        // inside super.onCreate. The map view needs its onCreate before the map is used.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.map);
        mTvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        mTvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        mRlTimeAndSeat = (RelativeLayout) findViewById(R.id.rl_time_and_seat);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvSeatNumber = (TextView) findViewById(R.id.tv_seat_number);
        mTvPublish = (TextView) findViewById(R.id.tv_publish_stroke);
        mLlPublish = (LinearLayout) findViewById(R.id.ll_publish);
        mIvLocation = (ImageView) findViewById(R.id.iv_location);

        mTvSeatNumber.setHint("座位数");

        mTvStartAddress.setOnClickListener(this);
        mTvEndAddress.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvSeatNumber.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        //距离底部的高度
        aMap.getUiSettings().setLogoBottomMargin(-50);
        //初始化地理编码查找类
        mPresenter.initGeocoderSearch();
        // onCameraChangeFinish skips the first finish and treats every later one as the user
        // dragging the map.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (isFirstCameraChange) {
                    isFirstCameraChange = false;
                } else {
                    // Until updateLocation's delayed task has added the marker there is nothing to
                    // bounce or geocode.
                    if (mLocationMarker != null) markerJumpAndGetLocation();
                }
            }
        });
        mPublishStrokeInfo = new PublishStrokeInfoBean();
        // A missing type counts as 1.
        mPublishType = getIntent().getIntExtra(PARAM_TYPE, 1);//1:发布网约车
        if (mPublishType == 3) {
            // Type 3 needs the route extra. Its coordinate strings go through Double.parseDouble,
            // which throws on null or non-numeric text.
            CommonrouteBean.DataBean.RouteBean route = (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra(PARAM_ROUTE);
            //起点
            mPublishStrokeInfo.setOrigin(route.getOrigin());
            mPublishStrokeInfo.setOriginLat(Double.parseDouble(route.getOrigin_lat()));
            mPublishStrokeInfo.setOriginLon(Double.parseDouble(route.getOrigin_lon()));
            mPublishStrokeInfo.setOriginCity(route.getOrigin_city());
            mPublishStrokeInfo.setOriginCityCode(route.getOrigin_citycode());
            mPublishStrokeInfo.setOriginDistrict(route.getOrigin_district());
            //终点
            mPublishStrokeInfo.setDestination(route.getDestination());
            mPublishStrokeInfo.setDestinationLat(Double.parseDouble(route.getDestination_lat()));
            mPublishStrokeInfo.setDestinationLon(Double.parseDouble(route.getDestination_lon()));
            mPublishStrokeInfo.setDestinationCity(route.getDestination_city());
            mPublishStrokeInfo.setDestinationCityCode(route.getDestination_citycode());
            mPublishStrokeInfo.setDestinationDistrict(route.getDestination_district());

            //定位地址
            mRlTimeAndSeat.setVisibility(View.VISIBLE);
            mLlPublish.setVisibility(View.VISIBLE);
            changeLocationAddress(route.getOrigin_city(), route.getOrigin());
            changeDestinationAddress(route.getDestination_city(), route.getDestination());
            // route start_time is in epoch seconds and is kept only when it is more than five
            // minutes ahead. Example: now 1000 s, start 1200 s gives 1000 + 300 = 1300, which is
            // not below 1200, so the time stays empty and must be picked.
            if (System.currentTimeMillis() / 1000 + 60 * 5 < route.getStart_time()) {
                mPublishStrokeInfo.setStartTime(Long.toString(route.getStart_time()));
                String dateTime=DateTimeUtil.getDateTime(mPublishStrokeInfo.getStartTime());
                mTvStartTime.setText(dateTime);
            }
            // Centres the map on the saved origin and adds the marker.
            updateLocation(mPublishStrokeInfo.getOriginLat(), mPublishStrokeInfo.getOriginLon());
        } else {//网约车、顺风车需要自己选择
            //初始化定位服务
            mPresenter.initLocationClient();
            // The time/seat row and the publish button stay hidden until a destination and then a
            // seat count are chosen.
            mRlTimeAndSeat.setVisibility(View.GONE);
            mLlPublish.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化出发地、目的地信息
     */
    private void initAddressInfo() {
        //更新定位模块
        mRlTimeAndSeat.setVisibility(View.VISIBLE);
        // Shows placeholder text, then asks for the origin address from the coordinates already
        // stored in the trip.
        mTvStartAddress.setText(R.string.getting_origin_location);
        mTvEndAddress.setText(R.string.getting_destination_location);
        mGeoQueryType = 1;
        queryLocationByLatlng(new LatLng(mPublishStrokeInfo.getOriginLat(), mPublishStrokeInfo.getOriginLon()));
    }

    /**
     * marker跳动动画并查询当前地址
     */
    private void markerJumpAndGetLocation() {
        // The marker was pinned to the screen position of the camera target, so its position is
        // taken as the point under it.
        LatLng latLng = mLocationMarker.getPosition();
        Point point = aMap.getProjection().toScreenLocation(latLng);
        // Lifts the target 50 dp up on screen. The interpolator below takes the marker up and
        // back, so it ends where it started.
        point.y -= DensityUtils.dpTopx(getApplicationContext(), 50);
        Animation animation = new TranslateAnimation(aMap.getProjection()
                .fromScreenLocation(point));
        if (mMarkerAnimInterpolator == null)
            mMarkerAnimInterpolator = new MarkerAnimInterpolator();
        animation.setInterpolator(mMarkerAnimInterpolator);
        animation.setDuration(500);
        mLocationMarker.setAnimation(animation);
        mLocationMarker.startAnimation();
        //根据地图位置查询当前地址
        mGeoQueryType = 1;
        // Geocodes the position read before the animation started, not a mid-bounce point.
        queryLocationByLatlng(latLng);
    }

    /**
     * 开始逆地理编码查询
     */
    private void queryLocationByLatlng(LatLng latLng) {
        // The result arrives asynchronously through onQueryLocationAsynSuccess. Callers set
        // mGeoQueryType first to pick where it goes.
        mPresenter.queryLocationAsyn(latLng);
    }

    /**
     * 逆地理编码请求成功回调
     */
    public void onQueryLocationAsynSuccess(double locationLat, double locationLng, String city, String cityCode, String district, String street) {
        // Saves the result and also updates the matching label.
        if (mGeoQueryType == 1) {
            //保存出发地信息
            setOriginInfo(locationLat, locationLng, city, cityCode, district, street);
            //更新定位显示
            changeLocationAddress(city, street);
        } else if (mGeoQueryType == 2) {
            //保存目的地信息
            setDestinationInfo(locationLat, locationLng, city, cityCode, district, street);
            changeDestinationAddress(city, street);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must receive onResume, onPause, onSaveInstanceState and onDestroy along
        // with the activity.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards the case where the view was never assigned.
        if (mMapView != null) mMapView.onDestroy();
    }

    /**
     * 定位成功
     */
    public void onLocationChangedSuccess(double locationLat, double locationLng, String city, String cityCode, String district, String street) {
        // Kept for the relocate button; this is the only place it is set.
        mLocationLatLng = new LatLng(locationLat, locationLng);
        updateLocation(locationLat, locationLng);
        //保存出发地信息
        if (TextUtils.isEmpty(street)) {
            // A fix without a street name is sent to reverse geocoding, which fills the origin
            // later through onQueryLocationAsynSuccess.
            mGeoQueryType = 1;
            mPresenter.queryLocationAsyn(mLocationLatLng);
        } else {
            setOriginInfo(locationLat, locationLng, city, cityCode, district, street);
            //更新定位显示
            changeLocationAddress(city, street);
        }
    }

    /**
     * 更新地图、位置图标、地址显示位置
     */
    private void updateLocation(double locationLat, double locationLng) {
        final LatLng latLng = new LatLng(locationLat, locationLng);
        //移动到定位点
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 2));
        // Moves the camera now and adds the marker one second later. The marker is created only
        // once; later calls just move the camera.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //添加marker
                if (mLocationMarker == null) {
                    mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.starting_address)))
                            .title(""));
                    //中心点矫正
                    Point driPoint = aMap.getProjection().toScreenLocation(aMap.getCameraPosition().target);
                    // Pins the marker at the screen point of the camera target, so it stays
                    // centred as the map moves.
                    mLocationMarker.setPositionByPixels(driPoint.x, driPoint.y);
                }
            }
        }, 1000);
    }

    /**
     * 改变定位地址显示文字
     */
    public void changeLocationAddress(String city, String street) {
        // Label format is "city · street".
        mTvStartAddress.setText(city + " · " + street);
    }

    /**
     * 改变目的地显示文字
     */
    public void changeDestinationAddress(String city, String street) {
        mTvEndAddress.setText(city + " · " + street);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks go to one of six actions by view id; other ids are ignored.
        if (id == R.id.tv_start_address) {//选择出发地
            toSelectAddress(REQUEST_SELECT_START);
        } else if (id == R.id.tv_end_address) {//选择目的地
            toSelectAddress(REQUEST_SELECT_END);
        } else if (id == R.id.tv_start_time) {//选择出发时间
            showTimeSelectWindow();
        } else if (id == R.id.tv_seat_number) {//选择座位数
            showSeatSelectWindow();
        } else if (id == R.id.tv_publish_stroke) {//发布
            // Publishes only when the time and seat count are set.
            if (checkParams()) publish();
        } else if (id == R.id.iv_location) {//重新定位
            // Does nothing until a location fix has arrived, so type 3 routes without a fix cannot
            // recentre.
            if (mLocationLatLng != null)
                updateLocation(mLocationLatLng.latitude, mLocationLatLng.longitude);
        }
    }

    /**
     * 发布行程
     */
    private void publish() {
        // The loading state stays until the presenter reports back. Only the success callback is
        // in this class.
        showLoading();
        mPresenter.publishStroke(mPublishStrokeInfo);
    }

    /**
     * 发布成功，获取行程stroke_id等
     *
     * @param strokeId
     */
    public void onPublishStrokeSuccess(int strokeId) {
        ToastSingleUtil.showShort(getApplicationContext(), "发布成功");

        //封装成行程实体类，传递给经过乘客页
        StrokeBean strokeBean = new StrokeBean();
        strokeBean.setStroke_id(strokeId);
        // Start time is the 10-digit seconds string stored by the time picker or the saved route.
        strokeBean.setStart_time(Integer.parseInt(mPublishStrokeInfo.getStartTime()));
        strokeBean.setSeat_num(mPublishStrokeInfo.getSeatNum());
        strokeBean.setOrigin_city(mPublishStrokeInfo.getOriginCity());
        strokeBean.setOrigin(mPublishStrokeInfo.getOrigin());
        strokeBean.setDestination_city(mPublishStrokeInfo.getDestinationCity());
        strokeBean.setDestination(mPublishStrokeInfo.getDestination());
        Intent intent = new Intent(getBaseContext(), PassingPassengerAty.class);
        intent.putExtra("StrokeBean", strokeBean);
        // Tells PassingPassengerAty which screen opened it.
        intent.putExtra("from", "driverfragment");
        startActivity(intent);
        // Finishing stops Back from returning to the published form.
        finish();
    }

    /**
     * 校验行程参数
     *
     * @return true：行程完整
     */
    private boolean checkParams() {
        boolean flag = true;
        // Only the start time and seat count are checked here. Addresses are sent as they stand.
        if (TextUtils.isEmpty(mPublishStrokeInfo.getStartTime())) {
            ToastSingleUtil.showShort(getApplicationContext(), "请选择出发时间");
            flag = false;
        } else if (TextUtils.isEmpty(mTvSeatNumber.getText().toString())) {
            ToastSingleUtil.showShort(getApplicationContext(), "请选择座位数");
            flag = false;
        }
        return flag;
    }

    /**
     * 显示时间选择器
     */
    private void showTimeSelectWindow() {
        //显示时间选择器
        final StringTimePickerUtil stringTimePickerUtil = new StringTimePickerUtil(this);
        // Each call builds a new picker. The 30 passed to setDayCount sets how many days it
        // offers.
        stringTimePickerUtil.setTitle("选择时间")
                .setDayCount(30)
                .setDelayedTime(30)
                .setTimeInterval(10)
                .isShowAbbreviation(true)
                .setOnOptionsSelectListener(new StringTimePickerUtil.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(String stringTime, long millisecond) {
                        mTvStartTime.setText(stringTime);
                        // The picker gives milliseconds, and the first 10 digits are the seconds.
                        // Example: 1700000000123 gives "1700000000". This holds only while epoch
                        // milliseconds have 13 digits.
                        mPublishStrokeInfo.setStartTime(Long.toString(millisecond).substring(0,10));
                        //座位数为空，弹出座位数选择器
                        if (TextUtils.isEmpty(mTvSeatNumber.getText().toString())) {
                            showSeatSelectWindow();
                        }
                    }
                })
                .show();
    }

    /**
     * 显示座位数选择器
     */
    private void showSeatSelectWindow() {
        // Built once and reused. The listener captures seatData from that first build.
        if (mPvSeatSelect == null) {
            mPvSeatSelect = new OptionsPickerView<String>(this);
            //构建数据
            final ArrayList<String> seatData = mPresenter.getSeatData();
            //设置数据
            mPvSeatSelect.setPicker(seatData);//添加数据
            mPvSeatSelect.setCyclic(false);//不循环展示
            mPvSeatSelect.setTitle("座位数");//选择器标题
            mPvSeatSelect.setSelectOptions(0);//默认选中第一个
            mPvSeatSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    mTvSeatNumber.setText(seatData.get(options1));
                    // Stores the index plus one, so the first entry counts as one seat.
                    mPublishStrokeInfo.setSeatNum(options1 + 1);
                    // The publish button appears only after a seat count is chosen.
                    mLlPublish.setVisibility(View.VISIBLE);
                }
            });
        }
        mPvSeatSelect.show();
    }

    /**
     * 跳转地址选择页面
     *
     * @param requestCode
     */
    private void toSelectAddress(int requestCode) {
        // Address search needs the origin city, so it is blocked until location or geocoding has
        // supplied one.
        if (TextUtils.isEmpty(mPublishStrokeInfo.getOriginCity())) {
            ToastSingleUtil.showShort(getApplicationContext(), "正在获取当前位置，请稍候...");
        } else if (requestCode == REQUEST_SELECT_START) {
            SelectAddressActivity.actionStart(PublishStrokeDriverActivity.this, mPublishType, mPublishStrokeInfo.getOriginCity(), requestCode);
        } else if (requestCode == REQUEST_SELECT_END) {
            // Destination search uses the destination city, or the origin city while none is
            // chosen.
            SelectAddressActivity.actionStart(PublishStrokeDriverActivity.this, mPublishType, TextUtils.isEmpty( mPublishStrokeInfo.getDestinationCity())?mPublishStrokeInfo.getOriginCity():mPublishStrokeInfo.getDestinationCity(), requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_START || requestCode == REQUEST_SELECT_END) {
            // Cancels and other result codes change nothing. A selected result is read from data
            // without a null check.
            if (resultCode == SelectAddressActivity.RESULT_SELECTED) {
                // Missing coordinates default to 0.
                double lat = data.getDoubleExtra("lat", 0);
                double lng = data.getDoubleExtra("lng", 0);
                String city = data.getStringExtra("city");
                String address = data.getStringExtra("address");
                if (requestCode == REQUEST_SELECT_START) {
                    // Moving the camera here may also fire onCameraChangeFinish. That bounces the
                    // marker and starts a reverse geocode that can overwrite the origin saved
                    // below with the geocoded street.
                    updateLocation(lat, lng);
                    changeLocationAddress(city, address);
                    //保存出发地
                    setOriginInfo(lat, lng, city, data.getStringExtra("cityCode"), data.getStringExtra("district"), address);
                } else if (requestCode == REQUEST_SELECT_END) {
                    //首次选择终点时显示时间选择器
                    if (TextUtils.isEmpty(mTvEndAddress.getText().toString())) {//终点为空
                        // An empty destination label means this is the first destination pick, so
                        // the time/seat row is shown and the time picker opens. Type 3 routes fill
                        // the label in initData, so for them the picker does not open by itself.
                        mRlTimeAndSeat.setVisibility(View.VISIBLE);
                        showTimeSelectWindow();
                    }
                    changeDestinationAddress(city, address);
                    setDestinationInfo(lat, lng, city, data.getStringExtra("cityCode"), data.getStringExtra("district"), address);
                }
            }
        }
    }

    /**
     * 保存起点
     *
     * @param locationLat
     * @param locationLng
     * @param city
     * @param cityCode
     * @param district
     * @param street
     */
    private void setOriginInfo(double locationLat, double locationLng, String city, String cityCode, String district, String street) {
        // Overwrites all six origin fields, so a null city code or district clears any earlier
        // value.
        mPublishStrokeInfo.setOrigin(street);
        mPublishStrokeInfo.setOriginCity(city);
        mPublishStrokeInfo.setOriginCityCode(cityCode);
        mPublishStrokeInfo.setOriginDistrict(district);
        mPublishStrokeInfo.setOriginLon(locationLng);
        mPublishStrokeInfo.setOriginLat(locationLat);
    }

    /**
     * 保存终点
     *
     * @param locationLat
     * @param locationLng
     * @param city
     * @param cityCode
     * @param district
     * @param street
     */
    private void setDestinationInfo(double locationLat, double locationLng, String city, String cityCode, String district, String street) {
        // Same as setOriginInfo, for the destination fields.
        mPublishStrokeInfo.setDestination(street);
        mPublishStrokeInfo.setDestinationCity(city);
        mPublishStrokeInfo.setDestinationCityCode(cityCode);
        mPublishStrokeInfo.setDestinationDistrict(district);
        mPublishStrokeInfo.setDestinationLon(locationLng);
        mPublishStrokeInfo.setDestinationLat(locationLat);
    }

    /**
     * marker动画控制器
     */
    private static class MarkerAnimInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Rises from 0 to 0.5 and comes back to 0. Example: input 0.25 gives 0.5 − 2·0.0625 =
            // 0.375. Input 0.5 gives 0.5. Input 1 gives 0.5 − √(0.5·0.5) = 0, so the bounce ends
            // on its start point.
            if (input <= 0.5) {
                return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
            } else {
                return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
            }
        }
    }
}
