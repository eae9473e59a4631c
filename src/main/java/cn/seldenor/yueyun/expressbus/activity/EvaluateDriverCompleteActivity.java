/*
 * Shows a finished ride's evaluation: the other party's profile, the price, the user's own rating
 * and, when present, the rating given back. BaseActivity drives the setup through initPresenter,
 * getLayoutResId, initView and initData. The presenter later delivers results into
 * onGetEvaluationSuccess and ongGetEmergencycallingSuccess. initView caches uid and token,
 * initData reads orderId, and user_id is set only once evaluation data arrives, so a price-detail
 * or complaint tap made before that sends user_id 0.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.adapter.EvaluateDriverTagAdapter;
import cn.seldenor.yueyun.expressbus.presenter.EvaluateDriverCompletePresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.manager.NotSlideGridLayoutManager;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;

/**
 * 司机信息
 */

public class EvaluateDriverCompleteActivity extends BaseActivity<EvaluateDriverCompleteActivity, EvaluateDriverCompletePresenter> implements View.OnClickListener {

    /**
     * Intent extra key shared by actionStart and initData.
     */
    private static final String PARAM_ORDER_ID = "orderId";// 订单ID
    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private TextView mTvName;
    private TextView mTvCredit;
    private TextView mTvAge;
    private TextView mTvLicensePlate;
    private TextView mTvCar;
    private ImageView mIvTel;
    private ImageView mIvChat;
    TextView tvNeedHelp;
    TextView tvEmergencyCalling;
    TextView tvComplaint;
    private TextView mTvStrokePrice;
    private RelativeLayout mRlPassingPassenger;
    private RecyclerView mRvPassengers;
    private XLHRatingBar mXhlRating;
    private EditText mEtEvaluation;
    private RelativeLayout mRlDriverEvaluateMe;
    private XLHRatingBar mXhlRatingDriver;
    private RecyclerView mRvTagsDriver;
    private EditText mEtEvaluationDriver;
    private EvaluateDriverTagAdapter mTagAdapter;
    private EvaluateDriverTagAdapter mTagDriverAdapter;
    private RecyclerView mRvTags;
    private int uid;
    private String token;
    int orderId;
    private TextView mPriceDetailed;
    private LinearLayout ll_detail;
    int user_id;

    /**
     * Starts this screen for an order id, stored under PARAM_ORDER_ID.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, EvaluateDriverCompleteActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    /**
     * 初始化Presenter
     */
    @Override
    protected EvaluateDriverCompletePresenter initPresenter() {
        return new EvaluateDriverCompletePresenter();
    }

    /**
     * 布局资源ID
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluate_driver_completes;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        super.initView();
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvGender = (ImageView) findViewById(R.id.iv_gender);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCredit = (TextView) findViewById(R.id.tv_credit);

        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvCar = (TextView) findViewById(R.id.tv_car);
        mTvLicensePlate = (TextView) findViewById(R.id.tv_license_plate);
        mIvTel = (ImageView) findViewById(R.id.iv_tel);
        mIvChat = (ImageView) findViewById(R.id.iv_chat);
        tvNeedHelp = (TextView) findViewById(R.id.tv_need_help);
        tvEmergencyCalling = (TextView) findViewById(R.id.tv_emergency_calling);
        tvComplaint = (TextView) findViewById(R.id.tv_complaint);
        mIvAvatar.setOnClickListener(this);

        mTvStrokePrice = (TextView) findViewById(R.id.tv_stroke_price);
        mRlPassingPassenger = (RelativeLayout) findViewById(R.id.rl_passing_passenger);
        mRvPassengers = (RecyclerView) findViewById(R.id.rv_other_passengers);
        mXhlRating = (XLHRatingBar) findViewById(R.id.xlh_rating);
        mRvTags = (RecyclerView) findViewById(R.id.rv_tags);
        mEtEvaluation = (EditText) findViewById(R.id.et_evaluation);

        mRlDriverEvaluateMe = (RelativeLayout) findViewById(R.id.rl_driver_evaluate_me);
        mXhlRatingDriver = (XLHRatingBar) findViewById(R.id.xlh_rating_driver);
        mRvTagsDriver = (RecyclerView) findViewById(R.id.rv_tags_driver);
        mEtEvaluationDriver = (EditText) findViewById(R.id.et_evaluation_driver);
        mPriceDetailed = (TextView) findViewById(R.id.price_detailed);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);

        // Phone and chat icons are always hidden on this finished-order screen.
        mIvTel.setVisibility(View.GONE);
        mIvChat.setVisibility(View.GONE);

        tvNeedHelp.setOnClickListener(this);
        tvEmergencyCalling.setOnClickListener(this);
        tvComplaint.setOnClickListener(this);
        mPriceDetailed.setOnClickListener(this);

        // Defaults are 0 and an empty string when nothing is stored; both are reused by the
        // price-detail intent.
        uid = (int) SPUtils.get(this, "uid", 0);
        token = (String) SPUtils.get(this, "token", "");
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        // Defaults to 0 when the intent carries no order id.
        orderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
    }

    /**
     * Fills the screen from one evaluation response. user_info and my_comment are dereferenced
     * without a check, so both must be non-null, while he_comment is optional.
     */
    public void onGetEvaluationSuccess(EvaluatefinishBean.DataBean data) {
        EvaluatefinishBean.DataBean.UserInfoBean userInfo = data.getUser_info();
        Log.e("---",data.getUser_info().toString());
        // Loads a circle-cropped avatar with the memory cache skipped, so each load bypasses
        // Glide's in-memory copy.
        Glide.with(this)
                .load(userInfo.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(mIvAvatar);


        // Kept for the complaint and price-detail intents in onClick.
        user_id = userInfo.getUser_id();

        // Gender 1 picks the male icon; any other value, including 0, picks the girl icon.
        mIvGender.setImageResource(userInfo.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        mTvName.setText(userInfo.getNickname());
        // The credit value is wrapped between two string resources, giving credit_value + 95 +
        // score for a credit of 95.
        mTvCredit.setText(getString(R.string.credit_value) + userInfo.getCredit() + getString(R.string.score));
        // The age label is set and shown only when decade is non-empty; otherwise it keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(userInfo.getDecade())) {
            mTvAge.setText(userInfo.getDecade() + getString(R.string.after));
            mTvAge.setVisibility(View.VISIBLE);
        }
        mTvLicensePlate.setText(userInfo.getLicense_plate());
        mTvLicensePlate.setVisibility(View.VISIBLE);
        // Joins colour and version with a middle dot, so "red" and "X" give "red·X".
        mTvCar.setText(userInfo.getCar_color() + "·" + userInfo.getCar_version());
        // Builds the price followed by the rmb_yuan string and passes SpannableUtil the bare price
        // as the part to change.
        mTvStrokePrice.setText(SpannableUtil.changePartText(this, 2, 20, data.getPrice() + getString(R.string.rmb_yuan), new String[]{data.getPrice()}));
        ll_detail.setVisibility(View.VISIBLE);

        EvaluatefinishBean.DataBean.MyCommentBean myComment = data.getMy_comment();
        // The rank sets how many stars appear selected.
        mXhlRating.setCountSelected(myComment.getRank());

        // The comment box is hidden rather than left empty when there is no text.
        if (!TextUtils.isEmpty(myComment.getContent())) {
            mEtEvaluation.setText(myComment.getContent());
        } else {
            mEtEvaluation.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(myComment.getLabel())) {
            // Tags come from a comma-separated label, so "a,b,c" becomes three tags. split drops
            // trailing empty pieces, and the grid has two columns with scrolling disabled.
            List<String> tagsList = Arrays.asList(myComment.getLabel().split(","));
            NotSlideGridLayoutManager notSlideGridLayoutManager = new NotSlideGridLayoutManager(this, 2);
            notSlideGridLayoutManager.setScrollEnabled(false);
            mRvTags.setLayoutManager(notSlideGridLayoutManager);
            mTagAdapter = new EvaluateDriverTagAdapter(this, R.layout.item_evaluate_complete_tag, tagsList);
            mRvTags.setAdapter(mTagAdapter);
        }

        // The driver's section is made visible only when he_comment exists; otherwise it keeps its
        // layout visibility.
        if (data.getHe_comment() != null) {
            mRlDriverEvaluateMe.setVisibility(View.VISIBLE);
            mXhlRatingDriver.setVisibility(View.VISIBLE);
            mRvTagsDriver.setVisibility(View.VISIBLE);
            mEtEvaluationDriver.setVisibility(View.VISIBLE);
            EvaluatefinishBean.DataBean.HeCommentBean heComment = data.getHe_comment();
            mXhlRatingDriver.setCountSelected(heComment.getRank());

            if (!TextUtils.isEmpty(heComment.getContent())) {
                mEtEvaluationDriver.setText(heComment.getContent());
            } else {
                // Hides the text box that was just made visible above when the driver left no
                // text.
                mEtEvaluationDriver.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(heComment.getLabel())) {
                List<String> tagsList = Arrays.asList(heComment.getLabel().split(","));
                NotSlideGridLayoutManager notSlideGridLayoutManager = new NotSlideGridLayoutManager(this, 2);
                notSlideGridLayoutManager.setScrollEnabled(false);
                mRvTagsDriver.setLayoutManager(notSlideGridLayoutManager);
                mTagDriverAdapter = new EvaluateDriverTagAdapter(this, R.layout.item_evaluate_complete_tag, tagsList);
                mRvTagsDriver.setAdapter(mTagDriverAdapter);
            }
        }
    }



    @Override
    public void onClick(View v) {
        // Opens order details with fixed extras: discount_price 0, pay as the String "1", and
        // order_state 1, together with the cached ids.
        if (v.getId() == R.id.price_detailed) {
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("token", token);
            intent.putExtra("order_id", orderId);
            intent.putExtra("discount_price", 0);
            intent.putExtra("pay","1");
            intent.putExtra("user_id",user_id);
            intent.putExtra("order_state",1);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_need_help) {
            // Router.invoke returns an Object that is cast to an Intent, and the help page is then
            // opened with type 8.
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 8);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_emergency_calling) {
            // Only requests the number; the call is placed when the presenter answers through
            // ongGetEmergencycallingSuccess.
            mPresenter.getEmergencycalling();

        } else if (v.getId() == R.id.tv_complaint) {
            // The complaint screen receives the counterpart's user_id, the order id and type 0.
            Intent intent = new Intent(this, ComplainAty.class);
            intent.putExtra("user_id",user_id);
            intent.putExtra("order_id",orderId);
            intent.putExtra("type",0);
            startActivity(intent);

        } else if (v.getId() == R.id.iv_avatar) {
        }
    }

    /**
     * Receives the emergency number from the presenter and hands it to StringUtils.callPhone.
     */
    public void ongGetEmergencycallingSuccess(String phone) {
        StringUtils.callPhone(this,phone);
    }
}
