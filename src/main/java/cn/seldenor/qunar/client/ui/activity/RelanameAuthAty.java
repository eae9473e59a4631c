/*
 * Lets the user submit a real name and an identity card number, and shows the current verification
 * state. onResume reads the saved user object from preferences and shows either the entry form or
 * the masked verified details. onClick checks the inputs in order and, only when all of them pass,
 * sends them through mPresenter.SignOut. RelanameSuccess then copies the returned state onto the
 * stored user object and closes the screen.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.base.App;
import cn.seldenor.qunar.client.presenter.RelanameAuthPresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.RelanameAuthBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.IsIdCard;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class RelanameAuthAty extends BaseActivity<RelanameAuthAty, RelanameAuthPresenter> {

    /**
     * 校验姓名
     *
     * @param name
     * @return boolean
     * @Title: isName
     */
    public boolean isName(String name) {
        // matches requires the whole string to be one or more characters from U+4E00 to U+9FA5. A
        // name made only of such ideographs passes, while an empty string or one containing a
        // space, a dot or a Latin letter fails.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher m = p.matcher(name);
        return m.matches();

    }

    @Bind(R.id.relaname_authentication_relaname)
    EditText relanameAuthenticationRelaname;
    @Bind(R.id.relaname_authentication_cardid)
    EditText relanameAuthenticationCardid;
    @Bind(R.id.relaname_authentication_commit)
    TextView relanameAuthenticationCommit;
    @Bind(R.id.auth_information)
    TextView authInformation;
    @Bind(R.id.ll_verified)
    LinearLayout llVerified;
    @Bind(R.id.ll_unverified)
    LinearLayout llUnverified;
    @Bind(R.id.tv_audit)
    TextView tvAudit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.relaname_authentication, "", false, 0, null);

    }

    @Override
    protected RelanameAuthPresenter initPresenter() {
        return new RelanameAuthPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_relaname_auth;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the view reflects the stored state after returning to this
        // screen. An autonym value other than 0 or 1 leaves the visibilities as they were.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        if (user.getAutonym() == 0) {//未认证
            llUnverified.setVisibility(View.VISIBLE);
            llVerified.setVisibility(View.GONE);
            tvAudit.setVisibility(View.GONE);
        } else if (user.getAutonym() == 1) {//认证成功
            llUnverified.setVisibility(View.GONE);
            llVerified.setVisibility(View.VISIBLE);
            tvAudit.setVisibility(View.GONE);
            String relaname = user.getReal_name();
            String card = user.getIdentity_card();
            // Keeps the first and last three characters with eleven asterisks between them. For
            // example, an 18-character value ABCDEFGHIJKLMNOPQR shows as ABC***********PQR.
            authInformation.setText(relaname + " " + card.substring(0, 3) + "***********"+card.substring(card.length()-3,card.length()));
        }

    }

    @OnClick(R.id.relaname_authentication_commit)
    public void onClick() {
        String relaname = relanameAuthenticationRelaname.getText().toString();
        String cardid = relanameAuthenticationCardid.getText().toString();
        // Only the first failing check shows a message. The order is empty, then shorter than two
        // characters, then not all ideographs, then an invalid card number.
        if (TextUtils.isEmpty(relaname)) {
            ToastSingleUtil.showShort(this, R.string.realname_not_empty);
        }
        else if(relaname.length()<2){
            Toast.makeText(this,R.string.ralename_no_num,Toast.LENGTH_SHORT).show();

        }
        else if(!isName(relaname)){

            Toast.makeText(this,R.string.ralename_no_chinase,Toast.LENGTH_SHORT).show();
        }

        else if (!IsIdCard.isIdCard(cardid)) {
            Toast.makeText(this, R.string.idcard_no_error, Toast.LENGTH_SHORT).show();
        } else {
            // Only this branch sends the name and card number to the presenter.
            mPresenter.SignOut(relaname, cardid);
        }
    }

    /**
     * 实名认证成功
     */
    public void RelanameSuccess(RelanameAuthBean.DataBean dataBean) {
        // The stored bean is changed in memory and handed to App.setUser, and finish returns to
        // the previous screen.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        user.setAutonym(dataBean.getAutonym());
        user.setReal_name(dataBean.getReal_name());
        user.setIdentity_card(dataBean.getIdentity_card());
        App.setUser(user);
       finish();
    }
}
