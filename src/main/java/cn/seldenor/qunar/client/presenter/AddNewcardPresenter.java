/*
 * Runs the two server steps of binding a bank card for AddNewcradAty: first a verify code to a
 * phone, then the card with that code. Each step checks its input locally, shows a toast and
 * returns on failure. Otherwise it shows loading and sends the request with the uid and token read
 * from the settings, adding the subscription to compositeSubscription. Normal completion calls
 * onSucceed and an error calls onError; only a response with status 200 also calls ObtainSuccess
 * or RegisterSuccess.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.AddNewcradAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * Binds a bank card for AddNewcradAty: a verify code sent to the card's phone, then the card.
 */
public class AddNewcardPresenter extends BasePresenter<AddNewcradAty> {

    /**
     * Verify code type of binding a bank card; sent for the signed-in user.
     */
    private static final int VERIFY_BIND_CARD = 4;

    /**
     * 获取验证码
     */
    public void ObtainVerificationCode(String phone) {
        // Only the length is checked: any 11 characters pass, and null or empty is rejected first.
        if (StringUtils.isEmpty(phone) || phone.length() != 11) {
            ToastSingleUtil.showShort(mView, "请输入正确的手机号码");
            return;
        }
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .ObtainCode2((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), phone, VERIFY_BIND_CARD)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        // This runs on normal completion whatever the status, so onSucceed alone
                        // does not mean the code was sent.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // A status other than 200 gives no callback beyond onSucceed.
                        if (baseBean.getStatus() == 200) {
                            mView.ObtainSuccess();
                        }
                    }
                }));
    }

    /**
     * 绑定银行卡
     */
    public void RegisterPresener(String name, String cardNo, String bankType, String code, String phone, String city, String lineNo) {
        // name, city and lineNo are not checked and may be empty.
        if (StringUtils.isEmpty(cardNo) || StringUtils.isEmpty(bankType) || StringUtils.isEmpty(phone) || StringUtils.isEmpty(code)) {
            ToastSingleUtil.showShort(mView, "请完善银行卡信息");
            return;
        }
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .bindbank((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), name, cardNo, bankType, code, phone, city, lineNo)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // This is the only path that reports a bound card.
                        if (baseBean.getStatus() == 200) {
                            mView.RegisterSuccess();
                        }
                    }
                }));
    }
}
