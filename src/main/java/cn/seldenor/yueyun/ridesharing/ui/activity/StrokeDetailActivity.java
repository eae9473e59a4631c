/*
 * Shows one ride-share trip from the passenger's side: driver profile, departure time, seats,
 * route, price, a map route, other passengers on the trip, and actions to pay, cancel, confirm
 * arrival, evaluate, call, chat, complain, share and appeal. The trip comes in either as a
 * serialized StrokeBean or as an order id that the presenter loads and hands back through
 * onGetOrderDetailSuccess, and both paths end in initStrokeData. updateStrokeStatus turns the
 * driver's stroke status into the title, button states, a spoken announcement and the prompt text.
 * It runs again whenever a broadcast, a payment result or an arrival confirmation changes that
 * status. Presenter results come back through the public on...Success methods, and results from
 * the payment screens arrive in onActivityResult.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.PassingPassengerAdapter;
import cn.seldenor.yueyun.ridesharing.bean.BreachOfContractBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.StrokeDetailPresenter;
import cn.seldenor.yueyun.ridesharing.widget.PassingPassengerInfoWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;
import com.umeng.socialize.bean.SHARE_MEDIA;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.ui.AppealAty;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.UmengUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class StrokeDetailActivity extends BaseActivity<StrokeDetailActivity, StrokeDetailPresenter> implements View.OnClickListener {
    /**
     * Intent extra key for a StrokeBean passed whole; read in initData only when no order id was
     * given.
     */
    private final static String PARAM_STROKE = "stroke";
    /**
     * Intent extra key for an int order id; a value of 0 (the default when absent) means "use the
     * serialized stroke instead".
     */
    private final static String PARAM_ORDER_ID = "strokeId";
    /**
     * Request code for the payment screen; a RESULT_OK for it moves the stroke to the paid,
     * in-trip state.
     */
    private static final int REQUEST_PAY = 1001;
    /**
     * Request code for paying a cancellation charge; a RESULT_OK for it hides the trip actions and
     * shows the appeals row.
     */
    private static final int REQUEST_CANCEL_PAY = 1002;
    RelativeLayout jjjjj;
    /**
     * Rebuilt by every branch of updateStrokeStatus and read only when the prompt popup is shown,
     * so the popup always shows the text for the latest status.
     */
    private StringBuilder mPromptBuilder = new StringBuilder(); // 提示的信息
    private HeadLayout mHlHead;
    private ImageView mIvClose;
    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private ImageView mIvTel;
    private ImageView mIvChat;
    private ImageView mIvPrompt;
    private TextView mTvName;
    private TextView mTvCredit;
    private TextView mTvAge;
    private TextView mTvCar;
    private TextView mTvLicensePlate;
    private TextView mTvReleaseTime;
    private TextView mTvSeat;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvPrice;
    private TextView mTvThankFee;
    private RelativeLayout mRlStrokeInfo;
    private RelativeLayout mRlPriceInstruction;
    private RecyclerView mRvPassengers;
    private LinearLayout mLlBottom;
    private MapView mMapView;
    private AMap aMap;
    private TextView mTvComplaints;
    private TextView mTvHelp;
    private TextView mTvShare;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private CustomPopupWindow mRemarkWindow;
    private PassingPassengerInfoWindow mPassengerInfoWindow;
    /**
     * Current trip; null until initData reads the extra or the order-detail request succeeds, and
     * mutated in place when status updates arrive.
     */
    private StrokeBean mStroke;
    private View mVLineOne;
    private View mVLineTwo;
    private View mVLineThree;
    private LinearLayout mLlFunction;
    private TextView mTvAppeals;
    private LinearLayout mLlAppeals;
    private LinearLayout mLlOperation;
    protected TTSController mTtsManager;
    /**
     * Registered in initData and unregistered in onDestroy; it turns driver events into stroke
     * status changes.
     */
    private BroadcastReceiver mOrderStatusUpdateReceiver;
    private ImageView mIvHelp;

    /**
     * Entry point when the caller already holds the full trip; the bean travels as a Serializable
     * extra.
     */
    public static void actionStart(Context context, StrokeBean stroke) {
        Intent intent = new Intent(context, StrokeDetailActivity.class);
        intent.putExtra(PARAM_STROKE, stroke);
        context.startActivity(intent);
    }

    /**
     * Entry point when only the order id is known; the details are then fetched by the presenter.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, StrokeDetailActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so that it already exists if anything reached during setup
        // calls updateStrokeStatus, which speaks through it.
        mTtsManager = TTSController.getInstance(getApplicationContext());
        super.onCreate(savedInstanceState);
        // mMapView is assigned only in initView, so this call needs initView to have already run
        // during super.onCreate.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
    }

    @Override
    protected StrokeDetailPresenter initPresenter() {
        return new StrokeDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_stroke_detail;
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.map);
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mIvTel = (ImageView) findViewById(R.id.iv_tel);
        mIvChat = (ImageView) findViewById(R.id.iv_chat);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCredit = (TextView) findViewById(R.id.tv_credit);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvCar = (TextView) findViewById(R.id.tv_car);
        mTvLicensePlate = (TextView) findViewById(R.id.tv_license_plate);
        mTvReleaseTime = (TextView) findViewById(R.id.tv_release_time);
        mTvSeat = (TextView) findViewById(R.id.tv_seat_number);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        mTvPrice = (TextView) findViewById(R.id.tv_stroke_price);
        mTvThankFee = (TextView) findViewById(R.id.tv_thank_fee);
        mRlPriceInstruction = (RelativeLayout) findViewById(R.id.rl_price_instruction);
        mRvPassengers = (RecyclerView) findViewById(R.id.rv_other_passengers);
        mTvComplaints = (TextView) findViewById(R.id.tv_complaints);
        mTvHelp = (TextView) findViewById(R.id.tv_help);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mIvPrompt = (ImageView) findViewById(R.id.iv_prompt);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mRlStrokeInfo = (RelativeLayout) findViewById(R.id.rl_stroke_info);
        mVLineOne = findViewById(R.id.h_line1);
        mVLineTwo = findViewById(R.id.h_line2);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mVLineThree = findViewById(R.id.h_line3);
        mLlFunction = (LinearLayout) findViewById(R.id.ll_function);
        mLlOperation = (LinearLayout) findViewById(R.id.ll_operation);
        mLlAppeals = (LinearLayout) findViewById(R.id.ll_appeals);
        mTvAppeals = (TextView) findViewById(R.id.tv_appeals);
        mIvHelp = (ImageView) findViewById(R.id.iv_help);
        jjjjj = (RelativeLayout) findViewById(R.id.jjjjj);
        // The thank-you fee line is always shown; initStrokeData fills it with 0 when the trip has
        // no fee.
        mTvThankFee.setVisibility(View.VISIBLE);

        mIvTel.setOnClickListener(this);
        mIvChat.setOnClickListener(this);
        mRlPriceInstruction.setOnClickListener(this);
        mTvComplaints.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIvPrompt.setOnClickListener(this);
        mTvAppeals.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);
        // All of these go to the single onClick below, which dispatches on the view id.
        mIvAvatar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The map is fetched only once; later calls reuse the same AMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo

        // Route search must be prepared here, before initStrokeData calls queryRoute.
        mPresenter.initRouteSearch();

        mOrderStatusUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Events that arrive before the trip is loaded are dropped, because there is no
                // driver info to update yet.
                if (mStroke != null) {
                    // Event 10 sets status 100 and event 3 sets status 130. Any other type,
                    // including a missing extra (0), leaves the status unchanged but still re-runs
                    // updateStrokeStatus, so the current announcement is spoken again.
                    int eventType = intent.getIntExtra("event_type", 0);
                    if (eventType == 10) {
                        mStroke.getDriver_info().setStroke_status(100);
                    } else if (eventType == 3) {
                        mStroke.getDriver_info().setStroke_status(130);
                    }
                    updateStrokeStatus();
                }
            }
        };
        registerReceiver(mOrderStatusUpdateReceiver, new IntentFilter("cn.seldenor.qunar.client.DRIVER_ARRIVE"));

        // When an order id is present, the bottom bar stays as laid out until
        // onGetOrderDetailSuccess makes it visible.
        int orderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        if (orderId != 0) {
            mPresenter.getOrderDetail(orderId);
        } else {
            mStroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_STROKE);
            mLlBottom.setVisibility(View.VISIBLE);
            initStrokeData();
        }
    }

    /**
     * Called with the cancellation charge. A positive amount (for example "12.00") opens the
     * payment screen under REQUEST_CANCEL_PAY; zero or less (for example "0.00") goes straight to
     * the cancel screen. The amount must be a numeric string, or parseDouble throws.
     */
    public void onGetBreachOfContractMoneySuccess(BreachOfContractBean.DataBean data) {// 当前费用
        if (Double.parseDouble(data.getAmount()) > 0) {
            PayBreachOfContractActivity.actionStart(this, data.getAmount(), mStroke.getDriver_info().getOrder_id(), data.getOrder_sn(), REQUEST_CANCEL_PAY);
        } else {
            PassengerCancelOrderActivity.actionStart(this, mStroke.getDriver_info().getOrder_id(), 1);
        }
    }

    /**
     * Fills every trip field from mStroke, sets the initial status UI, builds the passenger list
     * and starts the route query. It needs mStroke and its driver info to be non-null.
     */
    private void initStrokeData() {
        StrokeBean.DriverInfoBean driverInfo = mStroke.getDriver_info();
        // skipMemoryCache makes Glide reload the avatar instead of reusing an in-memory bitmap.
        Glide.with(this).load(driverInfo.getAvatar()).
                transform(new GlideCircleTransformer(this)).
                skipMemoryCache(true).
                into(mIvAvatar);
        // Gender 1 shows the male icon; every other value shows the female icon.
        mIvGender.setImageResource(driverInfo.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        mTvName.setText(driverInfo.getNickname());
        mTvCredit.setText(getString(R.string.credit_value) + driverInfo.getCredit() + getString(R.string.score));
        // The age line stays in its layout default state when the decade is empty or null.
        if (!TextUtils.isEmpty(driverInfo.getDecade())) {
            mTvAge.setText(driverInfo.getDecade() + getString(R.string.after));
            mTvAge.setVisibility(View.VISIBLE);
        }
        mTvLicensePlate.setText(driverInfo.getLicense_plate());
        mTvLicensePlate.setVisibility(View.VISIBLE);
        mTvCar.setText(driverInfo.getCar_color() + "·" + driverInfo.getCar_version());

        updateStrokeStatus();

        mTvReleaseTime.setText(TimeUtil.formatDate2(mStroke.getStart_time()));
        mTvSeat.setText(mStroke.getSeat_num() + getString(R.string.seat));
        mTvStart.setText(mStroke.getOrigin_city() + "-" + mStroke.getOrigin());
        mTvEnd.setText(mStroke.getDestination_city() + "-" + mStroke.getDestination());
        // Without a fee, the price string is shown as given. With a fee, the shown price is the
        // sum to two decimals and the fee label drops its fraction: price "30" plus fee "5.5"
        // shows "35.50" and a fee label of 5. Both strings must parse as floats.
        if (TextUtils.isEmpty(mStroke.getThank_fee())) {// 谢意费是空的
            mTvPrice.setText(mStroke.getPrice());
            mTvThankFee.setText(getString(R.string.thanks_fee) + "0" + getString(R.string.rmb_yuan));
        } else {
            mTvPrice.setText(String.format("%.2f", (Float.parseFloat(mStroke.getPrice()) + Float.parseFloat(mStroke.getThank_fee()))));
            mTvThankFee.setText(getString(R.string.thanks_fee) + (int) Float.parseFloat(mStroke.getThank_fee()) + getString(R.string.rmb_yuan));
        }

        final List<StrokeBean.MemberInfoBean> memberInfo = mStroke.getMember_info();
        // The passenger list and its divider are only made visible when there is at least one
        // other passenger; otherwise they keep their layout state.
        if (memberInfo != null && memberInfo.size() > 0) {
            mRvPassengers.setVisibility(View.VISIBLE);
            mVLineTwo.setVisibility(View.VISIBLE);
            mRvPassengers.setLayoutManager(new LinearLayoutManager(this));
            PassingPassengerAdapter adapter = new PassingPassengerAdapter(this, R.layout.item_passing_passenger, memberInfo);
            mRvPassengers.setAdapter(adapter);
            adapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {// 显示另外的乘客
                    showPassengerInfoWindow(memberInfo.get(position));
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                    return false;
                }
            });
        }

        // Coordinates come as strings and are parsed here; a non-numeric value throws before the
        // route is queried.
        mPresenter.queryRoute(new LatLonPoint(Double.parseDouble(mStroke.getOrigin_lat()), Double.parseDouble(mStroke.getOrigin_lon())),
                new LatLonPoint(Double.parseDouble(mStroke.getDestination_lat()), Double.parseDouble(mStroke.getDestination_lon())),
                null);
    }

    /**
     * Status bands: below 100, waiting for the driver and only cancel is enabled; exactly 100,
     * confirm-and-pay is enabled; 101 to 129, in trip with both buttons off; 130, confirm arrival
     * is enabled; 135, evaluation. Values from 131 to 134 and above 135 match no branch and leave
     * the UI as it was.
     */
    private void updateStrokeStatus() {
        int strokeStatus = mStroke.getDriver_info().getStroke_status();
        LUtil.e("strokeStatus = " + strokeStatus);
        if (strokeStatus < 100) {
            mTtsManager.startSpeaking(getString(R.string.driver_accept_order_voice));
            mHlHead.setTitle(getString(R.string.wait_driver_to_arrive));
            mTvConfirm.setText(R.string.confirm_and_pay);
            mTvConfirm.setEnabled(false);
            mTvCancel.setEnabled(true);
            // Each branch clears the prompt before appending, so the text never builds up across
            // status changes.
            mPromptBuilder.delete(0, mPromptBuilder.length());
            mPromptBuilder.append(getString(R.string.wait_driver_arrive));
        } else if (strokeStatus == 100) {
            mTtsManager.startSpeaking(getString(R.string.driver_arrive));// TTS播报
            mHlHead.setTitle(getString(R.string.wait_set_off));
            mTvConfirm.setText(R.string.confirm_and_pay);
            mTvConfirm.setEnabled(true);
            mTvCancel.setEnabled(true);
            mPromptBuilder.delete(0, mPromptBuilder.length());
            mPromptBuilder.append(getString(R.string.wait_driver_arrive));
        } else if (strokeStatus > 100 && strokeStatus < 130) {
            // The spoken line starts with the "nickname" stored in shared preferences, or an empty
            // string if none is saved.
            mTtsManager.startSpeaking(SPUtils.get(this, "nickname", "") + getString(R.string.passenger_open));// TTS播报
            mHlHead.setTitle(getString(R.string.in_the_trip));
            mTvConfirm.setText(R.string.confirm_arrive_and_get_off);
            mTvConfirm.setEnabled(false);
            mTvCancel.setEnabled(false);
            mPromptBuilder.delete(0, mPromptBuilder.length());
            mPromptBuilder.append(getString(R.string.wait_driver_arrive_destination));
        } else if (strokeStatus == 130) {
            mTtsManager.startSpeaking(SPUtils.get(this, "nickname", "") + getString(R.string.driver_arrive_destination));// TTS播报
            mHlHead.setTitle(getString(R.string.in_the_trip));
            mTvConfirm.setText(R.string.confirm_arrive_and_get_off);
            mTvConfirm.setEnabled(true);
            mTvCancel.setEnabled(false);
            mPromptBuilder.delete(0, mPromptBuilder.length());
            mPromptBuilder.append(getString(R.string.wait_driver_arrive_destination));
        } else if (strokeStatus == 135) {
            int orderStatus = mStroke.getDriver_info().getOrder_status();
            LUtil.e("orderStatus = " + orderStatus);
            // Only order status 4 or 5 allows evaluation, and then calling and chatting are turned
            // off. Any other order status at stroke status 135 closes the screen.
            if (orderStatus > 3 && orderStatus < 6) {
                mHlHead.setTitle(getString(R.string.waiting_to_evaluate));
                mTvConfirm.setText(R.string.to_evaluate);
                mTvConfirm.setEnabled(true);
                mTvCancel.setEnabled(false);
                mPromptBuilder.delete(0, mPromptBuilder.length());
                mPromptBuilder.append(getString(R.string.you_can_evaluate_driver));
                mIvTel.setEnabled(false);
                mIvChat.setEnabled(false);
            } else {
                finish();
            }
        }
    }

    /**
     * Presenter callback for the order-id entry path. It stores the loaded trip and renders it the
     * same way as the serialized path.
     */
    public void onGetOrderDetailSuccess(StrokeBean strokeBean) {
        mLlBottom.setVisibility(View.VISIBLE);
        mStroke = strokeBean;
        initStrokeData();
    }

    /**
     * One info window is created on the first tap and reused after that; later taps only swap in
     * the tapped passenger. Its home-page listener passes 2 as the mode to MyHomepageAty, while
     * the driver avatar passes 1.
     */
    private void showPassengerInfoWindow(StrokeBean.MemberInfoBean memberInfo) {
        if (mPassengerInfoWindow == null) {
            mPassengerInfoWindow = new PassingPassengerInfoWindow(this, memberInfo);
            mPassengerInfoWindow.setOnIntoHomePageClickListener(new PassingPassengerInfoWindow.OnIntoHomePageClickListener() {
                @Override
                public void onClick(int userId) {
                    MyHomepageAty.actionStart(StrokeDetailActivity.this, userId, 2);
                }
            });
        } else {
            mPassengerInfoWindow.setPassengerInfo(memberInfo);
        }
        mPassengerInfoWindow.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();// 此方法必须重写
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();// 此方法必须重写
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);// 此方法必须重写
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver field is null only if initData never ran, so this check stops unregistering
        // a receiver that was never registered.
        mMapView.onDestroy();
        if (mOrderStatusUpdateReceiver != null) {
            unregisterReceiver(mOrderStatusUpdateReceiver);
        }
        if (mTtsManager != null) {
            // The TTS controller is stopped, destroyed and set to null so it cannot be used after
            // the activity is gone.
            mTtsManager.stopSpeaking();
            mTtsManager.destroy();
            mTtsManager = null;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // When no trip is loaded yet, for example while the order detail is still being fetched,
        // taps on tel, chat and avatar are ignored.
        if (mStroke == null && (i == R.id.iv_tel || i == R.id.iv_chat || i == R.id.iv_avatar)) {
            return;
        }
        if (i == R.id.tv_confirm) {
            // Acts only at stroke status 100, 130, or 135 with order status 4 or 5; at any other
            // status a tap does nothing, which matches the states where updateStrokeStatus
            // disables the button.
            if (mStroke.getDriver_info().getStroke_status() == 100) {
                //去支付/确认并支付
                String price;
                if (!TextUtils.isEmpty(mStroke.getThank_fee())) {
                    // The payment amount is built separately from the displayed price.
                    // Float.toString of 30 plus 5.5 gives "35.5", while the label shows "35.50".
                    price = Float.toString(BigDecimalUtil.add(Float.parseFloat(mStroke.getPrice()), Float.parseFloat(mStroke.getThank_fee())));
                } else {
                    price = mStroke.getPrice();
                }
                PaymentMethodActivity.actionStart(this, mStroke.getDriver_info().getOrder_id(),
                        price, mStroke.getCoupon_id(), REQUEST_PAY);
            } else if (mStroke.getDriver_info().getStroke_status() == 130) {
                //到达目的地
                mPresenter.confirmArriveAndGetOff(mStroke.getDriver_info().getOrder_id());
            } else if (mStroke.getDriver_info().getStroke_status() == 135) {
                int orderstatus = mStroke.getDriver_info().getOrder_status();
                if (orderstatus > 3 && orderstatus < 6) {
                    // 评价
                    EvaluateDriverActivity.actionStart(this, mStroke);
                }
            }
        } else if (i == R.id.iv_tel) {
            //拨打电话
            callMobile(mStroke.getDriver_info().getMobile());
        } else if (i == R.id.iv_chat) {
            //聊天
            Intent intent1 = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            // The chat screen is found through the router by URI, and the driver's mobile number
            // is used as the conversation identifier for a one-to-one chat.
            intent1.putExtra("identify", mStroke.getDriver_info().getMobile());
            intent1.putExtra("nickName", mStroke.getDriver_info().getNickname());
            intent1.putExtra("type", TIMConversationType.C2C);
            startActivity(intent1);
        } else if (i == R.id.rl_price_instruction) {
            //费用说明
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            // The about screen is opened in mode 10, with the origin city code for the fee
            // explanation; iv_help below opens the same screen in mode 8.
            intent.putExtra("type", 10);
            intent.putExtra("ccity", mStroke.getOrigin_citycode());
            startActivity(intent);
        } else if (i == R.id.tv_complaints) {
            //投诉
            Intent intent = new Intent(this, ComplainAty.class);
            intent.putExtra("user_id", mStroke.getDriver_info().getDriver_uid());
            intent.putExtra("order_id", mStroke.getDriver_info().getOrder_id());
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (i == R.id.tv_help) {
            // 求助
            mPresenter.getEmergencycalling();
        } else if (i == R.id.tv_share) {
            // 分享
            mPresenter.getStrokesharelink(mStroke.getDriver_info().getOrder_id());
        } else if (i == R.id.tv_cancel) {
            //取消订单
            mPresenter.systemconfiguration();
        } else if (i == R.id.iv_close) {
            // The close icon toggles its selected state. When selected, the trip info, the
            // passenger list and both dividers are hidden. When deselected, they come back, but
            // the list and its divider return only if the trip has other passengers.
            v.setSelected(!v.isSelected());
            mRlStrokeInfo.setVisibility(v.isSelected() ? View.GONE : View.VISIBLE);
            boolean hasPassengers = mStroke != null && mStroke.getMember_info() != null && mStroke.getMember_info().size() > 0;
            mRvPassengers.setVisibility(v.isSelected() || !hasPassengers ? View.GONE : View.VISIBLE);
            mVLineOne.setVisibility(v.isSelected() ? View.GONE : View.VISIBLE);
            mVLineTwo.setVisibility(v.isSelected() || !hasPassengers ? View.GONE : View.VISIBLE);
        } else if (i == R.id.iv_prompt) {//弹出提示框
            showPromptWindow();
        } else if (i == R.id.tv_appeals) {//申诉管理处
            Intent intent = new Intent(this, AppealAty.class);
            intent.putExtra("user_id", mStroke.getDriver_info().getDriver_uid());
            intent.putExtra("order_id", mStroke.getDriver_info().getOrder_id());
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (i == R.id.iv_help) {
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 8);
            startActivity(intent);
        } else if (i == R.id.iv_avatar) {  // 头像
            MyHomepageAty.actionStart(this, mStroke.getDriver_info().getDriver_uid(), 1);
        }
    }

    /**
     * The popup is built and positioned once and reused after that; only its text is refreshed on
     * each call.
     */
    private void showPromptWindow() {
        if (mRemarkWindow == null) {
            // 备注信息 popupwindow
            mRemarkWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_remark)
                    .setPopAnchor(mIvPrompt)
                    .setPopBackgroundAlpha(1f)
                    .create();
            int[] contentSize = mRemarkWindow.getContentViewSize();
            // The horizontal offset centres the popup on the icon: a 40px icon with a 200px popup
            // gives (40 - 200) / 2 = -80. The vertical offset lifts the popup by the icon height
            // plus its own height, less 10dp, so it overlaps the icon slightly.
            mRemarkWindow.setOffset((mIvPrompt.getWidth() - contentSize[0]) / 2,
                    -(mIvPrompt.getHeight() + contentSize[1] - DensityUtils.dpTopx(this, 10)));

            View view = mRemarkWindow.getContentView();
            // Tapping anywhere on the popup content closes it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRemarkWindow.dismiss();
                }
            });
        }
        ((TextView) mRemarkWindow.getContentView().findViewById(R.id.remark)).setText(mPromptBuilder.toString());
        mRemarkWindow.show();
    }

    /**
     * Returns the map fetched in initData; it is null before initData runs.
     */
    public AMap getMap() {
        return aMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) { // 已经支付
            // After payment the status is set to 105, which falls in the 101 to 129 in-trip band.
            // Confirm stays disabled until a driver event sets status 130.
            mStroke.getDriver_info().setStroke_status(105);
            updateStrokeStatus();
        } else if (requestCode == REQUEST_CANCEL_PAY && resultCode == RESULT_OK) { // 已经支付 取消行程
            // After a cancellation charge is paid, the divider, the function and operation rows,
            // and the contact icons are hidden, and only the appeals row stays visible.
            mVLineThree.setVisibility(View.GONE);
            mLlFunction.setVisibility(View.GONE);
            mLlOperation.setVisibility(View.GONE);
            mIvTel.setVisibility(View.GONE);
            mIvChat.setVisibility(View.GONE);
            mLlAppeals.setVisibility(View.VISIBLE);
        }
    }

    public void onArriveAndGetOffSuccess() {
        // Order status 4 is in the 4 to 5 range that the status-135 branch and the confirm click
        // accept for evaluation. The stroke status itself is not changed here, so
        // updateStrokeStatus renders whatever band the stroke is already in.
        mStroke.getDriver_info().setOrder_status(4);
        updateStrokeStatus();
        //到达目的地重置评价状态
        EvaluateDriverActivity.actionStart(this, mStroke);
        finish();
    }

    public void onsystemconfigurationSuccess(SystemconfigurationBean.DataBean dataBean) {
        // A charge is checked for when the system time plus the configured time times 60 reaches
        // the trip start. For example, time 1000 and a setting of 30 give 1000 + 1800 = 2800,
        // which is at or past a start of 2500, so the charge is fetched. A start of 3000 skips
        // straight to the cancel screen.
        if ((dataBean.getSystem_time() + (dataBean.getLiquidated_damages_time() * 60)) >= mStroke.getStart_time()) {
            // 系统时间+配置时间>=开始时间
            mPresenter.getBreachOfContractMoney();
        } else {
            PassengerCancelOrderActivity.actionStart(this, mStroke.getDriver_info().getOrder_id(), 1);
        }
    }

    public void onGetStrokesharelinkSuccess(String url) {
        // The title carries the driver's plate and nickname, and the link returned by the
        // presenter is the share target.
        share("我正在使用PTaxi顺风车，车牌：" + mStroke.getDriver_info().getLicense_plate() + "车主：" +
                        mStroke.getDriver_info().getNickname(),
                "点击可查看行程动态", url);
    }

    public void ongGetEmergencycallingSuccess(String phone) {
        // Dials the emergency number returned by the presenter.
        StringUtils.callPhone(this, phone);
    }

    private CustomPopupWindow popShare;

    /**
     * The popup is built on first use, and its button listeners capture this call's title, content
     * and link.
     */
    private void share(final String title, final String content, final String jumpUrl) {
        if (popShare == null) {
            popShare = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_share).
                    setPopGravity(Gravity.BOTTOM).create();
            View view = popShare.getContentView();
            LinearLayout tv_weixin_friend = (LinearLayout) view.findViewById(R.id.tv_weixin_friend);
            LinearLayout tv_qq = (LinearLayout) view.findViewById(R.id.tv_qq);
            LinearLayout tv_qq_friend = (LinearLayout) view.findViewById(R.id.tv_qq_friend);
            LinearLayout tv_weixin = (LinearLayout) view.findViewById(R.id.tv_weixin);
            LinearLayout tv_sms = (LinearLayout) view.findViewById(R.id.tv_sms);
            TextView cancel_share = (TextView) view.findViewById(R.id.cancel_share);
            tv_weixin_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every channel button shares through Umeng, dismisses the popup and clears
                    // the field, so the next share call builds a new popup with that call's
                    // arguments.
                    UmengUtil.share(StrokeDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            tv_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(StrokeDetailActivity.this, SHARE_MEDIA.QQ, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            tv_qq_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(StrokeDetailActivity.this, SHARE_MEDIA.QZONE, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            tv_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(StrokeDetailActivity.this, SHARE_MEDIA.WEIXIN, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            tv_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SMS goes through share4 instead of share; the other channels use share.
                    UmengUtil.share4(StrokeDetailActivity.this, SHARE_MEDIA.SMS, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare = null;
                }
            });
            cancel_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel also clears the field, so the next call rebuilds the popup with fresh
                    // arguments.
                    popShare.dismiss();
                    popShare = null;
                }
            });
        }
        popShare.show();
    }
}
