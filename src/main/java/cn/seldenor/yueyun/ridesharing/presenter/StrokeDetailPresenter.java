/*
 * Presenter for the trip-detail screen: it plans a driving route on the AMap map and fetches
 * order, share-link, emergency-number, system-configuration and breach-of-contract data for the
 * attached activity. initRouteSearch must run before queryRoute, because queryRoute uses the
 * RouteSearch it creates, and results arrive asynchronously in mRouteSearchListener, which draws
 * the first returned path. Each network method shows loading on the view, builds a RideModel
 * observable (mostly from the uid and token stored in SPUtils), runs it through
 * SchedulerMapTransformer and adds the subscription to the compositeSubscription inherited from
 * BasePresenter. Observers report completion through onSucceed and failure through onError, and
 * pass data to the view only for status 200, apart from the two methods that also react to other
 * statuses.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.BreachOfContractBean;
import cn.seldenor.yueyun.ridesharing.bean.PassengerOrderDetailBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay;

import rx.Observer;

public class StrokeDetailPresenter extends BasePresenter<StrokeDetailActivity> {
    /**
     * Created by initRouteSearch with the view as its context and null until then, so calling
     * queryRoute first throws a NullPointerException.
     */
    private RouteSearch mRouteSearch;
    /**
     * Binds the search to mRouteSearchListener so that results from calculateDriveRouteAsyn are
     * delivered there; call it once before any queryRoute.
     */
    public void initRouteSearch(){
        //初始化RouteSearch
        mRouteSearch = new RouteSearch(mView);
        //设置路径规划查询的监听器
        mRouteSearch.setRouteSearchListener(mRouteSearchListener);

    }

    /**
     * 搜索路径
     * @param driverLatLonPoint
     * @param latLonPoint
     * @param points
     */
    public void queryRoute(LatLonPoint driverLatLonPoint, LatLonPoint latLonPoint, List<LatLonPoint> points){
        //获取车主路径
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(driverLatLonPoint, latLonPoint);
        // Drives from the driver's position to latLonPoint through the waypoints in list order,
        // using the default driving strategy, with null for avoided areas and an empty string for
        // the avoided road.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, points, null, "");

        // Returns at once; the result comes back later in onDriveRouteSearched.
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Only the drive callback does any work; the bus, walk and ride callbacks stay empty because
     * this presenter only issues drive queries.
     */
    RouteSearch.OnRouteSearchListener mRouteSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            // Any code other than 1000 is dropped without feedback, and a null result or null path
            // list also ends quietly; only an empty path list shows the no-route toast.
            if (i == 1000) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                    if (driveRouteResult.getPaths().size() > 0) {
                        // Only the first path is drawn, even when several are returned.
                        DrivePath drivePath = driveRouteResult.getPaths().get(0);
                        // The overlay is drawn on the view's map between the start and target
                        // positions reported by the result, with null as the last argument.
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                mView, mView.getMap(), drivePath,
                                driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos(), null);
                        // Node markers along the path are hidden, so only the line itself is
                        // shown.
                        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                        // With colourful lines off, the route is drawn in one style and the
                        // texture set below is used, instead of colouring segments by traffic.
                        drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                        drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr);
                        // The overlay is cleared before addToMap, and zoomToSpan runs only after
                        // the route has been added, so the camera is fitted to lines that are
                        // already on the map.
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();

                    } else {
                        ToastSingleUtil.showShort(mView.getApplicationContext(),"未查询到路线");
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
     * 确认到达并下车
     */
    public void confirmArriveAndGetOff(int order_id) {
        // The loading state is shown before the request; every path afterwards ends in onSucceed
        // or onError on the view.
        mView.showLoading();
        // uid defaults to 0 and token to an empty string when nothing is stored; the casts expect
        // an Integer and a String, and any other stored type throws ClassCastException.
        compositeSubscription.add(RideModel.getInstance()
                .arriveAndGetOff(
                        (int) SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token",""),
                        order_id)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the view gets onSucceed whatever status
                        // the body carried.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or mapping failures reach this method instead of onNext and
                        // onCompleted, so onSucceed is not called on this path.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A status other than 200 still completes normally, so the view sees
                        // onSucceed but never onArriveAndGetOffSuccess.
                        if (baseBean.getStatus() == 200) {
                            mView.onArriveAndGetOffSuccess();
                        }
                    }
                })

        );
    }
    /**
     * 查询已接乘客订单详情
     */
    public void getOrderDetail(int order_id) {
        // Same request pattern as confirmArriveAndGetOff, keyed by order_id.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getOrderDetail(
                        (int) SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token",""),
                        order_id)
                .compose(new SchedulerMapTransformer<PassengerOrderDetailBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PassengerOrderDetailBean>() {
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
                    public void onNext(PassengerOrderDetailBean orderDetailBean) {
                        if (orderDetailBean.getStatus() == 200) {
                            // On status 200 onSucceed is called here before the trip is delivered,
                            // and onCompleted calls it once more afterwards.
                            mView.onSucceed();
                            // Only the first entry of orderInfo is used; an empty list throws
                            // IndexOutOfBoundsException at this call.
                            StrokeBean strokeBean = orderDetailBean.getData().getOrderInfo().get(0);
                            mView.onGetOrderDetailSuccess(strokeBean);
                        }
                    }
                })

        );
    }
    /**
     * Asks for a share URL for the order: on 200 the URL goes to the view, status 16 broadcasts
     * the FORCE_OFFLINE action, statuses 1, 10, 11, 20 and 24 each show a short toast, and any
     * other status produces nothing beyond onSucceed.
     */
    public void getStrokesharelink(int order_id) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getStrokesharelink(
                        (int) SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token",""),
                        order_id)
                .compose(new SchedulerMapTransformer<StrokesharelinkBean>(mView.getApplicationContext()))
                .subscribe(new Observer<StrokesharelinkBean>() {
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
                    public void onNext(StrokesharelinkBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetStrokesharelinkSuccess(strokeListBean.getData().getUrl());
                        } else if (strokeListBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokeListBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokeListBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (strokeListBean.getStatus() == 16) {
                            // The broadcast carries only an action string and is sent from the
                            // activity, so whichever receiver is registered for that action
                            // handles it.
                            mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                        }  else if (strokeListBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (strokeListBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                })

        );
    }

    /**
     * Sends no uid or token; the status handling matches getStrokesharelink, and on 200 the
     * emergency_calling value from data goes to the view.
     */
    public void getEmergencycalling() {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getEmergencycalle(
                )
                .compose(new SchedulerMapTransformer<EmergencycalleBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EmergencycalleBean>() {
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
                    public void onNext(EmergencycalleBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.ongGetEmergencycallingSuccess(strokeListBean.getData().getEmergency_calling());
                        } else if (strokeListBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokeListBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokeListBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (strokeListBean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                        }  else if (strokeListBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (strokeListBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                })

        );
    }
    /**
     * Fetches system configuration with uid and token; on 200 the whole data object is handed to
     * the view after an extra onSucceed.
     */
    public void systemconfiguration(){
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .systemconfiguration(
                        (int) SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token","")
                )
                .compose(new SchedulerMapTransformer<SystemconfigurationBean>(mView.getApplicationContext()))
                .subscribe(new Observer<SystemconfigurationBean>() {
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
                    public void onNext(SystemconfigurationBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onSucceed();
                            mView.onsystemconfigurationSuccess(baseBean.getData());
                        }
                    }
                })

        );
    }
    /**
     * 获取违约费用
     */
    public void getBreachOfContractMoney() {
        // Fetches the breach-of-contract fee; on 200 the data object goes to the view, and any
        // other status only reaches onSucceed through onCompleted.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getBreachOfContractMoney(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))

                .compose(new SchedulerMapTransformer<BreachOfContractBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BreachOfContractBean>() {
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
                    public void onNext(BreachOfContractBean breachOfContractBean) {
                        if (breachOfContractBean.getStatus() == 200) {
                            mView.onGetBreachOfContractMoneySuccess(breachOfContractBean.getData());
                        }
                    }
                })

        );
    }
}
