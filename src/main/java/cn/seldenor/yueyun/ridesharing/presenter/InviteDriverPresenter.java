/*
 * Drives the invite-driver screen. It draws a driving route on the activity's map, supplies the
 * seat choices, prices a trip and sends invitations. Route drawing is split into two steps:
 * initRouteSearch registers mRouteSearchListener, and queryRoute then starts an asynchronous drive
 * search. The result comes back to onDriveRouteSearched, which draws the first path. The network
 * methods all follow one pattern. They show loading, send a RideModel request with the stored uid
 * and token through SchedulerMapTransformer and add it to compositeSubscription. Only status-200
 * responses reach the activity.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.util.Log;

import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.InviteDriverActivity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay;

import rx.Observer;

/**
 * 邀请司机P
 */
public class InviteDriverPresenter extends BasePresenter<InviteDriverActivity> {
    /**
     * Null until initRouteSearch runs, so queryRoute requires that call first.
     */
    private RouteSearch mRouteSearch;

    /**
     * 初始化路线搜索
     */
    public void initRouteSearch() {
        // Built with the activity as context. The listener must be set here so drive results reach
        // onDriveRouteSearched.
        mRouteSearch = new RouteSearch(mView);
        mRouteSearch.setRouteSearchListener(mRouteSearchListener);
    }

    /**
     * 默认数据
     */
    public ArrayList<String> getSeatData() {
        // Produces "1个" through "4个". Index i becomes i + 1, so i = 0 gives "1个" and i = 3 gives
        // "4个".
        ArrayList<String> seatList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            seatList.add((i + 1) + "个");
        }
        return seatList;
    }

    /**
     * Only drive results are acted on. The bus, walk and ride callbacks are empty, so those
     * searches would produce nothing on screen.
     */
    RouteSearch.OnRouteSearchListener mRouteSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
            // Any rCode other than 1000 is ignored without a message. So is a null result or a
            // null path list.
            if (rCode == 1000) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                    // Only the first path is drawn. An empty path list shows the "未查询到路线" toast
                    // instead.
                    if (driveRouteResult.getPaths().size() > 0) {
                        final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                        // Node markers are hidden and traffic colouring is off, so the route is
                        // drawn with the map_alr texture only.
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(mView, mView.getMap(),
                                drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), null);
                        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                        drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                        drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr);//路线颜色
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        // Runs after addToMap so the camera fits the route that was just drawn.
                        drivingRouteOverlay.zoomToSpan();
                    } else {
                        ToastSingleUtil.showShort(mView.getApplicationContext(), "未查询到路线");
                    }
                }
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    };

    /**
     * 查询路线
     */
    public void queryRoute(LatLonPoint startLatlonPoint, LatLonPoint endLatlonPoint, List<LatLonPoint> latLonPointList) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatlonPoint, endLatlonPoint);
        // Passes the waypoint list through unchanged, with no avoid areas and an empty avoid-road
        // string. The call returns at once and the route arrives later in onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, latLonPointList, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * 邀请司机
     */
    public void inviteDriver(int driverStrokeId, int passengerStrokeId) {
        // Sends both stroke ids with the stored uid and token. onInviteSuccess fires only on
        // status 200.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().inviteDriver((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), driverStrokeId, passengerStrokeId)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onInviteSuccess();
                        }
                    }
                }));
    }

    /**
     * 查询价格
     */
    public void getStrokePrice(StrokeBean strokeInfo) {
        // Origin and destination coordinates are stored as strings and parsed here. A non-numeric
        // value throws NumberFormatException while the request is being built, after loading has
        // already been shown.
        mView.showLoading(mView.getString(cn.seldenor.yueyun.ridesharing.R.string.calculating_price));
        compositeSubscription.add(RideModel.getInstance().getStrokePrice((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeInfo.getSeat_num(), strokeInfo.getOrigin_citycode(),
                Double.parseDouble(strokeInfo.getOrigin_lon()), Double.parseDouble(strokeInfo.getOrigin_lat()),
                Double.parseDouble(strokeInfo.getDestination_lon()), Double.parseDouble(strokeInfo.getDestination_lat()), strokeInfo.getDestination_citycode())
                .compose(new SchedulerMapTransformer<GetStrokePriceBean>(mView.getApplicationContext()))
                .subscribe(new Observer<GetStrokePriceBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        // Logs under the "seat_num" tag before printing the stack trace.
                        Log.i("seat_num", "onError: 失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GetStrokePriceBean strokePriceBean) {
                        if (strokePriceBean.getStatus() == 200) {
                            // Only a status-200 response delivers getData() to
                            // onGetStrokePriceSuccess.
                            mView.onGetStrokePriceSuccess(strokePriceBean.getData());
                        }
                    }
                }));
    }

    /**
     * Sends the route id, seat count, pooling flag, price string and driver stroke id to
     * getcommonroutedrivertrokelist. It shows the same calculating-price loading text as
     * getStrokePrice.
     */
    public void getInvite(int route_id,
                          int seat_num,
                          int is_pooling,
                          String price,
                          int sj_stroke_id
    ) {
        mView.showLoading(mView.getString(cn.seldenor.yueyun.ridesharing.R.string.calculating_price));
        compositeSubscription.add(RideModel.getInstance().getcommonroutedrivertrokelist(
                (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                route_id, seat_num, is_pooling, price, sj_stroke_id)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean strokePriceBean) {
                        // Success reuses onInviteSuccess, so the activity gets the same callback
                        // as from inviteDriver.
                        if (strokePriceBean.getStatus() == 200) {
                            mView.onInviteSuccess();
                        }
                    }
                }));
    }
}
