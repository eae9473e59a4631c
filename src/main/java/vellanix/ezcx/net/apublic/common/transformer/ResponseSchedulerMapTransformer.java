/*
 * Turns a stream of raw HTTP response bodies into the JSON string the caller reads, decrypting it
 * with AES when the EncryptUtil.isEncrypt flag is set. The request runs on the IO scheduler, and
 * the map step runs on the Android main thread. There the string is parsed into a BaseBean only to
 * read its status. An auth-failure status sends the force-offline broadcast and shows a toast, and
 * any status other than latest-version or success shows a toast. The string is returned whatever
 * the status, so callers still get the full body.
 */
package vellanix.ezcx.net.apublic.common.transformer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import okhttp3.ResponseBody;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.AES;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResponseSchedulerMapTransformer implements Observable.Transformer<ResponseBody, String> {
    private Context context;

    public ResponseSchedulerMapTransformer(Context context) {
        // Only the application context is kept, so a transformer held by a pending request does
        // not keep the caller's Activity reachable; it is used only for the broadcast and the
        // toasts.
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<String> call(Observable<ResponseBody> responseBodyObservable) {
        // subscribeOn puts the upstream request on the IO scheduler, and observeOn comes before
        // map, so the whole map body, including the toast calls, runs on the main thread.
        return responseBodyObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseBody -> {
//                    解密后的json
                    String decryptstring = "";
//             AES密钥
                    byte[] keys = "YOUR_AES_KEY_16B".getBytes();
                    try {
                        // string() reads the whole body and a ResponseBody can be consumed only
                        // once, so the raw text is kept in encodedata and the body is not touched
                        // again.
                        String encodedata = responseBody.string();
                        // The flag is read inside the lambda on every response, so a change to it
                        // affects each response mapped afterwards.
                        if (EncryptUtil.isEncrypt) {
                            decryptstring = AES.getInstance().decrypt(encodedata, keys);
                        } else {
                            decryptstring = encodedata;
                        }

                    } catch (Exception e) {
                        // A read failure is only printed and decryptstring keeps its initial
                        // value; a failed decrypt gives null. Parsing still runs.
                        e.printStackTrace();
                    }
                    //转成javabean验证状态
                    BaseBean baseBean = JsonUtils.parseJsonToBean(decryptstring, BaseBean.class);
                    // Only the status is taken from the parsed bean; the value passed downstream
                    // stays the decrypted string.
                    int status = baseBean.getStatus();
                    if (status == StatusCons.STATUS_AUTH_FAILED) {
                        //登录超时，发送广播
                        context.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                        ToastSingleUtil.showShort(context, StatusCons.getString(status));
                    } else if (status != StatusCons.STATUS_LATEST_VERSION && status != StatusCons.STATUS_SUCCESS) {
                        ToastSingleUtil.showShort(context, StatusCons.getString(status));
                    }
                    Log.e("---1", decryptstring);
//             返回解密的JSon字符

                    return decryptstring;
                });
    }
}
