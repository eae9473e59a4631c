/*
 * Shows the user's published trips in a two-page ViewPager with matching tabs, each page holding a
 * pull-to-refresh list. Tab selection, pull-down and load-more all call
 * mPresenter.getPublishStrokeList with a page number and the shared status. Results come back
 * through onGetPublishStrokeListSuccess, which picks the list to update from its is_driver
 * argument. Each list's adapter and click handling are built on the first response for that tab
 * and only notified after that. Tapping a row opens one of two screens, chosen by the trip's
 * is_start value.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.PublishedStrokeAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.RouteAdapter;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverRoutePresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.adapter.ViewPagerAdapter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.common.manager.NotSlideLinearLayoutManager;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * Two tabbed pages, passenger trips (status 0) and driver trips (status 1), share one presenter
 * and one status field, each keeping its own page counter.
 */
public class PassengerAndDriverRouteAty extends BaseActivity<PassengerAndDriverRouteAty, DriverRoutePresenter> {
    /**
     * 行程
     */
    HeadLayout hlHead;

    /**
     * 乘客司机tab选项
     */
    TabLayout tabstrip;

    ViewPager viewpager;
    View view1;
    View view2;
    /**
     * Pages handed to ViewPagerAdapter in this order: index 0 is the passenger page and index 1
     * the driver page, which is the order onPageSelected relies on.
     */
    List<View> viewContainter = new ArrayList<>();
    /**
     * Tab titles, kept in the same order as viewContainter.
     */
    ArrayList<String> titleContainer = new ArrayList<String>();

    MaterialRefreshLayout mrlRefresh = null;
    MaterialRefreshLayout mrlRefresh2 = null;
    RecyclerView rvOrder;
    RecyclerView rvOrder2;
    /**
     * Page counter of the passenger tab; mPage2 is the driver tab's. Each is reset to 1 on tab
     * switch and pull-to-refresh, and raised by load-more. A response handled while it is 1
     * replaces the list instead of appending to it.
     */
    private int mPage1 = 1;
    private int mPage2 = 1;
    /**
     * Sent with every list request and set by onPageSelected to the selected page index. Refreshes
     * and load-more on either page send the value of the page selected last.
     */
    int status = 0;

    /**
     * mAdapter and mOrderList belong to the passenger page, and mAdapter2 and mOrderList2 to the
     * driver page. Each adapter stays null until the first response for its tab arrives.
     */
    private PublishedStrokeAdapter mAdapter = null;
    private RouteAdapter mAdapter2 = null;
    private List<StrokeBean> mOrderList = new ArrayList<>();
    private List<StrokeBean> mOrderList2 = new ArrayList<>();

    @Override
    protected DriverRoutePresenter initPresenter() {
        return new DriverRoutePresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        hlHead = (HeadLayout) findViewById(R.id.hl_head);
        tabstrip = (TabLayout) findViewById(R.id.tabstrip);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        super.initData();

        hlHead.setTitle(getString(R.string.mine_center_my_schedule));

        // Both pages inflate the same layout, so rv_order and mrl_refresh are looked up on each
        // inflated view rather than through the activity's findViewById.
        view1 = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);


        viewContainter.add(view1);
        viewContainter.add(view2);

        titleContainer.add(getString(R.string.my_passenger));
        titleContainer.add(getString(R.string.my_driver));

        tabstrip.setTabMode(TabLayout.MODE_FIXED);
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(0)));
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(1)));

        // A limit of 2 keeps both pages attached whichever one is shown, so neither list's views
        // are torn down when switching tabs.
        viewpager.setOffscreenPageLimit(2);

        rvOrder = (RecyclerView) view1.findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) view1.findViewById(R.id.mrl_refresh);

        rvOrder2 = (RecyclerView) view2.findViewById(R.id.rv_order);
        mrlRefresh2 = (MaterialRefreshLayout) view2.findViewById(R.id.mrl_refresh);

        ViewPagerAdapter adapter = new ViewPagerAdapter(viewContainter, titleContainer);

        viewpager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, replacing the two tabs
        // added above.
        tabstrip.setupWithViewPager(viewpager);
        tabstrip.setTabsFromPagerAdapter(adapter);


        // First load is the passenger page (status 0, page 1), which is the page shown at start;
        // onPageSelected is not called for that initial page.
        mPresenter.getPublishStrokeList(mPage1, status);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //切换到乘客界面请求status=0，切换到车主界面请求status=1
                switch (position) {
                    // Selecting a page always restarts it at page 1, so returning to a tab reloads
                    // its first page and the response replaces its list.
                    case 0:
                        status = 0;
                        mPage1 = 1;
                        mPresenter.getPublishStrokeList(mPage1, status);
                        break;
                    case 1:
                        status = 1;
                        mPage2 = 1;
                        mPresenter.getPublishStrokeList(mPage2, status);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //乘客上下刷新监听
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // finishRefresh runs as soon as the request call returns, without waiting for
                // onGetPublishStrokeListSuccess.
                mPage1 = 1;
                mPresenter.getPublishStrokeList(mPage1, status);
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page only advances when the list already holds items; on an empty list the
                // gesture just ends. Example: with 10 items after page 1, mPage1 becomes 2 and
                // that response is appended to the 10.
                if (mOrderList.size() > 0) {
                    mPage1++;
                    mPresenter.getPublishStrokeList(mPage1, status);
                }
                mrlRefresh.finishRefreshLoadMore();
            }
        });
        //司机上下刷新监听
        mrlRefresh2.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage2 = 1;
                mPresenter.getPublishStrokeList(mPage2, status);
                mrlRefresh2.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Same rule for the driver list, using mPage2 and mOrderList2.
                if (mOrderList2.size() > 0) {
                    mPage2++;
                    mPresenter.getPublishStrokeList(mPage2, status);
                }
                mrlRefresh2.finishRefreshLoadMore();
            }
        });

    }


    /**
     * 获取行程列表回调-根据身份，加载行程列表
     *
     * @param dataBean
     * @param is_driver 0 乘客 其他 车主
     */
    public void onGetPublishStrokeListSuccess(PublishStrokeListBean.DataBean dataBean, int is_driver) {

        // The branch is picked by is_driver, not by the current status field or by the page on
        // screen.
        if (is_driver == 0) {
            // A null response changes nothing; a first page replaces the list, even when empty.
            // getStroke() must not return null here.
            if (dataBean != null) {
                if (mPage1 == 1) {
                    mOrderList.clear();
                }
                mOrderList.addAll(dataBean.getStroke());
            }

            // The first response for this tab sets up the RecyclerView once. Later responses only
            // notify the adapter, so no extra divider decoration or click listener is stacked on
            // each load.
            if (mAdapter == null) {
                NotSlideLinearLayoutManager notSlideLinearLayoutManager = new NotSlideLinearLayoutManager(getBaseContext());
                // Scrolling is switched off on this list's layout manager; the driver list keeps a
                // plain LinearLayoutManager.
                notSlideLinearLayoutManager.setScrollEnabled(false);
                rvOrder.setLayoutManager(notSlideLinearLayoutManager);
                //添加ItemDecoration
                rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
                mAdapter = new PublishedStrokeAdapter(getBaseContext(), mOrderList);
                rvOrder.setAdapter(mAdapter);

                mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                        // Reads the row from mOrderList at click time, so it reflects later
                        // refreshes. is_start 0 opens WaitAcceptOrderActivity, 1 or 2 opens
                        // StrokeDetailActivity, and any other value does nothing.
                        int isStart = mOrderList.get(position).getIs_start();

                        if (isStart == 0) {
                            WaitAcceptOrderActivity.actionStart(PassengerAndDriverRouteAty.this, mOrderList.get(position));
                        } else if (isStart == 1 || isStart == 2) {
                            StrokeDetailActivity.actionStart(PassengerAndDriverRouteAty.this, mOrderList.get(position));
                        }

                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                        return false;
                    }
                });

            } else {
                mAdapter.notifyDataSetChanged();
            }

            // Load-more stays enabled only while the response reports more. A null response or
            // more == 0 turns it off; more == 1 keeps it on.
            mrlRefresh.setLoadMore(dataBean != null && dataBean.getMore() != 0);


        } else {
            if (dataBean != null) {
                if (mPage2 == 1) {
                    mOrderList2.clear();
                }
                mOrderList2.addAll(dataBean.getStroke());
            }
            // Built once, like the passenger list, but clicks come through an item touch listener
            // on the RecyclerView rather than through the adapter.
            if (mAdapter2 == null) {
                rvOrder2.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder2.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
                mAdapter2 = new RouteAdapter(this, mOrderList2, R.layout.item_ride_route_issue);
                rvOrder2.setAdapter(mAdapter2);

                rvOrder2.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder2) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        // vh.getLayoutPosition() indexes mOrderList2 directly. is_start 0 opens
                        // PassingPassengerAty with the whole bean cast to Serializable plus a
                        // "from" marker, 1 or 2 opens DriverRouteDatailedAty with only the stroke
                        // id, and other values do nothing.
                        int isStart = mOrderList2.get(vh.getLayoutPosition()).getIs_start();

                        if (isStart == 0) {
                            Intent intent = new Intent(getBaseContext(), PassingPassengerAty.class);
                            intent.putExtra("from", "driverfragment");
                            intent.putExtra("StrokeBean", (Serializable) mOrderList2.get(vh.getLayoutPosition()));
                            startActivity(intent);
                        } else if (isStart == 1 || isStart == 2) {
                            Intent intent = new Intent(getBaseContext(), DriverRouteDatailedAty.class);
                            intent.putExtra("driver_store_id", mOrderList2.get(vh.getLayoutPosition()).getStroke_id());
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {

                    }
                });

            } else {
                mAdapter2.notifyDataSetChanged();
            }
            // Same load-more rule as the passenger page, applied to mrlRefresh2.
            mrlRefresh2.setLoadMore(dataBean != null && dataBean.getMore() != 0);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction;
    }
}
