/*
 * Shows a passing driver's profile, car and route on a map screen, and lets a passenger invite
 * that driver to the passenger's own trip. actionStart packs the driver trip, the passenger trip
 * and an origin tag into the Intent. initData unpacks them, fills the views and asks the presenter
 * to plan the driver's route. Pressing confirm starts one of two flows chosen by the tag. "Main"
 * shows a confirmation window that calls inviteDriver, while "common" opens a seat picker, fetches
 * a price and shows a trip window whose confirm calls getInvite. The presenter reports back
 * through onGetStrokePriceSuccess and onInviteSuccess, and the MapView gets each lifecycle
 * callback passed on by hand.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.InviteDriverPresenter;
import cn.seldenor.yueyun.ridesharing.widget.InviteDriverConfirmWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.services.core.LatLonPoint;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * Acts as the view for InviteDriverPresenter and as the single click listener for the tel, chat,
 * confirm, prompt and avatar views registered in initView.
 */
public class InviteDriverActivity extends BaseActivity<InviteDriverActivity, InviteDriverPresenter>
        implements View.OnClickListener {

    /**
     * Intent extra keys shared by actionStart and initData; changing one side without the other
     * makes initData read null.
     */
    private static final String PARAM_DRIVER_STROKE = "driver_stroke";
    private static final String PARAM_PASSENGER_STROKE = "passenger_stroke";
    private static final String PARAM_PASSENGER_FROM = "from";

    private MapView mMapView;
    private AMap aMap;
    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private TextView mTvAge;
    private TextView mTvName;
    private TextView mTvCredit;
    private ImageView mIvTel, mIvChat;
    private TextView mTvCar;
    private TextView mTvSeatAndSimilar;
    private TextView mTvReleaseTime;
    private ImageView mIvPrompt;
    private TextView mTvStart;
    private TextView mTvOriginDistrict;
    private TextView mTvEnd;
    private TextView mTvDestinationDistrict;
    private TextView mTvConfirm;

    private LinearLayout mLlBottomInvite;
    private TextView mTvInviteSuccess;

    /**
     * The driver's published trip, read in initData; almost every label and request dereferences
     * it, so it must be non-null from then on.
     */
    private PassingDriverlistBean mDriverStroke; //PassingDriverlistBean
    /**
     * The passenger's own trip; the seat picker and changeCarpool write the seat count, pooling
     * flag and price into it, and getInvite sends those values.
     */
    private StrokeBean mPassengerStroke; //StrokeBean
    private InviteDriverConfirmWindow mInviteConfirmWindow;
    /**
     * This default is overwritten in initData by the Intent extra, so a missing extra leaves it
     * null and the confirm button then does nothing.
     */
    String from="Main";

    private TextView tv_ordernum;

    /**
     * Both beans travel as Serializable extras, which initData reads back with
     * getSerializableExtra; from must be "Main" or "common" for the confirm button to act.
     */
    public static void actionStart(Context context,
                                   PassingDriverlistBean driverStrokeBean,
                                   StrokeBean passengerStrokeBean,String from) {
        Intent intent = new Intent(context, InviteDriverActivity.class);
        intent.putExtra(PARAM_DRIVER_STROKE, driverStrokeBean);
        intent.putExtra(PARAM_PASSENGER_STROKE, passengerStrokeBean);
        intent.putExtra(PARAM_PASSENGER_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is assigned only in initView, so that method must already have run by this
        // point or this line throws; the MapView needs its own onCreate before it is used.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected InviteDriverPresenter initPresenter() {
        return new InviteDriverPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_invite_driver;
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.map);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mIvTel = (ImageView) findViewById(R.id.iv_tel);
        mIvChat = (ImageView) findViewById(R.id.iv_chat);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCredit = (TextView) findViewById(R.id.tv_credit);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvCar = (TextView) findViewById(R.id.tv_car);
        mTvReleaseTime = (TextView) findViewById(R.id.tv_release_time);
        mTvSeatAndSimilar = (TextView) findViewById(R.id.tv_route_similar);

        mTvStart = (TextView) findViewById(R.id.tv_start);
        mTvOriginDistrict = (TextView) findViewById(R.id.tv_origin_district_and_distance);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        mTvDestinationDistrict = (TextView) findViewById(R.id.tv_destination_district_and_distance);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);

        mLlBottomInvite = (LinearLayout) findViewById(R.id.ll_bottom_invite);
        mTvInviteSuccess = (TextView) findViewById(R.id.tv_invite_success);

        mIvPrompt = (ImageView) findViewById(R.id.iv_prompt);
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        // Forced visible here and filled with the driver's order count in initData.
        tv_ordernum.setVisibility(View.VISIBLE);
        // All five views share this activity's onClick, which dispatches on the view id.
        mIvTel.setOnClickListener(this);
        mIvChat.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mIvPrompt.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The map is fetched once and reused, and getMap hands out this same instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        //隐藏地图logo
        UiSettings uiSettings = aMap.getUiSettings();
        // A negative bottom margin moves the logo below the map's bottom edge.
        uiSettings.setLogoBottomMargin(-50);

        // Route search is set up before the queryRoute call at the end of this method, which
        // parses the driver's coordinate strings with Double.parseDouble and so throws on a null
        // or non-numeric value.
        mPresenter.initRouteSearch();
        mDriverStroke = (PassingDriverlistBean) getIntent().getSerializableExtra(PARAM_DRIVER_STROKE);
        mPassengerStroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_PASSENGER_STROKE);
        from=getIntent().getStringExtra(PARAM_PASSENGER_FROM);
        // The order count is followed by a unit character; since mDriverStroke is dereferenced
        // here, the activity cannot start without the driver extra.
        tv_ordernum.setText(mDriverStroke.getOrder_num()+"单");
        /*用户信息*/
        Glide.with(this).load(mDriverStroke.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(mIvAvatar);

        // Gender 1 shows the male icon; any other value shows the female one.
        mIvGender.setImageResource(mDriverStroke.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);

        mTvName.setText(mDriverStroke.getNickname());
        mTvCredit.setText(getString(R.string.credit_value) + mDriverStroke.getCredit() + getString(R.string.score));
        // The age label is filled and shown only when a decade is present; otherwise it keeps its
        // visibility from the layout.
        if (!TextUtils.isEmpty(mDriverStroke.getDecade())) {
            mTvAge.setText(mDriverStroke.getDecade() + getString(R.string.after));
            mTvAge.setVisibility(View.VISIBLE);
        }
        /*顺风车辆信息*/
        mTvCar.setText(mDriverStroke.getCar_color() + "·" + mDriverStroke.getCar_version());
        mTvReleaseTime.setText(TimeUtil.formatDate2(mDriverStroke.getStart_time()));
        mTvSeatAndSimilar.setText(mDriverStroke.getSeat_num() + getString(R.string.seat) + "  "
                + getString(R.string.the_way_similar) + mDriverStroke.getSimilarity());
        /*行程信息*/
        mTvStart.setText(mDriverStroke.getOrigin_city() + "-" + mDriverStroke.getOrigin());
        // The distance is divided by 1000 to one decimal place and shown in km, so 1500 becomes
        // 1.5km; the destination line below works the same way.
        mTvOriginDistrict.setText(mDriverStroke.getOrigin_district() + "  " + BigDecimalUtil.div(mDriverStroke.getOrigin_distance(), 1000f, 1) + "km");
        mTvEnd.setText(mDriverStroke.getDestination_city() + "-" + mDriverStroke.getDestination());
        mTvDestinationDistrict.setText(mDriverStroke.getDestination_district() + "  " + BigDecimalUtil.div(mDriverStroke.getDestination_distance(), 1000f, 1) + "km");

        /*行程规划*/
        mPresenter.queryRoute(
                new LatLonPoint(Double.parseDouble(mDriverStroke.getOrigin_lat()), Double.parseDouble(mDriverStroke.getOrigin_lon())),
                new LatLonPoint(Double.parseDouble(mDriverStroke.getDestination_lat()), Double.parseDouble(mDriverStroke.getDestination_lon())),
                null);
    }

    /**
     * Reusable buffers for the two price labels; each is cleared before it is filled, so text from
     * an earlier build does not pile up.
     */
    private StringBuilder mCarPoolBuilder, mNotCarPoolBuilder;
    /**
     * The last price returned by the presenter; changeCarpool and the trip window both read it, so
     * neither may run before onGetStrokePriceSuccess.
     */
    private GetStrokePriceBean.DataBean mPriceBean;

    /*获取乘客价格成功回调*/
    public void onGetStrokePriceSuccess(GetStrokePriceBean.DataBean priceBean) {
        // The price is stored even when a trip window already exists; the labels are built only
        // once, so in that case it only affects the price that later changeCarpool calls copy.
        mPriceBean = priceBean;
        if (mShowInviteWindow == null) {
            showInviteRouteWindow();
        }
    }

    /**
     * 1 means carpool and 0 means a private ride. The method sets the flag, toggles the two option
     * states and copies the matching price into the passenger trip. A value other than 0 or 1
     * selects neither option but still takes the carpool price.
     */
    private void changeCarpool(int is_pooling) {
        mPassengerStroke.setIs_pooling(is_pooling);
        mTvCarpool.setSelected(is_pooling == 1);
        mTvNotCarpool.setSelected(is_pooling == 0);
        mPassengerStroke.setPrice(is_pooling == 0 ? mPriceBean.getPrice() : mPriceBean.getPinzuo_price());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets resume, pause, save and destroy passed on here, each after the
        // activity's own handling.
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
        // The saved map state comes back through the bundle given to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // "Main" invites directly, while "common" first collects seats and a price; any other
        // value, null included, leaves the tap without effect.
        if (id == R.id.tv_confirm) {
            if("Main".equals(from)){
                showConfirmWindow();
            }else if("common".equals(from)){
                showSeatSelectWindow();
            }
        } else if (id == R.id.iv_tel) {
            callMobile(mDriverStroke.getMobile());
        } else if (id == R.id.iv_chat) {
            /* 腾讯IM */
            Intent intent = (Intent) Router.invoke(this,"activity://app.ChatActivity");
            intent.putExtra("identify", mDriverStroke.getMobile());//单聊时以对方手机号作为唯一标识
            intent.putExtra("nickName", mDriverStroke.getNickname());
            // C2C marks a one-to-one conversation in the Tencent IM SDK.
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        } else if (id == R.id.iv_prompt) {
            showPromptWindow();
        } else if (id == R.id.iv_avatar) {
            MyHomepageAty.actionStart(this, mDriverStroke.getUser_id(), 1);
        }
    }

    /**
     * The window is built once with the passenger trip and reused on later taps; its confirm
     * listener closes it and sends the direct invite.
     */
    private void showConfirmWindow() {
        if (mInviteConfirmWindow == null) {
            mInviteConfirmWindow = new InviteDriverConfirmWindow(this, mPassengerStroke);
            mInviteConfirmWindow.setOnConfirmListener(new InviteDriverConfirmWindow.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    mInviteConfirmWindow.dismiss();
                    initDriver();
                }
            });
        }
        mInviteConfirmWindow.show();
    }

    /**
     * Seats chosen in the picker; it starts at 1 and is set to the picked row plus one.
     */
    int seat_num=1;
    private OptionsPickerView mPvSeatSelect = null;
    private void showSeatSelectWindow() {
        // The picker is built once, takes its rows from the presenter, does not wrap around and
        // opens on the first row.
        if (mPvSeatSelect == null) {
            mPvSeatSelect = new OptionsPickerView(this);
            ArrayList<String> seatData = mPresenter.getSeatData();
            mPvSeatSelect.setPicker(seatData);
            mPvSeatSelect.setCyclic(false);
            mPvSeatSelect.setTitle("乘车人数");
            mPvSeatSelect.setSelectOptions(0);
            mPvSeatSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3) {
                    // option1 is a zero-based row index, so picking the third row gives 3 seats.
                    seat_num = option1 + 1;
                    mPassengerStroke.setSeat_num(seat_num);
                    // A price is requested only while no trip window exists, and the success
                    // callback then opens the window; while one is open, a new seat count is
                    // stored but no new price is fetched.
                    if (mShowInviteWindow == null) {
                        mPresenter.getStrokePrice(mPassengerStroke);
                    }
                }
            });
        }
        mPvSeatSelect.show();
    }

    TextView mTvCarpool;
    TextView mTvNotCarpool;
    private LinearLayout mLlPrice;
    /**
     * Non-null while the trip window exists; cancel and onInviteSuccess reset it to null, so the
     * next seat selection fetches a fresh price and rebuilds the window.
     */
    private CustomPopupWindow mShowInviteWindow;
    private void showInviteRouteWindow() {
        if (mShowInviteWindow == null) {
            mShowInviteWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_passenger_common_route).create();
            View view = mShowInviteWindow.getContentView();

            mTvCarpool = view.findViewById(R.id.tv_carpool);
            mTvNotCarpool = view.findViewById(R.id.tv_not_carpool);
            mLlPrice = view.findViewById(R.id.ll_price);
            // In this flow the price row is shown and the price explanation is hidden.
            mLlPrice.setVisibility(View.VISIBLE);
            RelativeLayout rl_price_instruction=view.findViewById(R.id.rl_price_instruction);
            rl_price_instruction.setVisibility(View.GONE);

            TextView mTvTitle = view.findViewById(R.id.pop_invite_title);
            mTvTitle.setText("请完善行程信息");

            TextView tv_release_time = view.findViewById(R.id.tv_release_time); //日期
            // The date label always says "today" followed by the passenger's start time, and the
            // note beside it says the driver's start time is what counts.
            tv_release_time.setText("今天" + "  " + TimeUtil.getDateToString2(mPassengerStroke.getStart_time()));
            TextView tv_seat_number = view.findViewById(R.id.tv_seat_number); //座位及提醒
            tv_seat_number.setText(" （时间根据车主出发时间为准）");
            TextView mTvstart = view.findViewById(R.id.tv_start);
            // Origin name, then district, with the district part passed to SpannableUtil to be
            // styled apart; the end label below is built the same way.
            mTvstart.setText(SpannableUtil.changePartText(getBaseContext(), 3, R.color.gray_999, 10,
                    mPassengerStroke.getOrigin() + "  " + mPassengerStroke.getOrigin_district(),
                    new String[]{mPassengerStroke.getOrigin_district()}));
            TextView mTvend = view.findViewById(R.id.tv_end);
            mTvend.setText(SpannableUtil.changePartText(getBaseContext(), 3, R.color.gray_999, 10,
                    mPassengerStroke.getDestination() + "  " + mPassengerStroke.getDestination_district(),
                    new String[]{mPassengerStroke.getDestination_district()}));

            if (mCarPoolBuilder == null) {
                mCarPoolBuilder = new StringBuilder();
            }
            mCarPoolBuilder.delete(0, mCarPoolBuilder.length());
            // Each label is the option name, a line break, the price and the currency unit, and
            // the price part is passed to SpannableUtil to be styled apart.
            mCarPoolBuilder.append(getString(R.string.car_pooling))
                    .append("\n")
                    .append(mPriceBean.getPinzuo_price())
                    .append(getString(R.string.rmb_yuan));
            mTvCarpool.setText(SpannableUtil.changePartText(this, 2, 26, mCarPoolBuilder.toString(),
                    new String[]{mPriceBean.getPinzuo_price()}));

            if (mNotCarPoolBuilder == null) {
                mNotCarPoolBuilder = new StringBuilder();
            }
            mNotCarPoolBuilder.delete(0, mNotCarPoolBuilder.length());
            mNotCarPoolBuilder.append(getString(R.string.not_car_pooling))
                    .append("\n")
                    .append(mPriceBean.getPrice())
                    .append(getString(R.string.rmb_yuan));
            mTvNotCarpool.setText(SpannableUtil.changePartText(this, 2, 26, mNotCarPoolBuilder.toString(),
                    new String[]{mPriceBean.getPrice()}));

            // 默认拼车
            changeCarpool(1);
            // Carpool was preselected with its price just above; these two listeners switch both
            // the selection and the stored price.
            mTvCarpool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCarpool(1);
                }
            });
            mTvNotCarpool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCarpool(0);
                }
            });

            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            TextView tv_confirm_invite = view.findViewById(R.id.tv_confirm_invite);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the reference after dismissing is what lets a later seat selection
                    // request a new price.
                    mShowInviteWindow.dismiss();
                    mShowInviteWindow = null;
                }
            });
            tv_confirm_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the passenger trip id, seats, pooling flag and chosen price with the
                    // driver trip id; the window stays open until onInviteSuccess closes it.
                    mPresenter.getInvite(mPassengerStroke.getStroke_id(), mPassengerStroke.getSeat_num(),
                            mPassengerStroke.getIs_pooling(), mPassengerStroke.getPrice(), mDriverStroke.getId());
                }
            });
        }
        mShowInviteWindow.show();
    }

    private void initDriver() {
        // The direct invite of the "Main" flow sends only the driver trip id and the passenger
        // trip id, with no seats or price.
        mPresenter.inviteDriver(mDriverStroke.getId(), mPassengerStroke.getStroke_id());
    }

    /**
     * Returns null until initData has run.
     */
    public AMap getMap() {
        return aMap;
    }

    private CustomPopupWindow mRemarkWindow;

    private void showPromptWindow() {
        if (mRemarkWindow == null) {
            mRemarkWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_remark).setPopAnchor(mIvPrompt).setPopBackgroundAlpha(1f).create();
            int[] size = mRemarkWindow.getContentViewSize();
            // The x offset centers the bubble over the icon, and the y offset lifts it above the
            // icon with a 10dp overlap. For example, a 60px icon and a 200x100px bubble at 3x
            // density give x = (60 − 200) / 2 = −70 and y = −(60 + 100 − 30) = −130.
            mRemarkWindow.setOffset((mIvPrompt.getWidth() - size[0]) / 2, -(mIvPrompt.getHeight() + size[1] - DensityUtils.dpTopx(this, 10)));
            View view = mRemarkWindow.getContentView();
            ((TextView) view.findViewById(R.id.remark)).setText(R.string.invite_driver_to_pick_you_up);
            // Tapping anywhere on the bubble closes it; the window object is kept for the next
            // tap.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRemarkWindow.dismiss();
                }
            });
        }
        mRemarkWindow.show();
    }

    public void onInviteSuccess() {
        // Closes the trip window if the "common" flow opened one, and clears it so no stale window
        // remains.
        if (mShowInviteWindow != null) {
            mShowInviteWindow.dismiss();
            mShowInviteWindow = null;
        }
        // The invite bar is hidden and replaced by a message that includes the driver's start
        // time.
        mLlBottomInvite.setVisibility(View.GONE);
        mTvInviteSuccess.setVisibility(View.VISIBLE);
        mTvInviteSuccess.setText(getString(R.string.you_have_successfully_sent_an_invitation) +
                TimeUtil.formatDate2(mDriverStroke.getStart_time()) + getString(R.string.fail));
    }
}
