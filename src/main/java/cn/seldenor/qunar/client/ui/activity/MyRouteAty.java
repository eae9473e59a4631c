/*
 * Shows the user's orders as a paged pull-to-refresh list and opens a screen for the order's
 * service when a row is tapped. Every request goes through the presenter's GetRouteList with the
 * current mPage. GetrouteListSuccess appends the returned page, and getErrorInfo rolls back a
 * failed one. mOrderList is the list instance the adapter displays, so results change it in place
 * and then notify the adapter. Load-more stays enabled only while the response reports more data.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.adapter.MyOrderAdapter;
import cn.seldenor.qunar.client.presenter.MyRoutePresenter;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverCompleteActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity;

public class MyRouteAty extends BaseActivity<MyRouteAty, MyRoutePresenter> {

    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;
    private MyOrderAdapter mAdapter;
    /**
     * One-based number of the last page requested; page 1 means a fresh load, and the list is
     * cleared when its response arrives.
     */
    private int mPage = 1;
    /**
     * Handed to the adapter as is, so it must be changed in place and never replaced, or the
     * adapter would keep showing the old list.
     */
    private List<OrderEntity.DataBean.OrdersBean> mOrderList = new ArrayList<>();

    @Override
    protected MyRoutePresenter initPresenter() {
        return new MyRoutePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine_center_my_order, "", false, 0, null);
        // Pull-to-refresh starts over at page 1, and load-more asks for the next page.
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mOrderList.clear();
                if (mAdapter != null) {
                    // Notifies right after clearing, so the RecyclerView does not keep rows for
                    // orders that no longer exist while the request is pending.
                    mAdapter.notifyDataSetChanged();
                }
                mPresenter.GetRouteList(mPage, 0);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page only advances once something is loaded; with an empty list, mPage stays
                // 1 and the first page is requested again.
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                mPresenter.GetRouteList(mPage, 0);
            }
        });
    }

    /**
     * Stops whichever indicator matches the request. For page 1 it also clears the list, so the
     * response replaces the old rows instead of being appended to them. Later pages only stop the
     * load-more spinner.
     */
    private void finishRefresh() {
        if (mrlRefresh != null) {
            if (mPage == 1) {
                mrlRefresh.finishRefresh();
                mOrderList.clear();
            } else {
                mrlRefresh.finishRefreshLoadMore();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1; because finishRefresh clears the list when that
        // response arrives, the old rows are replaced rather than duplicated.
        mPage = 1;
        mPresenter.GetRouteList(mPage, 0);
    }

    /**
     * A failed load-more steps mPage back, so the next attempt asks for the same page: load-more
     * from page 2 requests 3, the failure sets it back to 2, and the next load-more requests 3
     * again. On page 1, finishRefresh has already cleared the list, so the adapter is notified to
     * show it empty.
     */
    public void getErrorInfo() {
        finishRefresh();
        if (mPage > 1) {
            mPage--;
        } else if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On page 1, finishRefresh empties the list before the orders are added; on later pages they
     * are appended after the rows already shown.
     */
    public void GetrouteListSuccess(OrderEntity.DataBean dataBean) {
        finishRefresh();
        if (dataBean != null) {
            if (dataBean.getOrders().size() > 0) {
                mOrderList.addAll(dataBean.getOrders());
            }
        }
        // The first response sets up the layout manager, divider, adapter and click handler once;
        // later responses only notify the adapter.
        if (mAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mAdapter = new MyOrderAdapter(this, mOrderList, R.layout.item_route);
            rvOrder.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    // The tap is routed on service_type and order_status, and only orders with a
                    // status below 8 open anything. For service_type 11, status 6 or 7 opens
                    // EvaluateDriverCompleteActivity and any other status below 8 opens
                    // StrokeDetailActivity.
                    int orderStatus = mOrderList.get(position).getOrder_status();
                    int service_type = mOrderList.get(position).getService_type();
                    if (service_type == 11) {
                        if (orderStatus < 8) {
                            if (orderStatus == 6 ||
                                    orderStatus == 7) {
                                EvaluateDriverCompleteActivity.actionStart(MyRouteAty.this, mOrderList.get(position).getOrder_id());
                            } else {
                                StrokeDetailActivity.actionStart(MyRouteAty.this, mOrderList.get(position).getOrder_id());
                            }
                        }
                    } else {    //其他service_type
                        // Service types 2, 4, 12 and 3 each open their own waiting screen. The
                        // coordinates arrive as strings and are parsed to doubles for the intent.
                        // Type 2 also passes stroke_status and is_pooling. Any other service type
                        // does nothing on tap.
                        if (service_type == 2) {
                            if (orderStatus < 8) {
                                Intent intent = new Intent(MyRouteAty.this, WaitAnswerActivity.class);
                                intent.putExtra("startLat", Double.parseDouble(mOrderList.get(position).getLocation().getLat()));
                                intent.putExtra("order_id", mOrderList.get(position).getOrder_id());
                                intent.putExtra("startLon", Double.parseDouble(mOrderList.get(position).getLocation().getLon()));
                                intent.putExtra("endLat", Double.parseDouble(mOrderList.get(position).getDestination().getLat()));
                                intent.putExtra("endLon", Double.parseDouble(mOrderList.get(position).getDestination().getLon()));
                                intent.putExtra("state", orderStatus);
                                intent.putExtra("stroke_status", mOrderList.get(position).getStroke_status());
                                intent.putExtra("is_pooling", mOrderList.get(position).getIs_pooling());
                                startActivity(intent);

                            }
                        } else if (service_type == 4) {
                            if (orderStatus < 8) {
                                Intent intent = new Intent(MyRouteAty.this, WaitDrivingActivity.class);
                                intent.putExtra("startLat", Double.parseDouble(mOrderList.get(position).getLocation().getLat()));
                                intent.putExtra("order_id", mOrderList.get(position).getOrder_id());
                                intent.putExtra("startLon", Double.parseDouble(mOrderList.get(position).getLocation().getLon()));
                                intent.putExtra("endLat", Double.parseDouble(mOrderList.get(position).getDestination().getLat()));
                                intent.putExtra("endLon", Double.parseDouble(mOrderList.get(position).getDestination().getLon()));
                                intent.putExtra("state", orderStatus);
                                startActivity(intent);

                            }
                        } else if (service_type == 12) {
                            if (orderStatus < 8) {
                                Intent intent = new Intent(MyRouteAty.this, WaitTaxiActivity.class);
                                intent.putExtra("startLat", Double.parseDouble(mOrderList.get(position).getLocation().getLat()));
                                intent.putExtra("order_id", mOrderList.get(position).getOrder_id());
                                intent.putExtra("startLon", Double.parseDouble(mOrderList.get(position).getLocation().getLon()));
                                intent.putExtra("endLat", Double.parseDouble(mOrderList.get(position).getDestination().getLat()));
                                intent.putExtra("endLon", Double.parseDouble(mOrderList.get(position).getDestination().getLon()));
                                intent.putExtra("state", orderStatus);
                                startActivity(intent);
                            }
                        } else if (service_type == 3) {
                            if (orderStatus < 8) {
                                Intent intent = new Intent(MyRouteAty.this, WaitSpecializeCarActivity.class);
                                intent.putExtra("startLat", Double.parseDouble(mOrderList.get(position).getLocation().getLat()));
                                intent.putExtra("order_id", mOrderList.get(position).getOrder_id());
                                intent.putExtra("startLon", Double.parseDouble(mOrderList.get(position).getLocation().getLon()));
                                intent.putExtra("endLat", Double.parseDouble(mOrderList.get(position).getDestination().getLat()));
                                intent.putExtra("endLon", Double.parseDouble(mOrderList.get(position).getDestination().getLon()));
                                intent.putExtra("state", orderStatus);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });

        } else {
            mAdapter.notifyDataSetChanged();
        }
        // A null response, or one whose more flag is 0, turns load-more off; any non-zero flag
        // turns it back on.
        mrlRefresh.setLoadMore(dataBean != null && dataBean.getMore() != 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }
}
