/*
 * Shows the drivers found for one saved common route, filtered by a day picked from a seven-day
 * strip and ordered by a chosen sort code, with pull-to-refresh and paging. initView binds the
 * views, then initData reads the route from the intent, builds the day strip and sort labels, and
 * asks the presenter for page 1. Each request is keyed by the route id, the date string dddate,
 * the sort code shor and the page number mPage. Results come back through
 * onGetPassingPassengerListSuccess, which appends them to mList. While mList stays empty, a timer
 * re-requests page 1 every ten seconds.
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
import cn.seldenor.yueyun.ridesharing.adapter.SearchCommonDriverListAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextViewAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutedriverBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.SearchCommonRouteDriverPresenter;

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
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 查找顺风车主  常用行程
 */
public class SearchCommonDriverRouteAty extends BaseActivity<SearchCommonDriverRouteAty, SearchCommonRouteDriverPresenter>
        implements View.OnClickListener {

    HeadLayout headLayout;
    RecyclerView rv_horizontal;
    TextView tvSearchTip;
    TextView tvSearchRemark;
    TextView tvStartAddress;
    TextView tvEndAddress;
    TextView passengernum;
    TextView capacitySort;
    RelativeLayout rlNoDriverTip;
    LinearLayout llSearch;
    MaterialRefreshLayout mrlRefresh;
    RecyclerView rvFellow;
    TextView issueRoute;
    private Timer mRefreshTimer;


    /**
     * Built lazily by showSotrWindow, then set back to null after a sort is picked so the next
     * open rebuilds it with the current label.
     */
    private CustomPopupWindow mSortWindow;
    CommonrouteBean.DataBean.RouteBean routeBean;
    TextView routeTag;
    TextView routeTime;
    TextViewAdapter adapter;
    TextViewAdapter mAdapter;
    /**
     * Labels for the seven-day strip: index i is today plus i days, filled by getNextDay.
     */
    private List<String> mDatas = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    int is_driver = 0;
    /**
     * One-based page for the next request; every action that changes the date or sort resets it to
     * 1.
     */
    private int mPage = 1;
    SearchCommonDriverListAdapter mPAdapter;
    /**
     * Sort labels in the order of their sort codes: the index of a label equals the shor value
     * sent for it.
     */
    private ArrayList<String> options2Items = new ArrayList<>();
    /**
     * Accumulated drivers for the current date and sort, passed to mPAdapter and cleared whenever
     * the query changes.
     */
    List<PassingDriverlistBean> mList = new ArrayList<>();
    /**
     * Date of the selected strip day as formatted by TimeUtil.formatDate4, sent with every
     * request.
     */
    String dddate = "";
    /**
     * Sort code 0 to 6, matching options2Items by index; 0 is the default order.
     */
    int shor = 0;
    TextView tv_owertitle;

    /**
     * Holds the label currently picked in the sort popup, at most one entry; empty means no sort
     * is picked.
     */
    final List<String> list = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected SearchCommonRouteDriverPresenter initPresenter() {
        return new SearchCommonRouteDriverPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_search_common_route;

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
        tv_owertitle = (TextView) findViewById(R.id.tv_owertitle);
        tv_owertitle.setText("暂未找到合适车主，请发布行程");
        issueRoute.setOnClickListener(this);
        capacitySort.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Stored only; nothing in this class reads it.
        is_driver = (int) SPUtils.get(this, "is_driver", 0);
        // The route's id is used for every request below, so this activity expects a routeBean
        // extra.
        routeBean = (CommonrouteBean.DataBean.RouteBean) getIntent().getSerializableExtra("routeBean");
        if (routeBean != null) {
            tvStartAddress.setText(routeBean.getOrigin());
            tvEndAddress.setText(routeBean.getDestination());
            routeTime.setText(TimeUtil.getDateToString2(routeBean.getStart_time()));
            routeTag.setText(routeBean.getLabel());
        }
        tvSearchTip.setText("正在持续寻找顺路司机");
        tvSearchRemark.setText("顺风车是预约制，耐心等待可以提高接单率");

        options2Items.add("智能排序");
        options2Items.add("按出行人数");
        options2Items.add("出发时间最早");
        options2Items.add("价格最高");
        options2Items.add("评价最好");
        options2Items.add("男士优先");
        options2Items.add("女士优先");


        // Offsets 0 to 6 give seven labels; getNextDay returns "" for any other offset.
        mDatas.add(getNextDay(new Date(), 0));
        mDatas.add(getNextDay(new Date(), 1));
        mDatas.add(getNextDay(new Date(), 2));
        mDatas.add(getNextDay(new Date(), 3));
        mDatas.add(getNextDay(new Date(), 4));
        mDatas.add(getNextDay(new Date(), 5));
        mDatas.add(getNextDay(new Date(), 6));
        mLayoutManager = new LinearLayoutManager(this);
        rv_horizontal.setLayoutManager(mLayoutManager);
        // The strip scrolls sideways; it starts with day 0 selected and dddate set to today to
        // match.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAdapter = new TextViewAdapter(SearchCommonDriverRouteAty.this, mDatas, R.layout.item_textview);
        rv_horizontal.setAdapter(mAdapter);
        mAdapter.addSelected(0);
        dddate = TimeUtil.formatDate4(new Date());

        rv_horizontal.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_horizontal) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Tapping the day already selected does nothing, so no duplicate request is sent.
                if (!mAdapter.isItemSelected(vh.getLayoutPosition())) {
                    mAdapter.addSelected(vh.getLayoutPosition());
                    mAdapter.notifyDataSetChanged();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());//把当前时间赋给日历
                    // The tapped position is the day offset, e.g. position 2 moves today's date
                    // forward two days before it is formatted into dddate.
                    calendar.add(calendar.DAY_OF_MONTH, vh.getLayoutPosition());
                    Date date = calendar.getTime();
                    dddate = TimeUtil.formatDate4(date);
                    mPage = 1;
                    // Old results are cleared before the request so the new day's page 1 does not
                    // mix with the previous day's list.
                    mList.clear();
                    if (mPAdapter != null) {
                        mPAdapter.notifyDataSetChanged();
                    }
                    LUtil.e(dddate);
                    mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, mPage);

                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }

        });

        mPage = 1;
        mList.clear();
        // Loads page 1 for today with the default sort (shor 0).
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
                // The spinner is closed as soon as the request is sent, not when the result
                // arrives.
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page only advances when something is already loaded; with an empty list,
                // load-more asks for page 1 again.
                if (mList.size() > 0) {
                    mPage++;
                }
                mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, mPage);
                mrlRefresh.finishRefreshLoadMore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling so the timer does not keep posting requests after the activity is gone.
        cancelTimer();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.capacity_sort) {
            // Passes the current sort label so the popup can mark the matching option.
            showSotrWindow(capacitySort.getText().toString());
        } else if (view.getId() == R.id.issue_route) {
            // Opens the publish screen with mode 4 and this route, used when no driver is found.
            PublishStrokeActivity.actionStart(this, 4, null, routeBean);
        }
    }

    //轮询刷新顺风车主接口
    private void startTimer() {
        // A no-op while a timer exists, so repeated empty results do not stack timers.
        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            PassingDriverListTimerTask task = new PassingDriverListTimerTask();
            // First run after 10 seconds, then every 10 seconds until cancelTimer.
            mRefreshTimer.schedule(task, 10 * 1000, 10 * 1000);  // 延迟10秒   每10秒刷新一次
        }
    }

    private void cancelTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            // A cancelled java.util.Timer cannot be scheduled again, so the field is nulled to let
            // startTimer create a fresh one.
            mRefreshTimer.purge();
            mRefreshTimer = null;
        }
    }

    /**
     * Runs on the Timer's own thread, so the request is posted to the UI thread, where the other
     * code touches mPage and the views.
     */
    private class PassingDriverListTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPage = 1;
                    // Re-asks for page 1 with the current date and sort; mList is not cleared
                    // first, so the result is appended to whatever is held.
                    mPresenter.getPublishStrokeList(routeBean.getId(), dddate, shor, 1);
                }
            });
        }
    }

    /**
     * Builds a strip label: offsets 0, 1 and 2 give the fixed words for today, tomorrow and the
     * day after, offsets 3 to 6 give the shifted date formatted by TimeUtil.formatDate5, and any
     * other offset returns "".
     */
    public static String getNextDay(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendar.DAY_OF_MONTH, day);
        Date time = calendar.getTime();
        String todayStr = "";
        if (day == 0) {
            todayStr = "今天";
        } else if (day == 1) {
            todayStr = "明天";
        } else if (day == 2) {
            todayStr = "后天";
        } else if (day == 3) {
            todayStr = TimeUtil.formatDate5(time);
        } else if (day == 4) {
            todayStr = TimeUtil.formatDate5(time);
        } else if (day == 5) {
            todayStr = TimeUtil.formatDate5(time);
        } else if (day == 6) {
            todayStr = TimeUtil.formatDate5(time);
        }

        return todayStr;
    }

    /**
     * Receives one page of drivers and appends it to mList. It then toggles between the result
     * list and the "no driver" tip, starting or stopping polling to match.
     */
    public void onGetPassingPassengerListSuccess(CommonroutedriverBean.DataBean bean) {
        if (bean != null && bean.getStroke().size() > 0) {
            mList.addAll(bean.getStroke());
        }

        // Polling stops as soon as any driver is held and starts while none are, e.g. an empty
        // page 1 shows the tip and schedules the ten-second refresh.
        if (mList != null && mList.size() > 0) {
            cancelTimer();
            llSearch.setVisibility(View.VISIBLE);
            rlNoDriverTip.setVisibility(View.GONE);
            // Header text shows the count, e.g. 3 drivers give "顺路司机（3位）" with "3" passed as the
            // part to recolour.
            passengernum.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed, "顺路司机（" + (mList != null ? mList.size() : 0) + "位）", new String[]{(mList != null ? mList.size() : 0) + ""}));

        } else {
            startTimer();
            llSearch.setVisibility(View.GONE);
            rlNoDriverTip.setVisibility(View.VISIBLE);
        }

        // The adapter, layout manager and divider are set up only on the first result; adding the
        // decoration again on later results would stack dividers.
        if (mPAdapter == null) {
            rvFellow.setLayoutManager(new LinearLayoutManager(this.getBaseContext()));
            rvFellow.addItemDecoration(new DividerItemDecoration(this.getBaseContext(), LinearLayoutManager.VERTICAL));
            mPAdapter = new SearchCommonDriverListAdapter(this, R.layout.item_ride_passing_driver_order, mList);
            rvFellow.setAdapter(mPAdapter);
        } else {
            mPAdapter.notifyDataSetChanged();
        }

        // Load-more stays enabled only while the server reports more pages (getMore non-zero); a
        // null bean disables it.
        mrlRefresh.setLoadMore(bean != null && bean.getMore() != 0);
    }

    /**
     * The position indexes mList, the same list the adapter draws.
     */
    public void toInviteDriver(int position) {
        InviteDriverActivity.actionStart(this, mList.get(position), ZHuanhuan(routeBean), "common");
    }

    /**
     * Copies the saved route into a StrokeBean for the invite screen. The route id goes into
     * stroke_id, and the start time is cast to int for the StrokeBean setter.
     */
    private StrokeBean ZHuanhuan(CommonrouteBean.DataBean.RouteBean data) {
        StrokeBean strokeBean = new StrokeBean();
        strokeBean.setOrigin(data.getOrigin());
        strokeBean.setOrigin_lat(data.getOrigin_lat());
        strokeBean.setOrigin_lon(data.getOrigin_lon());
        strokeBean.setDestination(data.getDestination());
        strokeBean.setDestination_lat(data.getDestination_lat());
        strokeBean.setDestination_lon(data.getDestination_lon());
        strokeBean.setStart_time((int) data.getStart_time());
        strokeBean.setUser_id(data.getUser_id());
        strokeBean.setStroke_id(data.getId());
        strokeBean.setOrigin_citycode(data.getOrigin_citycode());
        strokeBean.setOrigin_district(data.getOrigin_district());
        strokeBean.setDestination_district(data.getDestination_district());
        strokeBean.setDestination_citycode(data.getDestination_citycode());
        return strokeBean;
    }

    /**
     * Only builds and wires the popup when no cached window exists, so a popup closed without a
     * pick reopens with its earlier state.
     */
    private void showSotrWindow(String capacitySort) {
        if (mSortWindow == null) {
            mSortWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_listview).setPopAnchor(headLayout).setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT).setPopBackgroundAlpha(1.0f).create();
            View contentView = mSortWindow.getContentView();
            TextView tv_num = (TextView) contentView.findViewById(R.id.passengernum);
            final TextView capacity_sort = (TextView) contentView.findViewById(R.id.capacity_sort);
            capacity_sort.setText(capacitySort);
            RecyclerView rv_pop = (RecyclerView) contentView.findViewById(R.id.rv_pop);
            // Popup header repeats the count of drivers currently held in mList.
            tv_num.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed, "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）", new String[]{(mList != null ? mList.size() : 0) + ""}));
            rv_pop.setLayoutManager(new LinearLayoutManager(this.getBaseContext()));
            rv_pop.addItemDecoration(new DividerItemDecoration(this.getBaseContext(), LinearLayoutManager.VERTICAL));
            adapter = new TextViewAdapter(this.getBaseContext(), options2Items, R.layout.item_pop_sort);
            rv_pop.setAdapter(adapter);
            list.clear();
            if (list.size() == 0) {
                // Option 0 is marked first as the default; the loop then also marks whichever
                // option matches the passed label. For example, "价格最高" leaves list holding just
                // that label.
                adapter.addSelected(0);
                list.add(options2Items.get(0));
            }
            for (int i = 0; i < options2Items.size(); i++) {
                if (capacitySort.equals(options2Items.get(i))) {
                    adapter.addSelected(i);
                    list.clear();
                    list.add(options2Items.get(i));
                }
            }
            rv_pop.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_pop) {

                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // Tapping the picked option unpicks it and empties list, which keeps the popup
                    // open. Tapping another option replaces the pick.
                    if (adapter.isItemSelected(vh.getLayoutPosition())) {
                        adapter.removeSelected(vh.getLayoutPosition());
                        list.remove(options2Items.get(vh.getLayoutPosition()));
                    } else {
                        adapter.addSelected(vh.getLayoutPosition());
                        list.clear();
                        list.add(options2Items.get(vh.getLayoutPosition()));

                    }


                    adapter.notifyDataSetChanged();
                    // On a pick, both the popup label and the page's sort label are updated and
                    // the cached window is dropped so it is rebuilt next time.
                    if (list.size() > 0) {
                        capacity_sort.setText(list.get(0));
                        SearchCommonDriverRouteAty.this.capacitySort.setText(list.get(0));
                        mSortWindow.dismiss();
                        mSortWindow = null;
                    }

                    // Maps the label back to its index in options2Items, e.g. "出发时间最早" gives shor
                    // 2; an empty pick falls back to 0.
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
                    // Any change of sort, including unpicking, restarts from page 1 with a cleared
                    // list.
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

            });
        }
        mSortWindow.show();
    }
}
