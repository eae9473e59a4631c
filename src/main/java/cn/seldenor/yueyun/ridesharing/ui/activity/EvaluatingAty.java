/*
 * Lets this user rate the other person on a finished order with 1 to 5 stars, optional tags and a
 * remark. initData takes the order from the serializable "ordersBean" extra, shows that person's
 * profile and builds six fixed tags whose selected flags toggle on tap. The star listener keeps
 * rank in step with the bar and shows the tag panel only for 4 or 5 stars. Submitting joins the
 * selected tag titles with commas and hands the order id, rank, remark and tags to the presenter.
 * setEvaluateSuccess then opens the finished-rating screen with the same order and user ids and
 * closes this one.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.EvaluateGridViewAdapter;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;
import cn.seldenor.yueyun.ridesharing.presenter.EvaluatePresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * @Description 评价
 */

public class EvaluatingAty extends BaseActivity<EvaluatingAty, EvaluatePresenter> implements View.OnClickListener {

    ImageView ivAvatar;
    TextView tvName;
    ImageView ivGender;
    TextView tvCredit;
    TextView tvAge;
    ImageView ivTel;
    ImageView ivChat;
    XLHRatingBar driverXin;
    TextView xinRemark;
    RecyclerView rvEvaluating;
    EditText etEvaluateRemark;
    Button btnEvaluateCommit;

    /**
     * Set in initData from the Intent. onClick and setEvaluateSuccess read its ids, so it must not
     * be null when they run.
     */
    DriverRouteDetailedBean.DataBean.OrdersBean ordersBean;

    private EvaluateGridViewAdapter mAdapter;
    LinearLayout llEvaluate;

    /**
     * Tag models shown by mAdapter. The click listener indexes the same list by layout position,
     * so the list order is the display order.
     */
    List<EvaluateBean> evaluateBeen = new ArrayList<>();
    /**
     * Starts at 5 to match the initial remark text and the visible tag panel set in initView. Only
     * the rating listener changes it.
     */
    int rank = 5;

    @Override
    protected void initView() {
        super.initView();
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivGender = (ImageView) findViewById(R.id.iv_gender);
        tvCredit = (TextView) findViewById(R.id.tv_credit);
        tvAge = (TextView) findViewById(R.id.tv_age);
        ivTel = (ImageView) findViewById(R.id.iv_tel);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        driverXin = (XLHRatingBar) findViewById(R.id.driver_xin);
        xinRemark = (TextView) findViewById(R.id.xin_remark);
        rvEvaluating = (RecyclerView) findViewById(R.id.rv_evaluating);
        etEvaluateRemark = (EditText) findViewById(R.id.et_evaluate_remark);
        btnEvaluateCommit = (Button) findViewById(R.id.btn_evaluate_commit);
        // The phone and chat icons stay hidden. Only the avatar and the submit button get click
        // handling.
        ivChat.setVisibility(View.GONE);
        ivTel.setVisibility(View.GONE);
        ivAvatar.setOnClickListener(this);
        btnEvaluateCommit.setOnClickListener(this);
        llEvaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        xinRemark.setText("非常好，期待再次同行");
        llEvaluate.setVisibility(View.VISIBLE);
        driverXin.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                // rank always takes the new count. The branches below only update the text and the
                // panel, and a count outside 1 to 5 changes neither.
                rank = countSelected;
                if (countSelected == 1) {
                    xinRemark.setText("非常不好，绝不要再次同行");
                    // One to three stars hide the tag panel. The tags keep their selected flags,
                    // so tags picked earlier still go into the submitted string.
                    llEvaluate.setVisibility(View.GONE);

                }else if (countSelected == 2) {
                    xinRemark.setText("不太好，不愿再次同行");
                    llEvaluate.setVisibility(View.GONE);

                }else if (countSelected == 3) {
                    xinRemark.setText("一般，再次同行较勉强");
                    llEvaluate.setVisibility(View.GONE);

                }else if (countSelected == 4) {
                    xinRemark.setText("较好，可以再次同行");
                    llEvaluate.setVisibility(View.VISIBLE);

                }else if (countSelected == 5) {
                    xinRemark.setText("非常好，期待再次同行");
                    llEvaluate.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra must hold an OrdersBean, because every line below dereferences it.
        ordersBean = (DriverRouteDetailedBean.DataBean.OrdersBean) getIntent().getSerializableExtra("ordersBean");
        // 头像
        Glide.with(this)
                .load(ordersBean.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(ivAvatar);
        tvName.setText(ordersBean.getNickname());
        // 性别
        ivGender.setImageResource(ordersBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        // 信誉度
        tvCredit.setText(getString(R.string.credit_value) + ordersBean.getCredit() + getString(R.string.score));
        // 年龄
        tvAge.setVisibility(View.VISIBLE);
        tvAge.setText(ordersBean.getDecade() + getString(R.string.after));
        // 评价乘客
        EvaluateBean been = new EvaluateBean();
        // Six fixed tags, all unselected at first. Their titles are what get joined and sent on
        // submit.
        been.setTitle("文明好乘客");
        been.setOnclick(false);
        evaluateBeen.add(been);
        EvaluateBean been0 = new EvaluateBean();
        been0.setTitle("很有内涵");
        been0.setOnclick(false);
        evaluateBeen.add(been0);
        EvaluateBean been1 = new EvaluateBean();
        been1.setTitle("有为青年");
        been1.setOnclick(false);
        evaluateBeen.add(been1);
        EvaluateBean been2 = new EvaluateBean();
        been2.setTitle("知识渊博");
        been2.setOnclick(false);
        evaluateBeen.add(been2);
        EvaluateBean been21 = new EvaluateBean();
        been21.setTitle("什么都能聊");
        been21.setOnclick(false);
        evaluateBeen.add(been21);

        EvaluateBean been22 = new EvaluateBean();
        been22.setTitle("颜值爆表");
        been22.setOnclick(false);
        evaluateBeen.add(been22);

        // Two-column grid over evaluateBeen.
        rvEvaluating.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new EvaluateGridViewAdapter(this, evaluateBeen, R.layout.item_ride_evaluating);
        rvEvaluating.setAdapter(mAdapter);
        rvEvaluating.addOnItemTouchListener(new OnRecyclerItemClickListener(rvEvaluating) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Tapping flips the tapped tag's flag. The layout position indexes evaluateBeen
                // directly, which matches because the adapter was built on that list.
                if (!evaluateBeen.get(vh.getLayoutPosition()).isOnclick()) {
                    evaluateBeen.get(vh.getLayoutPosition()).setOnclick(true);
                }else{
                    evaluateBeen.get(vh.getLayoutPosition()).setOnclick(false);
                }
                // Redraws every tag so the changed selection shows.
                mAdapter.notifyDataSetChanged();
            }
            // A long press does nothing.
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

    }

    @Override
    protected EvaluatePresenter initPresenter() {
        return new EvaluatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluating;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            // Opens the rated user's homepage; the 2 is passed as given.
            MyHomepageAty.actionStart(this,ordersBean.getUser_id(), 2);
        }else if (v.getId() == R.id.btn_evaluate_commit) {
            // rank starts at 5 and the listener sets it from the bar, so this check fires only if
            // the bar reports 0.
            if (rank==0) {
                ToastSingleUtil.showShort(getBaseContext(),"请选择评价星级");
            }else {
                // Joins the selected titles, adding a comma only before the second and later ones.
                // Picking tags 0 and 2 gives 文明好乘客,有为青年, and picking none gives an empty string.
                StringBuilder builder = new StringBuilder();
                for (int i= 0;i<evaluateBeen.size();i++){
                    if (evaluateBeen.get(i).isOnclick()) {
                        if (builder.length()>0) {
                            builder.append(",");
                        }
                        builder.append(evaluateBeen.get(i).getTitle());
                    }
                }
                LUtil.e(builder.toString());
                // Sends the order id, rank, remark text and tag string to the presenter.
                mPresenter.getCommonrouteList(ordersBean.getOrder_id(),rank,etEvaluateRemark.getText().toString(),builder.toString());
            }
        }
    }

    /**
     * Opens the finished-rating screen, which reads order_id and user_id under these same keys.
     * finish() removes this form, so Back does not return to it.
     */
    public void setEvaluateSuccess() {
        Intent intent = new Intent(this, EvaluateFinishAty.class);
        intent.putExtra("order_id", ordersBean.getOrder_id());
        intent.putExtra("user_id", ordersBean.getUser_id());
        startActivity(intent);
        finish();
    }
}
