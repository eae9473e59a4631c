/*
 * Sends a tip (thank fee) for an order to the server and reports back to a XiaofeiView. addThank
 * shows a progress dialog, builds the request parameters and subscribes to ApiModel's addTank call
 * through SchedulerMapTransformer, keeping the subscription in the inherited
 * compositeSubscription. Each of the three callbacks closes the dialog, so it is dismissed whether
 * the call succeeds, returns a refusal or fails.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.AddThankPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.XiaofeiView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class AddThankPresenterImpl extends BasePresenter implements AddThankPresenter {
    Context context;
    XiaofeiView xiaofeiView;
    /**
     * Created once from the constructor's context and reused by every addThank call.
     */
    private final ProgressDialogs progressDialogs;

    public AddThankPresenterImpl(Context context, XiaofeiView xiaofeiView) {
        this.context = context;
        this.xiaofeiView = xiaofeiView;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void addThank(double thank_fee, int order_id, String token, int uid) {
        progressDialogs.showDialog();
        // Parameters go into a TreeMap, so they are held sorted by key.
        Map<String, Object> map = new TreeMap<>();
        map.put("thank_fee", thank_fee);
        map.put("order_id", order_id);
        map.put("token", token);
        map.put("uid", uid);
        // Only a reply with status 200 calls giveXiaofei; any other status, or an error from the
        // call, shows a toast instead and leaves the view untouched.
        compositeSubscription.add(ApiModel.getInstance().addTank(map)
                .compose(new SchedulerMapTransformer<BaseBean>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();

                        ToastSingleUtil.showShort(context,"网络请求失败");


                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        progressDialogs.closeDialog();
                        if(baseBean.getStatus()==200){
                            xiaofeiView.giveXiaofei();
                        }else{
                            ToastSingleUtil.showShort(context,"添加小费失败");
                        }

                    }
                }));

    }
}
