/*
 * Shows a map for booking a driver: it gets one location fix, pins a start marker at the screen
 * centre with a pulsing circle, and polls for nearby vehicles every five seconds. Fixes, map drags
 * and picker results all feed the start fields (mStartLatLng, startLat/startLon, startAddress,
 * startCityCode); a POI lookup then snaps them to the nearest place. Picking an end point runs a
 * driving-route search, which draws the route and requests a price. The price callback swaps the
 * address card for a price panel, and calling a car opens a waiting screen. The host must call
 * setOnItemSelect before the address or passenger buttons are tapped.
 */
package cn.seldenor.yunda.driving.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.mode.bean.nearinfo
import cn.seldenor.yunda.driving.presenter.Impl.CallCarPresenterImpl
import cn.seldenor.yunda.driving.presenter.Impl.GetPricePresenterImpl
import cn.seldenor.yunda.driving.presenter.view.CallCarView
import cn.seldenor.yunda.driving.presenter.view.PriceView
import cn.seldenor.yunda.driving.ui.activity.OrderDetailActivity
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity
import cn.seldenor.yunda.driving.util.CastUtil

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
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
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.nearby.NearbyInfo
import com.amap.api.services.nearby.NearbySearch
import com.amap.api.services.nearby.NearbySearchFunctionType
import com.amap.api.services.nearby.NearbySearchResult
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import vellanix.ezcx.net.apublic.common.constant.Constant
import vellanix.ezcx.net.apublic.utils.AnimationUtil
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.PoiSearchUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay

/**
 * 代驾叫车 fragment
 */
class DrivingFragment : Fragment(), AMap.InfoWindowAdapter, AMap.OnMapTouchListener, RouteSearch.OnRouteSearchListener,
    AMapLocationListener, View.OnClickListener, PriceView, CallCarView, NearbySearch.NearbyListener, PoiSearchUtil.PoiSearchListener {
    /**
     * Empty NearbyListener callbacks that the interface requires; onNearbyInfoSearched is the one
     * that does the work.
     */
    override fun onUserInfoCleared(i: Int) {  }

    override fun onNearbyInfoUploaded(i: Int) {  }
    lateinit var mapview : TextureMapView
    var aMap: AMap? = null
    /**
     * Assigned in addMarkerInScreenCenter; startJumpAnimationAndAsynLocation checks isInitialized
     * because a drag can finish before the first fix creates it.
     */
    lateinit var mMarker: Marker
    /**
     * Created on the first end-point selection and reused after that; each selection, new or
     * reused, starts a route search.
     */
    var mMarker_End: Marker? = null
    private lateinit var mRouteSearch: RouteSearch
    /**
     * Set only by setOnItemSelect; onSelectStart and chooseOhterPerson read it, so tapping those
     * views before the host sets it throws UninitializedPropertyAccessException.
     */
    lateinit var mStartSelectInterface: StartSelectInterface
    lateinit var mGeocoderSearch: GeocodeSearch
    /**
     * The only route type that searchRouteResult acts on.
     */
    private val ROUTE_TYPE_DRIVE = 2
    var mStartLatLng: LatLng? = null
    var mEndLatLng: LatLng? = null
    lateinit var mLocationClient: AMapLocationClient
    /**
     * Starts true and nothing here changes it, so the layout listener removes itself after its
     * first pass.
     */
    var hasSelectedEnd: Boolean = true//假设已经选择开始位置和结束位置
    /**
     * Written as half the measured map size; a 1080x1920 map gives 540 and 960.
     */
    private var center_width: Int = 0//中心点坐标
    private var center_height: Int = 0
    var mMapWidth: Int = 0//界面宽度
    var mMapHeight: Int = 0//界面高度
    /**
     * Set to 1 after the first layout pass so the map size is measured only once.
     */
    var draw:Int=0//通过绘制，获取到界面宽高
    /**
     * startJumpAnimationAndAsynLocation returns at once while this is 1.
     */
    var step = 0
    var startCityCode = ""
    var startLat = ""
    var startLon = ""
    var endLat = ""
    var endLon = ""
    var endAddress = ""
    var mLocationCity = ""
    var startAddress = ""
    /**
     * Reset to 0 before each pulse and incremented on every timer tick, so it counts the ticks
     * since the last reset.
     */
    var init_circle=0
    /**
     * 0 after the view is created and 2 after stopSearch; it is only logged here.
     */
    var threadSymbol: Int = 0
    /**
     * The polling Runnable that the main-thread handler reposts; stopSearch nulls it and
     * addMarkerInScreenCenter creates a new one lazily.
     */
    private var thread: SyncThread? = null
    /**
     * Scratch list of filtered nearby results, cleared and reused on each callback.
     */
    internal var temp1: MutableList<NearbyInfo>?=null
    /**
     * Vehicle markers now on the map, each tied to a user_id and last coordinates; it is cleared
     * whenever the map is cleared so it matches what is drawn.
     */
    internal var nearByMarker: ArrayList<nearinfo>? = null
    /**
     * Created in onCreateView, so it posts to the main thread's looper.
     */
    internal var handler: Handler? = null
    private val markerOptions = MarkerOptions()
    /**
     * The map view must get onCreate with the saved state before getMap. Location starts last, so
     * the first fix arrives after the view exists; onLocationChanged still checks view for null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_driving, container, false)
        mapview = view.findViewById<View>(R.id.mapview) as TextureMapView
        mapview.onCreate(savedInstanceState)
        aMap = mapview.getMap()//  获取地图控制器
        nearByMarker = ArrayList<nearinfo>()
        handler = Handler()
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isRotateGesturesEnabled = false
        aMap?.setMyLocationEnabled(false)// 隐藏定位蓝点
        threadSymbol=0
        //初始化周边搜索对象
        NearbySearch.getInstance(activity!!.getApplicationContext())
        Log.e("threadSymbol",threadSymbol.toString())
        NearbySearch.getInstance(activity?.applicationContext!!).addNearbyListener(this)
        // The map's pixel size is known only after layout, and addMarkerInScreenCenter pins the
        // start marker at half of it.
        mapview.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (draw == 0) {
                        mMapWidth = mapview.measuredWidth
                        mMapHeight = mapview.measuredHeight
                        if (hasSelectedEnd) {//判断是否选择好了起始点
                            mapview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                        draw=1
                    }
                }
            })
        // Every marker's info window comes from getInfoWindow/getInfoContents below.
        aMap!!.setInfoWindowAdapter(this)
        aMap!!.setOnMapTouchListener(this)
        // Geocoder and route search are set up before location starts, because a fix leads into
        // them.
        initGeocoderSearch()
        initLocationClient()
        return view
    }

    /**
     * Runs from onStart, so the click bindings are applied again on every start; it needs the view
     * created by onCreateView.
     */
    private fun addLisener() {
        view!!.findViewById<TextView>(R.id.drvingtv_end).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.drvingtv_start).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.lookdetail).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.call_other).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.callcar).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_location).setOnClickListener(this)
    }

    /**
     * 初始化逆地理编码与路径规划模块
     */
    private fun initGeocoderSearch() {
        //构造 GeocodeSearch 对象
        mGeocoderSearch = GeocodeSearch(context)
        //设置监听
        mGeocoderSearch.setOnGeocodeSearchListener(listener)
        //初始化路线规划与回调监听
        mRouteSearch = RouteSearch(activity)
        // Route results come back through onDriveRouteSearched.
        mRouteSearch.setRouteSearchListener(this)
    }

    /**
     * A once-only client: each later startLocation call (the locate button, startLocation,
     * resetting the panels) gives a single new fix.
     */
    private fun initLocationClient() {
        mLocationClient = AMapLocationClient(context)
        //设置定位回调监听
        mLocationClient.setLocationListener(this)
        initLocationOption()
        mLocationClient.startLocation()
    }

    /**
     * Lets the host ask for one more fix; mLocationClient is lateinit and is set in onCreateView,
     * so calling this earlier throws.
     */
    fun startLocation() {
        if (mLocationClient != null) {
            mLocationClient.startLocation()
        }
    }

    private fun initLocationOption() {
        //初始化定位参数
        var mLocationOption = AMapLocationClientOption()
        //设置定位模式为高精度模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //只定位一次
        mLocationOption.setOnceLocation(true)
        mLocationOption.isOnceLocationLatest = true
        //设置定位间隔,单位毫秒
        mLocationOption.interval = 2000
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
    }

    /**
     * AMap reports success as errorCode 0. On success the city code and coordinates are stored as
     * strings and the map is re-centred; on failure the error is only logged.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation == null || view == null) {
            return
        }
        if (aMapLocation.errorCode == 0) {
            startCityCode = aMapLocation.cityCode
            startLat = aMapLocation.latitude.toString() + ""
            startLon = aMapLocation.longitude.toString() + ""
            onLocationChangedSuccess(
                LatLng(
                    aMapLocation.latitude,
                    aMapLocation.longitude
                ), aMapLocation.city, aMapLocation.poiName
            )
        } else {
            Log.e(
                "AmapError", "location Error, ErrCode:"
                        + aMapLocation.errorCode + ", errInfo:"
                        + aMapLocation.errorInfo
            )
        }
    }

    /**
     * 定位成功
     * @param latLng
     * @param city
     * @param poiName
     */
    private fun onLocationChangedSuccess(latLng: LatLng, city: String?, poiName: String?) {
        // Re-centres the map and restarts the pulse and the vehicle polling around the fix.
        updateMarkerPosition(latLng)//更新中心点位置
        // Empty-keyword POI search around the point with this as listener; the result comes back
        // in onPoiSearched, which overwrites the start fields.
        PoiSearchUtil.search("", latLng, this)//关键字搜索
    }

    /**
     * 更新中心点位置
     * @param latLng
     */
    private fun updateMarkerPosition(latLng: LatLng) {
        // 更新地图的中心点
        addMarkerInScreenCenter(latLng)
    }

    /**
     * Moves the camera to latLng at two levels below max zoom, then clears every overlay,
     * including vehicles and the end marker. That is why nearByMarker is emptied here to match.
     */
    private fun addMarkerInScreenCenter(latLng: LatLng) {
        aMap!!.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(aMap!!.maxZoomLevel - 2))
        aMap!!.clear()
        nearByMarker!!.clear()
        // Two circles: ac keeps its 5px stroke at 30 m, and c, with no stroke, is the one that
        // pulses. initCircle re-centres both on latLng.
        ac = aMap!!.addCircle(CircleOptions().center(mStartLatLng)
            .fillColor(Color.argb(100, 255, 218, 185)).radius(30.0)
            .strokeColor(Color.argb(255, 255, 228, 185)).strokeWidth(5f))
        c=aMap!!.addCircle(CircleOptions().center(mStartLatLng)
            .fillColor(Color.argb(70, 255, 218, 185)).radius(30.0)
            .strokeColor(Color.argb(255, 255, 228, 185)).strokeWidth(0f))
        init_circle=0
        initCircle(latLng)
        // removeCallbacks before post keeps one chain of 5-second polls running, even when this
        // method runs again.
        if (thread == null) {
            thread = SyncThread()
        }
        thread!!.setLatLngData(latLng)
        handler!!.removeCallbacks(thread)
        handler!!.post(thread)
        //给加载图片
        val markerOption = MarkerOptions()
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.route_staring_point)))
            .title("").anchor(0.5f, 0.5f)
        mMarker = aMap!!.addMarker(markerOption)
        // Pinned to a screen pixel rather than a coordinate, so the marker stays centred while the
        // map is dragged, and its position reads back as the map point under the centre.
        mMarker.setPositionByPixels(mMapWidth / 2, mMapHeight / 2)
        center_width = mMapWidth / 2
        center_height = mMapHeight / 2
        mMarker.showInfoWindow()

    }
    /**
     * Assigned in addMarkerInScreenCenter before mMarker, so any caller that has passed the
     * mMarker initialisation check can use them.
     */
    lateinit var ac:Circle
    lateinit var c:Circle
    /**
     * Puts both radii back to 30 m before pulsing, because circleTask scales from the radius it
     * captures when it is built.
     */
    private fun initCircle(latlng: LatLng){
        ac.setCenter(latlng)
        ac.setRadius(30.0)
        c.setCenter(latlng)
        c.setRadius(30.0)
        Scalecircle(c)
    }
    var start: Long = 0
    /**
     * Cancels the previous task and timer so only one pulse runs, stamps the shared start time,
     * and ticks every 30 ms from now.
     */
    private fun Scalecircle(c: Circle) {

        if (mTimerTask != null) {
            if (mTimerTask != null) {
                mTimerTask!!.cancel()
            }
        }
        start = SystemClock.uptimeMillis()
        mTimerTask = circleTask(c, 1000)
        mTimer?.cancel()
        mTimer = Timer()
        mTimer!!.schedule(mTimerTask, 0, 30)

    }
    var mTimerTask: circleTask? = null
    private var mTimer: Timer? = null
    /**
     * Runs on the Timer's background thread and reads the shared start field. The catch keeps an
     * exception from ending the Timer thread, which would stop all later ticks.
     */
    inner class circleTask(private val circle: Circle, rate: Long) : TimerTask() {
        private val r: Double
        private var duration: Long = 1000

        init {
            // Base radius captured once; every tick scales from it rather than from the current
            // radius.
            this.r = circle.radius
            if (rate > 0) {
                this.duration = rate
            }
        }

        override fun run() {
            try {
                init_circle++
                val elapsed = SystemClock.uptimeMillis() - start
                // With a linear interpolator, t is elapsed/duration; at r = 30 and 500 ms, t = 0.5
                // and the radius is 45 m.
                val t = interpolator1!!.getInterpolation(elapsed.toFloat() / duration)
                val newR = r * (1 + t)
                circle.setRadius(newR)
                // Once past 2 s the radius is just over 90 m; for example, 2010 ms gives 90.3 m.
                // Restarting start drops the next tick back to about 30 m, so the cycle repeats.
                if (t > 2) {
                    start = SystemClock.uptimeMillis()
                }

            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }


    }
    var interpolator1: LinearInterpolator = LinearInterpolator()
    /**
     * Binds the clicks and registers this as nearby listener again on every start, as onCreateView
     * also does.
     */
    override fun onStart() {
        super.onStart()
        addLisener()
        NearbySearch.getInstance(activity!!.getApplicationContext())
        NearbySearch.getInstance(activity?.applicationContext!!).addNearbyListener(this)
        Log.e("NearbySearch","start")
    }

    /**
     * TextureMapView needs the fragment's pause and resume forwarded to it.
     */
    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    /**
     * The timer is cancelled so ticks stop after destroy; location and nearby polling are shut
     * down too.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mapview != null) {
            aMap = null
            mapview.onDestroy()
        }
        mTimer?.cancel()
        mLocationClient.stopLocation()
        mLocationClient.onDestroy()
        stopSearch()
    }

    /**
     * Lets the map view store its own state with the fragment's.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapview.onSaveInstanceState(outState)
    }

    /**
     * Clears the map, the vehicle list and the start marker, then zooms out; zoomToSpan later
     * fixes the final camera. AMap search reports success as 1000. Only the first path is used:
     * its distance and duration are stored for ordering, and the distance is sent for pricing. Any
     * other code is shown raw in a toast.
     */
    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
        aMap!!.clear()
        nearByMarker!!.clear()
        mMarker.remove()
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(1f))
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult!!.paths != null) {
                if (driveRouteResult!!.paths.size > 0) {
                    val drivePath = driveRouteResult!!.paths[0]
                    distance = drivePath.distance
                    Log.e("distance",distance.toString()+"")
                    duration=drivePath.duration
                    val drivingRouteOverlay = DrivingRouteOverlay(
                        activity, aMap,
                        drivePath,
                        LatLonPoint(
                            mStartLatLng!!.latitude, mStartLatLng!!.longitude
                        ),
                        LatLonPoint(mEndLatLng!!.latitude, mEndLatLng!!.longitude),
                        null
                    )
                    drivingRouteOverlay.setNodeIconVisibility(false)//是否用图标展示路段
                    drivingRouteOverlay.setIsColorfulline(false)//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr)
                    // Removing before adding keeps this overlay from being drawn twice.
                    drivingRouteOverlay.removeFromMap()
                    drivingRouteOverlay.addToMap()
                    drivingRouteOverlay.zoomToSpan()
                    getPrice(distance)
                }
            }
        } else {
            ToastSingleUtil.showShort(activity,errorCode.toString())
        }
    }

    /**
     * 获取价格
     * @param distance
     */
    private fun getPrice(distance: Float) {
        val presenter = GetPricePresenterImpl(context!!, this)
        presenter.getPrice(CastUtil.Fcast2int(distance), startCityCode)
    }


    override fun onBusRouteSearched(busRouteResult: BusRouteResult?, errorCode: Int) {

    }

    override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, errorCode: Int) {

    }

    override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, errorCode: Int) {

    }

    /**
     * Both adapter methods return the same inflated layout, whatever the marker.
     */
    override fun getInfoContents(marker: Marker?): View {
        val myContentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_info_window_publish_sfc, null)
        return myContentView
    }

    override fun getInfoWindow(marker: Marker?): View {
        val myContentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_info_window_publish_sfc, null)
        return myContentView
    }

    /**
     * 监听方法，当地图被拖动的时候才有效，静止没用
     */
    override fun onTouch(motionEvent: MotionEvent?) {
        aMap!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {

            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                    // A null event maps to -1, which never equals ACTION_UP.
                    if (Integer.valueOf(if (motionEvent != null) motionEvent!!.action else -1) == MotionEvent.ACTION_UP){
                        if (view!!.findViewById<CardView>(R.id.cardview1).visibility == View.VISIBLE) {
                            startJumpAnimationAndAsynLocation()
                        }
                    }

            }
        })
    }

    /**
     * 描述坐标转化为高德坐标并获取点击位置地址信息
     */
    private fun startJumpAnimationAndAsynLocation() {
        if (step == 1) {
            return
        }
        if (this::mMarker.isInitialized) {
            val latLng = mMarker.position//获取中心点位置
            val point = aMap!!.projection.toScreenLocation(latLng)
            // Subtracting y moves the target upward on screen.
            point.y -= DensityUtils.dpTopx(activity, 30f)
            val target = aMap!!.projection.fromScreenLocation(point)
            val animation = TranslateAnimation(target)
            // 先上升后回落
            animation.setInterpolator(Interpolator { input ->
                if (input <= 0.5f) input * 2 else (1 - input) * 2
            })
            animation.setDuration(500)
            mMarker.setAnimation(animation)
            mMarker.startAnimation()
            mStartLatLng = LatLng(mMarker.position.latitude, mMarker.position.longitude)
            init_circle=0
            initCircle(mStartLatLng!!)
            initNearbyQuery(latLng)
            thread?.setLatLngData(latLng)
            PoiSearchUtil.search("", latLng, this)
        }
    }


    /**
     * 描述根据位置获取地址详细信息
     * @param start
     */
    private fun asynLocation(start: LatLng ) {
        val latLonPoint = LatLonPoint(start.latitude, start.longitude)
        //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
        val query = RegeocodeQuery(latLonPoint, 200f, "autonavi")
        //异步查询
        mGeocoderSearch.getFromLocationAsyn(query)
    }

    /**
     * Applies a reverse-geocode result only when it succeeds and the end field still shows the
     * placeholder that showSelectAddressAndHideShowPriceInfo writes; the first POI becomes the
     * start.
     */
    private val listener = object : GeocodeSearch.OnGeocodeSearchListener {
        override fun onRegeocodeSearched(result: RegeocodeResult?, resultCode: Int) {
            if (resultCode == 1000 && view!!.findViewById<TextView>(R.id.drvingtv_end).text.toString() == "到哪里去") {
                if (result != null && result!!.regeocodeAddress != null && result.regeocodeAddress.pois != null && result.regeocodeAddress.pois.size > 0 && view != null) {
                    changeStart(result!!.regeocodeAddress.pois[0].title)//详细地址
                    startCityCode = result!!.regeocodeAddress.cityCode//城市编号
                    val latLonPoint = result!!.regeocodeAddress.pois[0].latLonPoint//经纬度
                    mLocationCity = result!!.regeocodeAddress.city
                    startLat = "" +latLonPoint.latitude
                    startLon = "" + latLonPoint.longitude
                    // The stored strings are parsed back so mStartLatLng matches startLat/startLon
                    // exactly.
                    mStartLatLng = LatLng(startLat.toDouble(),startLon.toDouble())
                } else {
                    ToastSingleUtil.showShort(context, "未搜索到结果")
                }
            }

        }

        override fun onGeocodeSearched(geocodeResult: GeocodeResult, resultCode: Int) {

        }
    }

    /**
     *
     * @param start 详细地址
     */
    private fun changeStart(start: String) {
        view!!.findViewById<TextView>(R.id.drvingtv_start).setText(start)
        startAddress = start
    }

    /**
     * Request codes 1 (start) and 3 (end) go to the host picker and come back in getResultData.
     */
    override fun onClick(v: View?) {

        when (v?.getId()) {
            R.id.drvingtv_end -> onSelectStart(3)
            R.id.drvingtv_start -> onSelectStart(1)
            R.id.lookdetail -> lookDetail()
            R.id.call_other->chooseOhterPerson()
            R.id.callcar->call()
            R.id.iv_location -> {
                mLocationClient.startLocation()
            }

        }
    }

    /**
     * 选择开始结束地址
     * @param i
     */
    private fun onSelectStart(i: Int) {
        if (mStartLatLng != null) {
            actionStartForResult(activity!!,i,mLocationCity,1,0)
        } else {
            ToastSingleUtil.showShort(context, "定位中，请稍后")
        }
    }

    /**
     * Passes the picker a fixed flag of 1 along with the city and request code.
     */
    private fun actionStartForResult(
        context: Context,
        requestCode: Int,
        mLocationCity: String,
        flag:Int,
        mode: Int
    ) {
       return mStartSelectInterface.selectAddress(context, flag, mLocationCity, requestCode)


    }


    fun setOnItemSelect(mStartSelectInterface: StartSelectInterface) {
        this.mStartSelectInterface=mStartSelectInterface
    }

    //设置开始与结束点
    fun getResultData(city: String, cityCode: String, address: String, lat: String, lon: String, requestCode: Int) {
        if (requestCode == 1) {
            view!!.findViewById<TextView>(R.id.drvingtv_start).setText(address)
            startCityCode = cityCode
            startLat = lat
            startLon = lon
            startAddress = address
            mStartLatLng= LatLng(startLat.toDouble(),startLon.toDouble())
            updateMarkerPosition(mStartLatLng!!)//移动位置
        }
        if (requestCode == 3) {
            view!!.findViewById<TextView>(R.id.drvingtv_end).setText(address)
            endLat = lat
            endLon = lon
            endAddress = address
            mEndLatLng= LatLng(endLat.toDouble(),endLon.toDouble())
            updateMarker_EndPosition()//移动目的地位置
        }
    }

    /**
     * 更新end地址位置Marker信息
     */
    private fun updateMarker_EndPosition() {
        if (mMarker_End == null) {
            val markerOptions = MarkerOptions()
            markerOptions.title("在这里下车")
            //设置是否可见
            markerOptions.visible(true)
            //自定义图片
            val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.end_address
                )
            )
            markerOptions.icon(bitmapDescriptor)
            mMarker_End = aMap!!.addMarker(markerOptions)
            searchRouteResult(ROUTE_TYPE_DRIVE, 0)
        } else {
            searchRouteResult(ROUTE_TYPE_DRIVE, 0)
        }
    }

    /**
     * 路径规划
     * @param routeType
     * @param mode
     */
    private fun searchRouteResult(routeType: Int, mode: Int) {
        if (mStartLatLng == null) {
            ToastSingleUtil.showShort(activity, "定位中，稍后再试...")
            return
        }
        if (mEndLatLng==null){
            ToastSingleUtil.showShort(activity, "终点未设置")
        }
        //若出发点与终点重复，则终点+0.001，使得终点与起始点不重合
        if (mStartLatLng!!.latitude == mEndLatLng!!.latitude && mStartLatLng!!.longitude == mEndLatLng!!.longitude) {
            mEndLatLng = LatLng(mEndLatLng!!.latitude + 0.001, mEndLatLng!!.longitude + 0.001)
        }
        val fromAndTo =
            RouteSearch.FromAndTo(
                LatLonPoint(mStartLatLng!!.latitude, mStartLatLng!!.longitude),
                LatLonPoint(mEndLatLng!!.latitude, mEndLatLng!!.longitude)
            )
        //驾车路线规划
        if (routeType == ROUTE_TYPE_DRIVE) {
            // No waypoints, avoid areas or avoid roads are given.
            val query = RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "")// 第一个参数表示路径规划的起点和终点，//第二个参数表示驾车模式//第三个参数表示途经点，//第四个参数表示避让区域，//第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query)// 异步路径规划驾车模式查询
        }
    }

    /**
     * Hides the address card and the locate button and slides in the price panel.
     */
    private fun showPriceInfoAndHideSelectAddress() {
        view!!.findViewById<CardView>(R.id.cardview1).setAnimation(AnimationUtil.moveToViewBottom())
        view!!.findViewById<CardView>(R.id.cardview1).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_price_infos).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_price_infos).setAnimation(AnimationUtil.moveToViewLocation())
        view!!.findViewById<ImageView>(R.id.iv_location).visibility = View.GONE
    }

    /**
     * Puts back the placeholder texts and clears the passenger name and phone, so the next order
     * is for the user. It then asks for a fresh fix to re-centre.
     */
    private fun showSelectAddressAndHideShowPriceInfo() {
        view!!.findViewById<TextView>(R.id.drvingtv_end).setText("到哪里去")
        view!!.findViewById<TextView>(R.id.call_other).setText("帮人叫代驾")
        name=""
        phone_number=""
        view!!.findViewById<CardView>(R.id.cardview1).setAnimation(AnimationUtil.moveToViewLocation())
        view!!.findViewById<CardView>(R.id.cardview1).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.ll_price_infos).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_price_infos).setAnimation(AnimationUtil.moveToViewBottom())
        view!!.findViewById<ImageView>(R.id.iv_location).visibility = View.VISIBLE
        mLocationClient.startLocation()
    }

    /**
     * For the host's back key. It returns false while the address card shows, so the host handles
     * back; from the price panel it returns to the address card and returns true.
     */
    fun onKeyDown(): Boolean {
        if (view!!.findViewById<CardView>(R.id.cardview1).visibility == View.VISIBLE) {
            return false
        } else if (view!!.findViewById<LinearLayout>(R.id.ll_price_infos).visibility == View.VISIBLE) {
            showSelectAddressAndHideShowPriceInfo()
            return true
        } else {
            return true
        }
    }
    /**
     * Taken from the first driving path in onDriveRouteSearched and used for the detail screen and
     * the order.
     */
    var duration=0L
    var distance=0f

    /**
     * Passes the detail screen the int distance, the start city code and the price text as shown.
     */
    private fun lookDetail() {
        val mIntent = Intent(context, OrderDetailActivity::class.java)
        mIntent.putExtra("offer_distance", CastUtil.Fcast2int(distance))
        mIntent.putExtra("city_code", startCityCode)
        mIntent.putExtra("price", view!!.findViewById<TextView>(R.id.tx_price).text.toString())
        startActivity(mIntent)

    }

    /**
     * 选择当前要代叫的乘车人信息
     */
    private fun chooseOhterPerson() {
        mStartSelectInterface.getPassengersInfos(10)

    }
    var name=""
    var phone_number=""
    /**
     * Shows the passenger's name on the button; is_inform is only logged.
     */
    fun getPhoneInfo(name: String, phone_number: String, is_inform: Int) {
        Log.e("name",name+"-"+phone_number+"-"+is_inform)
        view!!.findViewById<TextView>(R.id.call_other).setText(name)
        this.name=name
        this.phone_number=phone_number
    }

    /**
     * Runs only when logged in. It sends the start, end, displayed price, passenger and route
     * figures, and the presenter answers through callCar(order_id).
     */
    private fun call() {
        if (isLogin()) {
            val presenter = CallCarPresenterImpl(context!!, this)
            presenter.callCar(startAddress,startLon,startLat,endAddress,endLon,endLat,startCityCode,view!!.findViewById<TextView>(R.id.tx_price).text.toString(),name,phone_number,CastUtil.Fcast2int(distance),CastUtil.Lcast2int(duration))
        }
    }

    /**
     * PriceView callback, an overload of the private getPrice(Float); it fills the price and swaps
     * the panels.
     */
    override fun getPrice(price: String) {
        view!!.findViewById<TextView>(R.id.tx_price).setText(price)
        showPriceInfoAndHideSelectAddress()
    }

    /**
     * Stops nearby polling, then opens the waiting screen through the activity's
     * startActivityForResult with code 11, so the result goes to the activity. Finally it resets
     * this fragment to address selection.
     */
    override fun callCar(order_id: Int) {
        Log.e("---",order_id.toString()+"")
        stopSearch()
        val mIntent = Intent(context, WaitDrivingActivity::class.java)
        mIntent.putExtra("startLat",  startLat.toDouble())
        mIntent.putExtra("startLon",  startLon.toDouble())
        mIntent.putExtra("endLat",  endLat.toDouble())
        mIntent.putExtra("endLon",  endLon.toDouble())
        mIntent.putExtra("order_id",order_id)
        mIntent.putExtra("state",0)
        activity!!.startActivityForResult(mIntent, 11)
        showSelectAddressAndHideShowPriceInfo()
    }
    /**
     * 判断是否登陆
     */
    protected fun isLogin(): Boolean {
        val isLogin = SPUtils.get(activity, "isLogin", false) as Boolean
        if (!isLogin) {
            ToastSingleUtil.showShort(activity,"当前未登录，请登录后再操作")
            val tologin = Router.invoke(activity, "activity://app.LoginActivity") as Intent
            tologin.putExtra("logintype", 1)
            activity!!.startActivityForResult(tologin, Constant.TOLOGIN)
            return false
        }
        return true
    }

    /**
     * Asks for vehicles within 3000 m of target, sorted by driving distance, with the type and
     * time range set here; results arrive in onNearbyInfoSearched.
     */
    fun initNearbyQuery(target: LatLng) {
        val query = NearbySearch.NearbyQuery()
        val point = LatLonPoint(target.latitude,target.longitude)
        query.centerPoint = point
        query.coordType = 1
        query.radius = 3000
        query.timeRange = 2000
        query.type= NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH
        NearbySearch.getInstance(activity!!.getApplicationContext()).searchNearbyInfoAsyn(query)// 异步查询
    }

    /**
     * Synchronized on the class object. It keeps results whose userID splits on "-" into exactly
     * two parts with "4" second: "123-4" stays, while "123-2" and "a-b-4" do not. Markers whose
     * user_id matches an entry in the full result list glide to the new point; unmatched markers
     * fade out; the remaining kept results get new markers.
     */
    override fun onNearbyInfoSearched(nearbySearchResult: NearbySearchResult?, resultCode: Int) {
        synchronized(this.javaClass) {
            if (resultCode == 1000) {
                if ((nearbySearchResult != null)
                    && (nearbySearchResult!!.nearbyInfoList != null)
                    && (nearbySearchResult!!.nearbyInfoList.size > 0)
                ) {
                    val temp = ArrayList(nearbySearchResult.getNearbyInfoList())
                    if (temp1 == null) {
                        temp1 = ArrayList()
                    } else {
                        temp1!!.clear()
                    }
                    // Trailing empty parts are dropped, so "123-4-" still splits into two parts.
                    val it: Iterator<NearbyInfo> = temp.iterator()
                    while (it.hasNext()){
                        val userInfo = it.next()
                        val dif = userInfo.userID.split(("-").toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        if (dif!=null && dif.size==2){
                            val qu_id = dif[1]
                            if (!TextUtils.isEmpty(qu_id)){
                                if (qu_id == "4") {
                                    temp1!!.add(userInfo)
                                }
                            }
                        }
                    }

                    temp.clear()
                    temp.addAll(temp1!!)
                    Log.e("车辆个数",temp.size.toString()+"")
                    for (a in temp){
                        Log.e("车辆id",a.userID)
                    }
                    val same = ArrayList<nearinfo>()
                    // The outer loop runs over the unfiltered result list, and each match removes
                    // that entry from temp so no second marker is added.
                    for (j in 0 until nearbySearchResult!!.nearbyInfoList.size) {
                        for (i in 0 until nearByMarker!!.size) {
                            if (nearbySearchResult!!.nearbyInfoList.size > 0) {
                                if (nearbySearchResult!!.nearbyInfoList.get(j).userID.equals(nearByMarker!!.get(i).user_id)) {
                                    MovePoint(
                                        nearbySearchResult!!.nearbyInfoList.get(j).point.longitude,
                                        nearbySearchResult!!.nearbyInfoList.get(j).point.latitude,
                                        nearByMarker!!.get(i).lon,
                                        nearByMarker!!.get(i).lat,
                                        nearByMarker!!.get(i).marker,
                                        i
                                    )
                                    same.add(nearByMarker!!.get(i))
                                    temp.remove(nearbySearchResult!!.nearbyInfoList.get(j))
                                }
                            }
                        }
                    }
                    // What is left are markers absent from this result, which fade out over 500 ms
                    // and are removed when the fade ends.
                    nearByMarker!!.removeAll(same)
                    for (k in 0 until nearByMarker!!.size) {
                        val gone = nearByMarker!!.get(k)
                        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
                        alphaAnimation.duration = 500
                        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {
                            }

                            override fun onAnimationEnd() {
                                // 渐隐结束后移除已不在周边的车辆
                                gone.marker.removeMarker()
                                nearByMarker!!.remove(gone)
                            }
                        })
                        nearByMarker!!.get(k).marker.marker.setAnimation(alphaAnimation)
                        nearByMarker!!.get(k).marker.marker.startAnimation()
                    }
                    // Matched markers go back in after the fade loop, so only the stale ones were
                    // faded.
                    nearByMarker!!.addAll(same)
                    for (k in 0 until temp.size) {
                        addNearCar(
                            temp[k].point.latitude,
                            temp[k].point.longitude,
                            temp[k].userID
                        )
                    }
                } else {
                    // A successful but empty result fades out every vehicle now shown.
                    for (k in 0 until nearByMarker!!.size) {
                        val gone = nearByMarker!!.get(k)
                        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
                        alphaAnimation.duration = 500
                        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {
                            }

                            override fun onAnimationEnd() {
                                // 周边无车辆，渐隐结束后移除
                                gone.marker.removeMarker()
                                nearByMarker!!.remove(gone)
                            }
                        })

                        nearByMarker!!.get(k).marker.marker.setAnimation(alphaAnimation)
                        nearByMarker!!.get(k).marker.marker.startAnimation()
                    }
                }
            } else {
                Log.e("周边搜索出现异常", "异常码为：" + resultCode)
            }
        }
    }
    /**
     * Builds an old-to-new two-point path and glides the marker along it over 3 seconds, starting
     * from the index calShortestDistancePoint gives for the old point. Then the stored coordinates
     * at index j are updated so the next poll moves on from here.
     */
    fun MovePoint(
        new_lon: Double,
        new_lat: Double,
        old_lon: Double,
        old_lat: Double,
        smoothMarker: SmoothMoveMarker,
        j: Int
    ) {
        val car = doubleArrayOf(old_lon, old_lat, new_lon, new_lat)
        var aa = car

        val points = readLatLngs(aa!!)
        val drivePoint = points.get(0)//先把车的当前位置作为第一个开始的点
        val pair = SpatialRelationUtil.calShortestDistancePoint(points, drivePoint)
        points[pair.first] = drivePoint
        val subList = points.subList(pair.first, points.size)
        smoothMarker.setPoints(subList)
        smoothMarker.setTotalDuration(3)
        smoothMarker.startSmoothMove()
        nearByMarker!!.get(j).lat = new_lat
        nearByMarker!!.get(j).lon = new_lon
    }
    /**
     * Creates a vehicle marker on a one-point path at (lat, lon), fades it in and records it under
     * user_id.
     */
    fun addNearCar(lat: Double, lon: Double, user_id: String) {
        val car = doubleArrayOf(lon, lat)
        var aa = car
        val points = readLatLngs(aa!!)
        var nearmarker: SmoothMoveMarker?=null
        nearmarker = SmoothMoveMarker(aMap)
        val descriptor = BitmapDescriptorFactory.fromResource(R.drawable.express_car)//可自定义车辆图标路径（利用 BitmapFactory）
        nearmarker.setDescriptor(descriptor)

        val drivePoint = points.get(0)//先把车的当前位置作为第一个开始的点
        val pair = SpatialRelationUtil.calShortestDistancePoint(points, drivePoint)
        points[pair.first] = drivePoint
        val subList = points.subList(pair.first, points.size)
        nearmarker.setPoints(subList)
        nearmarker.setTotalDuration(3)
        initAppear(nearmarker)
        val move = nearinfo()
        move.setMarker(nearmarker)
        move.setUser_id(user_id)
        move.setLat(lat)
        move.setLon(lon)
        nearByMarker!!.add(move)

    }
    /**
     * Reads lon,lat pairs and swaps each into LatLng(lat, lon): [120.1, 30.2, 120.2, 30.3] gives
     * (30.2,120.1) and (30.3,120.2). The array needs an even length.
     */
    private fun readLatLngs(coords: DoubleArray): MutableList<LatLng> {
        val points = ArrayList<LatLng>()
        var i = 0
        while (i < coords.size) {
            points.add(LatLng(coords[i + 1], coords[i]))
            i += 2
        }
        return points
    }

    /**
     * Fades the marker from transparent to opaque over 500 ms and makes it visible when the fade
     * ends.
     */
    fun initAppear(nearmarker: SmoothMoveMarker) {
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.duration = 500
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart() {
            }

            override fun onAnimationEnd() {
                nearmarker.getMarker().setVisible(true)
            }
        })
        nearmarker.getMarker().setAnimation(alphaAnimation)
        nearmarker.getMarker().startAnimation()

    }

    /**
     * Never started as a thread; handler.post runs it as a Runnable on the main looper. While a
     * target is set, each run queries and reposts itself 5 s later, until removeCallbacks breaks
     * the chain.
     */
    inner class SyncThread : Thread() {
        var latLng: LatLng? = null

        override fun run() {
            // With no Runnable target, Thread.run does nothing.
            super.run()

            if (latLng != null) {
                initNearbyQuery(latLng!!)
                handler!!.postDelayed(thread, 5000)
            } else {
                handler!!.removeCallbacks(thread)
            }
        }

        fun setLatLngData(la: LatLng) {
            this.latLng = la
        }
    }

    /**
     * Releases the NearbySearch instance and cancels the pending poll; nulling thread makes the
     * next re-centre build a new one.
     */
    private fun stopSearch() {
        NearbySearch.destroy()
        threadSymbol=2
        if (thread != null) {
            handler!!.removeCallbacks(thread)
            thread = null
        }
    }

    /**
     * Snaps the start to the POI's own coordinates, title, city and city code, replacing the raw
     * fix or map centre.
     */
    override fun onPoiSearched(poiItem: PoiItem) {
        mStartLatLng= LatLng(poiItem.latLonPoint.latitude,poiItem.latLonPoint.longitude)
        view!!.findViewById<TextView>(R.id.drvingtv_start).setText(poiItem.title)
        startAddress = poiItem.title
        mLocationCity = poiItem.cityName
        startCityCode = poiItem.cityCode


        startLat = "" +poiItem.latLonPoint.latitude
        startLon = "" + poiItem.latLonPoint.longitude
    }
    /**
     * Implemented by the host. getResultData acts only on request codes 1 and 3, the two this
     * fragment passes to selectAddress, and getPhoneInfo receives the passenger chosen after
     * getPassengersInfos.
     */
    interface StartSelectInterface{
        fun selectAddress(context: Context, inFlag: Int, city: String, requestCode: Int)
        fun getPassengersInfos(requestCode: Int)
    }
}
