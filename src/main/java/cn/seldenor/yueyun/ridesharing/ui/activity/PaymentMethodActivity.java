/*
 * Lets a passenger pay a ride order, with an optional coupon, by WeChat, by Alipay, or by a
 * coupon-only payment when the discounted price is zero. initData reads the order id, price and
 * coupon id from the intent, shows the price, and at once asks the presenter for the
 * coupon-adjusted price. Choosing another coupon in the coupon list repeats that request.
 * onGetCouponPriceSuccess updates mCouponId, which every later pay call sends, and switches
 * between the two pay buttons and the coupon-only button. Alipay results come back through
 * mHandler on the main thread and WeChat results through DynamicReceiver; either success sets
 * RESULT_OK and finishes.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CouponPriceBean;
import cn.seldenor.yueyun.ridesharing.presenter.PaymentMethodPresenter;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.PayResult;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class PaymentMethodActivity extends BaseActivity<PaymentMethodActivity, PaymentMethodPresenter> implements View.OnClickListener {

    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_COUPON_ID = "couponId";
    private static final String PARAM_ORDER_PRICE = "orderPrice";
    /**
     * Request code for the coupon list. It has the same value as SDK_PAY_FLAG, but the two never
     * meet: one goes to onActivityResult and the other to mHandler.
     */
    private static final int REQUEST_COUPONS = 1;//优惠券结果
    private static final int SDK_PAY_FLAG = 1;
    private TextView mTvStrokePrice;
    private TextView mTvShowDetail;
    private TextView mTvDiscountPrice;
    private TextView mTvPaymentWeixin;
    private TextView mTvPaymentAlipay;
    private TextView mTvPaymentBankCard;
    private Button btn_discount;
    private int mOrderId;
    /**
     * Coupon sent with every payment. It starts as the intent extra (0 when absent) and is
     * replaced by the coupon id returned to onGetCouponPriceSuccess.
     */
    private int mCouponId;
    private IWXAPI api;
    /**
     * Original order price from the intent. It is never overwritten with the discounted price, so
     * the coupon list always receives the undiscounted amount.
     */
    private String price;

    /**
     * Starts for a result so the caller sees RESULT_OK after a successful payment. The context
     * must be an Activity, or the cast throws.
     */
    public static void actionStart(Context context, int orderId, String orderPrice, int couponId, int requestCode) {
        Intent intent = new Intent(context, PaymentMethodActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_ORDER_PRICE, orderPrice);
        intent.putExtra(PARAM_COUPON_ID, couponId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected PaymentMethodPresenter initPresenter() {
        return new PaymentMethodPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_payment_method;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvStrokePrice = (TextView) findViewById(R.id.tv_stroke_price);
        mTvShowDetail = (TextView) findViewById(R.id.tv_show_detail);
        mTvDiscountPrice = (TextView) findViewById(R.id.tv_discount_price);
        mTvPaymentWeixin = (TextView) findViewById(R.id.tv_payment_weixin);
        mTvPaymentAlipay = (TextView) findViewById(R.id.tv_payment_alipay);
        mTvPaymentBankCard = (TextView) findViewById(R.id.tv_payment_bank_card);
        btn_discount = (Button) findViewById(R.id.btn_discount);
        mTvShowDetail.setOnClickListener(this);
        mTvDiscountPrice.setOnClickListener(this);
        mTvPaymentWeixin.setOnClickListener(this);
        mTvPaymentAlipay.setOnClickListener(this);
        mTvPaymentBankCard.setOnClickListener(this);
        btn_discount.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created before any click is possible because onBoardingAndPayWXSuccess sends its request
        // through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        price = getIntent().getStringExtra(PARAM_ORDER_PRICE);
        mTvStrokePrice.setText(SpannableUtil.changePartText(this, 2, 20, this.getString(R.string.total)
                + price + this.getString(R.string.rmb_yuan), new String[]{price}));
        mCouponId = getIntent().getIntExtra(PARAM_COUPON_ID, 0);
        //支付成功广播注册
        IntentFilter filter = new IntentFilter();
        // sendReq returns no WeChat outcome; DynamicReceiver handles the broadcast carrying it
        // under this action.
        filter.addAction("cn.seldenor.qunar.client.WX_PAY_SECCSESS"); //广播标识,在微信支付回调页面，设置发送广播，在这里接收
        dynamicReceiver = new DynamicReceiver();
        // From Android 13 the receiver is not exported, so only broadcasts from this app arrive.
        // Below that version the sender must hold the package-scoped PAY_RESULT permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dynamicReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dynamicReceiver, filter, getPackageName() + ".permission.PAY_RESULT", null);
        }
        //选择优惠券的
        mPresenter.getCouponPrice(mOrderId, mCouponId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // PriceDetailAty reads the same "order_id" key that is put here.
        if (id == R.id.tv_show_detail) {
            Intent intent2 = new Intent(this, PriceDetailAty.class);
            intent2.putExtra("order_id", mOrderId);
            this.startActivity(intent2);
        } else if (id == R.id.tv_discount_price) {
            // The router returns the coupon list's Intent for this route string. Service type 11
            // and the original price go with it, and the choice comes back under REQUEST_COUPONS.
            Intent intent = (Intent) Router.invoke(this, "activity://app.VailableCouponActivity");
            intent.putExtra("service_type", 11);
            intent.putExtra("price", price);
            startActivityForResult(intent, REQUEST_COUPONS);
        } else if (id == R.id.tv_payment_weixin) {
            // Channel codes are 1 for WeChat, 2 for Alipay and 6 for coupon-only, and
            // PriceDetailAty maps the same pay_code values to labels. Every channel sends the
            // current mCouponId.
            mPresenter.boardingAndPayWX(mOrderId, 1, mCouponId);
        } else if (id == R.id.tv_payment_alipay) {
            mPresenter.boardingAndPay(mOrderId, 2, mCouponId);
        } else if (id == R.id.tv_payment_bank_card) {

        } else if (id == R.id.btn_discount) {
            mPresenter.boardingAndPay(mOrderId, 6, mCouponId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COUPONS:// 选择优惠券后返回
                if (resultCode == RESULT_OK) {
                    // Only the chosen coupon id is used. couponsPrice is just logged; the payable
                    // amount is requested from the presenter again instead of being computed here.
                    int couponsId = data.getIntExtra("couponsId", 0);
                    String couponsPrice = data.getStringExtra("couponsPrice");
                    LUtil.e("couponsId = " + couponsId + "," + "couponsPrice = " + couponsPrice);
                    mPresenter.getCouponPrice(mOrderId, couponsId);
                }
                break;
        }
    }

    /**
     * 查看优惠后返回的价格信息
     *
     * @param data
     */
    public void onGetCouponPriceSuccess(CouponPriceBean.DataBean data) {
        // The local price hides the field of the same name, and discount_price must parse as a
        // number or parseDouble throws. For example, "0.00" gives 0.0, which hides WeChat and
        // Alipay and shows btn_discount for a coupon-only payment (code 6). "12.50" shows both pay
        // buttons and hides btn_discount.
        double price = Double.parseDouble(data.getDiscount_price());
        mTvPaymentWeixin.setVisibility(price == 0d ? View.GONE : View.VISIBLE);
        mTvPaymentAlipay.setVisibility(price == 0d ? View.GONE : View.VISIBLE);
        btn_discount.setVisibility(price == 0d ? View.VISIBLE : View.GONE);

        // Stored so the next pay call uses the coupon id returned by the server rather than the
        // one chosen or passed in.
        mCouponId = data.getCoupon_id();
        mTvDiscountPrice.setText(this.getString(R.string.discount_deductible) + data.getCoupon_value() + this.getString(R.string.rmb_yuan));
        // The total now shows the discounted price, while the price field keeps the original.
        mTvStrokePrice.setText(SpannableUtil.changePartText(this, 2, 20, this.getString(R.string.total) + data.getDiscount_price() + this.getString(R.string.rmb_yuan), new String[]{data.getDiscount_price()}));
    }

    /**
     * 获得支付相关信息
     *
     * @param charge
     */
    public void onBoardingAndPaySuccess(String charge) {
        LUtil.e("charge = " + charge);
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and only posts the
        // result map to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PaymentMethodActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(charge, true);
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
                        Toast.makeText(PaymentMethodActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Only status 9000 reaches this line. setResult comes before finish so the
                        // caller's onActivityResult receives RESULT_OK. Any other status shows a
                        // failure toast and keeps the screen open so another channel can be tried.
                        PaymentMethodActivity.this.setResult(RESULT_OK);
                        PaymentMethodActivity.this.finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PaymentMethodActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付获得信息
     *
     * @param chargeBean
     */
    public void onBoardingAndPayWXSuccess(WXPayBean.DataBean.ChargeBean chargeBean) {
        // Copies each field of the server's signed charge data into a PayReq without change and
        // hands it to the WeChat app. The outcome arrives later through DynamicReceiver, not from
        // sendReq.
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
     * 接受微信完成支付之后返回的广播 支付成功
     */
    public void WXPaySuccess() {
        // Called from DynamicReceiver on errCode 0. Unlike the breach-of-contract screen, it opens
        // no further screen before finishing.
        ToastSingleUtil.showShort(getBaseContext(), "支付成功");
        PaymentMethodActivity.this.setResult(RESULT_OK);
        PaymentMethodActivity.this.finish();
    }

    //广播接收器
    DynamicReceiver dynamicReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null if initData never ran, in which case there is nothing to
        // unregister.
        if (dynamicReceiver != null) {
            unregisterReceiver(dynamicReceiver);
        }
    }

    //广播接受者，
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("收到广播", "onReceive: 收到广播");
            // An absent errCode defaults to 0 and counts as success. -1 and -2 show their own
            // messages, and any other code is ignored.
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
