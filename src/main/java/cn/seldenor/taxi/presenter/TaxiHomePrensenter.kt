/*
 * Drives a taxi home map screen: it starts AMap location updates, reverse geocoding and driving
 * route search, and hands each result to TaxiView. It also puts a pin and two circles at a
 * location and grows the outer circle on a Timer, and it sends a taxi order built from the stored
 * uid and token. initGeocoderSearch must run before asynLocation or searchRouteResult, because
 * mGeocoderSearch and mRouteSearch are lateinit. Route results pass mMarker to the view, so
 * addMarkerInScreenCenter must have run before a route result arrives. The measured map size from
 * setOnGlobalLayoutListener sets where the pin is placed, so layout should be captured before the
 * pin is added.
 */
package cn.seldenor.taxi.presenter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator

import cn.seldenor.taxi.R
import cn.seldenor.taxi.listener.TaxiDriveRouteSearchListener
import cn.seldenor.taxi.model.TaxiModel
import cn.seldenor.taxi.model.bean.CallTaxiBean
import cn.seldenor.taxi.presenter.view.TaxiView
import cn.seldenor.taxi.ui.fragment.TaxiFragment

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import vellanix.ezcx.net.apublic.base.BaseApplication
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.GDLocationUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs

import rx.Observer

class TaxiHomePrensenter(var view: TaxiView, var context: Context) : BasePresenter<TaxiFragment>(){
    private var center_width: Int = 0
    private var center_height: Int = 0
    lateinit var mMarker: Marker
    /**
     * Lets callers check for the pin first, since reading the lateinit mMarker before
     * addMarkerInScreenCenter throws UninitializedPropertyAccessException.
     */
    val hasMarker get() = this::mMarker.isInitialized
    lateinit var c: Circle//外层圆
    lateinit var ac: Circle//内层圆
    private lateinit var mRouteSearch: RouteSearch//路线规划
    lateinit var mGeocoderSearch: GeocodeSearch//逆地理编码工具类，用于根据经纬度查找地址
    var progressDialogs: ProgressDialogs
    var mStartLatLng: LatLng? = null//当前位置
    /**
     * Reset to 0 for each new pin and incremented on every animation tick.
     */
    var init_circle = 0
    /**
     * Base time for the current growth cycle; set by Scalecircle and set again by circleTask once
     * a cycle passes two durations.
     */
    var start: Long = 0 //起始扩散时间
    var mTimerTask: circleTask? = null
    var mCircleTimer: Timer? = null
    var interpolator1 = LinearInterpolator()
    /**
     * 0 until the first layout pass records the map size, then 1, so the size is recorded only
     * once even if the listener stays registered.
     */
    var draw = 0
    var mMapWidth: Int = 0
    var mMapHeight: Int = 0
    /**
     * When true, the layout listener removes itself after the first measurement.
     */
    var hasSelectedEnd = true


    init {
        progressDialogs = ProgressDialogs(context)
    }

    /**
     * 开启定位
     */
    fun startLocation() {
        val mGDLocationUtil = GDLocationUtil(BaseApplication.context)//高德定位类
        // Each location fix goes straight to view.getUserLocation, which must handle a null
        // location.
        mGDLocationUtil.setLocationListener(GlobalLocationListener())
        mGDLocationUtil.setLocationOptions(0, true, false)
        mGDLocationUtil.startLocation()
    }

    /**
     * 初始化编码
     */
    fun initGeocoderSearch() {
        initGeocoderSearch(BaseApplication.context)
    }

    /**
     * 初始化编码
     *
     * @param context
     */
    private fun initGeocoderSearch(context: Context) {
        // Both search objects are built here; asynLocation and searchRouteResult throw if they run
        // before this.
        mGeocoderSearch = GeocodeSearch(context)//逆地理编码工具类，用于根据经纬度查找地址
        mGeocoderSearch.setOnGeocodeSearchListener(listener)
        mRouteSearch = RouteSearch(context)
        mRouteSearch.setRouteSearchListener(object : TaxiDriveRouteSearchListener() {
            override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, i: Int) {
                // Reads mMarker, so a route result that arrives before any pin is added throws.
                view.onDriveRouteSearched(driveRouteResult, i, mMarker)
            }
        })
    }

    /**
     * 创建一个地图的布局监听事件，当地图被布局完成的时候，地图的width和height就可以拿到了
     *
     * @param mapview
     */
    //设置布局监听
    fun setOnGlobalLayoutListener(mapview: TextureMapView) {
        mapview.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Only the first layout pass records the size; later passes do nothing
                        // even while the listener stays attached.
                        if (draw == 0) {
                            //获取地图显示的高和宽的方法
                            mMapWidth = mapview.measuredWidth
                            mMapHeight = mapview.measuredHeight
                            //当hasSelectedEnd为true是移除监听事件
                            if (hasSelectedEnd) {
                                mapview.viewTreeObserver
                                        .removeOnGlobalLayoutListener(this)
                            }
                            draw = 1
                        }
                    }
                })
    }


    /**
     * 将图钉尖对准屏幕中心
     *
     * @param latLng
     */
    fun addMarkerInScreenCenter(latLng: LatLng, aMap: AMap) {
        //将地图显示的中心点 移到 定位的经纬度
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        // Zooms to two levels below the map's maximum.
        aMap.moveCamera(CameraUpdateFactory.zoomTo((aMap.maxZoomLevel - 2).toFloat()))
        // Removes the earlier pin and circles, so each call replaces them instead of stacking new
        // ones.
        aMap.clear()
        // The inner circle stays at 30 m with a 5 px stroke; only the outer circle c is animated.
        ac = aMap.addCircle(CircleOptions().center(latLng)
                .fillColor(Color.argb(0x64, 0xff, 0xda, 0xb9))
                .radius(30.0).strokeColor(Color.argb(255, 0xff, 0xe4, 0xb9))
                .strokeWidth(5f))
        c = aMap.addCircle(CircleOptions().center(latLng)
                .fillColor(Color.argb(0x46, 0xff, 0xda, 0xb9))
                .radius(30.0).strokeColor(Color.argb(255, 0xff, 0xe4, 0xb9))
                .strokeWidth(0f))
        init_circle = 0
        initCircle(latLng)
        //根据定位的经纬度查询附近车辆
        view.setNearbyQuery(latLng)
        val markerOption = MarkerOptions()
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(BaseApplication.context.resources, R.mipmap.route_staring_point))).title("").anchor(0.5f, 0.5f)
        mMarker = aMap.addMarker(markerOption)
        // Pins the marker to the pixel centre of the map view; if layout has not been measured
        // yet, mMapWidth and mMapHeight are 0 and the pin lands at pixel (0,0).
        mMarker.setPositionByPixels(mMapWidth / 2, mMapHeight / 2)
        center_width = mMapWidth / 2
        center_height = mMapHeight / 2
        mMarker.showInfoWindow()
    }

    fun initCircle(latLng: LatLng) {
        ac.center = latLng
        ac.radius = 30.0
        c.center = latLng
        c.radius = 30.0
        Scalecircle(c)
    }

    private fun Scalecircle(c: Circle) {
        // Cancels the earlier task and timer so only one animation runs; otherwise repeated calls
        // would leave several timers all setting the radius.
        if (mTimerTask != null) {
            mTimerTask!!.cancel()
        }
        mCircleTimer?.cancel()
        start = SystemClock.uptimeMillis()
        mTimerTask = circleTask(c, 1000)
        val mTimer = Timer()// 计时器
        mCircleTimer = mTimer
        // Runs the first tick at once and then one every 30 ms on the Timer's own background
        // thread.
        mTimer.schedule(mTimerTask, 0, 30)
    }

    /**
     * Grows the circle's radius from its starting value to about three times that value over two
     * durations, then snaps it back and repeats.
     */
    inner class circleTask(private val circle: Circle, rate: Long) : TimerTask() {

        private var duration: Long = 1000
        private val r: Double

        init {
            // The base radius is taken once at construction, which is 30 m when started from
            // initCircle.
            this.r = circle.radius
            // A rate of zero or less keeps the 1000 ms default.
            if (rate > 0) {
                this.duration = rate
            }
        }

        override fun run() { // 处在不间断的循环缩放状态
            try {
                init_circle++
                val t = (SystemClock.uptimeMillis() - start).toFloat()
                // LinearInterpolator returns its input unchanged, so dr = r * (1 + t / duration);
                // with r = 30 and duration = 1000, t = 500 gives 45 and t = 2000 gives 90.
                val input = t / duration
                val dr = r * (1 + interpolator1
                        .getInterpolation(input))

                circle.radius = dr

                // Once more than two durations have passed (radius just over 90 in the example),
                // the base time is reset, so the next tick starts again near 30.
                if (input > 2) {
                    start = SystemClock.uptimeMillis()
                }

            } catch (e: Throwable) {
                e.printStackTrace()
            }


        }

    }


    /**
     * 查询定位位置
     */
    inner class GlobalLocationListener : AMapLocationListener {
        override fun onLocationChanged(amapLocation: AMapLocation?) {
            view.getUserLocation(amapLocation)
        }
    }

    /**
     * 逆地址编码回调监听
     */
    private val listener = object : GeocodeSearch.OnGeocodeSearchListener {
        // Forward geocoding results are ignored; only reverse lookups are used.
        override fun onGeocodeSearched(geocodeResult: GeocodeResult, i: Int) {

        }

        override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
            // Passes on the raw result and code; the view handles a null result or error codes.
            view.onRegeocodeSearched(regeocodeResult, rCode)
        }
    }


    /**
     * 异步逆地址编码
     */
    fun asynLocation(latLng: LatLng) {
        val latLonPoint = LatLonPoint(latLng.latitude, latLng.longitude)
        // Searches within 200 m using the AMap coordinate system.
        val query = RegeocodeQuery(latLonPoint, 200f,
                GeocodeSearch.AMAP)// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        mGeocoderSearch.getFromLocationAsyn(query)
    }

    /**
     * 路线规划查询
     *
     * @param mStartLatLng
     * @param mEndLatLng
     */
    fun searchRouteResult(mStartLatLng: LatLng?, mEndLatLng: LatLng?) {
        // Either point being null throws a NullPointerException before any query is sent.
        val mStartPoint = LatLonPoint(mStartLatLng!!.latitude, mStartLatLng.longitude)//起点
        val mEndPoint = LatLonPoint(mEndLatLng!!.latitude, mEndLatLng.longitude)//终点
        val mFromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        val query = RouteSearch.DriveRouteQuery(mFromAndTo, RouteSearch.DrivingDefault, null,
                null, "")
        mRouteSearch.calculateDriveRouteAsyn(query)// 异步路径规划驾车模式查询
    }


    /**
     * 打车定位参数
     * @param is_appointment 是否预约  1是 0否
     * @param start_time 预约用车时间
     * @param origin_lon 出发点经度
     * @param origin_lat 出发点纬度
     * @param origin_address 出发地地址
     * @param destination_lon 目的地经度
     * @param destination_lat 目的地纬度
     * @param destination_address 目的地地址
     * @param city_code  城市的code
     * @param is_change  本人打车下0，代他人打车下 1
     * @param change_name 他人姓名
     * @param change_mobile 他人电话
     * @param offer_distance 预估距离
     * @param offer_duration 预估时长
     */
    fun callTaxi(is_appointment: Int, start_time: Long, origin_lon: String, origin_lat: String, origin_address: String, destination_lon: String,
                 destination_lat: String, destination_address: String, city_code: String, is_change: Int, change_name: String, change_mobile: String,
                 offer_distance: String, offer_duration: String) {
        val map = HashMap<String, Any>()

        // uid and token are read through SPUtils, defaulting to 0 and "" when not stored.
        map["uid"] = SPUtils.get(context, "uid", 0)
        map["token"] = SPUtils.get(context, "token", "")
        map["is_appointment"] = is_appointment
        map["start_time"] = start_time
        map["origin_lon"] = origin_lon
        map["origin_lat"] = origin_lat
        map["origin_address"] = origin_address
        map["destination_lon"] = destination_lon
        map["destination_lat"] = destination_lat
        map["destination_address"] = destination_address
        map["city_code"] = city_code
        map["is_change"] = is_change
        // The other person's name and phone are sent only when is_change is 1; otherwise those
        // arguments are ignored.
        if (is_change == 1) {
            map["change_name"] = change_name
            map["change_mobile"] = change_mobile
        }
        map["offer_distance"] = offer_distance
        map["offer_duration"] = offer_duration
        map["platform"] = "android"
        // The dialog stays open until onCompleted or onError closes it.
        progressDialogs.showDialog()
        observerListener(TaxiModel.getInstance().carTaxi(map), context, object : Observer<CallTaxiBean> {
            override fun onCompleted() {
                progressDialogs.closeDialog()
            }

            override fun onError(e: Throwable?) {
                // onCompleted is not called after an error, so the dialog is closed here
                progressDialogs.closeDialog()
                ToastSingleUtil.showLong(context, "网络错误")
            }

            override fun onNext(bean: CallTaxiBean?) {
                // Status 200 passes the new order id to the view; any other status shows a toast
                // saying an unfinished order exists.
                if (bean!!.status == 200) {
                    view.callTaxiSuccess(bean.data.order_id)
                } else {
                    ToastSingleUtil.showLong(context, "当前有未完成的订单")
                }
            }
        })
    }

}
