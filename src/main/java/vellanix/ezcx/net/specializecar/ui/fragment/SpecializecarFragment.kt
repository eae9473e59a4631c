/*
 * Runs a ride-hailing home screen: a map with a start marker, an address panel for choosing start,
 * end, time, car type and ride mode, and a price panel from which the order is placed. Location
 * fixes, map drags and POI or reverse-geocode results fill the start fields (startLat, startLon,
 * startCityCode, startAddress, mStartLatLng). Choosing an end starts a drive route search through
 * the presenter; the route callback stores distance and duration and asks for a price, and the
 * price callback swaps the address panel for the price panel. The flags is_appointment, isSelectJS
 * and isJieji mark an immediate, booked, airport pickup or airport drop-off ride, and call() turns
 * them into is_back. Separately, a Handler-posted SyncThread reruns a nearby search every 5
 * seconds, and onNearbyInfoSearched compares each result with nearByMarker to slide known cars,
 * fade out vanished ones and fade in new ones.
 */
package vellanix.ezcx.net.specializecar.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.nearby.NearbyInfo
import com.amap.api.services.nearby.NearbySearch
import com.amap.api.services.nearby.NearbySearchFunctionType
import com.amap.api.services.nearby.NearbySearchResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch
import com.bigkoo.pickerview.OptionsPickerView

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.Arrays

import vellanix.ezcx.net.apublic.common.constant.Constant
import vellanix.ezcx.net.apublic.utils.AnimationUtil
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.PoiSearchUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.SelectTimeUtils
import vellanix.ezcx.net.apublic.utils.TimeUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.bean.GetPriceBean
import vellanix.ezcx.net.specializecar.bean.nearinfo
import vellanix.ezcx.net.specializecar.presenter.SpecializeHomePresenter
import vellanix.ezcx.net.specializecar.presenter.view.SpecializeView
import vellanix.ezcx.net.specializecar.ui.activity.CallForOtherPersonActivity
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity
import vellanix.ezcx.net.specializecar.weight.SelectFlightWindow

/**
 * The fragment is its own callback target for map touches, info windows, view clicks,
 * nearby-search results, POI results and the presenter's SpecializeView calls, so all of these
 * land on the fields below.
 */
class SpecializecarFragment : Fragment(), SpecializeView, AMap.InfoWindowAdapter, AMap.OnMapTouchListener,
        View.OnClickListener, NearbySearch.NearbyListener , PoiSearchUtil.PoiSearchListener{

    /**
     * Must be set through setOnItemSelect before the start or end field is tapped with a known
     * location, because actionStartForResult reads it and a lateinit property throws if it is
     * still unset.
     */
    lateinit var mStartSelectInterface: StartSelectInterface
    lateinit var aMap: AMap
    lateinit var mapview: TextureMapView
    /**
     * Stays null until a location, POI, reverse-geocode or picker result arrives; onSelectStart
     * refuses to open the picker while it is null.
     */
    var mStartLatLng: LatLng? = null
    var mEndLatLng: LatLng? = null
    lateinit var mPresenter: SpecializeHomePresenter
    /**
     * Also the index into the car type picker's list, so picker position 2 becomes carType 2.
     */
    var carType: Int = 0 // 0经济型 1舒适型 2商务型 3豪华型
    /**
     * 0 means no time has been chosen; call() refuses a booked ride while it is still 0.
     */
    var callCarTime: Long = 0 // 预定车辆的预定时间戳 (秒)
    /**
     * Created on the first end choice; later end choices only rerun the route search.
     */
    var mMarker_End: Marker? = null
    /**
     * Set to 1 by getPhoneInfo when the ride is for another person and reset to 0 in
     * showSelectAddressAndHideCallCar; it is passed to callCar.
     */
    var is_change = 0
    var startCityCode = ""
    var startLat = ""
    var startLon = ""
    var mLocationCity = ""
    var startAddress = ""
    private var mRouteSearch: RouteSearch? = null
    /**
     * The map-drag re-pick in startJumpAnimationAndAsynLocation runs only while step is not 1;
     * this file only reads it.
     */
    var step: Int = 0
    var mOptionsPickerView: OptionsPickerView<String>? = null
    var endLat = ""
    var endLon = ""
    var endAddress = ""
    /**
     * Distance and duration come from the first drive path and are sent with every price request
     * and with the order.
     */
    var distance: Float = 0f
    var duration: Long = 0
    /**
     * true means airport pickup and false means drop-off; it matters only while isSelectJS is
     * true.
     */
    var isJieji = true
    var flightNo = ""
    /**
     * The arrival time after formatting by DateTimeUtil, shown in the start label and in tv_time2.
     */
    var arrScheduled = ""
    var name = ""
    var phone_number = ""
    /**
     * The geocoded arrival airport, used to re-centre the start marker when the address panel is
     * shown again in airport mode.
     */
    var selectJsLatLng : LatLng ?= null
    var isSelectJS  = false
    /**
     * 0 for an immediate ride, 1 for a booked ride.
     */
    var is_appointment = 0
    /**
     * 0 for a normal ride, 1 for airport pickup, 2 for drop-off; call() recomputes it just before
     * ordering.
     */
    var is_back = 0

    /**
     * Each entry pairs a car's user id and last known position with its moving marker; it is the
     * previous result that each nearby search is compared against.
     */
    internal var nearByMarker: java.util.ArrayList<nearinfo>? = null// 存放周边的车辆的信息
    internal var handler: Handler? = null

    /**
     * Reused buffer that holds only the cars kept by the user-id filter in onNearbyInfoSearched.
     */
    internal var temp1: MutableList<NearbyInfo>? = null//用来解决周边搜索重复车辆问题的变量
    private var thread: SyncThread? = null
    var threadSymbol: Int = 0// 控制线程是否可以运动：2不可以

    /**
     * The presenter is built first because the map setup steps below call it, and startLocation
     * comes last so its result finds the map, marker and listeners ready.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewContainer = LayoutInflater.from(activity).inflate(R.layout.fragment_specializecar, container, false)
        mPresenter = SpecializeHomePresenter(this, activity!!)
        mapview = viewContainer.findViewById(R.id.mapview)
        mapview.onCreate(savedInstanceState)
        aMap = mapview.map
        // 初始化周边车辆搜索图标list，用来清除上一次搜索的车辆图标
        nearByMarker = java.util.ArrayList<nearinfo>()
        //初始化周边搜索线程使用的handler
        handler = Handler()
        //周边车辆查询
        NearbySearch.getInstance(activity!!.applicationContext)
        // Registers this fragment for nearby results; the results arrive in onNearbyInfoSearched.
        NearbySearch.getInstance(activity!!.applicationContext).addNearbyListener(this)
        aMap.getUiSettings().setZoomControlsEnabled(false)
        aMap.getUiSettings().setRotateGesturesEnabled(false)
        aMap!!.isMyLocationEnabled = false  //不显示定位图层
        mPresenter.setOnGlobalLayoutListener(mapview)
        aMap.setInfoWindowAdapter(this)
        aMap.setOnMapTouchListener(this)
        mPresenter.initGeocoderSearch()
        mPresenter.startLocation()

        return viewContainer
    }

    /**
     * A null fix, or a fix arriving once getView() is null, is ignored. Error code 0 is a
     * successful fix; its coordinates become the start before the nearest POI refines them.
     */
    override fun getUserLocation(aMapLocation: AMapLocation?) {
        if (aMapLocation != null && view != null) {
            if (aMapLocation.errorCode == 0) {
                startCityCode = aMapLocation.cityCode
                startLat = "" + aMapLocation.latitude
                startLon = "" + aMapLocation.longitude
                onLocationChangedSuccess(LatLng(aMapLocation.latitude, aMapLocation.longitude), aMapLocation.city, aMapLocation.poiName)
            } else {//显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.errorCode + ", errInfo:"
                        + aMapLocation.errorInfo)
            }
        }
    }

    /**
     * Moves the start marker to the fix, then searches for a POI there; the POI result arrives in
     * onPoiSearched and replaces the start label and fields.
     */
    private fun onLocationChangedSuccess(latLng: LatLng, city: String, poiName: String) {
        updateMarkerPosition(latLng)
        PoiSearchUtil.search("", latLng, this)
    }

    /**
     * Every start change goes through this, so the presenter owns the start marker read later as
     * mPresenter.mMarker.
     */
    private fun updateMarkerPosition(latLng: LatLng) {
        mPresenter.addMarkerInScreenCenter(latLng, aMap!!)
    }

    /**
     * Both adapter methods inflate the same layout for any marker; the marker argument is not
     * consulted.
     */
    override fun getInfoContents(p0: Marker?): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_info_window_publish_sfc, null)
    }

    override fun getInfoWindow(p0: Marker?): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_info_window_publish_sfc, null)
    }

    /**
     * Each touch event installs a new camera listener that captures that event, so when the camera
     * settles the check below sees the latest event. A drag ending in ACTION_UP therefore re-picks
     * the start once the map stops moving.
     */
    override fun onTouch(motionEvent: MotionEvent?) {
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                if (motionEvent?.action == MotionEvent.ACTION_UP) {
                    // Re-picking by drag happens only while the address panel is shown, not while
                    // a route and price are on screen.
                    if (view!!.findViewById<CardView>(R.id.cardview1).visibility == View.VISIBLE) {//只有在地址选择界面才会有上升地图选址
                        startJumpAnimationAndAsynLocation()
                    }
                }
            }

            override fun onCameraChange(cameraPosition: CameraPosition) {
            }
        });
    }

    /**
     * Listeners are wired here rather than in onCreateView because getView() is only set after
     * onCreateView returns.
     */
    override fun onStart() {
        super.onStart()
        //添加监听
        addLisener()
        NearbySearch.getInstance(activity!!.applicationContext)
        NearbySearch.getInstance(activity!!.applicationContext).addNearbyListener(this)
        Log.e("NearbySearch","start")
    }

    override fun onPause() {
        super.onPause()
        mapview?.onPause()
        //周边车辆查询使用
        threadSymbol = 2
    }

    override fun onResume() {
        super.onResume()
        mapview?.onResume()
    }

    /**
     * Stops the presenter's timer and the nearby-car loop together with the map, so no search or
     * handler post outlives the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapview?.onDestroy()
        mPresenter.mTimer?.cancel()
        stopSearch()
    }

    /**
     * Every clickable view goes to onClick, which tells them apart by id.
     */
    private fun addLisener(){
        view!!.findViewById<TextView>(R.id.specialize_end).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.specializetv_start).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.help_others_RL).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.car_type_RL).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.car_type).text = "经济型"
        view!!.findViewById<Button>(R.id.callcar).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_location).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tx_now).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tx_before).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_time2).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tx_jiesong).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_jieji).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_songji).setOnClickListener(this)
    }

    /**
     * 起点标记跳动动画，并重新搜索起点及附近车辆
     */
    private fun startJumpAnimationAndAsynLocation() {
        // Skipped entirely while step is 1, and also when the presenter has no start marker yet.
        if (step!=1){
            if (mPresenter.hasMarker) {
                val latLng = mPresenter.mMarker.position
                // The marker's screen position is raised by 30 dp converted to pixels and turned
                // back into a map point, giving the top of the jump.
                val screenLocation = aMap.projection.toScreenLocation(latLng)
                screenLocation.y -= DensityUtils.dpTopx(activity, 30f)
                val animTarget = aMap.projection.fromScreenLocation(screenLocation)

                val animation = TranslateAnimation(animTarget)
                // 先上升后回落
                animation.setInterpolator { input -> if (input <= 0.5f) input * 2 else (1 - input) * 2 }
                animation.setDuration(500)
                mPresenter.mMarker.setAnimation(animation)
                mPresenter.mMarker.startAnimation()



                // The marker's position after the drag is the new start.
                val lat = mPresenter.mMarker.position.latitude //经纬度
                val lon = mPresenter.mMarker.position.longitude

                mStartLatLng = LatLng(lat, lon) //记录起点
                mPresenter.init_circle = 0
                mPresenter.initCircle(mStartLatLng!!)
                // The nearby search runs once right away and the loop, if one exists, is
                // re-centred; the POI search then refreshes the start label and fields through
                // onPoiSearched.
                initNearbyQuery(latLng) // 搜寻附近的车
                thread?.setLatLngData(latLng)
                PoiSearchUtil.search("",latLng,this)
            }
        }

    }

    /**
     * 路线规划回调
     */
    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int, mMarker: Marker) {
        // Clearing the map also removes the car markers, so nearByMarker is emptied to match; the
        // passed marker is removed as well before the route is drawn.
        aMap.clear()
        nearByMarker!!.clear()
        mMarker.remove()
        aMap.moveCamera(CameraUpdateFactory.zoomTo(1f));
        // 1000 is the success code for this search; only the first path is used, and nothing
        // happens when no path is returned.
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.paths != null) {
                if (driveRouteResult.paths.size > 0) {
                    val drivePath = driveRouteResult.paths[0]
                    distance = drivePath.distance
                    Log.e("distance", distance.toString() + "")
                    duration = drivePath.duration
                    // The overlay draws the route between the result's start and target; its node
                    // icons and traffic colouring are turned off and a texture is used for the
                    // line.
                    val drivingRouteOverlay = DrivingRouteOverlay(
                            activity, aMap, drivePath,
                            driveRouteResult.startPos,
                            driveRouteResult.targetPos, null)
                    drivingRouteOverlay.setNodeIconVisibility(false) //设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false)//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr)
                    drivingRouteOverlay.removeFromMap()
                    drivingRouteOverlay.addToMap()
                    drivingRouteOverlay.zoomToSpan()
                    // The route's distance and duration are priced at once; the price arrives in
                    // getSpecialzeCarPrice, which also swaps in the price panel.
                    mPresenter.getSpecialzeCarPrice(startCityCode,is_appointment,callCarTime,
                            distance,duration,carType)

                }

            }
        } else {
            // Any other code is shown to the user as the raw number.
            ToastSingleUtil.showShort(activity, errorCode.toString())
        }
    }

    /**
     * 显示CallCar,并且隐藏选择地址界面
     */
    private fun showCallCarAndHideSelectAddress() {
        // Each panel gets its slide animation set next to its visibility change; the map locate
        // button and ride-mode tabs are hidden while the price is shown.
        view!!.findViewById<CardView>(R.id.cardview1).setAnimation(AnimationUtil.moveToViewBottom())
        view!!.findViewById<CardView>(R.id.cardview1).visibility = View.GONE

        view!!.findViewById<View>(R.id.specializecar_info).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.specializecar_info).setAnimation(AnimationUtil.moveToViewLocation())

        view!!.findViewById<ImageView>(R.id.iv_location).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_select_type).visibility = View.GONE
    }


    /**
     * 显示选择地址，并且隐藏CallCar
     */
    private fun showSelectAddressAndHideCallCar() {
        // Restoring the end placeholder matters beyond display: onRegeocodeSearched and the
        // tv_time click both compare against this exact text.
        view!!.findViewById<TextView>(R.id.specialize_end).text = "到哪里去"
        view!!.findViewById<TextView>(R.id.help_others).text = "帮人叫车"
        // Booking for another person is dropped, so a new order starts as the user's own.
        name =""
        phone_number= ""
        is_change  = 0
        view!!.findViewById<TextView>(R.id.car_type).text = "经济型"
        view!!.findViewById<TextView>(R.id.tv_time).text = "出发时间"
        view!!.findViewById<LinearLayout>(R.id.ll_select_type).visibility = View.VISIBLE
        view!!.findViewById<CardView>(R.id.cardview1).setAnimation(AnimationUtil.moveToViewLocation())
        view!!.findViewById<CardView>(R.id.cardview1).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.specializecar_info).visibility = View.GONE
        view!!.findViewById<View>(R.id.specializecar_info).setAnimation(AnimationUtil.moveToViewBottom())
        view!!.findViewById<ImageView>(R.id.iv_location).visibility = View.VISIBLE

        // In airport mode with a known airport, the start returns to the airport and the end is
        // hidden again; otherwise a fresh location fix resets the start.
        if (isSelectJS && selectJsLatLng != null){
            updateMarkerPosition(selectJsLatLng!!)
            mPresenter.asynLocation(selectJsLatLng!!)
            view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_detail).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.specializetv_start).text = "输入航班号,享更多接机服务"
        }else{
            mPresenter.startLocation()
        }
    }

    /**
     * 逆地址解析回调
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, resultCode: Int) {
        // Reverse-geocode results update the start only while the end still shows its placeholder,
        // so a chosen route keeps its start. Nothing is updated if the view is already gone.
        if (resultCode == 1000 && view?.findViewById<TextView>(R.id.specialize_end)?.text.toString()=="到哪里去") {
            if (result?.regeocodeAddress != null && view != null && result.regeocodeAddress.pois?.isEmpty() == false) {
                // Only the first POI is used.
                var result1 = (result.regeocodeAddress!!.pois.get(0) as PoiItem).title
                // changeStart may add the flight number and arrival time to the label in airport
                // pickup mode.
                changeStart(result1)
                // The start coordinates come from the first POI rather than the point that was
                // queried.
                startCityCode = result.regeocodeAddress.cityCode
                startLat = (result.regeocodeAddress!!.pois.get(0) as PoiItem).latLonPoint.latitude.toString() + ""
                startLon = (result.regeocodeAddress!!.pois.get(0) as PoiItem).latLonPoint.longitude.toString() + ""
                mLocationCity = result.regeocodeAddress.city
                mStartLatLng = LatLng(startLat.toDouble(), startLon.toDouble())
            } else ToastSingleUtil.showShort(context,"未搜索到结果")
        }

    }

    private fun changeStart(start:String){

        // The flight form is used only in airport pickup mode with both a flight number and an
        // arrival time; otherwise the label is just the place name. Either way startAddress is the
        // bare place name.
        if (isSelectJS && !TextUtils.isEmpty(flightNo) && !TextUtils.isEmpty(arrScheduled) && isJieji){
            view!!.findViewById<TextView>(R.id.specializetv_start).text = "$flightNo\n$arrScheduled 到达 $start"
        } else{
            view!!.findViewById<TextView>(R.id.specializetv_start).text = start
        }

        startAddress = start
    }

    /**
     * Start and end pickers use request codes 1 and 3, which getResultData uses to tell the two
     * results apart.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.specialize_end ->
                onSelectStart(3)
            // In airport pickup mode the start is chosen by flight lookup rather than by address.
            v?.id == R.id.specializetv_start ->
                if (isSelectJS && isJieji)
                    showSelectFlightWindow()
                else
                onSelectStart(1)
            v?.id == R.id.help_others_RL -> chooseOhterPerson()
            v?.id == R.id.car_type_RL -> chooseCarType()
            v?.id == R.id.callcar -> call()
            // The locate button asks for a fresh fix, which goes through getUserLocation and moves
            // the start marker.
            v?.id == R.id.iv_location -> mPresenter.startLocation()

            // Switching to an immediate ride resets the time to 0, and re-prices only if the price
            // panel is already showing.
            v?.id == R.id.tx_now -> {
                flightNo = ""
                callCarTime = 0

                view!!.findViewById<TextView>(R.id.tx_jiesong).setTextColor(0xFFBABCC0.toInt())
                view!!.findViewById<TextView>(R.id.tx_before).setTextColor(0xFFBABCC0.toInt())
                view!!.findViewById<TextView>(R.id.tx_now).setTextColor(0xFF313131.toInt())

                is_appointment = 0
                view!!.findViewById<LinearLayout>(R.id.ll_select_jiesong).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.VISIBLE
                isSelectJS = false
                mPresenter.startLocation()
                view!!.findViewById<LinearLayout>(R.id.ll_select_jiesong).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_time).setAnimation(AnimationUtil.moveToViewBottom())
                view!!.findViewById<TextView>(R.id.tv_time).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_time).text = "出发时间"
                view!!.findViewById<TextView>(R.id.tv_time2).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_time2).text = "出发时间"

                view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_detail).visibility = View.GONE
                if (view!!.findViewById<View>(R.id.specializecar_info).visibility == View.VISIBLE) {
                    callCarTime = 0
                    mPresenter.getSpecialzeCarPrice(startCityCode, is_appointment, callCarTime,
                            distance, duration, carType)
                }
            }
            // Airport mode starts as pickup: the end and time fields are hidden and the start
            // label asks for a flight number. is_appointment is left as it was.
            v?.id == R.id.tx_jiesong -> {
                view!!.findViewById<LinearLayout>(R.id.ll_select_jiesong).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tx_jiesong).setTextColor(0xFF313131.toInt())
                view!!.findViewById<TextView>(R.id.tx_before).setTextColor(0xFFBABCC0.toInt())
                view!!.findViewById<TextView>(R.id.tx_now).setTextColor(0xFFBABCC0.toInt())
                view!!.findViewById<LinearLayout>(R.id.ll_select_jiesong).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.GONE
                //默认选中接机
                view!!.findViewById<TextView>(R.id.tx_jieji).setTextColor(0xFF313131.toInt())
                view!!.findViewById<TextView>(R.id.tx_songji).setTextColor(0xFFBABCC0.toInt())
                view!!.findViewById<TextView>(R.id.tv_jieji).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_songji).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.specializetv_start).text = "输入航班号,享更多接机服务"

                isSelectJS = true
                view!!.findViewById<LinearLayout>(R.id.ll_select_jiesong).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_detail).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_time).visibility = View.GONE
                isJieji = true
                // Only a preset; call() sets is_back again from isSelectJS and isJieji.
                is_back = 1
            }
            // A booked ride keeps an earlier booked time until a new one is picked, but not a
            // flight's arrival time.
            v?.id == R.id.tx_before -> {
                view!!.findViewById<TextView>(R.id.tx_before).setTextColor(0xFF313131.toInt())
                view!!.findViewById<TextView>(R.id.tx_now).setTextColor(0xFFBABCC0.toInt())
                view!!.findViewById<TextView>(R.id.tx_jiesong).setTextColor(0xFFBABCC0.toInt())
                view!!.findViewById<LinearLayout>(R.id.ll_select_jiesong).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.VISIBLE
                // A time taken from a flight arrival is dropped, while a time the user booked
                // earlier is kept.
                if (isSelectJS) callCarTime = 0
                isSelectJS = false
                mPresenter.startLocation()
                is_appointment = 1
                view!!.findViewById<TextView>(R.id.tv_time).setAnimation(AnimationUtil.moveToViewLocation())
                view!!.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_detail).visibility = View.GONE
                flightNo =""
            }

            v?.id == R.id.tv_time ->{
                // A booked time needs an end first, because choosing the time (type 1) reruns the
                // route search toward mEndLatLng.
                if (view!!.findViewById<TextView>(R.id.specialize_end).text.toString()=="到哪里去")
                    ToastSingleUtil.showShort(context,"请先选择终点位置")
                else selectTime(1)
            }

            v?.id == R.id.tv_time2 ->{
                // The second time field re-prices with the stored distance and duration and runs
                // no route search.
                selectTime(2)
            }

            // Switching back to pickup resets the start label and hides the end, but the flight
            // data is not restored here.
            v?.id == R.id.rl_jieji ->{
                view!!.findViewById<TextView>(R.id.specializetv_start).text = "输入航班号,享更多接机服务"
                view!!.findViewById<TextView>(R.id.tx_jieji).setTextColor(0xFF313131.toInt())
                view!!.findViewById<TextView>(R.id.tx_songji).setTextColor(0xFFBABCC0.toInt())
                view!!.findViewById<TextView>(R.id.tv_jieji).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_songji).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_time).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.GONE
                isJieji = true
            }

            // Drop-off clears the flight and its time and relocates, so the start becomes the
            // current position and the time field and end field are shown again.
            v?.id == R.id.rl_songji ->{
                view!!.findViewById<TextView>(R.id.tx_songji).setTextColor(0xFF313131.toInt())
                view!!.findViewById<TextView>(R.id.tx_jieji).setTextColor(0xFFBABCC0.toInt())
                //选择送机，航班号没有用了，选择地址就行
                mPresenter.startLocation()
                view!!.findViewById<TextView>(R.id.tv_jieji).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_songji).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.VISIBLE
                isJieji = false
                flightNo = ""
                callCarTime = 0
            }
        }
    }

    /**
     * 展示航班号信息
     */
    private fun showSelectFlightWindow() {
        // The window's listener receives the chosen flight; its data is applied and the window
        // closed.
        val window = SelectFlightWindow(activity!!)
        window.setFlightListener {
            setFlightData(it.flightNo, it.arrScheduled, it.arrPort, it.arrCity)
            window.dismiss()
        }
        window.show()
    }

    /**
     * 航班号查询回调
     */
    private fun setFlightData(flightNo: String, arrScheduled: String, arrPort: String, arrCity: String) {
        //修改航班号
        this@SpecializecarFragment.flightNo = flightNo
        // The arrival time is divided by 1000 into the seconds that callCarTime keeps, and
        // multiplied back by 1000 for formatting.
        callCarTime = TimeUtil.getStringToDate(arrScheduled) / 1000

        this@SpecializecarFragment.arrScheduled = DateTimeUtil.formatDate2(callCarTime * 1000)
        // Uses the passed flight number and this fragment's formatted time to build the two-line
        // label.
        view!!.findViewById<TextView>(R.id.specializetv_start).text = "$flightNo\n${this@SpecializecarFragment.arrScheduled} 到达 $arrPort"

        // The airport is geocoded by its name within the arrival city; the result becomes the
        // start point.
        val geocoderSearch = GeocodeSearch(activity)
        val geocodeQuery = GeocodeQuery(arrPort, arrCity)
        geocoderSearch.getFromLocationNameAsyn(geocodeQuery)
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener{
            override fun onGeocodeSearched(geocodeResult: GeocodeResult?, resultID: Int) {
                // The first geocode hit for the arrival airport becomes the pickup point. A null
                // or empty result is ignored.
                val point = geocodeResult?.geocodeAddressList?.firstOrNull()?.latLonPoint ?: return
                selectJsLatLng = LatLng(point.latitude, point.longitude)
                updateMarkerPosition(selectJsLatLng!!)
                mPresenter.asynLocation(selectJsLatLng!!)
                // Once the airport is located, the end and detail fields are shown so the user can
                // pick a destination.
                view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_detail).visibility = View.VISIBLE

            }
            override fun onRegeocodeSearched(p0: RegeocodeResult?, p1: Int) {}
        })
    }

    /**
     * 选择车型对话框
     */
    private fun chooseCarType() {
        // The picker is built once and reused; its listener stays bound to this fragment.
        if (mOptionsPickerView==null) {
            mOptionsPickerView = OptionsPickerView(activity)
            val mData = Arrays.asList("经济型", "舒适型", "商务型", "豪华型")
            val dataLists = arrayListOf<String>()
            dataLists.addAll(mData)
            mOptionsPickerView?.setPicker(dataLists)
            mOptionsPickerView?.setCyclic(false)
            mOptionsPickerView?.setSelectOptions(0)
            mOptionsPickerView?.setTitle("选择车型")
            mOptionsPickerView?.setOnoptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
                // The picker index maps directly to carType (0 to 3), and the price is asked again
                // with the stored route values.
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                    carType = options1
                    view!!.findViewById<TextView>(R.id.car_type).text = mData[options1]
                    mPresenter.getSpecialzeCarPrice(startCityCode,is_appointment,callCarTime,
                            distance,duration,carType)
                }
            })
        }
        mOptionsPickerView?.show()
    }

    /**
     * Type 1 comes from tv_time and from an end choice on a booked ride and reruns the route
     * search, which ends in a price; type 2 only re-prices.
     */
    private fun selectTime(type:Int){
        var selectTime = SelectTimeUtils()
        selectTime.showChooseTimeDialog2(context)
        selectTime.setOnTimeSelectedListener(object : SelectTimeUtils.OnTimeSelectedListener {
            override fun onTimeSelected(time: Long, timePicked: String?) {
                view!!.findViewById<TextView>(R.id.tv_time).text = timePicked
                view!!.findViewById<TextView>(R.id.tv_time2).text = timePicked
                // Milliseconds to seconds: a pick of 1,700,000,000,000 ms stores 1,700,000,000.
                callCarTime = time / 1000
                if (type == 1)
                    updateMarker_EndPosition() // 需要call一次gerenatePrice
                else
                    mPresenter.getSpecialzeCarPrice(startCityCode,is_appointment,callCarTime,
                            distance,duration,carType)

            }
        })
    }

    /**
     * 选择起点
     * */
    private fun onSelectStart(requestCode: Int) {
        // The picker opens only after some start position is known; flag 1 and the city are passed
        // through to the host.
        if (mStartLatLng != null) {
            actionStartForResult(activity!!, requestCode, mLocationCity, 1, 0)
        } else {
            ToastSingleUtil.showShort(context, "定位中，请稍后")
        }
    }

    /**
     * The host must call this before onSelectStart can succeed.
     */
    fun setOnItemSelect(mStartSelectInterface: StartSelectInterface) {
        this.mStartSelectInterface = mStartSelectInterface
    }

    /**
     * The host opens the address picker and later delivers its result through getResultData with
     * the same request code.
     */
    private fun actionStartForResult(context: Context, requestCode: Int, mLocationCity: String, flag: Int, mode: Int) {
        mStartSelectInterface!!.selectAddress(context, flag, mLocationCity, requestCode)

    }

    /**
     * Implemented by the host so the fragment can open address pickers without starting them
     * itself.
     */
    interface StartSelectInterface {
        fun selectAddress(context: Context, inFlag: Int, city: String, requestCode: Int)
        fun getPassengersInfos(requestCode: Int)
    }

    /**
     * 获取选择Activity回调
     *启动类型 1起点 3终点
     * */
    fun getResultData(city: String, cityCode: String, address: String, lat: String, lon: String, requestCode: Int) {

        if (requestCode == 1) {
            view!!.findViewById<TextView>(R.id.specializetv_start).text = address
            startCityCode = cityCode
            startLat = lat
            startLon = lon
            startAddress = address
            mStartLatLng = LatLng(startLat.toDouble(), startLon.toDouble())
            updateMarkerPosition(mStartLatLng!!)
        }
        // Request code 3 sets the end; an immediate ride goes straight to the route search, while
        // a booked ride asks for a time first and selectTime(1) runs the route afterwards.
        if (requestCode == 3) {
            view!!.findViewById<TextView>(R.id.specialize_end).text = address
            endLat = lat
            endLon = lon
            endAddress = address
            mEndLatLng = LatLng(endLat.toDouble(), endLon.toDouble())
            if (is_appointment==0) {
                if (isSelectJS) {
                    // In airport mode the flight's arrival time is shown as the departure time.
                    view!!.findViewById<TextView>(R.id.tv_time2).text = "$arrScheduled"
                    view!!.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                }
                updateMarker_EndPosition() // 需要call一次gerenatePrice
            }else
                selectTime(1)
        }

    }

    /**
     * Marks the ride as booked for another person; is_inform is only logged.
     */
    fun getPhoneInfo(name: String, phone_number: String, is_inform: Int) {
        //帮人叫车--状态1
        Log.e("name", name + "-" + phone_number + "-" + is_inform)
        is_change = 1
        view!!.findViewById<TextView>(R.id.help_others).text = name
        this.name = name
        this.phone_number = phone_number
    }
    /**
     * updateMarker_EndPosition
     */
    private fun updateMarker_EndPosition() {
        // Either branch ends in the presenter's route search, whose result comes back through
        // onDriveRouteSearched.
        if (mMarker_End == null) {
            val markerOptions = MarkerOptions()
            markerOptions.title("在这里下车")
            markerOptions.visible(true)
            val bitmap = BitmapFactory.decodeResource(
                    resources, R.mipmap.end_address)
            val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
            markerOptions.icon(bitmapDescriptor)

            mMarker_End = aMap!!.addMarker(markerOptions)
            mPresenter.searchRouteResult(this.mStartLatLng, this.mEndLatLng)
        } else {
            mPresenter.searchRouteResult(this.mStartLatLng, this.mEndLatLng)
        }
    }

    /**
     * back
     */
    fun onKeyDown(): Boolean {
        // Returns true when back was used to leave the price panel for the address panel; false
        // lets the host handle the key.
        var isProcessed = false
        if (view!!.findViewById<CardView>(R.id.cardview1).visibility != View.VISIBLE) {
            isProcessed = true
            showSelectAddressAndHideCallCar()//返回选择地址界面
        }
        return isProcessed
    }

    /**
     * 选择其他人
     */
    private fun chooseOhterPerson() {
        // Started from the activity, so the result for request code 10 is delivered to the
        // activity rather than to this fragment.
        var intent = Intent(activity, CallForOtherPersonActivity::class.java)
        activity!!.startActivityForResult(intent, 10)
    }

    /**
     * call car
     */
    fun call() {

       // A booked ride must have a time. isLogin is checked next, and when the user is not logged
       // in it opens the login screen and the order is not placed.
       if (is_appointment == 1 && callCarTime == 0.toLong())
           ToastSingleUtil.showShort(activity,"请选择出发时间")
       else if (isLogin) {
               if (!isSelectJS) is_back =0 //非接送
               else if (isJieji) is_back =1 //接机
               else if (!isJieji) is_back =2 //送机
               // The price sent is the text currently shown in the price panel.
               mPresenter.callCar(startLon, startLat, startAddress, endLon, endLat, endAddress,
                       startCityCode, carType, is_change, name, phone_number, is_appointment, callCarTime, distance, duration,
                       view!!.findViewById<TextView>(R.id.specialize_price).text.toString(), is_back)
       }
    }

    /**
     * The nearby-car loop is stopped before leaving; the start and end strings are parsed to
     * doubles for the waiting screen, started with request code 11.
     */
    override fun callCarSuccess(order_id: Int) {
        stopSearch()
        var intent = Intent(context, WaitSpecializeCarActivity::class.java)
        intent.putExtra("startLat", startLat.toDouble())
        intent.putExtra("startLon", startLon.toDouble())
        intent.putExtra("endLat", endLat.toDouble())
        intent.putExtra("endLon", endLon.toDouble())
        intent.putExtra("order_id", order_id)

        intent.putExtra("state", 0)
        activity?.let { activity?.startActivityForResult(intent,11) }
        // The panel is reset so that coming back shows a fresh address choice.
        showSelectAddressAndHideCallCar()
    }

    /**
     * The first price of a route swaps the address panel for the price panel; later prices only
     * update the figure.
     */
    override fun getSpecialzeCarPrice(t: GetPriceBean) {
        if (view!!.findViewById<View>(R.id.specializecar_info).visibility == View.GONE
        ) {
            showCallCarAndHideSelectAddress()
        }
        view!!.findViewById<TextView>(R.id.specialize_price).text = t.data.price
    }
    fun startLocation(){
        mPresenter.startLocation()
    }

    /**
     * 判断是否登录
     *
     * @return
     */
    protected val isLogin: Boolean
        get() {
            // Reads a stored login flag that defaults to false; when it is false, the login screen
            // is started for Constant.TOLOGIN and the getter returns false.
            val islogin = SPUtils.get(activity, "isLogin", false) as Boolean
            if (!islogin) {
                val intent = Router.invoke(activity, "activity://app.LoginActivity") as Intent
                intent.putExtra("logintype", 1)
                activity!!.startActivityForResult(intent, Constant.TOLOGIN)
                return false
            }
            return true
        }

    /**
     * target：开始搜索的中心点
     */
    fun initNearbyQuery( target: LatLng ) {
        // The search is asynchronous; results arrive in onNearbyInfoSearched, which this fragment
        // registered for.
        val query = NearbySearch.NearbyQuery()
        query.centerPoint = LatLonPoint(target.latitude, target.longitude)
        //设置查询的坐标系类型。
        query.coordType = 1
        //设置查询半径。
        query.radius = 3000
        //设置查询时间。
        query.timeRange = 2000
        query.type = NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH
        NearbySearch.getInstance(activity!!.applicationContext).searchNearbyInfoAsyn(query)
    }

    //周边车辆查询
    override fun onUserInfoCleared(p0: Int) {
    }

    override fun onNearbyInfoUploaded(error: Int) {}
    /**
     * Synchronizes on the class object, so at most one result at a time updates nearByMarker from
     * this method.
     */
    override fun onNearbyInfoSearched(nearbySearchResult: NearbySearchResult?, resultCode: Int) {
        //当resultCode为1000时，表示搜索结果，
        //resultCode为其他时，表示搜索异常
        synchronized(SpecializecarFragment::class.java) {
            if (resultCode == 1000) {
                if (nearbySearchResult != null && nearbySearchResult.nearbyInfoList != null && nearbySearchResult.nearbyInfoList.size > 0) {
                    //返回周围车辆的信息点
                    var temp: MutableList<NearbyInfo>? = nearbySearchResult.nearbyInfoList

                    if (temp1 == null) {
                        temp1 = mutableListOf() //创建一个空的可变列表,作用存储读取的va
                    } else {
                        temp1!!.clear() //必须要对这个temp进行初始化的工作！
                    }
                    for (s in temp!!) {
                        // User ids are split on "-" after dropping trailing empty parts: "abc-3"
                        // gives two parts and is kept, "abc-2" is dropped, and "abc" or "abc-"
                        // give one part and are dropped.
                        val subString = s.getUserID().split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() // 取出nearbyInfo的用户id
                        if (subString.size == 2) { //截取出数据库中存在的userID
                            val JID = subString[1] //取出车辆的类型
                            if (!TextUtils.isEmpty(JID)) {
                                if (JID == "3") { //只保留类型为3的车辆
                                    temp1!!.add(s)
                                }
                            }
                        }
                    }
                    // temp now holds only kept cars; matched cars are removed from it below, so
                    // what remains is new.
                    temp = mutableListOf() //最后把前台数据库中的车辆取出来
                    temp.addAll(temp1!!)
                    //调试用
                    Log.e("车辆个数", temp.size.toString()) //车辆的个数
                    for (a in temp) {
                        Log.e("车辆id", a.getUserID())
                        Log.e("车辆位置", a.point.longitude.toString() + "")
                    }


                    //=========================这个算法是存在疑问的，在看下========================
                    val tempremove = java.util.ArrayList<nearinfo>()
                    // Every car in the raw result whose user id matches a shown car slides to its
                    // new position and is set aside in tempremove. Example: shown {A, B}, result
                    // {A, C}; A slides, B fades below, and C is added as new.
                    for (a in 0..nearbySearchResult.nearbyInfoList.size - 1) {
                        for (m in 0..nearByMarker!!.size - 1) {
                            if (nearbySearchResult.nearbyInfoList.size > 0) {
                                if (nearbySearchResult.nearbyInfoList[a].userID == nearByMarker!![m].user_id) {
                                    val new_lon = nearbySearchResult.nearbyInfoList[a].point.longitude
                                    val new_lat = nearbySearchResult.nearbyInfoList[a].point.latitude
                                    val old_lon = nearByMarker!![m].lon
                                    val old_lat = nearByMarker!![m].lat
                                    val smooth = nearByMarker!![m].marker
                                    // m is the car's index in nearByMarker at this moment, before
                                    // removeAll below changes the order.
                                    MovePoint(new_lon, new_lat, old_lon, old_lat, smooth, m)
                                    tempremove.add(nearByMarker!![m])
                                    temp.remove(nearbySearchResult.nearbyInfoList[a])// 删除已经存在的车，在临时列表中的，只剩下不断加上的新车
                                }
                            }
                        }
                    }

                    // After this, nearByMarker holds only cars absent from this result. Each of
                    // them fades out over 500 ms, and its marker and entry are removed when the fade ends.
                    nearByMarker!!.removeAll(tempremove)// 从当前列表中删除仍存在的车，剩下都是已经消失了的车
                    //=========================删除不存在的车=============================
                    for (m in 0..nearByMarker!!.size - 1) {
                        val animation = AlphaAnimation(1f, 0f)//由透明度1.0(完全不透明)到透明度0.0(完全透明)
                        animation.setDuration(500)

                        val fadingMarker = nearByMarker!![m].marker
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {}

                            override fun onAnimationEnd() {
                                fadingMarker.removeMarker()
                                nearByMarker!!.removeAll { it.marker == fadingMarker }
                            }
                        })
                        nearByMarker!![m].marker.marker.setAnimation(animation)
                        nearByMarker!![m].marker.marker.startAnimation()
                    }
                    // Kept cars are added back after the fading ones, so the list briefly holds
                    // both until each fade ends.
                    nearByMarker!!.addAll(tempremove) //把本次搜索到的已存在车辆放回列表
                    //=========================添加新来的车========================================
                    for (i in 0..temp.size - 1) {
                        val marker = temp[i]
                        val lat = marker.point.latitude
                        val lon = marker.point.longitude
                        val user_id = marker.userID
                        addNearCar(lat, lon, user_id)
                    }

                } else { // 当搜索车辆为空的时候，清空所有车辆
                    // An empty or missing list fades out every known car, and each entry leaves
                    // nearByMarker when its fade ends.
                    for (m in 0..nearByMarker!!.size - 1) {
                        val animation = AlphaAnimation(1f, 0f)//由透明度1.0(完全不透明)到透明度0.0(完全透明)
                        animation.setDuration(500)

                        val fadingMarker = nearByMarker!![m].marker
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {}

                            override fun onAnimationEnd() {
                                fadingMarker.removeMarker()
                                nearByMarker!!.removeAll { it.marker == fadingMarker }
                            }
                        })
                        nearByMarker!![m].marker.marker.setAnimation(animation)
                        nearByMarker!![m].marker.marker.startAnimation()
                    }
                }
            } else {
                Log.e("周边搜索出现异常", "异常码为：" + resultCode)
            }

        }


    }
    /*
     * new_lon :车辆新的位置lon
     * new_lat :车辆新的位置lat
     * old_lon :车辆旧的位置lon
     * old_lat :车辆旧的位置lat
     * smoothMarker:车辆的图标   j:表示车辆在数组的位置
     * */
    fun MovePoint(new_lon: Double, new_lat: Double, old_lon: Double, old_lat: Double, smoothMarker: SmoothMoveMarker, j: Int) {

        // Builds a two-point path from the old to the new position, as longitude-latitude pairs.
        val points = doubleArrayOf(old_lon, old_lat, new_lon, new_lat)

        val list = readLatLngs(points) // 拿到了两个点的经纬度
        val drivePoint = list[0]
        // The path is cut to start at the index the utility finds nearest to drivePoint, the old
        // point; the marker then slides to the new point over 3 seconds.
        val pair = SpatialRelationUtil.calShortestDistancePoint(list, drivePoint)
        list[pair.first!!] = drivePoint
        val subList = list.subList(pair.first!!, list.size)
        smoothMarker.setPoints(subList)
        smoothMarker.setTotalDuration(3)   // 移动总时长
        smoothMarker.startSmoothMove()

        //把新的位置更新到nearByMarker中取
        nearByMarker!![j].lat = new_lat
        nearByMarker!![j].lon = new_lon

    }
    /*
     * lat :添加新车辆lat
     * lon :添加新车辆lon
     * user_id :添加新车辆user_id
     * */
    fun addNearCar(lat: Double, lon: Double, user_id: String) {
        // A single-point path: the car appears at its reported point and the later smooth move
        // does not carry it anywhere.
        val points = doubleArrayOf(lon,lat)//array
        val list = readLatLngs(points) //得到新加车辆的经纬度
        val nearmarker = SmoothMoveMarker(aMap!!)
        // 设置滑动的图标
        nearmarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.express_car))
        val drivePoint = list[0]
        val pair = SpatialRelationUtil.calShortestDistancePoint(list, drivePoint)
        list[pair.first!!] = drivePoint
        val subList = list.subList(pair.first!!, list.size)

        nearmarker.setPoints(subList)
        nearmarker.setTotalDuration(3)   // 移动总时长
        // The smooth move starts only after the fade-in ends.
        initAppear(nearmarker) // 加上动画结束的监听，结束后开始移动

        val a = nearinfo()// 创建一个实例车辆信息，然后添加到集合中保存下来等到下次在比较
        a.marker = nearmarker // 将marker保存到车辆信息中去
        a.user_id = user_id// 将user_id保存到车辆信息中去
        a.lat = lat
        a.lon = lon
        // Saved so the next search can match this car by user id.
        nearByMarker!!.add(a)// 将车辆信息保存到车辆集合中去
    }

    /**
     * Reads values as longitude then latitude pairs: [116.3, 39.9] gives LatLng(39.9, 116.3). The
     * array length must be even, or data[i + 1] is out of bounds.
     */
    private fun readLatLngs(data: DoubleArray): MutableList<LatLng> {
        val points = mutableListOf<LatLng>()
        var i = 0
        while (i < data.size) {
            points.add(LatLng(data[i + 1], data[i]))
            i += 2
        }
        return points
    }

    /**
     * Fades the marker from transparent to opaque over 500 ms, then starts the path set before.
     */
    fun initAppear( nearmarker: SmoothMoveMarker ) {
        val animation = AlphaAnimation(0f, 1f)//由透明度0.0(完全透明)到透明度1.0(完全不透明)
        animation.setDuration(500)

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart() {}

            override fun onAnimationEnd() {
                nearmarker.startSmoothMove()
            }
        })
        nearmarker.marker.setAnimation(animation)
        nearmarker.marker.startAnimation()
    }
    /**
     * Forgets the shown cars, creates the loop runnable once, and removes any pending run before
     * posting so that only one loop is queued.
     */
    override fun setNearbyQuery(latLng: LatLng) {
        //用作于将一些车辆彻底删除
        nearByMarker!!.clear()
        if (thread == null) {
            thread = SyncThread()
        }
        thread!!.setLatLngData(latLng)
        handler!!.removeCallbacks(thread)
        handler!!.post(thread)
    }
    //停止周边车辆搜索
    private fun stopSearch() {


        //设置清除周边车辆信息
        NearbySearch.destroy()
        threadSymbol = 2//开启可以运动状态为不可以运动状态
        if (thread != null) {
            handler!!.removeCallbacks(thread)
            thread = null
        }
    }
    /**
     * Never started as a thread; it is posted to handler as a Runnable, so run executes on the
     * thread whose looper the handler uses.
     */
    inner class SyncThread : Thread() {

        var latLng: LatLng? = null

        override fun run() {
            super.run()

            // With a centre set, it searches and schedules itself again in 5 seconds; with none,
            // it cancels any pending run.
            if (latLng != null) {
                initNearbyQuery(latLng!!)
                handler!!.postDelayed(thread, 5000)
            } else
                handler!!.removeCallbacks(thread)
        }

        //通过setter和getter方法设置两者之间的数据
        fun setLatLngData(la: LatLng) {
            // Updates the centre for the next scheduled search without restarting the loop.
            latLng = la

        }

    }

    /**
     * poi回调
     */
    override fun onPoiSearched(poiItem: PoiItem) {
        // Final step for location fixes and map drags: the nearest POI becomes the start,
        // replacing the raw coordinates and city code stored earlier.
        mStartLatLng = LatLng(poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude)
        view!!.findViewById<TextView>(R.id.specializetv_start).text = poiItem.title
        startAddress = poiItem.title
        mLocationCity = poiItem.cityName
        startCityCode = poiItem.cityCode
        startLat = "" + poiItem.latLonPoint.latitude
        startLon = "" + poiItem.latLonPoint.longitude
    }


}
