/*
 * Used as an RxJava Transformer for compose() on streams of BaseBean responses, it moves the
 * request to the IO scheduler and delivers results on the Android main thread. In the map step, a
 * non-empty privDecrypts field means the payload came encrypted. That payload is AES-decrypted and
 * parsed by Gson into a new object of the same runtime class, which replaces the received one. The
 * resulting status then drives the side effects: auth failure sends an explicit force-offline
 * broadcast plus a toast, and any other status except success or latest-version shows a toast. The
 * bean is returned after these checks whatever its status.
 */
package vellanix.ezcx.net.apublic.common.transformer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.AES;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 转换线程， 解密数据，判断状态
 */
public class SchedulerMapTransformer<T extends BaseBean> implements Observable.Transformer<T, T> {
    private Context context;


    public SchedulerMapTransformer(Context context) {
        // Keeping the application context means a transformer held by a pending request does not
        // keep the caller's Activity reachable.
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<T> call(Observable<T> baseBeanObservable) {
        // observeOn is placed before map, so decryption, parsing and the toasts all run on the
        // main thread, while the request itself runs on IO.
        return baseBeanObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<T, T>() {
                    // A null or empty privDecrypts leaves the bean exactly as received, so
                    // unencrypted responses skip decryption and parsing entirely.
                    @Override
                    public T call(T baseBean) {

                        //解密baseBeans
                        String decrypt = baseBean.privDecrypts;
//             AES密钥
                        if (!TextUtils.isEmpty(decrypt)) {
                            byte[] keys = "YOUR_AES_KEY_16B".getBytes();

                            String decryptstring = AES.getInstance().decrypt(decrypt, keys);
                            Log.e("decrypt", decryptstring);
                            // Parsing into baseBean.getClass() rather than BaseBean keeps the
                            // runtime subclass. A stream of some BaseBean subclass decrypts back
                            // into that same subclass, which is why the unchecked cast to T holds.
                            baseBean = (T) new Gson().fromJson(decryptstring, baseBean.getClass());
                        }


                        // The status is read after any replacement, so for encrypted responses it
                        // comes from the decrypted payload, not from the outer wrapper.
                        int status = baseBean.getStatus();
                        if (status == StatusCons.STATUS_AUTH_FAILED) {
                            //登录超时，发送广播
                            Intent intent = new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE");
                            ComponentName componentName = new ComponentName("cn.seldenor.qunar.client", "cn.seldenor.qunar.client.receiver.ForceOfflineReceiver");
                            // Setting the component makes the intent explicit, so it goes only to
                            // that receiver class in that package, unlike the implicit broadcast
                            // the other two transformers send.
                            intent.setComponent(componentName);
                            context.sendBroadcast(intent);
                            ToastSingleUtil.showShort(context, StatusCons.getString(status));
                        } else if (status != StatusCons.STATUS_LATEST_VERSION) {

                            // Within this branch, -1 toasts before the success check is reached;
                            // any other status toasts unless it equals STATUS_SUCCESS, and both
                            // arms show the same StatusCons text.
                            if (status == -1) {
                                ToastSingleUtil.showShort(context, StatusCons.getString(status));
                            } else if (status != StatusCons.STATUS_SUCCESS) {
                                ToastSingleUtil.showShort(context, StatusCons.getString(status));
                            }
                        }
                        // The possibly replaced bean is returned, so downstream subscribers see
                        // the decrypted fields, not the encrypted wrapper.
                        return baseBean;
                    }
                });
    }
}
