/*
 * Shows the coupons that can be used for one service and returns the coupon the user picks to the
 * caller. initData reads the service type and price from the launching intent and asks the
 * presenter for the list. onGetCouponListSuccess then appends the coupons and builds the list view
 * on its first call. Tapping a row puts that coupon's id, value and type into the result intent
 * under the three public keys and finishes with RESULT_OK.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.adapter.MyCouponAdapter;
import cn.seldenor.qunar.client.presenter.VailableCouponPresenter;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;

public class VailableCouponActivity extends BaseActivity<VailableCouponActivity, VailableCouponPresenter> {
    @Bind(R.id.rv_coupon)
    RecyclerView mRvCoupon;

    public static final String RESULT_COUPONS_ID = "couponsId";
    public static final String RESULT_COUPONS_PRICE = "couponsPrice";
    public static final String RESULT_COUPONS_TYPE = "couponsType";
    private List<CouponBean.DataBean.MyCouponBean> mCouponList;
    private MyCouponAdapter mAdapter;

    @Override
    protected VailableCouponPresenter initPresenter() {
        return new VailableCouponPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vailable_coupon;
    }

    @Override
    protected void initData() {
        super.initData();
        // -1 stands in when the caller passes no service type; it is handed to the presenter
        // unchanged.
        int serviceType = getIntent().getIntExtra("service_type", -1);
        String price = getIntent().getStringExtra("price");
        // Created before the request so the success callback has a list to append to; the adapter
        // later holds this same list object.
        mCouponList = new ArrayList<>();
        mPresenter.getCouponList(serviceType, price);
    }

    public void onGetCouponListSuccess(CouponBean.DataBean data) {
        // A null result or an empty coupon list adds nothing, but the list view is still set up,
        // so an empty list is shown.
        if (data != null && data.getMy_coupon().size() > 0) {
            mCouponList.addAll(data.getMy_coupon());
        }
        // The adapter is built only on the first result. Later results reuse it and just refresh,
        // since it shares the list that was appended to.
        if (mAdapter == null) {
            mRvCoupon.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mRvCoupon.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mAdapter = new MyCouponAdapter(this, mCouponList, R.layout.item_coupon);
            mRvCoupon.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder viewHolder, int position) {
                    Intent intent = new Intent();
                    // The row's layout position indexes mCouponList directly, which matches the
                    // adapter's data because both use the same list.
                    intent.putExtra(RESULT_COUPONS_ID, mCouponList.get(viewHolder.getLayoutPosition()).getId());
                    intent.putExtra(RESULT_COUPONS_PRICE, mCouponList.get(viewHolder.getLayoutPosition()).getValue());
                    intent.putExtra(RESULT_COUPONS_TYPE, mCouponList.get(viewHolder.getLayoutPosition()).getType());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
