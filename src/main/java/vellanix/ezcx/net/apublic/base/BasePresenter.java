/*
 * Keeps a view reference and gathers every RxJava subscription it starts into one composite, so
 * detach can cancel them together. One overload runs a typed stream through
 * SchedulerMapTransformer to the caller's observer. The other turns a response body into text,
 * parses it with Gson and forwards the events to a RequestObserver.
 */
package vellanix.ezcx.net.apublic.base;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import vellanix.ezcx.net.apublic.common.transformer.RequestObserver;
import vellanix.ezcx.net.apublic.common.transformer.ResponseSchedulerMapTransformer;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;

import rx.Observable;
import rx.Observer;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T> {
    public T mView;
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void attach(T mView) {
        this.mView = mView;
    }

    public void detach() {
        // Once unsubscribed, the composite stays that way, so any subscription added after detach
        // is unsubscribed as soon as it is added.
        compositeSubscription.unsubscribe();
        mView = null;
    }

    /**
     * 简单的Observer,配合SchedulerMapTransformer使用
     *
     * @param o
     * @param context
     * @param <T>
     */
    public <T extends BaseBean> void observerListener(Observable<T> o, Context context, Observer oberver) {
        compositeSubscription.add(o.compose(new SchedulerMapTransformer<T>(context))
                .subscribe(oberver));
}


/** 万能的Observer
 * @param o
 * @param <T>
 */
public <T> void observerListener(Observable<ResponseBody> o,final Class<T> aclazz,final RequestObserver<T> observer){
      // Uses the static context from BaseApplication, so that application's onCreate must have run
      // before this is called.
      compositeSubscription.add(o.compose(new ResponseSchedulerMapTransformer(BaseApplication.context))
        .subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                observer.onCompleted();
            }


            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onNext(String s) {
                Log.e("---",s);
                // A Gson exception thrown here is passed by RxJava's subscriber wrapper to onError
                // instead of escaping.
                T a=new Gson().fromJson(s,aclazz);
                observer.onNext(a);
            }
        }));



}




}
