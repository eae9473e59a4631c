/*
 * Loads server settings into static fields that other code reads: connection hosts, ports and a
 * prefix in NetConfig, and the encryption flag in EncryptUtil. getConfigInfo keeps retrying after
 * each error until a reply arrives, and calls view.getConfigSuccess only when the reply has data.
 * getEncryptstate sets the encryption flag and the contact details, and ignores failures.
 */
package cn.seldenor.qunar.client.presenter;

import android.content.Context;
import android.os.Handler;

import cn.seldenor.qunar.client.presenter.view.ConfigView;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.ConfigBean;
import vellanix.ezcx.net.apublic.model.entity.EncryptBean;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;

import rx.Observer;

public class GetConfigurationPresenter extends BasePresenter {
    /**
     * Supplied through the constructor, because this presenter extends the raw BasePresenter and
     * does not use its bound view.
     */
    ConfigView view;
    Context context;

    public GetConfigurationPresenter(Context context, ConfigView view) {
        this.context = context;
        this.view = view;
    }

    public void getConfigInfo() {
        compositeSubscription.add(ApiModel.getInstance().getConfig()
                .compose(new SchedulerMapTransformer<ConfigBean>(context))
                .subscribe(new Observer<ConfigBean>() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // retry after a delay
                                   new Handler().postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           getConfigInfo();
                                       }
                                   },3000);
                               }

                               @Override
                               public void onNext(ConfigBean baseBean) {
                                   // A reply with null data sets nothing, skips getConfigSuccess
                                   // and does not retry.
                                   if (baseBean.data != null) {
                                       NetConfig.redis_host = baseBean.data.redis_host;
                                       NetConfig.wokerman_host = baseBean.data.wokerman_host;
                                       NetConfig.redis_port = baseBean.data.redis_port;
                                       NetConfig.wokerman_port = baseBean.data.wokerman_port;
                                       NetConfig.redis_perfix = baseBean.data.redis_perfix;
                                       view.getConfigSuccess();
                                   }
                               }

                           }
                ));
    }
    public void getEncryptstate() {
        compositeSubscription.add(ApiModel.getInstance().getEncryptstate()
                .compose(new SchedulerMapTransformer<EncryptBean>(context))
                .subscribe(new Observer<EncryptBean>() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onNext(EncryptBean encryptBean) {
                                   if (encryptBean != null && encryptBean.data != null) {
                                      String encrypt_state = encryptBean.data.encrypt_state;
                                       // "0" turns encryption off and "1" turns it on. Any other
                                       // value, or null, leaves EncryptUtil.isEncrypt as it was.
                                       if ("0".equals(encrypt_state)){
                                           EncryptUtil.isEncrypt=false;
                                       }else if ("1".equals(encrypt_state)){
                                           EncryptUtil.isEncrypt=true;
                                       }
                                       // The phone and customer-service values are overwritten
                                       // whenever data is present, even if encrypt_state was not
                                       // recognised.
                                       NetConfig.phone=encryptBean.data.phone;
                                       NetConfig.kefu=encryptBean.data.customer_service_site;
                                   }
                               }

                           }
                ));
    }
}
