/*
 * Runs the contact-support form: a fixed hint text, a radio group of six request categories, a
 * free-text remark and an optional email. The label of the checked radio button is kept in
 * mComplain, which setup fills from the first button and the checked-change listener updates
 * afterwards. Tapping the commit view checks the email only when one was typed, then hands remark,
 * category label and email to the presenter's complain. onComplainSuccess shows a confirmation
 * toast and closes the screen.
 */
package vellanix.ezcx.net.apublic.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.presenter.ContactCustomerPresenter;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * Description:联系客服
 */
public class ContactCustomerAty extends BaseActivity<ContactCustomerAty,ContactCustomerPresenter> implements View.OnClickListener{

    HeadLayout hlHead;
    TextView tvComplainDesc;
    RadioButton rbComplainOne;
    RadioButton rbComplainTwo;
    RadioButton rbComplainThree;
    RadioButton rbComplainFour;
    RadioButton rbComplainFive;
    RadioButton rbComplainSix;
    RadioGroup rgComplain;
    EditText etComplainRemark;
    TextView tvComplainCommit;
    EditText etContactEmail;
    private String mComplain;

    @Override
    protected void initView() {
        super.initView();
        // Views are looked up by id here, so every field below is non-null once initView has run
        // and onClick can read them directly.
        hlHead = (HeadLayout) findViewById(R.id.hl_head);
        tvComplainDesc = (TextView) findViewById(R.id.tv_contact_desc);
        rbComplainOne = (RadioButton) findViewById(R.id.rb_contact_one);
        rbComplainTwo = (RadioButton) findViewById(R.id.rb_contact_two);
        rbComplainThree = (RadioButton) findViewById(R.id.rb_contact_three);
        rbComplainFour = (RadioButton) findViewById(R.id.rb_contact_four);
        rbComplainFive = (RadioButton) findViewById(R.id.rb_contact_five);
        rbComplainSix = (RadioButton) findViewById(R.id.rb_contact_six);
        rgComplain= (RadioGroup) findViewById(R.id.rg_contact);
        etComplainRemark= (EditText) findViewById(R.id.et_contact_remark);
        tvComplainCommit= (TextView) findViewById(R.id.tv_contact_commit);
        etContactEmail= (EditText) findViewById(R.id.et_contact_email);




        tvComplainCommit.setOnClickListener(this);

        // The replacement array holds every line after the leading "温馨提示" line, so only the body
        // text gets the gray_999 styling and the heading keeps the TextView's own look.
        String desc="温馨提示\n提交你想咨询或者反馈的问题，\n客服会在第一时间与您取得联系\n请注意查收邮件或者短信";
        tvComplainDesc.setText(SpannableUtil.changePartText(this,3,R.color.gray_999,13,desc
        ,new String[]{"\n提交你想咨询或者反馈的问题，\n客服会在第一时间与您取得联系\n请注意查收邮件或者短信"}));

        // The first button is checked before the listener is attached, so the listener never sees
        // this initial check; mComplain must be seeded by hand or a commit without touching the
        // group would send null.
        mComplain=rbComplainOne.getText().toString();
        rgComplain.check(rbComplainOne.getId());
        rgComplain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // An id that matches none of the six buttons, such as -1 when the group is
                // cleared, leaves mComplain at its previous label.
                if (checkedId==rbComplainOne.getId()){
                    mComplain=rbComplainOne.getText().toString();
                }else if (checkedId==rbComplainTwo.getId()){
                    mComplain=rbComplainTwo.getText().toString();
                }else if (checkedId==rbComplainThree.getId()){
                    mComplain=rbComplainThree.getText().toString();
                }else if (checkedId==rbComplainFour.getId()){
                    mComplain=rbComplainFour.getText().toString();
                }else if (checkedId==rbComplainFive.getId()){
                    mComplain=rbComplainFive.getText().toString();
                }else if (checkedId==rbComplainSix.getId()){
                    mComplain=rbComplainSix.getText().toString();
                }

            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected ContactCustomerPresenter initPresenter() {
        return new ContactCustomerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact_customer_service;
    }

    public void onComplainSuccess(){
        // Uses the base context for the toast, then finishes so the user returns to the previous
        // screen after a successful submission.
        ToastSingleUtil.showShort(getBaseContext(),"提交成功，客服会在第一时间跟您取得联系，请注意查收邮件或短信！");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields carry no binding annotations and are assigned with findViewById in
        // initView.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_contact_commit) {
            // An empty email is allowed and goes through; only a non-empty value that fails
            // StringUtils.isEmail is blocked. For example, "" submits, while "abc" shows the
            // email_right toast and sends nothing.
            if (etContactEmail.getText().toString().length()>0&&!StringUtils.isEmail(etContactEmail.getText().toString())){
                //邮箱验证
                ToastSingleUtil.showShort(this,R.string.email_right);

            }else {
                Log.i("qjb","onClick: "+etComplainRemark.getText().toString()+"****"+mComplain+"&&&&"+etContactEmail.getText().toString());
                // The remark is sent as typed, even when empty; mComplain is the visible label of
                // the checked button, not its id.
                mPresenter.complain(etComplainRemark.getText().toString(), mComplain,etContactEmail.getText().toString());
            }
        }
    }
}
