/*
 * Shows the user's messages as a paged pull-to-refresh list, requesting pages through the
 * presenter and receiving results through public callback methods. mPage and mOrderList are the
 * shared state. A page-1 reply clears the list as it arrives and later pages append to it, while a
 * failed later page steps mPage back. The adapter is built on the first successful load, and that
 * is when the tap and delete handlers are wired. Tapping an unread message first asks the
 * presenter to mark it read; a read message opens at once, as a web page, a route detail screen or
 * a message detail screen.
 */
package cn.seldenor.qunar.client.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.SystemmessagePresenter;
import cn.seldenor.qunar.client.ui.activity.AboutAty;
import cn.seldenor.qunar.client.ui.activity.MessageDetailedAty;
import cn.seldenor.qunar.client.ui.activity.MyMessageAty;
import cn.seldenor.yueyun.ridesharing.adapter.SystemAdapter;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.common.listener.OnItemClickListener;
import vellanix.ezcx.net.apublic.common.listener.OndeleteItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.utils.StringUtils;

public class SystemMessageFragment extends BaseFragment<SystemMessageFragment, SystemmessagePresenter, MyMessageAty> {

    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;

    /**
     * Created once, on the first successful load, and then reused; later loads and deletions only
     * call notifyDataSetChanged.
     */
    private SystemAdapter mAdapter;
    private List<MessagessBean.DataBean.MessagesBean> mOrderList;
    /**
     * Page number sent to the presenter; it starts at 1 and goes back to 1 on every resume and
     * every pull-down refresh.
     */
    private int mPage = 1;
    /**
     * Shared by the type 4 and type 5 route branches; the other branches declare a local intent
     * that hides this field.
     */
    Intent intent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_systemmessage;
    }

    @Override
    protected SystemmessagePresenter initPresenter() {
        return new SystemmessagePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // The list is created here rather than at declaration; onResume, which sends the first
        // request, runs after onCreateView, so every callback finds the list in place.
        mOrderList = new ArrayList<>();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to 1 on each resume reloads from the first page, for example after coming back
        // from a detail screen, and finishRefresh then clears the old items when the reply
        // arrives.
        mPage = 1;
        mPresenter.Systemmessage(mPage);
    }

    @Override
    protected void initData() {
        super.initData();

        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mPresenter.Systemmessage(mPage);
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Only a non-empty list advances the page: with 20 items and mPage 1 the request
                // is for page 2, but with no items page 1 is asked for again and its reply is
                // handled as a first page.
                if (mOrderList.size() > 0) mPage++;
                mPresenter.Systemmessage(mPage);
            }
        });
    }

    /**
     * Ends whichever spinner matches mPage and, for page 1, empties the list; both the success and
     * the error callbacks call it before touching the list.
     */
    private void finishRefresh() {
        // The view fields are null after ButterKnife.unbind in onDestroyView, so a reply arriving
        // later skips this step.
        if (mrlRefresh != null){
            if (mPage == 1) {
                mrlRefresh.finishRefresh();
                // Clearing here, before onMessageSuccess appends, makes a page-1 reply replace the
                // list instead of adding to it.
                mOrderList.clear();
            } else {
                mrlRefresh.finishRefreshLoadMore();
            }
        }

    }

    public void getErrorInfo() {
        finishRefresh();
        // Stepping back keeps the page in step with what was loaded: if page 3 fails, mPage
        // returns to 2, so the next load-more asks for page 3 again.
        if (mPage > 1) {
            mPage--;
        } else if (mAdapter != null) {
            // On a failed page 1, finishRefresh has just cleared the list (when the view is still
            // bound), so this redraw shows it empty.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onMessageSuccess(MessagessBean.DataBean dataBean) {
        // Must run before addAll, otherwise a page-1 reply would be cleared right after being
        // added.
        finishRefresh();

        // A null reply adds nothing and, further down, turns load-more off.
        if (dataBean != null) {
            mOrderList.addAll(dataBean.getMessages());
        }

        if (mAdapter == null) {
            mAdapter = new SystemAdapter(getActivity(), mOrderList);

            rvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvOrder.setAdapter(mAdapter);
            //首页公告
            mAdapter.setOnHomeMessage(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // An unread message (0) goes through the presenter first, with its position,
                    // id, content, time and type; a read one navigates directly below.
                    int is_readed = mOrderList.get(position).getIs_readed();
                    if (is_readed == 0) {
                        mPresenter.readmessage(position, mOrderList.get(position).getId(), mOrderList.get(position).getContent(), mOrderList.get(position).getCreated_at(), mOrderList.get(position).getType());
                    } else {
                        // A non-empty url comes first and opens AboutAty with that url and type
                        // 200; otherwise the text, time and image go to MessageDetailedAty.
                        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {

                            Intent intent = new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url", mOrderList.get(position).getUrl());
                            intent.putExtra("type", 200);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
                            intent.putExtra("content", mOrderList.get(position).getContent());
                            intent.putExtra("time", mOrderList.get(position).getCreated_at());
                            intent.putExtra("imageurl", mOrderList.get(position).getImgurl());
                            startActivity(intent);

                        }


                    }

                }

            });
            //系统消息
            mAdapter.setOnSystemMessage(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    int is_readed = mOrderList.get(position).getIs_readed();
                    if (is_readed == 0) {
                        mPresenter.readmessage(position, mOrderList.get(position).getId(), mOrderList.get(position).getContent(), mOrderList.get(position).getCreated_at(), mOrderList.get(position).getType());
                    } else {
                        // Same url rule as the home list; without a url, types 4 and 5 open a
                        // route screen and any other type does nothing here.
                        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
                            Intent intent = new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url", mOrderList.get(position).getUrl());
                            intent.putExtra("type", 200);
                            startActivity(intent);
                        } else if (mOrderList.get(position).getType() == 4) {
                            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = mOrderList.get(position).getStroke_info();
                            // is_order 0 opens the passenger route screen with the stroke info
                            // converted by setDd; any other value opens the driver route screen
                            // with only the route id added below. Types 4 and 5 differ only in the
                            // "from" extra.
                            if (bean.getIs_order() == 0) {
                                FellowtravelerBean.DataBean.StrokeBean strokeBean = setDd(bean);
                                intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                                intent.putExtra("stroke", strokeBean);
                                intent.putExtra("from", "driverMain");
                            } else {
                                intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                            }
                            intent.putExtra("driver_store_id", bean.getSj_stroke_id());
                            getActivity().startActivity(intent);
                            // The host activity is finished after the route screen starts, so
                            // going back does not return to this list.
                            getActivity().finish();
                        } else if (mOrderList.get(position).getType() == 5) {
                            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean =
                                    mOrderList.get(position).getStroke_info();
                            if (bean.getIs_order() == 0) {
                                FellowtravelerBean.DataBean.StrokeBean strokeBean =setDd(bean);
                                intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                                intent.putExtra("stroke", strokeBean);
                                intent.putExtra("from", "nearby");
                            } else {
                                intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                            }
                            intent.putExtra("driver_store_id", bean.getSj_stroke_id());
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }

                    }
                }
            });
            // These overloads take delete listeners; both lists pass the message id and row
            // position to deleteMessage, and deleteMessageSuccess removes a row by position.
            mAdapter.setOnSystemMessage(new OndeleteItemClickListener() {
                @Override
                public void onItemClick(int messageid, int position) {
                    mPresenter.deleteMessage(messageid, position);
                }
            });
            mAdapter.setOnHomeMessage(new OndeleteItemClickListener() {
                @Override
                public void onItemClick(int messageid, int position) {
                    mPresenter.deleteMessage(messageid, position);
                }
            });

        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Load-more stays on only while the reply reports more pages (getMore non-zero); a null
        // reply switches it off.
        mrlRefresh.setLoadMore(dataBean != null && dataBean.getMore() != 0);
    }

    /**
     * "系统消息"类型----设置出游信息
     * @param bean
     */
    private FellowtravelerBean.DataBean.StrokeBean setDd(MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean) {
        // Copies the stroke info field by field into the bean type that the passenger route screen
        // receives under "stroke"; any field not set here is left as the new bean has it.
        FellowtravelerBean.DataBean.StrokeBean strokeBean = new FellowtravelerBean.DataBean.StrokeBean();
        strokeBean.setMobile(bean.getMobile());
        strokeBean.setDecade(bean.getDecade());
        strokeBean.setGender(bean.getGender());
        strokeBean.setOrigin_lon(bean.getOrigin_lon());
        strokeBean.setOrigin(bean.getOrigin());
        strokeBean.setDestination(bean.getDestination());
        strokeBean.setIs_transregional(bean.getIs_transregional());
        strokeBean.setCreated_at(bean.getCreated_at());
        strokeBean.setRemark(bean.getRemark());
        strokeBean.setThank_fee(bean.getThank_fee());
        strokeBean.setPrice(bean.getPrice());
        strokeBean.setSimilarity(bean.getSimilarity());
        strokeBean.setNickname(bean.getNickname());
        strokeBean.setDestination_lat(bean.getDestination_lat());
        strokeBean.setId(bean.getId());
        strokeBean.setCredit(bean.getCredit());
        strokeBean.setCar_id(bean.getCar_id());
        strokeBean.setSeat_num(bean.getSeat_num());
        strokeBean.setOrigin_district(bean.getOrigin_district());
        strokeBean.setDestination_distance(bean.getDestination_distance());
        strokeBean.setAvatar(bean.getAvatar());
        strokeBean.setDestination_lon(bean.getDestination_lon());
        strokeBean.setDestination_city(bean.getDestination_city());
        strokeBean.setIs_pooling(bean.getIs_pooling());
        strokeBean.setOrigin_lat(bean.getOrigin_lat());
        strokeBean.setStart_time(bean.getStart_time());
        strokeBean.setOrigin_city(bean.getOrigin_city());
        strokeBean.setService_type(bean.getService_type());
        strokeBean.setUser_id(bean.getUser_id());
        strokeBean.setDestination_district(bean.getDestination_district());
        strokeBean.setLatest_time(bean.getLatest_time());
        strokeBean.setOrigin_distance(bean.getOrigin_distance());
        return strokeBean;
    }

    /**
     * Opens the screen for the message at position; the unread-tap handlers of both lists pass
     * these same values to readmessage. Unlike the read home-list tap, this checks types 4 and 5
     * for either list, and it falls back to the message detail screen for every other type, using
     * the content and time given as arguments.
     */
    public void onReadMessageSuccess(int position, String content, long time, int type) {
        if (!StringUtils.isEmpty(mOrderList.get(position).getUrl())) {
            Intent intent = new Intent(getActivity(), AboutAty.class);
            intent.putExtra("url", mOrderList.get(position).getUrl());
            intent.putExtra("type", 200);
            startActivity(intent);
        } else if (type == 4) {
            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean = mOrderList.get(position).getStroke_info();
            if (bean.getIs_order() == 0) {
                FellowtravelerBean.DataBean.StrokeBean strokeBean = setDd(bean);
                intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                intent.putExtra("stroke", strokeBean);
                intent.putExtra("from", "driverMain");
            } else {
                intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
            }
            intent.putExtra("driver_store_id", bean.getSj_stroke_id());
            getActivity().startActivity(intent);
            getActivity().finish();
        } else if (type == 5) {
            MessagessBean.DataBean.MessagesBean.StrokeInfoBean bean =
                    mOrderList.get(position).getStroke_info();
            Log.i("SystemMessageFragment", "========getIs_order2==: " + bean.getIs_order());
            if (bean.getIs_order() == 0) {
                FellowtravelerBean.DataBean.StrokeBean strokeBean = setDd(bean);
                intent = new Intent(getActivity(), PassengerRouteDetailedAty.class);
                intent.putExtra("stroke", strokeBean);
                intent.putExtra("from", "nearby");
            } else {
                intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
            }
            intent.putExtra("driver_store_id", bean.getSj_stroke_id());
            getActivity().startActivity(intent);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
            intent.putExtra("content", content);
            intent.putExtra("time", time);
            intent.putExtra("imageurl", mOrderList.get(position).getImgurl());
            startActivity(intent);
        }}

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Runs the binder's unbind, which nulls rvOrder and mrlRefresh; finishRefresh relies on
        // that null check.
        ButterKnife.unbind(this);

    }

    public void deleteMessageSuccess(int position) {
        // position must still point at the same item; removing it shifts later items up by one,
        // and the whole list is redrawn.
        mOrderList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

}
