/*
 * Loads the price breakdown of one order for the price detail screen, using the stored uid and
 * token. It maps the server status onto the view: 200 hands the data to GetpricedetailedSuccess, 5
 * and -1 each show a short toast, and any other status shows nothing.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.PeiceDetailedBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PriceDetailAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class PriceDetailedPresenter extends BasePresenter<PriceDetailAty> {

    public void GetPriceDetailed(int order_id) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .getPricedetailed((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), order_id)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<PeiceDetailedBean>() {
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
                    public void onNext(PeiceDetailedBean messagessBean) {
                        if (messagessBean.getStatus() == 200) {
                            mView.GetpricedetailedSuccess(messagessBean.getData());
                        } else if (messagessBean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (messagessBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }
}
