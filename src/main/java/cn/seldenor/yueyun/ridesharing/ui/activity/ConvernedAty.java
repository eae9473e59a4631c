/*
 * Lists the users the current user follows (type 1) or has favored (type 2), paged with
 * pull-to-refresh, and lets entries be removed. onResume reads type from the intent, picks the
 * title and loads page 1 through ConcernedPresenter.getFollowerList. getFollowerListSuccess fills
 * mOrderList, the list shared with FollowerAdapter. Onclick forwards a user id and type to the
 * presenter's getConCern, and onGetConcernSuccess drops the rows with that user id.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.FollowerAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.presenter.ConcernedPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;

/**
 * 我的关注
 */
public class ConvernedAty extends BaseActivity<ConvernedAty, ConcernedPresenter> implements View.OnClickListener {
    TextView title;
    RecyclerView rvOrder;
    MaterialRefreshLayout mrlRefresh;
    private int mPage = 1;
    private List<FollowerBean.DataBean.ConcernsBean> mOrderList = new ArrayList<>();
    private FollowerAdapter mAdapter;
    /**
     * Taken from the "type" extra with default 1; it picks the title and is sent with each request
     * and to the adapter.
     */
    int type = 1;

    @Override
    protected void initView() {
        super.initView();
        title = findViewById(R.id.title);
        rvOrder = findViewById(R.id.rv_order);
        mrlRefresh = findViewById(R.id.mrl_refresh);
        // The layout's own title view is hidden; the title is set through setTitle in onResume.
        title.setVisibility(View.GONE);
    }

    @Override
    protected ConcernedPresenter initPresenter() {
        return new ConcernedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume; values other than 1 or 2 leave the title unset but still load
        // page 1 with that type.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            setTitle(R.string.myconcerned, "", false, 0, null);
        } else if (type == 2) {
            setTitle(R.string.favored, "", false, 0, null);
        }
        mPage = 1;
        mPresenter.getFollowerList(type, mPage);

    }

    public void getFollowerListSuccess(FollowerBean.DataBean dataBean) {
        if (mPage == 1) {
            mOrderList.clear();
        }
        // A null dataBean adds nothing and also turns load-more off below.
        if (dataBean != null && dataBean.getConcerns().size() > 0) {
            mOrderList.addAll(dataBean.getConcerns());
        }
        if (mAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1, R.drawable.shape_rect_stroke));
            mAdapter = new FollowerAdapter(this, mOrderList, R.layout.item_follower, type);
            rvOrder.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mrlRefresh.setLoadMore(dataBean != null && dataBean.getMore() != 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, which needs mrlRefresh already assigned by initView.
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh does not clear the list first; the page 1 response replaces it.
                mPage = 1;
                mPresenter.getFollowerList(type, mPage);
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only when rows exist, so load-more on an empty list requests
                // page 1 again.
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                mPresenter.getFollowerList(type, mPage);
                mrlRefresh.finishRefreshLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public void Onclick(int uid, int type) {
        mPresenter.getConCern(uid, type);
    }

    public void onGetConcernSuccess(int f_uid) {
        // Walks backward so that removing a row does not skip the next one; every row with f_uid
        // is removed, e.g. matches at 5 and 2 are removed in that order.
        for (int i = mOrderList.size() - 1; i >= 0; i--) {
            if (mOrderList.get(i).getUser_id() == f_uid) {
                mOrderList.remove(mOrderList.get(i));
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
