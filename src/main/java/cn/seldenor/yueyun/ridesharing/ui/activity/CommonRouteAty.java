/*
 * Shows the user's saved common routes in a paged, pull-to-refresh list whose rows can be swiped
 * open to delete, and opens AddCommonRouteAty to add one. List requests go to
 * CommonRoutePresenter.getCommonrouteList with the current page and the is_driver value, and
 * results are applied through onGetCommonrouteListSuccess. mOrderList is the single backing list
 * shared by reference with CommonRoute2Adapter, so every change is made to it and then announced
 * with notifyDataSetChanged. A delete goes through a confirm dialog to the presenter's
 * deleteRoute, and the row is removed only in deleteRouteSuccess. is_driver is read in initView,
 * before onResume issues the first request.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.CommonRoute2Adapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.presenter.CommonRoutePresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 常用路线
 */
public class CommonRouteAty extends BaseActivity<CommonRouteAty, CommonRoutePresenter> implements View.OnClickListener {

    HeadLayout mHlHead;
    SwipeMenuRecyclerView rvOrder;
    MaterialRefreshLayout mrlRefresh;
    /**
     * Page number of the next request; 1 means the response replaces the list instead of appending
     * to it.
     */
    private int mPage = 1;
    /**
     * Shared with the adapter, so mutating it without a following notifyDataSetChanged leaves the
     * view out of step.
     */
    private List<CommonrouteBean.DataBean.RouteBean> mOrderList = new ArrayList<>();
    private CommonRoute2Adapter mCommonAdapter ;
    /**
     * Read from SPUtils under "is_driver" with default 0, then sent with every list request and
     * handed to the adapter.
     */
    int is_driver=0;
    TextView add_common_route;

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1, which also picks up a route just added
        // in AddCommonRouteAty.
        mPage = 1;
        mPresenter.getCommonrouteList(mPage,is_driver);
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = findViewById(R.id.hl_head);
        rvOrder = findViewById(R.id.rv_order);
        mrlRefresh = findViewById(R.id.mrl_refresh);
        add_common_route=findViewById(R.id.add_common_route);
        add_common_route.setOnClickListener(this);
        is_driver= (int) SPUtils.get(this,"is_driver",0);
        mHlHead.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button toggles by its current label: "编辑" opens the first row's right
                // swipe menu and switches the label to "完成", and "完成" closes the open menu and
                // switches back; any other label does nothing.
                if("编辑".equals(mHlHead.getRightTextView().getText().toString())){
                    rvOrder.smoothOpenRightMenu(0);
                    mHlHead.setRightText("完成");
                }else if("完成".equals(mHlHead.getRightTextView().getText().toString())){
                    rvOrder.smoothCloseMenu();
                    mHlHead.setRightText("编辑");
                }
            }
        });

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Every row gets one right-side delete item, 120 wide, with a red selector
                // background and the delete icon.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getBaseContext())
                        .setBackgroundDrawable(R.drawable.selector_red)
                        .setImage(R.mipmap.ic_delete)
                        .setWidth(120)
                        .setHeight(-1);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        rvOrder.setSwipeMenuCreator(mSwipeMenuCreator);
        rvOrder.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(final Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
                final AlertDialog.Builder builder=new AlertDialog.Builder(CommonRouteAty.this);
                builder.setMessage("你确定删除该常用路线吗");

                // The button labelled "确定" is registered as the negative button and performs the
                // delete, while "取消" is the positive button and only closes the menu.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row stays in mOrderList until deleteRouteSuccess receives this same
                        // position back.
                        mPresenter.deleteRoute(mOrderList.get(adapterPosition).getId(),adapterPosition);
                        closeable.smoothCloseMenu();
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeable.smoothCloseMenu();
                        dialog.dismiss();
                    }
                });

                builder.create();
                builder.show();
            }
        });
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                // Clearing and notifying empties the view at once; when page 1 arrives,
                // onGetCommonrouteListSuccess clears again because mPage is 1.
                mOrderList.clear();
                if (mCommonAdapter != null) {
                    mCommonAdapter.notifyDataSetChanged();
                }
                mPresenter.getCommonrouteList(mPage,is_driver);
                // finishRefresh runs right after the request is sent, so the spinner stops without
                // waiting for the response.
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only when rows are already loaded; with an empty list
                // load-more asks for page 1 again. E.g. after page 1 holds 10 rows, load-more
                // requests page 2.
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                mPresenter.getCommonrouteList(mPage,is_driver);
                mrlRefresh.finishRefreshLoadMore();
            }
        });

    }

    /**
     * position is the index given to deleteRoute, so the list is shortened at that index and the
     * whole adapter redrawn.
     */
    public void deleteRouteSuccess(int position) {
        mOrderList.remove(position);
        mCommonAdapter.notifyDataSetChanged();
    }

    public void onGetCommonrouteListSuccess(CommonrouteBean.DataBean dataBean) {
        // Page 1 replaces the list and later pages append; e.g. page 2 with 5 routes after 10
        // loaded leaves 15 rows.
        if (mPage == 1) {
            mOrderList.clear();
        }
        if (dataBean.getRoute() != null && dataBean.getRoute().size() > 0) {
            mOrderList.addAll(dataBean.getRoute());
        }
        Log.i("starttime","mOrderList: "+mOrderList.size());
        // The first response builds the layout manager, divider and adapter, and later ones only
        // notify, so the divider is added once.
        if (mCommonAdapter == null) {
          rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(),1));
          mCommonAdapter = new CommonRoute2Adapter(this,mOrderList,is_driver);
          rvOrder.setAdapter(mCommonAdapter);
        } else {
            mCommonAdapter.notifyDataSetChanged();
        }
        // A non-zero more flag enables pull-up loading; 0 turns it off so no further pages are
        // requested.
        mrlRefresh.setLoadMore(dataBean.getMore() != 0);

    }

    @Override
    protected CommonRoutePresenter initPresenter() {
        return new CommonRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_common_route;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_common_route) {
            // On return, onResume reloads page 1 so the new route shows.
            startActivity(new Intent(this,AddCommonRouteAty.class));
        }
    }
}
