/*
 * Shows the other party of a finished order, taken from the "ordersBean" intent extra, with their
 * avatar, profile details and the total fare, and sends each tap to a related screen. initData
 * reads the extra without checking it, so the activity must be started with it. Emergency calling
 * is two steps: the presenter looks up the number, and ongGetEmergencycallingSuccess dials it.
 * Choosing to evaluate forwards the same bean to EvaluatingAty and closes this screen.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;

import java.math.BigDecimal;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.presenter.NoEvaluatePresenter;

import com.bumptech.glide.Glide;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;

/***
 * 未评价页面
 */

public class NotEvaluateAty extends BaseActivity<NotEvaluateAty, NoEvaluatePresenter> implements View.OnClickListener {

    //Views
    ImageView ivAvatar;
    TextView tvName;
    ImageView ivGender;
    TextView tvCredit;
    TextView tvAge;
    ImageView ivTel;
    ImageView ivChat;
    TextView tvNeedHelp;
    TextView tvEmergencyCalling;
    TextView tvComplaint;
    TextView routePrice;
    TextView routeDetailed;
    Button btnEvaluateCommit;
    Button btnEvaluateLater;

    DriverRouteDetailedBean.DataBean.OrdersBean ordersBean;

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
        tvNeedHelp = (TextView) findViewById(R.id.tv_need_help);
        tvEmergencyCalling = (TextView) findViewById(R.id.tv_emergency_calling);
        tvComplaint = (TextView) findViewById(R.id.tv_complaint);
        routePrice = (TextView) findViewById(R.id.route_price);
        routeDetailed = (TextView) findViewById(R.id.route_detailed);
        btnEvaluateCommit = (Button) findViewById(R.id.btn_evaluate_commit);
        btnEvaluateLater = (Button) findViewById(R.id.btn_evaluate_later);
        // The phone and chat icons are hidden on this screen whatever the order data holds.
        ivChat.setVisibility(View.GONE);
        ivTel.setVisibility(View.GONE);

        ivAvatar.setOnClickListener(this);
        tvNeedHelp.setOnClickListener(this);
        tvEmergencyCalling.setOnClickListener(this);
        tvComplaint.setOnClickListener(this);
        routeDetailed.setOnClickListener(this);
        btnEvaluateCommit.setOnClickListener(this);
        btnEvaluateLater.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ordersBean = (DriverRouteDetailedBean.DataBean.OrdersBean) getIntent().getSerializableExtra("ordersBean");
        // The avatar is drawn cropped to a circle, bypassing Glide's memory cache, so it is
        // reloaded rather than taken from memory.
        Glide.with(this).load(ordersBean.getAvatar()).transform(new GlideCircleTransformer(this)).skipMemoryCache(true).into(ivAvatar);
        tvName.setText(ordersBean.getNickname());
        // Gender 1 shows the male icon; any other value shows the female icon.
        ivGender.setImageResource(ordersBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        tvCredit.setText(getString(R.string.credit_value) + ordersBean.getCredit() + getString(R.string.score));
        tvAge.setVisibility(View.VISIBLE);
        // The age label is made from the decade value followed by the R.string.after text.
        tvAge.setText(ordersBean.getDecade() + getString(R.string.after));
        // Total = price + thank_fee, both parsed from strings; a missing or non-numeric value
        // makes parseDouble throw. Adding through BigDecimal.valueOf avoids binary sum artifacts:
        // 0.1 + 0.2 gives 0.3 instead of 0.30000000000000004. Example: "25.5" and "5" give 30.5.
        Double price = BigDecimal.valueOf(Double.parseDouble(ordersBean.getPrice())).add(BigDecimal.valueOf(Double.parseDouble(ordersBean.getThank_fee()))).doubleValue();
        // The amount text is passed again as the segment for changePartText to restyle within the
        // full "amount + yuan" string.
        routePrice.setText(SpannableUtil.changePartText(this, 2, 30, price + getString(R.string.rmb_yuan), new String[]{price + ""}));
    }

    @Override
    protected NoEvaluatePresenter initPresenter() {
        return new NoEvaluatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_not_evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields are assigned with findViewById in initView, not through ButterKnife
        // annotations. bind runs after super.onCreate.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View vId) {
        if (vId.getId() == R.id.iv_avatar) {// 头像
            MyHomepageAty.actionStart(this, ordersBean.getUser_id(), 2);
        } else if (vId.getId() == R.id.tv_need_help) {// 帮助与反馈
            // Router.invoke returns an Object that is cast to an Intent for the about screen, with
            // type 22 set before launch.
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 22);
            startActivity(intent);
        } else if (vId.getId() == R.id.tv_emergency_calling) {// 紧急呼叫
            // No dialing happens here; the number arrives later in ongGetEmergencycallingSuccess.
            mPresenter.getEmergencycalling();
        } else if (vId.getId() == R.id.tv_complaint) {// 投诉
            // The complaint screen gets the other user's id, the order id and type 1.
            Intent intent = new Intent(this, ComplainAty.class);
            intent.putExtra("user_id", ordersBean.getUser_id());
            intent.putExtra("order_id", ordersBean.getOrder_id());
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (vId.getId() == R.id.route_detailed) {// 明细
            Intent intent = new Intent(this, PriceDetailAty.class);
            intent.putExtra("order_id", ordersBean.getOrder_id());
            startActivity(intent);
        } else if (vId.getId() == R.id.btn_evaluate_commit) {// 评价
            // The same bean is forwarded, and finish() removes this screen, so Back from the
            // evaluation screen does not return here.
            Intent intent = new Intent(getBaseContext(), EvaluatingAty.class);
            intent.putExtra("ordersBean", ordersBean);
            startActivity(intent);
            finish();
        } else if (vId.getId() == R.id.btn_evaluate_later) {// 稍后再说
            finish();
        }
    }

    /**
     * 获取到紧急呼叫号码后拨打
     *
     * @param phone 紧急呼叫号码
     */
    public void ongGetEmergencycallingSuccess(String phone) {
        // Dialing goes through StringUtils.callPhone with the number the presenter supplied.
        StringUtils.callPhone(this, phone);
    }
}
