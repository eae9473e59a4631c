/*
 * Lets the user add a new common route, or edit one passed in as the routeBean extra, by choosing
 * start and end addresses, a time of day and a required remark. The presenter supplies location
 * fixes and reverse-geocoding results through onLocationChangedSuccess and
 * onQueryLocationAsynSuccess. The map shows a marker pinned at the camera centre, which hops and
 * is re-geocoded after each camera move but the first. Address pickers return through
 * onActivityResult. Two sets of route fields are kept, plain ones and ones ending in 2, and
 * onClick sends one set or the other to the presenter depending on the mode.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.presenter.AddCommonRoutePresenter;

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
import com.bigkoo.pickerview.TimePickerView;

import java.util.Date;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class AddCommonRouteAty extends BaseActivity<AddCommonRouteAty, AddCommonRoutePresenter> implements View.OnClickListener {

    /**
     * Request codes for the address picker, checked again in onActivityResult to tell a start pick
     * from an end pick.
     */
    private static int REQUEST_SELECT_START = 2;
    private static int REQUEST_SELECT_END = 3;

    private AMap aMap;
    HeadLayout mHlhead;
    TextView tvStartAddress;
    TextView tvEndAddress;
    TextView tvTime;
    EditText tvRemark;
    ImageView routeReversing;
    TextView addRouteCommit;
    MapView mMapView;
    /**
     * Start time sent with the route: 0 in add mode until a time is picked, routeBean's start_time
     * in edit mode until one is picked.
     */
    long starttime;
    private Marker mLocationMarker;
    String originName;
    String originCity;
    String originCityCode;
    String origindistrict;
    String destinationName;
    String destinationCity;
    String destinationCityCode;
    String destinationdistrict;
    double destinationlocationLat;
    double destinationlocationLng;
    double originlocationLat;
    double originlocationLng;
    /**
     * Non-null only when editing; it sets the title, which field set is committed and whether
     * location results overwrite the start text.
     */
    CommonrouteBean.DataBean.RouteBean routeBean;
    private MarkerAnimInterpolator mMarkerAnimInterpolator;
    private TimePickerView mTimePickerWindow;
    /**
     * Lets the first camera-change event pass without a marker hop or geocode query.
     */
    private boolean isFirstCameraChange = true;
    /**
     * Fields ending in 2 are what edit mode commits; they are filled from routeBean and then
     * changed only by address picks.
     */
    String destinationName2;
    String originName2;
    double destinationlocationLat2;
    double destinationlocationLng2;
    double originlocationLat2;
    double originlocationLng2;
    /**
     * Read from SPUtils in initData and sent unchanged with the route.
     */
    int is_driver = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView must already have been assigned by initView here, or this call throws a
        // NullPointerException.
        mMapView.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        is_driver = (Integer) SPUtils.get(this, "is_driver", 0);
        routeBean = (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra("routeBean");

        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setLogoBottomMargin(-50);
        // The presenter's location client and geocoder are set up before any camera event can
        // reach markerJumpAndGetLocation.
        mPresenter.initLocationClient();
        mPresenter.initGeocoderSearch();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (isFirstCameraChange) {
                    isFirstCameraChange = false;//禁止第一次地址分类
                } else {
                    // The marker exists only after the first updateLocation, so camera moves
                    // before that trigger nothing.
                    if (mLocationMarker != null) {
                        markerJumpAndGetLocation();
                    }
                }
            }
        });
        if (routeBean != null) {
            mHlhead.setTitle("修改常用路线");
            tvStartAddress.setText(routeBean.getOrigin());
            tvEndAddress.setText(routeBean.getDestination());
            tvTime.setText(TimeUtil.getDateToString2(routeBean.getStart_time()));
            tvRemark.setText(routeBean.getLabel());
            originName2 = routeBean.getOrigin();
            // Coordinates are stored as strings in routeBean; a value that isn't a number throws
            // NumberFormatException here.
            originlocationLat2 = Double.parseDouble(routeBean.getOrigin_lat());
            originlocationLng2 = Double.parseDouble(routeBean.getOrigin_lon());
            destinationName2 = routeBean.getDestination();
            destinationlocationLat2 = Double.parseDouble(routeBean.getDestination_lat());
            destinationlocationLng2 = Double.parseDouble(routeBean.getDestination_lon());
            starttime = routeBean.getStart_time();

        } else {
            mHlhead.setTitle("添加常用路线");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mMapView = (MapView) findViewById(R.id.map);
        mHlhead = (HeadLayout) findViewById(R.id.hl_head);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvRemark = (EditText) findViewById(R.id.tv_remark);
        routeReversing = (ImageView) findViewById(R.id.route_reversing);
        addRouteCommit = (TextView) findViewById(R.id.add_route_commit);

        tvStartAddress.setOnClickListener(this);
        tvEndAddress.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        routeReversing.setOnClickListener(this);
        addRouteCommit.setOnClickListener(this);
        tvRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the remark field loses focus it asks for focus back, so it keeps focus
                // while this listener is set.
                if (!hasFocus) {
                    tvRemark.setFocusable(true);
                    tvRemark.setFocusableInTouchMode(true);
                    tvRemark.requestFocus();
                }
            }
        });
    }

    @Override
    protected AddCommonRoutePresenter initPresenter() {
        return new AddCommonRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_common_route;
    }

    public void onGetAddrouteSuccess() {
        // Closes the screen without passing any result back to the caller.
        finish();
    }

    /**
     * 位置异步转化成功
     */
    public void onQueryLocationAsynSuccess(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        // In edit mode the origin fields still change, but the start text keeps routeBean's origin
        // and the committed 2 fields stay as they were.
        setOriginInfo(locationLat, locationLng, city, cityCode, district, poiName);
        if (routeBean == null) {
            changeLocationAddress(city, poiName);
        }
    }


    /**
     * 定位改变
     *
     * @param locationLat
     * @param locationLng
     * @param city
     * @param poiName
     */
    public void onLocationChangedSuccess(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        // Recentres the map and replaces the marker before the origin fields are overwritten with
        // the new fix.
        updateLocation(locationLat, locationLng);
        // 设置定位信息
        setOriginInfo(locationLat, locationLng, city, cityCode, district, poiName);
        if (routeBean == null) {
            changeLocationAddress(city, poiName);
        }

    }

    /**
     * 更新地图上位置
     *
     * @param locationLat
     * @param locationLng
     */
    private void updateLocation(double locationLat, double locationLng) {
        LatLng latLng = new LatLng(locationLat, locationLng);
        // Zooms to two levels below the map's maximum, e.g. 17 when the maximum is 19.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 2));

        // clear removes every overlay, including the old marker, so the reference is reset and a
        // new marker is added each time.
        aMap.clear();
        mLocationMarker = null;
        if (mLocationMarker == null) {
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.starting_address))).title(""));
            // The marker is placed by screen pixels at the camera target, so it stays at that
            // screen spot while the map moves under it.
            Point screenPosition = aMap.getProjection().toScreenLocation(aMap.getCameraPosition().target);
            mLocationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        }
        mLocationMarker.showInfoWindow();
    }

    /**
     * 初始化时和定位改变后设置顶部地址栏的内容
     *
     * @param city
     * @param poiName
     */
    public void changeLocationAddress(String city, String poiName) {
        // For example city A and poiName B give "A · B".
        tvStartAddress.setText(city + " · " + poiName);
    }

    /**
     * 设置终点地址栏的内容
     *
     * @param city
     * @param poiName
     */
    public void changeDestinationAddress(String city, String poiName) {
        tvEndAddress.setText(city + " · " + poiName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and destroy forwarded to it, so these three
        // overrides must keep pace with the lifecycle.
        mMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }


    private void setOriginInfo(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        originName = poiName;
        originCity = city;
        originCityCode = cityCode;
        origindistrict = district;
        originlocationLat = locationLat;
        originlocationLng = locationLng;
    }

    private void setDestinationInfo(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        destinationName = poiName;
        destinationCity = city;
        destinationCityCode = cityCode;
        destinationdistrict = district;
        destinationlocationLat = locationLat;
        destinationlocationLng = locationLng;
    }

    private void markerJumpAndGetLocation() {
        // The marker's position is the map point under it, which is the point geocoded below.
        LatLng latLng = mLocationMarker.getPosition();
        Point point = aMap.getProjection().toScreenLocation(latLng);
        // The hop target is 50 dp above the marker, converted to pixels and then back to a map
        // coordinate.
        point.y -= DensityUtils.dpTopx(getApplicationContext(), 50);
        Animation animation = new TranslateAnimation(aMap.getProjection().fromScreenLocation(point));
        if (mMarkerAnimInterpolator == null) {
            mMarkerAnimInterpolator = new MarkerAnimInterpolator();
        }
        animation.setInterpolator(mMarkerAnimInterpolator);
        // Because progress peaks at 0.5, the marker climbs about 25 dp of the 50 dp target before
        // dropping back.
        animation.setDuration(500);
        mLocationMarker.setAnimation(animation);
        mLocationMarker.startAnimation();
        // Asks the presenter to reverse-geocode the point under the marker while the hop plays.
        mPresenter.queryLocationAsyn(latLng);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_start_address) {
            toSelectAddress(REQUEST_SELECT_START);
        } else if (view.getId() == R.id.tv_end_address) {
            toSelectAddress(REQUEST_SELECT_END);
        } else if (view.getId() == R.id.tv_time) {
            showDatePicker();
        } else if (view.getId() == R.id.route_reversing) {
        } else if (view.getId() == R.id.add_route_commit) {
            // Only the remark is checked before committing; every other value is sent as it
            // stands.
            if (TextUtils.isEmpty(tvRemark.getText().toString())) {
                ToastSingleUtil.showShort(getBaseContext(), "请输入常用路线备注");
            } else {
                showLoading();
                // Edit mode commits the 2 fields, which keep routeBean's values unless an address
                // was picked; add mode commits the fields filled by location and picks.
                if (routeBean != null) {
                    mPresenter.getAddRouteCommit(originlocationLat2, originlocationLng2, originName2, destinationlocationLat2, destinationlocationLng2, destinationName2, starttime, tvRemark.getText().toString(), is_driver);
                } else {
                    mPresenter.getAddRouteCommit(originlocationLat, originlocationLng, originName, destinationlocationLat, destinationlocationLng, destinationName, starttime, tvRemark.getText().toString(), is_driver);
                }
            }
        }
    }

    private void showDatePicker() {
        if (mTimePickerWindow == null) {
            // Built on first use and shown again on later taps.
            mTimePickerWindow = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
            mTimePickerWindow.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {//参数date用户选择的时间
                    tvTime.setText(TimeUtil.getDateToString2(date));
                    // The chosen time is appended to a fixed date prefix, so starttime depends
                    // only on the hour and minute shown in tvTime.
                    String dd = "2017-01-01 " + tvTime.getText().toString();
                    // The converted value replaces starttime in both modes, including the one
                    // loaded from routeBean.
                    starttime = Long.parseLong(DateTimeUtil.changeTimeSeconds(dd));
                    Log.i("starttime", "onTimeSelect:dd== " + dd);
                    Log.i("starttime", "onTime Select:starttime== " + starttime);
                }
            });
        }
        mTimePickerWindow.show();
    }

    private void toSelectAddress(final int requestCode) {

        // originCity is set only by a location fix, a geocode result or a start pick, so neither
        // picker opens before one of these.
        if (TextUtils.isEmpty(originCity)) {
            ToastSingleUtil.showShort(getApplicationContext(), "正在获取当前位置，请稍候...");
            return;
        }
        if (requestCode == REQUEST_SELECT_START) {
            // 跳转到选择起点地址界面
            SelectAddressActivity.actionStart(this, 2, originCity, requestCode);
        } else if (requestCode == REQUEST_SELECT_END) {
            // 跳转到选择终点地址界面
            SelectAddressActivity.actionStart(this, 2, TextUtils.isEmpty(destinationCity) ? originCity : destinationCity, requestCode);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or result codes, such as a cancelled picker, leave every field
        // unchanged.
        if ((requestCode == REQUEST_SELECT_START || requestCode == REQUEST_SELECT_END) && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            // Missing coordinates default to 0.0.
            double lat = data.getDoubleExtra("lat", 0d);
            double lng = data.getDoubleExtra("lng", 0d);
            String city = data.getStringExtra("city");
            String poiAddress = data.getStringExtra("address");
            if (requestCode == REQUEST_SELECT_START) {
                // A picked start updates the map, the start text, the origin fields and the 2
                // fields, so it is committed in either mode.
                updateLocation(lat, lng);
                changeLocationAddress(city, poiAddress);
                setOriginInfo(lat, lng, city, data.getStringExtra("cityCode"), data.getStringExtra("district"), poiAddress);
                originName2 = poiAddress;
                originlocationLat2 = lat;
                originlocationLng2 = lng;
            } else if (requestCode == REQUEST_SELECT_END) {
                // A picked end changes only the end text and fields; the map and marker stay as
                // they are.
                changeDestinationAddress(city, poiAddress);
                setDestinationInfo(lat, lng, city, data.getStringExtra("cityCode"), data.getStringExtra("district"), poiAddress);
                destinationName2 = poiAddress;
                destinationlocationLat2 = lat;
                destinationlocationLng2 = lng;
            }
        }
    }

    /**
     * Makes the translate animation go out and back: progress rises to 0.5 at the midpoint and
     * returns to 0, so the marker ends where it began.
     */
    private static class MarkerAnimInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            if (input <= 0.5) {
                // First half is a parabola rising from 0 to 0.5, fastest at the start, e.g. 0.25
                // gives 0.5 − 2·0.25·0.25 = 0.375.
                return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
            } else {
                // Second half falls back along a circular arc, e.g. 0.75 gives 0.5 − √0.1875 ≈
                // 0.067 and 1 gives 0.
                return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
            }
        }
    }
}
