// Stand-in for Tencent IM (com.tencent.imsdk): the callback of a call that answers with no value.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
