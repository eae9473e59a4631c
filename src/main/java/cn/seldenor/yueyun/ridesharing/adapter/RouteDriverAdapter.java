/*
 * Binds CommentRouteBean.KuaichesBean items to driver rows: the name with a gender icon drawn to
 * its right, a remark line whose time and match-rate prefix is recoloured, and the start and end
 * addresses.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommentRouteBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;

public class RouteDriverAdapter extends BaseRecyclerAdapter<CommentRouteBean.KuaichesBean> {
    /**
     * A reference to the constructor's context, used to load the gender drawable and build the
     * coloured remark span.
     */
    protected Context mContext;
    public RouteDriverAdapter(Context context, List<CommentRouteBean.KuaichesBean> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CommentRouteBean.KuaichesBean routeBean) {

        TextView mTVname = (TextView) holder.getView(R.id.route_driver_name);
        // Sex 1 picks the male icon; any other value picks the female one.
        Drawable drawable_up = mContext.getResources().getDrawable(routeBean.getSex() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        // Bounds must be set by hand because setCompoundDrawables draws a drawable at its existing
        // bounds, and without them the icon would not appear.
        drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
        mTVname.setCompoundDrawables(null, null, drawable_up, null);
        mTVname.setText(routeBean.getDriverName());
        // The remark joins time, match rate and car remark with spaces; the span below colours
        // only the first two parts, so the same joining must be used there.
        String sss=routeBean.getDriverTime() + " " + routeBean.getMatchingRate() + " " + routeBean.getCarRemark();
        holder.setText(R.id.route_dricer_remark,SpannableUtil.changePartText(mContext, 1, R.color.btn_blue_pressed,
                sss, new String[]{routeBean.getDriverTime() + " " + routeBean.getMatchingRate()}));

        holder.setText(R.id.route_dricer_startaddress, routeBean.getDriverstartAddress());
        holder.setText(R.id.route_dricer_endaddress, routeBean.getDriverendAddress());
    }


}
