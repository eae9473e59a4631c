/*
 * Hosts the main ride-booking screen: a tab strip whose titles come from NetConfig.carType chooses
 * which service fragment fills the container, and a left drawer links to account pages. The launch
 * work runs in a fixed order: fragments are created, then tabs are built, then the
 * instant-messaging login and a check for an order in progress run if the user is logged in, and
 * finally an update check runs. The service fragments call back through their StartSelectInterface
 * methods to open address or passenger pickers, and onActivityResult hands the results to
 * whichever fragment is visible. Presenter callbacks fill the profile, the unread badge, update
 * dialogs and the resume-an-order dialog.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.base.App;
import cn.seldenor.qunar.client.presenter.CheckMyOrderPresenter;
import cn.seldenor.qunar.client.presenter.OrderView;
import cn.seldenor.qunar.client.presenter.UpdateVersionPresenter;
import cn.seldenor.qunar.client.service.EncryptstateService;
import cn.seldenor.qunar.client.service.GDLocationService;
import cn.seldenor.qunar.client.tim.model.FriendshipInfo;
import cn.seldenor.qunar.client.tim.model.UserInfo;
import cn.seldenor.qunar.client.tim.util.PushUtil;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import cn.seldenor.taxi.ui.fragment.TaxiFragment;
import cn.seldenor.yueyun.expressbus.activity.Help_OthersActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import cn.seldenor.yueyun.expressbus.ui.fragment.ExpressbusFragment;
import cn.seldenor.yueyun.ridesharing.presenter.Impl.OrderDetailePresenterImpl;
import cn.seldenor.yueyun.ridesharing.presenter.InterfaceView.OrderDetaileView;
import cn.seldenor.yueyun.ridesharing.presenter.OrderDetailePresenter;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingFragment;
import cn.seldenor.yunda.bus.ui.fragment.BusFragment;
import cn.seldenor.yunda.driving.ui.activity.CallForOtherPersonActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.tim.business.LoginBusiness;
import com.tencent.qcloud.tim.event.FriendshipEvent;
import com.tencent.qcloud.tim.event.GroupEvent;
import com.tencent.qcloud.tim.event.MessageEvent;
import com.tencent.qcloud.tim.event.RefreshEvent;
import com.tencent.qcloud.tim.presenter.UserInfoPresenter;
import com.tencent.qcloud.tim.ui.NotifyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.hong.cityselectlibrary.activity.SelectCityActivity;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;
import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.update.listener.ProgressListener;
import vellanix.ezcx.net.apublic.update.util.HttpUtils;
import vellanix.ezcx.net.apublic.utils.AppUtil;
import vellanix.ezcx.net.apublic.utils.DownloadApkUtils;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.OkhttpWebSocketUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;
import vellanix.ezcx.net.specializecar.ui.fragment.SpecializecarFragment;

/**
 * Implements several listener and fragment callback interfaces so that fragments, presenters, the
 * IM login, the drawer and the tab strip all report back to this one activity.
 */
public class MainActivity extends BaseActivity<MainActivity, UpdateVersionPresenter> implements TIMCallBack,
        ExpressbusFragment.StartSelectInterface, OrderView, OrderDetaileView, DrivingFragment.StartSelectInterface, TaxiFragment.StartSelectInterface, DrawerLayout.DrawerListener, SpecializecarFragment.StartSelectInterface, XTabLayout.OnTabSelectedListener {
    @Bind(R.id.title_bar_left_menu)
    ImageView titleBarLeftMenu;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.title_bar_right_menu)
    ImageView titleBarRightMenu;
    @Bind(R.id.main_ridesharing)
    TextView mainRidesharing;
    @Bind(R.id.main_expressbus)
    TextView mainExpressbus;
    @Bind(R.id.main_carrental)
    TextView mainCarrental;
    @Bind(R.id.main_expressage)
    TextView mainExpressage;
    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.left_avatar)
    ImageView leftAvatar;
    @Bind(R.id.left_name3)
    TextView leftName3;
    @Bind(R.id.left_level)
    TextView leftLevel;
    @Bind(R.id.left_order)
    LinearLayout leftOrder;
    @Bind(R.id.left_wallet)
    LinearLayout leftWallet;
    @Bind(R.id.left_person)
    LinearLayout leftPerson;
    @Bind(R.id.left_service)
    LinearLayout leftService;
    @Bind(R.id.left_setting)
    LinearLayout leftSetting;
    @Bind(R.id.left_recommend)
    TextView leftRecommend;
    @Bind(R.id.left_recruitment)
    TextView leftRecruitment;
    @Bind(R.id.left_aboutus)
    TextView leftAboutus;
    @Bind(R.id.activity_main)
    DrawerLayout activityMain;
    /**
     * Fragment instances are created once in initFragments and reused, so a fragment keeps its own
     * fields across tab switches even when it is replaced in the container.
     */
    ExpressbusFragment mExpressbusFragment;
    RidesharingFragment mRidesharingFragment;
    ExpressbusFragment mExpressageFragment;
    private DrivingFragment drivingFragment;
    private BusFragment mBusFragment;
    /**
     * The fragment most recently put into the container by showFragment.
     */
    Fragment mPrecurrentFragment;
    @Bind(R.id.tv_unread_msg_count)
    TextView mTvUnreadMsgCount;
    /**
     * Read from shared preferences and sent with the order check and order-detail requests.
     */
    private int uid;
    private String token;
    /**
     * Service type of the in-progress order found by getOrderInfo; getOrderDetail uses it to
     * choose which waiting screen to open.
     */
    int service_type;
    /**
     * Index of the last fragment shown; showFragment compares against it to skip repeated
     * selections and to clear the old view's selected state.
     */
    private int mPreIndex;

    /**
     * Static, so the double-back-to-exit window is shared by every instance of this activity.
     */
    private static boolean isExit = false;

    /**
     * Indexes into mFragments and mViews; values 0 to 4 follow the add order in initFragments.
     */
    private final int EXPRESSBUS = 0;// 快车
    private final int RIDESHARING = 1;// 顺风车
    private final int DRIVING = 2;// 代驾
    private final int taxi = 3;// 出租车
    private final int SPECIALIZECAR = 4;// 专车
    private final int CARRENTAL = 5;// 租车
    private final int EXPRESSAGE = 6;// 快递
    @Bind(R.id.main_bus)
    TextView main_bus;
    @Bind(R.id.main_driving)
    TextView main_dring;
    @Bind(R.id.main_taxi)
    TextView main_taxi;
    @Bind(R.id.main_specializecar)
    TextView main_specializecar;
    /**
     * Filled in initFragments with five fragments in the index order of the constants above.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>(1);
    /**
     * Filled in onCreate with eight views; showFragment uses the same index into this list and
     * into mFragments.
     */
    private List<TextView> mViews = new ArrayList<TextView>(4);
    /**
     * Forces the first showFragment call to run even though mPreIndex already starts at 0.
     */
    private boolean isFirst = true;
    TaxiFragment mTaxiFragment;
    private SpecializecarFragment mSpecializeCarFragment;
    @Bind(R.id.tabstrip)
    XTabLayout tabstrip;
    /**
     * Tab titles; selectFragment matches on these strings, so only known titles switch the
     * fragment.
     */
    private List<String> mTitle;
    /**
     * Any message, whatever its what value, resets the exit flag. The same handler also runs the
     * delayed IM login retry.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are read right after this call, so they must already be set by this
        // point.
        super.onCreate(savedInstanceState);

        // The order here decides which view showFragment highlights for each index.
        mViews.add(mainExpressbus);
        mViews.add(mainRidesharing);
        mViews.add(mainCarrental);
        mViews.add(mainExpressage);
        mViews.add(main_bus);
        mViews.add(main_dring);
        mViews.add(main_taxi);
        mViews.add(main_specializecar);

        // Falls back to uid 0 and an empty token when nothing has been saved yet.
        uid = (int) SPUtils.get(this, "uid", 0);
        token = (String) SPUtils.get(this, "token", "");
        // Must come before initTab, because initTab's first selectFragment call reaches
        // showFragment, which reads mFragments.
        initFragments();

        initTab();

        if (isLogin()) {// 已登录IM登录,检查是否存在订单
            loginTIM();
            initCheckMyIngOrder();
        }
        // The city title starts enabled; choosing ridesharing later disables it.
        tvTitle.setEnabled(true);

        // The drawer cannot be swiped open; it opens only through the left menu button, which is
        // guarded by isLogin(true).
        activityMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        activityMain.addDrawerListener(this);

        // Started here and stopped in onDestroy.
        startService(new Intent(this, EncryptstateService.class));
        try {
            // Sends the installed versionCode; a newer version is reported back through
            // onCheckUpdateInfoSuccess.
            mPresenter.checkUpdateInfo(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one tab per title, shows the first tab's fragment, and only then attaches the listener,
     * so adding tabs does not fire selectFragment for each one.
     */
    private void initTab(){
        tabstrip.setTabGravity(XTabLayout.GRAVITY_CENTER);
        // Sets a display count of one on XTabLayout for this strip.
        tabstrip.setxTabDisplayNum(1);
        mTitle = NetConfig.carType;
        for (int i = 0; i < mTitle.size(); i++) {
            tabstrip.addTab(tabstrip.newTab().setText(mTitle.get(i)));
        }
        // Shows the fragment for position 0 directly, because no selection callback is registered
        // yet.
        selectFragment(0);
        tabstrip.setOnTabSelectedListener(this);
    }

    /**
     * 检查是否有正在进行中的订单
     */
    private void initCheckMyIngOrder() {
        // Preferences are read again because this also runs after a login result or a new intent,
        // when the saved values may have changed.
        uid = (int) SPUtils.get(this, "uid", 0);
        token = (String) SPUtils.get(this, "token", "");
        // This activity serves as both context and OrderView, so the result arrives in
        // getOrderInfo.
        CheckMyOrderPresenter presenter = new CheckMyOrderPresenter(this, this);
        presenter.checkOrder(uid, token);
    }

    /**
     * Swaps the fragment at index into the container and moves the selected highlight from the
     * previous view to the view at the same index. Example: with mPreIndex 0, showFragment(3)
     * unselects mViews[0], selects mViews[3], replaces the container with mFragments[3] and stores
     * 3.
     */
    private void showFragment(int index) {
        // A repeat of the current index does nothing, except on the first call, when isFirst lets
        // index 0 through.
        if (index != mPreIndex || isFirst) {
            isFirst = false;
            // The null and state checks only change a view whose selected state actually differs.
            TextView lastTextView = mViews.get(mPreIndex);
            if (lastTextView != null && lastTextView.isSelected()) {
                lastTextView.setSelected(false);
            }
            TextView currentTextView = mViews.get(index);
            if (currentTextView != null && !currentTextView.isSelected()) {
                currentTextView.setSelected(true);
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment the container held, so only one service fragment
            // is attached at a time.
            mPrecurrentFragment = mFragments.get(index);

            if (mPrecurrentFragment != null) {
                transaction.replace(R.id.container, mPrecurrentFragment);
            } else {
                transaction.replace(R.id.container, mPrecurrentFragment);
            }

            // commit is asynchronous, so isVisible on the new fragment may not turn true until the
            // transaction runs.
            transaction.commit();

            // Updated only after the switch, so the next call compares against the fragment now
            // shown.
            mPreIndex = index;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the saved city, or the default city name when none is saved.
        tvTitle.setText((String) SPUtils.get(this, "city", "深圳市"));
        // Replaces the click listener attached at binding time, whose onClick switch has no case
        // for this ID. Request code 2 is matched in onActivityResult.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCityActivity.actionStart(MainActivity.this, (String) SPUtils.get(MainActivity.this, "city", "深圳市"), 2);
            }
        });
        // Each resume refreshes the unread count, the profile and a face-recognition check for a
        // logged-in user; results arrive through presenter callbacks such as
        // onGetUnreadMsgCountSuccess and onGetpersonalinformationSuccess.
        if (isLogin()) {
            mPresenter.getUnreadMsgCount();
            mPresenter.getPersonalinformation();
            mPresenter.getFaceRecognition();
        }
    }

    /**
     * Only the four booking fragments receive this activity as their selection callback;
     * ridesharing and bus do not. The bus and express-delivery fragments are created but not added
     * to mFragments.
     */
    private void initFragments() {
        mRidesharingFragment = new RidesharingFragment();
        mExpressbusFragment = new ExpressbusFragment();
        mBusFragment = new BusFragment();
        // Lets the fragment call selectAddress and getPassengersInfo on this activity.
        mExpressbusFragment.setOnItemSelect(this);
        mExpressageFragment = new ExpressbusFragment();
        drivingFragment = new DrivingFragment();
        mTaxiFragment = new TaxiFragment();
        mSpecializeCarFragment = new SpecializecarFragment();
        // The add order fixes the index of each fragment and must stay in step with the EXPRESSBUS
        // to SPECIALIZECAR constants.
        mFragments.add(mExpressbusFragment); // 快车
        mFragments.add(mRidesharingFragment); // 顺风车
        mFragments.add(drivingFragment);// 代驾
        mFragments.add(mTaxiFragment);// 出租车
        mFragments.add(mSpecializeCarFragment);// 专车
        drivingFragment.setOnItemSelect(this);
        mTaxiFragment.setOnItemSelect(this);
        mSpecializeCarFragment.setOnItemSelect(this);
    }

    @Override
    protected UpdateVersionPresenter initPresenter() {
        return new UpdateVersionPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @OnClick({R.id.title_bar_left_menu, R.id.tv_title, R.id.title_bar_right_menu, R.id.main_ridesharing, R.id.main_carrental, R.id.main_expressage, R.id.main_expressbus,
            R.id.left_avatar, R.id.left_order, R.id.left_wallet, R.id.left_person, R.id.left_service, R.id.left_setting, R.id.left_recommend, R.id.left_recruitment, R.id.left_aboutus, R.id.main_bus, R.id.main_driving, R.id.main_taxi, R.id.main_specializecar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_avatar:// 个人中心
                startActivity(new Intent(this, PersonalCenterAty.class));
                break;
            case R.id.left_order:// 我的行程
                startActivity(new Intent(this, MyRouteAty.class));
                break;
            case R.id.left_wallet:// 我的钱包
                startActivity(new Intent(this, MyWalletAty.class));
                break;
            case R.id.left_person:
                // AboutAty tells its pages apart by the type extra: 3 here, 2 for recruitment and
                // 1 for about.
                Intent intent = new Intent(this, AboutAty.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.left_service:// 客服
                Intent intent1 = new Intent(this, CustomerServiceAty.class);
                startActivity(intent1);
                break;
            case R.id.left_setting:// 设置
                startActivity(new Intent(this, SettingAty.class));
                break;
            case R.id.left_recommend:// 推荐
                startActivity(new Intent(this,RecommendActivity.class));
                break;
            case R.id.left_recruitment:// 人才招聘
                Intent intent2 = new Intent(this, AboutAty.class);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
            case R.id.left_aboutus:// 关于我们
                Intent intent3 = new Intent(this, AboutAty.class);
                intent3.putExtra("type", 1);
                startActivity(intent3);
                break;
            case R.id.title_bar_left_menu:// 打开侧边栏
                // The drawer opens only for a logged-in user; otherwise nothing opens.
                if (isLogin(true)) {
                    activityMain.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.title_bar_right_menu:
                if (isLogin(true)) {
                    startActivity(new Intent(this, MyMessageAty.class));
                }
                break;
            case R.id.main_expressbus:// 快车
                showFragment(0);
                tvTitle.setEnabled(true);
                break;
            case R.id.main_ridesharing:// 顺风车

                // Ridesharing requires a login; the city title is disabled while it is shown.
                if (isLogin(true)) {
                    showFragment(1);
                    tvTitle.setEnabled(false);
                }

                break;
            case R.id.main_carrental:// 租车
                // Car rental has no screen; the click only shows a short toast.
                ToastSingleUtil.showShort(this, "当前城市暂未开放");
                break;
            case R.id.main_expressage:// 快递
                // EXPRESSAGE is 6, so this asks showFragment for the seventh list entry.
                showFragment(EXPRESSAGE);
                break;
            case R.id.main_driving:// 代驾
                showFragment(DRIVING);
                break;
            case R.id.main_taxi:// 出租车
                showFragment(taxi);
                break;
            case R.id.main_specializecar:// 专车
                showFragment(SPECIALIZECAR);
                break;
            default:
                break;
        }
    }

    /**
     * 加载用户信息，存到本地
     */
    public void onGetpersonalinformationSuccess(UserEntry.DataBean userEntry) {
        // Saves each profile field to shared preferences under its own key; other screens and the
        // UI code below read these keys back.
        SPUtils.put(this, "nickname", userEntry.getUser().getNickname());//用户名
        SPUtils.put(this, "mobile_phone", userEntry.getUser().getMobile_phone(), getBaseContext());//电话号
        SPUtils.put(this, "avator", userEntry.getUser().getAvatar());//头像
        SPUtils.put(this, "grade", userEntry.getUser().getGrade());//等级
        SPUtils.put(this, "gender", userEntry.getUser().getGender());//性别
        SPUtils.put(this, "signature", userEntry.getUser().getSignature());//个性签名
        SPUtils.put(this, "hometown", userEntry.getUser().getHometown());//籍贯
        SPUtils.put(this, "age", userEntry.getUser().getAge());//年龄
        SPUtils.put(this, "hobby", userEntry.getUser().getHobby());//爱好
        SPUtils.put(this, "wx_openid", userEntry.getUser().getWx_openid());//微信openid
        SPUtils.put(this, "ali_userid", userEntry.getUser().getAli_userid());
        Log.i("qjb", "uid===: " + userEntry.getUser().getId());
        // Stores the user object in App; loginTIM and onSuccess later read the phone, nickname and
        // avatar through App.getUser_2().
        App.setUser(userEntry.getUser());
        // The user signature saved here is the credential that loginTIM reads for the IM login.
        SPUtils.put(getApplicationContext(), "user_sig", userEntry.getUser_sig());

        // The drawer avatar is cropped to a circle by the Glide transformer.
        Glide.with(this).load(SPUtils.get(this, "avator", ""))
                .transform(new GlideCircleTransformer(this))
                .into(leftAvatar);
        leftName3.setText((String) SPUtils.get(this, "nickname", ""));

        // Grades 0, 1 and 2 map to the three member labels; any other grade leaves the label text
        // unchanged.
        if ((int) SPUtils.get(this, "grade", 0) == 0) {
            leftLevel.setText("普通会员");
        } else if ((int) SPUtils.get(this, "grade", 0) == 1) {
            leftLevel.setText("优秀会员");
        } else if ((int) SPUtils.get(this, "grade", 0) == 2) {
            leftLevel.setText("精英会员");
        }

    }

    /**
     * The first back press arms a two-second window; a second press inside it stops the location
     * service, closes the websocket and ends the process.
     */
    private void exit() {
        // Example: a press at time 0 sets isExit and shows the toast. At 2000 ms the handler
        // clears the flag, so a press at 1500 ms exits and a press at 2500 ms only re-arms the
        // window.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.press_back_again_to_exit), Toast
                    .LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Shuts down the location service and the websocket before finish and System.exit,
            // which end the process.
            stopService(new Intent(this, GDLocationService.class));
            OkhttpWebSocketUtil.getInstance(getApplicationContext()).close();
            finish();
            System.exit(0);

        }
    }

    // 按两次Back键退出应用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is never passed to super.onKeyDown; all other keys are.
        boolean consume = false; // 默认是不消耗掉Back按键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的是Back按键事件
            // The visible booking fragment handles back first. When its onKeyDown returns false,
            // the press counts toward exit; any other fragment goes straight to exit.
            if (mExpressbusFragment.isVisible()) { // 如果碎片视图已显示，则交由碎片来处理
                if (!mExpressbusFragment.onKeyDown()) {
                    exit();
                }
            } else if (drivingFragment.isVisible()) {
                if (!drivingFragment.onKeyDown()) {
                    exit();
                }
            } else if (mTaxiFragment.isVisible()) {
                if (!mTaxiFragment.onKeyDown()) {
                    exit();
                }
            } else if (mSpecializeCarFragment.isVisible()) {
                if (!mSpecializeCarFragment.onKeyDown()) {
                    exit();
                }
            } else {
                exit();
            }
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the city picker opened in onResume with request code 2; the picked city is
        // saved and shown in the title.
        if (requestCode == 2 && resultCode == 1001) {//当选择城市以后返回的数据
            SPUtils.put(getApplicationContext(), "city", data.getStringExtra("selected_city"));
            tvTitle.setText((String) SPUtils.get(this, "city", "深圳市"));
            // The loading view shown here is closed by the requests that onResume starts right
            // after this result.
            if (isLogin()) {// onResume 的请求结束时关闭
                showLoading();
            }
        } else if (requestCode == 1 || requestCode == 3) {// 1起点  3终点
            // The address result is read once and sent to each booking fragment that is currently
            // visible; requestCode tells the fragment whether it is the start or the end point.
            if (resultCode == SelectAddressActivity.RESULT_SELECTED) {
                String city = data.getStringExtra("city");
                String cityCode = data.getStringExtra("cityCode");
                String address = data.getStringExtra("address");
                // Latitude and longitude arrive as doubles and are passed on as strings, with 0.0
                // when the extra is missing.
                String lat = data.getDoubleExtra("lat", 0.0) + "";
                String lon = data.getDoubleExtra("lng", 0.0) + "";
                if (mExpressbusFragment.isVisible()) {
                    mExpressbusFragment.getResultData(city, cityCode, address, lat, lon, requestCode);
                }
                if (drivingFragment.isVisible()) {
                    drivingFragment.getResultData(city, cityCode, address, lat, lon, requestCode);
                }
                if (mTaxiFragment.isVisible()) {
                    mTaxiFragment.getResultData(city, cityCode, address, lat, lon, requestCode);
                }
                if (mSpecializeCarFragment.isVisible()) {
                    mSpecializeCarFragment.getResultData(city, cityCode, address, lat, lon, requestCode);
                }
            }
        } else if (requestCode == 10 && resultCode == -1) {// 带人返回的数据
            String name = data.getStringExtra("name");
            String phone_number = data.getStringExtra("phone_number");
            int is_inform = data.getIntExtra("is_inform", 0);
            if (mExpressbusFragment.isVisible()) {
                mExpressbusFragment.getPhoneInfo(name, phone_number, is_inform);
            }
            if (drivingFragment.isVisible()) {
                drivingFragment.getPhoneInfo(name, phone_number, is_inform);
            }
            if (mTaxiFragment.isVisible()) {
                mTaxiFragment.getPhoneInfo(name, phone_number, is_inform);
            }
            if (mSpecializeCarFragment.isVisible()) {
                mSpecializeCarFragment.getPhoneInfo(name, phone_number, is_inform);
            }
        } else if (requestCode == 11) {// 打开Gps 设置
            if (mExpressbusFragment.isVisible()) {
                mExpressbusFragment.startLocation();
            }
           if (mTaxiFragment.isVisible()) {
                mTaxiFragment.startLocation();
            }
           if (mSpecializeCarFragment.isVisible()) {
               mSpecializeCarFragment.startLocation();
           }
           if (drivingFragment.isVisible()) {
               drivingFragment.startLocation();
           }
        

        }else if(requestCode == Constant.TOLOGIN && resultCode == Constant.TO_MAINACTIVITY){//登录返回的数据
            // After a successful login from the login screen, the same IM login and order check
            // run as in onCreate.
            loginTIM();
            initCheckMyIngOrder();
        }
    }

    //检查更新的数据
    public void onCheckUpdateInfoSuccess(UpdateInfoBean.DataBean data) {
        // Forced and optional updates share the title and message; only the buttons and
        // cancelability differ.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_hint))
                .setMessage("发现新版本" + data.getVersion() + "\n" + data.getDescription());

        // A forced update cannot be dismissed, and its button opens the in-app download dialog,
        // which also cannot be dismissed.
        if (data.getIs_required() == 1) {// 1-强制更新
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showDownloadDialog(data.getUrl());
                }
            });
            builder.setCancelable(false);
        } else {
            // An optional update hands the URL to DownloadApkUtils and also offers a button that
            // just closes the dialog.
            builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DownloadApkUtils.getInstance().downloadApk(getApplicationContext(), data.getUrl());
                }
            });
            builder.setNegativeButton(getString(R.string.temporarily_not_update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    private int mCurrDownloadProgress;

    /**
     * Shows a progress dialog, starts the download and reports progress through the listener. The
     * install button appears once progress reaches 100 and installs the seldenor.apk file from the
     * default cache directory.
     */
    private void showDownloadDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = View.inflate(this, R.layout.dialog_download, null);
        builder.setView(view);
        final ProgressBar pbDownload = (ProgressBar) view.findViewById(R.id.pb_download);
        final TextView tvPercent = (TextView) view.findViewById(R.id.tv_download_per);
        final TextView tvInstall = (TextView) view.findViewById(R.id.tv_download_install);
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Converts bytes to a whole percent; multiplying before dividing keeps precision.
                // Example: 1536 of 2048 bytes gives 153600 / 2048 = 75.
                final int progress = (int) (bytesRead * 100 / contentLength);
                pbDownload.setProgress(progress);
                // The percent label is posted to the UI thread only when the whole percent
                // changes, not for every chunk read.
                if (mCurrDownloadProgress != progress) {
                    mCurrDownloadProgress = progress;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvPercent.setText(mCurrDownloadProgress + "%");
                        }
                    });
                }
                // The install button is shown once the whole file is read.
                if (progress >= 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvInstall.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };
        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 安装应用
                AppUtil.installApk(MainActivity.this, new File(FileUtil.getDefaultCacheDir(), "seldenor.apk"));
            }
        });
        // The dialog cannot be dismissed, so the user stays on it until installing.
        builder.setCancelable(false);
        builder.show();
        // Starts the download after the dialog is shown; the listener above receives progress for
        // this URL.
        HttpUtils.downloadFile(getApplicationContext(), url, progressListener);
    }

    public void loginTIM() {
        // The IM user ID is the account's mobile phone number, and the signature comes from the
        // value saved by onGetpersonalinformationSuccess.
        UserInfo.getInstance().setId(App.getUser_2().getMobile_phone());
        UserInfo.getInstance().setUserSig((String) SPUtils.get(getApplicationContext(), "user_sig", ""));

        // When the signature expires, the dialog's button runs this whole login again; being
        // forced offline is only logged.
        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {        //设置用户状态变化的监听器
                    @Override
                    public void onForceOffline() {
                        //被踢下线
                        LUtil.e("TIM receive force offline message");
                    }

                    @Override
                    public void onUserSigExpired() {
                        //票据过期，需要重新登录
                        new NotifyDialog().show(getString(R.string.im_tls_expire), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loginTIM();
                            }
                        });
                    }

                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        LUtil.e("TIM onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        LUtil.e("TIM onDisconnected ,code = " + code + " ,desc = " + desc);
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        LUtil.e("TIM onWifiNeedAuth");
                    }
                });


        //初始化刷新监听
        RefreshEvent.getInstance().init(userConfig);
        // Each event helper adds its listeners to the config and returns it, and the result is
        // kept for the next helper.
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);

        // The config must be set before loginIm so the listeners are in place when the session
        // starts.
        TIMManager.getInstance().setUserConfig(userConfig);
        // This activity is the callback, so the outcome arrives in onSuccess or onError.
        LoginBusiness.loginIm(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), this);
    }

    @Override
    public void onError(int i, String s) {
        LUtil.e("TIM 登录聊天服务器成功 code " + i + " ，desc = " + s);
        // Only two error codes are handled: 6208, being kicked offline by another device, only
        // shows a notice; 6200 retries the login. Other codes are only logged.
        switch (i) {
            case 6208:
                //离线状态下被其他终端踢下线
                NotifyDialog dialog = new NotifyDialog();
                dialog.show(getString(R.string.im_kick_logout), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                break;
            case 6200:
                LUtil.e("TIM  2131296545");
                // A network error: the login is tried again after a pause, not at once.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginTIM();
                    }
                }, 3000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess() {
        // After the IM login succeeds, push handling and message events are set up, and the IM
        // profile's nickname and avatar are updated from the stored user.
        LUtil.e("TIM 登录聊天服务器成功");
        PushUtil.getInstance();
        MessageEvent.getInstance();
        new UserInfoPresenter().updateSelfNick(App.getUser_2().getNickname());
        new UserInfoPresenter().updateSelfAvatar(App.getUser_2().getAvatar());
    }

    /**
     * Clears the IM user ID and the cached friendship data.
     */
    private void logout() {
        UserInfo.getInstance().setId(null);
        FriendshipInfo.getInstance().clear();
    }

    public void onGetUnreadMsgCountSuccess(int unread) {
        // A count of zero or less hides the badge. Example: 5 shows "5", 99 shows "99", and 150
        // shows "99+".
        mTvUnreadMsgCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        if (unread > 0 && unread <= 99) {
            mTvUnreadMsgCount.setText(Integer.toString(unread));
        } else if (unread > 99) {
            mTvUnreadMsgCount.setText("99+");
        }
    }

    @Override
    public void selectAddress(Context context, int inFlag, String city, int requestCode) {
        // Called by a booking fragment; the picker's result comes back to onActivityResult under
        // the fragment's requestCode, 1 or 3.
        SelectAddressActivity.actionStart(this, inFlag, city, requestCode);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void getPassengersInfo(int requestCode) {
        // Requires a login. The requestCode argument is not used; the picker always starts with
        // 10, which onActivityResult routes to the visible fragment's getPhoneInfo.
        if (isLogin(true)) {
            Intent intent = new Intent(this, Help_OthersActivity.class);
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and above, the picker opens with a scene transition; older versions
                // start it plainly.
                startActivityForResult(intent, 10, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
            } else {
                startActivityForResult(intent, 10);
            }

        }
    }

    @Override
    public void getOrderInfo(MyOrderBean myOrderBean) {// 检查是否有正在进行的中的订单
        Log.e("myOrderBean", myOrderBean.data.toString());
        // Only an order that is under way with status 0 to 3 prompts the user; any other status is
        // ignored.
        if (myOrderBean.data.is_underway == 1) {
            // 有正在进行中的订单
            switch (myOrderBean.data.order_status) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // service_type is stored here so getOrderDetail can pick the screen after the
                    // user's choice in the dialog.
                    initdialog(myOrderBean.data.order_id,myOrderBean.data.service_type);
                    service_type = myOrderBean.data.service_type;
                    break;
            }
        }
    }

    boolean isSHowOrderWindow = false;

    /**
     * Shows at most one in-progress-order dialog at a time; the flag is cleared by either button.
     */
    private synchronized void initdialog(final int order_id, final int service_type) {
        if (!isSHowOrderWindow) {
            isSHowOrderWindow = true;
            View view = View.inflate(MainActivity.this, R.layout.dialog_hasorder, null);
            final AlertDialog cancelDialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .setCancelable(false)
                    .create();
            cancelDialog.show();

            // This button only closes the dialog.
            view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    isSHowOrderWindow=false;
                }
            });
            // This button closes the dialog and requests the order details, which arrive in
            // getOrderDetail.
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                    isSHowOrderWindow=false;
                    OrderDetailePresenter orderDetailePresenter = new OrderDetailePresenterImpl(MainActivity.this, MainActivity.this);
                    // Sends the uid and token loaded in initCheckMyIngOrder along with the order's
                    // ID and service type.
                    orderDetailePresenter.getOrderDetaile(uid,token,order_id,service_type);
                }
            });
        }
    }

    @Override
    public void getOrderDetail(OrderDetaileBean orderDetaileBean) {
        List<OrderDetaileBean.DataBean.OrdersBean> orders = orderDetaileBean.data.orders;
        Intent intent = null;
        // Chooses the waiting screen by service type: 2 for the express-bus answer screen, 4 for
        // driving, 12 for taxi and 3 for special car. Any other type returns without opening a
        // screen.
        if (service_type == 2) {
            intent = new Intent(this, WaitAnswerActivity.class);
            intent.putExtra("stroke_status", orders.get(0).stroke_status);
            intent.putExtra("is_pooling",orders.get(0).is_pooling);
        } else if (service_type == 4) {
            intent = new Intent(this, WaitDrivingActivity.class);
        } else if(service_type == 12){
            intent = new Intent(this, WaitTaxiActivity.class);
        }else if (service_type == 3){
            intent = new Intent(this, WaitSpecializeCarActivity.class);
        }
        // No matching screen means nothing is opened.
        if (intent == null) {
            return;
        }
        // All extras come from the first order, so the orders list must not be empty.
        intent.putExtra("state", orders.get(0).order_status);
        // Coordinates arrive as strings and are parsed to doubles; a non-numeric value would throw
        // NumberFormatException.
        intent.putExtra("startLat", Double.parseDouble(orders.get(0).location.lat));
        intent.putExtra("order_id", orders.get(0).order_id);
        intent.putExtra("startLon", Double.parseDouble(orders.get(0).location.lon));
        intent.putExtra("endLat", Double.parseDouble(orders.get(0).destination.lat));
        intent.putExtra("endLon", Double.parseDouble(orders.get(0).destination.lon));
        startActivity(intent);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void getPassengersInfos(int requestCode) {
        // Same request code 10 as getPassengersInfo, but it opens the driving service's own
        // passenger picker.
        if (isLogin(true)) {
            Intent intent = new Intent(this, CallForOtherPersonActivity.class);
            if (Build.VERSION.SDK_INT >= 21) {
                startActivityForResult(intent, 10, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
            } else {
                startActivityForResult(intent, 10);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The location service starts on every onStart and is stopped in exit.
        startService(new Intent(this, GDLocationService.class));
    }

    @Override
    protected void onDestroy() {
        stopService(new Intent(this, EncryptstateService.class));
        // Removes any pending exit reset or delayed IM login retry, so neither runs after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        Log.e("drawerView", "打开了");
        // Unlocking while open lets the user swipe the drawer closed.
        activityMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);


    }

    @Override
    public void onDrawerClosed(View drawerView) {
        Log.e("drawerView", "关闭了");
        // Relocked when closed, so swiping cannot open it; only the menu button can.
        activityMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * 当登录后要请求另外的接口
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A logged-in user gets the IM login and order check. A logged-out user on the ridesharing
        // or rental tab is sent to the login screen and this activity finishes.
        if (isLogin()) {// 已登录IM登录,检查是否存在订单
            loginTIM();
            initCheckMyIngOrder();
        } else {
            // position is the last tab that selectFragment accepted.
            String tabTitle = tabstrip.getTabAt(position).getText().toString();
            switch (tabTitle) {
                case "顺风车":
                case "租车":
                    toActivity(LoginActivity.class);
                    finish();
                    break;
            }
        }
        // The drawer is closed whatever the login state.
        activityMain.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Every tab selection goes through selectFragment.
        int position = tab.getPosition();
        selectFragment(position);
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    /**
     * Last tab index that selectFragment actually switched to; used to restore the tab when a
     * switch is refused.
     */
    int position = 0;

    private void selectFragment(int position) {
        // Maps a tab to a fragment by its title, not by its position, so the order of
        // NetConfig.carType does not matter. A title with no case here changes nothing.
        XTabLayout.Tab tabAt = tabstrip.getTabAt(position);
        String title = tabAt.getText().toString();
        // position is updated only after showFragment runs, so it always names a tab whose
        // fragment is on screen.
        switch (title) {
            case "快车":
                showFragment(EXPRESSBUS);
                this.position = position;
                break;
            case "专车":
                showFragment(SPECIALIZECAR);
                this.position = position;
                break;
            case "代驾":
                showFragment(DRIVING);
                this.position = position;
                break;
            case "出租车":
                showFragment(taxi);
                this.position = position;
                break;
            case "顺风车":
                // Ridesharing needs a login. Without one, the previously accepted tab is selected
                // again, which calls onTabSelected and so selectFragment with that earlier
                // position.
                if (isLogin(true)) {
                    showFragment(RIDESHARING);
                    this.position = position;
                } else {
                    tabstrip.getTabAt(this.position).select();
                }
                break;
        }
    }
}
