/*
 * Shows the user's profile screen with avatar, name with a gender icon, a remark built from
 * profile fields, and the state of three verifications. Each onResume reloads all of this from
 * local storage, so changes made on other screens show up when the user comes back. status turns
 * the two certificate states into a button state in authstatus. When the presenter delivers
 * certification data, onGetAuthStatusSuccess writes it into the stored user bean and opens the
 * re-authentication screen. onClick sends taps to the screens for each row.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.PersonalCenterPresenter;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.ReauthenticationAty;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class PersonalCenterAty extends BaseActivity<PersonalCenterAty, PersonalCenterPresenter> {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.mycenter_name)
    TextView mycenterName;
    @Bind(R.id.mycenter_remark)
    TextView mycenterRemark;
    @Bind(R.id.edit_profile)
    TextView editProfile;
    @Bind(R.id.mycenter_avator)
    ImageView mycenterAvator;
    @Bind(R.id.regular_members)
    TextView regularMembers;
    @Bind(R.id.realname_authentication_status)
    TextView realnameAuthenticationStatus;
    @Bind(R.id.car_authentication_status)
    TextView carAuthenticationStatus;
    @Bind(R.id.car_payment_status)
    TextView carPaymentStatus;
    /**
     * Reused only for the regular-members tap, which needs an extra added before the activity
     * starts.
     */
    Intent intent;

    Drawable right;
    /**
     * Set in onResume. onGetAuthStatusSuccess changes and saves this same object, so it relies on
     * onResume having run first.
     */
    UserEntry.DataBean.UserBean user;

    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;

    /**
     * Holds a value from 1 to 4, set only by status.
     */
    int authstatus = 1;//一键认证状态
    int certify_one = 3;//是否实名认证身份证成功 2拒绝 3默认  0审核中 1通过
    int certify_two = 3;//是否实名认证驾照成功
    int certify_id = 0;//审核通过后的返回值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, which sets up the window that fullScreen works on.
        fullScreen(PersonalCenterAty.this);

    }

    @Override
    protected PersonalCenterPresenter initPresenter() {
        return new PersonalCenterPresenter();
    }


    @Override
    protected void initData() {
        super.initData();
    }



    /**
     * All display work happens here rather than in onCreate, so each return to this screen shows
     * the newest stored values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Loads the stored avatar, with an empty string when none is stored, and crops it to a
        // circle.
        Glide.with(this)
                .load(SPUtils.get(PersonalCenterAty.this, "avator", ""))
                .transform(new GlideCircleTransformer(PersonalCenterAty.this))
                .into(mycenterAvator);
        mycenterName.setText((String) SPUtils.get(this, "nickname", ""));
        // A missing gender reads as 0 and gets the female icon. Any value other than 0 gets the
        // male icon.
        if ((int) SPUtils.get(this, "gender", 0) == 0) {
            right = getResources().getDrawable(R.mipmap.passenger_sex_female);
        } else {
            right = getResources().getDrawable(R.mipmap.passenger_sex_male);
        }
        // Puts the gender icon to the right of the name at its own size.
        mycenterName.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");

        // Copies the stored certificate states into the fields before status reads them.
        certify_one = user.getCertify_one();
        certify_two = user.getCertify_two();
        certify_id = user.getCertify_id();//审核通过后的返回值
        status(certify_one,certify_two);

        // The placeholders only change the bean in memory. onGetAuthStatusSuccess saves this same
        // bean later, and at that point they get stored along with it.
        if (TextUtils.isEmpty(user.getProfession())) {
            user.setProfession("其他行业");
        }
        if (TextUtils.isEmpty(user.getSignature())) {
            user.setSignature("还未填写个性签名，介绍一下自己吧");
        }
        // With no hometown, the placeholder is joined to the first line with "·". A real hometown
        // gets a line of its own instead. For example, decade 90 and profession A give "90后·A·居住地"
        // or "90后·A" followed by a line with the hometown.
        if (TextUtils.isEmpty(user.getHometown())) {
            user.setHometown("居住地");
            mycenterRemark.setText(user.getDecade() + "后·" + user.getProfession() + "·" + user.getHometown() + "\n" + user.getSignature() + "\n" + user.getHobby());
        } else {
            mycenterRemark.setText(user.getDecade() + "后·" + user.getProfession() + "\n" + user.getHometown() + "\n" + user.getSignature() + "\n" + user.getHobby());
        }

        //实名认证 0未认证 1已认证
        if (user.getAutonym() == 0) {
            // Any autonym value other than 0 or 1 leaves the text and color as set in the layout.
            realnameAuthenticationStatus.setText("未认证");
            realnameAuthenticationStatus.setTextColor(Color.parseColor("#1f75fe"));
        } else if (user.getAutonym() == 1) {
            realnameAuthenticationStatus.setText("已认证");
            realnameAuthenticationStatus.setTextColor(Color.parseColor("#41b97e"));
        }
        //车主认证 0审核中 1已认证 2 未认证
        if (user.getOwner_certify() == 0) {
            carAuthenticationStatus.setText("审核中");
            carAuthenticationStatus.setTextColor(Color.parseColor("#1f75fe"));
        } else if (user.getOwner_certify() == 1) {
            carAuthenticationStatus.setText("已认证");
            carAuthenticationStatus.setTextColor(Color.parseColor("#41b97e"));
        } else {
            carAuthenticationStatus.setText("未认证");
            carAuthenticationStatus.setTextColor(Color.parseColor("#1f75fe"));
        }
        //支付认证 0审核中 1已认证 2 未认证
        if (user.getPay_certification() == 0) {
            carPaymentStatus.setText("审核中");
            carPaymentStatus.setTextColor(Color.parseColor("#1f75fe"));
        } else if (user.getPay_certification() == 1) {
            carPaymentStatus.setText("已认证");
            carPaymentStatus.setTextColor(Color.parseColor("#41b97e"));
        } else {
            carPaymentStatus.setText("未认证");
            carPaymentStatus.setTextColor(Color.parseColor("#1f75fe"));
        }

    }

    /**
     * 设置一键认证按钮状态
     * @param certify_one
     * @param certify_two
     */
    private void status(int certify_one, int certify_two) {
        if (certify_one == 3 && certify_two == 3) {//默认去认证
            authstatus = 1;
        } else if (certify_one != 3 && certify_two == 3) {
            authstatus = 2;
        } else if (certify_one != 2 && certify_two != 2) {
            if(certify_one != 0 && certify_two != 0){
                authstatus = 4;
            }else{
                authstatus = 3;
            }
        } else {
            authstatus = 3;
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_center;
    }

    /**
     * Switches on the tapped view id. Back closes the screen, and each matched row opens its own
     * activity.
     */
    @OnClick({R.id.iv_back, R.id.edit_profile, R.id.regular_members, R.id.realname_authentication_status, R.id.car_authentication_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.edit_profile:
                startActivity(new Intent(PersonalCenterAty.this, PersonnalMessageAty.class));
                break;
            case R.id.regular_members:
                intent = new Intent(PersonalCenterAty.this, AboutAty.class);
                // Passes type 5 so AboutAty knows which content to show for this row.
                intent.putExtra("type",5);
                startActivity(intent);
                break;
            case R.id.realname_authentication_status://跳转认证中心
                startActivity(new Intent(PersonalCenterAty.this, RelanameAuthAty.class));
                break;
        }
    }

    /**
     * 获取实名认证状态
     */
    public void onGetAuthStatusSuccess(CertificationstatusBean.DataBean dataBean) {
        certify_one = dataBean.getCertify_one().getState();
        certify_two = dataBean.getCertify_two().getState();
        certify_id = dataBean.getCertify_one().getCertify_id();
        user.setCertify_one(certify_one);
        user.setCertify_two(certify_two);
        user.setCertify_id(certify_id);
        SPUtils.putBean(this,"user",user);
        beanOne = dataBean.getCertify_one();
        beanTwo = dataBean.getCertify_two();
        SPUtils.putBean(this,"beanOne",beanOne);
        SPUtils.putBean(this,"beanTwo",beanTwo);

        Intent intent = new Intent(this, ReauthenticationAty.class);
        startActivity(intent);

    }
}
