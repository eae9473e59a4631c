/*
 * Shows the passengers whose trips match one driver trip, identified by driverstore_id, and lets
 * the driver re-sort them, refresh them or cancel the trip. onCreate reads the trip from the
 * launching intent. initData asks the presenter for the system configuration, and only its success
 * callback starts the first list request. Each list response is appended to mList, which is the
 * same list handed to PassingPassengerListAdapter. An empty result starts a 10-second polling
 * timer and a non-empty one stops it. The sort popup turns the chosen label into the code shor and
 * reloads from page 1. The presenter reports back through the public on...Success methods.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.PassingPassengerListAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.TextViewAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.PassingPassengerPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 顺路乘客列表
 */
public class PassingPassengerAty extends BaseActivity<PassingPassengerAty, PassingPassengerPresenter> implements View.OnClickListener {
    HeadLayout headLayout;
    /**
     * 开关按钮
     */
    ImageView ivSwich;
    TextView routeTime;
    TextView routeStartaddress;
    TextView routeEndaddress;
    TextView tvInvite;
    TextView tvSearchTip;
    TextView tvSearchRemark;
    //暂未找到顺路乘客
    RelativeLayout rlNoDriverTip;
    TextView passengernum;
    TextView capacitySort;
    MaterialRefreshLayout mrlRefresh;
    RecyclerView rvFellow;
    LinearLayout llSearch;
    /**
     * Page number sent to the presenter; it starts at 1 and is reset to 1 by refresh, sort changes
     * and the polling timer.
     */
    private int mPage = 1;

    /**
     * Mutated in place (clear, addAll) and then followed by notifyDataSetChanged, because this
     * same list object is passed to the adapter's constructor.
     */
    List<FellowtravelerBean.DataBean.StrokeBean> mList = new ArrayList<>();
    /**
     * Sort labels in order; a label's index here equals both its popup row and the shor code it
     * maps to in the sort click handler.
     */
    private ArrayList<String> options2Items = new ArrayList<>();
    TextViewAdapter adapter;

    PassingPassengerListAdapter mAdapter;

    boolean isSwich = true;
    /**
     * Sort code from 0 to 6 passed with every list request; 0 is the default and the fallback for
     * an unmatched label.
     */
    int shor = 0;
    /**
     * Holds at most one entry, the currently selected sort label.
     */
    final List<String> list = new ArrayList<>();
    /**
     * Server time from the configuration response; it is given to the adapter once, when the
     * adapter is created.
     */
    private long system_time;

    StrokeBean strokeBean;
    /**
     * Trip id used by every presenter call here; it stays 0 when "from" matches neither known
     * value.
     */
    int driverstore_id;

    LinearLayout ll_viviv;
    String from;

    @Override
    protected void initView() {
        super.initView();
        // onCreate touches ll_viviv and the route views right after super.onCreate, so this
        // binding must already have run by then.
        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        ivSwich = (ImageView) findViewById(R.id.iv_swich);
        routeTime = (TextView) findViewById(R.id.route_time);
        routeStartaddress = (TextView) findViewById(R.id.route_startaddress);
        routeEndaddress = (TextView) findViewById(R.id.route_endaddress);
        tvInvite = (TextView) findViewById(R.id.tv_invite);
        tvSearchTip = (TextView) findViewById(R.id.tv_search_tip);
        tvSearchRemark = (TextView) findViewById(R.id.tv_search_remark);
        rlNoDriverTip = (RelativeLayout) findViewById(R.id.rl_no_driver_tip);
        passengernum = (TextView) findViewById(R.id.passengernum);
        capacitySort = (TextView) findViewById(R.id.capacity_sort);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        rvFellow = (RecyclerView) findViewById(R.id.rv_fellow);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        ll_viviv = (LinearLayout) findViewById(R.id.ll_viviv);

        // All three clicks go to onClick, which tells them apart by view id.
        ivSwich.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        capacitySort.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("from");
        // The "driverfragment" path requires a StrokeBean extra, because getStroke_id is called on
        // it without a null check.
        if ("driverfragment".equals(from)) {
            ll_viviv.setVisibility(View.VISIBLE);
            strokeBean = (StrokeBean) getIntent().getSerializableExtra("StrokeBean");
            driverstore_id = strokeBean.getStroke_id();
            //设置行程信息
            routeTime.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 10, TimeUtil.formatDate2(strokeBean.getStart_time()) + " " + strokeBean.getSeat_num() + getString(R.string.seat), new String[]{new StringBuffer().append(strokeBean.getSeat_num()).append(getString(R.string.seat)).toString()}));
            routeStartaddress.setText(strokeBean.getOrigin());
            routeEndaddress.setText(strokeBean.getDestination());
        } else if ("addPassenger".equals(from)) {
            ll_viviv.setVisibility(View.GONE);
            driverstore_id = getIntent().getIntExtra("driverstore_id", 0);
        }
        tvSearchTip.setText("正在持续寻找顺路乘客");
        tvSearchRemark.setText("顺风车是预约制，耐心等待可以提高接单率");
        //排序选项
        options2Items.add("智能排序");
        options2Items.add("按出行人数");
        options2Items.add("出发时间最早");
        options2Items.add("价格最高");
        options2Items.add("评价最好");
        options2Items.add("男士优先");
        options2Items.add("女士优先");

        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull refresh clears the rows and notifies first, so stale passengers vanish
                // before page 1 is requested again.
                synchronized (PassingPassengerAty.class) {
                    mPage = 1;
                    mList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mPresenter.getPublishStrokeList(driverstore_id, shor, mPage);
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                synchronized (PassingPassengerAty.class) {
                    // The page advances only when rows already exist; with an empty list the same
                    // page is requested again. For example, with 10 rows on page 1 this requests
                    // page 2.
                    if (mList.size() > 0) {
                        mPage++;
                    }
                    mPresenter.getPublishStrokeList(driverstore_id, shor, mPage);
                }
            }
        });
    }


    /**
     * mPage decides which indicator to stop: page 1 ends the pull refresh, and any later page ends
     * load-more. The timer also resets mPage to 1, so its responses end the pull refresh.
     */
    private void finishRefresh() {
        if (mrlRefresh != null) {
            if (mPage == 1) {
                mrlRefresh.finishRefresh();
            } else {
                mrlRefresh.finishRefreshLoadMore();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The list is not requested here; it waits for the configuration callback so that
        // system_time is known before the adapter is built.
        mPage = 1;
        mList.clear();
        mPresenter.systemconfiguration();
    }

    @Override
    protected PassingPassengerPresenter initPresenter() {
        return new PassingPassengerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_route_fellow_traveler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    /**
     * This is the only place the first list request is made after initData.
     */
    public void onsystemconfigurationSuccess(SystemconfigurationBean.DataBean data) {
        system_time = data.getSystem_time();
        mPresenter.getPublishStrokeList(driverstore_id, shor, mPage);
    }

    private Timer mRefreshTimer;

    /**
     * Only one timer is ever created; its first run is 10 s after scheduling and it repeats every
     * 10 s until cancelTimer.
     */
    private void startTimer() {
        if (mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            PassingDriverListTimerTask task = new PassingDriverListTimerTask();
            mRefreshTimer.schedule(task, 10000, 10000);
        }
    }

    private class PassingDriverListTimerTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the presenter call is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mList is not cleared here. The timer only runs after an empty result and is
                    // cancelled once rows arrive, so appending the response is appending to an
                    // empty list.
                    mPage = 1;
                    mPresenter.getPublishStrokeList(driverstore_id, shor, mPage);
                }
            });
        }
    }

    /**
     * Nulling the field lets startTimer create a fresh Timer later, because a cancelled Timer
     * cannot schedule again. onDestroy calls this so no task fires after the screen is gone.
     */
    private void cancelTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer.purge();
            mRefreshTimer = null;
        }
    }

    /**
     * Sends the invite for passenger trip ck_id against this driver trip; the result arrives in
     * onGetInviteSuccess.
     */
    public void Invite(int ck_id) {
        mPresenter.getInviteList(ck_id, driverstore_id, 0);
    }

    public void onGetInviteSuccess(InviteBean inviteBean) {
        // Opens the trip detail for the stroke id in the invite response and closes this list.
        Intent intent = new Intent(this, DriverRouteDatailedAty.class);
        intent.putExtra("driver_store_id", inviteBean.getData().getStroke_id());
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The switch only flips isSwich and swaps its icon.
        if (view.getId() == R.id.iv_swich) {
            if (isSwich == true) {
                isSwich = false;
                ivSwich.setBackgroundResource(R.mipmap.switch_off);
            } else {
                isSwich = true;
                ivSwich.setBackgroundResource(R.mipmap.switch_on);
            }
        } else if (view.getId() == R.id.tv_invite) {
            showCancelRouteWindow();
        } else if (view.getId() == R.id.capacity_sort) {
            // The current sort label is passed so the popup can preselect the matching row.
            showSotrWindow(capacitySort.getText().toString());
        }
    }

    public void onGetPassingPassengerListSuccess(FellowtravelerBean.DataBean dataBean) {
        finishRefresh();
        // A null response or an empty page leaves mList as it was; the checks below then decide
        // between the list and the empty tip.
        if (dataBean != null && dataBean.getStroke().size() > 0) {
            mList.addAll(dataBean.getStroke());
        }
        if (mList != null && mList.size() > 0) {
            cancelTimer();
            llSearch.setVisibility(View.VISIBLE);
            rlNoDriverTip.setVisibility(View.GONE);
            // With 4 rows this reads "顺路乘客（4位）", and the "4" is recoloured.
            passengernum.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed, "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）", new String[]{(mList != null ? mList.size() : 0) + ""}));
        } else {
            startTimer();
            llSearch.setVisibility(View.GONE);
            rlNoDriverTip.setVisibility(View.VISIBLE);
        }
        // The adapter and layout manager are created on the first response only, which keeps the
        // divider decoration from being added again on each page.
        if (mAdapter == null) {
            rvFellow.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvFellow.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mAdapter = new PassingPassengerListAdapter(this, R.layout.item_ride_passing_passenger_order, mList, driverstore_id, from);
            mAdapter.setSystemTime(system_time);
            rvFellow.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Load-more is disabled when the response is null or its more flag is 0.
        mrlRefresh.setLoadMore(dataBean != null && dataBean.getMore() != 0);
    }

    public void onGetCancelrouteSuccess() {
        // The confirm button of the cancel popup leads here, so the popup is dismissed and cleared
        // before the screen finishes.
        mCancelRouteWindow.dismiss();
        mCancelRouteWindow = null;
        finish();
    }

    private CustomPopupWindow mCancelRouteWindow;

    /**
     * The popup is built lazily and reused; the cancel button dismisses it and nulls the field, so
     * the next open builds it again. Confirm only sends the request, and dismissal waits for
     * onGetCancelrouteSuccess.
     */
    private void showCancelRouteWindow() {
        if (mCancelRouteWindow == null) {
            mCancelRouteWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_ride_driver_cancel_route)
                    .create();
            View view = mCancelRouteWindow.getContentView();
            TextView tv_cancel = (TextView) view.findViewById(R.id.cancel_action);
            TextView tv_cancelcommit = (TextView) view.findViewById(R.id.cancel_commit);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCancelRouteWindow.dismiss();
                    mCancelRouteWindow = null;
                }
            });
            tv_cancelcommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.getCancelRoute(driverstore_id);
                }
            });

        }
        mCancelRouteWindow.show();
    }

    private CustomPopupWindow mSortWindow;

    /**
     * A successful choice dismisses the popup and nulls mSortWindow, so each open after a choice
     * rebuilds the popup with the current label ss.
     */
    private void showSotrWindow(final String ss) {
        if (mSortWindow == null) {
            mSortWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_listview)
                    .setPopAnchor(headLayout)
                    .setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setPopBackgroundAlpha(1.0f)
                    .create();
            View view = mSortWindow.getContentView();
            final TextView tv_num = (TextView) view.findViewById(R.id.passengernum);
            final TextView capacity_sort = (TextView) view.findViewById(R.id.capacity_sort);
            capacity_sort.setText(ss);
            final RecyclerView rv_pop = (RecyclerView) view.findViewById(R.id.rv_pop);
            // The count header copies mList's size at build time and is not updated while the
            // popup stays open.
            tv_num.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed, "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）", new String[]{(mList != null ? mList.size() : 0) + ""}));
            rv_pop.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rv_pop.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            adapter = new TextViewAdapter(getBaseContext(), options2Items, R.layout.item_pop_sort);
            rv_pop.setAdapter(adapter);
            // Row 0 is selected by default, then the loop selects the row whose label equals ss
            // and replaces the list entry. For example, ss "价格最高" selects row 3.
            list.clear();
            if (list != null && list.size() == 0) {
                adapter.addSelected(0);
                list.add(options2Items.get(0));
            }
            for (int i = 0; i < options2Items.size(); i++) {
                if (ss.equals(options2Items.get(i))) {
                    adapter.addSelected(i);
                    list.clear();
                    list.add(options2Items.get(i));
                }
            }
            rv_pop.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_pop) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    synchronized (PassingPassengerAty.class) {
                        // Tapping the already selected row does nothing and leaves the popup open;
                        // only a new row re-sorts.
                        if (!adapter.isItemSelected(vh.getLayoutPosition())) {
                            adapter.addSelected(vh.getLayoutPosition());
                            list.clear();
                            list.add(options2Items.get(vh.getLayoutPosition()));
                            adapter.notifyDataSetChanged();
                            // Both the popup header and the screen's own sort label take the
                            // chosen text before the popup closes.
                            if (list.size() > 0) {
                                capacity_sort.setText(list.get(0));
                                capacitySort.setText(list.get(0));
                                mSortWindow.dismiss();
                                mSortWindow = null;
                            }
                            // Labels map to their index in options2Items, so "价格最高" gives shor 3
                            // and "女士优先" gives shor 6.
                            if (list == null || list.size() == 0) {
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
                            // A new sort discards all loaded pages and restarts from page 1 with
                            // the new code.
                            mPage = 1;
                            mList.clear();
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            mPresenter.getPublishStrokeList(driverstore_id, shor, mPage);
                        }
                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });
        }
        // It is shown whether the popup was just built or already existed.
        mSortWindow.show();
    }

}
