/*
 * Shows the evaluation already made for one order: the profile from user_info, the fare, the
 * user's own stars, text and tags, and the other side's rating when one exists. initData reads the
 * order id and asks the presenter for the evaluation, and onGetEvaluationSuccess then fills the
 * views and stores user_id. onClick uses orderId and user_id for the price-detail, complaint and
 * homepage screens, so until the data arrives user_id is still 0. The emergency button asks the
 * presenter for a number, and ongGetEmergencycallingSuccess dials it.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.adapter.EvaluateDriverTagAdapter;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.presenter.EvaluateDriverCompletePresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.manager.NotSlideGridLayoutManager;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;

public class EvaluateDriverCompleteActivity extends BaseActivity<EvaluateDriverCompleteActivity, EvaluateDriverCompletePresenter>  implements View.OnClickListener {
    /**
     * Extra key shared by actionStart and initData.
     */
    private static final String PARAM_ORDER_ID = "orderId";
    private ImageView mIvAvatar;
    private ImageView mIvGender;
    private TextView mTvName;
    private TextView mTvCredit;
    private TextView mTvAge;
    private TextView mTvCar;
    private TextView mTvLicensePlate;
    private ImageView mIvTel;
    private ImageView mIvChat;
    private TextView mTvStrokePrice;
    private RelativeLayout mRlPassingPassenger;
    private RecyclerView mRvPassengers;
    private XLHRatingBar mXhlRating;
    private RelativeLayout mRlDriverEvaluateMe;
    private XLHRatingBar mXhlRatingDriver;
    private RecyclerView mRvTags;
    private RecyclerView mRvTagsDriver;
    private EvaluateDriverTagAdapter mTagAdapter;
    private EvaluateDriverTagAdapter mTagDriverAdapter;
    private EditText mEtEvaluation;
    private EditText mEtEvaluationDriver;
    /**
     * Order id from the intent, 0 when the extra is missing; the price-detail and complaint
     * screens receive it.
     */
    int orderId;
    private TextView mPriceDetailed;

    TextView tvNeedHelp;
    TextView tvEmergencyCalling;
    TextView tvComplaint;
    /**
     * Profile user id from the loaded evaluation. It stays 0 until onGetEvaluationSuccess runs,
     * and the complaint and avatar clicks pass whatever it holds.
     */
    int user_id;
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, EvaluateDriverCompleteActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected EvaluateDriverCompletePresenter initPresenter() {
        return new EvaluateDriverCompletePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluate_driver_complete;
    }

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
        // The call and chat buttons are hidden and get no listeners.
        mIvTel.setVisibility(View.GONE);
        mIvChat.setVisibility(View.GONE);
        tvNeedHelp.setOnClickListener(this);
        tvEmergencyCalling.setOnClickListener(this);
        tvComplaint.setOnClickListener(this);
        mPriceDetailed.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // getIntExtra falls back to 0 when no id was passed, and that 0 is still sent to the
        // presenter.
        orderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        mPresenter.getEvaluation(orderId);
    }

    /**
     * Fills the screen from the loaded evaluation. user_info and my_comment are read without null
     * checks, while he_comment is optional.
     */
    public void onGetEvaluationSuccess(EvaluatefinishBean.DataBean dataBean){
        EvaluatefinishBean.DataBean.UserInfoBean userInfoBean = dataBean.getUser_info();
        Glide.with(this)
                .load(userInfoBean.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(mIvAvatar);
        user_id = userInfoBean.getUser_id();

        // Gender 1 shows the male icon; any other value shows the other icon.
        mIvGender.setImageResource(userInfoBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        mTvName.setText(userInfoBean.getNickname());
        mTvCredit.setText(getString(R.string.credit_value) + userInfoBean.getCredit() + getString(R.string.score));
        // Age is shown only for a non-empty decade.
        if(!TextUtils.isEmpty(userInfoBean.getDecade())){
            mTvAge.setText(userInfoBean.getDecade() + getString(R.string.after));
            mTvAge.setVisibility(View.VISIBLE);
        }

        mTvLicensePlate.setText(userInfoBean.getLicense_plate());
        mTvLicensePlate.setVisibility(View.VISIBLE);

        mTvCar.setText(userInfoBean.getCar_color() + "·" + userInfoBean.getCar_version());
        mTvStrokePrice.setText(SpannableUtil.changePartText(this, 2, 20, dataBean.getPrice() + getString(R.string.rmb_yuan), dataBean.getPrice()));

        EvaluatefinishBean.DataBean.MyCommentBean myCommentBean = dataBean.getMy_comment();
        // Shows the rank the user gave, as stored.
        mXhlRating.setCountSelected(myCommentBean.getRank());
        // An empty comment hides the text box instead of showing it blank.
        if (!TextUtils.isEmpty(myCommentBean.getContent())) {
            mEtEvaluation.setText(myCommentBean.getContent());
        } else {
            mEtEvaluation.setVisibility(View.GONE);
        }
        // Tags are stored as a comma-separated label string
        if (!TextUtils.isEmpty(myCommentBean.getLabel())) {
            // String.split drops trailing empty entries, so "Polite,On time," gives two tags, but
            // "a,,b" still yields an empty middle tag. The tags show in a two-column grid with
            // scrolling turned off.
            List<String> tagsList = Arrays.asList(myCommentBean.getLabel().split(","));
            NotSlideGridLayoutManager layoutManager = new NotSlideGridLayoutManager(this, 2);
            layoutManager.setScrollEnabled(false);
            mRvTags.setLayoutManager(layoutManager);
            mTagAdapter = new EvaluateDriverTagAdapter(this, R.layout.item_evaluate_complete_tag, tagsList);
            mRvTags.setAdapter(mTagAdapter);
        }


        // The other side's rating block is shown only when he_comment is present. Each part is
        // made visible explicitly, and then the text box is hidden again if that comment is empty.
        if (dataBean.getHe_comment() != null) {
            mRlDriverEvaluateMe.setVisibility(View.VISIBLE);
            mXhlRatingDriver.setVisibility(View.VISIBLE);
            mRvTagsDriver.setVisibility(View.VISIBLE);
            mEtEvaluationDriver.setVisibility(View.VISIBLE);
            EvaluatefinishBean.DataBean.HeCommentBean  heCommentBean = dataBean.getHe_comment();
            mXhlRatingDriver.setCountSelected(heCommentBean.getRank());
            if (!TextUtils.isEmpty(heCommentBean.getContent())) {
                mEtEvaluationDriver.setText(heCommentBean.getContent());
            } else {
                mEtEvaluationDriver.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(heCommentBean.getLabel())) {
                // Uses the same comma splitting and two-column grid as the user's own tags, with a
                // separate adapter.
                List<String> tagsList = Arrays.asList(heCommentBean.getLabel().split(","));
                NotSlideGridLayoutManager layoutManager = new NotSlideGridLayoutManager(this, 2);
                layoutManager.setScrollEnabled(false);
                mRvTagsDriver.setLayoutManager(layoutManager);
                mTagDriverAdapter = new EvaluateDriverTagAdapter(this, R.layout.item_evaluate_complete_tag, tagsList);
                mRvTagsDriver.setAdapter(mTagDriverAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.price_detailed){
            Intent priceDetailIntent = new Intent(this, PriceDetailAty.class);
            priceDetailIntent.putExtra("order_id", orderId);
            startActivity(priceDetailIntent);
        }else if(v.getId() == R.id.tv_need_help){
            // The help screen is looked up through Router by its route string, and the returned
            // object is cast to Intent; type 8 is passed as given.
            Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
            intent.putExtra("type", 8);
            startActivity(intent);
        }else if(v.getId() == R.id.tv_emergency_calling){
            // The number is fetched first; dialing happens in ongGetEmergencycallingSuccess.
            mPresenter.getEmergencycalling();
        }else if (v.getId() == R.id.tv_complaint){
            Intent complain = new Intent(EvaluateDriverCompleteActivity.this, ComplainAty.class);
            // The complaint screen gets the loaded user id, the order id and type 0.
            complain.putExtra("user_id", user_id);
            complain.putExtra("order_id", orderId);
            complain.putExtra("type", 0);
            startActivity(complain);
        }else if (v.getId() == R.id.iv_avatar){
            // Uses the same third argument 1 that the evaluate screen passes for the driver
            // avatar.
            MyHomepageAty.actionStart(this, user_id, 1);
        }
    }

    public void ongGetEmergencycallingSuccess(String phone) {
        // Passes the received number to StringUtils.callPhone with this activity as context.
        StringUtils.callPhone(this, phone);
    }
}
