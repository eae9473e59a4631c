/*
 * Loads one page of coupons for MyCouponAty using the stored uid and token, a page number and an
 * orderId. A 200 status hands getData() to GetcouponListSuccess, and statuses 5 and -1 show
 * toasts. onCompleted and onError end the loading state.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.MyCouponAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class MyCouponPresenter extends BasePresenter<MyCouponAty> {

    /**
     * page and orderId are passed to getCouponlist unchanged, with no range check here.
     */
    public void GetCouponList(int page, int orderId) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getCouponlist(
                (Integer) SPUtils.get(mView, "uid", 0),
                (String) SPUtils.get(mView, "token", ""),
                page,
                orderId
                ).compose(new SchedulerMapTransformer<CouponBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CouponBean>() {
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
                    public void onNext(final CouponBean messagessBean) {
                        // Status 5 shows the phone-format toast and -1 shows the invalid-parameter
                        // toast. Any other non-200 status, e.g. 8, shows nothing, and only
                        // onSucceed follows.
                        if (messagessBean.getStatus() == 200) {
                            mView.GetcouponListSuccess(messagessBean.getData());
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
