/*
 * Shows the finished rating of one ride order: the other user's profile, the price, the rating
 * this user gave and, when present, the rating the other side gave. On every resume it reads
 * order_id and user_id from the launching Intent and asks the presenter for that order's data.
 * getEvaluateSuccess fills the views from the fetched data, and ongGetEmergencycallingSuccess
 * dials a number it is given. The view fields are bound in initView, so both of these methods rely
 * on it having run.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.EvaluateGridView2Adapter;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.presenter.EvaluateFinishPresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;

public class EvaluateFinishAty extends BaseActivity<EvaluateFinishAty,EvaluateFinishPresenter> implements View.OnClickListener {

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
    TextView evaluatingPassengerRemark;
    TextView evaluateDriverRemark;
    XLHRatingBar passengerXin;
    XLHRatingBar driverXin;
    LinearLayout ll_he_comment; // 对方评价

    /**
     * mAdapter shows the other side's tags in rvDriverEvaluating and mAdapter2 shows this user's
     * tags in rvPassengerEvaluating. Both are rebuilt on each getEvaluateSuccess call.
     */
    EvaluateGridView2Adapter mAdapter;
    EvaluateGridView2Adapter mAdapter2;

    RecyclerView rvPassengerEvaluating;
    RecyclerView rvDriverEvaluating;

    /**
     * Tag lists split from the comma-separated label strings. Each starts as an empty list and is
     * replaced only when its label is non-empty.
     */
    List<String> HEevaluateBeen  = new ArrayList<>();
    List<String> MYevaluateBeen = new ArrayList<>();

    /**
     * The other user's id from the Intent extra, or 0 when the extra is absent. It is refreshed on
     * each resume and used to open that user's homepage.
     */
    int user_id = 0;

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
        evaluatingPassengerRemark = (TextView) findViewById(R.id.evaluating_passenger_remark);
        evaluateDriverRemark = (TextView) findViewById(R.id.evaluate_driver_remark);
        passengerXin = (XLHRatingBar) findViewById(R.id.passenger_xin);
        driverXin = (XLHRatingBar) findViewById(R.id.driver_xin);
        rvPassengerEvaluating = (RecyclerView) findViewById(R.id.rv_passenger_evaluating);
        rvDriverEvaluating = (RecyclerView) findViewById(R.id.rv_driver_evaluating);
        ll_he_comment = (LinearLayout) findViewById(R.id.ll_he_comment);
        // The phone and chat icons stay hidden here. Only the five views below react to taps,
        // through onClick.
        ivTel.setVisibility(View.GONE);
        ivChat.setVisibility(View.GONE);
        ivAvatar.setOnClickListener(this);
        tvNeedHelp.setOnClickListener(this);
        tvEmergencyCalling.setOnClickListener(this);
        tvComplaint.setOnClickListener(this);
        routeDetailed.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read here, so each return to the screen re-reads them and refetches the
        // order. A missing extra yields 0, which is passed on unchanged as the order id.
        user_id = getIntent().getIntExtra("user_id", 0);
        Log.i("qqjjbb", "order_id===   22: " + getIntent().getIntExtra("order_id",0));
        Log.i("qqjjbb", "user_id===   22: " + user_id);
        mPresenter.getCommonrouteList(getIntent().getIntExtra("order_id", 0));
    }

    @Override
    protected EvaluateFinishPresenter initPresenter() {
        return new EvaluateFinishPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluate_finish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            // Opens the other user's homepage with the id read in onResume; the 2 is passed
            // through as given.
            MyHomepageAty.actionStart(this,user_id, 2);
        }else if (v.getId() == R.id.tv_need_help) {
            // Router.invoke returns an Object, which is used here as the Intent for the help
            // screen and tagged with type 22.
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 22);
            startActivity(intent);
        }else if (v.getId() == R.id.tv_emergency_calling) {
            // This only requests the number; the dialing is done in ongGetEmergencycallingSuccess.
            mPresenter.getEmergencycalling();
        }else if (v.getId() == R.id.tv_complaint) {
            // The complaint screen gets the user id and order id straight from this activity's
            // Intent, together with type 1.
            Intent intent=new Intent(this,ComplainAty.class);
            intent.putExtra("user_id",getIntent().getIntExtra("user_id",0));
            intent.putExtra("order_id",getIntent().getIntExtra("order_id",0));
            intent.putExtra("type",1);
            startActivity(intent);
        }else if (v.getId() == R.id.route_detailed) {
            // The price detail screen needs only the order id, again defaulting to 0 when absent.
            Intent intent=new Intent(this,PriceDetailAty.class);
            intent.putExtra("order_id",getIntent().getIntExtra("order_id",0));
            startActivity(intent);
        }
    }

    /**
     * Fills the screen from one order's data. getUser_info and getMy_comment are dereferenced
     * without checks, so both must be present. Only getHe_comment may be null, and in that case
     * the other side's whole block is hidden.
     */
    public void getEvaluateSuccess(EvaluatefinishBean.DataBean strokeListBean) {
        // 头像
        Glide.with(this)
                .load(strokeListBean.getUser_info().getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(ivAvatar);
        tvName.setText(strokeListBean.getUser_info().getNickname());
        // 性别
        ivGender.setImageResource(strokeListBean.getUser_info().getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        // 信誉度
        tvCredit.setText(getString(R.string.credit_value) + strokeListBean.getUser_info().getCredit() + getString(R.string.score));
        // 年龄
        tvAge.setVisibility(View.VISIBLE);
        // Age is shown as the decade value followed by the R.string.after text.
        tvAge.setText(strokeListBean.getUser_info().getDecade() + getString(R.string.after));
        // The full text is the price followed by the yuan unit. The price alone is passed as the
        // part to change, with 2 and 30 as given.
        routePrice.setText(SpannableUtil.changePartText(this
                ,2
                ,30,
                strokeListBean.getPrice()+getString(R.string.rmb_yuan)
                ,strokeListBean.getPrice()));
        // Without a comment from the other side, its rating bar, tags and remark below are never
        // set.
        if (strokeListBean.getHe_comment() == null) {
            ll_he_comment.setVisibility(View.GONE) ;
        }else{
            ll_he_comment.setVisibility(View.VISIBLE) ;
            String HElabel = strokeListBean.getHe_comment().getLabel();
            if (!TextUtils.isEmpty(HElabel)) {
                // For example, the label "a,b" becomes ["a","b"], which is two tags in one row of
                // the 2-column grid. Arrays.asList returns a fixed-size list backed by the split
                // array.
                HEevaluateBeen = Arrays.asList(HElabel.split(","));
            }
            rvDriverEvaluating.setLayoutManager(new GridLayoutManager(this, 2));
            mAdapter = new EvaluateGridView2Adapter(this, HEevaluateBeen, R.layout.item_ride_evaluating);
            rvDriverEvaluating.setAdapter(mAdapter);

            driverXin.setCountSelected(strokeListBean.getHe_comment().getRank());
            if (!TextUtils.isEmpty(strokeListBean.getHe_comment().getContent())) {
                evaluateDriverRemark.setText(strokeListBean.getHe_comment().getContent());
            } else {
                // An empty remark hides its view instead of showing blank text.
                evaluateDriverRemark.setVisibility(View.GONE);
            }
        }
        String MYlabel = strokeListBean.getMy_comment().getLabel();
        if (!TextUtils.isEmpty(MYlabel)) {
            MYevaluateBeen = Arrays.asList(MYlabel.split(","));
        }
        // This uses the same 2-column grid as the other side's tags, with a new adapter on each
        // call.
        rvPassengerEvaluating.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter2 = new EvaluateGridView2Adapter(this, MYevaluateBeen, R.layout.item_ride_evaluating);
        rvPassengerEvaluating.setAdapter(mAdapter2);
        // Sets the stars to the rank this user gave.
        passengerXin.setCountSelected(strokeListBean.getMy_comment().getRank()); // 评分
        if (!TextUtils.isEmpty(strokeListBean.getMy_comment().getContent())) {
            evaluatingPassengerRemark.setText(strokeListBean.getMy_comment().getContent());
        } else {
            evaluatingPassengerRemark.setVisibility(View.GONE);
        }

    }

    /**
     * 拿到后台提供的号码  拨打
     * @param phone
     */
    public void ongGetEmergencycallingSuccess(String phone){
        // Dials through the shared utility with the number exactly as received.
        StringUtils.callPhone(this,phone);
    }

}
