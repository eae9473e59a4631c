/*
 * Runs the passenger-side requests for the ride-sharing fragment, following the same pattern as
 * the driver presenter but without its auth-status and system-configuration calls or its progress
 * dialog. Each method builds a request, composes it with SchedulerMapTransformer over the hosting
 * activity's application Context, and adds the subscription to compositeSubscription inherited
 * from BasePresenter. It then forwards the payload to a RidesharingpassengerFragment callback only
 * when the status is 200. The methods share no state, so their order does not matter, but mView
 * must already be attached because each call dereferences it while building the request.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingpassengerFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;


/**
 * Declares no fields of its own; every method works through the inherited mView and
 * compositeSubscription.
 */
public class RidesharingPassengerPresenter extends BasePresenter<RidesharingpassengerFragment> {

    //乘客端获取已有班次
    public void getPublishStrokeList() {
        // Sends 0 as the second fixed value where the driver presenter sends 1, and reads uid and
        // token anew on every call, so values stored later in SPUtils are picked up without
        // rebuilding the presenter.
        compositeSubscription.add(RideModel.getInstance()
                .getPublishStrokeList(
                        (int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""),
                        2, 0, 20, 1
                )
                .compose(new SchedulerMapTransformer<PublishStrokeListBean>(mView.getActivity()
                        .getApplicationContext()))
                .subscribe(new Observer<PublishStrokeListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failure is only printed, and the fragment receives no callback.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PublishStrokeListBean strokeListBean) {
                        // A response with any other status is dropped without notice; on 200 the
                        // nested stroke list is forwarded, so data must be present.
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetPublishStrokeListSuccess(
                                    strokeListBean.getData().getStroke()
                            );
                        }
                    }
                })
        );
    }

    //拼客端获取常用路线
    public void getCommonrouteList() {
        // Passes 0 and 1 after uid and token, against 1 and 1 in the driver presenter.
        compositeSubscription.add(RideModel.getInstance()
                .getCommonroute(
                        (int) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""),
                        0,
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
                            // Forwards only the route list nested inside data, which must be
                            // present on a 200 response.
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

        // Needs no uid or token, and the recommendation data is forwarded whole to
        // GetRecommentSuccess.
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

        // The caller chooses type, and it is forwarded to RideModel unchanged.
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

}
