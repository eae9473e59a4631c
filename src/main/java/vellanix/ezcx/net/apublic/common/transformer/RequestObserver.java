/*
 * Callback contract for a request: each result, then completion or failure.
 */
package vellanix.ezcx.net.apublic.common.transformer;

/**
 * 请求成功与失败回调接口
 */
public interface RequestObserver<T> {

    void onNext(T t);

    void onCompleted();

    void onError(Throwable e);
}
