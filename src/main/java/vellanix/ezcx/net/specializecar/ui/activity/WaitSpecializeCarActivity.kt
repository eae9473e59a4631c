/*
 * Runs the passenger screen for one ride-hailing order, from calling a car through pickup, the
 * trip, payment and the review. onCreate reads the order, its state and both endpoints from the
 * Intent, prepares the map, and starts two Redis pollers: one for the synced price and one for the
 * driver location. It then sets the panels for the starting state. Later status arrives over a
 * WebSocket as EventBus events: WaitDriverTask asks for it every 20 seconds, and onDataSynEvent
 * moves the screen forward. One-shot boolean flags stop repeated messages from replaying a step.
 * Worker threads touch views only through Runnables posted to timeHandler.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.TextView

import cn.seldenor.taxi.listener.DriveRouteSearchListener
import cn.seldenor.taxi.weight.CancelOrderWindow
import cn.seldenor.taxi.weight.StrokeTipWindow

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

import java.io.Serializable
import java.util.TreeMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.specialize_activity_tripdetail.*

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
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.bean.DetailBean
import vellanix.ezcx.net.specializecar.bean.DriverInfosBean
import vellanix.ezcx.net.specializecar.bean.PayMentBean
import vellanix.ezcx.net.specializecar.bean.TripBean
import vellanix.ezcx.net.specializecar.bean.UserInfoBean
import vellanix.ezcx.net.specializecar.bean.WaitInfoBean
import vellanix.ezcx.net.specializecar.presenter.TripDetailPresenter
import vellanix.ezcx.net.specializecar.weight.PayWindow

import redis.clients.jedis.Jedis

/**
 * 专车等待接驾界面
 */

class WaitSpecializeCarActivity : BaseActivity<WaitSpecializeCarActivity, TripDetailPresenter>(), AMap.InfoWindowAdapter, View.OnClickListener, XLHRatingBar.OnRatingChangeListener, PayWindow.PayOnclickListener, PayView, CancelOrderWindow.OnCancelOnclickListener, WebSocketUtil.ConnectSocketListener {


    /**
     * Pickup point from the Intent extras "startLat"/"startLon", or 0.0 when they are missing. It
     * is the start of every route search and the spot where the start marker is placed.
     */
    lateinit var mStartLatLng: LatLng      //地图定位位置
    /**
     * Destination from "endLat"/"endLon". Every route search in this class runs from mStartLatLng
     * to this point.
     */
    lateinit var mEndLatLng: LatLng      //目的地位置
    /**
     * Once flag for getInfoWindow. It stays 0 until the info-window view is inflated, then becomes
     * 1 so that later calls reuse windowView.
     */
    var infowindow: Int = 0
    /**
     * Newest driver location from the previous LocationRedis pass. Its latitude is compared with
     * the new pass to tell whether the car has moved.
     */
    private var latLng: LatLng? = null
    /**
     * Order creation time in epoch seconds from the Intent. When it is positive, getInfoWindow
     * starts the waiting clock from the time already passed since then.
     */
    var createtime:Int =0


    /**
     * Car icon that movePoint animates between consecutive driver positions.
     */
    lateinit var smoothMarker: SmoothMoveMarker
    /**
     * Target of the last movePoint animation. move() starts the next animation here, so the car
     * carries on from where it stopped instead of jumping.
     */
    internal var endpoints: LatLng? = null
    lateinit var aMap: AMap
    /**
     * Main-thread handler created in onCreate. It runs the timers, the 20-second socket poll and
     * the UI updates posted by the Redis worker threads. onDestroy clears all of its callbacks.
     */
    lateinit var timeHandler: android.os.Handler
    /**
     * Connection used only by RedisTask on the redisExecutor thread. It opens lazily on database 1
     * and is set to null after a failure so the next pass reconnects.
     */
    var jedis: Jedis? = null                    //同步价格
    /**
     * Connection used only by LocationRedis. It opens on database 3 and is reset on failure in the
     * same way.
     */
    var locationJedis: Jedis? = null          //已接单位置
    private lateinit var mRouteSearch: RouteSearch //路径规划工具类
    lateinit var mMarker: Marker            //定位标志
    /**
     * Single-thread executors, one per poller. Each poller resubmits itself after every pass, so
     * only one pass of each runs at a time.
     */
    lateinit var redisExecutor: ExecutorService
    lateinit var locationExecutor: ExecutorService
    /**
     * Minutes and seconds of the waiting clock, shown as mm:ss. TimerTask advances them and rolls
     * the seconds over after 59.
     */
    var time_min: Int = 0
    var waitTime: Int = 0

    //view加载完成
    var hasSelectedEnd = true

    /**
     * Coupon id from the latest fare response. 0 means no coupon, and the value is passed to every
     * pay call.
     */
    var couponsId: Int = 0
    private val ROUTE_TYPE_DRIVE = 2


    /**
     * One-shot flags for onDataSynEvent. isToUser (boarded), isToPay (pay enabled), isTolocation
     * (arrived) and isCancelOrder (cancelled) each let their branch run once, though the same
     * status repeats on every poll. isWaitDriver is cleared once a driver accepts.
     */
    var isToUser: Boolean = true
    var isToPay: Boolean = false
    /**
     * Order id from the Intent. It goes into the order presenter requests and into the Redis price
     * key.
     */
    var order_id: Int = 0
    /**
     * Order state from the Intent, which picks the first layout in onCreate. It is set to 1 when a
     * driver accepts or cancel_order is tapped, and that sends cancellation through
     * CancelOrderActivity.
     */
    var state: Int = 0
    var uid: Int = 0
    var token = ""
    /**
     * Guards that make steps run once: isShowDriving shows the driver card, and isToAddress runs
     * the arrival sequence. isShowDriverInfo and showInfo keep waitDriver and getDriverInfo from
     * asking for the driver twice, and voice_1 stops the acceptance announcement from repeating.
     */
    var isShowDriving: Boolean = false
    var isTolocation: Boolean = false
    var isToAddress: Boolean = false
    var isWaitDriver: Boolean = true
    var isCancelOrder: Boolean = false
    var isShowDriverInfo: Boolean = false
    var showInfo: Boolean = false
    var voice_1: Boolean = false

    /**
     * Driver phone set by getDrivingInfo. It is empty until then, so call and chat show an error
     * toast.
     */
    var driver_mobile: String = ""
    var driver_nickname: String = ""
    var axb_mobile: String = ""
    var cancelWindow: CancelOrderWindow? = null
    var payWindow: PayWindow? = null
    /**
     * Seconds counted by TTsTimerTask since it was first posted. Nothing in this class resets it.
     */
    var waitDriverTime: Int = 0

    var mStrokeTipWindow: StrokeTipWindow? = null
    /**
     * Amount the coupon takes off the fare, computed as price minus discount_price. It is set only
     * when a coupon applies.
     */
    internal var discount_price = 0.0
    lateinit var windowView: View
    /**
     * onPause sets this flag together with the pause time. onResume uses both to reconnect the
     * socket after a pause longer than 15 seconds.
     */
    var isonPause = false
    var onPauseTime: Long = 0


    override fun initPresenter(): TripDetailPresenter? {
        return TripDetailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.specialize_activity_tripdetail
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered first so that socket status, WeChat pay results and network changes reach
        // this activity. onDestroy unregisters it.
        EventBus.getDefault().register(this)
        mStartLatLng = LatLng(intent.getDoubleExtra("startLat", 0.0), intent.getDoubleExtra("startLon", 0.0))
        mEndLatLng = LatLng(intent.getDoubleExtra("endLat", 0.0), intent.getDoubleExtra("endLon", 0.0))

        order_id = intent.getIntExtra("order_id", 0)
        state = intent.getIntExtra("state", 0)
        // uid and token come from stored preferences. They are sent in the status request that
        // waitCarJsonData builds.
        uid = SPUtils.get(this, "uid", 0) as Int
        token = SPUtils.get(this, "token", "") as String
        createtime=intent.getIntExtra("createtime",0)
        // The map view must receive onCreate before initMap reads its map.
        mapview.onCreate(savedInstanceState)
        initMap()
        addOnClickListener()
        getHelpPhone()

        //初始化计算路径工具类
        mRouteSearch = RouteSearch(this)
        // Route results come back asynchronously to MyDriveRouteSearchListener, which draws the
        // path.
        mRouteSearch.setRouteSearchListener(MyDriveRouteSearchListener())
        // Centres the camera on the pickup point and clears the map before any marker or route is
        // added.
        addMarkerInScreenCenter(mStartLatLng)
        timeHandler = android.os.Handler()

        // Both pollers start for every state. For states 4, 6 and 7, isGetJedisData is cleared
        // below, so the pollers close and shut down at the end of a pass.
        locationExecutor = Executors.newSingleThreadExecutor()
        locationExecutor.execute(LocationRedis())

        redisExecutor = Executors.newSingleThreadExecutor()
        redisExecutor.execute(RedisTask())

        // The WebView carries the socket. Its connectSuccess callback posts waitDriverTask, so
        // that task has to exist before a connection completes.
        WebSocketUtil.getInstance().initWebView(findViewById<WebView>(R.id.webview), this)
        waitDriverTask = WaitDriverTask()

        //根据订单状态重绘界面
        headview.ivClose.visibility = View.GONE
        // Each branch sets the panels for one state. Only state 0 starts the waiting clock, while
        // states 3, 4, 6 and 7 draw the whole route at once.
        when (state) {
            //呼叫中
            0 -> {
                //显示提示行程费用popwindow
                card_xiaofei.visibility = View.VISIBLE
                // Starts the once-a-second waiting clock shown in tv_location_title.
                timeHandler.postDelayed(TimerTask(), 1000)//计时

            }
            //已接单
            1, 2 -> {
                //获取司机详情
                getDriverInfo()
            }
            //乘客已上车
            3 -> {
                headview.title = "行程结束"
                searchRouteResult(ROUTE_TYPE_DRIVE, 0,
                        mStartLatLng, mEndLatLng)

                cancel.visibility = View.GONE
                tx_share.visibility = View.GONE
                getDriverInfo()
            }
            //订单支付页面
            4 -> {
                headview.title = "行程结束"
                searchRouteResult(ROUTE_TYPE_DRIVE, 0,
                        mStartLatLng, mEndLatLng)

                // Clears the flag that the Redis pollers check after each pass, so they close
                // their connections and shut down.
                isGetJedisData = false
                cancel.visibility = View.GONE
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                // Fetches the fare with no coupon. getPayMentAmount then fills the pay panel.
                getpaymentamount(0)
                getDriverInfo()
                //显示评论界面
                comment()
            }
            //6终点7后台未付款
            6, 7 -> {
                headview.ivClose.visibility = View.VISIBLE
                searchRouteResult(ROUTE_TYPE_DRIVE, 0,
                        mStartLatLng, mEndLatLng)

                timeHandler.removeCallbacksAndMessages(null)

                headview.title = "行程结束"
                isGetJedisData = false
                cancel.visibility = View.GONE
                // Finished orders show a read-only fare panel: the coupon row and pay button are
                // hidden, and lookdetail opens the review.
                ll_pay.visibility = View.VISIBLE
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                ll_yhq.visibility = View.GONE
                btn_topay.visibility = View.GONE
                lookdetail.visibility = View.VISIBLE
                getpaymentamount(0)
                getDriverInfo()
            }
        }
    }


    /**
     * 获取紧急电话
     */
    private fun getHelpPhone() {
        mPresenter.getEmergencyCall()
    }

    /**
     * Stores the emergency number for tx_help_call. Until it arrives, that button shows a toast
     * instead of calling.
     */
    fun getHelpPhone(helpPhone: String) {
        this.helpPhone = helpPhone
    }


    /**
     * 点击事件监听
     */
    private fun addOnClickListener() {
        cancel.setOnClickListener(this)
        cancel_order.setOnClickListener(this)
        img_chat.setOnClickListener(this)
        img_call.setOnClickListener(this)
        // Defaults to 5 stars, so submitting without touching the bar sends 5.
        rating.countSelected = 5  //选中全部星星
        rating.setOnRatingChangeListener(this)
        btn_specialize_comment.setOnClickListener(this)
        tx_help.setOnClickListener(this)
        tx_help_call.setOnClickListener(this)
        tx_share.setOnClickListener(this)
        // Requests the submitted review, which getCommentDetail then shows.
        lookdetail.setOnClickListener {
            mPresenter.commentDetails(order_id)
        }

        detailclose.setOnClickListener {
            // Slides the detail panel down as it hides.
            detail.animation = AnimationUtil.moveToViewBottom()
            detail.visibility = View.GONE
        }
        card_xiaofei.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        tocomment.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel -> showCancelWIndow()
            R.id.cancel_order -> {
                // Forces a non-zero state so that onclickListener opens CancelOrderActivity
                // instead of cancelling directly.
                state = 1
                showCancelWIndow()
            }
            R.id.img_chat -> chatWithDriver()
            R.id.img_call -> if (TextUtils.isEmpty(driver_mobile)) {
                ToastSingleUtil.showShort(this, "获取司机电话失败")
            } else {
                callPhone(driver_mobile)
            }
            R.id.btn_specialize_comment -> subComment()
            R.id.tx_help -> {
                val link2 = Router.invoke(this, "activity://app.AboutAty") as Intent
                link2.putExtra("type", 8)
                startActivity(link2)
            }
            R.id.tx_help_call -> if (TextUtils.isEmpty(helpPhone)) {
                ToastSingleUtil.showShort(this, "获取紧急电话失败")
            } else {
                callPhone(helpPhone)
            }
            R.id.tx_share -> {
                mPresenter.getsharelink(order_id)
            }
            R.id.card_xiaofei -> showStrokeTipWindow()
            R.id.iv_close -> toComment()
            R.id.tocomment -> comment()
            else -> {
            }
        }
    }

    /**
     * Creates the tip window once and reuses it until a tip succeeds. addThanksSuccess dismisses
     * it and drops it, so the next tap builds a new one.
     */
    private fun showStrokeTipWindow() {
        if (mStrokeTipWindow == null) {
            mStrokeTipWindow = StrokeTipWindow(this)
            mStrokeTipWindow!!.setOnConfirmListener(object : StrokeTipWindow.OnConfirmListener {
                override fun onConfirm(tip: String) {
                    addthankfee(tip)
                }
            })
        }
        mStrokeTipWindow!!.show()
    }

    private fun addthankfee(tip: String) {
        mPresenter.addThankFee(tip, order_id)
    }

    fun addThanksSuccess() {
        ToastSingleUtil.showShort(this, "添加小费成功")
        card_xiaofei!!.visibility = View.GONE
        if (mStrokeTipWindow != null) {
            mStrokeTipWindow!!.dismiss()
            mStrokeTipWindow = null
        }
    }

    /**
     * 提交评论
     */
    private fun subComment() {
        // Sends the star count, the label that onChange set and the typed comment.
        mPresenter.subCommit(order_id, rating.countSelected,
                tx_titles.text.toString(), ed_content.text.toString())
    }

    /**
     * 评论成功
     */
    fun subSuccess() {
        // Once a review is sent, the fare panel stays without pay controls. lookdetail replaces
        // tocomment, so the review can be viewed but not sent again.
        comment!!.animation = AnimationUtil.moveToViewBottom()
        comment!!.visibility = View.GONE
        ll_pay!!.visibility = View.VISIBLE
        ll_yhq!!.visibility = View.GONE
        btn_topay!!.visibility = View.GONE
        lookdetail!!.visibility = View.VISIBLE
        tocomment!!.visibility = View.GONE
        driverinfo!!.visibility = View.VISIBLE
        driverinfo!!.animation = AnimationUtil.moveToViewLocation()

    }

    /**
     * 点x
     */
    fun toComment() {
        // Unlike subSuccess, this keeps tocomment visible and hides lookdetail, so a passenger who
        // closes the review can open it again.
        comment!!.animation = AnimationUtil.moveToViewBottom()
        comment!!.visibility = View.GONE
        ll_pay!!.visibility = View.VISIBLE
        ll_yhq!!.visibility = View.GONE
        btn_topay!!.visibility = View.GONE
        tocomment!!.visibility = View.VISIBLE
        lookdetail!!.visibility = View.GONE
        driverinfo!!.visibility = View.VISIBLE
        driverinfo!!.animation = AnimationUtil.moveToViewLocation()

    }

    /**
     * 跳转到聊天界面
     */
    private fun chatWithDriver() {
        // The driver phone is passed as the chat identity, so chat can only open after
        // getDrivingInfo has set it.
        if (TextUtils.isEmpty(driver_mobile) || TextUtils.isEmpty(driver_mobile)) {
            ToastSingleUtil.showShort(this, "获取司机信息失败")
            return
        }
        val link = Router.invoke(this, "activity://app.ChatActivity") as Intent
        link.putExtra("identify", driver_mobile)
        link.putExtra("nickName", driver_nickname)
        link.putExtra("type", TIMConversationType.C2C as Serializable)
        startActivity(link)

    }


    /**
     * 显示取消订单对话框
     */
    private fun showCancelWIndow() {
        // A new window is built on each tap. Its confirm callback is onclickListener.
        cancelWindow = CancelOrderWindow(this)
        cancelWindow!!.show()
        cancelWindow!!.setOnCancelOnclickListener(this)
    }

    //初始化地图
    private fun initMap() {
        aMap = mapview!!.map
        smoothMarker = SmoothMoveMarker(aMap)
        // 设置滑动的图标
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.express_car))

        // Animation length used until movePoint sets it to 5.
        smoothMarker.setTotalDuration(3)
        aMap!!.uiSettings.isZoomControlsEnabled = false
        aMap!!.uiSettings.isRotateGesturesEnabled = false
        //设置logo的底部边距
        aMap!!.uiSettings.logoBottomMargin = -50
        // Layout listener that removes itself on the first layout, because hasSelectedEnd starts
        // true and nothing here clears it.
        mapview!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (hasSelectedEnd) {
                    mapview!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // This activity supplies the marker info window through getInfoWindow.
        aMap!!.setInfoWindowAdapter(this)

    }


    /**
     * 添加一个在地图中心的marker
     *
     * @param latLng
     */
    private fun addMarkerInScreenCenter(latLng: LatLng) {
        // Moves to the given point, then zooms to two levels below the map's maximum.
        aMap!!.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2))
        // Wipes everything drawn on the map, so this has to run before routes or traces are added.
        aMap.clear()
        //设置图标样式
        val markerOption = MarkerOptions()
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources,
                R.mipmap.route_staring_point))).title("").anchor(0.5f, 0.5f)
        mMarker = aMap.addMarker(markerOption)
        // The marker is placed at mStartLatLng, not at the latLng argument. onCreate passes that
        // same point.
        mMarker.setPosition(mStartLatLng)
        // Opening the info window calls getInfoWindow, which shows the waiting clock.
        mMarker.showInfoWindow()
    }

    override fun getInfoContents(p0: Marker?): View {
        return layoutInflater.inflate(R.layout.layout_specialize_window, null)
    }

    /**
     * The first call inflates and keeps the window view, then seeds the clock from createtime. For
     * example, if 125 seconds have passed, time_min = 2 and waitTime = 5, shown as 02:05. Later
     * calls return the cached view unchanged.
     */
    override fun getInfoWindow(p0: Marker?): View {
        if (infowindow == 0) {
            infowindow = 1
            windowView  = layoutInflater.inflate(R.layout.layout_specialize_window, null)
            if (createtime>0){
                val  nowTime:Int=(System.currentTimeMillis() / 1000 -createtime).toInt()
                time_min=nowTime/60
                waitTime=nowTime-time_min*60
            }
            tv_location_title.text=String.format("%02d:%02d", time_min, waitTime)
            return windowView
        } else {
            return windowView
        }
    }

    /**
     * Socket request for the order's status. TreeMap keeps the keys sorted, so the JSON lists
     * content, deviceno, method, type and uid in that order. lat, lon and cityadcode are read as
     * strings from stored preferences.
     */
    val waitCarJsonData: String
        get() {
            val lat = SPUtils.get(this, "lat", "") as String
            val lon = SPUtils.get(this, "lon", "") as String
            val cityadcode = SPUtils.get(this, "cityadcode", "") as String
            val wait = UserInfoBean(order_id, uid, token, lat, lon, cityadcode)

            val deviceNo = SPUtils.get(this, "DeviceId", "") as String

            val userMap = TreeMap<String, Any>()
            userMap["content"] = wait
            userMap["method"] = "isReceiving"
            userMap["type"] = "orderstatus"
            userMap["uid"] = uid
            userMap["deviceno"] = deviceNo

            return Gson().toJson(userMap)
        }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataSynEvent(event: EventData) {

        // Runs on the main thread for each socket message. Status "16" sends the force-offline
        // broadcast, but processing carries on. The checks below differ in order_status or
        // stroke_status, and each is guarded by its own one-shot flag.
        Log.e("onDataSynEvent", "执行了")

        //被强制下线
        if (JsonUtils.getFieldValue(event.data, "status") == "16") {
            sendBroadcast(Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"))
        }

        // The message is parsed into WaitInfoBean, and its order_status and stroke_status pick the
        // branch below.
        val info = JsonUtils.parseJsonToBean(event.data, WaitInfoBean::class.java)
        //当前连接成功 根据状态执行
        if (info.data.order_status == 1 && isWaitDriver) {
            //司机已接单
            state = 1
            isWaitDriver = false
            window1.visibility = View.GONE
            window2.visibility = View.VISIBLE
            window3.visibility = View.GONE
            // waitDriver sets the waiting title and starts the 5-minute voice timer here only
            // because isWaitDriver was just cleared.
            waitDriver()

        }

        //表示已经上车
        if (info.data.order_status == 2 && isToUser) {
            isToUser = false
            waitDriver()
            cancel_order!!.visibility = View.GONE
            headview!!.title = "行程中"
            timeHandler.removeCallbacks(TTsTimerTask())
            // Draws the whole pickup-to-destination route. The result listener also removes the
            // start marker.
            searchRouteResult(ROUTE_TYPE_DRIVE, 0,
                    mStartLatLng, mEndLatLng)
            //画折线图
            TTSController.getInstance(this).stopSpeaking()
            TTSController.getInstance(this).startSpeaking("车主已确认您上车，请系好安全带，开启去哪儿的快乐之旅")
        }

        //到达目的地
        if (info.data.order_status == 3 && info.data.stroke_status == 130 && !isTolocation) {
            // With stroke_status 130, the arrival panel shows but the pay button stays disabled
            // and grey. With 133 or 134 (below), the button turns blue and enabled. The guards
            // inside waitDriver and driverToAddress stop the arrival sequence from replaying, but
            // driverToAddress fetches the fare again on each call.
            isTolocation = true
            waitDriver()
            btn_topay!!.isEnabled = false
            btn_topay!!.setBackgroundColor(resources.getColor(R.color.gray_666))
            driverToAddress()

        }

        //到达目的地
        if (info.data.order_status == 3 && (info.data.stroke_status == 133 || info.data.stroke_status == 134) && !isToPay) {
            isToPay = true
            waitDriver()
            driverToAddress()
            btn_topay!!.setBackgroundColor(resources.getColor(R.color.btn_blue_pressed))
            btn_topay!!.isEnabled = true

        }

        //其他原因取消订单
        if (info.data.order_status == 8 && !isCancelOrder) {

            // The flag is set first so that later status-8 messages don't stack dialogs.
            isCancelOrder = true
            showCancelDialog()
        }

    }


    /**
     * Created in onCreate. sendSocketMsg removes and reposts this same instance, which keeps a
     * single 20-second poll chain.
     */
    lateinit var waitDriverTask: WaitDriverTask

    /**
     * 等待接驾 获取司机信息
     */
    private fun waitDriver() {

        // Runs once. The title and voice timer start only when isWaitDriver is false, meaning
        // onDataSynEvent saw the driver accept. Opening the screen in a later state skips them.
        if (!isShowDriverInfo) {
            isShowDriverInfo = true
            if (!isWaitDriver) {
                headview!!.title = "等待接驾"
                timeHandler.post(TTsTimerTask())

            }
            card_xiaofei!!.visibility = View.GONE
            getDriverInfo()
        }

    }

    /**
     * 计算两个经纬度之间的路径
     */
    private fun searchRouteResult(routeType: Int, mode: Int, mStartLatLng: LatLng, mEndLatLng: LatLng) {

        // Posts to a main-thread Handler so the search starts after the current event handling
        // finishes. Only the drive type is handled, and the result arrives in
        // MyDriveRouteSearchListener.
        Handler().post(object : Runnable {
            override fun run() {
                val fromAndTo = RouteSearch.FromAndTo(
                        LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude), LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude))
                if (routeType == ROUTE_TYPE_DRIVE) {  //驾车路径规划
                    // Drive query with strategy 0 and no waypoints, avoid areas or avoid road.
                    val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "")
                    mRouteSearch.calculateDriveRouteAsyn(query)
                }
            }
        })
    }

    //司机取消订单对话框
    private fun showCancelDialog() {
        // Uses whichever activity is in front, so the dialog still appears after the passenger has
        // moved to another screen. Back and outside taps can't dismiss it.
        val activity = ActivityController.getCurrActivity()
        val view = View.inflate(activity, R.layout.dialog_driver_cancel_order, null)
        val alertDialog = AlertDialog
                .Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create()

        val cancel = view.findViewById<View>(R.id.tv_ensure) as TextView
        cancel.setOnClickListener(CancelDialogClickListener(alertDialog))
        alertDialog.show()
    }

    /**
     * Confirm callback of the cancel window. While the order is still calling (state 0), it is
     * cancelled directly; otherwise the passenger goes to CancelOrderActivity.
     */
    override fun onclickListener() {
        if (state == 0) {
            mPresenter.cancelOrder(order_id)
        } else {
            val cancelOrder = Intent(this, CancelOrderActivity::class.java)
            cancelOrder.putExtra("order_id", order_id)
            startActivity(cancelOrder)
        }
    }


    /**
     * Requests driver details once per activity. The acceptance announcement plays only if state
     * is 0 or 1 at that moment, so opening a later state fetches without speaking.
     */
    private fun getDriverInfo() {
        if (!showInfo) {
            showInfo = true
            if ((state == 0 || state == 1) && !voice_1)
            {
            voice_1 = true
            TTSController.getInstance(this).stopSpeaking()
            TTSController.getInstance(this).startSpeaking("有司机接单啦，请提前在路边等候上车")
            }
            mPresenter.getdriverInfo(order_id)
        }

    }

    /**
     * Trip id from the driver response. It stays -1 until then, which makes LocationRedis skip its
     * query.
     */
    var stroke_id = -1
    var helpPhone: String = ""
    /**
     * Cleared once a route has been drawn, so driverToAddress doesn't search again. isStartMove,
     * isOnlyPoint and isStartLine make the first animation, the single-point placement and the
     * trace line happen once each.
     */
    var isSHowDistance = true
    var isStartMove = true
    var isOnlyPoint = true
    var isStartLine = true
    @Volatile
    var isGetJedisData = true


    /**
     * The card is shown only once, but the text and icons refresh on every call. stroke_id is also
     * updated here for the location poller.
     */
    fun getDrivingInfo(data: DriverInfosBean.DataBean) {

        if (!isShowDriving) {
            isShowDriving = true
            showdrivingInfo()

        }
        stroke_id = data.stroke_id

        Glide.with(applicationContext).load(data.driver_info.driver_avatar)
                .transform(GlideCircleTransformer(this))
                .into(driver_icon)
        order_num!!.text = data.driver_info.order_num.toString() + "单"
        tx_name!!.text = data.driver_info.driver_real_name + ""
        tx_cartype!!.text = data.driver_info.car_color + "·" + data.driver_info.car_version
        driver_mobile = data.driver_info.driver_mobile
        driver_nickname = data.driver_info.driver_real_name
        car_num!!.text = data.driver_info.license_plate + ""
        // Gender 1 shows the male icon; any other value shows the other icon.
        if (data.driver_info.driver_gender == 1) {
            Glide.with(applicationContext).load(R.mipmap.male_sex).into(iv_sex)
        } else
            Glide.with(applicationContext).load(R.mipmap.girl_sex).into(iv_sex)
    }

    private fun showdrivingInfo() {
        //隐藏取消按钮
        cancel!!.visibility = View.GONE
        // In state 4 the review panel is shown instead, so the driver card stays hidden.
        if (state != 4) {
            driverinfo!!.visibility = View.VISIBLE
        }
    }

    /**
     * 乘客到达目的地
     */
    private fun driverToAddress() {
        // The panel change and the voice prompt run once. The fare request after this block runs
        // on every call.
        if (!isToAddress) {
            isToAddress = true
            driverinfo!!.animation = AnimationUtil.moveToViewBottom()
            cancel_order!!.visibility = View.GONE
            tx_share!!.visibility = View.GONE
            ll_pay!!.visibility = View.VISIBLE
            driverinfo!!.setPadding(0, 0, 0, 0)
            headview!!.title = "行程结束"
            TTSController.getInstance(this).stopSpeaking()
            TTSController.getInstance(this).startSpeaking("车主已确认将您送达目的地，请及时支付车费，下车时请注意安全，期待您再次乘坐去哪儿专车。")
            if (isSHowDistance) {
                searchRouteResult(ROUTE_TYPE_DRIVE, 0,
                        mStartLatLng, mEndLatLng)
                //画折线图
            }
            driverinfo!!.animation = AnimationUtil.moveToViewLocation()
        }

        getpaymentamount(0)
    }

    private fun getpaymentamount(coupon_id: Int) {
        mPresenter.getPayMentAmount(order_id, coupon_id)
    }

    fun getPayMentAmount(bean: PayMentBean) {
        val data = bean.data

        couponsId = data.coupon_id
        if (couponsId == 0) {
            tx_pay_pirce!!.text = data.price
        } else {
            tx_pay_pirce!!.text = data.discount_price
            discount_price = data.price.toDouble() - data.discount_price.toDouble()
        }
        tx_coupon_value!!.text = "优惠券抵扣" + data.coupon_value + "元"
        tx_coupon_num!!.text = "有" + data.coupon_num + "张可用券"

        // The listeners are rebound on each fare response so they capture the newest data. The
        // coupon screen is started with request code 1.
        tx_coupon_num!!.setOnClickListener {
            if (data.coupon_num == 0) {
                ToastSingleUtil.showShort(this@WaitSpecializeCarActivity, "暂无优惠券")
            } else {
                val intent: Intent
                intent = Router.invoke(this@WaitSpecializeCarActivity, "activity://app.MyCouponAty") as Intent
                intent.putExtra("orderId", order_id)
                startActivityForResult(intent, 1)
            }
        }

        btn_topay!!.setOnClickListener {
            // A payable amount of 0.0 pays straight through the presenter with type 6. Any other
            // amount opens the payment method window.
            if (data.discount_price.toDouble() == 0.0) {
                mPresenter.pay(order_id, 6, couponsId)
            } else {
                //弹出选择支付
                showPayWindow()
            }
        }

        tx_lookdetails!!.setOnClickListener {
            val OrderDetailAty = Intent(this, OrderDetailActivity::class.java)
            OrderDetailAty.putExtra("order_id", order_id)
            OrderDetailAty.putExtra("couponsId", couponsId)
            startActivity(OrderDetailAty)
        }
    }


    /**
     * PayWindow callbacks: the Alipay choice sends type 2 and the WeChat choice sends type 1, both
     * with the current coupon.
     */
    override fun alipay() {
        mPresenter.pay(order_id, 2, couponsId)
    }

    override fun wxpay() {
        mPresenter.Wxpay(order_id, 1, couponsId)
    }

    fun getPayOrder(charge: String?) {

        // Passes the charge string to PayUtil, with this activity as the PayView, so the outcome
        // arrives in getRusult.
        PayUtil.zhifubao(this, charge, this)
    }

    //微信付款返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayEvent(result: WxPayResult) {
        //付款成功，弹框
        if (result.errCode == 0) {
            // errCode 0 means success, -1 an error and -2 a user cancel. Any other code shows
            // nothing.
            ToastSingleUtil.showShort(this, "支付成功")
            payWindow?.dismiss()
            //界面跳转到评论界面
            comment()

        } else if (result.errCode == -1) {
            ToastSingleUtil.showShort(baseContext, "支付失败，请检查签名或者APPID异常")
        } else if (result.errCode == -2) {
            ToastSingleUtil.showShort(baseContext, "用户取消支付")
        }
    }

    fun paySuccess() {
        ToastSingleUtil.showShort(this, "支付成功")
        //界面跳转到评论界面
        comment()
    }

    //支付宝付款返回界面
    override fun getRusult(paySuccess: Boolean) {
        if (paySuccess) {
            ToastSingleUtil.showShort(this, "支付成功")
            payWindow?.dismiss()
            //界面跳转到评论界面
            comment()
        } else {
            ToastSingleUtil.showShort(this, "支付失败")
        }
    }

    //评价
    fun comment() {

        // Swaps the driver card for the review panel. Call and chat are hidden but keep their
        // space.
        driverinfo!!.animation = AnimationUtil.moveToViewBottom()
        driverinfo!!.visibility = View.GONE
        headview!!.ivClose.visibility = View.VISIBLE
        comment!!.visibility = View.VISIBLE
        img_call!!.visibility = View.INVISIBLE
        img_chat!!.visibility = View.INVISIBLE
        comment!!.animation = AnimationUtil.moveToViewLocation()
    }

    private fun showPayWindow() {
        // A new window is built on each tap. The chosen method comes back through alipay or wxpay.
        payWindow = PayWindow(this)
        payWindow!!.show()
        payWindow!!.setPayOnclickListener(this)
    }

    override fun onChange(countSelected: Int) {
        // Label for the chosen star count. subComment sends this text as the title.
        when (countSelected) {
            1, 2 -> tx_titles!!.text = "不满意，比较差"
            3 -> tx_titles!!.text = "一般还需改善"
            4 -> tx_titles!!.text = "比较满意，仍可改善"
            5 -> tx_titles!!.text = "非常满意，无可挑剔"

        }
    }


    //渲染折线
    fun movePoint(coords: DoubleArray) {
        // coords holds lon/lat pairs and needs at least two pairs, because points[1] is read. For
        // {116.40, 39.90, 116.41, 39.91}, the points are (39.90,116.40) and (39.91,116.41). The
        // camera moves to the second point, a textured line joins the two, and the car glides
        // along it over 5 seconds.
        val points = readLatLngs(coords)

        // Saved so the next move() starts from here.
        endpoints = points[1]
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.express_car))
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(endpoints))
        }
        aMap.addPolyline(PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1)).width(30f).addAll(points).width(30f).color(Color.BLUE))

        smoothMarker.setPoints(points)
        smoothMarker.setTotalDuration(5)
        if (!smoothMarker.marker.isInfoWindowShown) {
            smoothMarker.marker.showInfoWindow()
        }
        //开始移动
        smoothMarker.startSmoothMove()
    }

    /**
     * read LatLngs from a coordinate array (lon, lat pairs)
     *
     * @return
     */
    private fun readLatLngs(coords: DoubleArray): List<LatLng> {
        // Swaps each (lon, lat) pair into LatLng(lat, lon). An even length is expected, since
        // coords[i + 1] is read for each i.
        val points = ArrayList<LatLng>()
        var i = 0
        while (i < coords.size) {
            points.add(LatLng(coords[i + 1], coords[i]))
            i = i + 2
        }
        return points
    }


    override fun onDestroy() {

        // Dropping every pending timeHandler callback ends TimerTask, TTsTimerTask and the socket
        // poll. Clearing the flag ends the Redis pollers after their current pass.
        EventBus.getDefault().unregister(this)
        timeHandler.removeCallbacksAndMessages(null)
        WebSocketUtil.getInstance().onClose()
        isGetJedisData = false
        if (cancelWindow != null) {
            if (cancelWindow!!.isShowing()) {
                cancelWindow?.dismiss()
            }
        }
        mapview.onDestroy()
        super.onDestroy()
    }

    fun getCommentDetail(t: DetailBean) {

        // Shows the stored review label and star count in the sliding detail panel.
        detailcomment!!.text = t.data.my_comment.label
        ratingdetail!!.countSelected = t.data.my_comment.rank
        detail!!.visibility = View.VISIBLE
        detail!!.animation = AnimationUtil.moveToViewLocation()
    }


    /**
     * 路径规划监听器
     */
    inner class MyDriveRouteSearchListener : DriveRouteSearchListener() {
        override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
            // Runs for every result, so the start marker is removed and window3 is shown even when
            // the search fails.
            mMarker.remove()
            window1.visibility = View.GONE
            window2.visibility = View.GONE
            window3.visibility = View.VISIBLE

            // Only code 1000 with at least one path draws a route, and only the first path is
            // used.
            if (errorCode == 1000) {
                if (driveRouteResult != null && driveRouteResult.paths != null) {
                    try {
                        Log.e("onDriveRouteSearched", "解析result获取算路结果---1")
                        if (driveRouteResult.paths.size > 0) {
                            Log.e("onDriveRouteSearched", "解析result获取算路结果---2")
                            val drivePath = driveRouteResult.paths[0]
                            // Start and target are overwritten with this activity's endpoints
                            // before the overlay is built.
                            driveRouteResult.startPos = LatLonPoint(mStartLatLng.latitude,
                                    mStartLatLng.longitude)
                            driveRouteResult.targetPos = LatLonPoint(mEndLatLng.latitude,
                                    mEndLatLng.longitude)
                            val drivingRouteOverlay = DrivingRouteOverlay(
                                    baseContext, aMap,
                                    drivePath,
                                    driveRouteResult.startPos,
                                    driveRouteResult.targetPos, null)
                            drivingRouteOverlay.setNodeIconVisibility(false)
                            drivingRouteOverlay.setIsColorfulline(false)
                            drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr)
                            drivingRouteOverlay.removeFromMap()
                            drivingRouteOverlay.addToMap()
                            // Fits the camera to the whole drawn route.
                            drivingRouteOverlay.zoomToSpan()

                            isSHowDistance = false
                        }
                    } catch (e: Exception) {

                        if (!TextUtils.isEmpty(e.message)) {
                            Log.e("onDriveRouteSearched", e.message)
                        }
                        Log.e("onDriveRouteSearched", "异常----")
                    }

                }
            }
        }
    }

    inner class WaitDriverTask : Runnable {

        override fun run() {


            // Sends the status request and reschedules itself in 20 seconds. One run starts a
            // chain that lasts until its callbacks are removed.
            WebSocketUtil.getInstance().sendMsg(waitCarJsonData)

            timeHandler.postDelayed(this, (1000 * 20).toLong())
        }

    }

    inner class TimerTask : Runnable {
        override fun run() {
            // Counts up once a second. At 09:59 the next tick makes waitTime 60, which wraps to 0
            // and raises time_min to 10, shown as 10:00. Leading zeros are added by hand below 10.
            // The task reposts itself even when the view is missing.
            if (tv_location_title != null) {
                waitTime++
                if (waitTime > 59) {
                    waitTime = 0
                    time_min++
                }
                if (time_min < 10) {
                    if (waitTime < 10) {
                        tv_location_title!!.text = "0" + time_min + ":" + "0" + waitTime
                    } else {
                        tv_location_title!!.text = "0" + time_min + ":" + waitTime
                    }

                } else {
                    if (waitTime < 10) {
                        tv_location_title!!.text = time_min.toString() + ":" + "0" + waitTime
                    } else {

                        tv_location_title!!.text = time_min.toString() + ":" + waitTime
                    }
                }
            }
            timeHandler.postDelayed(this, 1000)
        }
    }


    @SuppressLint("MissingPermission")
    private fun callPhone(telephone: String) {

        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$telephone"))
        // calls at once when the permission is held, else asks for it and calls once it is given
        checkPermission({ startActivity(intent) }, R.string.permission_call, Manifest.permission.CALL_PHONE)
    }

    override fun onBackPressed() {  //屏蔽返回键
    }



    inner class UserLocationTask(var bean: JedisBean) : Runnable {


        override fun run() {
            // Runs on the main thread with the newest location record. It copies the duration and
            // distance text to both the pickup and trip panels; empty values leave the old text.
            if (!TextUtils.isEmpty(bean.tvDuration)) {
                if (duration != null) {
                    duration!!.text = bean.tvDuration

                }
                if (remain_duration != null) {
                    remain_duration!!.text = bean.tvDuration
                }
            }
            if (!TextUtils.isEmpty(bean.tvDistance)) {
                if (remain_distance != null) {
                    remain_distance!!.text = bean.tvDistance

                }
                if (distance != null) {
                    distance!!.text = bean.tvDistance
                }
            }

        }
    }

    inner class TTsTimerTask : Runnable {

        override fun run() {
            // Ticks every second. On reaching exactly 300 seconds it stops, and it speaks a
            // reminder only if the title is still the waiting title.
            waitDriverTime++
            if (waitDriverTime == 5 * 60) {
                if (headview!!.title.equals("等待接驾")) {
                    TTSController.getInstance(application).stopSpeaking()
                    TTSController.getInstance(application).startSpeaking("车主正在加速赶来")
                }

                timeHandler.removeCallbacks(this)
            } else {
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    inner class RedisTask : Runnable {
        override fun run() {
            // One poll of the price list, repeated every 3 seconds by resubmitting itself from
            // finally. lrange 0..-1 reads the whole list, and the last element is taken as the
            // current price.
            try {
                if (jedis == null) {
                    // The connection opens lazily on the first pass and again after any failure.
                    jedis = Jedis(NetConfig.redis_host, Integer.parseInt(NetConfig.redis_port))
                    jedis!!.auth("REDIS_PASSWORD")
                    jedis!!.select(1)
                }

                //呼叫中
                val jedisData = jedis!!.lrange(NetConfig.redis_perfix + "sync_price_" + order_id, 0, -1)

                // List.toString joins the stored JSON strings as "[a, b]", which is then parsed as
                // a JSON array of TripBean.
                val string = jedisData.toString()
                if (!TextUtils.isEmpty(string)) {
                    val data = JsonUtils.parseJsonToList<List<TripBean>>(string, object : TypeToken<List<TripBean>>() {}.type) as List<TripBean>
                    if (data.size > 0) {
                        Log.e("jedis", data[data.size - 1].toString())
                        timeHandler.post(ShowPiceTask(data[data.size - 1].price))
                    }
                } else {
                    Log.e("jedisData", "没数据")
                }
            } catch (e: Exception) {
                if (!TextUtils.isEmpty(e.message)) {
                    Log.e("jedisException", e.message)
                }
                // On failure the connection is closed and dropped so the next pass reconnects.
                if (isGetJedisData) {
                    if (jedis != null) {
                        try {
                            jedis!!.close()
                        } catch (err: Exception) {
                        }

                        jedis = null
                    }
                }
            } finally {
                // The 3-second sleep runs on the executor's own thread. When the flag is false,
                // the connection closes and the executor shuts down, which ends the loop.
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

    inner class ShowPiceTask(var price: String) : Runnable {
        override fun run() {
            // Main-thread step that writes the price unless it is empty.
            if (!TextUtils.isEmpty(price) && total_price != null) {
                total_price!!.text = price
            }
        }
    }

    inner class LocationRedis : Runnable {
        /**
         * Points read in this pass. The worker thread fills them, and the main-thread block below
         * reads them.
         */
        var latLngs = ArrayList<LatLng>()

        override fun run() {
            // Before clearing, keeps the previous pass's newest point in latLng so the main-thread
            // check can tell whether the car moved.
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
                //还没有行程id时跳过查询
                if (stroke_id == -1)
                    // This return still runs finally, so the poll retries every 3 seconds until
                    // stroke_id arrives.
                    return
                val jedisData: List<String>

                val perfix = NetConfig.redis_perfix
                // Reads this trip's whole location trace from database 3.
                jedisData = locationJedis!!.lrange(perfix + "stroke_location_" + stroke_id, 0, -1)

                val string = jedisData.toString()
                val data = JsonUtils.parseJsonToList<List<JedisBean>>(string, object : TypeToken<List<JedisBean>>() {}.type) as List<JedisBean>
                if (jedisData != null && jedisData.size > 0) {
                    for (i in data.indices) {
                        if (data[i] != null) {
                            latLngs.add(LatLng(data[i].lat, data[i].lon))
                        }
                        // Posts the newest record for the duration and distance text.
                        timeHandler.post(UserLocationTask(data[data.size - 1]))
                    }
                    timeHandler.post {
                        // Map updates run on the main thread. The block quits if the activity has
                        // been destroyed, and car movement stops once the title shows that the
                        // trip has ended.
                        if (isDestroyed) return@post
                        if (headview!!.title != "行程结束") {
                            // With two or more points, the first pass always animates. Later
                            // passes animate only when the newest latitude differs from the
                            // previous pass's point.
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
                                // A single point is shown once, by animating it onto itself.
                                val start = latLngs[0]
                                val end = latLngs[0]
                                val newoords = doubleArrayOf(start.longitude, start.latitude, end.longitude, end.latitude)
                                movePoint(newoords)
                                isOnlyPoint = false
                            }
                        }

                        // The trace line is drawn only by the first pass that reaches this block
                        // with data.
                        if (isStartLine) {
                            polyline(latLngs)
                            isStartLine = false
                        }
                    }


                } else {
                    Log.e("jedis", "没数据")
                }
            } catch (e: Exception) {
                if (!TextUtils.isEmpty(e.message)) {
                    Log.e("jedisException", e.message)
                }
                if (isGetJedisData) {
                    if (locationJedis != null) {
                        try {
                            locationJedis?.close()
                        } catch (err: Exception) {
                        }

                        locationJedis = null
                    }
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

        private fun move() {
            // Animates from the last animation target to the newest point, or from the
            // second-newest point on the first move. For example, with endpoints null and points
            // A, B, C, it animates B to C.
            val moveStartLalng: LatLng
            if (endpoints == null) {
                moveStartLalng = latLngs[latLngs.size - 2]
            } else {
                moveStartLalng = endpoints!!
            }
            val endLalng = latLngs[latLngs.size - 1]

            val newoords = doubleArrayOf(moveStartLalng.longitude, moveStartLalng.latitude, endLalng.longitude, endLalng.latitude)
            movePoint(newoords)
        }

        private fun polyline(latLngs: List<LatLng>) {
            if (latLngs.size > 0) {
                aMap.addPolyline(PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1)).width(30f).addAll(latLngs).width(30f).color(Color.BLUE))
            }
        }
    }

    override fun onResume() {

        super.onResume()
        // Reconnects only after a pause of more than 15 seconds. A 20-second pause reconnects; a
        // 10-second pause keeps the old connection and leaves isonPause set.
        if (System.currentTimeMillis() - onPauseTime > 1000 * 15 && isonPause) {
            sendSocketMsg()
            isonPause = false
        }
    }

    private fun sendSocketMsg() {

        // Closes and reopens the socket, then restarts the status poll after 1 second. Removing
        // waitDriverTask first keeps a single 20-second chain.
        WebSocketUtil.getInstance().onClose()
        WebSocketUtil.getInstance().connectSocket()
        timeHandler.removeCallbacks(waitDriverTask)
        timeHandler.postDelayed(waitDriverTask, 1000)
    }

    override fun onPause() {
        super.onPause()
        onPauseTime = System.currentTimeMillis()
        isonPause = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netWorkChangeListener(bean: NetWorkChangeBean) {
        // Any network change reconnects the socket.
        sendSocketMsg()
    }

    override fun connectSuccess() {
        // Starts the status poll half a second after the socket connects.
        timeHandler.postDelayed(waitDriverTask, 500)
    }

}
