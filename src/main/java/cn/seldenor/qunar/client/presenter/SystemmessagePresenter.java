/*
 * Lists, marks read and deletes system messages for SystemMessageFragment. Each method shows the
 * view's loading state, then sends the uid and token from shared preferences plus its own
 * argument, and adds the subscription to compositeSubscription. onCompleted calls mView.onSucceed
 * and onError calls mView.onError. Only status 200 in onNext triggers the matching success
 * callback. Listing and reading go through ApiModel, while deleting goes through RideModel.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.fragment.SystemMessageFragment;
import cn.seldenor.yueyun.ridesharing.model.RideModel;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class SystemmessagePresenter extends BasePresenter<SystemMessageFragment>  {
    /**
     * page is passed straight to the API. A non-200 reply calls getErrorInfo, and a failed stream
     * calls both onError and getErrorInfo.
     */
    public void Systemmessage(int page) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().Message((int) SPUtils.get(mView.getActivity(), "uid", 0), (String) SPUtils.get(mView.getActivity(), "token", ""),page)
                .compose(new SchedulerMapTransformer<MessagessBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<MessagessBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        mView.getErrorInfo();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MessagessBean messagessBean) {
                        if (messagessBean.getStatus() == 200) {
                            mView.onMessageSuccess(messagessBean.getData());
                        } else {
                            mView.getErrorInfo();
                        }
                    }
                }));
    }

    /**
     * Only id is sent to the server. position, content, time and type are kept in the closure and
     * handed back to onReadMessageSuccess, so the view can update that row without fetching it
     * again.
     */
    public void readmessage(final int position, final int id, final String content, final long time, final int type) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().readmessage((int) SPUtils.get(mView.getActivity(), "uid", 0),(String) SPUtils.get(mView.getActivity(), "token", ""),id)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean messagessBean) {
                        if (messagessBean.getStatus() == 200) {
                            mView.onReadMessageSuccess(position,content,time,type);
                        }else if (messagessBean.getStatus() == 26){
                            ToastSingleUtil.showShort(mView.getContext(),"该消息不存在");
                        }
                    }
                }));
    }
    /**
     * message_id is sent and position is only returned to deleteMessageSuccess. This transformer
     * gets the activity itself, while the other two methods give it the application context.
     */
    public void deleteMessage( int message_id, final int position) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().deleteMessage((int) SPUtils.get(mView.getActivity(), "uid", 0), (String) SPUtils.get(mView.getActivity(), "token", ""),message_id)
                .compose(new SchedulerMapTransformer<>(mView.getActivity()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean strokeListBean) {
                        // Statuses other than 200 are ignored here.
                        if (strokeListBean.getStatus() == 200) {
                            mView.deleteMessageSuccess(position);
                        }
                    }
                }));
    }

}
