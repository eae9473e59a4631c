/*
 * Binds and unbinds withdrawal accounts for the WithdrawManageAty view. AuthZhb first fetches
 * authorization info from the server and passes it to AuthUtil.zhifubao. When that authorization
 * succeeds, its callback calls bindAccount with type "ali", the returned user id as the account
 * and the auth code as the access token. deleteBind removes a binding by type. Every request sends
 * the uid and token saved through SPUtils, and results reach the view through bindSuccess,
 * unbindSuccess, toasts or onError.
 */
package cn.seldenor.qunar.client.presenter;


import cn.seldenor.qunar.client.ui.activity.WithdrawManageAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.AliAuthBean;
import vellanix.ezcx.net.apublic.utils.AuthUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class WithdrawManagePresenter extends BasePresenter<WithdrawManageAty> {

    /**
     * 获取Auth授权参数
     */
    public void AuthZhb(){
        Map<String, Object> map = new HashMap<>();
        // When nothing is saved, uid defaults to 0 and token to an empty string, and the request
        // is still sent.
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token",SPUtils.get(mView, "token", ""));
        // The loading indicator is hidden in onCompleted or onError.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .authZfbinfo(map)
                .compose(new SchedulerMapTransformer<AliAuthBean>(mView))
                .subscribe(new Observer<AliAuthBean>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        ToastSingleUtil.showShort(mView,"网络错误");
                    }

                    @Override
                    public void onNext(AliAuthBean aliAuthBean) {
                        // A non-200 status is dropped without any message, and the loading
                        // indicator is still hidden by onCompleted.
                        if (aliAuthBean.getStatus() == 200){
                            // The callback gives a result flag, a user id and an auth code. On
                            // success, user_id becomes the bound account and auth_code becomes the
                            // access_token sent to bindAccount.
                            AuthUtil.zhifubao(mView, aliAuthBean.data.authInfo, (result, user_id, auth_code) -> {
                                if (result) {
                                    bindAccount(user_id,"ali",auth_code);
                                }
                                else {
                                    ToastSingleUtil.showShort(mView,"授权失败");
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * 绑定
     * @param account
     * @param type
     */
    public void bindAccount(String account,String type,String access_token) {
        // Unlike AuthZhb and deleteBind, this request shows no loading indicator. On a 200 reply
        // the view gets the type, the account and the name returned in the reply data.
        Map<String,Object> map = new HashMap<>();
        map.put("type", type);
        map.put("account", account);
        map.put("access_token", access_token);
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token",SPUtils.get(mView, "token", ""));
        compositeSubscription.add(ApiModel.getInstance()
                .bindAccount(map)
                .compose(new SchedulerMapTransformer<AliAuthBean>(mView))
                .subscribe(new Observer<AliAuthBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a transport or stream failure gets the network error toast. A
                        // non-200 reply gets no message at all.
                        ToastSingleUtil.showShort(mView,"网络错误");
                    }

                    @Override
                    public void onNext(AliAuthBean bindBean) {
                        if (bindBean.getStatus() == 200){
                            mView.bindSuccess(type,account,bindBean.data.name);
                        }
                    }
                }));
    }

    /**
     * 解绑
     * @param type
     */
    public void deleteBind(String type) {
        Map<String,Object> map = new HashMap<>();
        map.put("type", type);
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token",SPUtils.get(mView, "token", ""));
        // Under the Rx contract, onCompleted and onError are mutually exclusive. On failure,
        // hideLoading is therefore not called here, and the view's onError runs instead.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .unbindAccount(map)
                .compose(new SchedulerMapTransformer<AliAuthBean>(mView))
                .subscribe(new Observer<AliAuthBean>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                    }

                    @Override
                    public void onNext(AliAuthBean aliAuthBean) {
                        // On a 200 reply the view is told which type was unbound. Other statuses
                        // are ignored.
                        if (aliAuthBean.getStatus() == 200) {
                            mView.unbindSuccess(type);
                        }
                    }
                }));
    }

}
