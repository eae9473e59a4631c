/*
 * Runs the splash screen's start-up checks and reports each result to the SplashActivity held in
 * mView. checkUpdateInfo, checkAdvert and getCarType go through ApiModel as Rx observables. Each
 * is passed through SchedulerMapTransformer and added to compositeSubscription. checkAuthorizetion
 * instead makes a blocking OkHttp POST on a new thread and waits for its answer. The class writes
 * shared state: the preference keys "checkAuthorTime" and "checkAdvertTime" through SPUtils, and
 * the static NetConfig.carType list. checkAdvert ends the splash screen on either a reply or an
 * error, by opening AdvertActivity and finishing the activity.
 */
package cn.seldenor.qunar.client.presenter;

import android.content.Intent;
import android.util.Log;

import cn.seldenor.qunar.client.ui.activity.AdvertActivity;
import cn.seldenor.qunar.client.ui.activity.SplashActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CarType_2Bean;
import vellanix.ezcx.net.apublic.model.entity.GuildeImageBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class CheckVersionPresenter extends BasePresenter<SplashActivity> {


    /**
     * Asks the server about updates for the given version number, passing the literal arguments 1
     * and 0 through unchanged.
     */
    public void checkUpdateInfo(final int version) {
        compositeSubscription.add(ApiModel.getInstance().checkUpdateInfo(1, 0, version)
                .compose(new SchedulerMapTransformer<UpdateInfoBean>(mView))
                .subscribe(new Observer<UpdateInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(UpdateInfoBean updateInfoBean) {
                        // A reply with status 200 hands its data to onCheckUpdateInfoSuccess, and
                        // any other status goes to redirectto. A transport or parsing failure
                        // takes the onError path above instead.
                        if (updateInfoBean.getStatus() == 200) {
                            mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                        } else {
                            mView.redirectto();
                        }
                    }
                }));
    }

    /*授权验证*/
    public boolean checkAuthorizetion() {
        // The POST runs inside a FutureTask on a thread of its own because OkHttp's execute() is
        // synchronous. The calling thread then blocks in get() until the response or an exception
        // arrives.
        FutureTask<Boolean> futureTask = new FutureTask<>(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                OkHttpClient mOkHttpClient = new OkHttpClient();
                FormBody.Builder build = new FormBody.Builder();
                build.add("auth_key", "YOUR_AUTH_KEY");
                build.add("auth_url", "api.example");
                Request request = new Request.Builder().url("http://test.example/api/user/authorizetion").post(build.build()).build();
                Response response = mOkHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    Log.e("---", body);
                    // A body counts as success if the text "200" appears anywhere in it. The
                    // success time is stored under "checkAuthorTime" as milliseconds from
                    // System.currentTimeMillis().
                    if (body.contains("200")) {
                        long time = System.currentTimeMillis();
                        SPUtils.put(mView, "checkAuthorTime", time);
                        return true;
                    } else {
                        // Otherwise the server's "error_desc" field is placed inside the dialog
                        // message shown on the view.
                        String error = JsonUtils.getFieldValue(body, "error_desc");
                        mView.showDialog("您的" + error + "请联系Ptai授权信息");
                        return false;
                    }
                } else {
                    // A response outside the 2xx range shows a network-error toast and counts as
                    // not authorised.
                    ToastSingleUtil.showShort(mView, "网络错误");
                    return false;
                }
            }
        });
        Thread thread = new Thread(futureTask);
        thread.start();
        // result stays false when the task throws. For example, an IOException from execute()
        // reaches get() wrapped in an ExecutionException, which is caught below. So true comes
        // back only when the body check passed.
        boolean result = false;
        try {
            result = futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /*检查广告更新*/
    public void checkAdvert() {
        // The check time is saved before the request is sent, so it is recorded even when the
        // request later fails.
        SPUtils.put(mView, "checkAdvertTime", System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("type", 3);
        compositeSubscription.add(ApiModel.getInstance().guideImage(map)
                .compose(new SchedulerMapTransformer<GuildeImageBean>(mView))
                .subscribe(new Observer<GuildeImageBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still moves on to the advert screen with an empty url,
                        // so the splash screen does not stall here.
                        startAdvertActivity("");
                    }

                    @Override
                    public void onNext(GuildeImageBean guildeImageBean) {
                        // Only status 200 supplies an image url from data.img. Every other status
                        // opens the advert screen with an empty url.
                        if (guildeImageBean.getStatus() == 200) {
                            startAdvertActivity(guildeImageBean.data.img);
                        } else {
                            startAdvertActivity("");
                        }
                    }
                }));
    }

    //跳转广告界面
    private void startAdvertActivity(String url){
        // The url goes in the "url" extra and may be empty. Calling finish() afterwards takes the
        // splash activity off the back stack.
        Intent intent = new Intent(mView, AdvertActivity.class);
        intent.putExtra("url", url);
        mView.startActivity(intent);
        mView.finish();
    }

    /*获取车型*/
    public void getCarType() {
        // On status 200, replaces the contents of the static NetConfig.carType list with each
        // entry's name, in the order the server sent them. Errors and other statuses leave the
        // list as it was.
        compositeSubscription.add(ApiModel.getInstance()
                .getCarType()
                .compose(new SchedulerMapTransformer<CarType_2Bean>(mView))
                .subscribe(new Observer<CarType_2Bean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CarType_2Bean carTypeBean) {
                        if (carTypeBean.getStatus() == 200) {
                            // Clearing first keeps repeated calls from appending duplicate names.
                            NetConfig.carType.clear();
                            for (CarType_2Bean.DataBean type : carTypeBean.getData()) {
                                NetConfig.carType.add(type.getName());
                            }
                        }
                    }
                }));
    }
}
