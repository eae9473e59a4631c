/*
 * Drives the driver home tab of a ridesharing screen: it shows a banner and slogan, chooses which
 * panel to show from the driver's two certification states, and when the driver is fully certified
 * it lists their published trips and common routes. Each network request goes through
 * RidesharingDriverFragmentpresenter, and the presenter reports back by calling this fragment's
 * public success methods (getSlideshowSuccess, onGetAuthStatusSuccess, the two list callbacks,
 * GetRecommentSuccess, onsystemconfigurationSuccess). The certification state comes from the
 * "user" bean in SPUtils and is read again on every visible onResume, so changes saved by other
 * screens appear when the user comes back. onClick maps each tappable view to its target activity
 * or presenter call. The nearby-passenger buttons only work after the system configuration reply
 * has set systemTime.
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
import cn.seldenor.yueyun.ridesharing.adapter.RouteAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.RidesharingDriverFragmentpresenter;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthNextAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.NearbyPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeDriverActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.ReauthenticationAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;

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

import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.common.manager.NotSlideLinearLayoutManager;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.UmengUtil;

/**
 * The presenter is the only source of data; it calls the public methods below, so those methods
 * must stay public and keep their signatures.
 */
public class DriverFragment extends Fragment implements View.OnClickListener {

    /**
     * View references are filled in initview and stay valid only while the inflated view exists.
     */
    LinearLayout mAuth;
    LinearLayout mDriverNoauth;
    LinearLayout MAuthNopassInvisi;
    LinearLayout mAuthPass;
    TextView mAuthNopass;
    TextView mDriverRenzheng;
    FrameLayout mDriverFind;
    ConvenientBanner convenientBanner;
    FrameLayout flPublishedStroke;
    TextView passengerName;
    TextView ridesharingSlogan;
    TextView ridesharingLocal;
    TextView ridesharingTransRegional;
    RecyclerView rvPublishedSchedule;
    TextView publishedSchedule;
    RecyclerView rvCommonRoute;
    TextView addCommonRoute;
    TextView commonRoute;
    ImageView ridesharingTjyj;
    ImageView ridesharingCzfc;
    TextView local_passenger;
    TextView span_city_passenger;

    /**
     * Click state for the certification button, set by status(): 1 opens the first certification
     * step, 2 opens the next step, 3 makes that button do nothing; the fully certified branch
     * leaves it unchanged.
     */
    int authstatus = 1;
    String status;
    private RouteAdapter mAdapter;
    private CommonRouteAdapter mCommonAdapter;
    private List<StrokeBean> mOrderList;
    private List<CommonrouteBean.DataBean.RouteBean> mCommentList;
    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;
    UserEntry.DataBean.UserBean user;
    RidesharingDriverFragmentpresenter mPresenter;
    /**
     * A value of 3 is read by status() as "step not submitted", so (3,3) shows the not-certified
     * panel until onResume loads the real values.
     */
    int certify_one = 3;
    int certify_two = 3;
    /**
     * Taken from step one and passed to DriverAuthNextAty when only the first step has been
     * submitted.
     */
    int certify_id = 0;

    /**
     * Updated by onHiddenChanged; while true, onResume skips reloading the user bean and redrawing
     * the certification panels.
     */
    boolean mHidden = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, because initview already asks it for the
        // banner.
        mPresenter = new RidesharingDriverFragmentpresenter();
        mPresenter.attach(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is named fragment_ride_passenger, and every id bound in initview must exist
        // in it, or the later casts and calls fail on null.
        View view = inflater.inflate(R.layout.fragment_ride_passenger, container, false);
        initview(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("qjb", "driver***==: " + hidden);
        mHidden = hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("qjb", "setUserVisibleHint: " + isVisibleToUser);
    }

    private void initview(View view) {

        mAuth = (LinearLayout) view.findViewById(R.id.auth);
        mDriverNoauth = (LinearLayout) view.findViewById(R.id.driver_noauth);
        MAuthNopassInvisi = (LinearLayout) view.findViewById(R.id.auth_nopass_invisi);
        mAuthPass = (LinearLayout) view.findViewById(R.id.auth_pass);
        mAuthNopass = (TextView) view.findViewById(R.id.auth_nopass);
        mDriverRenzheng = (TextView) view.findViewById(R.id.driver_renzheng);
        mDriverFind = (FrameLayout) view.findViewById(R.id.driver_find);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        flPublishedStroke = (FrameLayout) view.findViewById(R.id.fl_published_stroke);
        passengerName = (TextView) view.findViewById(R.id.passenger_name);
        ridesharingSlogan = (TextView) view.findViewById(R.id.ridesharing_slogan);
        ridesharingLocal = (TextView) view.findViewById(R.id.ridesharing_local);
        ridesharingTransRegional = (TextView) view.findViewById(R.id.ridesharing_trans_regional);
        rvPublishedSchedule = (RecyclerView) view.findViewById(R.id.rv_published_schedule);
        publishedSchedule = (TextView) view.findViewById(R.id.published_schedule);
        rvCommonRoute = (RecyclerView) view.findViewById(R.id.rv_common_route);
        addCommonRoute = (TextView) view.findViewById(R.id.add_common_route);
        commonRoute = (TextView) view.findViewById(R.id.common_route);
        ridesharingTjyj = (ImageView) view.findViewById(R.id.ridesharing_tjyj);
        ridesharingCzfc = (ImageView) view.findViewById(R.id.ridesharing_czfc);
        local_passenger = (TextView) view.findViewById(R.id.local_passenger);
        span_city_passenger = (TextView) view.findViewById(R.id.span_city_passenger);
        // Greets the user with the nickname stored under "nickname", or the given default when
        // none is stored.
        passengerName.setText(SPUtils.get(getActivity(), "nickname", "") + "  您好！");

        ridesharingLocal.setOnClickListener(this);
        ridesharingTransRegional.setOnClickListener(this);
        mDriverRenzheng.setOnClickListener(this);
        mAuthNopass.setOnClickListener(this);
        addCommonRoute.setOnClickListener(this);
        commonRoute.setOnClickListener(this);
        publishedSchedule.setOnClickListener(this);
        ridesharingTjyj.setOnClickListener(this);
        ridesharingCzfc.setOnClickListener(this);
        local_passenger.setOnClickListener(this);
        span_city_passenger.setOnClickListener(this);

        // The banner request is asynchronous, so the banner and slogan fill in later through
        // getSlideshowSuccess.
        mPresenter.getSlideshow(2);

    }

    /**
     * Replaced on each banner reply; the banner click listener looks entries up by page position
     * in this same list.
     */
    List<SlideshowBean.DataBean.BannerBean> list;
    /**
     * Kept so that the certified branch of status() can put the slogan back after the failure or
     * pending branch has replaced the text.
     */
    String slogan = "";

    /**
     * Copies the banner entries into a new list, shows the slogan, then rebinds the banner pages
     * to that list.
     */
    public void getSlideshowSuccess(SlideshowBean.DataBean data) {
        list = new ArrayList<>();
        list.addAll(data.getBanner());
        slogan = data.getIndex_slogan();
        ridesharingSlogan.setText(slogan);
        initImageLoader();

    }

    /**
     * Builds one page of the banner: a stretched ImageView whose picture is loaded by Glide.
     */
    public class LocalImageHolderView implements Holder<SlideshowBean.DataBean.BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position,
                             SlideshowBean.DataBean.BannerBean data) {
            // The image path from the bean is appended to a fixed base address; banner_r is shown
            // while loading and also when the load fails.
            Glide.with(getActivity()).load("https://images.example/" + data.getImg()).placeholder(R.mipmap.banner_r).error(R.mipmap.banner_r).into(imageView);
        }
    }

    /**
     * Binds the banner to the current list with two indicator drawables (normal and focused),
     * aligned right, and a page click handler.
     */
    private void initImageLoader() {

        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, list)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // Only entries with is_redirect equal to 1 open a page; it is the AboutAty
                        // route, given type 100 and the entry's url.
                        if (list.get(position).getIs_redirect() == 1) {
                            // Router.invoke returns an Object, so it is cast to Intent before the
                            // extras are added.
                            Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.AboutAty");
                            intent.putExtra("type", 100);
                            intent.putExtra("url", list.get(position).getUrl());
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Chooses an action by the clicked view's id; ids that match no branch are ignored.
     */
    @Override
    public void onClick(View v) {
        // The second argument tells the publish screen which kind of trip it is: 1 for the local
        // button and 2 for the cross-city button.
        if (v.getId() == R.id.ridesharing_local) {
            //本地发布
            PublishStrokeDriverActivity.actionStart(getActivity(), 1, null);

        } else if (v.getId() == R.id.ridesharing_trans_regional) {
            //跨城发布
            PublishStrokeDriverActivity.actionStart(getActivity(), 2, null);

        } else if (v.getId() == R.id.driver_renzheng) {
            //我要认证
            if (authstatus == 1) {
                // authstatus 1 means neither step has been submitted, so the flow starts at the
                // first certification screen.
                Intent intent = new Intent(getActivity(), DriverAuthAty.class);
                intent.putExtra("from", "driverfragment");
                startActivity(intent);
            } else if (authstatus == 2) {
                // authstatus 2 means only step one was submitted, so the flow continues at the
                // next step with the certify_id from step one.
                Intent intent = new Intent(getActivity(), DriverAuthNextAty.class);
                intent.putExtra("from", "driverfragment");
                intent.putExtra("certify_id", certify_id);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.auth_nopass) {
            //审核认证
            mPresenter.getAuthStatus();


        } else if (v.getId() == R.id.add_common_route) {
            //添加常用路线
            startActivity(new Intent(getActivity(), AddCommonRouteAty.class));

        } else if (v.getId() == R.id.common_route) {
            //更多常用路线
            startActivity(new Intent(getActivity(), CommonRouteAty.class));
        } else if (v.getId() == R.id.local_passenger) {//查询附近的本地乘客
            // When systemTime is 0, the configuration reply has not arrived yet (or was cleared in
            // onDestroy), and the tap does nothing.
            if (systemTime != 0) {
                Intent intent = new Intent(getActivity(), NearbyPassengerAty.class);
                intent.putExtra("time", systemTime);
                // Type 1 asks for local passengers; the span_city branch below passes 2 instead.
                intent.putExtra("type",1);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.span_city_passenger) {
            if (systemTime != 0) {
                Intent intent = new Intent(getActivity(), NearbyPassengerAty.class);
                intent.putExtra("time", systemTime);
                intent.putExtra("type",2);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ridesharing_tjyj) {
            //分享
            mPresenter.getCommonAddress();
        } else if (v.getId() == R.id.ridesharing_czfc) {
            // The same router route as the banner, but with type 24 and no url.
            Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.AboutAty");
            intent.putExtra("type", 24);
            startActivity(intent);
        }
    }

    /**
     * Runs after onCreateView, so the view fields are bound; it restarts the banner, redraws the
     * certification state and asks for the system configuration again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("qjb", "onResume: ");
        // Turns the banner page every 5000 ms until onPause stops it.
        convenientBanner.startTurning(5000);
        if (!mHidden) {
            // Loads the stored user bean into the field; onGetAuthStatusSuccess later writes into
            // this same object, so it depends on this load having run first.
            user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity(), "user");
            certify_one = user.getCertify_one();
            certify_two = user.getCertify_two();
            certify_id = user.getCertify_id();

            status(certify_one, certify_two);
        }

        // The reply arrives through onsystemconfigurationSuccess and sets systemTime, which turns
        // on the nearby-passenger buttons.
        mPresenter.systemconfiguration();
    }

    @Override
    public void onPause() {
        // Stops the banner timer that onResume started, so it does not keep running in the
        // background.
        super.onPause();
        //停止轮播
        convenientBanner.stopTurning();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Clearing the adapters makes the next list reply build its RecyclerView setup again, and
        // resetting systemTime turns the nearby-passenger buttons off until a new reply arrives.
        mAdapter = null;
        mCommonAdapter = null;
        systemTime = 0;
        super.onDestroy();

    }

    /**
     * Answers the auth_nopass tap: it copies both step states and step one's certify_id into the
     * user bean and saves it, saves each step's bean under "beanOne" and "beanTwo", then opens
     * ReauthenticationAty. It does not call status(); the panels update on the next onResume,
     * which reads the bean saved here.
     */
    public void onGetAuthStatusSuccess(CertificationstatusBean.DataBean data) {
        certify_one = data.getCertify_one().getState();
        certify_two = data.getCertify_two().getState();
        certify_id = data.getCertify_one().getCertify_id();
        user.setCertify_one(certify_one);
        user.setCertify_two(certify_two);
        user.setCertify_id(certify_id);
        SPUtils.putBean(getActivity(), "user", user);
        beanOne = data.getCertify_one();
        beanTwo = data.getCertify_two();
        SPUtils.putBean(getActivity(), "beanOne", beanOne);
        SPUtils.putBean(getActivity(), "beanTwo", beanTwo);

        Intent intent = new Intent(getActivity(), ReauthenticationAty.class);
        startActivity(intent);
    }

    /**
     * 根据不同的状态判断
     */
    private void status(int certify_one, int certify_two) {
        // The order of the checks matters. For example (0,3) matches the second branch and gives
        // authstatus 2; (2,0) shows failure because failure is checked before pending; (1,0) shows
        // pending. A pair that matches no branch, such as (3,1), leaves the views and authstatus
        // as they were.
        if ((certify_one == 3 && certify_two == 3)) {
            mAuth.setVisibility(View.GONE);
            mDriverNoauth.setVisibility(View.VISIBLE);
            authstatus = 1;

        } else if (certify_one != 3 && certify_two == 3) {
            //只提交了第一步认证
            mAuth.setVisibility(View.GONE);
            mDriverNoauth.setVisibility(View.VISIBLE);
            authstatus = 2;

        } else if (certify_one == 2 || certify_two == 2) {
            //已认证失败
            mAuth.setVisibility(View.VISIBLE);
            mDriverNoauth.setVisibility(View.GONE);
            MAuthNopassInvisi.setVisibility(View.GONE);
            mAuthPass.setVisibility(View.GONE);
            mAuthNopass.setVisibility(View.VISIBLE);
            mDriverFind.setVisibility(View.GONE);
            mAuthNopass.setText("查看原因");
            ridesharingSlogan.setText("您的车主审核失败，请重新提交申请");
            authstatus = 3;
        } else if (certify_one == 0 || certify_two == 0) {
            //已认证待审核
            mAuth.setVisibility(View.VISIBLE);
            mDriverNoauth.setVisibility(View.GONE);
            MAuthNopassInvisi.setVisibility(View.GONE);
            mAuthPass.setVisibility(View.GONE);
            mAuthNopass.setVisibility(View.VISIBLE);
            mDriverFind.setVisibility(View.GONE);
            mAuthNopass.setText("查看进度");
            ridesharingSlogan.setText("审核正在进行，请耐心等待");
            authstatus = 3;
        } else if (certify_one == 1 && certify_two == 1) {
            //已认证成功
            mAuth.setVisibility(View.VISIBLE);
            mDriverNoauth.setVisibility(View.GONE);
            MAuthNopassInvisi.setVisibility(View.VISIBLE);
            mAuthPass.setVisibility(View.VISIBLE);
            mAuthNopass.setVisibility(View.GONE);
            mDriverFind.setVisibility(View.VISIBLE);
            ridesharingSlogan.setText(slogan);
            // Only a fully certified driver triggers the two list requests; their replies arrive
            // in the two list callbacks below.
            mPresenter.getPublishStrokeList();
            mPresenter.getCommonrouteList();
        }
    }


    /**
     * 已发布行程的列表
     */
    public void onGetPublishStrokeListSuccess(List<StrokeBean> dataList) {
        // The list is cleared and refilled in place instead of being replaced, so the list given
        // to RouteAdapter on the first reply is the same one refilled on later replies.
        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }
        mOrderList.clear();
        if (dataList != null && dataList.size() > 0) {
            mOrderList.addAll(dataList);
        }
        // An empty or null reply hides the whole published-trip block instead of showing an empty
        // list.
        if (mOrderList != null && mOrderList.size() < 1) {
            flPublishedStroke.setVisibility(View.GONE);
        } else {
            flPublishedStroke.setVisibility(View.VISIBLE);
        }
        // The first reply sets up a fixed, non-scrolling layout, a divider, the adapter and a
        // touch listener; later replies only redraw.
        if (mAdapter == null) {
            NotSlideLinearLayoutManager manager = new NotSlideLinearLayoutManager(getActivity());
            manager.setScrollEnabled(false);
            rvPublishedSchedule.setLayoutManager(manager);
            rvPublishedSchedule.addItemDecoration(new DividerItemDecoration(
                    getActivity(), 1));
            mAdapter = new RouteAdapter(getActivity(),
                    mOrderList, R.layout.item_ride_route_issue);
            rvPublishedSchedule.setAdapter(mAdapter);
            rvPublishedSchedule.addOnItemTouchListener(new OnRecyclerItemClickListener(rvPublishedSchedule) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // The value read here is the trip's is_start state, not a position: 0 opens
                    // the passenger screen with the whole serialized trip, 1 or 2 opens trip
                    // details by stroke id, and 3 or 4 only stores a label.
                    int position = mOrderList.get(vh.getLayoutPosition()).getIs_start();
                    if (position == 0) {//已发布
                        Intent intent = new Intent(getActivity(), PassingPassengerAty.class);
                        intent.putExtra("from", "driverfragment");
                        intent.putExtra("StrokeBean", (Serializable) mOrderList.get(vh.getLayoutPosition()));
                        startActivity(intent);
                    } else if (position == 1 || position == 2) {//进行中
                        Intent intent = new Intent(getActivity(), DriverRouteDatailedAty.class);
                        intent.putExtra("driver_store_id", mOrderList.get(vh.getLayoutPosition()).getStroke_id());
                        startActivity(intent);
                    } else if (position == 3) {//已完成
                        status = "已结束";
                    } else if (position == 4) {//已取消
                        status = "已取消";
                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 常用路线列表
     */
    public void onGetCommonrouteListSuccess(List<CommonrouteBean.DataBean.RouteBean> routeBean) {
        // Shows at most two routes. With one route, one row is shown and the add button stays
        // visible; with three routes, the first two are shown and the add button is hidden.
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        mCommentList.clear();
        if (routeBean != null && routeBean.size() > 0) {
            rvCommonRoute.setVisibility(View.VISIBLE);
            if (routeBean != null && routeBean.size() < 2) {
                // A size of exactly 1 reaches here, because the outer check has already ruled out
                // zero.
                mCommentList.addAll(routeBean.subList(0, 1));
                addCommonRoute.setVisibility(View.VISIBLE);
            } else {
                mCommentList.addAll(routeBean.subList(0, 2));
                addCommonRoute.setVisibility(View.GONE);
            }
            // As with the trip list, setup happens once and later replies call
            // notifyDataSetChanged on the same refilled list.
            if (mCommonAdapter == null) {
                NotSlideLinearLayoutManager manager = new NotSlideLinearLayoutManager(getActivity());
                manager.setScrollEnabled(false);
                rvCommonRoute.setLayoutManager(manager);
                rvCommonRoute.addItemDecoration(new DividerItemDecoration(
                        getActivity(), 1));
                mCommonAdapter = new CommonRouteAdapter(getActivity(),
                        mCommentList, R.layout.item_ride_common_route);
                rvCommonRoute.setAdapter(mCommonAdapter);
                rvCommonRoute.addOnItemTouchListener(new OnRecyclerItemClickListener(rvCommonRoute) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        Intent intent = new Intent(getActivity(), SearchCommonRouteAty.class);
                        intent.putExtra("routeBean", (Serializable) mCommentList.get(vh.getLayoutPosition()));
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    }
                });
            } else {
                mCommonAdapter.notifyDataSetChanged();
            }

        } else {
            // An empty reply leaves the list cleared; the notify removes old rows if an adapter
            // already exists, and the add button is shown so a route can be created.
            addCommonRoute.setVisibility(View.VISIBLE);
            if (mCommonAdapter != null) {
                mCommonAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hands the share title, content and url from the reply to UmengUtil.sharePlane.
     */
    public void GetRecommentSuccess(RecommendBean.DataBean data) {
        Log.i("qjb","GetRecommentSuccess:成功了吗 ");
        UmengUtil.sharePlane(getActivity(), data.getShare_title(), data.getShare_content(), data.getShare_url());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so the share SDK receives the outcome of its
        // screens.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Server time from the configuration reply; 0 means no reply yet, and it is sent to
     * NearbyPassengerAty as "time".
     */
    long systemTime = 0;

    public void onsystemconfigurationSuccess(SystemconfigurationBean.DataBean data) {
        // Overwritten on every onResume reply, so the value sent with a tap is the one from the
        // latest configuration reply.
        systemTime = data.getSystem_time();
    }

}
