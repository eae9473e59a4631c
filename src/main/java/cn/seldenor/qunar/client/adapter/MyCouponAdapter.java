package cn.seldenor.qunar.client.adapter;

import android.content.Context;

import cn.seldenor.qunar.client.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;

/**
 * Rows of a coupon list. A type 5 coupon is a discount, its value a rate ("8.5折"); the others take
 * their value in yuan off.
 */
public class MyCouponAdapter extends BaseRecyclerAdapter<CouponBean.DataBean.MyCouponBean> {

    public MyCouponAdapter(Context context, List<CouponBean.DataBean.MyCouponBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CouponBean.DataBean.MyCouponBean bean) {
        boolean discount = bean.getType() == 5;
        holder.setText(R.id.tv_coupon_value, bean.getValue() + (discount ? "折" : "元"));
        holder.setText(R.id.tv_coupon_type, discount ? "折扣券" : "抵用券");
    }
}
