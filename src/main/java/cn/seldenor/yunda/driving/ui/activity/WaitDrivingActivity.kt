/*
 * Follows one order on a single screen: waiting for a driver to accept, the pickup, the trip, then
 * payment and rating. onCreate reads the order and its `state` from the Intent and builds the
 * matching UI. After that, server status pushes arrive as EventData events on the main thread.
 * They move the screen forward through one-shot boolean flags, so a repeated push never replays a
 * transition. Two single-thread executors poll Redis every 3 seconds, one for the running price
 * and one for the driver's location trail, and post UI work to `timeHandler` on the main thread.
 * Network calls go through presenters that answer through the view interfaces this class
 * implements.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.extension.getActivity
import cn.seldenor.yunda.driving.mode.bean.DetailBean
import cn.seldenor.yunda.driving.mode.bean.DrivingInfoBean
import cn.seldenor.yunda.driving.mode.bean.PayMentBean
import cn.seldenor.yunda.driving.mode.bean.TripBean
import cn.seldenor.yunda.driving.mode.bean.UserInfoBean
import cn.seldenor.yunda.driving.mode.bean.WaitInfoBean
import cn.seldenor.yunda.driving.presenter.Impl.CancelOderPresenterImpl
import cn.seldenor.yunda.driving.presenter.Impl.EmergencyCallPresenter
import cn.seldenor.yunda.driving.presenter.Impl.GetDrivingInfoPresenter
import cn.seldenor.yunda.driving.presenter.Impl.GetpaymentamountPresenter
import cn.seldenor.yunda.driving.presenter.Impl.LookMyCommentDetailsPresenter
import cn.seldenor.yunda.driving.presenter.Impl.PayOrderPresenter
import cn.seldenor.yunda.driving.presenter.Impl.StrokesharePresenter
import cn.seldenor.yunda.driving.presenter.Impl.SubCommentPresenter
import cn.seldenor.yunda.driving.presenter.view.CancelOrderView
import cn.seldenor.yunda.driving.presenter.view.CommentDetailsView
import cn.seldenor.yunda.driving.presenter.view.CommitView
import cn.seldenor.yunda.driving.presenter.view.DrivingInfoView
import cn.seldenor.yunda.driving.presenter.view.HelpCallView
import cn.seldenor.yunda.driving.presenter.view.PayView
import cn.seldenor.yunda.driving.presenter.view.PaymentamountView
import cn.seldenor.yunda.driving.presenter.view.ShareView
import cn.seldenor.yunda.driving.weight.CancelOrderWindow
import cn.seldenor.yunda.driving.weight.PayWindow

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.bumptech.glide.Glide
import com.example.xlhratingbar_lib.XLHRatingBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.TIMConversationType

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.TreeMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_waitdriving.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vellanix.ezcx.net.apublic.common.constant.NetConfig
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer
import vellanix.ezcx.net.apublic.model.entity.EventData
import vellanix.ezcx.net.apublic.model.entity.JedisBean
import vellanix.ezcx.net.apublic.model.entity.NetWorkChangeBean
import vellanix.ezcx.net.apublic.model.entity.WxPayResult
import vellanix.ezcx.net.apublic.presenter.PayView as PublicPayView
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.AnimationUtil
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.TTSController
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.UmengUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtil
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay

import redis.clients.jedis.Jedis

/**
 *         等待行程Aty
 */

class WaitDrivingActivity : AppCompatActivity(), AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener, View.OnClickListener,
        CancelOrderWindow.OnCancelOnclickListener, CancelOrderView, DrivingInfoView, PaymentamountView, PayView, PublicPayView, PayWindow.PayOnclickListener, XLHRatingBar.OnRatingChangeListener, CommitView, HelpCallView, ShareView, CommentDetailsView, WebSocketUtil.ConnectSocketListener {

    /**
     * onCreate also branches on 4, 6 and 7, which hide the cancel and share controls and show a
     * finished trip. The cancel_order button forces this to 1 so that onclickListener opens
     * CancelOrderActivity instead of cancelling at once.
     */
    var state = 0  //状态  0等待接单  1 等待司机  2 等待用户  3 开始行程

    /**
     * Defaults to 0 when the extra is missing. It is the key in every presenter call and in the
     * Redis price list name.
     */
    var order_id = 0
    var uid = 0
    var token = ""
    private var latLng: LatLng? = null
    /**
     * One-shot guards for the status-3 branches of onDataSynEvent, so each pay-button change runs
     * once even if the server repeats the same status.
     */
    var isToPay = false   //前去付款
    var isTolocation = false  //前去目的地
    private lateinit var mRouteSearch: RouteSearch
    /**
     * The only route type searchRouteResult acts on; every caller in this class passes it.
     */
    private val ROUTE_TYPE_DRIVE = 2
    /**
     * The car icon that movePoint animates; created in initMap against the same AMap instance.
     */
    lateinit var smoothMarker: SmoothMoveMarker
    var iswaitcar = true
    /**
     * Stays true until the first order_status 1 push; waitDriver starts the pickup voice timer
     * only after this has gone false.
     */
    var isWaitDriver = true
    /**
     * Guards the order_status 2 branch of onDataSynEvent so the boarding announcement and route
     * search happen once.
     */
    var isToUser = true
    /**
     * Makes waitDriver run its body once, whichever status push reaches it first.
     */
    var isShowDriverInfo = false    //是否显示司机个人信息
    /**
     * Cleared after the first drive route is drawn, so driverToAddress does not search the same
     * route a second time.
     */
    var isSHowDistance = true       //是否显示距离
    var isCancelOrder = false
    //redis
    var jedis: Jedis? = null
    /**
     * `jedis` is touched only inside RedisTask and this one only inside LocationRedis, so each
     * connection stays on its own executor thread.
     */
    var locationJedis: Jedis? = null
    lateinit var redisExecutor: ExecutorService
    lateinit var locationExecutor: ExecutorService
    var driver_mobile = ""
    var axb_mobile = ""
    var driver_nickname = ""
    var isShowDriving = false
    /**
     * Volatile because the main thread writes it (onCreate, onDestroy) while both executor threads
     * read it in their finally blocks to decide whether to run again.
     */
    @Volatile
    var isGetJedisData = true //是否允许循环
    /**
     * Stays -1 until getDrivingInfo supplies the trip id; LocationRedis skips its query until
     * then.
     */
    var stroke_id = -1
    lateinit var waitDriverTask: WaitDriverTask
    /**
     * Seconds counted by TTsTimerTask; at 300 the "driver is hurrying" line is spoken once.
     */
    var waitDriverTime = 0           //等待接驾时间

    /**
     * Three one-shot flags for the main-thread block in LocationRedis: the first move is
     * unconditional, a lone point is placed once, and the trail polyline is drawn once.
     */
    var isStartMove = true           //是否刚开始移动
    var isOnlyPoint = true           //是否只有第一个点
    var isStartLine = true           //是否开始画线

    /**
     * Minutes and seconds shown in the start marker's bubble. getInfoWindow seeds them from
     * `createtime` and TimerTask advances them each second.
     */
    var time_min = 0 //分
    var waitTime = 0//秒
    /**
     * Seconds since the epoch, compared with System.currentTimeMillis() / 1000; 0 means the bubble
     * counts from 0:00.
     */
    var createtime = 0
    lateinit var timeHandler: Handler
    /**
     * Never reassigned in this class, so the global layout listener in initMap removes itself on
     * its first callback.
     */
    var hasSelectedEnd = true

    var isonPause = false   //是否调用过
    /**
     * Paired with `isonPause`: onPause stamps the time, and reconnectAfterLongPause compares
     * against it.
     */
    var onPauseTime = 0L  //记录onPause时间
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters below: mStartLatLng must be set and initMap must have created `aMap`
        // before addMarkerInScreenCenter uses both.
        setContentView(R.layout.activity_waitdriving)
        ActivityController.addActivity(this)
        EventBus.getDefault().register(this)
        // Missing extras fall back to 0.0, which puts the start or end at latitude 0, longitude 0.
        mStartLatLng = LatLng(intent.getDoubleExtra("startLat", 0.0), intent.getDoubleExtra("startLon", 0.0))
        mEndLatLng = LatLng(intent.getDoubleExtra("endLat", 0.0), intent.getDoubleExtra("endLon", 0.0))
        order_id = intent.getIntExtra("order_id", 0)
        state = intent.getIntExtra("state", 0)
        // The session uid and token come from SharedPreferences, not the Intent.
        uid = SPUtils.get(this, "uid", 0) as Int
        token = SPUtils.get(this, "token", "") as String
        createtime = intent.getIntExtra("createtime", 0)
        timeHandler = Handler()
        getHelpPhone()
        headview.ivClose.visibility = View.GONE
        mapview.onCreate(savedInstanceState)
        initMap()
        mRouteSearch = RouteSearch(this)
        mRouteSearch.setRouteSearchListener(this)
        addMarkerInScreenCenter(mStartLatLng)
        addOnClickListener()
        redisExecutor = Executors.newSingleThreadExecutor()
        locationExecutor = Executors.newSingleThreadExecutor()
        // Both polling loops start for every state. For states 4, 6 and 7 the branch below clears
        // `isGetJedisData`, and each loop checks that flag in its finally block, so it stops after
        // one pass.
        initRedis()
        // Once the socket is up, WebSocketUtil calls connectSuccess, which starts the 20-second
        // status query loop.
        WebSocketUtil.getInstance().initWebView(webview, this)
        waitDriverTask = WaitDriverTask()
        when (state) {
            0 -> {
                // Only state 0 starts the one-second wait counter. Later states never show that
                // bubble counting.
                timeHandler.postDelayed(TimerTask(), 1000)
            }
            1 -> {
                getDriverInfo()
            }
            2 -> {
                getDriverInfo()
            }
            3 -> {
                headview.title = "行程结束"
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
                cancel.visibility = View.GONE
                tx_share.visibility = View.GONE
                getDriverInfo()
            }
            4 -> {
                headview.title = "行程结束"
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
                isGetJedisData = false
                cancel.visibility = View.GONE
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                // Coupon id 0 asks for the price with no coupon applied; the answer arrives in
                // getPayMentAmount.
                getpaymentamount(0)
                getDriverInfo()
                comment()

            }
            6, 7 -> {
                headview.ivClose.visibility = View.VISIBLE
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
                // Clears anything already posted to `timeHandler`, so no timer or voice task runs
                // for a finished order.
                timeHandler.removeCallbacksAndMessages(null)
                headview.title = "行程结束"
                isGetJedisData = false
                cancel.visibility = View.GONE
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                ll_yhq.visibility = View.GONE
                btn_topay.visibility = View.GONE
                lookdetail.visibility = View.VISIBLE
                ll_pay.visibility = View.VISIBLE
                getpaymentamount(0)
                getDriverInfo()
            }
        }
    }

    /**
     * Fetches the emergency number asynchronously. The presenter calls the getHelpPhone(String)
     * override below, and until then `helpPhone` is empty and tx_help_call shows the "number
     * unavailable" toast.
     */
    private fun getHelpPhone() {
        EmergencyCallPresenter(this, this).getEmergencyCall()
    }

    /**
     * The property's getter would share the JVM signature getHelpPhone() with the private function
     * above. The JvmName gives it a different bytecode name so both can exist.
     */
    @get:JvmName("getHelpPhone_2")
    var helpPhone: String = ""

    override fun getHelpPhone(helpPhone: String) {
        this.helpPhone = helpPhone
    }

    /**
     * The AMap MapView needs its own state saved alongside the activity's.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapview.onSaveInstanceState(outState)
    }

    /**
     * The query is posted to a main-looper Handler and computed asynchronously by RouteSearch. Its
     * result comes back through onDriveRouteSearched, which replaces the start marker with the
     * full route.
     */
    private fun searchRouteResult(routeType: Int, mode: Int, mStartLatLng: LatLng,
                                  mEndLatLng: LatLng) {
        Handler().post(object : Runnable {
            override fun run() {
                val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude),
                        LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude))
                if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
                    val query = RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                            null, "")// 第一个参数表示路径规划的起点和终点，第二个参数
                    // 表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                    mRouteSearch.calculateDriveRouteAsyn(query)// 异步路径规划驾车模式查询
                }
            }
        })
    }

    /**
     * Empty on purpose in effect: the back key does nothing here. The screen closes only through
     * cancelSuccess or the cancel dialog's ActivityController call.
     */
    override fun onBackPressed() {

    }

    lateinit var aMap: AMap
    /**
     * Zoom and rotate controls are turned off and the logo margin is set negative. The smooth
     * marker starts with a 3-second duration, which movePoint later replaces with 5.
     */
    private fun initMap() {
        aMap = mapview.map
        smoothMarker = SmoothMoveMarker(aMap)
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.express_car))
        smoothMarker.setTotalDuration(3)
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.isRotateGesturesEnabled = false
        aMap.uiSettings.setLogoBottomMargin(-50)
        mapview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (hasSelectedEnd) {
                    //移除当前的布局监听
                    mapview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        aMap.setInfoWindowAdapter(this)
    }

    lateinit var mStartLatLng: LatLng
    lateinit var mEndLatLng: LatLng

    /**
     * Most controls share onClick below. The detail open and close actions use lambdas instead.
     */
    private fun addOnClickListener() {
        cancel.setOnClickListener(this)
        cancel_order.setOnClickListener(this)
        img_chat.setOnClickListener(this)
        img_call.setOnClickListener(this)
        rating.setOnRatingChangeListener(this)
        btn_comment.setOnClickListener(this)
        tx_help.setOnClickListener(this)
        tx_help_call.setOnClickListener(this)
        tx_share.setOnClickListener(this)
        lookdetail.setOnClickListener {
            LookMyCommentDetailsPresenter(this, this).commentDetails(order_id)
        }
        detailclose.setOnClickListener {
            // The slide-out animation is set before the panel is hidden.
            detail.setAnimation(AnimationUtil.moveToViewBottom())
            detail.visibility = View.GONE
        }
        iv_close.setOnClickListener(this)
        tocomment.setOnClickListener(this)
    }

    var cancelWindow: CancelOrderWindow? = null

    /**
     * Dispatches by view id; ids not listed are ignored.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.cancel -> {
                //取消行程
                showCancelWIndow()
            }
            R.id.cancel_order -> {
                // Forcing state 1 makes onclickListener take the CancelOrderActivity path rather
                // than the immediate cancel used while waiting for acceptance.
                state = 1
                showCancelWIndow()
            }
            R.id.img_chat -> {
                //在线聊天
                chatWithDriver()
            }
            R.id.img_call -> {
                //拨打电话
                callPhone(driver_mobile)
            }
            R.id.btn_comment -> {
                subComment()
            }
            R.id.tx_help -> {
                val intent = Router.invoke(this, "activity://app.AboutAty") as Intent
                intent.putExtra("type", 8)
                startActivity(intent)
            }
            R.id.tx_help_call -> {
                callPhone(helpPhone)
            }
            R.id.tx_share -> {
                StrokesharePresenter(this, this).getsharelink(order_id)
            }
            R.id.iv_close -> {
                toComment()
            }
            R.id.tocomment -> {
                comment()
            }
        }
    }

    /**
     * A new window is created on each call. The reference is kept so onDestroy can dismiss it if
     * it is still showing.
     */
    private fun showCancelWIndow() {
        cancelWindow = CancelOrderWindow(this)
        cancelWindow?.show()
        cancelWindow?.setOnCancelOnclickListener(this)
    }

    /**
     * In state 4 the driver panel stays hidden, because the rating panel takes its place.
     */
    private fun showdrivingInfo() {
        cancel.visibility = View.GONE
        if (state != 4) {
            driverinfo.visibility = View.VISIBLE
            driverinfo.setPadding(15, 15, 15, 15)
        }
    }

    lateinit var mMarker: Marker                //选择的点约车点marker
    /**
     * Clears every overlay, then adds the start-point marker centred on its icon. The camera uses
     * the `latLng` argument, but the marker is placed at mStartLatLng; onCreate passes the same
     * point for both. showInfoWindow makes AMap call getInfoWindow.
     */
    private fun addMarkerInScreenCenter(latLng: LatLng) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.maxZoomLevel - 2))
        aMap.clear()
        val markerOption = MarkerOptions()
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources,
                R.mipmap.route_staring_point))).title("").anchor(0.5f, 0.5f)
        mMarker = aMap.addMarker(markerOption)
        mMarker.position = mStartLatLng
        mMarker.showInfoWindow()
    }

    /**
     * Is 0 until the first getInfoWindow call. After that the same `windowView` is returned so the
     * bubble is not inflated again.
     */
    var infowindow = 0
    lateinit var windowView: View
    override fun getInfoWindow(p0: Marker?): View {
        if (infowindow == 0) {
            infowindow = 1
            windowView = layoutInflater.inflate(R.layout.layout_wait_window, null)
            if (createtime > 0) {
                // Elapsed seconds since the order was created. For example, 754 seconds gives
                // time_min 12 and waitTime 34.
                val nowTime = ((System.currentTimeMillis() / 1000) - createtime).toInt()
                time_min = nowTime / 60
                waitTime = nowTime - time_min * 60
            }
            tv_location_title.setText("0" + time_min.toString() + ":" + "0" + waitTime.toString())
        }
        return windowView
    }

    /**
     * Inflates a fresh copy of the same layout on every call.
     */
    override fun getInfoContents(p0: Marker?): View {
        val windowView = layoutInflater.inflate(R.layout.layout_wait_window, null)
        return windowView
    }

    /**
     * Makes the "driver accepted" announcement in getDriverInfo play at most once.
     */
    var voice_1 = false
    /**
     * Runs on the main thread for every pushed status message. Each branch below is gated by its
     * own flag, so it acts once even when statuses repeat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataSynEvent(event: EventData) {
        Log.e("onDataSynEvent", "执行了")
        // A status of "16" in the raw payload sends the app-wide force-offline broadcast before
        // the payload is parsed as an order update.
        if (JsonUtils.getFieldValue(event.data, "status") == "16") {
            sendBroadcast(Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"))
        }
        val waitInfoBean = JsonUtils.parseJsonToBean(event.data, WaitInfoBean::class.java)
        // Driver accepted: switches to the second info window and starts the pickup phase.
        if (waitInfoBean.data.order_status == 1 && isWaitDriver) {
            state = 1
            isWaitDriver = false
            window1.visibility = View.GONE
            window2.visibility = View.VISIBLE
            window3.visibility = View.GONE
            waitDriver()
        }
        // Passenger on board: the order can no longer be cancelled from here, and the full route
        // is searched.
        if (waitInfoBean.data.order_status == 2 && isToUser) {
            isToUser = false
            waitDriver()
            cancel_order.isEnabled = false
            headview.title = "行程中"
            TTSController.getInstance(this@WaitDrivingActivity).stopSpeaking()
            TTSController.getInstance(this@WaitDrivingActivity).startSpeaking("司机已确认您上车，请系好安全带，开启示例出行的快乐之旅")
            searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
        }
        // stroke_status 130 grays out and disables the pay button. A later 133 or 134 (next
        // branch) turns it blue and enables it. Both call driverToAddress, whose one-time UI
        // switch runs only on the first of them.
        if (waitInfoBean.data.order_status == 3 && waitInfoBean.data.stroke_status == 130 && !isTolocation) {
            waitDriver()
            isTolocation = true
            btn_topay.isEnabled = false
            btn_topay.setBackgroundColor(resources.getColor(R.color.gray_666))
            driverToAddress()
        }
        if (waitInfoBean.data.order_status == 3 && (waitInfoBean.data.stroke_status == 133 || waitInfoBean.data.stroke_status == 134) && !isToPay) {      //前去付款
            isToPay = true
            waitDriver()
            driverToAddress()
            btn_topay.setBackgroundColor(resources.getColor(R.color.btn_blue_pressed))
            btn_topay.isEnabled = true
        }
        // Order cancelled on the other side: shows a dialog the user cannot dismiss except by
        // confirming.
        if (waitInfoBean.data.order_status == 8 && !isCancelOrder) {
            waitDriver()
            isCancelOrder = true
            showCancelDialog()
        }
    }

    /**
     * 行程结束
     */
    private fun driverToAddress() {
        // Only the first call swaps the panels and speaks the arrival line. The amount request
        // below runs on every call, so the price shown is refreshed each time.
        if (!isToAddress) {
            isToAddress = true
            driverinfo.setAnimation(AnimationUtil.moveToViewBottom())
            cancel_order.visibility = View.GONE
            tx_share.visibility = View.GONE
            ll_pay.visibility = View.VISIBLE
            driverinfo.setPadding(0, 0, 0, 0)
            headview.title = "行程结束"
            driverinfo.setAnimation(AnimationUtil.moveToViewLocation())
            TTSController.getInstance(this@WaitDrivingActivity).stopSpeaking()
            TTSController.getInstance(this@WaitDrivingActivity).startSpeaking("司机已确认将您送达目的地，请及时支付车费，期待您再次使用示例品牌。")
            if (isSHowDistance) {
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
            }
        }
        getpaymentamount(0)
    }

    /**
     * A coupon_id of 0 means no coupon, matching the `couponsId == 0` test in getPayMentAmount.
     */
    private fun getpaymentamount(coupon_id: Int) {
        GetpaymentamountPresenter(this, this).getPayMentAmount(order_id, coupon_id)
    }

    private fun showCancelDialog() {
        // The dialog is attached to whatever activity ActivityController reports as current, which
        // may not be this one.
        val activity = ActivityController.getCurrActivity()
        val cancelDialogView = View.inflate(activity, R.layout.dialog_driver_cancel_order, null)
        val cancelDialog = AlertDialog.Builder(activity)
                .setView(cancelDialogView)
                .setCancelable(false)
                .create()
        cancelDialogView.findViewById<TextView>(R.id.tv_ensure).setOnClickListener {
            cancelDialog.dismiss()
            // Confirming passes the main activity's class name to
            // ActivityController.finishIgnoreTag.
            ActivityController.finishIgnoreTag("cn.seldenor.qunar.client.ui.activity.MainActivity")
        }
        cancelDialog.show()
    }


    var isToAddress = false //前去目的地

    /**
     * Runs once. The pickup voice timer starts only after an order_status 1 push has cleared
     * isWaitDriver. getDriverInfo keeps its own one-shot guard.
     */
    private fun waitDriver() {
        if (!isShowDriverInfo) {
            isShowDriverInfo = true
            if (!isWaitDriver) {
                headview.title = "等待接驾"
                timeHandler.post(TTsTimerTask())
            }
            getDriverInfo()

        }
    }


    override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {

    }

    override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {

    }

    override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {

    }

    /**
     * Always removes the start marker and shows the third info window, even when the search
     * failed.
     */
    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
        mMarker.remove()
        window1.visibility = View.GONE
        window2.visibility = View.GONE
        window3.visibility = View.VISIBLE
        // Only errorCode 1000 with at least one path draws a route. Anything else leaves the map
        // empty apart from other overlays.
        if (errorCode == 1000) {
            try {
                if (driveRouteResult != null && driveRouteResult.paths != null) {
                    Log.e("onDriveRouteSearched", "解析result获取算路结果---1")
                    if (driveRouteResult.paths.size > 0) {
                        Log.e("onDriveRouteSearched", "解析result获取算路结果---2")
                        val drivePath = driveRouteResult.paths[0]
                        // The result's endpoints are replaced with this order's start and end
                        // before the overlay is built, so the route is drawn from those points.
                        driveRouteResult.startPos = LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude)
                        driveRouteResult.targetPos = LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude)
                        val drivingRouteOverlay = DrivingRouteOverlay(
                                this, aMap, drivePath,
                                driveRouteResult.startPos,
                                driveRouteResult.targetPos, null)
                        drivingRouteOverlay.setNodeIconVisibility(false)
                        drivingRouteOverlay.setIsColorfulline(false)
                        drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr)//设置线路的纹理
                        // Removes any earlier overlay parts before adding, then fits the camera to
                        // the route.
                        drivingRouteOverlay.removeFromMap()
                        drivingRouteOverlay.addToMap()
                        drivingRouteOverlay.zoomToSpan()
                        isSHowDistance = false
                    }
                }
            } catch (e: Exception) {
                if (!TextUtils.isEmpty(e.message)) {
                    Log.e("onDriveRouteSearched", e.message)
                }
                Log.e("onDriveRouteSearched", "异常----")
            }

        }
    }


    /**
     * 等待接单
     */
    inner class WaitDriverTask : Runnable {
        override fun run() {
            WebSocketUtil.getInstance().sendMsg(getWaitCarJsonData())
            timeHandler.postDelayed(this, 5 * 1000 * 4)
        }
    }

    /**
     * TreeMap sorts the keys, so Gson always writes them as content, deviceno, method, type, uid.
     * The content object carries the order id, uid and token.
     */
    fun getWaitCarJsonData(): String {
        val user = UserInfoBean(order_id, uid, token)
        val deviceId = SPUtils.get(this, "DeviceId", "") as String
        val userMap = TreeMap<String, Any>()
        userMap.put("content", user)
        userMap.put("method", "isReceiving")
        userMap.put("type", "orderstatus")
        userMap.put("uid", uid)
        userMap.put("deviceno", deviceId)
        val json = Gson().toJson(userMap)
        return json
    }

    /**
     * Called when the cancel window is confirmed. While waiting for acceptance (state 0) the order
     * is cancelled directly with reason code 0 and empty text; in any other state the user picks a
     * reason in CancelOrderActivity.
     */
    override fun onclickListener() {
        if (state == 0) {
            CancelOderPresenterImpl(this, this).cancelOrder(order_id, 0, "")
        } else {
            val intent = Intent(this, CancelOrderActivity::class.java)
            intent.putExtra("order_id", order_id)
            startActivity(intent)
        }
    }

    override fun cancelSuccess() {
        finish()
    }

    var showInfo = false
    /**
     * Requests the driver once per screen. In states 0 and 1 it also speaks the "driver accepted,
     * wait at the roadside" line once.
     */
    private fun getDriverInfo() {
        if (!showInfo) {
            showInfo = true
            if ((state == 0 || state == 1) && !voice_1) {
                voice_1 = true
                TTSController.getInstance(this@WaitDrivingActivity).stopSpeaking()
                TTSController.getInstance(this@WaitDrivingActivity).startSpeaking("有司机接单啦，请在路边等候")
            }
            GetDrivingInfoPresenter(this, this).getDriverInfo(uid, token, order_id)
        }
    }

    /**
     * Called by the presenter. Setting `stroke_id` lets LocationRedis start reading the driver's
     * location list on its next pass. `driver_mobile` is also the chat identity used by
     * chatWithDriver.
     */
    override fun getDrivingInfo(data: DrivingInfoBean.DataBean) {
        if (!isShowDriving) {
            isShowDriving = true
            showdrivingInfo()
        }
        changeTripInfoWindow()
        reconnectAfterLongPause()
        stroke_id = data.stroke_id
        // Glide loads the avatar with the application context and crops it to a circle.
        Glide.with(applicationContext).load(data.driver_info.driver_avatar).transform(GlideCircleTransformer(this)).into(driver_icon)
        tx_age.text = "驾龄" + data.driver_info.driver_age + "年"
        order_num.text = "安全代驾" + data.driver_info.order_num + "次"
        tx_name.text = data.driver_info.driver_nickname + "·编号" + data.driver_info.driver_uid
        driver_star.text = "${data.driver_info.driver_comment_goodrate}分"
        driver_mobile = data.driver_info.driver_mobile
        driver_nickname = data.driver_info.driver_nickname
    }

    private fun changeTripInfoWindow() {
        if (state == 3) {
        }
    }

    /**
     * 聊天
     */
    private fun chatWithDriver() {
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
     * 拨打电话
     */
    @SuppressLint("MissingPermission")
    private fun callPhone(mobile: String) {
        if (TextUtils.isEmpty(mobile)) {
            ToastSingleUtil.showShort(this, "获取号码失败")
        } else {
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile))
            startActivity(intent)
        }
    }

    /**
     * 0 means no coupon. Set from each amount response and from the coupon picker result.
     */
    var couponsId = 0

    /**
     * The saving from the coupon. For example, a price of "50.00" with a discount_price of "42.00"
     * stores 8.0.
     */
    internal var discount_price = 0.0
    /**
     * Each response re-binds the coupon, pay and detail listeners, so they always capture the most
     * recent PayMentBean.
     */
    override fun getPayMentAmount(bean: PayMentBean) {
        val data = bean.data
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
                ToastSingleUtil.showShort(this, "暂无优惠券")
            } else {
                val intent = Router.invoke(this.baseContext, "activity://app.MyCouponAty") as Intent
                intent.putExtra("orderId", order_id)
                // Request code 1 is the coupon picker, handled in onActivityResult.
                startActivityForResult(intent, 1)
            }
        }
        btn_topay.setOnClickListener {
            // A discounted amount that parses to 0.0 is paid straight away with pay type 6.
            // Otherwise the pay window lets the user choose a method.
            if (data.discount_price.toDouble() == 0.0) {
                PayOrderPresenter(this, this).pay(order_id, 6, couponsId)
            } else {
                showPayWindow()
            }
        }
        tx_lookdetails.setOnClickListener {
            val intent = Intent(this, PayOrderDetailActivity::class.java)
            if (couponsId == 0) {
                intent.putExtra("price", data.price)
            } else {
                intent.putExtra("price", data.discount_price)
            }
            intent.putExtra("order_id", order_id)
            intent.putExtra("couponsId", couponsId)
            startActivity(intent)
        }
    }

    var payWindow: PayWindow? = null
    /**
     * The window reports the user's choice through alipay() or wxpay().
     */
    private fun showPayWindow() {
        payWindow = PayWindow(this)
        payWindow?.show()
        payWindow?.setPayOnclickListener(this)
    }

    /**
     * Pay type 2 here and type 1 in wxpay(); both pass the currently selected coupon.
     */
    override fun alipay() {
        PayOrderPresenter(this, this).pay(order_id, 2, couponsId)
    }

    override fun wxpay() {
        PayOrderPresenter(this, this).Wxpay(order_id, 1, couponsId)
    }

    /**
     * The server's payment string is handed to PayUtil with this activity as the callback. The
     * outcome comes back in getRusult.
     */
    override fun getPayOrder(change: String) {
        PayUtil.zhifubao(this, change, this)
    }

    override fun getShareLinked(link: String) {
        UmengUtil.sharePlane3(getActivity(), "行程分享", "行程分享", link)
    }

    /**
     * Success closes the pay window and opens the rating panel; failure only shows a toast.
     */
    override fun getRusult(paySuccess: Boolean) {
        if (paySuccess) {
            ToastSingleUtil.showShort(this, "支付成功")
            payWindow?.dismiss()
            comment()
        } else {
            ToastSingleUtil.showShort(this, "支付失败")
        }
    }

    /**
     * 微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayEvent(result: WxPayResult) {
        when (result.errCode) {
            0 -> {
                ToastSingleUtil.showShort(this, "支付成功")
                payWindow?.dismiss()
                comment()
            }
            -1 -> {
                ToastSingleUtil.showShort(baseContext, "支付失败，请检查签名或者APPID异常")
            }
            -2 -> {
                ToastSingleUtil.showShort(baseContext, "用户取消支付")
            }
        }
    }

    /**
     * Called when the pay-type-6 request succeeds; it goes straight to rating.
     */
    override fun paySuccess() {
        ToastSingleUtil.showShort(this, "支付成功")
        comment()

    }

    /**
     * Swaps the driver panel for the rating panel. Call and chat become INVISIBLE rather than
     * GONE, so they keep their layout space.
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

    /**
     * The selected star count picks the title text. Counts outside 1 to 5 leave the previous text,
     * and that text is later sent as the comment title.
     */
    override fun onChange(countSelected: Int) {
        when (countSelected) {
            1, 2 -> {
                tx_titles.text = "不满意，比较差"
            }
            3 -> {
                tx_titles.text = "一般还需改善"
            }
            4 -> {
                tx_titles.text = "比较满意，仍可改善"
            }
            5 -> {
                tx_titles.text = "非常满意，无可挑剔"
            }
        }
    }

    /**
     * Sends the star count, the title chosen in onChange and the free text; success calls
     * subSuccess.
     */
    private fun subComment() {
        SubCommentPresenter(this, this).subCommit(order_id, rating.countSelected, tx_titles.text.toString(), ed_content.text.toString())

    }

    /**
     * After rating, the payment summary comes back with "view my comment" shown and the "rate"
     * entry hidden.
     */
    override fun subSuccess() {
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


    /**
     * The close button skips rating. Compared with subSuccess it shows the "rate" entry and hides
     * "view my comment", so the user can still rate later.
     */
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

    /**
     * Fills the read-only detail panel with the user's earlier comment and star rank.
     */
    override fun getCommentDetail(detailBean: DetailBean) {
        detailcomment.text = detailBean.data.my_comment.content
        ratingdetail.countSelected = detailBean.data.my_comment.rank
        detail.visibility = View.VISIBLE
        detail.setAnimation(AnimationUtil.moveToViewLocation())
    }


    /**
     * The coupon picker must return the Intent with "couponsId" (default 0). The amount is then
     * requested again with that coupon.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val couponId = data!!.getIntExtra("couponsId", 0)
            couponsId = couponId
            getpaymentamount(couponId)
        }
    }


    /**
     * Each task resubmits itself to its own executor, so each runs as an endless loop on one
     * thread until `isGetJedisData` goes false.
     */
    private fun initRedis() {
        redisExecutor.execute(RedisTask())
        locationExecutor.execute(LocationRedis())
    }

    /**
     * Ticks once a second from state 0 until onDestroy clears the handler. Seconds roll over at
     * 60: after 9:59 the next tick shows "10:00" through the branch that zero-pads only the
     * seconds.
     */
    inner class TimerTask : Runnable {
        override fun run() {
            waitTime += 1
            if (waitTime > 59) {
                waitTime = 0
                time_min += 1
            }
            if (time_min < 10 && waitTime < 10) {
                tv_location_title.setText("0" + time_min.toString() + ":" + "0" + waitTime.toString())
            } else if (time_min < 10 && waitTime >= 10) {
                tv_location_title.setText("0" + time_min.toString() + ":" + waitTime.toString())
            } else if (time_min >= 10 && waitTime < 10) {
                tv_location_title.setText(time_min.toString() + ":" + "0" + waitTime.toString())
            } else {
                tv_location_title.setText(time_min.toString() + ":" + waitTime.toString())
            }
            timeHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Reads the whole sync_price list for this order from Redis database 1 and shows the price of
     * its last entry.
     */
    inner class RedisTask : Runnable {
        override fun run() {
            try {
                if (jedis == null) {
                    jedis = Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port))
                    jedis!!.auth("REDIS_PASSWORD")
                    jedis!!.select(1)
                }
                val lrange = jedis!!.lrange(NetConfig.redis_perfix + "sync_price_" + order_id, 0, -1)
                // The list's toString gives "[e1, e2]". Because each element is a JSON object
                // string, this parses as a JSON array of TripBean.
                val jedisDataStr = lrange.toString()
                if (!TextUtils.isEmpty(jedisDataStr)) {
                    val list = JsonUtils.parseJsonToList(jedisDataStr, object : TypeToken<List<TripBean>>() {}.type) as List<TripBean>
                    if (list.size > 0) {
                        Log.e("jedis", list[list.size - 1].toString())
                        timeHandler.post(ShowPiceTask(list[list.size - 1].price))
                    }
                } else {
                    Log.e("jedisData", "没数据")
                }
            } catch (e: Exception) {
                if (!TextUtils.isEmpty(e.message)) {
                    Log.e("jedisException", e.message)
                }
                if (isGetJedisData && jedis != null) {
                    try {
                        jedis!!.close()
                    } catch (ex: Exception) {

                    }
                    jedis = null
                }
            } finally {
                // Sleeps 3 seconds on the executor thread, then queues itself again. Once the flag
                // is false it closes the connection and shuts the executor down, which ends the
                // loop.
                if (isGetJedisData) {
                    Thread.sleep(3000)
                    redisExecutor.execute(this)
                } else {
                    try {
                        jedis?.close()
                    } catch (ex: Exception) {

                    }
                    jedis = null
                    redisExecutor.shutdown()
                }
            }

        }
    }

    /**
     * Reads the driver's location trail for the current trip from Redis database 3 and animates
     * the car along it. `latLngs` keeps the previous pass's points until the next pass starts.
     */
    inner class LocationRedis : Runnable {
        var latLngs = ArrayList<LatLng>()
        override fun run() {
            // The last point of the previous pass becomes `latLng`, which the main-thread block
            // compares against to skip moving when nothing changed.
            if (latLngs.size >= 2) {
                latLng = latLngs[latLngs.size - 1]
            }
            latLngs.clear()
            try {
                if (locationJedis == null) {
                    locationJedis = Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port))
                    locationJedis!!.auth("REDIS_PASSWORD")
                    locationJedis!!.select(3)
                }
                if (stroke_id != -1) {
                    // A null connection is turned into an exception so it goes through the same
                    // reset path as a failed read.
                    val lrange = locationJedis?.lrange(NetConfig.redis_perfix + "stroke_location_" + stroke_id, 0, -1) ?: throw NullPointerException()
                    val jedisDataStr = lrange.toString()
                    val list = JsonUtils.parseJsonToList(jedisDataStr, object : TypeToken<List<JedisBean>>() {}.type) as List<JedisBean>
                    if (lrange.size > 0) {
                        for (i in 0..(list.size - 1)) {
                            if (list[i] != null) {
                                latLngs.add(LatLng(list[i].lat, list[i].lon))
                            }
                            timeHandler.post(UserLocationTask(list[list.size - 1]))
                        }
                        // The map and views are touched only on the main thread, and not at all
                        // once the activity is destroyed.
                        timeHandler.post {
                            if (isDestroyed) return@post
                            // The car moves only until the title switches to "trip finished". For
                            // example, if one pass returns A, B, C, the car moves from B to C; if
                            // the next returns A, B, C, D, D's latitude differs from C's, so it
                            // moves from C (`endpoints`) to D.
                            if (headview.title != "行程结束") {
                                if (latLngs.size >= 2) {
                                    if (isStartMove) {
                                        move()
                                        isStartMove = false
                                    } else {
                                        if (latLng?.latitude != latLngs[latLngs.size - 1].latitude) {
                                            move()
                                        }
                                    }
                                } else if (latLngs.size == 1 && isOnlyPoint) {
                                    val newoords = doubleArrayOf(latLngs[0].longitude, latLngs[0].latitude, latLngs[0].longitude, latLngs[0].latitude)
                                    movePoint(newoords)
                                    isOnlyPoint = false
                                }
                            }
                            // The full trail is drawn only from the first pass that has points;
                            // later movement adds segments through movePoint.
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
                if (isGetJedisData && locationJedis != null) {
                    try {
                        locationJedis?.close()
                    } catch (ex: Exception) {

                    }
                    locationJedis = null
                }
            } finally {
                if (isGetJedisData) {
                    Thread.sleep(3000)
                    locationExecutor.execute(this)
                } else {
                    try {
                        locationJedis?.close()
                    } catch (ex: Exception) {

                    }
                    locationJedis = null
                    locationExecutor.shutdown()
                }
            }
        }

        /**
         * Starts from where the last animation ended, if any, so the car does not jump back to the
         * second-to-last reported point.
         */
        private fun move() {
            val moveStartLalng = endpoints ?: latLngs[latLngs.size - 2]
            val endLalng = latLngs[latLngs.size - 1]
            val newoords = doubleArrayOf(moveStartLalng.longitude, moveStartLalng.latitude, endLalng.longitude, endLalng.latitude)
            movePoint(newoords)
        }


        /**
         * Empty lists draw nothing.
         */
        private fun polyline(latLngs: List<LatLng>) {
            if (latLngs.size > 0) {
                aMap.addPolyline(PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1))
                        .width(30f).addAll(latLngs).width(30F).color(Color.BLUE))
            }
        }
    }


    /**
     * Runs on the main thread. The null check guards against the synthetic view lookup returning
     * null.
     */
    inner class ShowPiceTask(var price: String) : Runnable {
        override fun run() {
            if (!TextUtils.isEmpty(price) && total_price != null) {
                total_price.text = price
            }
        }
    }

    /**
     * The same duration and distance text goes to both view pairs, whichever of them exist in the
     * current layout.
     */
    inner class UserLocationTask(var bean: JedisBean) : Runnable {
        override fun run() {
            if (!TextUtils.isEmpty(bean.tvDuration)) {
                if (duration != null) {
                    duration.setText(bean.tvDuration)
                }
                if (remain_duration != null) {
                    remain_duration.setText(bean.tvDuration)
                }
            }
            if (!TextUtils.isEmpty(bean.tvDistance)) {
                if (remain_distance != null) {
                    remain_distance.setText(bean.tvDistance)
                }
                if (distance != null) {
                    distance.setText(bean.tvDistance)
                }
            }
        }
    }


    /**
     * End point of the last animation. The next move starts here so consecutive segments join up.
     */
    internal var endpoints: LatLng? = null
    /**
     * `coords` is laid out as [startLon, startLat, endLon, endLat]. The camera follows the end
     * point, the segment is drawn, and the car glides along it over 5 seconds.
     */
    fun movePoint(coords: DoubleArray) {
        val points = readLatLngs(coords)
        endpoints = points[1]
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.express_car))
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(endpoints))
        }
        aMap.addPolyline(PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1))
                .width(30f).addAll(points).width(30F).color(Color.BLUE))
        smoothMarker.setPoints(points)
        smoothMarker.setTotalDuration(5)
        if (!smoothMarker.marker.isInfoWindowShown) {
            smoothMarker.marker.showInfoWindow()
        }
        smoothMarker.startSmoothMove()
    }

    /**
     * Reads (longitude, latitude) pairs into LatLng(lat, lon), so the array length must be even.
     * For example, [120.1, 30.2, 120.2, 30.3] becomes (30.2, 120.1) and (30.3, 120.2).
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
     * Clearing `isGetJedisData` makes both Redis loops close their connections and shut down their
     * executors at the end of their current pass. Removing the handler callbacks stops the
     * counters, voice timer and socket query loop.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        WebSocketUtil.getInstance().onClose()
        timeHandler.removeCallbacksAndMessages(null)
        mapview.onDestroy()
        isGetJedisData = false
        if (cancelWindow != null) {
            if (cancelWindow!!.isShowing) {
                cancelWindow?.dismiss()
            }
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        reconnectAfterLongPause()
    }

    /**
     * Reconnects the socket when the screen was paused for more than 15 s.
     */
    private fun reconnectAfterLongPause() {
        // For example, a pause followed by a resume 20 seconds later reconnects, while 10 seconds
        // does not. Resetting `isonPause` makes it happen once per pause, whether triggered from
        // onResume or getDrivingInfo.
        if (System.currentTimeMillis() - onPauseTime > 15 * 1000 && isonPause) {
            sendSocketMsg()
            isonPause = false
        }
    }

    /**
     * Closes and reopens the socket. The pending status query is removed before being posted 1
     * second later, so only one query chain is left running.
     */
    private fun sendSocketMsg() {
        WebSocketUtil.getInstance().onClose()
        WebSocketUtil.getInstance().connectSocket()
        if (waitDriverTask != null) {
            timeHandler.removeCallbacks(waitDriverTask)
            timeHandler.postDelayed(waitDriverTask, 1000)
        }
    }

    /**
     * Marks the pause so the next resume or driver-info response can decide whether to reconnect.
     */
    override fun onPause() {
        super.onPause()
        onPauseTime = System.currentTimeMillis()
        isonPause = true
    }


    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle, persistentState: PersistableBundle) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
    }
    /**
     * Any network change event forces a socket reconnect, whatever the new connection state is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netWorkChangeListener(bean: NetWorkChangeBean) {
        sendSocketMsg()
    }

    /**
     * Called by WebSocketUtil when the socket connects; sends the first status query at once.
     */
    override fun connectSuccess() {
        if (waitDriverTask != null) {
            if (timeHandler != null) {
                timeHandler.post(waitDriverTask)
            }
        }
    }


    /**
     * Posted once by waitDriver and re-posted every second. At 300 ticks it speaks the "driver is
     * hurrying" line and stops re-posting.
     */
    inner class TTsTimerTask : Runnable {
        override fun run() {
            waitDriverTime++
            if (waitDriverTime == 300) {
                TTSController.getInstance(application).stopSpeaking()
                TTSController.getInstance(application).startSpeaking("司机正在加速赶来")
                timeHandler.removeCallbacks(this)
            } else {
                timeHandler.postDelayed(this, 1000)
            }
        }
    }
}
