/*
 * Builds the passenger home screen. It shows a greeting from the stored nickname, a banner
 * carousel with a slogan, and entries for publishing same-city or cross-city trips. It also lists
 * published trips and up to two common routes. The presenter is created and attached in onCreate
 * and reports back through the public …Success methods, which write into views found in initview,
 * so those callbacks depend on the view having been inflated. Both lists are requested again on
 * every resume while the fragment is not hidden. Banner auto-turning runs between onResume and
 * onPause.
 */
package cn.seldenor.yueyun.ridesharing.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.CommonRouteAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.PublishedStrokeAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.RidesharingPassengerPresenter;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.common.manager.NotSlideLinearLayoutManager;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.UmengUtil;

public class RidesharingpassengerFragment extends Fragment implements View.OnClickListener {

    FrameLayout mDriverFind;
    TextView passengerName;
    ConvenientBanner convenientBanner;
    TextView ridesharingSlogan;
    TextView ridesharingLocal;
    TextView ridesharingTransRegional;
    ImageView ridesharingTjyj;
    ImageView ridesharingCzfc;
    RecyclerView rvPublishedSchedule;
    FrameLayout flPublishedStroke;
    TextView publishedSchedule;
    RecyclerView rvCommonRoute;
    TextView addCommonRoute;
    TextView commonRoute;
    private RidesharingPassengerPresenter mPresenter;
    String slogan = "";
    LinearLayout mAuth;
    LinearLayout mDriverNoauth;
    LinearLayout MAuthNopassInvisi;
    LinearLayout mAuthPass;
    TextView mAuthNopass;

    private List<StrokeBean> mOrderList;
    private PublishedStrokeAdapter mAdapter;
    private CommonRouteAdapter mCommonAdapter;

    /**
     * Banner items from the latest slideshow response. The click listener indexes this field by
     * page position.
     */
    List<SlideshowBean.DataBean.BannerBean> list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new RidesharingPassengerPresenter();
        // Attached here, before onCreateView, because initview already asks the presenter for the
        // slideshow.
        mPresenter.attach(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ride_passenger, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        mAuth = (LinearLayout) view.findViewById(R.id.auth);
        mDriverNoauth = (LinearLayout) view.findViewById(R.id.driver_noauth);
        MAuthNopassInvisi = (LinearLayout) view.findViewById(R.id.auth_nopass_invisi);
        mAuthPass = (LinearLayout) view.findViewById(R.id.auth_pass);
        mAuthNopass = (TextView) view.findViewById(R.id.auth_nopass);
        mDriverFind = (FrameLayout) view.findViewById(R.id.driver_find);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);


        passengerName = (TextView) view.findViewById(R.id.passenger_name);
        ridesharingSlogan = (TextView) view.findViewById(R.id.ridesharing_slogan);
        ridesharingLocal = (TextView) view.findViewById(R.id.ridesharing_local);
        ridesharingTransRegional = (TextView) view.findViewById(R.id.ridesharing_trans_regional);
        rvPublishedSchedule = (RecyclerView) view.findViewById(R.id.rv_published_schedule);
        flPublishedStroke = (FrameLayout) view.findViewById(R.id.fl_published_stroke);
        publishedSchedule = (TextView) view.findViewById(R.id.published_schedule);
        rvCommonRoute = (RecyclerView) view.findViewById(R.id.rv_common_route);
        addCommonRoute = (TextView) view.findViewById(R.id.add_common_route);
        commonRoute = (TextView) view.findViewById(R.id.common_route);
        ridesharingTjyj = (ImageView) view.findViewById(R.id.ridesharing_tjyj);
        ridesharingCzfc = (ImageView) view.findViewById(R.id.ridesharing_czfc);
        passengerName.setText(SPUtils.get(getActivity(), "nickname", "") + "  您好！");
        ridesharingTjyj.setOnClickListener(this);
        ridesharingCzfc.setOnClickListener(this);
        mAuth.setVisibility(View.VISIBLE);
        mDriverNoauth.setVisibility(View.GONE);
        MAuthNopassInvisi.setVisibility(View.VISIBLE);
        mAuthPass.setVisibility(View.VISIBLE);
        mAuthNopass.setVisibility(View.GONE);
        mDriverFind.setVisibility(View.GONE);
        ridesharingLocal.setOnClickListener(this);
        ridesharingTransRegional.setOnClickListener(this);
        addCommonRoute.setOnClickListener(this);
        commonRoute.setOnClickListener(this);
        //获取轮播图
        mPresenter.getSlideshow(1);
    }

    //获取轮播图成功
    public void getSlideshowSuccess(SlideshowBean.DataBean dataBeans) {
        // A new list is built for each response and then handed to the banner, so positions seen
        // by the click listener match the pages just set.
        list = new ArrayList<>();
        list.addAll(dataBeans.getBanner());
        slogan = dataBeans.getIndex_slogan();
        ridesharingSlogan.setText(slogan);
        initImageLoader();
    }

    private void initImageLoader() {
        // The banner asks this creator for one LocalImageHolderView per page.
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, list)
                //设置指示器的方向
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Only items with is_redirect equal to 1 open a page, sending type 100
                        // with the item's url. Any other value makes the tap do nothing.
                        if (list.get(position).getIs_redirect() == 1) {
                            Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.AboutAty");
                            intent.putExtra("type", 100);
                            intent.putExtra("url", list.get(position).getUrl());
                            startActivity(intent);
                        }
                    }
                });
    }

    boolean mHidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Records show/hide state so onResume can skip refreshing while hidden.
        mHidden = hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ridesharing_local) {//同城拼车
            // Per the comments, 1 selects same-city and 2 cross-city publishing. The other two
            // arguments are passed as null.
            PublishStrokeActivity.actionStart(getActivity(), 1, null, null);
        } else if (view.getId() == R.id.ridesharing_trans_regional) {//跨城拼车
            PublishStrokeActivity.actionStart(getActivity(), 2, null, null);
        } else if (view.getId() == R.id.add_common_route) {//添加常用路线
            startActivity(new Intent(getActivity(), AddCommonRouteAty.class));
        } else if (view.getId() == R.id.common_route) {//编辑常用路线
            startActivity(new Intent(getActivity(), CommonRouteAty.class));
        } else if (view.getId() == R.id.ridesharing_tjyj) {//推荐有奖
            // This tap only starts a presenter request; nothing is opened here.
            mPresenter.getCommonAddress();

        } else if (view.getId() == R.id.ridesharing_czfc) {//乘坐攻略
            Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.AboutAty");
            //type = 24 点击乘坐攻略
            intent.putExtra("type", 24);
            startActivity(intent);
        }
    }

    //加载轮播图片
    public class LocalImageHolderView implements Holder<SlideshowBean.DataBean.BannerBean> {
        /**
         * Holds the view made in createView, which UpdateUI then loads into, so each holder
         * instance serves the single page it created.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            //设置图片拉伸方式
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, SlideshowBean.DataBean.BannerBean data) {
            // The banner's img value is appended to a fixed base address. banner_n is shown while
            // loading and also if loading fails.
            Glide.with(getActivity())
                    .load("https://app.banner-host.example/" + data.getImg())
                    .placeholder(R.mipmap.banner_n)
                    .error(R.mipmap.banner_n)
                    .into(imageView);
        }
    }

    @Override
    public void onDestroy() {
        Log.e("onDestroy", "执行了");
        mAdapter = null;
        mCommonAdapter = null;
        super.onDestroy();
    }

    //显示已发行程列表
    public void onGetPublishStrokeListSuccess(List<StrokeBean> strokeBeanList) {
        // Created once and afterwards only cleared and refilled, so the reference handed to the
        // adapter stays the same list.
        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }
        mOrderList.clear();
        if (strokeBeanList != null && strokeBeanList.size() > 0) {
            mOrderList.addAll(strokeBeanList);
        }
        // For example, a null or empty response leaves the list empty, so the published-trips
        // section is hidden.
        if (mOrderList.size() > 0) {
            flPublishedStroke.setVisibility(View.VISIBLE);
        } else {
            flPublishedStroke.setVisibility(View.GONE);
        }
        // Setup runs only on the first response. Later responses just notify, since calling
        // addItemDecoration again would stack another divider.
        if (mAdapter == null) {
            NotSlideLinearLayoutManager notSlideLinearLayoutManager = new NotSlideLinearLayoutManager(getActivity());
            notSlideLinearLayoutManager.setScrollEnabled(false);
            rvPublishedSchedule.setLayoutManager(notSlideLinearLayoutManager);
            rvPublishedSchedule.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
            mAdapter = new PublishedStrokeAdapter(getActivity(), mOrderList);
            rvPublishedSchedule.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    //发行行程,等待乘客接单
                    int isStart = mOrderList.get(position).getIs_start();
                    // is_start 0 opens the waiting-for-acceptance screen, 1 or 2 opens trip
                    // details, and any other value does nothing.
                    if (isStart == 0) {
                        WaitAcceptOrderActivity.actionStart(getActivity(), mOrderList.get(position));
                    } else if (isStart == 1 || isStart == 2) {
                        //正在行程，查看行程状态
                        StrokeDetailActivity.actionStart(getActivity(), mOrderList.get(position));
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                    // Returning false leaves long presses unconsumed.
                    return false;
                }
            });

        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(5000);
        // Both lists are fetched on each visible resume, so returning from publishing or route
        // editing shows fresh data.
        if (!mHidden) {
            mPresenter.getPublishStrokeList();
            mPresenter.getCommonrouteList();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Route items shown in rvCommonRoute. They are shared with the adapter and read by the touch
     * listener by position.
     */
    private List<CommonrouteBean.DataBean.RouteBean> mCommentList;

    public void onGetCommonrouteListSuccess(List<CommonrouteBean.DataBean.RouteBean> routeBean) {
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        mCommentList.clear();
        if (routeBean != null && routeBean.size() > 0) {
            rvCommonRoute.setVisibility(View.VISIBLE);
            // This branch means exactly one route. For example, 1 route is shown with the add
            // button; 3 routes take the else branch, only the first 2 are kept, and the add button
            // is hidden.
            if (routeBean != null && routeBean.size() < 2) {
                mCommentList.addAll(routeBean.subList(0, 1));//截取一条数据
                addCommonRoute.setVisibility(View.VISIBLE);

            } else {
                mCommentList.addAll(routeBean.subList(0, 2));//截取两条数据
                addCommonRoute.setVisibility(View.GONE);
            }

            if (mCommonAdapter == null) {
                NotSlideLinearLayoutManager notSlideLinearLayoutManager = new NotSlideLinearLayoutManager(getActivity());
                notSlideLinearLayoutManager.setScrollEnabled(false);
                rvCommonRoute.setLayoutManager(notSlideLinearLayoutManager);
                rvCommonRoute.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
                mCommonAdapter = new CommonRouteAdapter(getActivity(), mCommentList, R.layout.item_ride_common_route);
                rvCommonRoute.setAdapter(mCommonAdapter);
                // The touch listener is added only alongside the first adapter, so taps are not
                // handled twice.
                rvCommonRoute.addOnItemTouchListener(new OnRecyclerItemClickListener(rvCommonRoute){
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder) {
                        Intent intent = new Intent(getActivity(), SearchCommonDriverRouteAty.class);
                        // The cast needs RouteBean to implement Serializable, otherwise it throws
                        // ClassCastException here.
                        intent.putExtra("routeBean", (Serializable) mCommentList.get(holder.getLayoutPosition()));
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder holder) {

                    }
                });
                }else{
                mCommonAdapter.notifyDataSetChanged();
                }
        }else{
            // The list was already cleared above, so notifying removes old rows. rvCommonRoute's
            // visibility is left unchanged in this branch.
            addCommonRoute.setVisibility(View.VISIBLE);
            if(mCommonAdapter!=null){
                mCommonAdapter.notifyDataSetChanged();
            }

        }
    }

    public void GetRecommentSuccess(RecommendBean.DataBean dataBean) {
        Log.i("qjb", "GetRecommentSuccess:成功了吗 ");
        // Opens a share panel built from the response's title, content and url.
        UmengUtil.sharePlane(getActivity(), dataBean.getShare_title(), dataBean.getShare_content(), dataBean.getShare_url());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so share flows started from this fragment can
        // finish.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

}
