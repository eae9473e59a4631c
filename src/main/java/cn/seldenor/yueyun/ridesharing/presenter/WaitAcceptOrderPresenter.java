/*
 * Presenter for the screen where a posted trip waits for a driver: it cancels the trip, pages
 * through passing drivers, updates the tip, edits the remark tags, and maps a comma-separated
 * remark onto selectable tags. The network methods share one pattern: uid and token come from
 * SPUtils, the RideModel observable goes through SchedulerMapTransformer, the subscription joins
 * the compositeSubscription from BasePresenter, and the view receives onSucceed on completion,
 * onError on failure, and a specific callback only for status 200. getTagList needs no network and
 * reads the tag names from the stroke_remark_require string array.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import cn.seldenor.yueyun.ridesharing.widget.StrokeRemarkWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class WaitAcceptOrderPresenter extends BasePresenter<WaitAcceptOrderActivity> {

    /**
     * Sends a fixed 0 as the fourth argument; on status 200 the view gets onCancelStrokeSuccess,
     * and otherwise only onSucceed.
     */
    public void cancelStroke(int stroke_id) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .cancelStroke(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        stroke_id,
                        0
                )

                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onCancelStrokeSuccess();
                        }
                    }
                })

        );
    }

    /**
     * 获取待应答订单司机列表
     */
    public void getPassingDriverList(int stroke_id, int page, int sort) {
        // Unlike the other requests this one does not call showLoading; each page holds 20
        // drivers, and page and sort are passed through unchanged.
        compositeSubscription.add(RideModel.getInstance()
                .getPassingDriverList(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        stroke_id,
                        page,
                        20,
                        sort
                )

                .compose(new SchedulerMapTransformer<PassingDriverBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PassingDriverBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        // Besides the shared onError, the driver list also gets its own error
                        // callback.
                        mView.onGetPassingDriverListError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PassingDriverBean driverBean) {
                        if (driverBean.getStatus() == 200) {
                            mView.onGetPassingDriverListSuccess(driverBean.getData());
                        }
                    }
                })

        );

    }
    /**
     * 更新小费
     */
    public void updateTip(int strokeId, String tip, int strokeRemindTip) {
        mView.showLoading();
        // Logs the three values sent before the request.
        LUtil.e("strokeId = "+strokeId+" ,tip = "+tip+" ,code = "+strokeRemindTip);

        compositeSubscription.add(RideModel.getInstance()
                .updateTip(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        strokeId,
                        tip,
                        strokeRemindTip
                )
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            // The sent tip and strokeRemindTip are echoed back to the view, since
                            // nothing from the response body is read here.
                            mView.onUpdateTipSuccess(tip, strokeRemindTip);
                        }
                    }
                })

        );
    }

    /**
     * 把逗号分隔的备注转换为标签列表
     */
    public List<StrokeRemarkWindow.TagBean> getTagList(String remark, int toll_fee) {
        // remark must not be null; matching is exact and case-sensitive, so a remark of "x,y"
        // selects tags named x and y, while "x, y" selects x but not y because of the leading
        // space.
        String[] remarkArr = remark.split(",");

        List<StrokeRemarkWindow.TagBean> tagList = new ArrayList<>();
        List<String> allTag = Arrays.asList(mView.getResources().getStringArray(R.array.stroke_remark_require));
        int size = allTag.size();

        for (int i = 0; i < size; i++) {
            // The second-to-last tag ignores remark and is selected only when toll_fee is 1; with
            // 5 tag names this is index 3, and with fewer than two names the condition never
            // matches.
            if (i == size - 2) {
                //倒数第二个标签由toll_fee决定是否选中
                tagList.add(new StrokeRemarkWindow.TagBean(allTag.get(i), toll_fee == 1 ? true : false));
            } else {
                boolean isSelected = false;
                String s = allTag.get(i);
                // Every entry is scanned without breaking, so a repeated name just selects the
                // same tag again; the result follows the order of the resource array, not of the
                // remark.
                for (int j = 0; j < remarkArr.length; j++) {
                    if (s.equals(remarkArr[j])) {
                        isSelected = true;
                    }
                }
                tagList.add(new StrokeRemarkWindow.TagBean(s, isSelected));
            }
        }
        return tagList;
    }

    /**
     * toll_fee is not sent to the server; after status 200 it is only handed to
     * onModifyRemarkSuccess together with tags.
     */
    public void modifyStrokeRemark(int stroke_id, String tags, int toll_fee) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance()
                .modifyStrokeRemark(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        stroke_id,
                        tags)

                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onModifyRemarkSuccess(tags, toll_fee);
                        }
                    }
                })

        );
    }
}
