/*
 * Submits a rating and an optional review for an order and notifies a SubCommentView on success.
 * subComment shows a progress dialog, builds a TreeMap of parameters and subscribes to ApiModel's
 * comment through SchedulerMapTransformer, keeping the subscription in the inherited
 * compositeSubscription. Each callback closes the dialog.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.yueyun.expressbus.presenter.CommentPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.SubCommentView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class CommentPresenterImpl extends BasePresenter implements CommentPresenter {
    Context context;
    SubCommentView commentView;
    /**
     * Assigned once in the constructor and reused by every subComment call.
     */
    private ProgressDialogs progressDialogs;

    public CommentPresenterImpl(Context context, SubCommentView commentView) {
        this.context = context;
        this.commentView = commentView;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void subComment(int uid, String token, int order_id, int is_drriver, int rank, String content, String lable) {
        progressDialogs.showDialog();
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        // The is_drriver argument is sent under the key is_driver.
        map.put("is_driver", is_drriver);
        map.put("rank", rank);
        // content and label are optional, and each is sent only when non-null and non-empty: an
        // empty review with rank 5, for example, sends just uid, token, order_id, is_driver and
        // rank.
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        if (!TextUtils.isEmpty(lable)) {
            // The lable argument goes out under the key label.
            map.put("label", lable);
        }
        compositeSubscription.add(ApiModel.getInstance().comment(map)
                .compose(new SchedulerMapTransformer<BaseBean>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error shows a generic toast, and the view is not called.
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context,"网络错误");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        progressDialogs.closeDialog();
                        // Only status 200 calls subCommentSucces; any other status shows a failure
                        // toast.
                        if(baseBean.getStatus()==200){
                            commentView.subCommentSucces();
                        }else{
                            ToastSingleUtil.showShort(context,"提交评价失败");
                        }


                    }
                }));


    }
}
