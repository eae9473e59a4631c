/*
 * Lets a rider build a ride request on a map screen and publish it. The request covers origin and
 * destination, the earliest and latest departure times, seat count, remark, tip, carpool choice
 * and coupon. Every choice is written into one PublishStrokeInfoBean, which the presenter reads to
 * price and publish the ride. The presenter reports back through the public onXxxSuccess methods
 * with location, reverse-geocode, price and publish results. The launch type sets the starting
 * state: 3 prefills from a StrokeBean, 4 prefills from a saved route, and any other value starts
 * device location. Each price reply shows the carpool options and the publish bar.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.PublishStrokePresenter;
import cn.seldenor.yueyun.ridesharing.widget.StrokeRemarkWindow;
import cn.seldenor.yueyun.ridesharing.widget.StrokeTipWindow;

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

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringTimePickerUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class PublishStrokeActivity extends BaseActivity<PublishStrokeActivity, PublishStrokePresenter> implements View.OnClickListener {

    private static final String PARAM_TYPE = "type";
    private static final String PARAM_STROKE = "stroke";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; each
     * code picks which part of the request the returned data updates.
     */
    private static int REQUEST_CHANGE_PASSENGER = 1;
    private static int REQUEST_SELECT_START = 2;
    private static int REQUEST_SELECT_END = 3;
    private static final int REQUEST_COUPONS = 4;
    private TextView mTvStartAddress;
    private TextView mTvEndAddress;
    private RelativeLayout mRlTimeAndSeat;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvSeatNumber;
    private TextView mTvStrokeRemark;
    private TextView mTvStrokeTip;
    private StrokeRemarkWindow mStrokeRemarkWindow;
    private StrokeTipWindow mStrokeTipWindow;
    private TextView mTvDiscountCard;
    private TextView mTvPublish;
    /**
     * Single mutable request object that every picker, window and result callback writes into;
     * getPrice and publish hand this same instance to the presenter.
     */
    private PublishStrokeInfoBean mPublishStrokeInfo;
    /**
     * Launch type read from the intent extra; 3 and 4 prefill the form, and values up to 2 are
     * passed on to SelectAddressActivity as they are.
     */
    private int mPublishType;
    private LatLng mLocationLatLng;
    /**
     * Tells onQueryLocationAsynSuccess where a reverse-geocode result goes: 1 fills the origin, 2
     * fills the destination. It must be set before each query is sent.
     */
    private int mGeoQueryType;
    private LinearLayout mLlPrice;
    private LinearLayout mLlPublish;
    /**
     * Last price reply; changeCarpool copies the carpool or non-carpool price from it into the
     * request.
     */
    private GetStrokePriceBean.DataBean mPriceBean;
    private MapView mMapView;
    private Marker mLocationMarker;
    private AMap aMap;
    /**
     * Makes the camera listener ignore the first camera-finish event.
     */
    private boolean isFirstCameraChange = true;
    private MarkerAnimInterpolator mMarkerAnimInterpolator;
    private OptionsPickerView mPvSeatSelect;
    private TextView mTvCarpool;
    private TextView mTvNotCarpool;
    private LinearLayout mLlStrokeRemark;
    private LinearLayout mLlStrokeTip;
    /**
     * Reused across price replies and cleared before each rebuild, so the text never holds more
     * than one price.
     */
    private StringBuilder mCarPoolBuilder;
    private StringBuilder mNotCarPoolBuilder;
    private ImageView mIvLocation;

    /**
     * Type 3 attaches a StrokeBean and type 4 attaches a RouteBean under the same PARAM_STROKE
     * key; other types attach no bean. initData reads that key with the matching cast for the same
     * type.
     */
    public static void actionStart(Context context, int type, StrokeBean mStroke,CommonrouteBean.DataBean.RouteBean mroute) {
        Intent intent = new Intent(context, PublishStrokeActivity.class);
        intent.putExtra(PARAM_TYPE, type);
        if (type==3){
            intent.putExtra(PARAM_STROKE,mStroke);
        }else if (type==4){
            intent.putExtra(PARAM_STROKE,mroute);
        }
        context.startActivity(intent);
    }

    @Override
    protected PublishStrokePresenter initPresenter() {
        return new PublishStrokePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_publish_stroke;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is assigned only in initView, so this call depends on initView having run
        // inside super.onCreate.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.map);
        mTvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        mTvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        mRlTimeAndSeat = (RelativeLayout) findViewById(R.id.rl_time_and_seat);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvSeatNumber = (TextView) findViewById(R.id.tv_seat_number);
        mTvStrokeRemark = (TextView) findViewById(R.id.tv_stroke_remark);
        mTvStrokeTip = (TextView) findViewById(R.id.tv_stroke_tip);
        mLlStrokeRemark = (LinearLayout) findViewById(R.id.ll_stroke_remark);
        mLlStrokeTip = (LinearLayout) findViewById(R.id.ll_stroke_tip);
        mTvCarpool = (TextView) findViewById(R.id.tv_carpool);
        mTvNotCarpool = (TextView) findViewById(R.id.tv_not_carpool);
        mTvDiscountCard = (TextView) findViewById(R.id.tv_discount_card);
        mTvPublish = (TextView) findViewById(R.id.tv_publish_stroke);
        mLlPrice = (LinearLayout) findViewById(R.id.ll_price);
        mLlPublish = (LinearLayout) findViewById(R.id.ll_publish);
        mIvLocation = (ImageView) findViewById(R.id.iv_location);
        mTvStartAddress.setOnClickListener(this);
        mTvEndAddress.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvSeatNumber.setOnClickListener(this);
        mLlStrokeRemark.setOnClickListener(this);
        mLlStrokeTip.setOnClickListener(this);
        mTvCarpool.setOnClickListener(this);
        mTvNotCarpool.setOnClickListener(this);
        mTvDiscountCard.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // A negative margin shifts the map logo's bottom offset.
        aMap.getUiSettings().setLogoBottomMargin(-50);
        mPresenter.initGeocoderSearch();
        // Once the marker exists, each user drag that settles makes the centre marker jump and
        // starts a reverse geocode of the new centre as the origin.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The first camera move comes from the initial positioning, not from the user
                if (isFirstCameraChange) {
                    isFirstCameraChange = false;
                } else if (mLocationMarker != null) {
                    markerJumpAndGetLocation();
                }
            }
        });

        mPublishStrokeInfo = new PublishStrokeInfoBean();

        // A missing extra defaults to 1, which takes the device-location branch.
        mPublishType = getIntent().getIntExtra(PARAM_TYPE, 1);
        if (mPublishType ==3) {
            initStrokeInfo();
        } else if (mPublishType==4){
            initCommonStrokeInfo();
        } else {
            // For types other than 3 and 4, the origin comes from the location client, which
            // answers through onLocationChangedSuccess.
            mPresenter.initLocationClient();
        }
    }

    /**
     * Copies a saved route into the request; the coordinates arrive as strings and are parsed to
     * doubles, so a non-numeric value throws NumberFormatException. Seat count stays at its
     * default, so getPrice waits until the user picks seats.
     */
    private void initCommonStrokeInfo() {
        CommonrouteBean.DataBean.RouteBean routeBean = (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra(PARAM_STROKE);
        mPublishStrokeInfo.setOrigin(routeBean.getOrigin());
        mPublishStrokeInfo.setOriginLat(Double.parseDouble(routeBean.getOrigin_lat()));
        mPublishStrokeInfo.setOriginLon(Double.parseDouble(routeBean.getOrigin_lon()));
        mPublishStrokeInfo.setOriginCity(routeBean.getOrigin_city());
        mPublishStrokeInfo.setOriginCityCode(routeBean.getOrigin_citycode());
        mPublishStrokeInfo.setOriginDistrict(routeBean.getOrigin_district());
        mPublishStrokeInfo.setDestination(routeBean.getDestination());
        mPublishStrokeInfo.setDestinationLat(Double.parseDouble(routeBean.getDestination_lat()));
        mPublishStrokeInfo.setDestinationLon(Double.parseDouble(routeBean.getDestination_lon()));
        mPublishStrokeInfo.setDestinationCity(routeBean.getDestination_city());
        mPublishStrokeInfo.setDestinationCityCode(routeBean.getDestination_citycode());
        mPublishStrokeInfo.setDestinationDistrict(routeBean.getDestination_district());
        changeLocationAddress(routeBean.getOrigin_city(), routeBean.getOrigin());
        changeDestinationAddress(routeBean.getDestination_city(), routeBean.getDestination());
        mRlTimeAndSeat.setVisibility(View.VISIBLE);
        // Both sides are in seconds, so the route time is kept only if it is more than five
        // minutes away. Example: now 1000 s, route 1400 s gives 1300 < 1400, so it is used; a
        // route at 1200 s is dropped and the start time stays empty.
        if ((System.currentTimeMillis() / 1000) + (5 * 60) < routeBean.getStart_time()) {
            mPublishStrokeInfo.setStartTime(Long.toString(routeBean.getStart_time()));
            // startTime holds milliseconds so it can be compared with the picker's millisecond
            // values in showTimeSelectWindow.
            startTime = routeBean.getStart_time() * 1000L;
            mTvStartTime.setText(DateTimeUtil.getDateTime(mPublishStrokeInfo.getStartTime()));
        }
        updateLocation(mPublishStrokeInfo.getOriginLat(), mPublishStrokeInfo.getOriginLon());
    }

    /**
     * Copies an existing stroke into the request, including seats, pooling, remark, fees, coupon
     * and passenger change. It then asks for a price, since the seat count is already set here.
     */
    private void initStrokeInfo() {
        StrokeBean stroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_STROKE);
        mPublishStrokeInfo.setStrokeId(stroke.getStroke_id());
        mPublishStrokeInfo.setOrigin(stroke.getOrigin());
        mPublishStrokeInfo.setOriginLat(Double.parseDouble(stroke.getOrigin_lat()));
        mPublishStrokeInfo.setOriginLon(Double.parseDouble(stroke.getOrigin_lon()));
        mPublishStrokeInfo.setOriginCity(stroke.getOrigin_city());
        mPublishStrokeInfo.setOriginCityCode(stroke.getOrigin_citycode());
        mPublishStrokeInfo.setOriginDistrict(stroke.getOrigin_district());
        mPublishStrokeInfo.setDestination(stroke.getDestination());
        mPublishStrokeInfo.setDestinationLat(Double.parseDouble(stroke.getDestination_lat()));
        mPublishStrokeInfo.setDestinationLon(Double.parseDouble(stroke.getDestination_lon()));
        mPublishStrokeInfo.setDestinationCity(stroke.getDestination_city());
        mPublishStrokeInfo.setDestinationCityCode(stroke.getDestination_citycode());
        mPublishStrokeInfo.setDestinationDistrict(stroke.getDestination_district());
        mPublishStrokeInfo.setSeatNum(stroke.getSeat_num());
        mPublishStrokeInfo.setIsPooling(stroke.getIs_pooling());
        mPublishStrokeInfo.setRemark(stroke.getRemark());
        mPublishStrokeInfo.setPrice(stroke.getPrice());
        mPublishStrokeInfo.setThankFee(stroke.getThank_fee());
        mPublishStrokeInfo.setCouponId(stroke.getCoupon_id());
        mPublishStrokeInfo.setIsChange(stroke.getIs_change());
        mPublishStrokeInfo.setChangeName(stroke.getNickname());
        mPublishStrokeInfo.setChangeMobile(stroke.getMobile());
        mPublishStrokeInfo.setTollFee(stroke.getToll_fee());

        changeLocationAddress(stroke.getOrigin_city(), stroke.getOrigin());
        changeDestinationAddress(stroke.getDestination_city(), stroke.getDestination());
        mRlTimeAndSeat.setVisibility(View.VISIBLE);
        mTvSeatNumber.setText(mPublishStrokeInfo.getSeatNum() + getString(R.string.person));

        // A remark text or a toll-fee flag of 1 marks the remark row as filled.
        if (!TextUtils.isEmpty(mPublishStrokeInfo.getRemark()) || mPublishStrokeInfo.getTollFee() == 1) {
            mTvStrokeRemark.setText(getString(R.string.have_remark));
        }

        if (!TextUtils.isEmpty(mPublishStrokeInfo.getThankFee())) {
            mTvStrokeTip.setText(mPublishStrokeInfo.getThankFee() + getString(R.string.rmb_yuan));
        }

        updateLocation(mPublishStrokeInfo.getOriginLat(), mPublishStrokeInfo.getOriginLon());

        getPrice();
    }

    /**
     * Shows placeholder texts for both addresses and reverse-geocodes the stored origin
     * coordinates, which are routed to the origin by query type 1.
     */
    private void initAddressInfo() {
        mRlTimeAndSeat.setVisibility(View.VISIBLE);
        mTvStartAddress.setText(R.string.getting_origin_location);
        mTvEndAddress.setText(R.string.getting_destination_location);
        mGeoQueryType = 1;
        queryLocationByLatlng(new LatLng(mPublishStrokeInfo.getOriginLat(), mPublishStrokeInfo.getOriginLon()));
    }

    /**
     * The marker is pinned at screen centre, so its position here is the map point under the
     * centre after a drag. The jump target is 50 dp above it on screen, converted back to map
     * coordinates. The interpolator peaks at 0.5 halfway, so the marker rises about 25 dp and
     * falls back over 500 ms. The position read before the animation is what gets geocoded.
     */
    private void markerJumpAndGetLocation() {
        LatLng latLng = mLocationMarker.getPosition();
        Point point = aMap.getProjection().toScreenLocation(latLng);
        point.y -= DensityUtils.dpTopx(getApplicationContext(), 50);
        Animation animation = new TranslateAnimation(aMap.getProjection().fromScreenLocation(point));
        if (mMarkerAnimInterpolator == null) {
            mMarkerAnimInterpolator = new MarkerAnimInterpolator();
        }
        animation.setInterpolator(mMarkerAnimInterpolator);
        animation.setDuration(500);
        mLocationMarker.setAnimation(animation);
        mLocationMarker.startAnimation();
        mGeoQueryType = 1;
        queryLocationByLatlng(latLng);
    }

    private void queryLocationByLatlng(LatLng latLng) {
        mPresenter.queryLocationAsyn(latLng);
    }

    /**
     * Routes a reverse-geocode result by mGeoQueryType, then tries to reprice; getPrice does
     * nothing until destination and seat count are both set.
     */
    public void onQueryLocationAsynSuccess(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        if (mGeoQueryType == 1) {
            setOriginInfo(locationLat, locationLng, city, cityCode, district, poiName);
            changeLocationAddress(city, poiName);
        } else if (mGeoQueryType == 2) {
            setDestinationInfo(locationLat, locationLng, city, cityCode, district, poiName);
            changeDestinationAddress(city, poiName);
        }
        getPrice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Remembers the device position for the locate button and moves the camera there. A place name
     * that comes with the fix is used directly; an empty one starts a reverse geocode whose result
     * fills the origin.
     */
    public void onLocationChangedSuccess(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        mLocationLatLng = new LatLng(locationLat, locationLng);
        updateLocation(locationLat, locationLng);

        if (TextUtils.isEmpty(poiName)) {
            mGeoQueryType = 1;
            mPresenter.queryLocationAsyn(mLocationLatLng);
        } else {
            setOriginInfo(locationLat, locationLng, city, cityCode, district, poiName);
            changeLocationAddress(city, poiName);
        }
    }

    /**
     * Moves the camera to zoom two steps below the map's maximum. After a 1 s delay it adds the
     * start marker once, pinned to screen centre in pixels. Later calls only move the camera, and
     * the centred marker stays over the new point.
     */
    private void updateLocation(double locationLat, double locationLng) {
        final LatLng latLng = new LatLng(locationLat, locationLng);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 2));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLocationMarker == null) {
                    mLocationMarker = aMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.starting_address)))
                            .title(""));
                    // Pin the marker to the screen center so it stays put while the map is dragged
                    Point point = aMap.getProjection().toScreenLocation(aMap.getCameraPosition().target);
                    mLocationMarker.setPositionByPixels(point.x, point.y);
                }
            }
        }, 1000);
    }

    public void changeLocationAddress(String city, String poiName) {
        // Saves the origin city under preference key "city" each time the origin label changes.
        SPUtils.put(this,"city",city);
        // Label format is city, a middle dot, then the place name.
        mTvStartAddress.setText(city + " · " + poiName);
    }

    public void changeDestinationAddress(String city, String poiName) {
        mTvEndAddress.setText(city + " · " + poiName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start_address) {
            toSelectAddress(REQUEST_SELECT_START);
        } else if (id == R.id.tv_end_address) {
            toSelectAddress(REQUEST_SELECT_END);
        } else if (id == R.id.tv_start_time) {
            showTimeSelectWindow(1);
        } else if (id == R.id.tv_end_time) {
            showTimeSelectWindow(2);
        } else if (id == R.id.tv_seat_number) {
            showSeatSelectWindow();
        } else if (id == R.id.ll_stroke_remark) {
            showStrokeRemarkWindow();
        } else if (id == R.id.ll_stroke_tip) {
            showStrokeTipWindow();
        } else if (id == R.id.tv_carpool) {
            changeCarpool(1);
        } else if (id == R.id.tv_not_carpool) {
            changeCarpool(0);
        } else if (id == R.id.tv_discount_card) {
            // Router.invoke builds the coupon screen intent; service type 11 and the current
            // request price are passed so the coupon list fits this ride.
            Intent intent = (Intent) Router.invoke(this, "activity://app.VailableCouponActivity");
            intent.putExtra("service_type", 11);
            intent.putExtra("price", mPublishStrokeInfo.getPrice());
            startActivityForResult(intent, REQUEST_COUPONS);
        } else if (id == R.id.tv_publish_stroke) {
            // Publishing goes ahead only when both departure times are set.
            if (checkParams()) {
                publish();
            }
        } else if (id == R.id.iv_location) {
            if(mLocationLatLng != null){
                updateLocation(mLocationLatLng.latitude, mLocationLatLng.longitude);
            }
        }
    }

    /**
     * Shows loading, then sends the request; a success reply comes back through
     * onPublishStrokeSuccess.
     */
    private void publish() {
        showLoading();
        mPresenter.publishStroke(mPublishStrokeInfo);
    }

    /**
     * Rebuilds a StrokeBean from the published request plus the id the server returned, opens the
     * waiting screen with it, and closes this screen. The stored times are 10-digit second
     * strings, which is why Integer.parseInt can read them. An empty tip is sent on as "0".
     */
    public void onPublishStrokeSuccess(int strokeId) {
        StrokeBean stroke = new StrokeBean();
        stroke.setStroke_id(strokeId);
        stroke.setStart_time(Integer.parseInt(mPublishStrokeInfo.getStartTime()));
        stroke.setLatest_time(Integer.parseInt(mPublishStrokeInfo.getLatestTime()));
        stroke.setOrigin(mPublishStrokeInfo.getOrigin());
        stroke.setOrigin_city(mPublishStrokeInfo.getOriginCity());
        stroke.setOrigin_citycode(mPublishStrokeInfo.getOriginCityCode());
        stroke.setOrigin_district(mPublishStrokeInfo.getOriginDistrict());
        stroke.setOrigin_lat(Double.toString(mPublishStrokeInfo.getOriginLat()));
        stroke.setOrigin_lon(Double.toString(mPublishStrokeInfo.getOriginLon()));
        stroke.setDestination(mPublishStrokeInfo.getDestination());
        stroke.setDestination_city(mPublishStrokeInfo.getDestinationCity());
        stroke.setDestination_citycode(mPublishStrokeInfo.getDestinationCityCode());
        stroke.setDestination_district(mPublishStrokeInfo.getDestinationDistrict());
        stroke.setDestination_lat(Double.toString(mPublishStrokeInfo.getDestinationLat()));
        stroke.setDestination_lon(Double.toString(mPublishStrokeInfo.getDestinationLon()));
        stroke.setSeat_num(mPublishStrokeInfo.getSeatNum());
        stroke.setIs_pooling(mPublishStrokeInfo.getIsPooling());
        stroke.setRemark(mPublishStrokeInfo.getRemark());
        stroke.setPrice(mPublishStrokeInfo.getPrice());
        stroke.setThank_fee(TextUtils.isEmpty(mPublishStrokeInfo.getThankFee()) ? "0" : mPublishStrokeInfo.getThankFee());
        stroke.setCoupon_id(mPublishStrokeInfo.getCouponId());
        stroke.setIs_change(mPublishStrokeInfo.getIsChange());
        stroke.setNickname(mPublishStrokeInfo.getChangeName());
        stroke.setMobile(mPublishStrokeInfo.getChangeMobile());
        stroke.setToll_fee(mPublishStrokeInfo.getTollFee());

        WaitAcceptOrderActivity.actionStart(this, stroke);
        finish();
    }

    /**
     * Checks the earliest time before the latest, so only the first missing value is shown in a
     * toast.
     */
    private boolean checkParams() {
        boolean isOk = false;
        if (TextUtils.isEmpty(mPublishStrokeInfo.getStartTime())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_select_earliest_set_out_time));
        } else if (TextUtils.isEmpty(mPublishStrokeInfo.getLatestTime())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_select_latest_set_out_time));
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * The window is built on first open, and its toll-fee, tag and passenger-change state comes
     * from the request at that moment. Later opens reuse it as it was left. Confirming writes the
     * chosen tags and toll flag back into the request.
     */
    private void showStrokeRemarkWindow() {
        if (mStrokeRemarkWindow == null) {
            mStrokeRemarkWindow = new StrokeRemarkWindow(this);

            mStrokeRemarkWindow.setPaySelected(mPublishStrokeInfo.getTollFee());

            if (!TextUtils.isEmpty(mPublishStrokeInfo.getRemark()) || mPublishStrokeInfo.getIsChange() == 1) {
                // The presenter turns the stored remark and change flag back into tags so an
                // earlier choice shows again.
                List<StrokeRemarkWindow.TagBean> tagList = mPresenter.
                        getTagList(mPublishStrokeInfo.getRemark(), mPublishStrokeInfo.getIsChange());
                mStrokeRemarkWindow.setTags(tagList);
            }

            mStrokeRemarkWindow.setOnRemarkSelectedCompleteListener(new StrokeRemarkWindow.OnRemarkSelectedCompleteListener() {
                @Override
                public void onChangePassenger() {
                    // The contact screen returns under REQUEST_CHANGE_PASSENGER, and
                    // onActivityResult stores the name, phone and inform flag.
                    CallForOtherPersonActivity.actionStart(PublishStrokeActivity.this,
                            mPublishStrokeInfo.getChangeName(), mPublishStrokeInfo.getChangeMobile(),
                            REQUEST_CHANGE_PASSENGER);
                }

                @Override
                public void onConfirm(String tags, int tollFeeFlag) {
                    mPublishStrokeInfo.setRemark(tags);
                    mPublishStrokeInfo.setTollFee(tollFeeFlag);
                    mTvStrokeRemark.setText(getString(R.string.have_remark));
                }
            });
        }
        mStrokeRemarkWindow.show();
    }

    /**
     * Lazily built tip window; the confirmed tip string is stored as the thank fee and shown with
     * the yuan suffix.
     */
    private void showStrokeTipWindow() {
        if (mStrokeTipWindow == null) {
            mStrokeTipWindow = new StrokeTipWindow(this);
            mStrokeTipWindow.setOnConfirmListener(new StrokeTipWindow.OnConfirmListener() {
                @Override
                public void onConfirm(String tip) {
                    mTvStrokeTip.setText(tip + getString(R.string.rmb_yuan));
                    mPublishStrokeInfo.setThankFee(tip);
                }
            });
        }
        mStrokeTipWindow.show();
    }
    /**
     * Earliest departure in milliseconds from the first picker or a prefilled common route; it
     * stays 0 until one of those sets it.
     */
    long startTime = 0;
    /**
     * Kept as a field so the latest-time listener can reach the picker it belongs to.
     */
    private StringTimePickerUtil stringTimePickerUtil;
    /**
     * Flag 1 opens the earliest-time picker and flag 2 the latest-time picker. Both offer 30 days
     * in 10-minute steps after a 30-minute delay. Choosing a start clears the latest time and
     * opens the latest picker at once. Choosing a latest time opens the seat picker while no seats
     * are set. This forms the chain start, then latest, then seats.
     */
    private void showTimeSelectWindow(int flag) {
        if (flag == 1) {

            new StringTimePickerUtil(this).setTitle("最早出发时间").setDayCount(30).setDelayedTime(30).setTimeInterval(10).isShowAbbreviation(true).setOnOptionsSelectListener(new StringTimePickerUtil.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(String stringTime,long millisecond) {
                    Log.i("qqjjbb", "onOptionsSelect: "+millisecond);
                    startTime = millisecond;
                    mTvStartTime.setText(stringTime);
                    // The first 10 digits of the millisecond string are the seconds. Example:
                    // "1234567890123" becomes "1234567890". This holds while the millisecond value
                    // has 13 digits.
                    mPublishStrokeInfo.setStartTime(Long.toString(millisecond).substring(0,10));

                    mTvEndTime.setText("");
                    mPublishStrokeInfo.setLatestTime(null);
                    showTimeSelectWindow(2);
                }
            }).show();
        } else {
            // Without an earliest time, asking for the latest time opens the earliest picker
            // instead.
            if (TextUtils.isEmpty(mPublishStrokeInfo.getStartTime())) {
                showTimeSelectWindow(1);
                return;
            }
            stringTimePickerUtil = new StringTimePickerUtil(this);
            stringTimePickerUtil.setTitle("最晚出发时间").setDayCount(30).setDelayedTime(30).setTimeInterval(10).isShowAbbreviation(true).setOnOptionsSelectListener(new StringTimePickerUtil.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(String stringTime,long millisecond) {
                    // Both values are in milliseconds, so an equal time is accepted and only an
                    // earlier one is rejected.
                    if(startTime >millisecond){
                        // Keep the picker open so the user can choose again
                        stringTimePickerUtil.isDisMiss = false;
                        ToastSingleUtil.showShort(PublishStrokeActivity.this,"最晚出发时间不能早于最早出发时间");
                    }else {
                        mTvEndTime.setText(stringTime);
                        mPublishStrokeInfo.setLatestTime(Long.toString(millisecond).substring(0, 10));
                        if (TextUtils.isEmpty(mTvSeatNumber.getText().toString())) {
                            showSeatSelectWindow();
                        }
                    }
                }
            }).show();
        }
    }

    /**
     * The seat picker is built once from the presenter's list. Index 0 maps to 1 seat, so options1
     * + 1 is stored. Each pick asks for a new price.
     */
    private void showSeatSelectWindow() {
        if (mPvSeatSelect == null) {
            mPvSeatSelect = new OptionsPickerView<>(this);
            final ArrayList<String> seatData = mPresenter.getSeatData();
            mPvSeatSelect.setPicker(seatData);
            mPvSeatSelect.setCyclic(false);
            mPvSeatSelect.setTitle(getString(R.string.number_of_passengers));
            mPvSeatSelect.setSelectOptions(0);
            mPvSeatSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    mTvSeatNumber.setText(seatData.get(options1));
                    mPublishStrokeInfo.setSeatNum(options1 + 1);
                    getPrice();
                }
            });
        }
        mPvSeatSelect.show();
    }

    /**
     * Price needs a destination and a nonzero seat count; a new request starts at seat 0, so no
     * call is made until seats are picked or prefilled.
     */
    private void getPrice() {
        if (TextUtils.isEmpty(mPublishStrokeInfo.getDestination()) || mPublishStrokeInfo.getSeatNum() == 0) {
            return;
        }
        mPresenter.getStrokePrice(mPublishStrokeInfo);
    }

    /**
     * Builds two two-line labels, carpool and non-carpool, each with its price and a yuan suffix,
     * and passes each to SpannableUtil with that price string. It then selects carpool, which sets
     * the request price to the carpool price, and shows the price and publish bars.
     */
    public void onGetStrokePriceSuccess(GetStrokePriceBean.DataBean data) {
        mPriceBean = data;

        if (mCarPoolBuilder == null) {
            mCarPoolBuilder = new StringBuilder();
        }
        mCarPoolBuilder.delete(0, mCarPoolBuilder.length());
        mCarPoolBuilder.append(getString(R.string.car_pooling)).append("\n").
                append(data.getPinzuo_price()).append(getString(R.string.rmb_yuan));
        mTvCarpool.setText(SpannableUtil.changePartText(this, 2,
                26, mCarPoolBuilder.toString(), new String[]{data.getPinzuo_price()}));

        if (mNotCarPoolBuilder == null) {
            mNotCarPoolBuilder = new StringBuilder();
        }
        mNotCarPoolBuilder.delete(0, mNotCarPoolBuilder.length());
        mNotCarPoolBuilder.append(getString(R.string.not_car_pooling)).append("\n").
                append(data.getPrice()).append(getString(R.string.rmb_yuan));
        mTvNotCarpool.setText(SpannableUtil.changePartText(this, 2,
                26, mNotCarPoolBuilder.toString(), new String[]{data.getPrice()}));

        changeCarpool(1);

        mLlPrice.setVisibility(View.VISIBLE);
        mLlPublish.setVisibility(View.VISIBLE);
    }

    /**
     * 1 means carpool and 0 means not. The matching price from mPriceBean is copied into the
     * request, so it needs a price reply to have arrived first.
     */
    private void changeCarpool(int carpooling) {
        mPublishStrokeInfo.setIsPooling(carpooling);
        mTvCarpool.setSelected(carpooling == 1);
        mTvNotCarpool.setSelected(carpooling == 0);
        mPublishStrokeInfo.setPrice(carpooling == 0 ? mPriceBean.getPrice() : mPriceBean.getPinzuo_price());
    }

    /**
     * Address selection waits for the origin city. Types 3 and 4 are sent as 1. The destination
     * search uses the destination city once one is set, and the origin city before that.
     */
    private void toSelectAddress(int requestCode) {
        if (TextUtils.isEmpty(mPublishStrokeInfo.getOriginCity())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.gettting_current_location));
        } else if (requestCode == REQUEST_SELECT_START) {
            SelectAddressActivity.actionStart(this, mPublishType <= 2 ? mPublishType : 1, mPublishStrokeInfo.getOriginCity(), requestCode);
        } else if (requestCode == REQUEST_SELECT_END) {
            SelectAddressActivity.actionStart(this, mPublishType <= 2 ? mPublishType : 1, TextUtils.isEmpty(mPublishStrokeInfo.getDestinationCity()) ?
                    mPublishStrokeInfo.getOriginCity() : mPublishStrokeInfo.getDestinationCity(), requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing coordinates default to 0. A new origin moves the camera and the marker. A new
        // destination opens the time chain when no start time is shown yet. Either change asks for
        // a new price.
        if ((requestCode == REQUEST_SELECT_START || requestCode == REQUEST_SELECT_END) && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String city = data.getStringExtra("city");
            String poiAddress = data.getStringExtra("address");
            if (requestCode == REQUEST_SELECT_START) {
                updateLocation(lat, lng);
                changeLocationAddress(city, poiAddress);
                setOriginInfo(lat, lng, city, data.getStringExtra("cityCode"), data.getStringExtra("district"), poiAddress);
            } else if (requestCode == REQUEST_SELECT_END) {
                if (TextUtils.isEmpty(mTvStartTime.getText().toString())) {
                    mRlTimeAndSeat.setVisibility(View.VISIBLE);
                    showTimeSelectWindow(1);
                }
                changeDestinationAddress(city, poiAddress);
                setDestinationInfo(lat, lng, city, data.getStringExtra("cityCode"), data.getStringExtra("district"), poiAddress);
            }
            getPrice();
        } else if (requestCode == REQUEST_CHANGE_PASSENGER && resultCode == RESULT_OK) {
            mTvStrokeRemark.setText(R.string.have_remark);
            mPublishStrokeInfo.setIsChange(1);
            mPublishStrokeInfo.setChangeName(data.getStringExtra(CallForOtherPersonActivity.NAME));
            mPublishStrokeInfo.setChangeMobile(data.getStringExtra(CallForOtherPersonActivity.PHONE));
            // The inform flag defaults to 0 when absent and is kept in is_inform as well as in the
            // request.
            mPublishStrokeInfo.setIs_inform( is_inform = data.getIntExtra("is_inform", 0));
            mStrokeRemarkWindow.setCallForOtherPersonSelected();

        } else if (requestCode == REQUEST_COUPONS && resultCode == RESULT_OK) {
            mPublishStrokeInfo.setCouponId( data.getIntExtra("couponsId", 0));
            // Coupon type 5 uses the discount_deductible2 label with the rmb_zhe suffix; every
            // other type uses the discount_deductible label with the yuan suffix.
            if (data.getIntExtra("couponsType", 0) == 5) {
                mTvDiscountCard.setText(getString(R.string.discount_deductible2) + data.getStringExtra("couponsPrice") + getString(R.string.rmb_zhe));
            } else {
                mTvDiscountCard.setText(getString(R.string.discount_deductible) + data.getStringExtra("couponsPrice") + getString(R.string.rmb_yuan));
            }
        }
    }

    /**
     * Writes the origin name, city, city code, district and coordinates into the request; the
     * origin label is updated separately by changeLocationAddress.
     */
    private void setOriginInfo(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        mPublishStrokeInfo.setOrigin(poiName);
        mPublishStrokeInfo.setOriginCity(city);
        mPublishStrokeInfo.setOriginCityCode(cityCode);
        mPublishStrokeInfo.setOriginDistrict(district);
        mPublishStrokeInfo.setOriginLon(locationLng);
        mPublishStrokeInfo.setOriginLat(locationLat);
    }

    private void setDestinationInfo(double locationLat, double locationLng, String city, String cityCode, String district, String poiName) {
        mPublishStrokeInfo.setDestination(poiName);
        mPublishStrokeInfo.setDestinationCity(city);
        mPublishStrokeInfo.setDestinationCityCode(cityCode);
        mPublishStrokeInfo.setDestinationDistrict(district);
        mPublishStrokeInfo.setDestinationLon(locationLng);
        mPublishStrokeInfo.setDestinationLat(locationLat);
    }

    // Rises then falls back, giving the marker a jump effect
    private static class MarkerAnimInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Eases from 0 up to 0.5 at the midpoint, then back to 0 at the end. Examples: input
            // 0.25 gives 0.375, input 0.75 gives 0.5 minus the square root of 0.1875, about 0.067,
            // and input 1 gives 0. This makes the marker travel half the distance to its target
            // and return.
            return input <= 0.5 ? (float) (0.5 - 2 * (0.5 - input) * (0.5 - input)) : (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
        }
    }
/**
 * Last inform flag from the contact screen, stored next to the copy written into the request.
 */
private int is_inform = 0;
}
