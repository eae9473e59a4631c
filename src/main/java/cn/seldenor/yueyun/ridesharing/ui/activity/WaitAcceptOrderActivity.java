/*
 * Shows a passenger's published ride that no driver has accepted yet, together with a paged list
 * of passing drivers that the presenter loads. The ride comes in as an intent extra, is shown in
 * header views, and its id, the current page and the sort mode are sent with each list request.
 * Cancel, remark and tip popups send changes through the presenter, whose success callbacks update
 * both the ride object and the views. While the list is empty, a timer reloads the first page
 * every 10 seconds until drivers appear or the screen is destroyed.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.PassingDriverListAdapter;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.WaitAcceptOrderPresenter;
import cn.seldenor.yueyun.ridesharing.widget.CancelStrokeWindow;
import cn.seldenor.yueyun.ridesharing.widget.PassingDriverSortWindow;
import cn.seldenor.yueyun.ridesharing.widget.StrokeRemarkWindow;
import cn.seldenor.yueyun.ridesharing.widget.StrokeTipWindow;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class WaitAcceptOrderActivity extends BaseActivity<WaitAcceptOrderActivity, WaitAcceptOrderPresenter> implements View.OnClickListener {
    /**
     * Extra key shared by actionStart and initData, so both sides must use this constant.
     */
    private static final String PARAM_STROKE_INFO = "strokeInfo";

    /**
     * Ride being waited on; popups and success callbacks change it in place, so later totals and
     * windows read the updated remark, toll and tip.
     */
    private StrokeBean mStrokeInfo;
    private int mStrokeId;
    private LinearLayout mLlStrokeCancel;
    private LinearLayout mLlStrokeShare;
    private LinearLayout mLlStrokeRemark;
    private LinearLayout mLlStrokeTip;
    private TextView mTvStrokeRemark;
    private TextView mTvStrokeTip;
    private TextView mTvReleaseTime;
    private TextView mTvSeatNumber;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvPrice;
    private TextView mTvWaitHint;
    private RelativeLayout mRlPriceInstruction;
    private PassingDriverSortWindow mSortWindow;
    private CancelStrokeWindow mCancelStrokeWindow;
    private StrokeRemarkWindow mStrokeRemarkWindow;
    private StrokeTipWindow mStrokeTipWindow;
    private RecyclerView mRvDriver;
    private MaterialRefreshLayout mMrlRefresh;
    private TextView mTvSort;
    /**
     * Sort mode sent to the presenter: 1, 2 or 3 from the sort window, and 0 until the user picks
     * one.
     */
    private int mSort;
    /**
     * One-based page of the driver list; page 1 means a fresh load that replaces the list, and
     * higher pages add to it.
     */
    private int mPage = 1;
    /**
     * The adapter holds this same instance, so clearing or adding here followed by
     * notifyDataSetChanged is enough to redraw.
     */
    private List<PassingDriverlistBean> mPassingDriverList;
    private PassingDriverListAdapter mAdapter;
    private LinearLayout mLlPassingDriver;
    private RelativeLayout mRlNoPassingDriver;
    /**
     * Flag from the last call to showStrokeTipWindow; the tip window's single listener reads it at
     * confirm time.
     */
    private int mTipModifyFlag;
    private static int REQUEST_CHANGE_PASSENGER = 1;
    private Timer mRefreshTimer;

    /**
     * The StrokeBean goes in as a Serializable extra because initData reads it back with
     * getSerializableExtra.
     */
    public static void actionStart(Context context, StrokeBean strokeInfo) {
        Intent intent = new Intent(context, WaitAcceptOrderActivity.class);
        intent.putExtra(PARAM_STROKE_INFO, strokeInfo);
        context.startActivity(intent);
    }

    @Override
    protected WaitAcceptOrderPresenter initPresenter() {
        return new WaitAcceptOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wait_accept_order;
    }

    @Override
    protected void initView() {
        mLlStrokeCancel = findViewById(R.id.ll_stroke_cancel);
        mLlStrokeShare = findViewById(R.id.ll_stroke_share);
        mLlStrokeRemark = findViewById(R.id.ll_stroke_remark);
        mLlStrokeTip = findViewById(R.id.ll_stroke_tip);
        mTvStrokeRemark = findViewById(R.id.tv_stroke_remark);
        mTvStrokeTip = findViewById(R.id.tv_stroke_tip);
        mTvReleaseTime = findViewById(R.id.tv_release_time);
        mTvSeatNumber = findViewById(R.id.tv_seat_number);
        mTvStart = findViewById(R.id.tv_start);
        mTvEnd = findViewById(R.id.tv_end);
        mTvPrice = findViewById(R.id.tv_stroke_price);
        mTvWaitHint = findViewById(R.id.tv_wait_hint);
        mRlPriceInstruction = findViewById(R.id.rl_price_instruction);
        mRvDriver = findViewById(R.id.rv_driver);
        mMrlRefresh = findViewById(R.id.mrl_refresh);
        mTvSort = findViewById(R.id.tv_sort);
        mLlPassingDriver = findViewById(R.id.ll_passing_driver_list);
        mRlNoPassingDriver = findViewById(R.id.rl_no_driver_tip);

        mLlStrokeCancel.setOnClickListener(this);
        mLlStrokeShare.setOnClickListener(this);
        mLlStrokeRemark.setOnClickListener(this);
        mLlStrokeTip.setOnClickListener(this);
        mTvSort.setOnClickListener(this);
        mRlPriceInstruction.setOnClickListener(this);
        // Pull-to-refresh starts again from page 1, and load-more moves to the next page; a failed
        // load-more is rolled back in onGetPassingDriverListError.
        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                getPassingDriverList(false);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                mPage++;
                getPassingDriverList(false);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LUtil.e();
        super.onNewIntent(intent);
        // setIntent must run before initData, otherwise getIntent would still return the old
        // intent and the old ride would be shown again.
        setIntent(intent);
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        // Needs the ride extra; without it the next line throws, so callers should open this
        // screen through actionStart.
        mStrokeInfo = (StrokeBean) getIntent().getSerializableExtra(PARAM_STROKE_INFO);
        mStrokeId = mStrokeInfo.getStroke_id();
        LUtil.e("strokeId = " + mStrokeId);
        mTvReleaseTime.setText(TimeUtil.formatDate2(mStrokeInfo.getStart_time())
                + " - " + TimeUtil.formatDate2(mStrokeInfo.getLatest_time()));
        mTvSeatNumber.setText(mStrokeInfo.getSeat_num() + getString(R.string.person)
                + "·" + (mStrokeInfo.getIs_pooling() == 1 ? "拼座" : "不拼座"));
        mTvStart.setText(mStrokeInfo.getOrigin_city() + " · " + mStrokeInfo.getOrigin());
        mTvEnd.setText(mStrokeInfo.getDestination_city() + " · " + mStrokeInfo.getDestination());
        // A ride counts as remarked if it has remark text or its is_change flag is 1; the same
        // test decides whether the remark window is given tags.
        if (!TextUtils.isEmpty(mStrokeInfo.getRemark()) || mStrokeInfo.getIs_change() == 1) {
            mTvStrokeRemark.setText("已备注");
        }
        // With a tip, the tip label drops the fraction while the total keeps two decimals, e.g.
        // price "30" and tip "5.5" show "5" and "35.50". With no tip, the price string is shown as
        // it is.
        if (!TextUtils.isEmpty(mStrokeInfo.getThank_fee())) {
            mTvStrokeTip.setText((int) Float.parseFloat(mStrokeInfo.getThank_fee()) + getString(R.string.rmb_yuan));
            mTvPrice.setText(String.format("%.2f", Float.parseFloat(mStrokeInfo.getPrice())
                    + Float.parseFloat(mStrokeInfo.getThank_fee())));

        } else {
            mTvPrice.setText(mStrokeInfo.getPrice());
        }
        mTvWaitHint.setText(SpannableUtil.changePartText(this, 1, R.color.app_color, getString(R.string.wait_hint), new String[]{"5-15"}));
        // The list is only created once, so the adapter's reference stays valid when a new intent
        // reloads the data.
        if (mPassingDriverList == null) {
            mPassingDriverList = new ArrayList<>();
        }
        mPage = 1;
        getPassingDriverList(false);
    }

    /**
     * Sends the stored ride id, page and sort together, so callers must set mPage and mSort before
     * calling this.
     */
    private void getPassingDriverList(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        mPresenter.getPassingDriverList(mStrokeId, mPage, mSort);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_stroke_cancel) { //修改取消
            showCancelStrokeWindow();
        } else if (id == R.id.ll_stroke_share) { //分享

        } else if (id == R.id.ll_stroke_remark) { //备注
            showStrokeRemarkWindow();
        } else if (id == R.id.ll_stroke_tip) { //小费
            showStrokeTipWindow(0);
        } else if (id == R.id.rl_price_instruction) {
            // The router returns an Intent for the route, and the extras are filled in before it
            // is started.
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 10);
            intent.putExtra("ccity",mStrokeInfo.getOrigin_citycode());
            startActivity(intent);
        } else if (id == R.id.tv_sort) { //排序
            showSortWindow();
        }
    }

    private void showSortWindow() {
        if (mSortWindow == null) {
            // The window and its listener are built on first use and then reused; each choice maps
            // to a fixed sort code.
            mSortWindow = (PassingDriverSortWindow) new PassingDriverSortWindow(this).setPopAnchor(mTvSort);
            mSortWindow.setOnClickListener(new PassingDriverSortWindow.OnClickListener() {

                @Override
                public void onFemaleFirst(String title) {
                    changeSort(title, 1);
                }

                @Override
                public void onTimeFirst(String title) {
                    changeSort(title, 2);
                }

                @Override
                public void onDistanceFirst(String title) {
                    changeSort(title, 3);
                }
            });
        }
        mSortWindow.show();
    }

    /**
     * A new sort restarts from page 1 and shows a loading indicator, unlike refresh and polling.
     */
    private void changeSort(String title, int sort) {
        mTvSort.setText(title);
        mSort = sort;
        mPage = 1;
        getPassingDriverList(true);
    }

    private void showCancelStrokeWindow() {
        if (mCancelStrokeWindow == null) {
            mCancelStrokeWindow = new CancelStrokeWindow(this);
            mCancelStrokeWindow.setOnClickListener(new CancelStrokeWindow.OnClickListener() {
                @Override
                public void onAddTip() {
                    // Flag 1 marks the tip as an increase from the cancel dialog, while the tip
                    // row opens the same window with flag 0.
                    showStrokeTipWindow(1);
                }

                @Override
                public void onModifyStroke() {
                    // Opens the publish screen with mode 3 and the current ride.
                    PublishStrokeActivity.actionStart(WaitAcceptOrderActivity.this, 3, mStrokeInfo, null);
                }

                @Override
                public void onKeepWaiting() {

                }

                @Override
                public void onCancelStroke() {
                    cancelStroke();
                }
            });
        }
        mCancelStrokeWindow.show();
    }

    private void cancelStroke() {
        mPresenter.cancelStroke(mStrokeId);
    }

    private void showStrokeRemarkWindow() {
        // Toll and tags are taken from mStrokeInfo only when the window is first built; later
        // changes reach it through the window's own state.
        if (mStrokeRemarkWindow == null) {
            mStrokeRemarkWindow = new StrokeRemarkWindow(this);
            mStrokeRemarkWindow.setPaySelected(mStrokeInfo.getToll_fee());
            if (!TextUtils.isEmpty(mStrokeInfo.getRemark()) || mStrokeInfo.getIs_change() == 1) {
                List<StrokeRemarkWindow.TagBean> tagList = mPresenter.getTagList(mStrokeInfo.getRemark(), mStrokeInfo.getIs_change());
                mStrokeRemarkWindow.setTags(tagList);
            }
            mStrokeRemarkWindow.setOnRemarkSelectedCompleteListener(new StrokeRemarkWindow.OnRemarkSelectedCompleteListener() {
                @Override
                public void onChangePassenger() {

                }

                @Override
                public void onConfirm(String tags, int tollFeeFlag) {
                    // Local state is only updated when the presenter reports success through
                    // onModifyRemarkSuccess.
                    mPresenter.modifyStrokeRemark(mStrokeId, tags, tollFeeFlag);
                }
            });
        }
        mStrokeRemarkWindow.show();
    }

    /**
     * Keeps mStrokeInfo in step with the server so a later check sees the new remark and toll
     * flag.
     */
    public void onModifyRemarkSuccess(String tags, int tollFeeFlag) {
        mTvStrokeRemark.setText("已备注");
        mStrokeInfo.setRemark(tags);
        mStrokeInfo.setToll_fee(tollFeeFlag);
    }

    private void showStrokeTipWindow(int flag) {
        // Set on every call, before the show, because the listener below is created once and reads
        // this field when confirm is pressed.
        mTipModifyFlag = flag;
        if (mStrokeTipWindow == null) {
            mStrokeTipWindow = new StrokeTipWindow(this);
            mStrokeTipWindow.setOnConfirmListener(new StrokeTipWindow.OnConfirmListener() {
                @Override
                public void onConfirm(String tip) {
                    mPresenter.updateTip(mStrokeId, tip, mTipModifyFlag);
                }
            });
        }
        mStrokeTipWindow.show();

    }

    /**
     * Code 0 replaces the tip, and code 1 adds the new amount to any existing tip. For example,
     * price "30", old tip "5" and added "3" give a stored tip of "8.0" and a total of "38.00".
     */
    public void onUpdateTipSuccess(String tip, int code) {
        if (code == 0) { //修改小费
            mTvStrokeTip.setText(tip + getString(R.string.rmb_yuan));
            mStrokeInfo.setThank_fee(tip);
            mTvPrice.setText(String.format("%.2f", Float.parseFloat(mStrokeInfo.getPrice())
                    + Float.parseFloat(mStrokeInfo.getThank_fee())));
        } else if (code == 1) { //加价
            // no tip set yet counts as zero
            float oldFee = TextUtils.isEmpty(mStrokeInfo.getThank_fee()) ? 0f : Float.parseFloat(mStrokeInfo.getThank_fee());
            String fee = Float.toString(BigDecimalUtil.add(oldFee, Float.parseFloat(tip)));
            mStrokeInfo.setThank_fee(fee);
            mTvStrokeTip.setText(fee + getString(R.string.rmb_yuan));
            mTvPrice.setText(String.format("%.2f", Float.parseFloat(mStrokeInfo.getPrice())
                    + Float.parseFloat(mStrokeInfo.getThank_fee())));
        }
    }

    /**
     * The ride is gone, so the screen closes instead of refreshing.
     */
    public void onCancelStrokeSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), "取消行程成功");
        finish();
    }

    public void onGetPassingDriverListSuccess(PassingDriverBean.DataBean data) {
        // Page 1 replaces the list, and later pages add to it; an empty or null page only leaves
        // what is already there.
        if (mPage == 1) {
            mPassingDriverList.clear();
        }
        if (data.getStroke() != null && data.getStroke().size() > 0) {
            mPassingDriverList.addAll(data.getStroke());
        }
        LUtil.e("size = " + mPassingDriverList.size());
        // An empty list shows the no-driver tip and starts polling, while a non-empty list stops
        // polling. The adapter and layout manager are set up only the first time drivers appear.
        if (mPassingDriverList.size() == 0) {
            mLlPassingDriver.setVisibility(View.GONE);
            mRlNoPassingDriver.setVisibility(View.VISIBLE);
            startTimer();
        } else {
            mLlPassingDriver.setVisibility(View.VISIBLE);
            mRlNoPassingDriver.setVisibility(View.GONE);
            cancelTimer();
            if (mAdapter == null) {
                mRvDriver.setLayoutManager(new LinearLayoutManager(this));
                mAdapter = new PassingDriverListAdapter(this, R.layout.item_ride_passing_driver_order, mPassingDriverList);
                mRvDriver.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
        // The server's more value turns load-more on or off, so paging stops when it is 0 or
        // below.
        mMrlRefresh.setLoadMore(data.getMore() > 0 ? true : false);
    }

    public void toInviteDriver(int position) {
        // position indexes mPassingDriverList, the same list the adapter draws.
        InviteDriverActivity.actionStart(this, mPassingDriverList.get(position), mStrokeInfo, "Main");
    }


    /**
     * Both result overrides end the refresh indicator, so the spinner stops whether the request
     * worked or failed.
     */
    @Override
    public void onSucceed() {
        super.onSucceed();
        onRefreshComplete();
    }

    @Override
    public void onError() {
        super.onError();
        onRefreshComplete();
    }

    /**
     * Rolls back the load-more increment so the next load-more asks for the same page again; page
     * 1 is never lowered.
     */
    public void onGetPassingDriverListError() {
        if (mPage > 1) {
            mPage--;
        }
    }

    /**
     * mPage tells which gesture started the request: page 1 ends pull-to-refresh, and any other
     * page ends load-more.
     */
    private void onRefreshComplete() {
        if (mPage == 1) {
            mMrlRefresh.finishRefresh();
        } else {
            mMrlRefresh.finishRefreshLoadMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling task so no reload is posted after the screen is gone.
        cancelTimer();
        if (mPassingDriverList != null) {
            mPassingDriverList.clear();
            mPassingDriverList = null;
        }
    }

    /**
     * Does nothing if a timer already runs, so repeated empty results never stack tasks; the first
     * reload comes 10 seconds after start, then every 10 seconds.
     */
    private void startTimer() {
        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            PassingDriverListTimerTask task = new PassingDriverListTimerTask();
            mRefreshTimer.schedule(task, 10000, 10000);
        }
    }

    private void cancelTimer() {
        // A cancelled Timer cannot schedule again, so the field is set to null and startTimer
        // builds a new one next time.
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer.purge();
            mRefreshTimer = null;
        }
    }

    /**
     * Runs on the Timer's background thread and hands the work to the main thread, where the page
     * reset and the request happen like the other callers.
     */
    private class PassingDriverListTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPage = 1;
                    getPassingDriverList(false);
                }
            });
        }
    }
}
