/*
 * Screen for complaining about an order: the user picks a reason, may add a remark, and submits
 * through ComplainPresenter. Intent extras decide the wording and the number of reasons, and
 * supply the ids sent with the complaint. Type 0 shows five driver reasons, and any other value
 * shows four passenger reasons with the fifth hidden. A RadioGroup listener keeps the checked
 * label in mComplain. The commit click sends it with the remark, and ComplainPresenter calls
 * onComplainSuccess on status 200.
 */
package vellanix.ezcx.net.apublic.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.presenter.ComplainPresenter;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class ComplainAty extends BaseActivity<ComplainAty, ComplainPresenter> implements View.OnClickListener {

    HeadLayout hlHead;
    TextView tvComplainDesc;
    RadioButton rbComplainOne;
    RadioButton rbComplainTwo;
    RadioButton rbComplainThree;
    RadioButton rbComplainFour;
    RadioButton rbComplainFive;
    RadioGroup rgComplain;
    EditText etComplainRemark;
    TextView tvComplainCommit;
    /**
     * Label of the checked reason, sent as the complain argument. The remark is sent separately as
     * content.
     */
    private String mComplain;
    int user_id;
    int order_id;
    int type = 0;



    @Override
    protected void initView() {
        super.initView();
        hlHead = (HeadLayout) findViewById(R.id.hl_head);
        tvComplainDesc = (TextView) findViewById(R.id.tv_complain_desc);
        rbComplainOne = (RadioButton) findViewById(R.id.rb_complain_one);
        rbComplainTwo = (RadioButton) findViewById(R.id.rb_complain_two);
        rbComplainThree = (RadioButton) findViewById(R.id.rb_complain_three);
        rbComplainFour = (RadioButton) findViewById(R.id.rb_complain_four);
        rbComplainFive = (RadioButton) findViewById(R.id.rb_complain_five);
        rgComplain = (RadioGroup) findViewById(R.id.rg_complain);
        etComplainRemark = (EditText) findViewById(R.id.et_complain_remark);
        tvComplainCommit = (TextView) findViewById(R.id.tv_complain_commit);
        tvComplainCommit.setOnClickListener(this);


        String s = "温馨提示\n特殊情况请保留相关证据，如录音、录像等";

        tvComplainDesc.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 13, s, new String[]{"特殊情况请保留相关证据，如录音、录像等"}));

        // Set directly because the listener is attached after check() and does not see this first
        // selection.
        mComplain = rbComplainOne.getText().toString();
        rgComplain.check(rbComplainOne.getId());
        rgComplain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {

                if (checkedId == rbComplainOne.getId()) {
                    mComplain = rbComplainOne.getText().toString();
                } else if (checkedId == rbComplainTwo.getId()) {
                    mComplain = rbComplainTwo.getText().toString();
                } else if (checkedId == rbComplainThree.getId()) {
                    mComplain = rbComplainThree.getText().toString();
                } else if (checkedId == rbComplainFour.getId()) {
                    mComplain = rbComplainFour.getText().toString();
                } else if (checkedId == rbComplainFive.getId()) {
                    mComplain = rbComplainFive.getText().toString();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Relies on initView having already assigned hlHead and the buttons.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {

            hlHead.setTitle("投诉司机");
            rbComplainOne.setText(getString(R.string.complain_driver_one));
            rbComplainTwo.setText(getString(R.string.complain_driver_two));
            rbComplainThree.setText(getString(R.string.complain_driver_three));
            rbComplainFour.setText(getString(R.string.complain_driver_four));
            rbComplainFive.setText(getString(R.string.complain_driver_five));
            // Visibility is set in both branches, so the layout's own setting for this button
            // never decides.
            rbComplainFive.setVisibility(View.VISIBLE);
        } else {

            hlHead.setTitle("投诉乘客");
            rbComplainOne.setText(getString(R.string.complain_reason_one));
            rbComplainTwo.setText(getString(R.string.complain_reason_two));
            rbComplainThree.setText(getString(R.string.complain_reason_three));
            rbComplainFour.setText(getString(R.string.complain_reason_four));
            rbComplainFive.setVisibility(View.GONE);
        }
        // Read again after relabelling, because setText does not trigger the check listener and
        // mComplain would otherwise hold the old label.
        mComplain = rbComplainOne.getText().toString();

        // Both ids default to 0 when the extras are missing.
        user_id = getIntent().getIntExtra("user_id", 0);
        order_id = getIntent().getIntExtra("order_id", 0);

    }

    @Override
    protected ComplainPresenter initPresenter() {
        return new ComplainPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_complain;
    }

    /**
     * Called by ComplainPresenter on status 200. Shows a toast, then finishes.
     */
    public void onComplainSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), "投诉成功！");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_complain_commit) {
            // The remark may be empty. It is sent as typed, along with the selected label, the
            // type and the ids from the intent.
            mPresenter.complain(user_id, order_id, etComplainRemark.getText().toString(), type, mComplain);
        }

    }
}
