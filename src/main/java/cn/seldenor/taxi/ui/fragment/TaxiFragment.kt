/*
 * Runs the map home screen for hailing a taxi: it locates the user, turns the map centre into a
 * start address, shows nearby taxis that refresh on a timer, and places an order. A location fix
 * arrives in getUserLocation, which puts the presenter's centre marker on the map and starts a POI
 * search; onPoiSearched then fills the start fields. Dragging the map ends in
 * startJumpAnimationAndAsynLocation, which re-runs the circle, the nearby query and the POI search
 * for the new centre. Choosing an end through StartSelectInterface comes back in getResultData and
 * starts a route search. onDriveRouteSearched draws the route and swaps the address card for the
 * call-car panel. From there the confirmation window calls the presenter, and callTaxiSuccess
 * opens the waiting screen. Taxi markers are kept in nearByMarker and matched by user id on every
 * search result.
 */
package cn.seldenor.taxi.ui.fragment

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
import android.view.animation.Interpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.taxi.R
import cn.seldenor.taxi.model.bean.nearinfo
import cn.seldenor.taxi.presenter.TaxiHomePrensenter
import cn.seldenor.taxi.presenter.view.TaxiView
import cn.seldenor.taxi.ui.activity.CallForOtherPersonActivity
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity
import cn.seldenor.taxi.weight.CallTaxiWindow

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
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.nearby.NearbyInfo
import com.amap.api.services.nearby.NearbySearch
import com.amap.api.services.nearby.NearbySearchFunctionType
import com.amap.api.services.nearby.NearbySearchResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.ArrayList

import vellanix.ezcx.net.apublic.common.constant.Constant
import vellanix.ezcx.net.apublic.utils.AnimationUtil
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.PoiSearchUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.SelectTimeUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay

class TaxiFragment : Fragment(), TaxiView, AMap.InfoWindowAdapter, AMap.OnMapTouchListener, View.OnClickListener, NearbySearch.NearbyListener, PoiSearchUtil.PoiSearchListener {


    /**
     * Set in onCreateView; the map view must get onCreate before its map is read, and the
     * lifecycle methods below forward onPause, onResume and onDestroy to it.
     */
    lateinit var mapview: TextureMapView
    lateinit var aMap: AMap
    lateinit var mPresenter: TaxiHomePrensenter
    /**
     * Must be set through setOnItemSelect before the user taps the start or end field, because
     * actionStartForResult reads it and an unset lateinit property throws on access.
     */
    lateinit var mStartSelectInterface: StartSelectInterface
    /**
     * A new confirmation dialog is built on each showCallTaxiWindow call; callTaxiSuccess
     * dismisses the current one.
     */
    var window: CallTaxiWindow? = null
    /**
     * The start fields are written by getUserLocation, onRegeocodeSearched, onPoiSearched and
     * getResultData. Whichever runs last wins. Coordinates are kept as decimal strings and parsed
     * back with Double.valueOf wherever a LatLng or an intent extra is needed.
     */
    var startCityCode = ""
    var startLat = ""
    var startLon = ""
    var mLocationCity = ""
    var startAddress = ""//起点的详细地址
    /**
     * Read only by startJumpAnimationAndAsynLocation, which does nothing while it equals 1; no
     * code in this class assigns it.
     */
    var step = 0
    var endLat = ""
    var endLon = ""
    var endAddress = ""//终点的详细地址
    /**
     * Taken from the first drive path in onDriveRouteSearched and sent to callTaxi as strings;
     * both stay 0 until a route search succeeds.
     */
    var distance = 0f
    var duration = 0L
    /**
     * Ride-for-someone-else data: getPhoneInfo fills name and phone_number and sets is_change to
     * 1, and showSelectAddressAndHideCallCar resets all three so the next order is for the user
     * again.
     */
    var name=""
    var phone_number=""
    var is_change=0

    /**
     * Created in onCreateView on the main thread, so SyncThread.run, which is posted to it, runs
     * on the main looper rather than on a thread of its own.
     */
    internal var handler: Handler? = null

    //主界面在线用户信息显示
    private var nearByMarker: ArrayList<nearinfo>? = null

    /**
     * Implemented by the host. selectAddress is called with flag 1 and request code 1 for the
     * start or 3 for the end, and the picked address is expected back through getResultData with
     * the same code.
     */
    interface StartSelectInterface {
        fun selectAddress(context: Context, inFlag: Int, city: String, requestCode: Int)
        fun getPassengersInfos(requestCode: Int)
    }

    /**
     * Created only on the first updateMarker_EndPosition call; later calls reuse it and only
     * repeat the route search.
     */
    var mMarker_End: Marker? = null
    /**
     * A non-null mStartLatLng is the sign that a start is known; onSelectStart refuses to open the
     * address picker until it is set.
     */
    var mStartLatLng: LatLng? = null
    var mEndLatLng: LatLng? = null
    //必要参数
    var callTaxiTime: Long = 0//预约时间戳
    /**
     * callTaxiTime 0 means "now". showCallTaxiWindow sends the current time in seconds for an
     * immediate order, or when no time was picked.
     */
    var is_appointment: Int = 0 //0立即叫车   1预约叫车

    private var mRouteSearch: RouteSearch? = null

    /**
     * Sets up in a fixed order: the presenter first, then the map view's onCreate before
     * mapview.map is read, then the map listeners, and finally the geocoder before the first
     * location request.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_taxi, container, false)
        mPresenter = TaxiHomePrensenter(this, activity!!)
        mapview = view.findViewById<TextureMapView>(R.id.mapview)
        mapview.onCreate(savedInstanceState)
        aMap = mapview.map
        //周边搜索
        nearByMarker = ArrayList()
        handler = Handler()

        // Uses the application context for the NearbySearch singleton, since that context outlives
        // the hosting activity.
        NearbySearch.getInstance(activity!!.applicationContext)
        NearbySearch.getInstance(activity!!.applicationContext).addNearbyListener(this)


        // Turns off the zoom buttons and rotation gestures; the map can still be dragged, and a
        // drag is what moves the start point.
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isRotateGesturesEnabled = false
        aMap.isMyLocationEnabled = false

        mPresenter.setOnGlobalLayoutListener(mapview)
        aMap?.setInfoWindowAdapter(this)
        aMap?.setOnMapTouchListener(this)

        mPresenter.initGeocoderSearch()
        mPresenter.startLocation()

        return view
    }

    //获取定位位置回调
    override fun getUserLocation(aMapLocation: AMapLocation?) {
        // The location callback can arrive after the fragment's view is gone, and everything after
        // this point touches the view or the map.
        if (aMapLocation == null || view == null) {
            return
        }
        // An errorCode of 0 is the AMap location SDK's success code; on any other code the error
        // is only logged and the start fields keep their values.
        if (aMapLocation.errorCode == 0) {

            startCityCode = aMapLocation.cityCode
            startLat = aMapLocation.latitude.toString() + ""
            startLon = aMapLocation.longitude.toString() + ""
            // city and poiName are passed along but not used; the start address shown comes from
            // the POI search callback, onPoiSearched.
            onLocationChangedSuccess(LatLng(aMapLocation.latitude, aMapLocation.longitude), aMapLocation.city, aMapLocation.poiName)
        } else {
            Log.e("AmapError", "location Error, ErrCode:"
                    + aMapLocation.errorCode + ", errInfo:"
                    + aMapLocation.errorInfo)
        }
    }

    private fun onLocationChangedSuccess(latLng: LatLng, city: String, poiName: String) {
        updateMarkerPosition(latLng)
        // Searches POIs around the fix; the result comes back in onPoiSearched, which overwrites
        // the start text and coordinates.
        PoiSearchUtil.search("", latLng, this)


    }

    private fun updateMarkerPosition(latLng: LatLng) {
        mPresenter.addMarkerInScreenCenter(latLng, aMap)
    }

    /**
     * AMap only asks for getInfoContents when getInfoWindow returns null, which it never does
     * here, so this same layout always replaces the whole info window.
     */
    override fun getInfoContents(marker: Marker?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_info_window_publish_sfc, null)
        return view
    }

    override fun getInfoWindow(marker: Marker?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_info_window_publish_sfc, null)
        return view
    }

    /**
     * Each touch replaces the camera listener with one that holds that touch event. When the
     * camera stops moving after the finger lifts, the centre is re-resolved, but only while the
     * address card (cardview1) is showing, so a drawn route is not overwritten.
     */
    override fun onTouch(motionEvent: MotionEvent?) {
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {}
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {

                if (motionEvent?.action==MotionEvent.ACTION_UP && requireView().findViewById<CardView>(R.id.cardview1).visibility == View.VISIBLE) {
                    startJumpAnimationAndAsynLocation()
                }
            }
        })
    }

    /**
     * Click listeners are bound here because the view exists by onStart. The nearby listener is
     * registered again because stopSearch destroys the NearbySearch instance when an order is
     * placed or the fragment is destroyed.
     */
    override fun onStart() {
        super.onStart()
        addLisener()
        NearbySearch.getInstance(activity!!.applicationContext)
        NearbySearch.getInstance(activity!!.applicationContext).addNearbyListener(this)
        Log.e("NearbySearch", "start")
    }


    override fun onPause() {
        super.onPause()
        mapview.onPause()
        threadSymbol = 2

    }

    override fun onResume() {
        super.onResume()
        mapview!!.onResume()

    }

    /**
     * Stops the presenter's circle timer and the nearby polling as well as the map view, so no
     * timer callback reaches a destroyed map.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mapview != null)
            mapview.onDestroy()
        mPresenter.mCircleTimer?.cancel()
        stopSearch()
    }

    /**
     * Every tappable control goes to onClick, which dispatches on the view id.
     */
    private fun addLisener() {
        requireView().findViewById<TextView>(R.id.taxitv_end).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.taxitv_start).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.call_other).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.callcar).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_location).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tx_now).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tx_before).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_time_2).setOnClickListener(this)
    }

    /**
     * Gives the centre marker a short hop and refreshes everything that depends on the start
     * point. Nothing happens until the presenter has placed its marker.
     */
    private fun startJumpAnimationAndAsynLocation() {
        if (step == 1) return
        if (mPresenter.hasMarker) {
            val latLng = mPresenter.mMarker.position
            val point = aMap.projection.toScreenLocation(latLng)
            // Lifts the target 30 dp above the marker on screen. For example, at density 3 that is
            // 90 px, so a marker drawn at y = 800 gets a target at y = 710.
            point.y -= DensityUtils.dpTopx(activity as Context, 30f)
            val target = aMap.projection.fromScreenLocation(point)

            val animation = TranslateAnimation(target)
            animation.setInterpolator(object : Interpolator {
                // The curve rises from 0 to 0.5 and back to 0, so the marker travels half of the
                // 30 dp and returns. For example, input 0.25 gives 0.375, input 0.5 gives 0.5,
                // input 0.75 gives 0.5 − √0.1875 ≈ 0.067 and input 1 gives 0.
                override fun getInterpolation(input: Float): Float {
                    if (input <= 0.5) {
                        return (0.5f - 2 * (0.5 - input) * (0.5 - input)).toFloat()
                    } else {
                        return (0.5f - Math.sqrt(((input - 0.5f) * (1.5f - input)).toDouble())).toFloat()
                    }
                }
            })
            animation.setDuration(500)
            mPresenter.mMarker.setAnimation(animation)
            mPresenter.mMarker.startAnimation()

            val latitude = mPresenter.mMarker.position.latitude
            val longitude = mPresenter.mMarker.position.longitude

            mStartLatLng = LatLng(latitude, longitude)

            // init_circle is reset before initCircle is called on the new start point.
            mPresenter.init_circle = 0
            mPresenter.initCircle(mStartLatLng!!)

            //调用初始化附近车搜索方法
            initNearbyQuery(latLng)
            // Moves the centre of the polling loop as well. thread is null until setNearbyQuery
            // has run, and the safe call then skips it.
            thread?.setLatLngData(latLng)

            //点坐标转化地址汉字
            PoiSearchUtil.search("", latLng, this)
        }
    }


    //获取路线回调   绘制路线
    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int, mMarker: Marker) {
        // Clears every overlay, including the taxi markers and the centre marker. nearByMarker is
        // emptied to match, so the next nearby result treats every taxi as new.
        aMap.clear()
        nearByMarker?.clear()
        mMarker.remove()
        // Zooms all the way out first; on success, zoomToSpan then fits the camera to the drawn
        // route.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(1f))
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {

            if (driveRouteResult != null && driveRouteResult.paths != null) {
                // Only the first path is used, and its distance and duration are what callTaxi
                // later sends.
                if (driveRouteResult.paths.size > 0) {
                    val drivePath = driveRouteResult.paths[0]
                    distance = drivePath.distance
                    Log.e("distance", distance.toString() + "")
                    duration = drivePath.duration
                    val drivingRouteOverlay = DrivingRouteOverlay(
                            activity as Context, aMap, drivePath,
                            driveRouteResult.startPos,
                            driveRouteResult.targetPos, null)
                    drivingRouteOverlay.setNodeIconVisibility(false)//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false)//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr)

                    // Removes before adding, so a repeated call on an overlay never leaves a copy
                    // of the route behind.
                    drivingRouteOverlay.removeFromMap()
                    drivingRouteOverlay.addToMap()
                    drivingRouteOverlay.zoomToSpan()

                    // The panels swap only after a route is drawn, so the call-car panel always
                    // shows with a distance and duration from this search. On an error, a toast
                    // shows the code and the address card stays.
                    showCallCarAndHideSelectAddress()
                }
            }
        } else {
            ToastSingleUtil.showShort(activity as Context, errorCode.toString())
        }
    }

    /**
     * Hides the address card, shows the call-car panel (taxi_info) and hides the relocate button.
     */
    private fun showCallCarAndHideSelectAddress() {
            requireView().findViewById<CardView>(R.id.cardview1).setAnimation(AnimationUtil.moveToViewBottom())
            requireView().findViewById<CardView>(R.id.cardview1).visibility = View.GONE

            requireView().findViewById<View>(R.id.taxi_info).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.taxi_info).setAnimation(AnimationUtil.moveToViewLocation())
            requireView().findViewById<ImageView>(R.id.iv_location).visibility = View.GONE
        }


    /**
     * Goes back to address selection. It restores the default end and helper texts, clears the
     * ride-for-someone-else data and resets the time labels. endLat, endLon, endAddress,
     * is_appointment and callTaxiTime keep their values. It then asks for a new location, which
     * puts the centre marker back after aMap.clear.
     */
    private fun showSelectAddressAndHideCallCar() {
        requireView().findViewById<TextView>(R.id.taxitv_end).text = "到哪里去"
        requireView().findViewById<TextView>(R.id.call_other).text = "帮人叫车"

        name=""
        phone_number=""
        is_change=0

        requireView().findViewById<TextView>(R.id.tv_time).text = "出发时间"
        requireView().findViewById<TextView>(R.id.tv_time_2).text = "出发时间"
        requireView().findViewById<CardView>(R.id.cardview1).setAnimation(AnimationUtil.moveToViewLocation())
        requireView().findViewById<CardView>(R.id.cardview1).visibility = View.VISIBLE

            requireView().findViewById<View>(R.id.taxi_info).visibility = View.GONE
            requireView().findViewById<View>(R.id.taxi_info).setAnimation(AnimationUtil.moveToViewBottom())
            requireView().findViewById<ImageView>(R.id.iv_location).visibility = View.VISIBLE
            mPresenter.startLocation()
    }


    /**
     * Applies the reverse-geocode result only while the end field still shows its default text,
     * which means no end has been chosen yet. It uses the first POI of the result.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, resultCode: Int) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (requireView().findViewById<TextView>(R.id.taxitv_end).text.toString() == "到哪里去") {

                if (result != null && result.regeocodeAddress != null && result.regeocodeAddress.pois != null && result.regeocodeAddress.pois.size > 0 && view != null) {

                    changeStart(result.regeocodeAddress.pois[0].title)
                    startCityCode = result.regeocodeAddress.cityCode
                    val latLonPoint = result.regeocodeAddress.pois[0].latLonPoint
                    mLocationCity = result.regeocodeAddress.city
                    startLat = latLonPoint.latitude.toString() + ""
                    startLon = latLonPoint.longitude.toString() + ""
                    // Rebuilds the LatLng from the strings just written, so the LatLng and the
                    // strings always hold the same value.
                    mStartLatLng = LatLng(java.lang.Double.valueOf(startLat).toDouble(),
                            java.lang.Double.valueOf(startLon).toDouble())
                } else {
                    ToastSingleUtil.showShort(context, "未搜索到结果")
                }
            }
        }
    }

    private fun changeStart(start: String) {
        requireView().findViewById<TextView>(R.id.taxitv_start).text = start
        startAddress = start
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The end field sends request code 3 and the start field sends 1; getResultData acts
            // on these same two codes.
            R.id.taxitv_end//获取终点
            -> onSelectStart(3)
            R.id.taxitv_start//获取起点
            -> onSelectStart(1)
            R.id.call_other//帮人叫车
            -> chooseOhterPerson()
            R.id.callcar//叫车
            -> call()
            R.id.iv_location//重新定位(小图标)
            -> mPresenter.startLocation()
            // Switches to an immediate order. callTaxiTime goes back to 0 and the time labels are
            // hidden and reset, so showCallTaxiWindow will stamp the order with the current time.
            R.id.tx_now -> {
                requireView().findViewById<TextView>(R.id.tx_before).setTextColor(-0x454340)
                requireView().findViewById<TextView>(R.id.tx_now).setTextColor(-0xcececf)
                is_appointment = 0
                callTaxiTime = 0
                requireView().findViewById<TextView>(R.id.tv_time).setAnimation(AnimationUtil.moveToViewBottom())
                requireView().findViewById<TextView>(R.id.tv_time).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.tv_time_2).setAnimation(AnimationUtil.moveToViewBottom())
                requireView().findViewById<TextView>(R.id.tv_time_2).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.tv_time).text = "出发时间"
                requireView().findViewById<TextView>(R.id.tv_time_2).text = "出发时间"

            }
            // Switches to a booked order but does not open the picker. A time is chosen when
            // tv_time is tapped or right after an end is picked in getResultData.
            R.id.tx_before -> {


                requireView().findViewById<TextView>(R.id.tx_before).setTextColor(-0xcececf)
                requireView().findViewById<TextView>(R.id.tx_now).setTextColor(-0x454340)
                is_appointment = 1
                requireView().findViewById<TextView>(R.id.tv_time).setAnimation(AnimationUtil.moveToViewLocation())
                requireView().findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_time_2).setAnimation(AnimationUtil.moveToViewLocation())
                requireView().findViewById<TextView>(R.id.tv_time_2).visibility = View.VISIBLE
            }
            // selectTime(1) starts a route search once a time is picked, so tv_time needs an end
            // first. tv_time_2 passes 2, which only sets the time.
            R.id.tv_time -> if (requireView().findViewById<TextView>(R.id.taxitv_end).text!!.toString() == "到哪里去") {
                ToastSingleUtil.showShort(context, "请先选择终点位置")
            } else {
                selectTime(1)
            }
            R.id.tv_time_2 -> selectTime(2)
        }
    }

    /**
     * The picker reports milliseconds and the order needs seconds. Integer division drops the
     * rest: for example, 90,500 ms becomes 90.
     */
    private fun selectTime(type: Int) {
        val selectTimeUtils = SelectTimeUtils()
        selectTimeUtils.showChooseTimeDialog2(context)
        selectTimeUtils.setOnTimeSelectedListener(object : SelectTimeUtils.OnTimeSelectedListener {
            override fun onTimeSelected(time: Long, timePicked: String?) {
                requireView().findViewById<TextView>(R.id.tv_time).text = timePicked
                requireView().findViewById<TextView>(R.id.tv_time_2).text = timePicked
                callTaxiTime = time / 1000
                if (type == 1)
                    updateMarker_EndPosition()
            }
        })
    }


    /**
     * 选择起点或终点地址

     * @param requestCode 起点或终点  1或3
     */
    private fun onSelectStart(requestCode: Int) {
        //是否有起点
        if (mStartLatLng != null) {
            // Always passes flag 1 and the city from the last geocode or POI result; mode is not
            // forwarded to the interface.
            actionStartForResult(activity!!, requestCode, mLocationCity, 1, 0)
        } else {
            ToastSingleUtil.showShort(context, "定位中，请稍后")
        }
    }

    fun setOnItemSelect(mStartSelectInterface: StartSelectInterface) {
        this.mStartSelectInterface = mStartSelectInterface
    }

    private fun actionStartForResult(context: Context, requestCode: Int, mLocationCity: String, flag: Int, mode: Int) {
        if (mStartSelectInterface != null) {
            mStartSelectInterface.selectAddress(context, flag, mLocationCity, requestCode)
        }

    }

    /**
     * 接收选择的起点或终点地址
     */
    fun getResultData(city: String, cityCode: String, address: String, lat: String, lon: String, requestCode: Int) {

        // Only request codes 1 and 3 are handled; any other code is ignored.
        if (requestCode == 1) {
            requireView().findViewById<TextView>(R.id.taxitv_start).text = address
            startCityCode = cityCode
            startLat = lat
            startLon = lon
            startAddress = address
            mStartLatLng = LatLng(java.lang.Double.valueOf(startLat).toDouble(),
                    java.lang.Double.valueOf(startLon).toDouble())
            // Moves the centre marker to the chosen start. This goes through the presenter, not
            // through the drag flow.
            updateMarkerPosition(mStartLatLng!!)
        }

        if (requestCode == 3) {
            requireView().findViewById<TextView>(R.id.taxitv_end).text = address
            endLat = lat
            endLon = lon
            endAddress = address
            mEndLatLng = LatLng(java.lang.Double.valueOf(endLat).toDouble(),
                    java.lang.Double.valueOf(endLon).toDouble())
            // An immediate order searches the route at once. A booked order opens the time picker
            // first, and its selectTime(1) callback starts the route search after a time is
            // picked.
            if (is_appointment == 0)
                updateMarker_EndPosition()
            else
                selectTime(1)
        }
    }

    //获取指定人信息
    fun getPhoneInfo(name: String, phone_number: String,is_inform:Int) {
        // is_inform is only logged. Setting is_change to 1 makes callTaxi send this name and phone
        // number.
        Log.e("name",name+"-"+phone_number+"-"+is_inform+"")
        is_change=1
        requireView().findViewById<TextView>(R.id.call_other).text = name
        this.name=name
        this.phone_number=phone_number
    }

    private fun updateMarker_EndPosition() {
        // Creates the end marker once, using the end icon from resources. Both branches then ask
        // the presenter for a route from mStartLatLng to mEndLatLng, and the result comes back in
        // onDriveRouteSearched.
        if (null == mMarker_End) {
            val markerOptions = MarkerOptions()
            markerOptions.title("在这里下车")
            markerOptions.visible(true)
            val bitmapDescriptor = BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.end_address))
            markerOptions.icon(bitmapDescriptor)
            mMarker_End = aMap.addMarker(markerOptions)
            mPresenter.searchRouteResult(mStartLatLng, mEndLatLng)
        } else {
            mPresenter.searchRouteResult(mStartLatLng, mEndLatLng)
        }
    }


    fun onKeyDown(): Boolean {
        /**
         * 选择地址卡片隐藏时，恢复选择地址界面并消费返回键
         */

        var a = false
        // Returns true, so the host treats the back key as handled, only when the call-car panel
        // is up; in that case it switches back to the address card. Otherwise it returns false and
        // the host handles back itself.
        if (requireView().findViewById<CardView>(R.id.cardview1).visibility != View.VISIBLE) {
            showSelectAddressAndHideCallCar()
            return true
        }

        return a
    }


    private fun chooseOhterPerson() {
        val intent = Intent(activity, CallForOtherPersonActivity::class.java)
        // Started from the activity with request code 10, so the result goes to the host
        // activity's onActivityResult and not to this fragment.
        activity!!.startActivityForResult(intent, 10)
    }

    //发起订单

    fun call() {
        showCallTaxiWindow()
    }


    /**
     * 显示叫车页面确认弹框
     */
    private fun showCallTaxiWindow() {
        // Builds a fresh dialog for every order attempt, showing the current start and end
        // addresses.
        window = CallTaxiWindow(activity!!)
        if (window != null) {
            window!!.setAddress(startAddress, endAddress)
        }
        if (window != null) {
            window!!.show()
        }
        if (window != null) {
            window!!.setCallTaxiListener {
                if (callTaxiTime == 0L || is_appointment == 0) {
                    callTaxiTime = System.currentTimeMillis() / 1000
                }
                android.util.Log.e("--3", callTaxiTime.toString() + "")
                // When the user is not logged in, isLogin opens the login screen and no order is
                // sent; the user has to press confirm again after logging in.
                if (isLogin()) {
                    // Sends distance and duration as decimal strings; they are still 0 if no route
                    // search has succeeded.
                    mPresenter.callTaxi(is_appointment, callTaxiTime,startLon, startLat, startAddress, endLon, endLat, endAddress, startCityCode, is_change, name, phone_number, distance.toString() + "", duration.toString() + "")
                }
            }
        }

    }

    //callTaxi成功
    override fun callTaxiSuccess(order_id: Int) {
        if (window != null) {
            window!!.dismiss()
        }
        // Stops taxi polling before leaving, because this screen is replaced by the waiting
        // screen.
        stopSearch()

        val intent = Intent(context, WaitTaxiActivity::class.java)
        // The string coordinates are parsed back to doubles for the waiting screen. State 0 and
        // request code 11 go with the order id.
        intent.putExtra("startLat", java.lang.Double.valueOf(startLat).toDouble())
        intent.putExtra("startLon", java.lang.Double.valueOf(startLon).toDouble())
        intent.putExtra("endLat", java.lang.Double.valueOf(endLat).toDouble())
        intent.putExtra("endLon", java.lang.Double.valueOf(endLon).toDouble())
        intent.putExtra("order_id", order_id)
        intent.putExtra("state", 0)
        activity?.startActivityForResult(intent, 11)
        // Resets this screen so that when the user comes back from the waiting screen the address
        // card is showing.
        showSelectAddressAndHideCallCar()


    }

    fun startLocation() {
        if (mPresenter != null) {
            mPresenter.startLocation()
        }
    }

    /**
     * Reads the stored isLogin flag. If it is false, it routes to the login activity with
     * logintype 1 and Constant.TOLOGIN and returns false; otherwise it returns true.
     */
    protected fun isLogin(): Boolean {
        var a = false
        val isLogin = SPUtils.get(activity as Context, "isLogin", false) as Boolean
        if (!isLogin) {
            val intent = Router.invoke(activity as Context, "activity://app.LoginActivity") as Intent
            intent.putExtra("logintype", 1)
            activity!!.startActivityForResult(intent, Constant.TOLOGIN)
        } else {
            a = true
        }
        return a
    }

    /**
     * step2:设置查询参数
     * @param target 查询中心点
     */
    fun initNearbyQuery(target: LatLng) {
        //step:2.1设置查询条件
        val nearbyQuery = NearbySearch.NearbyQuery()
        //以高德经纬度为例
        val center = LatLonPoint(target.latitude, target.longitude)
        nearbyQuery.centerPoint = center
        //坐标类型：高德坐标
        nearbyQuery.coordType = 1
        //设置查询半径,单位:米
        nearbyQuery.radius = 3000
        //设置查询的时间,单位:秒
        nearbyQuery.timeRange = 2000
        //设置查询方式为驾车模式
        nearbyQuery.type = NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH
        //step:2.2调用异步查询接口
        NearbySearch.getInstance(activity!!.applicationContext).searchNearbyInfoAsyn(nearbyQuery)
    }

    /**
     * Required by NearbyListener; clearing user info needs no handling here.
     */
    override fun onUserInfoCleared(i: Int) {

    }

    /**
     * Required by NearbyListener; uploading nearby info needs no handling here.
     */
    override fun onNearbyInfoUploaded(i: Int) {

    }

    //保存所有司机的数组
    internal var temp1: MutableList<NearbyInfo>? = null

    /**
     * step3：监听查询状态，返回查询结果
     */
    override fun onNearbyInfoSearched(nearbySearchResult: NearbySearchResult?, resultCode: Int) {
        // Compares the drivers just found with the drawn markers. Drivers already shown slide to
        // their new positions, markers with no match fade out, and new drivers get new markers. An
        // empty result fades out every marker, and an error code leaves the markers as they are.
        synchronized(TaxiFragment::class.java) {
            if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
                if (nearbySearchResult != null && nearbySearchResult.nearbyInfoList != null && nearbySearchResult.nearbyInfoList.size > 0) {
                    //遍历所有Poi，获得所有司机用户
                    var temp = nearbySearchResult.nearbyInfoList
                    if (temp1 == null) {
                        temp1 = ArrayList()
                    } else {
                        temp1!!.clear()
                    }
                    //筛选要的出租车司机
                    temp.forEach {
                        // Keeps only ids that split into exactly two parts whose second part is
                        // "12". Trailing empty parts are dropped first. For example, "a-12" and
                        // "a-12-" are kept, while "a-3" and "a-b-12" are dropped.
                        var split = it.userID.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (split.size == 2) {
                            var carid = split[1]
                            if (!TextUtils.isEmpty(carid) && carid == "12")
                                temp1?.add(it)
                        }

                    }
                    temp?.clear()
                    // temp is the result's own list. It is refilled with only the kept drivers, so
                    // all later steps see the filtered set.
                    temp?.addAll(temp1!!)

                    Log.e("车辆个数", temp?.size.toString() + "")
                    temp?.forEach {
                        Log.e("车辆id", it.userID)
                    }
                    var exist: ArrayList<nearinfo> = ArrayList()
                    //遍历时会从temp中删除元素，所以按快照遍历
                    val searched = ArrayList(temp)


                    // With an empty list, 0..size − 1 is an empty range and the loop body does not
                    // run. A match moves the marker, marks it as kept and removes the driver from
                    // temp, so temp ends up holding only new drivers.
                    for (i in 0..searched.size - 1)
                        for (j in 0..nearByMarker!!.size - 1) {
                            if (nearbySearchResult.nearbyInfoList.size > 0)
                                if (searched[i].userID == nearByMarker!![j].user_id) {
                                    MovePoint(searched[i].point.longitude, searched[i].point.latitude, nearByMarker!![j].lon, nearByMarker!![j].lat, nearByMarker!![j].marker, j)
                                    exist.add(nearByMarker!![j])
                                    //记录已经改变位置的人员
                                    temp.remove(searched[i])
                                }
                        }
                    // Takes the matched markers out first, so the fade loop below only touches
                    // markers whose driver was not found again; they are added back afterwards.
                    nearByMarker!!.removeAll(exist)

                    //从nearbymarker中移除指定车辆
                    for (i in 0..nearByMarker!!.size - 1) {
                        // A fading marker leaves the map and the list only when its 500 ms fade
                        // ends, so until then it is still counted in nearByMarker.
                        var alphaAnimation = AlphaAnimation(1f, 0f)
                        alphaAnimation.setDuration(500)
                        val info = nearByMarker!![i]
                        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {

                            }

                            override fun onAnimationEnd() {
                                info.marker.marker.remove()
                                nearByMarker!!.remove(info)
                            }

                        })
                        nearByMarker!![i].marker.marker.setAnimation(alphaAnimation)
                        nearByMarker!![i].marker.marker.startAnimation()
                    }

                    // nearByMarker now holds the moved markers plus any faded ones whose animation
                    // has not ended yet.
                    nearByMarker!!.addAll(exist)
                    //在地图上绘制各个正常司机
                    for (i in 0..temp?.size!! - 1) {
                        // 获取各个司机的位置
                        val latLonPoint = temp[i].point
                        // 获取各个司机的经度和纬度
                        val lat = latLonPoint.latitude
                        val lon = latLonPoint.longitude
                        var car_id = temp[i].userID
                        //添加车辆标记
                        addNearCar(lat, lon, car_id)

                    }
                } else {
                    // A successful search with no drivers fades out every marker, using the same
                    // 500 ms removal as above.
                    for (i in 0..nearByMarker!!.size - 1) {
                        var alphaAnimation = AlphaAnimation(1f, 0f)
                        alphaAnimation.setDuration(500)
                        val info = nearByMarker!![i]
                        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {

                            }

                            override fun onAnimationEnd() {
                                info.marker.marker.remove()
                                nearByMarker!!.remove(info)
                            }

                        })
                        nearByMarker!![i].marker.marker.setAnimation(alphaAnimation)
                        nearByMarker!![i].marker.marker.startAnimation()
                    }
                }

            } else {
                // On an error code the result is only logged, and the markers keep their last
                // positions.
                Log.e("周边搜索出现异常", "异常码为：" + resultCode)
            }
        }
    }

    /**
     * 在原有点的位置上更新点位置
     */
    fun MovePoint(new_lon: Double, new_lat: Double, old_lon: Double, old_lat: Double, smoothMarker: SmoothMoveMarker, j: Int) {
        // The array is ordered longitude then latitude and becomes a two-point path [old, new].
        // The start is the path's own first point, so the nearest point is that first one and the
        // sub-list covers the whole path. The marker slides from old to new over 3 seconds.
        val ding = doubleArrayOf(old_lon, old_lat, new_lon, new_lat)
        val latLngList = readLatLngs(ding)
        val start = latLngList[0]
        val pair = SpatialRelationUtil.calShortestDistancePoint(latLngList, start)
        latLngList[pair.first] = start
        val subList = latLngList.subList(pair.first, latLngList.size)
        //设置滑动的图标
        smoothMarker.setPoints(subList)
        smoothMarker.setTotalDuration(3)
        smoothMarker.startSmoothMove()
        // Stores the new coordinates so the next result slides on from here; j must be the
        // marker's index in nearByMarker at the moment of the call.
        nearByMarker!![j].lat = new_lat
        nearByMarker!![j].lon = new_lon
    }


    /**
     * 添加用户在位置上
     */
    fun addNearCar(lat: Double, lon: Double, user_id: String) {
        // A path of a single point, so the smooth move started after the fade-in leaves the car
        // where it is. It only readies the marker for later MovePoint calls.
        val ding = doubleArrayOf(lon, lat)
        val latLngList = readLatLngs(ding)
        val nearmarker = SmoothMoveMarker(aMap)
        nearmarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.express_car))
        val start = latLngList[0]
        val pair = SpatialRelationUtil.calShortestDistancePoint(latLngList, start)
        latLngList[pair.first] = start
        val subList = latLngList.subList(pair.first, latLngList.size)
        //设置滑动的图标
        nearmarker.setPoints(subList)
        nearmarker.setTotalDuration(3)
        initAppear(nearmarker)

        // Records the marker with its id and coordinates, so the next search result can find it by
        // user id.
        val a = nearinfo()
        a.marker = nearmarker
        a.user_id = user_id
        a.lat = lat
        a.lon = lon
        nearByMarker!!.add(a)
    }


    /**
     * Reads the array as longitude/latitude pairs and builds LatLng(latitude, longitude) from
     * each. An array of odd length would index past its end on the last pair.
     */
    private fun readLatLngs(ding: DoubleArray): MutableList<LatLng> {
        val points = ArrayList<LatLng>()
        var i = 0
        while (i < ding.size) {
            points.add(LatLng(ding[i + 1], ding[i]))
            i += 2
        }
        return points
    }


    /**
     * Fades the marker in over 500 ms and starts its smooth move only when the fade ends.
     */
    fun initAppear(nearmarker: SmoothMoveMarker) {
        var alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.setDuration(500)
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart() {

            }

            override fun onAnimationEnd() {
                nearmarker.startSmoothMove()
            }

        })

        nearmarker.marker.setAnimation(alphaAnimation)
        nearmarker.marker.startAnimation()
    }


    /**
     * Empties the marker list without touching the map. It creates the polling runnable once,
     * updates its centre, drops any pending tick and posts it, so the first search runs on the
     * next main-loop turn.
     */
    override fun setNearbyQuery(latLng: LatLng) {
        //暂时只保留一份
        nearByMarker!!.clear()
        if (thread == null) {
            thread = SyncThread()
        }
        thread!!.setLatLngData(latLng)
        handler!!.removeCallbacks(thread)
        handler!!.post(thread)
    }

    /**
     * Used only as a Runnable posted to handler and never started as a thread. Each run queries
     * around latLng and schedules the thread field again in 5000 ms; when latLng is null, pending
     * runs are cancelled instead.
     */
    inner class SyncThread : Thread() {
        var latLng: LatLng? = null
        override fun run() {
            super.run()
            if (latLng != null) {
                initNearbyQuery(latLng!!)
                handler!!.postDelayed(thread, 5000)
            } else {
                handler!!.removeCallbacks(thread)
            }
        }

        fun setLatLngData(la: LatLng) {
            latLng = la
        }
    }

    /**
     * 停止查询周边附近车辆信息。
     */
    private fun stopSearch() {
        // Destroys the NearbySearch singleton and cancels the pending tick. It also drops thread,
        // so the next setNearbyQuery builds a new one.
        NearbySearch.destroy()
        threadSymbol = 2
        if (thread != null) {
            handler!!.removeCallbacks(thread)
            thread = null
        }
    }

    private var thread: SyncThread? = null

    /**
     * 点坐标搜索POI  回调
     */
    override fun onPoiSearched(poiItem: PoiItem) {
        // Writes every start field from the POI. Unlike onRegeocodeSearched it does not check the
        // end field, so it runs whenever a POI search returns.
        mStartLatLng = LatLng(poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude)
        requireView().findViewById<TextView>(R.id.taxitv_start).text = poiItem.title
        startAddress = poiItem.title
        mLocationCity = poiItem.cityName
        startCityCode = poiItem.cityCode
        startLat = poiItem.latLonPoint.latitude.toString() + ""
        startLon = poiItem.latLonPoint.longitude.toString() + ""
    }

    var threadSymbol = 0
}
