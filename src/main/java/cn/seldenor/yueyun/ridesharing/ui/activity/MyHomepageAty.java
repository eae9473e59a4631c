/*
 * Shows a rideshare user's profile page in one of three entry modes and lets the viewer follow
 * that user or open a one-to-one chat. actionStart passes a user id and a mode as extras. initData
 * reads them, plus a stored driver flag, and picks which sections are visible. onResume then asks
 * MyHomaPagePresenter for data each time the page returns to the front. The two public
 * onGetHomepageSuccess overloads fill the views and store the certification flags, follow state
 * and phone that onClick later reads; onGetConcernSuccess and OnclickStatus redraw the follow and
 * message buttons.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.HomePage2Bean;
import cn.seldenor.yueyun.ridesharing.bean.HomePageBean;
import cn.seldenor.yueyun.ridesharing.presenter.MyHomaPagePresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.tencent.imsdk.TIMConversationType;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.widget.NoScrollGridView;

public class MyHomepageAty extends BaseActivity<MyHomepageAty, MyHomaPagePresenter> implements View.OnClickListener {
    int is_concern = 0;//是否关注
    int is_focus = 0;//是否可以私信
    int from = 0;//判断跳转
    int type = 0;//判断司机

    /**
     * Id of the profile's user, taken from the intent; it is 0 when the extra is absent and is
     * sent unchanged to getHomePage and getConCern.
     */
    int v_uid = 0;
    int owner_certify = 0;//车主认证 0 未 1通过
    int autonym = 0;//实名认证
    int pay_certification = 0;//支付认证
    /**
     * Compound drawables for the name and certification rows; each one is chosen again on every
     * load.
     */
    Drawable left, left2, left3, left4, right;
    ImageView iv_back;
    TextView tvName;
    ImageView ivAvatar;
    TextView tvMycar;
    CardView cvCar;//车辆信息
    TextView tvOwnerAuthentication;
    TextView tvAutonymAuthentication;
    TextView tvCreditAuthentication;
    TextView tvPayAuthentication;
    TextView tripNum;
    TextView tvRidesharingNum;
    TextView tvBalance;
    TextView commonRoute;
    TextView tvFellowTraveller;
    ProgressBar pbCredit;
    TextView tvCreditValues;
    XLHRatingBar riverXin;
    NoScrollGridView gvMycarsLicenceGrid;
    ImageView ivGuanzhu;
    TextView tvGuanzhu;
    LinearLayout llGuanzhu;
    ImageView ivAttention;
    TextView tvAttention;
    LinearLayout llContact;
    LinearLayout llAttention;
    TextView tvRemark;
    /**
     * Peer id for the chat opened from ll_contact. It stays empty until an onGetHomepageSuccess
     * overload stores the user's mobile phone, so a tap before any load passes an empty identify.
     */
    String phone = "";
    FrameLayout fl_head;
    LinearLayout llFf;
    LinearLayout llTrip;


    /**
     * Starts the page for user v_uid. The from value picks the layout mode in initData and the
     * request made in onResume. initData handles 0, 1 and 2; any other value keeps the layout's
     * own visibilities but still takes the getHomePage path.
     */
    public static void actionStart(Context context, int v_uid, int from) {
        Intent intent = new Intent(context, MyHomepageAty.class);
        intent.putExtra("v_uid", v_uid);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
    }

    @Override
    protected void initView() {
        super.initView();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvMycar = (TextView) findViewById(R.id.tv_mycar);
        cvCar = (CardView) findViewById(R.id.cv_car);
        tvOwnerAuthentication = (TextView) findViewById(R.id.tv_owner_authentication);
        tvAutonymAuthentication = (TextView) findViewById(R.id.tv_autonym_authentication);
        tvCreditAuthentication = (TextView) findViewById(R.id.tv_credit_authentication);
        tvPayAuthentication = (TextView) findViewById(R.id.tv_pay_authentication);
        tripNum = (TextView) findViewById(R.id.trip_num);
        tvRidesharingNum = (TextView) findViewById(R.id.tv_ridesharing_num);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        commonRoute = (TextView) findViewById(R.id.common_route);
        tvFellowTraveller = (TextView) findViewById(R.id.tv_fellow_traveller);
        pbCredit = (ProgressBar) findViewById(R.id.pb_credit);
        tvCreditValues = (TextView) findViewById(R.id.tv_credit_values);
        riverXin = (XLHRatingBar) findViewById(R.id.river_xin);
        gvMycarsLicenceGrid = (NoScrollGridView) findViewById(R.id.gv_mycars_licence_grid);
        ivGuanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
        tvGuanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        llGuanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
        ivAttention = (ImageView) findViewById(R.id.iv_attention);
        tvAttention = (TextView) findViewById(R.id.tv_attention);
        llContact = (LinearLayout) findViewById(R.id.ll_contact);
        llAttention = (LinearLayout) findViewById(R.id.ll_attention);
        fl_head = (FrameLayout) findViewById(R.id.fl_head);
        fl_head.setOnClickListener(this);
        llFf = (LinearLayout) findViewById(R.id.ll_ff);
        llTrip = (LinearLayout) findViewById(R.id.ll_trip);
        // Only views registered here reach onClick. The credit and pay certification rows and
        // llAttention get no listener, so tapping them does nothing in this class.
        iv_back.setOnClickListener(this);
        llGuanzhu.setOnClickListener(this);
        llContact.setOnClickListener(this);//私信
        commonRoute.setOnClickListener(this);
        tvBalance.setOnClickListener(this);
        tvRidesharingNum.setOnClickListener(this);
        tvFellowTraveller.setOnClickListener(this);
        tvAutonymAuthentication.setOnClickListener(this);//实名认证
        tvOwnerAuthentication.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives 0, which selects the mode that requests data without a user id.
        from = getIntent().getIntExtra("from", 0);
        // The stored flag is unboxed to int. 0 hides llFf in mode 0; any other value shows it. The
        // same value is passed to both presenter requests.
        type = (int) SPUtils.get(this, "is_driver", 0);//是否是司机
        v_uid = getIntent().getIntExtra("v_uid", 0);
        // Mode 0 shows the trip section and hides the follow/message bar and the car card.
        if (from == 0) {
            if (type == 0) {
                llFf.setVisibility(View.GONE);
            } else {
                llFf.setVisibility(View.VISIBLE);
            }
            llAttention.setVisibility(View.GONE);
            cvCar.setVisibility(View.GONE);
            llTrip.setVisibility(View.VISIBLE);
        } else if (from == 1) {
            llAttention.setVisibility(View.VISIBLE);
            cvCar.setVisibility(View.VISIBLE);
            llFf.setVisibility(View.VISIBLE);
            llTrip.setVisibility(View.GONE);
        } else if (from == 2) {
            llAttention.setVisibility(View.VISIBLE);
            cvCar.setVisibility(View.GONE);
            llFf.setVisibility(View.GONE);
            llTrip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just once, so coming back from an auth, route or chat
        // screen reloads the page. It relies on from, type and v_uid having been set by initData.
        if (from == 0) {
            mPresenter.getPublishStrokeList(type);
        } else {
            mPresenter.getHomePage(type, v_uid);
        }
    }

    @Override
    protected MyHomaPagePresenter initPresenter() {
        return new MyHomaPagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_my_homepage;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {//返回
            finish();
        } else if (v.getId() == R.id.tv_ridesharing_num) {//我的顺风行程
            startActivity(new Intent(this, PassengerAndDriverRouteAty.class));
        } else if (v.getId() == R.id.tv_balance) {//余额
            Intent intent = (Intent) Router.invoke(this, "activity://app.BalenceAty");
            startActivity(intent);
        } else if (v.getId() == R.id.common_route) {//常用路线
            startActivity(new Intent(this, CommonRouteAty.class));
        } else if (v.getId() == R.id.ll_guanzhu) {//关注
            // Sends is_concern + 1. If the user is not followed (0), it sends 1; if the user is
            // followed (1), it sends 2. is_concern itself only changes when onGetConcernSuccess
            // reports back.
            mPresenter.getConCern(v_uid, is_concern + 1);
        } else if (v.getId() == R.id.tv_fellow_traveller) {//同路人
            startActivity(new Intent(this, FollowerAty.class));
        } else if (v.getId() == R.id.tv_owner_authentication) {//车主认证
            // Only an uncertified owner (0) is sent to driver auth; 1, or any other value, makes
            // the tap do nothing. The field is still 0 before a result arrives, so an early tap
            // always opens the auth screen.
            if (owner_certify == 0) {
                startActivity(new Intent(this, DriverAuthAty.class));
            }
        } else if (v.getId() == R.id.tv_autonym_authentication) {//实名认证
            // Same rule as owner auth: only autonym 0 opens real-name auth, including before any
            // data has loaded.
            if (autonym == 0) {
                Intent intent = (Intent) Router.invoke(this, "activity://app.RelanameAuthAty");
                startActivity(intent);
            }
        } else if (v.getId() == R.id.fl_head) {//用户信息
            Intent intent = (Intent) Router.invoke(this, "activity://app.PersonnalMessageAty");
            startActivity(intent);
        } else if (v.getId() == R.id.ll_contact) {//私信
            // The identify extra is the phone field, the chat peer's id.
            Intent intent = (Intent) Router.invoke(this, "activity://app.ChatActivity");
            intent.putExtra("identify", phone);
            // The nickname is read back from tvName, so it is whatever the last load displayed, or
            // the layout's own text before any load.
            intent.putExtra("nickName", tvName.getText().toString());
            // C2C is the IM SDK's one-to-one conversation type, so the chat is with the single
            // peer named by identify.
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
        }
    }

    /**
     * Fills the page from a HomePageBean result: the profile, certification icons, the four count
     * tiles and the credit score. Unlike the HomePage2Bean overload, it leaves the car text,
     * follow state and message button as they were.
     */
    public void onGetHomepageSuccess(HomePageBean.DataBean date) {
        HomePageBean.DataBean.UserBean user = date.getUser();
        Glide.with(this).load(user.getAvatar()).transform(new GlideCircleTransformer(this)).into(ivAvatar);
        tvName.setText(user.getNickname());
        // Gender 0 picks the female icon; any other value picks the male icon.
        if (user.getGender() == 0) {
            right = getResources().getDrawable(R.mipmap.passenger_sex_female);
        } else {
            right = getResources().getDrawable(R.mipmap.passenger_sex_male);
        }
        phone = user.getMobile_phone();
        tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        // Empty values are replaced inside the bean itself, so the strings below use the
        // placeholder text.
        if (TextUtils.isEmpty(user.getProfession())) user.setProfession("其他行业");
        if (TextUtils.isEmpty(user.getSignature())) user.setSignature("还未填写个性签名，介绍一下自己吧");
        // A missing hometown becomes the placeholder and stays on the first line. For example,
        // decade 90 with no profession or hometown gives "90后·其他行业·居住地", then the signature and
        // hobby on their own lines. A real hometown gets its own second line instead.
        if (TextUtils.isEmpty(user.getHometown())) {
            user.setHometown("居住地");
            tvRemark.setText(user.getDecade() + "后·" + user.getProfession() + "·" + user.getHometown() + "\n" +
                    user.getSignature() + "\n" + user.getHobby());
        } else {
            tvRemark.setText(user.getDecade() + "后·" + user.getProfession() + "\n" + user.getHometown() + "\n" +
                    user.getSignature() + "\n" + user.getHobby());
        }
        // Stored so onClick can decide whether the owner-auth row opens the auth screen; only 1
        // lights the icon.
        owner_certify = user.getOwner_certify();
        if (owner_certify == 1) {
            left = getResources().getDrawable(R.mipmap.sfchome_chezhurz_on);
        } else {
            left = getResources().getDrawable(R.mipmap.sfchome_chezhurz);
        }
        tvOwnerAuthentication.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        // Stored for onClick's real-name check; only 1 shows the certified icon.
        autonym = user.getAutonym();
        if (autonym == 1) {
            left2 = getResources().getDrawable(R.mipmap.sfchome_certification_on);
        } else {
            left2 = getResources().getDrawable(R.mipmap.sfchome_certification);
        }
        tvAutonymAuthentication.setCompoundDrawablesWithIntrinsicBounds(left2, null, null, null);
        if (user.getOwner_certify() == 1) {
            left3 = getResources().getDrawable(R.mipmap.sfchome_zmxy_on);
        } else {
            left3 = getResources().getDrawable(R.mipmap.sfchome_zmxy);
        }
        tvCreditAuthentication.setCompoundDrawablesWithIntrinsicBounds(left3, null, null, null);
        // Only 1 counts as passed, with the "on" icon and the passed caption; 0 or any other value
        // shows the not-passed caption.
        pay_certification = user.getPay_certification();
        if (pay_certification == 1) {
            left4 = getResources().getDrawable(R.mipmap.sfchome_wxpay_rz_on);
            tvPayAuthentication.setText("支付验证\n已通过支付认证");
        } else {
            left4 = getResources().getDrawable(R.mipmap.sfchome_wxpay_rz);
            tvPayAuthentication.setText("支付验证\n还未通过支付认证");
        }
        tvPayAuthentication.setCompoundDrawablesWithIntrinsicBounds(left4, null, null, null);
        // The trip count is joined with a full-width opening bracket and an ASCII closing bracket.
        tripNum.setText("出行次数（" + date.getStroke_num() + ")");
        // Each tile's text is the count, a unit, a newline and a label. The count alone is passed
        // again as the second string, along with the btn_blue_pressed colour and 18. With 5
        // strokes, the text is "5次\n顺风车行程" and the second string is "5".
        tvRidesharingNum.setText(SpannableUtil.changePartText(this, 3, R.color.btn_blue_pressed, 18,
                date.getStroke_num() + "次\n顺风车行程", date.getStroke_num() + ""));
        tvBalance.setText(SpannableUtil.changePartText(this, 3, R.color.btn_blue_pressed, 18,
                user.getBalance() + "元\n我的余额", user.getBalance() + ""));
        commonRoute.setText(SpannableUtil.changePartText(this, 3, R.color.btn_blue_pressed, 18,
                date.getCommon_route_num() + "条\n常用路线", date.getCommon_route_num() + ""));
        tvFellowTraveller.setText(SpannableUtil.changePartText(this, 3, R.color.btn_blue_pressed, 18,
                date.getFellow_traveler_num() + "位\n同路人", date.getFellow_traveler_num() + ""));
        // Credit bands: below 30 is poor, 30–69 average, 70–89 high, 90 and above excellent. Every
        // int falls in exactly one band; a credit of 75 shows "75分,信用值较高".
        if (user.getCredit() < 30) {
            tvCreditValues.setText(user.getCredit() + "分,信用值较差");
        } else if (user.getCredit() < 70 && user.getCredit() >= 30) {
            tvCreditValues.setText(user.getCredit() + "分,信用值一般");
        } else if (user.getCredit() < 90 && user.getCredit() >= 70) {
            tvCreditValues.setText(user.getCredit() + "分,信用值较高");
        } else if (user.getCredit() >= 90) {
            tvCreditValues.setText(user.getCredit() + "分,信用值超好");
        }
        // ProgressBar.setProgress clamps to the bar's range, so a score outside it shows as empty
        // or full while the text keeps the raw number.
        pbCredit.setProgress(user.getCredit());
        // If the good-comment rate is fractional, the cast truncates toward zero, so 4.7 selects 4
        // marks.
        riverXin.setCountSelected((int) user.getComment_goodrate());
    }

    /**
     * Fills the page from a HomePage2Bean. It adds the car text, follow state and the phone that
     * the message button chats with, but sets no count tiles.
     */
    public void onGetHomepageSuccess(HomePage2Bean.DataBean date) {
        HomePage2Bean.DataBean.UserBean user = date.getUser();
        // The phone is stored before any view work, so the message button has its chat peer even
        // if a later line fails.
        phone = user.getMobile_phone();
        Glide.with(this).load(user.getAvatar()).transform(new GlideCircleTransformer(this)).into(ivAvatar);
        tvName.setText(user.getNickname());
        if (user.getGender() == 0) {
            right = getResources().getDrawable(R.mipmap.passenger_sex_female);
        } else {
            right = getResources().getDrawable(R.mipmap.passenger_sex_male);
        }
        tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        if (TextUtils.isEmpty(user.getProfession())) user.setProfession("其他行业");
        if (TextUtils.isEmpty(user.getSignature())) user.setSignature("还未填写个性签名，介绍一下自己吧");
        if (TextUtils.isEmpty(user.getHometown())) {
            user.setHometown("居住地");
            tvRemark.setText(user.getDecade() + "后·" + user.getProfession() + "·" + user.getHometown() + "\n" +
                    user.getSignature() + "\n" + user.getHobby());
        } else {
            tvRemark.setText(user.getDecade() + "后·" + user.getProfession() + "\n" + user.getHometown() + "\n" +
                    user.getSignature() + "\n" + user.getHobby());
        }
        // The car card line is the version and colour separated by one space, for example "A B"
        // for version A and colour B.
        tvMycar.setText(date.getCar_version() + " " + date.getCar_color());
        // Same certification and credit handling as the HomePageBean overload, which keeps the
        // onClick checks in step whichever result type loaded the page.
        owner_certify = user.getOwner_certify();
        if (owner_certify == 1) {
            left = getResources().getDrawable(R.mipmap.sfchome_chezhurz_on);
        } else {
            left = getResources().getDrawable(R.mipmap.sfchome_chezhurz);
        }
        tvOwnerAuthentication.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        autonym = user.getAutonym();
        if (autonym == 1) {
            left2 = getResources().getDrawable(R.mipmap.sfchome_certification_on);
        } else {
            left2 = getResources().getDrawable(R.mipmap.sfchome_certification);
        }
        tvAutonymAuthentication.setCompoundDrawablesWithIntrinsicBounds(left2, null, null, null);
        if (user.getOwner_certify() == 1) {
            left3 = getResources().getDrawable(R.mipmap.sfchome_zmxy_on);
        } else {
            left3 = getResources().getDrawable(R.mipmap.sfchome_zmxy);
        }
        tvCreditAuthentication.setCompoundDrawablesWithIntrinsicBounds(left3, null, null, null);
        pay_certification = user.getPay_certification();
        if (pay_certification == 1) {
            left4 = getResources().getDrawable(R.mipmap.sfchome_wxpay_rz_on);
            tvPayAuthentication.setText("支付验证\n已通过支付认证");
        } else {
            left4 = getResources().getDrawable(R.mipmap.sfchome_wxpay_rz);
            tvPayAuthentication.setText("支付验证\n还未通过支付认证");
        }
        tvPayAuthentication.setCompoundDrawablesWithIntrinsicBounds(left4, null, null, null);
        tripNum.setText("出行次数（" + date.getStroke_num() + ")");
        if (user.getCredit() < 30) {
            tvCreditValues.setText(user.getCredit() + "分,信用值较差");
        } else if (user.getCredit() < 70 && user.getCredit() >= 30) {
            tvCreditValues.setText(user.getCredit() + "分,信用值一般");
        } else if (user.getCredit() < 90 && user.getCredit() >= 70) {
            tvCreditValues.setText(user.getCredit() + "分,信用值较高");
        } else if (user.getCredit() >= 90) {
            tvCreditValues.setText(user.getCredit() + "分,信用值超好");
        }
        pbCredit.setProgress(user.getCredit());
        riverXin.setCountSelected((int) user.getComment_goodrate());
        // Follow and message flags come only with this result type; they are stored for the next
        // follow toggle and then drawn.
        is_concern = date.getIs_concern();
        is_focus = date.getIs_focus();
        OnclickStatus(is_concern, is_focus);
    }

    /**
     * Result of a follow toggle. The type parameter hides the driver-flag field. 1 marks the user
     * as followed and any other value clears it. focus is copied as is, so the message button can
     * turn on or off with the follow change.
     */
    public void onGetConcernSuccess(int type, int focus) {
        if (type == 1) {
            is_concern = 1;
        } else {
            is_concern = 0;
        }
        is_focus = focus;
        OnclickStatus(is_concern, is_focus);
    }

    /**
     * Redraws the follow and message buttons from the given flags, which hide the fields of the
     * same names. Values other than 0 or 1 leave that button exactly as it was.
     */
    private void OnclickStatus(int is_concern, int is_focus) {
        // 0 shows the follow icon with the dark caption; 1 shows the unfollow icon with the blue
        // cancel caption.
        if (is_concern == 0) {//未关注
            ivGuanzhu.setBackgroundResource(R.mipmap.icon_follow);
            tvGuanzhu.setText("关注TA");
            tvGuanzhu.setTextColor(Color.parseColor("#122139"));
        } else if (is_concern == 1) {//关注
            ivGuanzhu.setBackgroundResource(R.mipmap.icon_unfollow);
            tvGuanzhu.setText("取消关注");
            tvGuanzhu.setTextColor(Color.parseColor("#1f75fe"));
        }
        // 0 greys the message caption and disables llAttention; 1 uses the active icon, black text
        // and enables it. The caption text is the same in both states.
        if (is_focus == 0) {//不可私信
            ivAttention.setBackgroundResource(R.mipmap.private_letter);
            tvAttention.setText("私信TA");
            tvAttention.setTextColor(Color.parseColor("#a4a5a6"));
            llAttention.setEnabled(false);
        } else if (is_focus == 1) {
            ivAttention.setBackgroundResource(R.mipmap.private_letter_on);
            tvAttention.setText("私信TA");
            tvAttention.setTextColor(Color.parseColor("#000000"));
            llAttention.setEnabled(true);
        }
    }


}
