/*
 * Lets a passenger rate the driver of a finished trip and submit the rating. initView binds the
 * views and starts the rating bar at five stars. initData must run after it, because it fills
 * those views from the trip passed by actionStart: driver details, the fare and any fellow
 * passengers. The star count chooses between two tag lists, and a shared set holds the tags the
 * user has toggled. On commit, the rank, comment text and comma-joined tags go to the presenter,
 * and onEvaluateDriverSuccess moves on to the completed-evaluation screen for the same order.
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
import cn.seldenor.yueyun.ridesharing.adapter.PassingPassengerAdapter;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.presenter.EvaluateDriverPresenter;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.manager.AutoNewLineLayoutManager;
import vellanix.ezcx.net.apublic.common.manager.NotSlideLinearLayoutManager;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class EvaluateDriverActivity extends BaseActivity<EvaluateDriverActivity, EvaluateDriverPresenter> implements View.OnClickListener {
    /**
     * Extra key under which actionStart stores the trip and initData reads it back.
     */
    private static final String PARAM_STROKE = "stroke";
    private StrokeBean mStroke;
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
    private TextView mTvPriceDetail;
    private XLHRatingBar mXhlRating;
    private RecyclerView mRvTags;
    private EditText mEtEvaluation;
    private TextView mTvCommit;

    private EvaluateDriverTagAdapter mTagAdapter;
    /**
     * Tags currently shown. It is an ArrayList copy so it can be cleared and refilled in place
     * when the star band changes, and each refill is followed by notifyDataSetChanged.
     */
    private List<String> mTagsList;
    /**
     * Tags the user has selected, keyed by tag text. It is cleared whenever the shown list swaps.
     */
    private HashSet<String> mTagSet;
    /**
     * Must always match the rating bar's current count. It is the rank that gets submitted.
     */
    private int mRank = 5;

    public static void actionStart(Context context, StrokeBean stroke) {
        Intent intent = new Intent(context, EvaluateDriverActivity.class);
        // The trip goes in as a Serializable extra, which initData reads back with
        // getSerializableExtra.
        intent.putExtra(PARAM_STROKE, stroke);
        context.startActivity(intent);
    }

    @Override
    protected EvaluateDriverPresenter initPresenter() {
        return new EvaluateDriverPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_evaluate_driver;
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
        mTvStrokePrice = (TextView) findViewById(R.id.tv_stroke_price);
        mRlPassingPassenger = (RelativeLayout) findViewById(R.id.rl_passing_passenger);
        mRvPassengers = (RecyclerView) findViewById(R.id.rv_other_passengers);
        mXhlRating = (XLHRatingBar) findViewById(R.id.xlh_rating);
        mRvTags = (RecyclerView) findViewById(R.id.rv_tags);
        mEtEvaluation = (EditText) findViewById(R.id.et_evaluation);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mTvPriceDetail = (TextView) findViewById(R.id.tv_price_detail);
        // The rating bar, mRank and the five-star tag list chosen in initData all start at five,
        // so an untouched screen submits rank 5. The change listener is attached only later in
        // initData, so mRank is set here by hand.
        mXhlRating.setCountSelected(5);
        mRank = 5;
        // The call and chat buttons are hidden on this screen and get no click listeners.
        mIvTel.setVisibility(View.GONE);
        mIvChat.setVisibility(View.GONE);
        mTvCommit.setOnClickListener(this);
        mTvPriceDetail.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // There is no null check here: the activity expects to be started through actionStart with
        // a trip that carries driver info.
        mStroke = (StrokeBean) getIntent().getSerializableExtra(PARAM_STROKE);
        StrokeBean.DriverInfoBean driverInfoBean = mStroke.getDriver_info();
        Glide.with(this)
                .load(driverInfoBean.getAvatar())
                .transform(new GlideCircleTransformer(this))
                .skipMemoryCache(true)
                .into(mIvAvatar);

        // Gender 1 picks the male icon; any other value picks the other icon.
        mIvGender.setImageResource(driverInfoBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        mTvName.setText(driverInfoBean.getNickname());
        mTvCredit.setText(getString(R.string.credit_value) + driverInfoBean.getCredit() + getString(R.string.score));
        // The age label is set and shown only when a decade is present; otherwise it keeps the
        // visibility given by the layout.
        if (!TextUtils.isEmpty(driverInfoBean.getDecade())) {
            mTvAge.setText(driverInfoBean.getDecade() + getString(R.string.after));
            mTvAge.setVisibility(View.VISIBLE);
        }

        mTvLicensePlate.setText(driverInfoBean.getLicense_plate());
        mTvLicensePlate.setVisibility(View.VISIBLE);

        // Colour and model are joined with a middle dot, for example "White" and "X1" give
        // "White·X1".
        mTvCar.setText(driverInfoBean.getCar_color() + "·" + driverInfoBean.getCar_version());
        mTvStrokePrice.setText(SpannableUtil.changePartText(this, 2, 20, mStroke.getPrice() + getString(R.string.rmb_yuan), mStroke.getPrice()));


        //同行乘客
        List<StrokeBean.MemberInfoBean> memberInfo = mStroke.getMember_info();
        // The fellow-passenger section is shown only for a non-empty member list; a null or empty
        // list leaves it as the layout sets it.
        if (memberInfo != null && memberInfo.size() > 0) {
            mRlPassingPassenger.setVisibility(View.VISIBLE);
            mRvPassengers.setVisibility(View.VISIBLE);
            NotSlideLinearLayoutManager lm = new NotSlideLinearLayoutManager(this);
            lm.setScrollEnabled(false);
            mRvPassengers.setLayoutManager(lm);
            PassingPassengerAdapter adapter = new PassingPassengerAdapter(this, R.layout.item_passing_passenger, memberInfo);
            mRvPassengers.setAdapter(adapter);
            adapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public boolean onItemLongClick(View itemView, RecyclerViewHolder viewHolder, int position) {
                    return false;
                }

                @Override
                public void onItemClick(View view, RecyclerViewHolder viewHolder, int position) {
                    // Opens the tapped passenger's homepage with 2 as the third argument, where
                    // the driver avatar in onClick passes 1. Position indexes the same memberInfo
                    // list the adapter was given.
                    MyHomepageAty.actionStart(EvaluateDriverActivity.this, memberInfo.get(position).getUser_id(), 2);
                }
            });
        }

        AutoNewLineLayoutManager layoutManager = new AutoNewLineLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        mRvTags.setLayoutManager(layoutManager);
        // Arrays.asList returns fixed-size views of the string arrays. They are never modified,
        // only copied into mTagsList and compared against it with List.equals, which checks the
        // elements in order.
        List<String> tagThreeStar = Arrays.asList(getResources().getStringArray(R.array.evaluate_tags));
        List<String> tagFiveStar = Arrays.asList(getResources().getStringArray(R.array.evaluate_tags2));
        mTagsList = new ArrayList<>();
        // Starts on the four-to-five-star tags to match the default rank of 5.
        mTagsList.addAll(tagFiveStar);
        mTagSet = new HashSet<>();
        mTagAdapter = new EvaluateDriverTagAdapter(this, R.layout.item_evaluate_tag, mTagsList);
        // The adapter is handed the same set object that the click handler below toggles.
        mTagAdapter.setSelectedSet(mTagSet);
        mRvTags.setAdapter(mTagAdapter);
        mTagAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, RecyclerViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerViewHolder viewHolder, int position) {
                // A tap toggles the tag text in the set: tapping "Polite" once adds it, and
                // tapping it again removes it. Because the set holds text rather than positions,
                // two equal tags in one list would toggle together.
                if (mTagSet.contains(mTagsList.get(position))) {
                    mTagSet.remove(mTagsList.get(position));
                } else {
                    mTagSet.add(mTagsList.get(position));
                }
                mTagAdapter.notifyDataSetChanged();
            }
        });

        // Swap the tag list when the rating crosses between 1-3 and 4-5 stars
        mXhlRating.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                // The list swaps only when the count moves between the 1-3 and 4-5 bands, so
                // selections survive changes within a band. A new count of 0 swaps nothing, and
                // the next count is compared against the tag list currently shown.
                if (((countSelected >= 1 && countSelected <= 3) && !mTagsList.equals(tagThreeStar)) || ((countSelected >= 4 && countSelected <= 5) && !mTagsList.equals(tagFiveStar))) {
                    // The existing list is refilled rather than replaced, so mTagsList stays the
                    // object that was handed to the adapter.
                    mTagsList.clear();
                    if (countSelected < 4) {
                        mTagsList.addAll(tagThreeStar);
                    } else {
                        mTagsList.addAll(tagFiveStar);
                    }
                    // Selections from the old band are dropped, since their tags are no longer in
                    // the list.
                    mTagSet.clear();
                    mTagAdapter.notifyDataSetChanged();
                }
                // Recorded for every count, including 0 and moves within a band that leave the
                // tags alone.
                mRank = countSelected;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Commit reaches evaluateDriver only when checkInput passes.
        if (id == R.id.tv_commit) {
            if (checkInput()) {
                evaluateDriver();
            }
        } else if (id == R.id.tv_price_detail) {
            Intent priceDetailIntent = new Intent(this, PriceDetailAty.class);
            // Price detail and the driver homepage both read their ids from the trip's driver
            // info.
            priceDetailIntent.putExtra("order_id", mStroke.getDriver_info().getOrder_id());
            startActivity(priceDetailIntent);
        } else if (id == R.id.iv_avatar) {
            MyHomepageAty.actionStart(this, mStroke.getDriver_info().getDriver_uid(), 1);
        }
    }

    private void evaluateDriver() {
        // tags stays null when no tag is selected, so the presenter receives null rather than an
        // empty string.
        String tags = null;
        if (mTagSet.size() > 0) {
            Iterator<String> iterator = mTagSet.iterator();
            StringBuilder sb = new StringBuilder();
            while (iterator.hasNext()) {
                // Joins the selected tags with commas, and HashSet order is unspecified, so the
                // joined order need not match the on-screen order.
                sb.append(iterator.next()).append(",");
            }
            // Drops the trailing comma: {"Polite", "On time"} builds "Polite,On time," and becomes
            // "Polite,On time". The completion screen splits this label on commas, so a tag
            // containing a comma would come back as two.
            tags = sb.substring(0, sb.length() - 1);
            LUtil.e("label = " + tags);
        }
        // The comment text is sent as typed, so it may be empty.
        mPresenter.evaluateDriver(mStroke.getDriver_info().getOrder_id(), mRank, mEtEvaluation.getText().toString(), tags);
    }

    private boolean checkInput() {
        boolean inputPass = true;
        // Rank 0 (no stars) is the only rejected input, and a toast asks the user to rate. Tags
        // and text are optional.
        if (mRank == 0) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_evaluate_driver));
            inputPass = false;
        }
        return inputPass;
    }

    public void onEvaluateDriverSuccess() {
        // Opens the completion screen for this order before finishing. It then passes
        // StrokeDetailActivity's class name to ActivityController.removeActivity.
        EvaluateDriverCompleteActivity.actionStart(this, mStroke.getDriver_info().getOrder_id());
        this.finish();
        ActivityController.removeActivity(StrokeDetailActivity.class.getName());
    }
}
