/*
 * Shows the user's ride-sharing orders in two swipeable tabs: passengers with status 0 and drivers
 * with status 1. Each tab has its own RecyclerView, pull-to-refresh layout, page counter and order
 * list, and both tabs share one status field that is sent with every request. initView finds the
 * header, tabs and pager, and initData builds the pages and requests page 1 of the passenger list.
 * GetrouteListSuccess takes each result with an is_driver flag, fills the matching list and builds
 * that tab's adapter and click handling on its first result. A driver order in status 1 or 2 asks
 * the presenter for a stroke id, and GetStrokeodSuccess opens the route detail screen with it.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.DriverOrderAdapter;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverOrderPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.adapter.ViewPagerAdapter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * mPresenter is not declared here, so it comes from the base class; initPresenter supplies a
 * DriverOrderPresenter for it.
 */
public class PassengerAndDriverOrderAty extends BaseActivity<PassengerAndDriverOrderAty, DriverOrderPresenter> {

    HeadLayout hlHead;
    TabLayout tabstrip;
    ViewPager viewpager;
    View view1, view2;
    List<View> viewContainter = new ArrayList<>();
    ArrayList<String> titleContainer = new ArrayList<>();
    RecyclerView rvOrder, rvOrder2;
    MaterialRefreshLayout mrlRefresh = null;
    MaterialRefreshLayout mrlRefresh2 = null;
    /**
     * Page counters start at 1 and are reset to 1 on a tab switch or pull-to-refresh. A load-more
     * gesture increments them, so page 1 is the only value that clears a list.
     */
    private int mPage1 = 1;
    private int mPage2 = 1;

    /**
     * The status sent with each request; 0 is the passenger tab and 1 the driver tab. It starts at
     * 0 to match the pager's first page, and onPageSelected changes it. Both refresh listeners
     * send whatever value it holds at that moment.
     */
    int status = 0;
    private DriverOrderAdapter mAdapter = null;
    private DriverOrderAdapter mAdapter2 = null;


    /**
     * These lists are handed to the adapters and are also read by the click handlers, which index
     * them by layout position.
     */
    private List<OrderEntity.DataBean.OrdersBean> mOrderList = new ArrayList<>();
    private List<OrderEntity.DataBean.OrdersBean> mOrderList2 = new ArrayList<>();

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
        hlHead.setTitle(getString(R.string.mine_center_my_order));
        // Both pages are inflated from the same layout, so the rv_order and mrl_refresh ids are
        // looked up inside each page view rather than through the activity.
        view1 = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        viewContainter.add(view1);
        viewContainter.add(view2);
        titleContainer.add(getString(R.string.my_passenger));
        titleContainer.add(getString(R.string.my_driver));
        tabstrip.setTabMode(TabLayout.MODE_FIXED);
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(0)));
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(1)));
        // A limit of 2 keeps both pages alive, so their views and lists persist while the user
        // swipes between tabs.
        viewpager.setOffscreenPageLimit(2);

        rvOrder = (RecyclerView) view1.findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) view1.findViewById(R.id.mrl_refresh);
        rvOrder2 = (RecyclerView) view2.findViewById(R.id.rv_order);
        mrlRefresh2 = (MaterialRefreshLayout) view2.findViewById(R.id.mrl_refresh);
        ViewPagerAdapter adapter = new ViewPagerAdapter(viewContainter, titleContainer);
        viewpager.setAdapter(adapter);
        tabstrip.setupWithViewPager(viewpager);
        tabstrip.setTabsFromPagerAdapter(adapter);
        // ViewPager does not call onPageSelected for the page it starts on, so the first passenger
        // load is requested here.
        mPresenter.GetRouteList(mPage1, status);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every tab switch restarts that tab at page 1 and reloads the list for the new
                // status.
                switch (position) {
                    //顺风车乘客
                    case 0:
                        status = 0;
                        mPage1 = 1;
                        mPresenter.GetRouteList(mPage1, status);
                        break;
                    //顺风车司机
                    case 1:
                        status = 1;
                        mPage2 = 1;
                        mPresenter.GetRouteList(mPage2, status);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage1 = 1;
                mPresenter.GetRouteList(mPage1, status);
                // The refresh spinner is closed right after the request is issued, without waiting
                // for the result.
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load more only advances the page when something is already listed. With an empty
                // list, mPage1 stays at its value and no request is sent, but the spinner is still
                // closed.
                if (mOrderList.size() > 0) {
                    mPage1++;
                    mPresenter.GetRouteList(mPage1, status);
                }
                mrlRefresh.finishRefreshLoadMore();

            }
        });


        mrlRefresh2.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage2 = 1;
                mPresenter.GetRouteList(mPage2, status);
                mrlRefresh2.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (mOrderList2.size() > 0) {
                    mPage2++;
                    mPresenter.GetRouteList(mPage2, status);
                }
                mrlRefresh2.finishRefreshLoadMore();
            }
        });
    }

    /**
     * OrderEntity.DataBean    dataBean
     * int is_driver  0 :乘客，1：车主
     *
     * @param dataBean
     * @param is_driver
     */
    public void GetrouteListSuccess(OrderEntity.DataBean dataBean, int is_driver) {
        // Responses are routed by is_driver rather than by the current tab, so a late reply still
        // fills its own list and is checked against that tab's own page counter.
        if (is_driver == 0) {
            // A null page changes nothing, so the previous items stay on screen; any first page,
            // even an empty one, replaces the list.
            if (dataBean != null) {
                // Only the first page replaces the contents. For example, with mPage1 at 3, the
                // third page's orders are appended after the earlier ones.
                if (mPage1 == 1) {
                    mOrderList.clear();
                }
                mOrderList.addAll(dataBean.getOrders());
            }
            // The adapter is null until the first result for this tab arrives, so the layout
            // manager, divider and touch listener are attached exactly once. Every later result
            // only notifies the existing adapter.
            if (mAdapter == null) {
                rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
                mAdapter = new DriverOrderAdapter(this, mOrderList, R.layout.item_route);
                rvOrder.setAdapter(mAdapter);
                // 点击监听只注册一次，避免刷新后重复跳转
                rvOrder.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        //乘客：点击跳转到行程详细 || 评价页面
                        if (mOrderList.get(vh.getLayoutPosition()).getService_type() == 11) {
                            // Only service type 11 orders react to a tap. Status 6 or 7 opens the
                            // driver evaluation screen, and any other status below 8 opens the
                            // trip detail; for example, status 3 opens the detail screen. Status 8
                            // and above does nothing.
                            int isStart = mOrderList.get(vh.getLayoutPosition()).getOrder_status();
                            if (isStart < 8) {
                                if (isStart == 6 || isStart == 7) {
                                    //最后评价
                                    EvaluateDriverCompleteActivity.actionStart(PassengerAndDriverOrderAty.this, mOrderList.get(vh.getLayoutPosition()).getOrder_id());
                                } else {
                                    //乘客-查看行程详情
                                    StrokeDetailActivity.actionStart(PassengerAndDriverOrderAty.this, mOrderList.get(vh.getLayoutPosition()).getOrder_id());
                                }
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {

                    }
                });
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Load more is enabled only when the reply reports a nonzero more flag. A null reply
            // turns load more off but leaves the current list in place.
            mrlRefresh.setLoadMore(dataBean != null && dataBean.getMore() != 0);
        } else {
            //司机
            if (dataBean != null) {
                // This is the same first-page-clears rule as the passenger branch, but it uses the
                // driver page counter mPage2.
                if (mPage2 == 1) {
                    mOrderList2.clear();
                }
                mOrderList2.addAll(dataBean.getOrders());
            }
            if (mAdapter2 == null) {
                rvOrder2.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder2.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
                mAdapter2 = new DriverOrderAdapter(this, mOrderList2, R.layout.item_route);
                rvOrder2.setAdapter(mAdapter2);
                // 点击监听只注册一次，避免刷新后重复跳转
                rvOrder2.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder2) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        //司机：点击跳转到发布详情 || 评价页面
                        if (mOrderList2.get(vh.getLayoutPosition()).getService_type() == 11) {
                            // Driver taps on service type 11 orders are split by status. Statuses
                            // 1 and 2 ask the presenter for the stroke id, and statuses 5 and 7
                            // open EvaluateFinishAty. Statuses 4 and 6 open EvaluatingAty, and
                            // every other status does nothing.
                            int isStart = mOrderList2.get(vh.getLayoutPosition()).getOrder_status();
                            if (isStart == 1 || isStart == 2) {
                                //跳转到车主发布详情
                                mPresenter.GetStrokeid(mOrderList2.get(vh.getLayoutPosition()).getOrder_id());
                                return;
                            } else {
                                //状态 5、7：点击跳转到 EvaluateFinishAty
                                if (isStart == 5 || isStart == 7) {
                                    Intent intent = new Intent(getBaseContext(), EvaluateFinishAty.class);
                                    // EvaluateFinishAty gets two extras: the order id under
                                    // "order_id" and the employer's user id under "user_id".
                                    intent.putExtra("order_id", mOrderList2.get(vh.getLayoutPosition()).getOrder_id());
                                    // These debug lines log the order id and the employer's user
                                    // id that are put into the intent just below.
                                    Log.i("qqjjbb", "user_id===  11  : " + mOrderList2.get(vh.getLayoutPosition()).getOrder_id());
                                    Log.i("qqjjbb", "user_id===  11  : " + mOrderList2.get(vh.getLayoutPosition()).getEmployer().getUser_id());
                                    intent.putExtra("user_id", mOrderList2.get(vh.getLayoutPosition()).getEmployer().getUser_id());
                                    startActivity(intent);
                                    return;
                                }
                                if (isStart == 4 || isStart == 6) {
                                    //状态 4、6：点击跳转到引导评价 EvaluatingAty

                                    DriverRouteDetailedBean.DataBean.OrdersBean myorder = Getorder(mOrderList2.get(vh.getLayoutPosition()).getEmployer(), mOrderList2.get(vh.getLayoutPosition()).getOrder_id());
                                    Intent intent = new Intent(getBaseContext(), EvaluatingAty.class);
                                    intent.putExtra("ordersBean", myorder);
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    }
                });
            } else {
                mAdapter2.notifyDataSetChanged();
            }
            // As on the passenger tab, the more flag decides whether the driver list allows load
            // more.
            mrlRefresh2.setLoadMore(dataBean != null && dataBean.getMore() != 0);
        }
    }


    /**
     * Opens DriverRouteDatailedAty with driver_store_id as an int extra; the NEW_TASK flag is set
     * on the intent before it starts.
     */
    public void GetStrokeodSuccess(int driver_store_id) {
        Intent intent = new Intent(this, DriverRouteDatailedAty.class);
        intent.putExtra("driver_store_id", driver_store_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Copies the employer's user id, avatar, nickname, gender, credit and decade, plus the given
     * order id, into a new bean. Because putExtra accepts the result, the bean type must be
     * Serializable or Parcelable.
     */
    private DriverRouteDetailedBean.DataBean.OrdersBean Getorder(OrderEntity.DataBean.OrdersBean.EmployerBean employer, int order_id) {
        DriverRouteDetailedBean.DataBean.OrdersBean bean = new DriverRouteDetailedBean.DataBean.OrdersBean();
        bean.setUser_id(employer.getUser_id());
        bean.setAvatar(employer.getAvatar());
        bean.setNickname(employer.getNickname());
        bean.setGender(employer.getGender());
        bean.setCredit(employer.getCredit());
        bean.setDecade(employer.getDecade());
        bean.setOrder_id(order_id);
        return bean;
    }

    @Override
    protected int getLayoutResId() {
        // The activity_transaction layout must contain the hl_head, tabstrip and viewpager ids
        // that initView looks up.
        return R.layout.activity_transaction;
    }

    @Override
    protected DriverOrderPresenter initPresenter() {
        // A new presenter is created each time the base class asks for one.
        return new DriverOrderPresenter();
    }
}
