/*
 * Starts Alipay and WeChat payments. zhifubao runs the blocking PayTask.payV2 on a new thread.
 * getResult then posts the outcome through a static handler and reports true or false to the given
 * PayView. WxPay copies server-issued order fields into a PayReq and sends it to the WeChat SDK.
 * Its result does not come back through this class.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import vellanix.ezcx.net.apublic.model.entity.PayResult;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.presenter.PayView;

public class PayUtil {
    private  static PayView payView1;
     /**
      * Looper.myLooper() runs once, when the class is initialised, so every result is delivered on
      * the looper of the thread that first loaded PayUtil.
      */
     static Handler handler = new Handler(Looper.myLooper());
    public static void zhifubao(Activity activity,String orderInfo, PayView payView){
        payView1=payView;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow ends, which is why it runs off the caller's
                // thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                getResult(payView,result);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * 获取支付宝支付结果
     * @param result
     */
    private static void getResult( PayView payView,Map<String, String> result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PayResult payResult=new PayResult(result);
                // Only resultStatus "9000" reports true. Every other status reports false.
                if (payResult.getResultStatus().equals("9000")){
                    //支付成功
                    payView.getRusult(true);
                }else {
                    payView.getRusult(false);
                }

            }
        });


    }
    /**
     * 微信支付数据处理方法
     * @param data
     * @param context
     */
    public static void WxPay(WXPayBean.DataBean.ChargeBean data,Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        WXPayBean.DataBean.ChargeBean.DatasBean resultBean = data.getDatas();
        Log.e("---",resultBean.toString());
        PayReq request = new PayReq();
        // The appId sent comes from the server data, not from the ID used to create the API object
        // above.
        request.appId = resultBean.getAppid();
        //商户Id
        request.partnerId = resultBean.getPartnerid();
        //预支付交易会话ID
        request.prepayId = resultBean.getPrepayid();
        request.nonceStr = resultBean.getNoncestr();
        //时间戳
        request.timeStamp = resultBean.getTimestamp();
        request.packageValue = resultBean.getPackageX();
        //签名
        request.sign = resultBean.getSign();
        // extData is always the same fixed string.
        request.extData = "app data";
        api.sendReq(request);
    }
}
