/*
 * Lets a passenger pay the amount passed in for an order, by WeChat or Alipay, and report success
 * back to the caller. The amount, order id and order number arrive as extras, are shown in
 * initData, and are passed unchanged to the presenter when a payment button is tapped. Alipay runs
 * PayTask on a worker thread and hands its result map to mHandler on the main thread. WeChat sends
 * a PayReq and learns the outcome later from a broadcast caught by DynamicReceiver. Both success
 * paths open PassengerCancelOrderActivity, set RESULT_OK and finish.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.presenter.PayBreachOfContractPresenter;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.PayResult;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class PayBreachOfContractActivity extends BaseActivity<PayBreachOfContractActivity, PayBreachOfContractPresenter>
        implements View.OnClickListener {

    /**
     * Extra keys shared by actionStart and initData; changing only one side leaves initData
     * reading null or 0.
     */
    private static final String PARAM_AMOUNT = "amount";
    private static final String PARAM_ORDER_ID = "order_id";
    private static final String PARAM_OrderSn = "orderSn";
    private TextView mTvPrice;
    private TextView mTvCancelDesc;
    private TextView mTvPaymentWeixin;
    private TextView mTvPaymentAlipay;
    private TextView mTvPaymentBankCard;
    /**
     * Order id from the intent, 0 when the extra is absent. It is sent as-is to the presenter and
     * to PassengerCancelOrderActivity.
     */
    private int mOrderId;
    private String mPrice;
    private String mOrderSn;
    private IWXAPI api;
    /**
     * Marks Alipay result messages; mHandler ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Starts the screen for a result, so the caller sees RESULT_OK in its onActivityResult after a
     * successful payment. The context must be an Activity, because any other Context fails the
     * cast with ClassCastException.
     */
    public static void actionStart(Context context, String amount, int order_id, String order_sn, int requestCode) {
        Intent intent = new Intent(context, PayBreachOfContractActivity.class);
        intent.putExtra(PARAM_AMOUNT, amount);
        intent.putExtra(PARAM_ORDER_ID, order_id);
        intent.putExtra(PARAM_OrderSn, order_sn);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected PayBreachOfContractPresenter initPresenter() {
        return new PayBreachOfContractPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_breach_of_contract;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvCancelDesc = (TextView) findViewById(R.id.tv_cancel_desc);
        mTvPaymentWeixin = (TextView) findViewById(R.id.tv_payment_weixin);
        mTvPaymentAlipay = (TextView) findViewById(R.id.tv_payment_alipay);
        mTvPaymentBankCard = (TextView) findViewById(R.id.tv_payment_bank_card);
        mTvPaymentWeixin.setOnClickListener(this);
        mTvPaymentAlipay.setOnClickListener(this);
        mTvPaymentBankCard.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here, before any click is possible, because onBoardingAndPayWXSuccess sends its
        // request through this object.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        mPrice = getIntent().getStringExtra(PARAM_AMOUNT);
        mOrderSn = getIntent().getStringExtra(PARAM_OrderSn);
        String promptTitle = getString(R.string.pay_breach_of_contract_prompt_one);
        String promptContent = getString(R.string.pay_breach_of_contract_prompt_two);
        mTvCancelDesc.setText(SpannableUtil.changePartText(this, 1, R.color.gray_999, promptTitle + "\n" + promptContent, new String[]{promptContent}));
        // The text is the total label, then the amount string, then the currency label. The raw
        // amount is also handed over separately in the array.
        mTvPrice.setText(SpannableUtil.changePartText(this, 2, 20, this.getString(R.string.total) + mPrice + this.getString(R.string.rmb_yuan), new String[]{mPrice}));

        // Without this registration a WeChat payment never reaches WXPaySuccess, because sendReq
        // itself returns no outcome.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.seldenor.qunar.client.WX_PAY_SECCSESS"); //广播标识,在微信支付回调页面，设置发送广播，在这里接收
        dynamicReceiver = new DynamicReceiver();
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from this app arrive. Earlier versions instead require the sender to hold the
        // package-scoped PAY_RESULT permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dynamicReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dynamicReceiver, filter, getPackageName() + ".permission.PAY_RESULT", null);
        }


    }

    @Override
    public void onClick(View v) {
        // Both buttons send the same order id, amount and order number. The second argument picks
        // the channel: 1 for WeChat and 2 for Alipay. PriceDetailAty labels the same pay_code
        // values.
        int id = v.getId();
        if (id == R.id.tv_payment_weixin) {
            mPresenter.boardingAndPayWX(mOrderId, 1, mPrice, mOrderSn);
        } else if (id == R.id.tv_payment_alipay) {
            mPresenter.payBreachOfContract(mOrderId, 2, mPrice, mOrderSn);
        } else if (id == R.id.tv_payment_bank_card) {
        }
    }

    /**
     * 获得微信支付相关信息
     *
     * @param chargeBean
     */
    public void onBoardingAndPayWXSuccess(WXPayBean.DataBean.ChargeBean chargeBean) {
        // Copies each field of the server's signed charge data into a PayReq without change and
        // hands it to the WeChat app. The payment result does not come back from sendReq; it
        // arrives later through DynamicReceiver.
        WXPayBean.DataBean.ChargeBean.DatasBean datasBean = chargeBean.getDatas();
        final PayReq req = new PayReq();
        req.appId = datasBean.getAppid();
        req.partnerId = datasBean.getPartnerid();
        req.prepayId = datasBean.getPrepayid();
        req.nonceStr = datasBean.getNoncestr();
        req.timeStamp = datasBean.getTimestamp();
        req.packageValue = datasBean.getPackageX();
        req.sign = datasBean.getSign();
        req.extData = "app data"; // optional
        api.sendReq(req);
    }

    /**
     * 获得支付宝用于支付的参数
     *
     * @param charge
     */
    public void onPayBreachOfContractSuccess(String charge) {
        LUtil.e("charge = " + charge);
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread and posts the
        // result map to mHandler instead of touching views.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayBreachOfContractActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(charge, true);
                // The result map is wrapped in a message so that handleMessage, on the main
                // thread, can show toasts and finish the activity.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LUtil.e("resultStatus = " + resultStatus + " ," + "resultInfo = " + resultInfo);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PayBreachOfContractActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Same success sequence as WXPaySuccess: open PassengerCancelOrderActivity
                        // with the order id and 2, set RESULT_OK, then close. Any other status
                        // only shows a failure toast and leaves the screen open for another try.
                        PassengerCancelOrderActivity.actionStart(PayBreachOfContractActivity.this, mOrderId, 2);
                        PayBreachOfContractActivity.this.setResult(RESULT_OK);
                        PayBreachOfContractActivity.this.finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PayBreachOfContractActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付成功
     */
    public void WXPaySuccess() {
        // Reached only from DynamicReceiver, when errCode is 0.
        ToastSingleUtil.showShort(getBaseContext(), "支付成功");
        PassengerCancelOrderActivity.actionStart(PayBreachOfContractActivity.this, mOrderId, 2);
        PayBreachOfContractActivity.this.setResult(RESULT_OK);
        PayBreachOfContractActivity.this.finish();
    }

    //广播接收器
    DynamicReceiver dynamicReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null if initData never ran; the check keeps unregisterReceiver from
        // being called on a receiver that was never registered.
        if (dynamicReceiver != null) {
            unregisterReceiver(dynamicReceiver);
        }
    }

    //广播接受者，
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("收到广播", "onReceive: 收到广播");
            // A missing errCode extra defaults to 0 and is therefore handled as success. Codes
            // other than 0, -1 and -2 are ignored with no message.
            int error = intent.getIntExtra("errCode", 0);
            if (error == 0) {
                WXPaySuccess();
            } else if (error == -1) {
                ToastSingleUtil.showShort(getBaseContext(), "支付失败，请检查签名或者APPID异常");
            } else if (error == -2) {
                ToastSingleUtil.showShort(getBaseContext(), "用户取消支付");
            }
        }
    }

}
