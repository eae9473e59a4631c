/*
 * Drives the car-hailing home map: it starts location updates, reverse-geocodes map points, plans
 * driving routes, and asks the backend for a price estimate and to place an order, passing each
 * result to the SpecializeView. initGeocoderSearch must run before asynLocation or
 * searchRouteResult, because both use search objects it creates. setOnGlobalLayoutListener records
 * the map's measured size, which addMarkerInScreenCenter uses to pin the start marker at the map's
 * pixel center. That method also redraws two circles and starts a Timer task that repeatedly grows
 * one circle's radius as a pulse. The route callback reads mMarker, so addMarkerInScreenCenter
 * must have run before any route result arrives.
 */
package vellanix.ezcx.net.specializecar.presenter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator

import cn.seldenor.taxi.listener.DriveRouteSearchListener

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
import vellanix.ezcx.net.apublic.model.entity.CallCarBean
import vellanix.ezcx.net.apublic.utils.GDLocationUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.api.SpecializeModel
import vellanix.ezcx.net.specializecar.bean.GetPriceBean
import vellanix.ezcx.net.specializecar.presenter.view.SpecializeView
import vellanix.ezcx.net.specializecar.ui.fragment.SpecializecarFragment

import rx.Observer

/**
 * Every search, location and network result goes to view; context is used for the progress dialog,
 * toasts and SPUtils reads.
 */
class SpecializeHomePresenter(var view: SpecializeView,var context: Context) : BasePresenter<SpecializecarFragment>() {
    /**
     * Scalecircle replaces both of these on each call and cancels the old ones first.
     */
    var mTimerTask: circleTask? = null
    var mTimer: Timer? = null
    var mStartLatLng: LatLng? = null
    lateinit var mMarker: Marker
    /**
     * mMarker is only assigned in addMarkerInScreenCenter, so callers can check this before
     * reading it.
     */
    val hasMarker get() = this::mMarker.isInitialized
    /**
     * Only reverse-geocode results are forwarded; forward-geocode callbacks are ignored.
     */
    private val listener: GeocodeSearch.OnGeocodeSearchListener = object : GeocodeSearch.OnGeocodeSearchListener {
        override fun onRegeocodeSearched(result: RegeocodeResult?, resultCode: Int) {
            view.onRegeocodeSearched(result, resultCode)
        }
        override fun onGeocodeSearched(geocodeResult: GeocodeResult, i: Int) {}
    }

    private lateinit var mRouteSearch: RouteSearch

    /**
     * 开启定位
     */
    fun startLocation() {
        // Each call builds a new GDLocationUtil on the application context, and every fix it
        // reports goes to view.getUserLocation.
        val mGDLocationUtil = GDLocationUtil(BaseApplication.context)
        mGDLocationUtil.setLocationListener(GlobalLocationListener())
        mGDLocationUtil.setLocationOptions(0, true, false)
        mGDLocationUtil.startLocation()
    }

    /**
     * Inner class so the callback can reach the presenter's view.
     */
    inner class GlobalLocationListener : AMapLocationListener {
        override fun onLocationChanged(mLocation: AMapLocation?) {
            view.getUserLocation(mLocation)
        }
    }

    var progressDialogs: ProgressDialogs = ProgressDialogs(context)

    /**
     * Uses the application context rather than the constructor's context for both search objects.
     */
    fun initGeocoderSearch() {
        initGeocoderSearch(BaseApplication.context)
    }

    /**
     * 初始化地图数据
     *
     * @param context
     */
    private fun initGeocoderSearch(context: Context) {
        // 实例化地理编码类
        mGeocoderSearch = GeocodeSearch(context)
        // 设置搜索回调接口
        mGeocoderSearch.setOnGeocodeSearchListener(listener)
        /**
         * 实例化路线搜索的对象
         */
        mRouteSearch = RouteSearch(context)
        // 设置搜索回调接口
        mRouteSearch.setRouteSearchListener(object : DriveRouteSearchListener() {

            // Reads mMarker, which throws if addMarkerInScreenCenter has not run yet.
            override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
                view.onDriveRouteSearched(driveRouteResult, errorCode, mMarker)
            }

        })
    }

    lateinit var mGeocoderSearch: GeocodeSearch

    var mMapWidth: Int = 0
    var mMapHeight: Int = 0
    /**
     * When true, the layout listener removes itself after its first measurement; when false it
     * stays registered, but the draw flag still stops further updates.
     */
    var hasSelectedEnd = true
    fun setOnGlobalLayoutListener(mapview: TextureMapView) {
        mapview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Sizes are taken only while draw is 0; after the first pass sets it to 1, later
                // layouts do nothing unless draw is set back to 0.
                if (draw == 0) {
                    // 获取地图的宽高
                    mMapWidth = mapview.measuredWidth
                    mMapHeight = mapview.measuredHeight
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
     * c is the faint circle the timer grows; ac stays at a fixed 30 m.
     */
    lateinit var c: Circle  //定义一个图形变量 由于是闭合曲面，所以这个类是Circle
    lateinit var ac: Circle

    /**
     * 在屏幕中心添加一个Marker
     */
    fun addMarkerInScreenCenter(latLng: LatLng, aMap: AMap) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        // Zooms to two levels below the map's maximum, after centering on the point.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2))
        // Removes earlier circles and markers so repeated calls do not stack overlays; the two
        // circles are then redrawn.
        aMap.clear()
        // Fixed inner circle: fill alpha 100 and a 5 px border.
        ac = aMap.addCircle(CircleOptions().center(latLng).fillColor(Color.argb(100, 255, 218, 185))
                .radius(30.0) // 半径，单位：m
                .strokeColor(Color.argb(255, 255, 228, 185)) // 边框颜色
                .strokeWidth(5f))
        // Pulsing circle: fainter fill alpha 70 and no border.
        c = aMap.addCircle(CircleOptions().center(latLng).fillColor(Color.argb(70, 255, 218, 185))
                .radius(30.0) // 半径，单位：m
                .strokeColor(Color.argb(255, 255, 228, 185)) // 边框颜色
                .strokeWidth(0f))
        // Resets the tick counter that circleTask increments.
        init_circle = 0
        // Recenters both circles at 30 m and restarts the pulse timer.
        initCircle(latLng)
        view.setNearbyQuery(latLng)
        val markerOption = MarkerOptions()
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(BaseApplication.context.resources,R.mipmap.route_staring_point)))
        markerOption.title("").anchor(0.5f, 0.5f)
        mMarker = aMap.addMarker(markerOption)
        // Pins the marker to a screen pixel rather than a coordinate, so it stays centered while
        // the map pans; if the map was never measured, both sizes are 0 and it sits at pixel
        // (0,0).
        mMarker.setPositionByPixels(mMapWidth / 2, mMapHeight / 2)
        center_width = mMapWidth / 2
        center_height = mMapHeight / 2
        mMarker.showInfoWindow()
    }

    private var center_width: Int = 0
    private var center_height: Int = 0

    /**
     * Counts timer ticks since the last marker placement.
     */
    var init_circle = 0
    /**
     * Pulse origin in uptime milliseconds, shared by Scalecircle and circleTask.
     */
    var start: Long = 0

    /**
     * Grows the circle linearly: radius = (1 + elapsed/duration) * r. With r = 30 and duration
     * 1000, it is 45 m at 500 ms, 60 m at 1000 ms and about 90 m at 2000 ms. Once elapsed passes
     * two durations, start resets and the next tick begins again near 30 m.
     */
    inner class circleTask
    (private val circle: Circle // 需要缩放的圆
     , rate: Long //时长
    ) : TimerTask() {

        /**缩放周期，ms  */
        private var duration: Long = 1000
        // Captured once at construction; initCircle sets the radius to 30 just before, so r is 30.
        private val r: Double

        init {
            // A non-positive rate keeps the 1000 ms default.
            if (rate > 0) {
                duration = rate
            }
            r = circle.radius
        }

        // Runs on the Timer's own thread every 30 ms, not on the main thread.
        override fun run() {

            // An exception escaping a TimerTask ends the java.util.Timer thread, so catching here
            // keeps later ticks running.
            try {
                init_circle++

                val stop = SystemClock.uptimeMillis() - start

                val input = stop.toFloat() / duration


                val x1 = interpolator1.getInterpolation(input)

                // 计算新的半径
                val newr = (1 + x1) * r
                circle.radius = newr
                // Restarts the cycle after twice the duration, capping growth at just over three
                // times r.
                if (input > 2) {
                    start = SystemClock.uptimeMillis()
                }

            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Returns its input unchanged, which makes the radius growth linear in time.
     */
    var interpolator1 = LinearInterpolator()

    /**
     * 初始化圆的各个参数
     */
    fun initCircle(latLng: LatLng) {
        // Requires ac and c to have been created by addMarkerInScreenCenter.
        ac.center = latLng
        ac.radius = 30.0
        c.center = latLng
        c.radius = 30.0
        Scalecircle(c)
    }

    var draw: Int = 0

    /**
     * 开始圆扩散动画
     *
     * @param c
     */
    private fun Scalecircle(c: Circle) {
        // The old task is cancelled so two tasks never resize the circle at once.
        if (mTimerTask != null) {
            mTimerTask!!.cancel()
        }

        start = SystemClock.uptimeMillis()
        mTimerTask = circleTask(c, 1000)

        // The old Timer is cancelled, ending its thread; a fresh Timer then runs the task with no
        // delay and a 30 ms period.
        mTimer?.cancel()
        mTimer = Timer()
        mTimer!!.schedule(mTimerTask, 0, 30)
    }

    /**
     * 响应逆地理编码
     */
    fun asynLocation(latLng: LatLng) {
        val latLonPoint = LatLonPoint(latLng.latitude, latLng.longitude)
        // Searches within 200 m of the point, given in AMap coordinates; the result arrives
        // through listener.
        val query = RegeocodeQuery(latLonPoint, 200f,
                "autonavi")
        mGeocoderSearch.getFromLocationAsyn(query)
    }

    /**
     * 开始驾车路线搜索
     */
    fun searchRouteResult(mStartLatLng: LatLng?, mEndLatLng: LatLng?) {
        // Both points are asserted non-null, so a null start or end throws before any search.
        val fromAndTo = RouteSearch.FromAndTo(
                LatLonPoint(mStartLatLng!!.latitude,
                        mStartLatLng.longitude), LatLonPoint(mEndLatLng!!.latitude,
                mEndLatLng.longitude))
        // 驾车路径规划查询
        val query = RouteSearch.DriveRouteQuery(
                fromAndTo,RouteSearch.DrivingDefault,  null, null, "")
        mRouteSearch.calculateDriveRouteAsyn(query)// 异步路径规划驾车模式查询
    }

    /**
     * 获得专车预估价格
     */
    fun getSpecialzeCarPrice(startCityCode: String, is_appointment: Int, callCarTime: Long, distance: Float, duration: Long, carType: Int) {
        var map: HashMap<String, Any> = HashMap()
        map.put("origin_citycode", startCityCode)
        map.put("is_appointment", is_appointment)
        // 0 means now, sent as whole seconds (1,700,000,000,123 ms becomes 1,700,000,000); any
        // other value is sent unchanged, so it must already be in seconds.
        if(callCarTime == 0L){
            map.put("start_time", System.currentTimeMillis()/1000)
        }else{
            map.put("start_time", callCarTime)
        }
        map.put("offer_distance", distance)
        map.put("offer_duration", duration)
        map.put("car_type", carType)
        // Hands the request to BasePresenter's observerListener with an observer that passes only
        // status-200 results to the view.
        observerListener(SpecializeModel.getInstance().getSpecialzeCarPrice(map),context,object : Observer<GetPriceBean>{
            override fun onNext(t: GetPriceBean?) {
                // A null response fails this check and shows the price-failure toast.
                if(t?.status == 200){
                    view.getSpecialzeCarPrice(t)
                }else{
                    ToastSingleUtil.showShort(context,"获取价格失败")
                }
            }
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                ToastSingleUtil.showShort(context,"网络错误")
            }

        })
    }

    //叫车
    fun callCar(startLon: String, startLat: String, startAddress: String, endLon: String, endLat: String, endAddress: String,
                startCityCode: String, carType: Int, is_change: Int, name: String, phone_number: String, is_appointment: Int,
                callCarTime: Long, distance: Float, duration: Long, price: String, is_back :Int) {
        var map: HashMap<String, Any> = HashMap()
        // uid and token come from stored preferences, defaulting to 0 and an empty string.
        map.put("uid",SPUtils.get(context,"uid",0))
        map.put("token",SPUtils.get(context,"token",""))
        map.put("is_appointment", is_appointment)
        if(callCarTime == 0L){
            map.put("start_time", System.currentTimeMillis()/1000)
        }else{
            map.put("start_time", callCarTime)
        }
        map.put("origin_lon", startLon)
        map.put("origin_lat", startLat)
        map.put("origin_address", startAddress)
        map.put("destination_lon", endLon)
        map.put("destination_lat", endLat)
        map.put("destination_address", endAddress)
        map.put("city_code", startCityCode)
        map.put("is_change", is_change)
        // Name and phone are sent only for a changed passenger; otherwise they are ignored.
        if(is_change == 1){
            map.put("change_name", name)
            map.put("change_mobile", phone_number)
        }
        map.put("car_type", carType)
        map.put("offer_distance", distance)
        map.put("offer_duration", duration)
        map.put("platform","android")
        map.put("offer_price", price)
        map.put("is_back",is_back)
        // The area code is the stored cityadcode, or empty if none is saved.
        map.put("area_code", SPUtils.get(context,"cityadcode",""))
        observerListener(SpecializeModel.getInstance().callCar(map),context, object : Observer<CallCarBean>{
            override fun onError(e: Throwable?) {
                ToastSingleUtil.showShort(context,"网络错误")
            }
            override fun onCompleted() {
            }
            override fun onNext(t: CallCarBean?) {
                // Any non-200 status shows the same network-error toast as onError; success passes
                // the new order id to the view.
                if(t!!.status == 200){
                    view.callCarSuccess(t!!.data.order_id)
                }else{
                    ToastSingleUtil.showShort(context,"网络错误")
                }
            }
        })
    }
}
