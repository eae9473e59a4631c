/*
 * Drives the driver's order-detail screen by pairing a location client with a set of server calls
 * about one stroke or order. initLocationClient starts location updates that flow through the
 * inner listener into the view, and detach shuts that client down before the base teardown. Each
 * request method reads the stored uid and token, composes the call with SchedulerMapTransformer,
 * and adds the subscription to compositeSubscription. Completion reports onSucceed and failure
 * reports onError, while onNext branches on the response status to either a view callback, a toast
 * or a forced-offline broadcast. Every method dereferences mView, so calls are only valid while a
 * view is attached.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;
import android.util.Log;

import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverOrderDeailedAty;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class DriverOrderDetailedPresenter extends BasePresenter<DriverOrderDeailedAty> {
    /**
     * Created only in initLocationClient, so it stays null until that runs; detach checks for null
     * because of this.
     */
    private GDLocationUtil mGDLocationUtil;
    /**
     * Latitude of the last fix whose error code was 0, written only by the listener; it keeps the
     * default 0.0 until a good fix arrives.
     */
    private double mLocationLat;
    private double mLocationLng;
    public void initLocationClient() {
        // Uses the application context rather than the activity, so the location client does not
        // hold the screen itself.
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        mGDLocationUtil.setLocationListener(new PublishStrokeLocationListener());
        // The options are set before startLocation, so the first fix is already taken with them;
        // the interval argument is 3 * 1000 = 3000 and both flags are false.
        mGDLocationUtil.setLocationOptions(3 * 1000, false, false);
        mGDLocationUtil.startLocation();
    }

    /**
     * Releases the location client before the base detach, so no more fixes are delivered for a
     * view that is going away; if initLocationClient was never called, only the base detach runs.
     */
    @Override
    public void detach() {
        if (mGDLocationUtil != null)
            mGDLocationUtil.destroy();
        super.detach();
    }

    /**
     * 高德地图
     */
    private class PublishStrokeLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A fix can arrive when there is no view, and a null location gives nothing to read,
            // so both cases are dropped without logging.
            if (null != amapLocation && null != mView) {
                // The AMap SDK uses error code 0 for a successful fix; any other code goes to the
                // log branch and the view is not told.
                if (amapLocation.getErrorCode() == 0) {
                    // The stored coordinates and the values passed to the view come from the same
                    // fix, so they always match.
                    mLocationLat = amapLocation.getLatitude();
                    mLocationLng = amapLocation.getLongitude();
                    mView.onLocationChangedSuccess(amapLocation.getLatitude(),
                            amapLocation.getLongitude(),
                            amapLocation.getCity(),
                            amapLocation.getCityCode(),
                            amapLocation.getDistrict(),
                            amapLocation.getPoiName());
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    }

    /**
     * Fetches the full detail of one driver stroke; the view only gets the bean when the status is
     * 200, and other statuses are ignored without a toast.
     */
    public void getDriverDetailed(int stroke_id) {
        // SPUtils defaults of 0 and "" are sent when no uid or token is stored, and the casts rely
        // on it returning an Integer and a String for these keys.
        compositeSubscription.add(RideModel.getInstance().getDriverDetailed((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), stroke_id)
                .compose(new SchedulerMapTransformer<DriverRouteDetailedBean>(mView.getApplicationContext()))
                .subscribe(new Observer<DriverRouteDetailedBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on a normal finish whatever the status was, so the
                        // view's success hook fires even for a non-200 reply.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on network or transformer failure; the view is told first and
                        // the stack trace is then printed.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(DriverRouteDetailedBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetDetailedSuccess(strokeListBean);
                        }
                    }
                }));
    }
    //等待乘客司机到达起点
    public void getPickUp(int order_id,int type) {
        mView.hideLoading();
        // Unlike most other calls in this class, the transformer here gets the activity itself
        // rather than its application context.
        compositeSubscription.add(RideModel.getInstance().getPickUp((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), order_id, type)
                .compose(new SchedulerMapTransformer<MeethimBean>(mView))
                .subscribe(new Observer<MeethimBean>() {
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
                    public void onNext(MeethimBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            // Passes the caller's type through unchanged, so the view can tell
                            // which action this order reply belongs to.
                            mView.onGetPickUpSuccess(strokeListBean.getData().getOrder(),type);
                        } else if (strokeListBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokeListBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokeListBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (strokeListBean.getStatus() == 16) {
                            // Status 16 does not show a toast but broadcasts the force-offline
                            // action, leaving whatever receiver listens for it to sign the user
                            // out.
                            mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                        } else if (strokeListBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        }else if (strokeListBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }

    // 是否到达起点
    public void getArriveOrigin(int order_id,int type) {
        mView.hideLoading();
        compositeSubscription.add(RideModel.getInstance().getArriveOrigin((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), order_id,type)
                .compose(new SchedulerMapTransformer<MeethimBean>(mView.getApplicationContext()))
                .subscribe(new Observer<MeethimBean>() {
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
                    public void onNext(MeethimBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            // Shares the pick-up success callback, so changes to
                            // onGetPickUpSuccess affect both the waiting and the arrival flows.
                            mView.onGetPickUpSuccess(strokeListBean.getData().getOrder(),type);
                        } else if (strokeListBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokeListBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokeListBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (strokeListBean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                        } else if (strokeListBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        }else if (strokeListBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }
    //司机放弃该行程
    public void getCancelroute(int stroke_id) {
        mView.hideLoading();
        // The trailing argument is fixed at 1 for every cancel made from this screen.
        compositeSubscription.add(RideModel.getInstance().cancelStroke((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), stroke_id, 1)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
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
                    public void onNext(BaseBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            // Only a 200 reply reaches onGetCancelrouteSuccess; every other status
                            // leaves the screen as it was.
                            mView.onGetCancelrouteSuccess();
                        } else if (strokeListBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "行程id不能为空");
                        } else if (strokeListBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokeListBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (strokeListBean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                        } else if (strokeListBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (strokeListBean.getStatus() == 23) {
                            // Status 23 reports a wrong trip state here, whereas the order calls
                            // use 24 for a wrong order state.
                            ToastSingleUtil.showShort(mView, "行程状态不符合");
                        }
                    }
                }));
    }
    //分享乘客行程获取链接
    public void getStrokesharelink(int order_id) {
        // Shows loading first; onCompleted or onError calling back into the view is what ends it.
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getStrokesharelink2((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), order_id)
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
                            // Hands the view only the URL from the reply's data, not the whole
                            // bean.
                            mView.onGetStrokesharelinkSuccess(strokeListBean.getData().getUrl());
                        } else if (strokeListBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokeListBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokeListBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (strokeListBean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                        } else if (strokeListBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        }else if (strokeListBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }
    /**
     * 获取紧急呼叫信息
     */
    public void getEmergencycalling() {
        mView.showLoading();
        // Takes no uid, token or id, so the same emergency-call information is fetched whichever
        // order is on screen.
        compositeSubscription.add(RideModel.getInstance().getEmergencycalle()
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
                            // Only the emergency calling value is passed on; the rest of the data
                            // object is dropped.
                            mView.ongGetEmergencycallingSuccess(strokeListBean.getData().getEmergency_calling());
                        } else if (strokeListBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokeListBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokeListBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        } else if (strokeListBean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                        } else if (strokeListBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        }else if (strokeListBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }
}
