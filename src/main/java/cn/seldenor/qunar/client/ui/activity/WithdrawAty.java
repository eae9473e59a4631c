/*
 * Lets the user withdraw a balance, with the available amount and card details taken from the
 * launching intent. When NetConfig.isOpenFace is false, ll_item is shown and the withdraw button
 * sends the request for the bank card chosen on this screen. When it is true, a popup of withdraw
 * types opens, and each choice starts WithdrawManageAty with request code 2. That screen's result
 * code picks Alipay, WeChat or bank card, and showCommitDialog asks for confirmation before
 * getwithdraw sends the matching presenter request. Request code 1 is the card picker, whose
 * result replaces the card name and id.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.WithdrawPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.WithdrawPopWindow;

/**
 * 提现
 */
public class WithdrawAty extends BaseActivity<WithdrawAty, WithdrawPresenter> implements WithdrawPopWindow.WithDrawTypeListener {
    @Bind(R.id.bankcardName)
    TextView bankcardName;
    @Bind(R.id.et_money)
    EditText mEtmoney;
    @Bind(R.id.immediate_withdrawal)
    TextView immediateWithdrawal;
    @Bind(R.id.withdrawal_record)
    TextView withdrawalRecord;
    @Bind(R.id.rule_description)
    TextView ruleDescription;
    @Bind(R.id.ll_item)
    LinearLayout ll_item;

    int type = 0;
    int BankCardId;
    String BankCardName, BankCardNumber;
    private double history_all;
    /**
     * Amount available to withdraw, from the "amount" extra; it is 0 when absent, which blocks the
     * withdraw button.
     */
    private double price;
    private WithdrawPopWindow popWindow;
    /**
     * Filled only from a request code 2 result, then used by getwithdraw for types 2 and 1.
     */
    private String wx_openid;
    private String ali_userid;
    /**
     * Account name returned with a request code 2 result and shown in the confirmation dialog.
     */
    String name = "";

    @Override
    protected void initData() {
        super.initData();
        // ll_item is made visible only when the popup flow is off; otherwise it keeps the
        // visibility the layout gives it.
        if (!NetConfig.isOpenFace) {
            ll_item.setVisibility(View.VISIBLE);
        }
        type = getIntent().getIntExtra("type", 0);
        BankCardId = getIntent().getIntExtra("BankCardId",0);
        BankCardName = getIntent().getStringExtra("BankCardName");
        BankCardNumber = getIntent().getStringExtra("BankCardNumber");
        history_all = getIntent().getDoubleExtra("history_all", 0);
        price = getIntent().getDoubleExtra("amount", 0);
        // The label shows the name plus the last three characters of the number, e.g. 6222001234
        // gives Name(234). A missing name, or a number of three characters or fewer, shows the
        // add-card prompt, which onClick compares against to detect that no card is bound.
        if (!TextUtils.isEmpty(BankCardName) && !TextUtils.isEmpty(BankCardNumber) && BankCardNumber.length() > 3) {
            bankcardName.setText(BankCardName + "(" + BankCardNumber.substring(BankCardNumber.length() - 3) + ")");
        } else {
            bankcardName.setText("添加银行卡");
        }
        // price is a double, so an amount of 100 shows as 100.0.
        withdrawalRecord.setText("可提现金额￥" + price);
    }

    @Override
    protected WithdrawPresenter initPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    @OnClick({R.id.immediate_withdrawal, R.id.bankcardName, R.id.rule_description})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.immediate_withdrawal://提现
                // Checks run in order: available balance, non-empty input, parseable number,
                // positive amount. The first failure shows a toast and stops.
                if (price <= 0) {
                    ToastSingleUtil.showShort(this, "当前没有可提现金额");
                    return;
                }
                if (StringUtils.isEmpty(mEtmoney.getText().toString())) {
                    ToastSingleUtil.showShort(this, "当前没有可提现金额");
                    return;
                }
                final Double mmoney;
                try {
                    // Input such as "1.2.3" throws and is reported as an invalid amount instead of
                    // crashing.
                    mmoney = Double.parseDouble(mEtmoney.getText().toString());
                } catch (NumberFormatException e) {
                    ToastSingleUtil.showShort(this, "请输入正确的提现金额");
                    return;
                }
                if((mmoney<=0)){
                    ToastSingleUtil.showShort(this, "请输入正确的提现金额");
                    return;
                }
                // In the popup flow the amount is not sent here; getwithdraw reads the field again
                // when the dialog commits.
                if(NetConfig.isOpenFace){
                    popWindow = new WithdrawPopWindow(this);
                    popWindow.setWithDrawTypeListener(this);
                    popWindow.show();
                }else {
                    // The label text, not BankCardId, decides whether a card is bound, so it must
                    // match the prompt string set in initData.
                    if("添加银行卡".equals(bankcardName.getText().toString())){
                        ToastSingleUtil.showShort(this, "请先绑定可提现银行卡");
                        return;
                    }
                    // The presenter receives the raw text, not the parsed double.
                    mPresenter.GetWithdraw(mEtmoney.getText().toString(), BankCardId);
                }
                break;
            case R.id.bankcardName://银行卡选择
                Intent intent = new Intent(this, MyBankCardAty.class);
                // The current card label is passed to the picker only when a valid card is known,
                // built the same way as in initData.
                if (!TextUtils.isEmpty(BankCardName) && !TextUtils.isEmpty(BankCardNumber) && BankCardNumber.length() > 3) {
                    String bankcard_name = BankCardName + "(" + BankCardNumber.substring(BankCardNumber.length() - 3) + ")";
                    intent.putExtra("bankcard_name", bankcard_name);
                }
                // Request code 1 marks the card picker's result in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.rule_description://全部提现
                // Fills the field with the whole available amount, e.g. 50.0 when price is 50.
                mEtmoney.setText(price+"");
                break;
        }
    }

    /**
     * 提现到银行卡
     */
    private void getWithdrawToBankCard() {
        // Blocks only when an amount is entered and no card is bound; an empty amount still goes
        // to the presenter.
        if (!StringUtils.isEmpty(mEtmoney.getText().toString())
                && ("添加银行卡").equals(bankcardName.getText().toString())) {
            ToastSingleUtil.showShort(this, "请先绑定可提现银行卡");
            return;
        }
        mPresenter.GetWithdraw(mEtmoney.getText().toString(), BankCardId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the card name and id; BankCardNumber keeps the value from the
        // launching intent.
        if ((resultCode == RESULT_OK) && (requestCode == 1)) {
            BankCardName = data.getStringExtra("bankcard_name");
            BankCardId = data.getIntExtra("bankcard_id", 0);
            bankcardName.setText(BankCardName);
        }
        // For request code 2 the result code names the chosen account type, and each case stores
        // that account's identifier before the dialog opens. Any other result code, such as a
        // cancel, does nothing.
        if (requestCode == 2) {
            switch (resultCode) {
                case 1://支付宝
                    ali_userid = data.getStringExtra("ali_userid");
                    name = data.getStringExtra("name");
                    showCommitDialog(1, name);
                    break;
                case 2://微信
                    wx_openid = data.getStringExtra("wx_openid");
                    name = data.getStringExtra("name");
                    showCommitDialog(2, name);
                    break;
                // The bank card case also updates the label, so the screen and the dialog show the
                // same name.
                case 3://银行卡
                    BankCardName = data.getStringExtra("bankcard_name");
                    BankCardId = data.getIntExtra("bankcard_id", 0);
                    bankcardName.setText(BankCardName);
                    showCommitDialog(3, BankCardName);
                    break;
            }
        }
    }

    public void GetwithdrawSuccess() {
        ToastSingleUtil.showShort(this, "提现成功！");
        finish();
    }

    /**
     * All three popup choices open the same screen. The choice is not passed on, only type 1 and
     * the current card details.
     */
    @Override
    public void wxClickListener() {
        toWithdrawManageAty();

    }

    @Override
    public void zhbClickListener() {
        toWithdrawManageAty();

    }

    @Override
    public void yhkClickListener() {
        toWithdrawManageAty();
    }

    private void toWithdrawManageAty() {
        Intent withdrwaIntent = new Intent(this, WithdrawManageAty.class);
        withdrwaIntent.putExtra("BankCardName", BankCardName);
        withdrwaIntent.putExtra("BankCardId", BankCardId);
        withdrwaIntent.putExtra("BankCardNumber", BankCardNumber);
        withdrwaIntent.putExtra("type", 1);
        // Request code 2 ties this launch to the account-type handling in onActivityResult.
        startActivityForResult(withdrwaIntent, 2);
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; only cancel or commit closes it.
     * Commit closes it and sends the request once, and the activity finishes on success.
     */
    public void showCommitDialog(final int type, String name) {
        View view = View.inflate(this, R.layout.dialog_commit, null);
        final AlertDialog cancelDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        tv_cancel.setOnClickListener((v) -> {
            cancelDialog.dismiss();
        });
        tv_commit.setOnClickListener((v) -> {
            // Disabling the button comes first, so a fast second tap is ignored even before the
            // dismiss takes effect.
            v.setEnabled(false);
            cancelDialog.dismiss();
            getwithdraw(type);
        });
        // Any type other than 1 or 2 gets the bank card wording.
        tv_desc.setText(type == 1 ? ("确定提现到支付宝  " + name + "  账号?") :
                type == 2 ? ("确定提现到微信  " + name + "  账号?") : ("确定提现到银行卡  " + name + "  账号"));
        cancelDialog.show();
    }

    /**
     * Uses the identifier stored by onActivityResult for the chosen type, and the field's current
     * text as the amount. A type outside 1 to 3 sends nothing.
     */
    private void getwithdraw(int type) {
        switch (type) {
            case 1:
                mPresenter.withDrawToAli(ali_userid, mEtmoney.getText().toString());
                break;
            case 2:
                mPresenter.withDrawToWX(wx_openid, mEtmoney.getText().toString());
                break;
            case 3:
                mPresenter.GetWithdraw(mEtmoney.getText().toString(), BankCardId);
                break;
        }
    }
}
