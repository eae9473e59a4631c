/*
 * Fetches a share link for an order and hands its URL to StrokeshareView. getShareInfo shows a
 * progress dialog and sends uid, token and order_id through ApiModel.getStrokesharelink. On a
 * response it passes getData().getUrl() to getShrareUrl. A request error closes the dialog and
 * shows a toast.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.interfaceview.StrokesharePresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.StrokeshareView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class StrokesharePresenterImpl extends BasePresenter implements StrokesharePresenter {

    Context context;
    StrokeshareView strokeshareView;

    private final ProgressDialogs progressDialogs;

    public StrokesharePresenterImpl(Context context,StrokeshareView strokeshareView) {
        this.context = context;
        this.strokeshareView = strokeshareView;

        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void getShareInfo(int uid,String token,int order_id) {
        progressDialogs.showDialog();

        // Keys sort as order_id, token, uid.
        Map<String, Object> map = new TreeMap<>();

        map.put("uid",uid);
        map.put("token",token);
        map.put("order_id",order_id);

        compositeSubscription.add(
                ApiModel.getInstance().getStrokesharelink(map)
                        .compose(new SchedulerMapTransformer<StrokesharelinkBean>(context))
                        .subscribe(new Observer<StrokesharelinkBean>() {
                            @Override
                            public void onCompleted() {
                            // Closing here as well means the dialog goes away when the stream
                            // ends, even if no value arrived.
                            progressDialogs.closeDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                progressDialogs.closeDialog();
                                ToastSingleUtil.showShort(context,"获取分享链接失败");

                            }

                            @Override
                            public void onNext(StrokesharelinkBean baseBean) {

                                        // No status is checked, so every response counts as
                                        // success. getData() must be non-null for the URL to be
                                        // read.
                                        progressDialogs.closeDialog();

                                        strokeshareView.getShrareUrl(baseBean.getData().getUrl());

                            }
                        })


        );

    }
}
