/*
 * Shows a taxi order from waiting for a driver through the trip, payment and rating, on an AMap
 * map. onCreate reads the pickup and destination points, order id and state from the Intent. It
 * then starts the map, a route search, a single-thread loop that polls Redis for the driver's
 * location, and a WebSocket. The state decides which panels show and which requests run. Status
 * pushes arrive as EventBus EventData and move the screen forward through one-shot flags, while
 * the presenter answers through the public callbacks. A main-thread Handler, timeHandler, carries
 * the waiting clock, the 20-second socket query and the voice reminder, and onDestroy takes down
 * handler, socket, Redis and map.
 */
package cn.seldenor.taxi.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import cn.seldenor.taxi.R
import cn.seldenor.taxi.listener.TaxiDriveRouteSearchListener
import cn.seldenor.taxi.model.bean.DetailBean
import cn.seldenor.taxi.model.bean.DriverInfosBean
import cn.seldenor.taxi.model.bean.PayMentBean
import cn.seldenor.taxi.model.bean.UserInfoBean
import cn.seldenor.taxi.model.bean.WaitInfoBean
import cn.seldenor.taxi.presenter.TripDetailPresenter
import cn.seldenor.taxi.weight.TaxiCancelOrderWindow
import cn.seldenor.taxi.weight.TaxiPayWindow
import cn.seldenor.taxi.weight.TaxiStrokeTipWindow

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch
import com.bumptech.glide.Glide
import com.example.xlhratingbar_lib.XLHRatingBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.TIMConversationType

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.ArrayList
import java.util.TreeMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_waittaxi.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.constant.NetConfig
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer
import vellanix.ezcx.net.apublic.model.entity.EventData
import vellanix.ezcx.net.apublic.model.entity.JedisBean
import vellanix.ezcx.net.apublic.model.entity.NetWorkChangeBean
import vellanix.ezcx.net.apublic.model.entity.WxPayResult
import vellanix.ezcx.net.apublic.presenter.PayView
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.AnimationUtil
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.TTSController
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtil
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay

import redis.clients.jedis.Jedis

/**
 * 等待接单
 */
class WaitTaxiActivity : BaseActivity<WaitTaxiActivity,TripDetailPresenter>(), AMap.InfoWindowAdapter, View.OnClickListener, XLHRatingBar.OnRatingChangeListener, TaxiCancelOrderWindow.OnCancelOnclickListener,
        TaxiPayWindow.PayOnclickListener, PayView, WebSocketUtil.ConnectSocketListener {


    /**
     * Supplies the presenter that the base class exposes as mPresenter; the driver info, payment
     * amount, comment, tip, share and cancel requests below all go through it.
     */
    override fun initPresenter(): TripDetailPresenter {
        return TripDetailPresenter()
    }

    /**
     * Layout whose views are reached through the synthetic properties used below, such as mapview,
     * window1 to window3, headview and driverinfo.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_waittaxi
    }

    /**
     * Built lazily in showStrokeTipWindow and set back to null in addThanksSuccess, so the next
     * open builds a fresh window.
     */
    var mStrokeTipWindow: TaxiStrokeTipWindow? = null
    /**
     * time_min and waitTime are the minutes and seconds of the waiting clock; getInfoWindow seeds
     * them from createtime and TimerTask advances them once a second.
     */
    var time_min: Int = 0
    var waitTime: Int = 0
    lateinit var timeHandler: Handler
    lateinit var smoothMarker: SmoothMoveMarker
    lateinit var windowView: View
    /**
     * 0 means the info window view has not been inflated yet; getInfoWindow sets it to 1 so later
     * calls reuse windowView.
     */
    var infowindow: Int = 0
    /**
     * Keeps the "driver accepted" announcement in getDriverInfo to one playback.
     */
    var voice_1: Boolean = false
    /**
     * isToAddress, isToPay, isToUser, isTolocation and isCancelOrder each let one branch of
     * onDataSynEvent or driverToAddress run once, although the same status can arrive many times.
     */
    var isToAddress: Boolean = false
    var isToPay: Boolean = false
    /**
     * Starts true so the order_status 2 branch runs the first time that status is seen, then is
     * cleared.
     */
    var isToUser: Boolean = true
    var isTolocation: Boolean = false
    var isCancelOrder: Boolean = false
    /**
     * Sent with uid inside UserInfoBean in every socket status query.
     */
    var token: String = ""
    /**
     * Starts true and is never changed in this class, so the layout listener in initMap removes
     * itself on the first layout pass.
     */
    var hasSelectedEnd: Boolean = true
    lateinit var mMarker: Marker
    /**
     * searchRouteResult only queries when routeType equals this value, and every caller passes it.
     */
    private val ROUTE_TYPE_DRIVE = 2

    /**
     * Makes getDriverInfo send its request only once.
     */
    var showInfo: Boolean = false
    private lateinit var mRouteSearch: RouteSearch
    /**
     * Route callback. It removes the pickup marker and switches from window1/window2 to window3
     * before it checks the error code, so the switch also happens when the search fails. Only a
     * 1000 result with at least one path is drawn. The first path is drawn between the order's own
     * start and end points, and isSHowDistance is then cleared so driverToAddress does not search
     * again.
     */
    var driveRuteSearchListener: TaxiDriveRouteSearchListener = object : TaxiDriveRouteSearchListener() {
        override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
            // mMarker is set in addMarkerInScreenCenter during onCreate, before any search can be
            // posted, so it is initialized by the time this runs.
            mMarker.remove()
            window1.visibility = View.GONE
            window2.visibility = View.GONE
            window3.visibility = View.VISIBLE
            if (errorCode == 1000) {
                if (driveRouteResult != null && driveRouteResult!!.paths != null) {
                    try {
                        Log.e("onDriveRouteSearched", "解析result获取算路结果---1");
                        if (driveRouteResult!!.paths.size > 0) {
                            Log.e("onDriveRouteSearched", "解析result获取算路结果---2");
                            val drivePath = driveRouteResult.paths[0]
                            // Replaces the service's endpoints with the stored pickup and
                            // destination, so the overlay's end markers sit on the order's own
                            // points.
                            driveRouteResult.setStartPos(LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude))
                            driveRouteResult.setTargetPos(LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude))
                            val drivingRouteOverlay = DrivingRouteOverlay(baseContext, aMap, drivePath, driveRouteResult.startPos, driveRouteResult.targetPos, null)
                            drivingRouteOverlay.setNodeIconVisibility(false) //设置节点marker是否显示
                            drivingRouteOverlay.setIsColorfulline(false) //是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr)
                            drivingRouteOverlay.removeFromMap()
                            drivingRouteOverlay.addToMap()
                            // Moves the camera so the whole drawn route fits on screen.
                            drivingRouteOverlay.zoomToSpan()
                            isSHowDistance = false
                        }
                    } catch (e: Exception) {
                        if (!TextUtils.isEmpty(e.message)) {
                            Log.e("onDriveRouteSearched", e.message)
                        }
                        Log.e("onDriveRouteSearched", "异常----");
                    }

                }
            }
        }
    }
    /**
     * Replaced on each showCancelWIndow call; onDestroy dismisses the latest one if it is still
     * showing.
     */
    var cancelWindow: TaxiCancelOrderWindow? = null
    var payWindow: TaxiPayWindow? = null
    var uid: Int = 0
    lateinit var aMap: AMap
    /**
     * True until the first order_status 1 push; waitDriver only sets the "等待接驾" title and starts
     * the voice timer once this is false.
     */
    var isWaitDriver: Boolean = true
    /**
     * Order creation time in seconds since the epoch; getInfoWindow subtracts it from
     * currentTimeMillis / 1000.
     */
    var createtime: Int = 0
    var driver_mobile: String = ""
    var driver_nickname: String = ""
    var axb_mobile: String = ""
    /**
     * Stays -1 until getDrivingInfo fills it; LocationRedis reads nothing from Redis while it is
     * -1.
     */
    var stroke_id: Int = -1
    var order_id: Int = 0
    /**
     * True until a route has been drawn, which lets driverToAddress request the route at most
     * until then.
     */
    var isSHowDistance: Boolean = true
    /**
     * Comes from the Intent and picks the panels in onCreate. The cancel_order click and the
     * order_status 1 push set it to 1, and then onclickListener opens CancelOrderActivity instead
     * of cancelling directly.
     */
    var state: Int = 0
    /**
     * Both points fall back to 0.0, 0.0 when the Intent lacks the extras.
     */
    lateinit var mStartLatLng: LatLng
    lateinit var mEndLatLng: LatLng
    /**
     * Price minus the discounted price when a coupon applies; for example, price "30" and
     * discount_price "25" give 5.0.
     */
    internal var discount_price: Double = 0.0
    /**
     * Filled from each payment-amount response or the coupon picker, and passed to every pay call.
     */
    var couponsId: Int = 0

    /**
     * onPause sets isonPause and onPauseTime, and onResume uses them to reconnect the socket after
     * a long pause.
     */
    var isonPause: Boolean = false
    var onPauseTime: Long = 0


    /**
     * The order of steps matters here. EventBus registers first so socket pushes are received.
     * mapview.onCreate runs before initMap reads its map. mRouteSearch exists before any branch
     * below searches, and timeHandler exists before the clock is posted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mStartLatLng = LatLng(intent.getDoubleExtra("startLat", 0.0), intent.getDoubleExtra("startLon", 0.0))
        mEndLatLng = LatLng(intent.getDoubleExtra("endLat", 0.0), intent.getDoubleExtra("endLon", 0.0))
        order_id = intent.getIntExtra("order_id", 0)
        state = intent.getIntExtra("state", 0)
        // The casts expect SPUtils to hand back an Int for uid and a String for token.
        uid = SPUtils.get(this, "uid", 0) as Int
        token = SPUtils.get(this, "token", "") as String
        createtime = intent.getIntExtra("createtime", 0)

        mapview.onCreate(savedInstanceState)
        initMap()
        addOnClickListener()
        getHelpPhone()
        mRouteSearch = RouteSearch(this)
        mRouteSearch.setRouteSearchListener(driveRuteSearchListener)
        // Centres the map on the pickup and drops its marker; showing that marker's info window
        // brings up the waiting clock from getInfoWindow.
        addMarkerInScreenCenter(mStartLatLng)
        timeHandler = Handler()
        // A single thread keeps Redis polls one after another, because each LocationRedis run
        // queues itself again.
        locationExecutor = Executors.newSingleThreadExecutor();
        locationExecutor.execute(LocationRedis())
        // Passes this as ConnectSocketListener, so a successful connect reaches connectSuccess,
        // which starts waitDriverTask.
        WebSocketUtil.getInstance().initWebView(webview, this);
        // Created here but first scheduled only by connectSuccess or sendSocketMsg.
        waitDriverTask = WaitDriverTask()
        headview.ivClose.visibility = View.GONE
        // State 0 shows the tip card and starts the clock, and 1 or 2 only load the driver. States
        // 3, 4, 6 and 7 draw the full route under "行程结束". State 4 also opens the rating panel, and
        // 6 or 7 show the paid view with its detail link. Any other value changes nothing.
        when (state) {
            0 -> {
                card_xiaofei.visibility = View.VISIBLE
                timeHandler.postDelayed(TimerTask(), 1000)
            }
            1, 2 -> {
                getDriverInfo();
            }
            3 -> {
                headview.title = "行程结束"
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLatLng, mEndLatLng)
                cancel.visibility = View.GONE
                tx_share.visibility = View.GONE
                getDriverInfo()
            }
            4 -> {
                headview.title = "行程结束"
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLatLng, mEndLatLng);
                // Clearing this stops LocationRedis from queuing itself again after its current
                // run.
                isGetJedisData = false;
                cancel.visibility = View.GONE
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                getpaymentamount(0);
                getDriverInfo()
                comment();
            }
            6, 7 -> {
                headview.ivClose.visibility = View.VISIBLE
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLatLng, mEndLatLng)
                timeHandler.removeCallbacksAndMessages(null)
                headview.title = "行程结束"
                isGetJedisData = false;
                cancel.visibility = View.GONE
                ll_pay.visibility = View.VISIBLE
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                ll_yhq.visibility = View.GONE
                btn_topay.visibility = View.GONE
                lookdetail.visibility = View.VISIBLE
                getpaymentamount(0);
                getDriverInfo()
            }
        }
    }


    /**
     * The number comes back through getHelpPhone(String) and stays empty until then, so
     * tx_help_call shows a toast while it is empty.
     */
    private fun getHelpPhone() {
        mPresenter.getEmergencyCall();
    }

    var helpPhone: String = ""
    fun getHelpPhone(helpPhone: String) {
        this.helpPhone = helpPhone;
    }

    /**
     * lookdetail asks for the comment details that getCommentDetail then shows, and tocomment
     * reopens the rating panel.
     */
    private fun addOnClickListener() {
        cancel.setOnClickListener(this)
        cancel_order.setOnClickListener(this)
        img_call.setOnClickListener(this)
        img_chat.setOnClickListener(this)
        rating.setOnRatingChangeListener(this)
        btn_comment.setOnClickListener(this)
        tx_help.setOnClickListener(this)
        tx_help_call.setOnClickListener(this)
        tx_share.setOnClickListener(this)
        lookdetail.setOnClickListener {
            mPresenter.commentDetails(order_id)
        }

        detailclose.setOnClickListener {
            detail.setAnimation(AnimationUtil.moveToViewBottom())
            detail.setVisibility(View.GONE)
        }
        // Closing the rating panel goes to the payment view with the tocomment button left
        // visible.
        iv_close.setOnClickListener {
            toComment()
        }
        card_xiaofei.setOnClickListener(this)
        tocomment.setOnClickListener {
            comment()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel -> {
                //等待接单
                showCancelWIndow()
            }
            R.id.cancel_order -> {
                //等到司机到达位置
                state = 1
                showCancelWIndow()
            }
            R.id.img_chat -> {
                chatWithDriver()
            }
            R.id.img_call -> {
                if (TextUtils.isEmpty(driver_mobile)) {
                    ToastSingleUtil.showShort(this, "获取司机电话失败")
                } else {
                    callPhone(driver_mobile)
                }
            }
            R.id.btn_comment -> {
                subComment()
            }
            R.id.tx_help -> {
                // The Router lookup returns an Intent for the given path, which is cast and
                // started with type 8.
                var intent = Router.invoke(this, "activity://app.AboutAty") as Intent
                intent.putExtra("type", 8)
                startActivity(intent)
            }
            R.id.tx_help_call ->
                //获取紧急电话
                if (TextUtils.isEmpty(helpPhone)) {
                    ToastSingleUtil.showShort(this, "获取紧急电话失败")
                } else {
                    callPhone(helpPhone)
                }

            R.id.tx_share -> {
                mPresenter.getsharelink(order_id)
            }
            R.id.card_xiaofei -> showStrokeTipWindow()
        }
    }

    //小费
    private fun showStrokeTipWindow() {
        // The window is built once and reused until a successful tip clears it.
        if (mStrokeTipWindow == null) {
            mStrokeTipWindow = TaxiStrokeTipWindow(this@WaitTaxiActivity)
            mStrokeTipWindow?.setOnConfirmListener(object : TaxiStrokeTipWindow.OnConfirmListener {
                override fun onConfirm(tip: String) {
                    addthankfee(tip)
                }
            })
        }
        mStrokeTipWindow?.show()
    }

    private fun addthankfee(tip: String) {
        mPresenter.addThankFee(tip, order_id);
    }

    /**
     * Hides the tip card so no second tip can be added from this screen.
     */
    fun addThanksSuccess() {
        ToastSingleUtil.showShort(this, "添加小费成功")
        card_xiaofei.visibility = View.GONE
        if (mStrokeTipWindow != null) {
            mStrokeTipWindow?.dismiss()
            mStrokeTipWindow = null;
        }
    }

    private fun subComment() {
        // Sends the star count, the title text set by onChange and the typed content.
        mPresenter.subCommit(order_id, rating.countSelected, tx_titles.text.toString(), ed_content.text.toString())
    }

    /**
     * Closes the rating panel and shows the payment view with coupons and pay hidden. It shows
     * lookdetail and hides tocomment; toComment does the opposite, so the rating can be reopened.
     */
    fun subSuccess() {
        comment.setAnimation(AnimationUtil.moveToViewBottom())
        comment.visibility = View.GONE
        ll_pay.visibility = View.VISIBLE
        ll_yhq.visibility = View.GONE
        btn_topay.visibility = View.GONE
        lookdetail.visibility = View.VISIBLE
        tocomment.visibility = View.GONE
        driverinfo.visibility = View.VISIBLE
        driverinfo.setAnimation(AnimationUtil.moveToViewLocation())
    }

    fun toComment() {
        comment.setAnimation(AnimationUtil.moveToViewBottom())
        comment.visibility = View.GONE
        ll_pay.visibility = View.VISIBLE
        ll_yhq.visibility = View.GONE
        btn_topay.visibility = View.GONE
        tocomment.visibility = View.VISIBLE
        lookdetail.visibility = View.GONE
        driverinfo.visibility = View.VISIBLE
        driverinfo.setAnimation(AnimationUtil.moveToViewLocation())
    }

    private fun chatWithDriver() {
        // Opens a C2C chat that uses the driver's phone number as the identity and the real name
        // as nickname.
        if (!TextUtils.isEmpty(driver_mobile) && !TextUtils.isEmpty(driver_mobile)) {
            val intent = Router.invoke(this, "activity://app.ChatActivity") as Intent
            intent.putExtra("identify", driver_mobile)
            intent.putExtra("nickName", driver_nickname)
            intent.putExtra("type", TIMConversationType.C2C)
            startActivity(intent)
        } else {
            ToastSingleUtil.showShort(this, "获取司机信息失败")
        }
    }

    /**
     * 取消订单
     */
    private fun showCancelWIndow() {
        // A new window is built on each call; its confirm button reaches onclickListener.
        cancelWindow = TaxiCancelOrderWindow(this);
        cancelWindow?.show();
        cancelWindow?.setOnCancelOnclickListener(this);
    }

    //初始化高德地图
    private fun initMap() {
        // The smooth marker starts with a 3-second duration; movePoint sets 5 before each
        // animation.
        aMap = mapview.map
        smoothMarker = SmoothMoveMarker(aMap)
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.express_car))
        smoothMarker.setTotalDuration(3)
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.isRotateGesturesEnabled = false
        // A negative margin pushes the map logo below the visible bottom edge.
        aMap.uiSettings.logoBottomMargin = -50
        mapview.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (hasSelectedEnd) {
                            mapview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                }
        )
        // With this adapter, markers' info windows come from getInfoWindow, including the pickup
        // clock.
        aMap.setInfoWindowAdapter(this)

    }


    /**
     * Holds the last driver point of the previous poll; LocationRedis compares the newest point
     * against it to decide whether the car moved.
     */
    private var latLng: LatLng? = null

    //将地图中心移动到屏幕中心地址
    private fun addMarkerInScreenCenter(latLng: LatLng) {
        // Centres on the given point and zooms to two levels below the maximum.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.maxZoomLevel - 2))
        // Clears everything on the map before adding the pickup marker.
        aMap.clear()
        val markerOption = MarkerOptions()
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.route_staring_point)))
                .title("")
                .anchor(0.5f, 0.5f)
        mMarker = aMap.addMarker(markerOption)
        mMarker.position = mStartLatLng
        // Showing the info window calls getInfoWindow, which builds the clock view.
        mMarker.showInfoWindow()
    }

    override fun getInfoContents(marker: Marker?): View {
        return layoutInflater.inflate(R.layout.layout_taxi_window, null)
    }

    /**
     * The first call inflates the view and derives the elapsed wait from createtime. For example,
     * 125 seconds elapsed gives time_min 2 and waitTime 5, shown as "02:05". Later calls return
     * the same view, so TimerTask's updates to the clock appear in it.
     */
    override fun getInfoWindow(marker: Marker?): View {

        if (infowindow == 0) {
            infowindow = 1;
            windowView = layoutInflater.inflate(R.layout.layout_taxi_window, null)
            if (createtime > 0) {
                var nowTime = (System.currentTimeMillis() / 1000 - createtime).toInt()
                time_min = nowTime / 60
                waitTime = (nowTime - time_min * 60)
            }
            tv_location_title.text = "0" + time_min + ":" + "0" + waitTime
        }
        return windowView
    }


    /**
     * Runs on the main thread for each pushed status. The checks are independent, so one message
     * can fire several branches. The flags keep each branch to one run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataSynEvent(event: EventData) {

        Log.e("onDataSynEvent", "执行了");
        // A status field of "16" sends the FORCE_OFFLINE broadcast before the order fields are
        // read.
        if (JsonUtils.getFieldValue(event.data, "status") == "16") {
            sendBroadcast(Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"))
        }
        var waitInfoBean = JsonUtils.parseJsonToBean(event.data, WaitInfoBean::class.java)
        // isWaitDriver is cleared before waitDriver runs, which makes waitDriver set the "等待接驾"
        // title and start the voice timer.
        if (waitInfoBean.data.order_status == 1 && isWaitDriver) {
            //司机接单
            state = 1
            isWaitDriver = false
            window1.visibility = View.GONE;
            window2.visibility = View.VISIBLE;
            window3.visibility = View.GONE;
            waitDriver();
        }
        // Switches the screen to the trip: hides cancel, sets "行程中", draws the full route and
        // plays the boarding message.
        if (waitInfoBean.data.order_status == 2 && isToUser) {
            isToUser = false
            waitDriver();
            cancel_order.visibility = View.GONE
            headview.title = "行程中";
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLatLng, mEndLatLng)
            TTSController.getInstance(this).stopSpeaking()
            TTSController.getInstance(this).startSpeaking("车主已确认您上车，请系好安全带，开启P taxi的快乐之旅")
        }
        // For this stroke_status the arrival view opens with the pay button disabled and grey.
        if (waitInfoBean.data.order_status == 3
                && waitInfoBean.data.stroke_status == 130 && !isTolocation) {
            waitDriver()
            isTolocation = true;
            btn_topay.isEnabled = false;
            btn_topay.setBackgroundColor(resources.getColor(R.color.gray_666))
            driverToAddress();
        }
        // For these stroke_status values the pay button is turned blue and enabled.
        // driverToAddress changes the views only once but asks for the amount again each time.
        if (waitInfoBean.data.order_status == 3
                && (waitInfoBean.data.stroke_status == 133 || waitInfoBean.data.stroke_status == 134) && !isToPay) {
            waitDriver()
            isToPay = true
            driverToAddress()
            btn_topay.setBackgroundColor(resources.getColor(R.color.btn_blue_pressed))
            btn_topay.isEnabled = true;
        }
        // Shows the non-cancellable dialog once, however many such pushes arrive.
        if (waitInfoBean.data.order_status == 8 && !isCancelOrder) {
            isCancelOrder = true
            showCancelDialog()
        }
    }


    //开始等待司机
    inner class TimerTask : Runnable {
        /**
         * Advances the clock each second. For example, 09:59 ticks to waitTime 60, which rolls
         * over to 0 with time_min 10 and shows "10:00". It keeps posting itself until timeHandler
         * is cleared.
         */
        override fun run() {
            waitTime++
            if (waitTime > 59) {
                waitTime = 0;
                time_min++
            }
            if (time_min < 10) {
                if (waitTime < 10) {
                    tv_location_title.text = "0" + time_min + ":0" + waitTime
                } else {
                    tv_location_title.text = "0" + time_min + ":" + waitTime
                }
            } else {
                if (waitTime < 10) {
                    tv_location_title.text = time_min.toString() + ":0" + waitTime
                } else {
                    tv_location_title.text = time_min.toString() + ":" + waitTime
                }
            }
            timeHandler.postDelayed(this, 1000)
        }
    }

    //等待司机中
    inner class WaitDriverTask : Runnable {
        /**
         * Sends the isReceiving status query every 20 seconds by posting itself again;
         * sendSocketMsg removes it first so a reconnect does not start a second cycle.
         */
        override fun run() {
            WebSocketUtil.getInstance().sendMsg(getWaitCarJsonData())
            timeHandler.postDelayed(this, (20 * 1000).toLong())
        }
    }


    /**
     * Counts seconds in waitDriverTime and, at 300 ticks of one second, plays the "司机正在加速赶来"
     * reminder once and stops posting.
     */
    inner class TTsTimerTask : Runnable {
        override fun run() {
            waitDriverTime++;
            if (waitDriverTime == 300) {
                TTSController.getInstance(application).stopSpeaking()
                TTSController.getInstance(application).startSpeaking("司机正在加速赶来")
                timeHandler.removeCallbacks(this)
            } else {
                timeHandler.postDelayed(this, 1000);
            }

        }
    }

    fun getWaitCarJsonData(): String {
        // A TreeMap makes Gson write the keys in sorted order: content, deviceno, method, type,
        // uid. deviceno falls back to the stored default when no DeviceId is saved.
        val bean = UserInfoBean(order_id, uid, token)
        val userMap = TreeMap<String, Any>()
        val deviceId = SPUtils.get(this, "DeviceId", "") as String
        userMap.put("content", bean)
        userMap.put("method", "isReceiving")
        userMap.put("type", "orderstatus")
        userMap.put("uid", uid)
        userMap.put("deviceno", deviceId)
        var json = Gson().toJson(userMap)
        return json
    }


    /**
     * Runs its body once per activity through isShowDriverInfo. The title and voice timer start
     * only when isWaitDriver is already false. It also hides the tip card and loads the driver.
     */
    private fun waitDriver() {
        if (!isShowDriverInfo) {
            isShowDriverInfo = true;
            if (!isWaitDriver) {
                //等待的过程第一次进入
                headview.title = "等待接驾"
                timeHandler.post(TTsTimerTask());
            }
            card_xiaofei.visibility = View.GONE
            getDriverInfo()
        }
    }

    var isShowDriverInfo: Boolean = false;

    //关于行程路线
    private fun searchRouteResult(routeType: Int, mode: Int, mStartLatLng: LatLng, mEndLatLng: LatLng) {

        // The search is posted to the current thread's looper, so it runs after the current work.
        // The query always uses DrivingDefault, the same value every caller passes as mode, and
        // the result arrives in driveRuteSearchListener.
        Handler().post(object : Runnable {
            override fun run() {
                var fromAndTo = RouteSearch.FromAndTo(LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude), LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude))
                if (routeType == ROUTE_TYPE_DRIVE) {
                    val query = RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "")// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                    mRouteSearch.calculateDriveRouteAsyn(query)// 异步路径规划驾车模式查询
                }
            }
        });


    }

    lateinit var locationExecutor: ExecutorService;
    lateinit var waitDriverTask: WaitDriverTask;

    //司机取消订单
    private fun showCancelDialog() {
        // The dialog is attached to whichever activity is in front. setCancelable(false) stops
        // back presses and outside taps from closing it, so only its tv_ensure listener handles
        // it.
        val currActivity = ActivityController.getCurrActivity()
        val view = View.inflate(currActivity, R.layout.dialog_driver_cancel_order, null)
        val cancelDialog = AlertDialog.Builder(currActivity)
                .setView(view)
                .setCancelable(false)
                .create()
        view.findViewById<TextView>(R.id.tv_ensure).setOnClickListener(CancelDialogClickListener(cancelDialog))
        cancelDialog.show()
    }


    /**
     * 确认取消
     */
    override fun onclickListener() {
        if (state == 0) {
            mPresenter.cancelOrder(order_id);
        } else {
            var intent = Intent(this, CancelOrderActivity::class.java);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
        }
    }

    /**
     * isStartMove makes the first poll with two or more points animate unconditionally.
     * isOnlyPoint places a lone point once, and isStartLine draws the trail once.
     */
    var isStartMove = true;
    var isOnlyPoint = true
    var isStartLine = true
    /**
     * Requests the driver once; the accept announcement plays only in states 0 and 1.
     */
    private fun getDriverInfo() {
        if (!showInfo) {
            showInfo = true;
            if (state == 0 || state == 1) {

                if (!voice_1) {
                    voice_1 = true
                    TTSController.getInstance(this).stopSpeaking()
                    TTSController.getInstance(this).startSpeaking("有司机接单啦，请提前在路边等候上车")
                }
            }
            mPresenter.getdriverInfo(order_id);
        }
    }

    /**
     * Presenter callback. The first call shows the driver panel. Setting stroke_id lets the Redis
     * loop start reading, and driver_mobile enables call and chat. A gender of 1 picks the male
     * icon and anything else the other.
     */
    fun getDrivingInfo(data: DriverInfosBean.DataBean) {

        if (!isShowDriving) {
            isShowDriving = true
            showdrivingInfo();
        }
        stroke_id = data.getStroke_id()
        Glide.with(getApplicationContext()).load(data.getDriver_info().getDriver_avatar()).transform(GlideCircleTransformer(this)).into(driver_icon) //加载图像
        order_num.setText(data.getDriver_info().getOrder_num().toString() + "单")
        tx_name.setText(data.getDriver_info().getDriver_real_name().toString())
        taxi_enterprise.setText(data.getDriver_info().getTaxi_enterprise().toString())
        driver_mobile = data.getDriver_info().getDriver_mobile()
        driver_nickname = data.getDriver_info().getDriver_real_name()
        if (data.getDriver_info().getDriver_gender() == 1) {
            Glide.with(applicationContext).load(R.mipmap.male_sex).into(iv_sex)
        } else {
            Glide.with(applicationContext).load(R.mipmap.girl_sex).into(iv_sex)
        }

    }

    var isShowDriving: Boolean = false
    /**
     * 显示司机信息
     */
    private fun showdrivingInfo() {
        cancel.visibility = View.GONE
        if (state != 4) {
            driverinfo.visibility = View.VISIBLE
            driverinfo.setPadding(15, 15, 15, 15)
        }
    }


    /**
     * Moves the screen to arrival and payment once. It draws the route only if none has been
     * drawn, and it refreshes the amount on every call.
     */
    private fun driverToAddress() {
        if(!isToAddress) {
            isToAddress = true
            driverinfo.setAnimation(AnimationUtil.moveToViewBottom())
            cancel_order.visibility = View.GONE
            tx_share.visibility = View.GONE
            ll_pay.visibility = View.VISIBLE
            driverinfo.setPadding(0, 0, 0, 0)
            headview.title = "行程结束"
            TTSController.getInstance(this).stopSpeaking()
            TTSController.getInstance(this).startSpeaking("车主已确认将您送达目的地，请及时支付车费，下车时请注意安全，期待您再次乘坐P taxi出租车。")
            driverinfo.setAnimation(AnimationUtil.moveToViewLocation())
            if (isSHowDistance) {
                searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault, mStartLatLng, mEndLatLng)
            }

        }
        getpaymentamount(0);
    }

    private fun getpaymentamount(coupon_id: Int) {
        mPresenter.getPayMentAmount(order_id, coupon_id)
    }

    /**
     * With coupon_id 0 the full price is shown; otherwise the discounted price is shown and
     * discount_price is computed. The click listeners are set again on each response, so they use
     * the newest data. A parsed discount_price of 0.0 sends pay type 6 instead of opening the pay
     * window.
     */
    fun getPayMentAmount(bean: PayMentBean) {
        val data = bean.getData()
        couponsId = data.coupon_id
        if (couponsId == 0) {
            tx_pay_pirce.text = data.price
        } else {
            tx_pay_pirce.text = data.discount_price
            discount_price = data.price.toDouble() - data.discount_price.toDouble()
        }
        tx_coupon_value.text = "优惠券抵扣" + data.coupon_value + "元"
        tx_coupon_num.text = "有" + data.coupon_num + "张可用券"
        tx_coupon_num.setOnClickListener {
            if (data.coupon_num == 0) {
                ToastSingleUtil.showShort(this, "暂无优惠券");
            } else {
                var intent = Router.invoke(this, "activity://app.MyCouponAty") as Intent
                intent.putExtra("orderId", order_id)
                // Opens the coupon picker with request code 1, which onActivityResult matches.
                startActivityForResult(intent, 1)
            }
        }
        btn_topay.setOnClickListener {
            if (data.discount_price.toDouble() == 0.0) {
                //不使用支付，调用免单接口
                mPresenter.pay(order_id, 6, couponsId)
            } else {
                showPayWindow()
            }
        }
        tx_lookdetails.setOnClickListener {
            var intent = Intent(this, OrderDetailActivity::class.java)
            intent.putExtra("order_id", order_id)
            intent.putExtra("couponsId", couponsId)
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK. The chosen coupon id is stored and the amount is requested
        // again with it.
        if (requestCode == 1 && resultCode == -1) {

            couponsId = data?.getIntExtra("couponsId", 0)!!
            data?.getStringExtra("couponsPrice")
            getpaymentamount(couponsId)
        }
    }

    /**
     * A new pay window is built each time, and its buttons call alipay or wxpay.
     */
    private fun showPayWindow() {
        payWindow = TaxiPayWindow(this);
        payWindow?.show();
        payWindow?.setPayOnclickListener(this);
    }

    override fun alipay() {
        // The Alipay path passes pay type 2 and the current coupon; its charge string comes back
        // in getPayOrder.
        mPresenter.pay(order_id, 2, couponsId);
    }

    override fun wxpay() {
        // The WeChat path passes pay type 1; its result arrives as a WxPayResult event in
        // onWxPayEvent.
        mPresenter.Wxpay(order_id, 1, couponsId);
    }

    //支付宝回调
    fun getPayOrder(charge: String?) {
        // Hands the charge string to PayUtil with this as the PayView, and the outcome reaches
        // getRusult.
        PayUtil.zhifubao(this, charge, this)
    }

    //微信支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayEvent(result: WxPayResult) {

        // Only error codes 0, -1 and -2 are handled; any other code does nothing.
        if (result.errCode == 0) {
            ToastSingleUtil.showShort(this, "支付成功");
            payWindow?.dismiss();
            comment();
        } else if (result.errCode == -1) {
            ToastSingleUtil.showShort(baseContext, "支付失败，请检查签名或者APPID异常");
        } else if (result.errCode == -2) {
            ToastSingleUtil.showShort(baseContext, "用户取消支付");
        }

    }

    //支付宝支付回调
    override fun getRusult(paySuccess: Boolean) {
        if (paySuccess) {
            ToastSingleUtil.showShort(this, "支付成功");
            payWindow?.dismiss()
            comment()
        } else {
            ToastSingleUtil.showShort(this, "支付失败");
        }
    }

    //免单成功回调
    fun paySuccess() {
        ToastSingleUtil.showShort(this, "支付成功");
        comment();
    }

    /**
     * Replaces the driver panel with the rating panel. INVISIBLE keeps the call and chat icons'
     * space in the layout.
     */
    fun comment() {
        driverinfo.setAnimation(AnimationUtil.moveToViewBottom())
        driverinfo.visibility = View.GONE
        headview.ivClose.visibility = View.VISIBLE
        comment.visibility = View.VISIBLE
        img_call.visibility = View.INVISIBLE
        img_chat.visibility = View.INVISIBLE
        comment.setAnimation(AnimationUtil.moveToViewLocation())
    }


    override fun onChange(countSelected: Int) {
        // A rating of 1 or 2 shares one title; any value outside 1 to 5 leaves the title
        // unchanged.
        when (countSelected) {
            1, 2 -> tx_titles.text = "不满意，比较差"
            3 -> tx_titles.text = "一般还需改善"
            4 -> tx_titles.text = "比较满意，仍可改善"
            5 -> tx_titles.text = "非常满意，无可挑剔"
        }
    }

    //移动marker
    fun movePoint(coords: DoubleArray) {
        val line = readLatLngs(coords)

        endpoints = line[1]
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.express_car))
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(endpoints))
        }

        aMap.addPolyline(
                PolylineOptions()
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1))
                        .width(30f)
                        .addAll(line)
                        .width(30f)
                        .color(Color.BLUE)
        )
        smoothMarker.setPoints(line)//添加路径
        smoothMarker.setTotalDuration(5)
        if (!smoothMarker.getMarker().isInfoWindowShown()) {
            smoothMarker.getMarker().showInfoWindow()
        }
        smoothMarker.startSmoothMove();//开始移动
    }

    /**
     * Where the last animation ended; move() starts the next one from here.
     */
    internal var endpoints: LatLng? = null

    /**
     * Reads the array as longitude, latitude pairs. For example, [116.3, 39.9, 116.4, 40.0] gives
     * LatLng(39.9, 116.3) and LatLng(40.0, 116.4). An odd length makes coords[i + 1] go out of
     * bounds.
     */
    private fun readLatLngs(coords: DoubleArray): List<LatLng> {
        val points = ArrayList<LatLng>()
        var i = 0
        while (i < coords.size) {
            points.add(LatLng(coords[i + 1], coords[i]))
            i += 2
        }
        return points
    }

    /**
     * Stops the handler tasks, the socket and the polling loop. The Redis close is queued on the
     * executor, so it runs on that thread after the current poll, and the executor then shuts
     * itself down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        timeHandler.removeCallbacksAndMessages(null)
        WebSocketUtil.getInstance().onClose()
        isGetJedisData = false;
        locationExecutor.execute {
            if (locationJedis != null) {
                locationJedis?.close()
                locationJedis = null
            }
            locationExecutor.shutdownNow()
        }
        if (cancelWindow != null && cancelWindow!!.isShowing) {
            cancelWindow?.dismiss()
        }
        mapview.onDestroy()
        super.onDestroy()
    }

    /**
     * Fills the detail panel with the user's own comment and star rank, then slides it up.
     */
    fun getCommentDetail(t: DetailBean) {
        detailcomment.setText(t.getData().getMy_comment().getContent())
        ratingdetail.countSelected = t.getData().getMy_comment().getRank()
        detail.visibility = View.VISIBLE
        detail.setAnimation(AnimationUtil.moveToViewLocation())
    }

    // 屏蔽返回键
    override fun onBackPressed() {
    }

    //拨打电话
    @SuppressLint("MissingPermission")
    private fun callPhone(telephone: String) {
        // Uses ACTION_CALL, which dials without a confirmation step.
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$telephone"))
        // calls at once when the permission is held, else asks for it and calls once it is given
        checkPermission({ startActivity(intent) }, R.string.permission_call, Manifest.permission.CALL_PHONE)
    }

    /**
     * While true, each LocationRedis run queues the next one; clearing it ends the loop after the
     * current run.
     */
    var isGetJedisData: Boolean = true
    /**
     * 获取司机位置redis
     */
    var locationJedis: Jedis? = null
    var waitDriverTime: Int = 0

    /**
     * Each run reads the whole location list for stroke_id and turns it into points. It posts the
     * remaining time and distance to the main thread. On the UI thread it animates or places the
     * car and draws the trail once, then sleeps 3 seconds and queues itself again.
     */
    inner class LocationRedis : Runnable {
        var latLngs: ArrayList<LatLng> = ArrayList<LatLng>()
        override fun run() {
            // Before clearing, it keeps the previous poll's last point in latLng, but only when
            // that poll had at least two points.
            if (latLngs.size >= 2) {
                latLng = latLngs[latLngs.size - 1]
            }
            latLngs.clear()
            try {
                // Connects and selects database 3 on the first run or after an error has reset the
                // connection.
                if (locationJedis == null) {
                    locationJedis = Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port))
                    locationJedis?.auth("REDIS_PASSWORD")
                    locationJedis?.select(3)
                }
                if (stroke_id != -1) {
                    // Reads the full list with range 0 to -1. Its toString gives "[a, b]", which
                    // parses as a JSON array when each element is a JSON object.
                    var jedisBeans = locationJedis?.lrange(NetConfig.redis_perfix + "stroke_location_" + stroke_id, 0, -1)
                    var result = jedisBeans!!.toString()
                    var jedisList = JsonUtils.parseJsonToList(result, object : TypeToken<List<JedisBean>>() {}.type) as List<JedisBean>

                    if (jedisBeans != null && jedisBeans.size > 0) {
                        for (i in 0..jedisList.size - 1) {

                            if (jedisList[i] != null) {
                                latLngs.add(LatLng(jedisList[i].lat, jedisList[i].lon))
                            }

                            // Sends the newest entry's time and distance to the main thread
                            // through timeHandler.
                            timeHandler.post(UserLocationTask(jedisList[jedisList.size - 1]))
                        }
                        runOnUiThread {
                        // Skips UI work once the activity has been destroyed.
                        if (isDestroyed) return@runOnUiThread
                        // Car movement stops once the title is "行程结束".
                        if (headview.title != "行程结束") {
                            if (latLngs.size >= 2) {
                                if (isStartMove) {
                                    move()
                                    isStartMove = false
                                } else {
                                    // After the first animation, the car moves only when the
                                    // newest latitude differs from the previous poll's last point.
                                    if (latLng?.latitude != latLngs[latLngs.size - 1].latitude) {
                                        move()
                                    }
                                }
                            } else if (latLngs.size == 1 && isOnlyPoint) {
                                val startlalng = latLngs[0]
                                val endlalng = latLngs[0]
                                // A single point is used as both start and end, so the car is
                                // placed without sliding.
                                val newoords = doubleArrayOf(startlalng.longitude, startlalng.latitude, endlalng.longitude, endlalng.latitude)
                                movePoint(newoords)
                                isOnlyPoint = false
                            }
                        }
                        // Draws the whole trail once, on the first poll that gets here.
                        if (isStartLine) {
                            polyline(latLngs)
                            isStartLine = false
                        }
                        }
                    }
                }
            } catch (e: Exception) {
                if (!TextUtils.isEmpty(e.message)) {
                    Log.e("jedisException", e.message)
                }
                // After an error the connection is closed and dropped so the next run reconnects,
                // but only while the loop is still active.
                if (isGetJedisData) {
                    if (locationJedis != null) {
                        try {
                            locationJedis?.close()
                        } catch (e: java.lang.Exception) {
                        }
                        locationJedis = null
                    }
                }
            } finally {
                if (isGetJedisData) {
                    // Sleeps on the executor thread, so polls are about 3 seconds apart plus the
                    // time each read takes.
                    Thread.sleep(3000);//正常情况3秒一次
                    locationExecutor.execute(this)
                }
            }
        }

        private fun move() {
            // Starts from where the last animation ended or, on the first move, from the
            // second-to-last point. For example, points A, B, C with no endpoints slide from B to
            // C.
            var moveStartlalng = if (endpoints == null) {
                latLngs[latLngs.size - 2]
            } else {
                endpoints
            }
            val endlalng = latLngs[latLngs.size - 1]
            val newoords = doubleArrayOf(moveStartlalng!!.longitude, moveStartlalng.latitude, endlalng.longitude, endlalng.latitude)
            movePoint(newoords)
        }

        private fun polyline(latLngs: List<LatLng>) {
            // An empty list draws nothing.
            if (latLngs.size > 0) {
                aMap.addPolyline(
                        PolylineOptions()
                                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1))

                                .width(30f)
                                .addAll(latLngs)
                                .width(30f)
                                .color(Color.BLUE)//颜色
                )
            }
        }

    }

    inner class UserLocationTask(var bean: JedisBean) : Runnable {
        /**
         * Runs on the main thread. tvDuration goes to both duration views and tvDistance to both
         * distance views. findViewById skips views missing from the current layout, and empty
         * values leave the old text.
         */
        override fun run() {

            if (!TextUtils.isEmpty(bean.tvDuration)) {
                if (findViewById<TextView>(R.id.duration) != null) {
                    duration.text = bean.tvDuration
                }
                if (findViewById<TextView>(R.id.remain_duration) != null) {
                    remain_duration.text = bean.tvDuration
                }
            }
            if (!TextUtils.isEmpty(bean.tvDistance)) {
                if (findViewById<TextView>(R.id.remain_distance) != null) {
                    remain_distance.text = bean.tvDistance
                }
                if (findViewById<TextView>(R.id.distance) != null) {
                    distance.text = bean.tvDistance
                }
            }

        }

    }

    override fun onPause() {
        super.onPause()
        // Records when the screen left the foreground for the check in onResume.
        onPauseTime = System.currentTimeMillis()
        isonPause = true
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle, persistentState: PersistableBundle) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)

    }

    override fun onResume() {
        super.onResume()

        // Paused for 20 seconds gives 20000 > 15000, so the socket reconnects. The isonPause check
        // stops the first onResume, where onPauseTime is 0, from reconnecting.
        if (System.currentTimeMillis() - onPauseTime > 15 * 1000 && isonPause) {
            sendSocketMsg()
            isonPause = false
        }
    }

    /**
     * Closes and reopens the socket, removes any pending waitDriverTask so only one cycle runs,
     * and schedules it one second later.
     */
    private fun sendSocketMsg() {
        WebSocketUtil.getInstance().onClose()
        WebSocketUtil.getInstance().connectSocket();
        timeHandler.removeCallbacks(waitDriverTask);
        timeHandler.postDelayed(waitDriverTask, 1000);//重连成功后 再向服务器确认更新双方状态
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netWorkChangeListener(bean: NetWorkChangeBean) {
        // Any network change reconnects the socket the same way as a long pause.
        sendSocketMsg()
    }

    override fun connectSuccess() {
        // A successful connect schedules the status query half a second later.
        timeHandler.postDelayed(waitDriverTask, 500);//重连成功后 再向服务器确认更新双方状态
    }

}
