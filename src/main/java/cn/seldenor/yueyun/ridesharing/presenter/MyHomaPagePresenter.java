/*
 * Loads home page data and sends a follow (concern) request for the MyHomepageAty screen. Each
 * request reads the saved uid and token from SPUtils, runs through SchedulerMapTransformer and
 * registers its subscription in compositeSubscription. Results reach the view only when the
 * response status is 200; other statuses are dropped silently, but onCompleted still calls
 * onSucceed. A request that ends calls either onSucceed or onError, not both.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.HomePage2Bean;
import cn.seldenor.yueyun.ridesharing.bean.HomePageBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class MyHomaPagePresenter extends BasePresenter<MyHomepageAty> {

    /**
     * 获取行程列表
     */
    public void getPublishStrokeList(int is_driver) {
        // This clears the loading indicator instead of showing one, so the load runs without one.
        mView.hideLoading();
        // The (int) and (String) casts require the stored uid to be an Integer and the token a
        // String. 0 and an empty string are passed as the defaults.
        compositeSubscription.add(RideModel.getInstance().getHomepage((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), is_driver)
                .compose(new SchedulerMapTransformer<HomePageBean>(mView.getApplicationContext()))
                .subscribe(new Observer<HomePageBean>() {
                    @Override
                    public void onCompleted() {
                        // This runs after onNext, so it fires even when the status was not 200 and
                        // the view got no data.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(HomePageBean strokeListBean) {
                        // Only status 200 forwards data; every other status is ignored here.
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetHomepageSuccess(strokeListBean.getData());
                        }

                    }
                }));
    }

    /**
     * Follows the same flow as getPublishStrokeList but for a given user's page. v_uid goes before
     * is_driver in the four-argument getHomepage overload, and the response is a HomePage2Bean
     * instead of a HomePageBean.
     */
    public void getHomePage(int is_driver, int v_uid) {
        mView.hideLoading();
        compositeSubscription.add(RideModel.getInstance().getHomepage((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), v_uid, is_driver)
                .compose(new SchedulerMapTransformer<HomePage2Bean>(mView.getApplicationContext()))
                .subscribe(new Observer<HomePage2Bean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(HomePage2Bean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetHomepageSuccess(strokeListBean.getData());
                        }

                    }
                }));
    }
    
    /**
     * Sends the concern request about user f_uid. type goes to the server and is handed back to
     * onGetConcernSuccess with the is_mutually flag, so the view knows which request the result
     * answers. Unlike the two home page loads, it shows a loading indicator first.
     */
    public void getConCern(int f_uid,int type){
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getConcern( (int)SPUtils.get(mView.getApplicationContext(),"uid",0),(String) SPUtils.get(mView.getApplicationContext(), "token", ""),f_uid ,type)
                .compose(new SchedulerMapTransformer<ConcernBean>(mView.getApplicationContext()))
                .subscribe(new Observer<ConcernBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(ConcernBean strokeListBean) {
                        if (strokeListBean.getStatus()==200){
                            mView.onGetConcernSuccess(type,strokeListBean.getData().getIs_mutually());
                        }
                    }
                }));

    }

}
