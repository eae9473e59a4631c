/*
 * Shows the withdrawal accounts a user has linked (Alipay, WeChat and a bank card) and, when
 * opened with type 1, acts as a picker that hands the chosen account back to its caller. Alipay
 * and WeChat bound state comes from SPUtils, and the bank card state comes from intent extras.
 * Clicking an unbound row starts binding through the presenter, Umeng or MyBankCardAty. Clicking a
 * bound row either returns it (result code 1 Alipay, 2 WeChat, 3 bank card) or opens
 * DeleteAuthPopWindow, whose choice reaches deleteAuth. bindSuccess and unbindSuccess update the
 * stored id, the label and, in picker mode, the result.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.WithdrawManagePresenter;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.UmengUtil;
import vellanix.ezcx.net.apublic.widget.DeleteAuthPopWindow;

public class WithdrawManageAty extends BaseActivity<WithdrawManageAty, WithdrawManagePresenter> implements DeleteAuthPopWindow.OnDeleteAuthListener {

    /**
     * An empty string means unbound: every check uses TextUtils.isEmpty, and unbinding writes ""
     * rather than removing the key.
     */
    private String wx_openid;
    private String ali_userid;


    private TextView add_zfb;
    private TextView add_wx;
    private TextView add_yhk;
    private TextView tx_bankcard;
    private int type;//1：表示绑定账号后返回数据   其他：表示删除并解绑
    /**
     * Holds only the most recently shown popup, which deleteAuth dismisses after acting on the
     * choice.
     */
    private DeleteAuthPopWindow window;
    private String bankCardName;
    private String bankCardNumber;


    @Override
    protected WithdrawManagePresenter initPresenter() {
        return new WithdrawManagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdrawmanage;
    }

    @Override
    protected void initData() {
        super.initData();
        wx_openid = (String) SPUtils.get(this, "wx_openid", "");
        ali_userid = (String) SPUtils.get(this, "ali_userid", "");
        // Kept in a local so the bank card click lambda can capture it; it is 0 when the caller
        // passed no id, and that 0 is returned unchanged with result code 3.
        int BankCardId = getIntent().getIntExtra("BankCardId", 0);
        type = getIntent().getIntExtra("type", 0);
        bankCardName = getIntent().getStringExtra("BankCardName");
        bankCardNumber = getIntent().getStringExtra("BankCardNumber");
        add_zfb = (TextView) findViewById(R.id.add_zfb);
        add_wx = (TextView) findViewById(R.id.add_wx);
        add_yhk = (TextView) findViewById(R.id.add_yhk);
        tx_bankcard = (TextView) findViewById(R.id.tx_bankcard);
        add_wx.setText(TextUtils.isEmpty(wx_openid) ? "未绑定" : "已绑定");
        add_zfb.setText(TextUtils.isEmpty(ali_userid) ? "未绑定" : "已绑定");
//        判断银行卡信息是否为空
        if (!TextUtils.isEmpty(bankCardName) && !TextUtils.isEmpty(bankCardNumber) && bankCardNumber.length() > 3) {
            // The label shows the last three digits, e.g. name "ABC" with number "6222021234"
            // gives "ABC(234)"; numbers of three or fewer characters fall back to "添加银行卡".
            tx_bankcard.setText(bankCardName + "(" + bankCardNumber.substring(bankCardNumber.length() - 3) + ")");
            add_yhk.setText("已绑定");
        } else {
            tx_bankcard.setText("添加银行卡");
            add_yhk.setText("未绑定");
        }
        // Without a stored user id, Alipay binding is delegated to the presenter; otherwise a
        // picker caller gets the id back with result code 1 and the screen closes, while any other
        // type offers unbinding.
        add_zfb.setOnClickListener((v) -> {//支付宝
            if (TextUtils.isEmpty(ali_userid)) {
                mPresenter.AuthZhb();
            } else {
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("ali_userid", ali_userid);
                    setResult(1, intent);
                    finish();
                } else {
                    showDeleteAuthWindow(DeleteAuthPopWindow.DeleteType.auth_zfb);
                }
            }
        });
        add_wx.setOnClickListener((v) -> {//微信
            if (TextUtils.isEmpty(wx_openid)) {
                // The Umeng callback data is parsed for openid and access_token, and both go to
                // bindAccount with the "wx" tag; the stored openid changes only later, in
                // bindSuccess.
                UmengUtil.auth(this, SHARE_MEDIA.WEIXIN, (data) -> {
                    String openid = JsonUtils.getFieldValue(data, "openid");
                    String access_token = JsonUtils.getFieldValue(data, "access_token");
                    mPresenter.bindAccount(openid, "wx", access_token);
                });
            } else {
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("wx_openid", wx_openid);
                    setResult(2, intent);
                    finish();
                } else {
                    showDeleteAuthWindow(DeleteAuthPopWindow.DeleteType.auth_wx);
                }
            }
        });
        // Bound state is read from the label text rather than from the fields, so it reflects
        // whatever initData or onActivityResult last wrote into add_yhk.
        add_yhk.setOnClickListener((v) -> {//银行卡
            if (add_yhk.getText().toString().equals("未绑定")) {
                Intent intent = new Intent(this, MyBankCardAty.class);
                if (!TextUtils.isEmpty(bankCardName) && !TextUtils.isEmpty(bankCardNumber) && bankCardNumber.length() > 3) {
                    String bankcard_name = bankCardName + "(" + bankCardNumber.substring(bankCardNumber.length() - 3) + ")";
                    intent.putExtra("bankcard_name", bankcard_name);
                }
                // Request code 1 is what onActivityResult matches to read the selected card back.
                startActivityForResult(intent, 1);
            } else {
                if (type == 1) {
                    Intent intent = new Intent();
                    // Unlike the label, the raw card name is returned here, without the
                    // three-digit suffix.
                    intent.putExtra("bankcard_name", bankCardName);
                    intent.putExtra("bankcard_id", BankCardId);
                    setResult(3, intent);
                    finish();
                } else {
                    showDeleteAuthWindow(DeleteAuthPopWindow.DeleteType.auth_bankcard);

                }
            }
        });
    }

    //显示删除授权的弹窗
    private void showDeleteAuthWindow(DeleteAuthPopWindow.DeleteType type) {
        window = new DeleteAuthPopWindow(WithdrawManageAty.this);
        window.setDeleteType(type);
        window.seOnDeleteAuthListener(this);
        window.show();
    }

    /**
     * A bank card is not unbound here: MyBankCardAty is opened with request code 1 instead, while
     * Alipay and WeChat go to the presenter with the same "ali" and "wx" tags that bindSuccess and
     * unbindSuccess switch on.
     */
    @Override
    public void deleteAuth(DeleteAuthPopWindow.DeleteType type) {
        switch (type) {
            case auth_bankcard:
                Intent intent = new Intent(WithdrawManageAty.this, MyBankCardAty.class);
                if (!TextUtils.isEmpty(bankCardName) && !TextUtils.isEmpty(bankCardNumber) && bankCardNumber.length() > 3) {
                    String bankcard_name = bankCardName + "(" + bankCardNumber.substring(bankCardNumber.length() - 3) + ")";
                    intent.putExtra("bankcard_name", bankcard_name);
                }
                startActivityForResult(intent, 1);
                break;
            case auth_zfb:
                mPresenter.deleteBind("ali");
                break;
            case auth_wx:
                mPresenter.deleteBind("wx");
                break;
        }
        // Runs after every case, so the popup closes whichever choice was handled.
        window.dismiss();
    }

    /**
     * 绑定成功
     * account openid  或者userid
     * type
     * name 账户名字
     * ali 支付宝
     * wx 微信
     */
    public void bindSuccess(String type, String account, String name) {
        // The parameter type shadows the field, so the picker mode check must use this.type; tags
        // other than "wx" and "ali" change nothing.
        switch (type) {
            case "wx"://微信
                // Persisting the id lets the next initData show this account as bound.
                SPUtils.put(this, "wx_openid", account);
                wx_openid = account;
                add_wx.setText("已绑定");
                // In picker mode the new account is returned at once together with its name, using
                // the same result codes as the click handlers.
                if (this.type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("wx_openid", wx_openid);
                    intent.putExtra("name", name);
                    setResult(2, intent);
                    finish();
                }
                break;
            case "ali"://支付宝
                SPUtils.put(this, "ali_userid", account);
                ali_userid = account;
                add_zfb.setText("已绑定");
                if (this.type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("ali_userid", ali_userid);
                    intent.putExtra("name", name);
                    setResult(1, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 解绑成功
     */
    public void unbindSuccess(String type) {
        // An unknown tag changes no state but still shows the success toast below.
        switch (type) {
            case "wx":
                SPUtils.put(this, "wx_openid", "");
                wx_openid = "";
                add_wx.setText("未绑定");
                UmengUtil.deleteAuth(this, SHARE_MEDIA.WEIXIN);//清除授权
                break;
            case "ali":
                SPUtils.put(this, "ali_userid", "");
                ali_userid = "";
                add_zfb.setText("未绑定");
                break;
        }
        ToastSingleUtil.showShort(this, "解绑成功");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so an OK result for request 1 is expected to carry an
        // intent.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String bankCardName = data.getStringExtra("bankcard_name");
            int bankCardId = data.getIntExtra("bankcard_id", 0);
            // An empty name together with id 0 is taken as no card and resets the row; any other
            // answer is returned with result code 3 and the screen closes, whatever type was.
            if (TextUtils.isEmpty(bankCardName) && bankCardId == 0) {
                tx_bankcard.setText("添加银行卡");
                add_yhk.setText("未绑定");
            } else {
                Intent intent = new Intent();
                intent.putExtra("bankcard_name", bankCardName);
                intent.putExtra("bankcard_id", bankCardId);
                setResult(3, intent);
                finish();
            }
        } else {
            // Every other result, including request 1 ending without RESULT_OK, is forwarded to
            // UMShareAPI so a Umeng authorization started from this activity can deliver its
            // callback.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }
}
