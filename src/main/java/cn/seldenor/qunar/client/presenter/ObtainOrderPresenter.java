/*
 * Fetches the detail of one stroke for MyMessageReceiver, using the position stored under the lat
 * and lon keys. getOrderDetail parses both values first and gives up if either is not a number.
 * Otherwise it calls RideModel.requestdesignatingdetail and forwards the stroke of a 200 reply to
 * the receiver. No loading or error state is reported to the view.
 */
package cn.seldenor.qunar.client.presenter;

import android.content.Context;

import cn.seldenor.qunar.client.receiver.MyMessageReceiver;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ObtainOrderPresenter extends BasePresenter<MyMessageReceiver> {
    /**
     * The caller supplies the context. It is used both to read the stored position and to build
     * the transformer.
     */
    public void getOrderDetail(final Context context, int stroke_id) {
        final double lat;
        final double lon;
        try {
            // Both values are stored as Strings. The empty default, or any non-numeric text,
            // throws NumberFormatException, so a missing position ends the call before any request
            // is sent.
            lat = Double.parseDouble((String) SPUtils.get(context, "lat", ""));
            lon = Double.parseDouble((String) SPUtils.get(context, "lon", ""));
        } catch (NumberFormatException e) {
            // No usable stored position; treated like a failed request.
            e.printStackTrace();
            return;
        }
        compositeSubscription.add(
                RideModel.getInstance().requestdesignatingdetail(
                        lat,
                        lon,
                        stroke_id)
                        .compose(new SchedulerMapTransformer<FellowtravelerBean>(context))
                        .subscribe(new Observer<FellowtravelerBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(FellowtravelerBean orderDetailBean) {
                                // Non-200 replies are dropped and the receiver is not told about
                                // them.
                                if (orderDetailBean.getStatus() == 200) {
                                    mView.onGetOrderDetailSuccess(orderDetailBean.getData().getStroke());
                                }
                            }
                        })
        );
    }
}
