/*
 * Shows one driver trip (start time, seats, origin, destination) with its passenger orders, and
 * handles actions on the trip and on single orders. initData reads the trip id, and each onResume
 * clears mList and asks the presenter for details again. onGetDetailedSuccess refills mList, which
 * the adapter holds by reference, so later status changes and removals take effect after
 * notifyDataSetChanged. After each such change the list is also written back into mstrokeListBean,
 * and the back button returns that bean as the result. Per-order actions (arrival steps, cancel
 * with a 30-minute rule, navigation, calls) are public methods taking an order id, while trip
 * buttons cover help, share, trip cancellation and adding a passenger.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.OrderDetailedAdapter;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverOrderDetailedPresenter;

import com.umeng.socialize.bean.SHARE_MEDIA;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.CallDialogUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.UmengUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class DriverOrderDeailedAty extends BaseActivity<DriverOrderDeailedAty, DriverOrderDetailedPresenter> implements View.OnClickListener {
    ImageView ivSwich;
    RecyclerView rvFellow;
    TextView routeTime, routeStartaddress, routeEndaddress, tvInvite, tvHelp, tvShare, tvCancel, tvAdd, passengernum;
    HeadLayout mHeadLayout;
    String PassengerName;
    /**
     * The adapter holds this same list; it is cleared in onResume before each fetch so a reload
     * does not append orders twice.
     */
    List<DriverRouteDetailedBean.DataBean.OrdersBean> mList = new ArrayList<>();
    private static final int REQUEST_NAVI_ORIGIN = 0;
    private static final int REQUEST_NAVI_DESTINATION = 1;
    boolean isSwich = true;
    /**
     * Last known location, set only by onLocationChangedSuccess; both are 0.0 until that first
     * call, yet still used as the navigation start.
     */
    double mLocationLat, mLocationLng;
    private CustomPopupWindow mInviteWindow;
    private OrderDetailedAdapter mAdapter;
    private CustomPopupWindow popShare;
    Drawable top;
    LinearLayout kkkk;
    int driverstoreId;
    /**
     * Latest server data for the trip; its order list is re-synced after local edits and returned
     * to the caller on back.
     */
    DriverRouteDetailedBean.DataBean mstrokeListBean;

    @Override
    protected void initView() {
        super.initView();
        mHeadLayout = (HeadLayout) findViewById(R.id.hl_head);
        ivSwich = (ImageView) findViewById(R.id.iv_swich);
        routeTime = (TextView) findViewById(R.id.route_time);                      //拼车时间
        routeStartaddress = (TextView) findViewById(R.id.route_startaddress);       //拼车起点地址
        routeEndaddress = (TextView) findViewById(R.id.route_endaddress);     //拼车终点地址
        tvInvite = (TextView) findViewById(R.id.tv_invite);                 //邀请
        kkkk = (LinearLayout) findViewById(R.id.kkkk);
        tvHelp = (TextView) findViewById(R.id.tv_help);                     //求助
        tvShare = (TextView) findViewById(R.id.tv_share);                   //分享
        tvCancel = (TextView) findViewById(R.id.tv_cancel);                 //取消
        tvAdd = (TextView) findViewById(R.id.tv_add);                       //添加
        passengernum = (TextView) findViewById(R.id.passengernum);                       //顺路乘客数量
        rvFellow = (RecyclerView) findViewById(R.id.rv_fellow);

        ivSwich.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvInvite.setVisibility(View.GONE);
        mHeadLayout.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                Intent intent = new Intent();
                // Returning the bean with RESULT_OK lets the caller see orders removed or updated
                // on this screen.
                intent.putExtra("mstrokeListBean", mstrokeListBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to 0 when the extra is missing; that value then goes to the detail, share,
        // cancel and add-passenger requests.
        driverstoreId = getIntent().getIntExtra("driver_store_id", 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first is needed because the success callback only appends to mList.
        mList.clear();
        mPresenter.getDriverDetailed(driverstoreId);
    }

    @Override
    protected DriverOrderDetailedPresenter initPresenter() {
        return new DriverOrderDetailedPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_store_detailed;
    }


    public void onGetDetailedSuccess(DriverRouteDetailedBean strokeListBean) {
        mstrokeListBean = strokeListBean.getData();
        // The text is the formatted start time, a space, then the seat count plus the seat word;
        // that last part is restyled. For 3 seats the substring "3" + seat word gets gray_999 at
        // size 10.
        routeTime.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 10, TimeUtil.formatDate2(mstrokeListBean.getDriver_stroke().getStart_time()) + " " + mstrokeListBean.getDriver_stroke().getSeat_num() + getString(R.string.seat)
                , new StringBuffer().append(mstrokeListBean.getDriver_stroke().getSeat_num()).append(getString(R.string.seat)).toString()));
        routeStartaddress.setText(mstrokeListBean.getDriver_stroke().getOrigin());
        routeEndaddress.setText(mstrokeListBean.getDriver_stroke().getDestination());
        // Orders are appended only when the list is non-empty, so an empty response leaves mList
        // as onResume cleared it.
        if (strokeListBean != null && mstrokeListBean.getOrders().size() > 0) {
            mList.addAll(mstrokeListBean.getOrders());
        }
        boolean isflag = true;
        // Any order with status 105 or higher blocks cancelling; statuses [100, 105] give isflag
        // false, a gray label and the plain cancel icon.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getStroke_status() >= 105) {
                isflag = false;
            }
        }
        if (!isflag) {
            top = getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tvCancel.setTextColor(getResources().getColor(R.color.gray_999));
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);

        } else {
            top = getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            tvCancel.setTextColor(getResources().getColor(R.color.gray_666));
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        }
        tvCancel.setEnabled(isflag);
        // Header count with the number highlighted; two orders give a count part of "2".
        passengernum.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed,
                "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）",
                ((mList != null ? mList.size() : 0) + "")
        )
        );

        // The adapter and divider are set up once; on later loads mList has been refilled in
        // place, so a notify is enough.
        if (mAdapter == null) {
            rvFellow.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvFellow.addItemDecoration(new DividerItemDecoration(getBaseContext(),
                    LinearLayoutManager.VERTICAL, R.drawable.shape_rect_stroke));
            mAdapter = new OrderDetailedAdapter(this, R.layout.layout_ride_passenger_route, mList);
            rvFellow.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps type 3, 4 and 5 to presenter step 1, 2 and 3; any other type sends nothing.
     */
    public void TVinvite(int order_id, int type) {
            if (type == 3) {
                mPresenter.getArriveOrigin(order_id, 1);
            } else if (type == 4) {
                mPresenter.getArriveOrigin(order_id, 2);
            } else if (type == 5) {
                mPresenter.getArriveOrigin(order_id, 3);
            }
    }


    /**
     * Finds the order by id, copies the server's new status onto the shared list entry and
     * refreshes. For type 3 it also opens NotEvaluateAty with that entry.
     */
    public void onGetPickUpSuccess(MeethimBean.DataBean.OrderBean order, int type) {
        for (int i = 0; i < mList.size(); i++) {
            if (order.getOrder_id() == mList.get(i).getOrder_id()) {
                DriverRouteDetailedBean.DataBean.OrdersBean ordersBean = mList.get(i);
                ordersBean.setStroke_status(order.getStroke_status());
                mAdapter.notifyDataSetChanged();
                if (type == 3) {
                    Intent intent = new Intent(getBaseContext(), NotEvaluateAty.class);
                    intent.putExtra("ordersBean", ordersBean);
                    startActivity(intent);
                }
            }
        }
        mstrokeListBean.setOrders(mList);
    }

    /**
     * CallDialogUtil.call runs only from the superPermission callback, after the CALL_PHONE check
     * has passed.
     */
    @Override
    public void callMobile(final String phone) {
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                CallDialogUtil.call(phone);
            }
        }, R.string.permission_call, Manifest.permission.CALL_PHONE);
    }

    public void onGetCancelrouteSuccess() {
        // Passes the class name to keep to ActivityController.finishIgnoreTag.
        ActivityController.finishIgnoreTag("cn.seldenor.qunar.client.ui.activity.MainActivity");
    }

    /**
     * 点击取消订单
     */
    public void clickCancelOrder(int order_id, long start_time) {
        // Current time in seconds, so start_time must also be in seconds for the minute difference
        // to hold. Start 1800 s ahead gives 30, which opens the warning popup. 1860 s ahead gives
        // 31, which goes straight to the reason screen. A start already passed gives a negative
        // value and also shows the popup.
        long currentTime = TimeUtil.dateToLong(new Date()) / 1000;
        //相差分钟数
        long str = (start_time - currentTime) / 60;
        if (str <= 30) {
            showCancelRouteWindow(order_id);    //取消行程提示
        } else {
            DriverCancelOrderActivity.actionStart(this, order_id);
            // The order is removed from this list right after the reason screen is launched,
            // without waiting for a server reply.
            onGetCancelorderSuccess(order_id);
        }
    }

    public void onGetCancelorderSuccess(int order_id) {
        // Removes the matching order, refreshes the adapter, syncs the bean and closes the warning
        // popup if it is open.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getOrder_id() == order_id) {
                mList.remove(mList.get(i));
                mAdapter.notifyDataSetChanged();
                mstrokeListBean.setOrders(mList);
                if (mInviteWindow != null) {
                    mInviteWindow.dismiss();
                    mInviteWindow = null;
                }
            }
        }
        // The header count is rewritten even when no order matched.
        passengernum.setText(SpannableUtil.changePartText(getBaseContext(), 1, R.color.btn_blue_pressed,
                "顺路乘客（" + (mList != null ? mList.size() : 0) + "位）",
                (mList != null ? mList.size() : 0) + ""
        )        );
    }

    @Override
    public void onClick(View view) {
        // The switch only flips its own flag and icon.
        if (view.getId() == R.id.iv_swich) {
            if (isSwich) {
                isSwich = false;
                ivSwich.setBackgroundResource(R.mipmap.switch_off);
            } else {
                isSwich = true;
                ivSwich.setBackgroundResource(R.mipmap.switch_on);
            }

        } else if (view.getId() == R.id.tv_help) {
            //求助
            mPresenter.getEmergencycalling();
        } else if (view.getId() == R.id.tv_share) {
            //分享
            mPresenter.getStrokesharelink(driverstoreId);

        } else if (view.getId() == R.id.tv_cancel) {
            //取消行程
            if (mList.size() <= 0) {
                // The whole trip can be cancelled only once no passenger orders remain; otherwise
                // a toast is shown.
                mPresenter.getCancelroute(driverstoreId);
            } else {
                ToastSingleUtil.showShort(getBaseContext(),"暂时不能取消该行程，请先取消接乘客");
            }
        } else if (view.getId() == R.id.tv_add) {
            // Opens the passenger picker in "addPassenger" mode for this trip and finishes this
            // screen.
            Intent intent = new Intent(this, PassingPassengerAty.class);
            intent.putExtra("from","addPassenger");
            intent.putExtra("driverstore_id",driverstoreId);
            startActivity(intent);
            finish();
        }
    }

    private void showCancelRouteWindow(final int order_id) {
        // The popup and its confirm listener are built once, and the listener captures the
        // order_id of that build. Both close paths reset the field to null, so the next call
        // rebuilds it for the new order.
        if (mInviteWindow == null) {
            mInviteWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_ride_driver_cancel)
                    .setPopGravity(Gravity.CENTER)
                    .create();

            View view = mInviteWindow.getContentView();
            TextView tv_cancel = (TextView) view.findViewById(R.id.cancel_action);
            TextView tv_cancelcommit = (TextView) view.findViewById(R.id.cancel_commit);


            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInviteWindow.dismiss();
                    mInviteWindow = null;
                }
            });
            tv_cancelcommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm opens the reason screen; onGetCancelorderSuccess then drops the
                    // order locally and dismisses this popup.
                    DriverCancelOrderActivity.actionStart(DriverOrderDeailedAty.this, order_id);
                    onGetCancelorderSuccess(order_id);
                }
            });
        }
        mInviteWindow.show();
    }

    public void Navigation(String v,double mOriginLat, double mOriginLng, double mDestinationLat, double mDestinationLng) {
        // The label text picks the leg: the first label goes from the current location to the
        // order origin with 1, 0. The second goes to the destination with 2, 1, and other labels
        // do nothing.
        if ("导航去接TA".equals(v)) {
            NavigateActivity.actionStart(this, mLocationLat, mLocationLng, mOriginLat, mOriginLng, 1, 0);
        }
        if ("导航去送TA".equals(v)) {
            NavigateActivity.actionStart(this, mLocationLat, mLocationLng, mDestinationLat, mDestinationLng, 2, 1);
        }
    }

    /**
     * Only the coordinates are kept; city and place fields are ignored.
     */
    public void onLocationChangedSuccess(double locationLat, double locationLng,
                                          String city, String cityCode, String district, String poiName) {
        mLocationLat = locationLat;
        mLocationLng = locationLng;
    }

    public void onGetStrokesharelinkSuccess(String url) {
        // Joins nicknames with "、", so passengers A and B give "A、B". With no orders, any earlier
        // value or null (shown as empty) is used.
        if (mList.size() > 0) {
            boolean isfirst = true;
            for (int i = 0; i < mList.size(); i++) {
                if (isfirst) {
                    PassengerName = mList.get(i).getNickname();
                    isfirst = false;
                } else {
                    PassengerName += "、" + mList.get(i).getNickname();
                }
            }
        }
        share("我正在使用PTaxi顺风车,搭载顺风乘客" + (PassengerName != null ? PassengerName : ""), "点击可查看行程动态", url);

    }

    /**
     * The phone number comes from the presenter's help request and is dialed through
     * StringUtils.callPhone.
     */
    public void ongGetEmergencycallingSuccess(String phone) {
        StringUtils.callPhone(this,phone);
    }
    private void share(final String title, final String content, final String jumpUrl) {
        // Built once, so listeners capture the title, content and URL of that build. Every option
        // resets popShare to null after use, so the next share rebuilds with fresh text.
        if (popShare == null) {
            popShare = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_share)
                    .setPopGravity(Gravity.BOTTOM)
                    .create();
            View view = popShare.getContentView();
            LinearLayout tv_weixin_friend = (LinearLayout) view.findViewById(R.id.tv_weixin_friend);
            LinearLayout tv_qq = (LinearLayout) view.findViewById(R.id.tv_qq);
            LinearLayout tv_qq_friend = (LinearLayout) view.findViewById(R.id.tv_qq_friend);
            LinearLayout tv_weixin = (LinearLayout) view.findViewById(R.id.tv_weixin);
            LinearLayout tv_sms = (LinearLayout) view.findViewById(R.id.tv_sms);
            TextView cancel_share = (TextView) view.findViewById(R.id.cancel_share);
            tv_weixin_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(DriverOrderDeailedAty.this, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare=null;
                }
            });
            tv_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(DriverOrderDeailedAty.this, SHARE_MEDIA.QQ, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare=null;
                }
            });
            tv_qq_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(DriverOrderDeailedAty.this, SHARE_MEDIA.QZONE, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare=null;
                }
            });
            tv_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.share(DriverOrderDeailedAty.this, SHARE_MEDIA.WEIXIN, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare=null;
                }
            });
            tv_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SMS goes through share4 instead of share, with the same title, content and
                    // link.
                    UmengUtil.share4(DriverOrderDeailedAty.this, SHARE_MEDIA.SMS, title, content, jumpUrl);
                    popShare.dismiss();
                    popShare=null;
                }
            });
            cancel_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popShare.dismiss();
                    popShare=null;
                }
            });
        }
        popShare.show();
    }
}
