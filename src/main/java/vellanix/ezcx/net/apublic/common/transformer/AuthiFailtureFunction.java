/*
 * An RxJava map step that passes each value through unchanged, except that when the value's status
 * is 16 it first sends the force-offline broadcast through the stored context.
 */
package vellanix.ezcx.net.apublic.common.transformer;

import android.content.Context;
import android.content.Intent;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.LUtil;

import rx.functions.Func1;

/**
 * 鉴权失败转化
 */
public class AuthiFailtureFunction<T> implements Func1<T, T> {

    private Context context;
    public AuthiFailtureFunction(Context context) {
        this.context = context;
    }

    /**
     * T is not bounded, so the cast to BaseBean is unchecked at compile time; a value of another
     * type throws ClassCastException here instead of being returned.
     */
    @Override
    public T call(T t) {
        //登录超时，发送广播
        if (((BaseBean) t).getStatus() == 16) {
            LUtil.e();
          context.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
        }
        return t;
    }
}
