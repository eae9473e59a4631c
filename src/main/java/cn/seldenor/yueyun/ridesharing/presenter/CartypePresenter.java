/*
 * Loads vehicle brands, and then the models of a chosen brand, for the car type picker screen.
 * Each request shows the loading state first, sends the stored uid and token, and turns the
 * response status into either a list callback or a toast. The view's onSucceed or onError then
 * closes the request. Both responses use CartypeBean and hand over its vehicles list, but to
 * different view callbacks.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.ui.activity.SelectCartypeAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class CartypePresenter extends BasePresenter<SelectCartypeAty> {

    /**
     * Sends a fixed 300 as the third argument, after uid and token.
     */
    public void Getvehiclebrand() {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance()
                        .vehiclebrand(
                                (Integer) SPUtils.get(mView, "uid", 0),
                                (String) SPUtils.get(mView, "token", ""),
                                300
                        )
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<CartypeBean>() {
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
                            public void onNext(CartypeBean messagessBean) {
                                // Status 200 delivers the list. Statuses 5 and -1 show a toast.
                                // Any other status shows nothing, and the following onCompleted
                                // still calls onSucceed, so the picker stays as it was.
                                if (messagessBean.getStatus() == 200) {
                                    mView.GetBrandlistSuccsess(messagessBean.getData().getVehicles());
                                } else if (messagessBean.getStatus() == 5) {
                                    ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                } else if (messagessBean.getStatus() == -1) {
                                    ToastSingleUtil.showShort(mView, "参数填写不合法");
                                }

                            }
                        })
        );

    }


    /**
     * The id is forwarded unchanged together with the stored city code. The city code defaults to
     * an empty string when none has been saved.
     */
    public void Getvehiclemodel(int id) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance()
                        .vehiclemodel(
                                (Integer) SPUtils.get(mView, "uid", 0),
                                (String) SPUtils.get(mView, "token", ""),
                                id,
                                (String) SPUtils.get(mView, "citycode", "")
                        )
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<CartypeBean>() {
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
                            public void onNext(CartypeBean messagessBean) {
                                // Uses the same status handling as brands. Only the success
                                // callback differs, so the view can tell a model list from a brand
                                // list.
                                if (messagessBean.getStatus() == 200) {
                                    mView.GetmodellistSuccsess(messagessBean.getData().getVehicles());
                                } else if (messagessBean.getStatus() == 5) {
                                    ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                } else if (messagessBean.getStatus() == -1) {
                                    ToastSingleUtil.showShort(mView, "参数填写不合法");
                                }

                            }
                        })
        );

    }
}
