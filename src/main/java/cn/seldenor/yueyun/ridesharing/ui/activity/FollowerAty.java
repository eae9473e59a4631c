/*
 * Shows a paged list of followed riders and drivers, with pull-to-refresh and load-more. Every
 * request goes through the presenter's getFollowerList with 3 and the current page.
 * getFollowerListSuccess takes each result: it clears the list for page 1, appends for later
 * pages, and builds the adapter on the first response. The adapter works on mOrderList itself, so
 * later changes only need notifyDataSetChanged. Onclick forwards a follow change to the presenter,
 * and onGetConcernSuccess drops the matching user from the list.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.FollowerAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.presenter.FollowerPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;

/**
 * Description:  关注的司乘人员
 */

public class FollowerAty extends BaseActivity<FollowerAty,FollowerPresenter> implements View.OnClickListener{

    TextView tvMyconcerned;
    TextView tvFavoredMy;
    RecyclerView rvOrder;
    MaterialRefreshLayout mrlRefresh;

    private FollowerAdapter mAdapter;

    /**
     * The page to request next. It is reset to 1 on resume and on refresh, and raised only by
     * load-more.
     */
    private int mPage = 1;

    /**
     * Shared with the adapter. It is cleared in place and never replaced, so the adapter keeps
     * seeing the same list.
     */
    private List<FollowerBean.DataBean.ConcernsBean> mOrderList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        tvMyconcerned = (TextView) findViewById(R.id.tv_myconcerned);
        tvFavoredMy = (TextView) findViewById(R.id.tv_favored_my);
        rvOrder = (RecyclerView) findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        tvMyconcerned.setOnClickListener(this);
        tvFavoredMy.setOnClickListener(this);
    }

    @Override
    protected FollowerPresenter initPresenter() {
        return new FollowerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_follower;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPage = 1;
        mPresenter.getFollowerList(3, mPage);
    }

    public void getFollowerListSuccess(FollowerBean.DataBean data) {
        // Page 1 replaces the list; later pages append to it.
        if (mPage == 1) {
            mOrderList.clear();
        }
        if (data != null) {
            // data.getConcerns() must be non-null whenever data is.
            if (data.getConcerns().size() > 0) {
                mOrderList.addAll(data.getConcerns());
            }
        }
        // The adapter and the divider are added only once. Adding the decoration again on each
        // call would stack dividers.
        if (mAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1, R.drawable.shape_rect_stroke));
            mAdapter = new FollowerAdapter(this, mOrderList, R.layout.item_follower,3);
            rvOrder.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        // Null data also turns load-more off.
        mrlRefresh.setLoadMore(data == null || data.getMore() == 0?false:true); // 1-有下一页0-下一页没有啦
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered after super.onCreate, so mrlRefresh must already be bound by
        // then.
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mPresenter.getFollowerList(3, mPage);
                // The spinner stops right after the request is sent, not when the response
                // arrives.
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With an empty list the page is not advanced, so the same page is requested
                // again.
                if (mOrderList.size() > 0) {
                    mPage ++;
                }
                mPresenter.getFollowerList(3, mPage);
                mrlRefresh.finishRefreshLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 我关注驾乘人员
        if(v.getId() == R.id.tv_myconcerned) {
            Intent intent = new Intent(getBaseContext(), ConvernedAty.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            // 关注我的驾乘人员
        }else if(v.getId() == R.id.tv_favored_my) {
            Intent intent = new Intent(getBaseContext(), ConvernedAty.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    /**
     * Passes uid and type to the presenter unchanged.
     */
    public void Onclick(int uid,int type){
        mPresenter.getConCern(uid,type);
    }

    public void onGetConcernSuccess(int f_uid) {
        for (int i = 0; i < mOrderList.size(); i++) {
            if (mOrderList.get(i).getUser_id() == f_uid) {
                // The i-- after a removal re-checks the index the next element shifted into. For
                // example, with users [A,B,B] and f_uid B, both Bs are removed, leaving [A].
                // mAdapter always exists here, because the list only has entries after
                // getFollowerListSuccess has built the adapter.
                mOrderList.remove(mOrderList.get(i));
                i--;
                mAdapter.notifyDataSetChanged();
            }
        }
    }


}
