/*
 * Loads the invitation in initData and shows its title and text once GetRecommentSuccess delivers
 * it. When the share button is tapped, the same data goes to the share panel.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.RecommendPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.utils.UmengUtil;

/**
 * 邀请好友: the invitation the server offers (title, text, link), shared through the share panel.
 */
public class RecommendActivity extends BaseActivity<RecommendActivity, RecommendPresenter> implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvContent;
    /**
     * Null until GetRecommentSuccess runs, and the share tap checks for this.
     */
    private RecommendBean.DataBean mRecommend;

    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = (TextView) findViewById(R.id.tv_share_title);
        mTvContent = (TextView) findViewById(R.id.tv_share_content);
        findViewById(R.id.tv_share).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getCommonAddress();
    }

    public void GetRecommentSuccess(RecommendBean.DataBean data) {
        // Keeps the whole bean because the share also needs the link, and no view on this screen
        // holds it.
        mRecommend = data;
        mTvTitle.setText(data.getShare_title());
        mTvContent.setText(data.getShare_content());
    }

    @Override
    public void onClick(View v) {
        // A tap before the data arrives does nothing, since there is nothing to share yet.
        if (mRecommend != null) {
            UmengUtil.sharePlane3(this, mRecommend.getShare_title(), mRecommend.getShare_content(), mRecommend.getShare_url());
        }
    }
}
