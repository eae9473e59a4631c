/*
 * Drives the data requests behind the driver-side ride-sharing fragment: each public method builds
 * one request from RideModel or ApiModel, composes it with SchedulerMapTransformer over a Context
 * taken from the attached view, and subscribes an Observer whose subscription is added to
 * compositeSubscription inherited from BasePresenter. Most requests send the uid and token read
 * from SPUtils; getCommonAddress and getSlideshow send neither. Each onNext forwards its payload
 * to a matching DriverFragment callback only when the response status is 200; any other status is
 * dropped without notice, and an error is only printed. The methods share no state apart from
 * progressDialogs, which only getAuthStatus uses.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.fragment.DriverFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;


/**
 * mView must be attached before any method here runs, because every method dereferences it while
 * building the request, before anything is subscribed.
 */
public class RidesharingDriverFragmentpresenter extends BasePresenter<DriverFragment> {
    /**
     * Set only while an auth-status request is in flight and cleared to null when that request
     * ends, so the terminal callbacks find either the live dialog or nothing.
     */
    private ProgressDialogs progressDialogs;//加载动画


    /**
     * Shows a progress dialog, then asks RideModel for the certification status using the stored
     * uid and token; whichever terminal callback fires dismisses the dialog, and the status data
     * reaches onGetAuthStatusSuccess only when status is 200.
     */
    public void getAuthStatus() {

        // The dialog is built on the view's own Context, while the request below uses the
        // activity's application Context.
        progressDialogs = new ProgressDialogs(mView.getContext());
        progressDialogs.showDialog();

        // uid and token are read from SPUtils on every call with the defaults 0 and "", so the
        // casts need the stored values to be an Integer and a String.
        compositeSubscription.add(RideModel.getInstance()
                .Authstatus(
                        (int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", "")
                )

                .compose(new SchedulerMapTransformer<CertificationstatusBean>(mView.getActivity()
                        .getApplicationContext()))
                .subscribe(new Observer<CertificationstatusBean>() {
                    @Override
                    public void onCompleted() {

                        // The null check keeps a second close from touching a dialog that was
                        // already dismissed, and clearing the field releases it once the request
                        // is over.
                        if (progressDialogs != null) {
                            progressDialogs.closeDialog();
                            progressDialogs = null;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only prints and closes the dialog; the fragment receives no
                        // callback.
                        e.printStackTrace();
                        if (progressDialogs != null) {
                            progressDialogs.closeDialog();
                            progressDialogs = null;
                        }
                    }

                    @Override
                    public void onNext(CertificationstatusBean strokeListBean) {
                        // A non-200 response is ignored here, and the dialog is still closed by
                        // the terminal callback.
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetAuthStatusSuccess(
                                    strokeListBean.getData()
                            );
                        }
                    }
                })
        );
    }

    //司机端获取已有班次
    public void getPublishStrokeList() {
        // After uid and token it sends the fixed values 2, 1, 20, 1; RidesharingPassengerPresenter
        // sends 2, 0, 20, 1 to the same call, so the second value is what differs between the
        // driver and passenger requests.
        compositeSubscription.add(RideModel.getInstance()
                .getPublishStrokeList(
                        (int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""),
                        2, 1, 20, 1
                )
                .compose(new SchedulerMapTransformer<PublishStrokeListBean>(mView.getActivity()
                        .getApplicationContext()))
                .subscribe(new Observer<PublishStrokeListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PublishStrokeListBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            // Only the stroke list nested in data is forwarded, so data must be
                            // present whenever the status is 200.
                            mView.onGetPublishStrokeListSuccess(
                                    strokeListBean.getData().getStroke()
                            );
                        }
                    }
                })
        );
    }

    //司机获去常用路线
    public void getCommonrouteList() {
        // Passes 1 and 1 after uid and token, where the passenger presenter passes 0 and 1 to the
        // same call.
        compositeSubscription.add(RideModel.getInstance()
                .getCommonroute(
                        (int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""),
                        1,
                        1

                )
                .compose(new SchedulerMapTransformer<CommonrouteBean>(mView.getActivity()
                        .getApplicationContext()))
                .subscribe(new Observer<CommonrouteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CommonrouteBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            // Forwards just the route list nested in data, which must be present
                            // on a 200 response.
                            mView.onGetCommonrouteListSuccess(
                                    strokeListBean.getData().getRoute()
                            );
                        }
                    }
                })
        );
    }

    //获取常用地址
    public void getCommonAddress() {

        // recommend2 takes no arguments, so this request reads neither uid nor token.
        compositeSubscription.add(ApiModel.getInstance().recommend2()
                .compose(new SchedulerMapTransformer<RecommendBean>(mView.getActivity()
                        .getApplicationContext()))
                .subscribe(new Observer<RecommendBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RecommendBean commonAddressEntity) {
                        if (commonAddressEntity.getStatus() == 200) {
                            mView.GetRecommentSuccess(commonAddressEntity.getData());
                        }
                    }
                }));
    }

    //轮播图
    public void getSlideshow(int type) {

        // type goes to getSlideshow unchanged and unchecked; the caller decides which value to
        // request.
        compositeSubscription.add(RideModel.getInstance().getSlideshow(type)
                .compose(new SchedulerMapTransformer<SlideshowBean>(mView.getActivity()
                        .getApplicationContext()))
                .subscribe(new Observer<SlideshowBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SlideshowBean commonAddressEntity) {
                        if (commonAddressEntity.getStatus() == 200) {
                            mView.getSlideshowSuccess(commonAddressEntity.getData());
                        }
                    }
                }));
    }

    //系统配置
    public void systemconfiguration() {
        // Unlike the other methods, this one reads uid and token and builds the transformer from
        // mView.getContext() rather than the activity's application Context.
        compositeSubscription.add(RideModel.getInstance()
                .systemconfiguration(
                        (int) SPUtils.get(mView.getContext(), "uid", 0),
                        (String) SPUtils.get(mView.getContext(), "token", "")

                )
                .compose(new SchedulerMapTransformer<SystemconfigurationBean>(mView.getContext()))
                .subscribe(new Observer<SystemconfigurationBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SystemconfigurationBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            // The whole data object is forwarded here, not a list nested inside
                            // it.
                            mView.onsystemconfigurationSuccess(baseBean.getData());
                        }
                    }
                }));
    }

}
