/*
 * Requests transaction records for IncomeAndExpensesAty, using the activity itself as the context
 * for preferences, toasts and the transformer.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.IncomeAndExpensesAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class TransactionRecordPresenter extends BasePresenter<IncomeAndExpensesAty> {


     /**
      * by_no, status and date are forwarded unchanged. status is also captured and passed back
      * with the bean, so the success callback receives the same status value the request used.
      */
     public void GettransactionrecordList( int by_no,final int status, String date) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().gettransactionrecordlist((int) SPUtils.get(mView,"uid",0),(String) SPUtils.get(mView,"token",""),by_no,status,date)
                .compose(new SchedulerMapTransformer<TransactionRecordBean>(mView.getApplicationContext()))
                .subscribe(new Observer<TransactionRecordBean>() {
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
                    public void onNext(TransactionRecordBean messagessBean) {
                        if (messagessBean.getStatus() == 200) {
                            mView.GettransactionrecordListSuccess(messagessBean,status);
                        }else if (messagessBean.getStatus() == 5){
                            ToastSingleUtil.showShort(mView,"手机号码格式错误");
                        }else if (messagessBean.getStatus() == -1){
                            ToastSingleUtil.showShort(mView,"参数填写不合法");
                        }
                    }
                }));
    }
}
