/*
 * Shows a saved route and lists the passengers travelling the same way on a chosen day, with a
 * chosen sort order and paged results. initView binds the views and initData then uses them, so
 * initView has to run first. initData reads the route from the intent, builds the seven-day strip
 * and the sort labels, and requests page 1. Results arrive in onGetPassingPassengerListSuccess,
 * which appends them to mList, the list shared with the passenger adapter. An empty result starts
 * a 10-second polling timer and a non-empty one cancels it. The day strip, the sort popup and
 * pull-to-refresh each reset mPage and mList, then request again with dddate and shor.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.SearchCommonPassengerListAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextViewAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.SearchCommonRoutePresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class SearchCommonRouteAty extends BaseActivity<SearchCommonRouteAty, SearchCommonRoutePresenter>
        implements View.OnClickListener {

    TextView tvStartAddress;
    TextView tvEndAddress;
    TextView routeTime;
    TextView routeTag;
    HeadLayout headLayout;
    RecyclerView rv_horizontal;
    private TextView capacitySort;
    private TextView passengernum;
    private RelativeLayout rlNoDriverTip;
    /**
     * Seven day labels for the horizontal strip; index i is today plus i days, which the click
     * handler relies on when it rebuilds the date.
     */
    private List<String> mDatas = new ArrayList<>();
    private TextViewAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Read from the intent; its id is sent with every passenger list request.
     */
    CommonrouteBean.DataBean.RouteBean routeBean;
    LinearLayout llSearch;
    private RecyclerView rvFellow;
    private MaterialRefreshLayout mrlRefresh;
    SearchCommonPassengerListAdapter mPAdapter;
    TextViewAdapter adapter;
    private CustomPopupWindow mSortWindow;
    private TextView issueRoute;
    /**
     * Read from shared preferences in initData, defaulting to 0 when the key is absent.
     */
    int is_driver = 0;
    TextView tvSearchTip;
    TextView tvSearchRemark;
    /**
     * Reset to 1 whenever the day, the sort or a refresh changes the query; only load-more moves
     * it forward.
     */
    private int mPage = 1;//页码
    /**
     * Sort labels whose positions 0 to 6 match the shor codes assigned in the popup click handler,
     * so reordering them changes which code each label sends.
     */
    private ArrayList<String> options2Items = new ArrayList<>();

    /**
     * Passed by reference to mPAdapter, so it is cleared and appended in place and the adapter is
     * only notified, never given a new list.
     */
    List<CommonroutepstrokeBean.DataBean.StrokeBean> mList = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCommonRoutePresenter initPresenter() {
        return new SearchCommonRoutePresenter();
    }

    /**
     * Selected day as formatted by TimeUtil.formatDate4, sent with each request; it starts as
     * today.
     */
    String dddate = "";
    /**
     * Sort code from 0 to 6 sent with each request; 0 is the default order.
     */
    int shor = 0;
    /**
     * Holds at most one sort label from the popup; when it is empty the sort falls back to code 0.
     */
    final List<String> list = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        //检测是否是认证司机
        is_driver = (int) SPUtils.get(this, "is_driver", 0);
        //初始化传过来的数据路线数据
        routeBean = (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra("routeBean");
        if (routeBean != null) {
            tvStartAddress.setText(routeBean.getOrigin());
            tvEndAddress.setText(routeBean.getDestination());
            routeTime.setText(TimeUtil.getDateToString2(routeBean.getStart_time()));
            routeTag.setText(routeBean.getLabel());
        }
        tvSearchTip.setText("正在持续寻找顺路乘客");
        tvSearchRemark.setText("顺风车是预约制，耐心等待可以提高接单率");
        // Added in the same order as the shor mapping, so position i here yields code i.
        options2Items.add("智能排序");
        options2Items.add("按出行人数");
        options2Items.add("出发时间最早");
        options2Items.add("价格最高");
        options2Items.add("评价最好");
        options2Items.add("男士优先");
        options2Items.add("女士优先");
        //横向数据布局
        mDatas.add(getNextDay(new Date(), 0));
        mDatas.add(getNextDay(new Date(), 1));
        mDatas.add(getNextDay(new Date(), 2));
        mDatas.add(getNextDay(new Date(), 3));
        mDatas.add(getNextDay(new Date(), 4));
        mDatas.add(getNextDay(new Date(), 5));
        mDatas.add(getNextDay(new Date(), 6));
        mLayoutManager = new LinearLayoutManager(this);
        rv_horizontal.setLayoutManager(mLayoutManager);
//设置方向
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
//设置适配器
        mAdapter = new TextViewAdapter(this, mDatas,
                R.layout.item_textview);
        rv_horizontal.setAdapter(mAdapter);
        // Preselects position 0 to match dddate, which is set to today on the next line.
        mAdapter.addSelected(0);
        dddate = TimeUtil.formatDate4(new Date());
        rv_horizontal.addOnItemTouchListener(
                new OnRecyclerItemClickListener(rv_horizontal) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        // Tapping the day that is already selected does nothing, so it never
                        // reloads the same query.
                        if (!mAdapter.isItemSelected(vh.getLayoutPosition())) {
                            mAdapter.addSelected(vh.getLayoutPosition());
                            mAdapter.notifyDataSetChanged();

                            // Rebuilds the date from the tapped position; for example, position 2
                            // adds two days to now before it is formatted into dddate.
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date());
                            cal.add(Calendar.DATE, vh.getLayoutPosition());
                            Date date = cal.getTime();
                            dddate = TimeUtil.formatDate4(date);
                            // Paging restarts and the old rows are cleared and redrawn before the
                            // request, so rows for the previous day never mix with the new
                            // results.
                            mPage = 1;
                            mList.clear();
                            if (mPAdapter != null) {
                                mPAdapter.notifyDataSetChanged();
                            }
                            mPresenter.getPublishStrokeList(routeBean.getId(),
                                    dddate, shor, mPage);
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {

                    }
                }
        );
        mPage = 1;
        mList.clear();
        //初始化获取顺路乘客列表
        mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, mPage);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mList.clear();
                if (mPAdapter != null) {
                    mPAdapter.notifyDataSetChanged();
                }
                mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, mPage);
                // The spinner stops as soon as the request is issued, without waiting for the
                // response.
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With an empty list, mPage stays at the same value, so load-more asks again for
                // the page it just got instead of skipping ahead.
                if (mList.size() > 0) {
                    //已有数据时才翻到下一页
                    ++mPage;
                }
                mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, mPage);
                mrlRefresh.finishRefreshLoadMore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling so that no timer task posts work to a destroyed activity.
        cancelTimer();
    }

    @Override
    protected void initView() {
        super.initView();
        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        rv_horizontal = (RecyclerView) findViewById(R.id.rv_horizontal);
        routeTag = (TextView) findViewById(R.id.route_tag);
        routeTime = (TextView) findViewById(R.id.route_time);
        tvSearchTip = (TextView) findViewById(R.id.tv_search_tip);
        tvSearchRemark = (TextView) findViewById(R.id.tv_search_remark);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        passengernum = (TextView) findViewById(R.id.passengernum);
        capacitySort = (TextView) findViewById(R.id.capacity_sort);
        rlNoDriverTip = (RelativeLayout) findViewById(R.id.rl_no_driver_tip);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        rvFellow = (RecyclerView) findViewById(R.id.rv_fellow);
        issueRoute = (TextView) findViewById(R.id.issue_route);
        issueRoute.setOnClickListener(this);
        capacitySort.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_search_common_route;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capacity_sort) {
            //排序
            showSotrWindow(capacitySort.getText().toString());
        } else if (v.getId() == R.id.issue_route) {
            //发布路线页
            PublishStrokeDriverActivity.actionStart(this, 3, routeBean);
        }
    }

    /**
     * Non-null only while polling; startTimer and cancelTimer use the null check so that at most
     * one timer runs at a time.
     */
    private Timer mRefreshTimer;

    private class PassingDriverListTimerTask extends TimerTask {

        @Override
        public void run() {
            // TimerTask runs on the timer's own background thread, so the request and the mPage
            // write are posted to the UI thread, where the other handlers also change these
            // fields.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //轮询刷新获取顺路乘客列表
                    mPage = 1;
                    mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, mPage);
                }
            });
        }
    }

    private void startTimer() {
        // Repeated empty responses call startTimer each time, and this guard keeps them from
        // stacking extra timers.
        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            PassingDriverListTimerTask timerTask = new PassingDriverListTimerTask();
            // The first run comes 10 000 ms after scheduling and repeats every 10 000 ms after
            // that.
            mRefreshTimer.schedule(timerTask, 10 * 1000, 10 * 1000);
        }
    }

    private void cancelTimer() {
        if (mRefreshTimer != null) {
            // cancel stops future runs, purge drops the cancelled task, and nulling the field lets
            // a later empty response start a new timer.
            mRefreshTimer.cancel();
            mRefreshTimer.purge();
            mRefreshTimer = null;
        }
    }

    /**
     * 获取当前日期加 i 天的日期字符串，前三天显示为今天、明天、后天
     */
    public static String getNextDay(Date date, int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries past the end of a month into the next month; the caller's Date is
        // not changed, because only the local variable is reassigned.
        calendar.add(Calendar.DAY_OF_MONTH, i);
        date = calendar.getTime();
        String nextDay = "";
        // Any i outside 0 to 6 returns the empty string.
        if (i == 0) {
            nextDay = "今天";
        } else if (i == 1) {
            nextDay = "明天";
        } else if (i == 2) {
            nextDay = "后天";
        } else if (i == 3 || i == 4 || i == 5 || i == 6) {
            nextDay = TimeUtil.formatDate5(date);
        }
        return nextDay;
    }


    /**
     * Appends one page of results to mList, updates the views for data or no data, and sets
     * whether more pages can load.
     */
    public void onGetPassingPassengerListSuccess(CommonroutepstrokeBean.DataBean response) {
        // A null response or an empty stroke list leaves mList as it was, so an empty later page
        // keeps the rows already loaded.
        if (response != null && response.getStroke().size() > 0) {
            mList.addAll(response.getStroke());
        }
        // Any rows stop polling and show the list; no rows show the tip and start the 10-second
        // poll until rows arrive.
        if (mList != null && mList.size() > 0) {
            //有数据
            cancelTimer();
            llSearch.setVisibility(View.VISIBLE);
            rlNoDriverTip.setVisibility(View.GONE);
            // With 3 rows the header reads 顺路乘客（3位） and the substring "3" is coloured with
            // btn_blue_pressed.
            passengernum.setText(SpannableUtil.changePartText(getBaseContext(), 1,
                    R.color.btn_blue_pressed, "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）",
                    new String[]{(mList != null ? mList.size() : 0) + ""}));
        } else {
            //尚未有数据
            startTimer();
            llSearch.setVisibility(View.GONE);
            rlNoDriverTip.setVisibility(View.VISIBLE);
        }

        // The adapter is created on the first response and bound to mList; later responses only
        // notify it.
        if (mPAdapter == null) {
            rvFellow.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvFellow.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mPAdapter = new SearchCommonPassengerListAdapter(this,
                    R.layout.item_ride_passing_passenger_order, mList, routeBean.getId());
            rvFellow.setAdapter(mPAdapter);
        } else {
            mPAdapter.notifyDataSetChanged();
        }
        // Load-more stays enabled only while the response reports a non-zero more value; a null
        // response turns it off.
        mrlRefresh.setLoadMore(response != null && response.getMore() != 0);
    }

    /**
     * The window is built on first use. After a selection it is dismissed and nulled, so the next
     * open rebuilds it with the current label.
     */
    private void showSotrWindow(String s) {
        if (mSortWindow == null) {
            mSortWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_listview)
                    .setPopAnchor(headLayout)
                    .setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setPopBackgroundAlpha(1.0f)
                    .create();
            View popView = mSortWindow.getContentView();
            TextView tvPopPassengerNum = (TextView) popView.findViewById(R.id.passengernum);
            TextView tvPopCapacitySort = (TextView) popView.findViewById(R.id.capacity_sort);
            // The popup has its own copy of the header, so it mirrors the label passed in from the
            // main screen.
            tvPopCapacitySort.setText(s);

            RecyclerView rvPas = (RecyclerView) popView.findViewById(R.id.rv_pop);
            tvPopPassengerNum.setText(SpannableUtil.changePartText(getBaseContext(), 1,
                    R.color.btn_blue_pressed, "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）",
                    new String[]{(mList != null ? mList.size() : 0) + ""}));
            rvPas.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvPas.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            //设置适配器
            adapter = new TextViewAdapter(getBaseContext(), options2Items,
                    R.layout.item_pop_sort);
            rvPas.setAdapter(adapter);
            // The first option is selected by default, then the loop below selects the option
            // equal to s; for example, s = 价格最高 leaves list holding that label, at position 3.
            list.clear();
            if (list.size() == 0) {
                adapter.addSelected(0);
                list.add(options2Items.get(0));
            }
            for (int i = 0; i < options2Items.size(); i++) {
                if (s.equals(options2Items.get(i))) {
                    adapter.addSelected(i);
                    list.clear();
                    list.add(options2Items.get(i));
                }
            }
            rvPas.addOnItemTouchListener(
                    new OnRecyclerItemClickListener(rvPas) {
                        @Override
                        public void onItemClick(RecyclerView.ViewHolder vh) {
                            // Tapping the selected option deselects it and empties list, so the
                            // window stays open and shor falls back to 0 below.
                            if (adapter.isItemSelected(vh.getLayoutPosition())) {
                                adapter.removeSelected(vh.getLayoutPosition());
                                list.remove(options2Items.get(vh.getLayoutPosition()));
                            } else {
                                // Any other option replaces the selection, so list holds a single
                                // label.
                                adapter.addSelected(vh.getLayoutPosition());
                                list.clear();
                                list.add(options2Items.get(vh.getLayoutPosition()));
                            }
                            adapter.notifyDataSetChanged();
                            // The new label is copied to both headers before the window closes,
                            // and nulling the field makes the next open build a fresh window.
                            if (list.size() > 0) {
                                tvPopCapacitySort.setText(list.get(0));
                                capacitySort.setText(list.get(0));
                                mSortWindow.dismiss();
                                mSortWindow = null;
                            }
                            // Maps the label to its code; for example, 评价最好 gives shor = 4, and
                            // any other label keeps the previous value.
                            if (list.size() == 0) {
                                shor = 0;
                            } else if ("智能排序".equals(list.get(0))) {
                                shor = 0;
                            } else if ("按出行人数".equals(list.get(0))) {
                                shor = 1;
                            } else if ("出发时间最早".equals(list.get(0))) {
                                shor = 2;
                            } else if ("价格最高".equals(list.get(0))) {
                                shor = 3;
                            } else if ("评价最好".equals(list.get(0))) {
                                shor = 4;
                            } else if ("男士优先".equals(list.get(0))) {
                                shor = 5;
                            } else if ("女士优先".equals(list.get(0))) {
                                shor = 6;
                            }
                            // A new sort restarts paging from an empty list and requests page 1
                            // with the current day.
                            mPage = 1;
                            mList.clear();
                            if (mPAdapter != null) {
                                mPAdapter.notifyDataSetChanged();
                            }
                            mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, 1);
                        }

                        @Override
                        public void onItemLongClick(RecyclerView.ViewHolder vh) {

                        }
                    }
            );
        }
        // Shows the window whether it was just built or kept from an earlier open that ended
        // without a selection.
        mSortWindow.show();
    }


}
