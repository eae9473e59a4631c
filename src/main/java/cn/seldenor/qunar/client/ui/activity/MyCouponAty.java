/*
 * Lists the user's coupons page by page, with pull-to-refresh and load-more. When opened with an
 * order id, it also lets the user pick one coupon to return. Each request passes mPage and
 * mOrderId to the presenter. GetcouponListSuccess appends the page to mOrderList and builds the
 * adapter the first time, and onError undoes a page advance. Refresh and resume clear the list and
 * restart from page 1.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.adapter.MyCouponAdapter;
import cn.seldenor.qunar.client.presenter.MyCouponPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;

public class MyCouponAty extends BaseActivity<MyCouponAty, MyCouponPresenter> {
    /**
     * Result extra keys for a picked coupon: its id and its value.
     */
    public static final String RESULT_COUPONS_ID = "couponsId";
    public static final String RESULT_COUPONS_PRICE = "couponsPrice";

    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    private int mPage = 1;
    private MyCouponAdapter mAdapter;
    private List<CouponBean.DataBean.MyCouponBean> mOrderList = new ArrayList<>();
    /**
     * -1 when the intent carries no orderId, which turns off picking.
     */
    private int mOrderId;

    @Override
    protected MyCouponPresenter initPresenter() {
        return new MyCouponPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.my_coupon, "", false, 0, null);
        title.setVisibility(View.GONE);
        mOrderId=getIntent().getIntExtra("orderId",-1);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                // The list is cleared and the adapter notified before the request, so old rows
                // disappear at once and the reply refills page 1.
                mOrderList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getCouponList();
                // The spinner stops as soon as the request is sent, not when the reply arrives.
                mrlRefresh.finishRefresh();
            }


            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // While nothing is loaded the page stays at 1, so load-more on an empty list asks
                // for page 1 again.
                if (mOrderList.size() > 0) {
                    mPage++;
                }
                getCouponList();
                mrlRefresh.finishRefreshLoadMore();

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 and drops any pages already loaded.
        mPage = 1;
        mOrderList.clear();
        getCouponList();
    }

    private void getCouponList() {
        mPresenter.GetCouponList(mPage, mOrderId);
    }

    @Override
    public void onError() {
        super.onError();
        // Undoes the page advance from load-more so that a retry asks for the same page. For
        // example, if page 3 fails, mPage drops back to 2 and the next load-more asks for 3 again.
        if (mPage > 1) {
            mPage--;
        }
    }

    /**
     * 获取我的优惠券列表   成功
     */
    public void GetcouponListSuccess(CouponBean.DataBean data) {
        if (data != null) {
            // Pages are appended, so a reload depends on the caller clearing the list first, as
            // onRefresh and onResume do.
            if (data.getMy_coupon().size() > 0) {
                mOrderList.addAll(data.getMy_coupon());
            }
        }

        if (mAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mAdapter = new MyCouponAdapter(this, mOrderList, R.layout.item_coupon);
            // The click listener is attached only when the adapter is first built, and only if an
            // order id was given; otherwise tapping does nothing.
            if(mOrderId!=-1){
                mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                        int pos = holder.getLayoutPosition();
                        // The layout position can be -1 or out of range while the list is being
                        // cleared and refilled, so such taps are ignored.
                        if (pos < 0 || pos >= mOrderList.size()) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_COUPONS_ID,mOrderList.get(holder.getLayoutPosition()).getId());
                        intent.putExtra(RESULT_COUPONS_PRICE,mOrderList.get(holder.getLayoutPosition()).getValue());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
            rvOrder.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        //设置是否允许加载更多
        mrlRefresh.setLoadMore(data != null && data.getMore() != 0);
    }

}
