/*
 * Wallet balance screen that shows the balance, cumulative income, bank card and coupon counts,
 * and the current month's transaction records. Each onResume builds a "yyyy-MM" month string and
 * asks MyWalltePresenter for records. The presenter answers through
 * GettransactionrecordListSuccess, which fills the views and the list and keeps the balance and
 * bank card details in fields. onClick later reads those fields to start the withdraw and
 * withdraw-management screens, so those actions depend on a load having finished.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.adapter.TransactionRecordAdapter;
import cn.seldenor.qunar.client.presenter.MyWalltePresenter;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class BalenceAty extends BaseActivity<BalenceAty, MyWalltePresenter> {

    @Bind(R.id.account_balance)
    TextView accountBalance;
    @Bind(R.id.bankcard_num)
    TextView bankcardNum;
    @Bind(R.id.coupon_num)
    TextView couponNum;
    @Bind(R.id.total_income)
    TextView totalIncome;
    @Bind(R.id.bill_list)
    RecyclerView billList;
    @Bind(R.id.hl_head)
    HeadLayout hl_head;
    @Bind(R.id.rl_withdraw)
    RelativeLayout rl_withdraw;
    @Bind(R.id.tv_tixian)
    TextView tv_tixian;
    private TransactionRecordAdapter mAdapter;
    /**
     * The adapter keeps this same list instance, so reloads clear and refill it in place rather
     * than replacing it.
     */
    private List<TransactionRecordBean.DataBean.AccountsBean> mOrderList = new ArrayList<>();
    /**
     * Shared Intent used only by the immediate-withdrawal branch, which is separate from the local
     * intent in the rules branch.
     */
    Intent intent;
    @Bind(R.id.immediate_withdrawal)
    TextView immediateWithdrawal;
    /**
     * Balance string from the last response; it stays null until the first load succeeds, and
     * onClick uses that to ignore withdrawal taps.
     */
    String  my_balance;
    /**
     * BankCardId, BankCardName and BankCardNumber copy the bank card of the last response and are
     * passed as extras to both withdraw screens.
     */
    int BankCardId;
    String BankCardName;
    String BankCardNumber;
    String date;

    @Override
    protected MyWalltePresenter initPresenter() {
        return new MyWalltePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mywallet_balance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated fields are null until this bind runs, so the visibility changes below must
        // come after it.
        ButterKnife.bind(this);
        // With the isOpenFace flag off, the withdraw-management row and its label are hidden, so
        // the rl_withdraw branch of onClick cannot be reached.
        if (!NetConfig.isOpenFace) {
            tv_tixian.setVisibility(View.GONE);
            rl_withdraw.setVisibility(View.GONE);
        }
        hl_head.setRightText("账单明细");
        hl_head.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BalenceAty.this, IncomeAndExpensesAty.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calendar.MONTH counts from 0, hence the +1, and single digits get a leading zero: month
        // index 2 gives month 3 and the string "<year>-03", while month 11 gives "<year>-11".
        Calendar calendar = Calendar.getInstance();
        int  year  = calendar.get(Calendar.YEAR);
        int  month = calendar.get(Calendar.MONTH)+1;
        if (month<10){
            date = year+"-0"+month;
        }else {
            date = year+"-"+month;
        }
        // Runs on every resume, so the balance and records refresh after coming back from the
        // withdraw, card or coupon screens.
        mPresenter.GettransactionrecordList(1,3,date);
    }

    @OnClick({R.id.bankcard_num, R.id.immediate_withdrawal, R.id.coupon_num,R.id.withdrawal_rules,R.id.rl_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankcard_num:
                startActivity(new Intent(this, MyBankCardAty.class));
                break;
            case R.id.withdrawal_rules:
                // The cast relies on the router returning an Intent for this route, and the "type"
                // extra of 25 is passed on to that screen.
                Intent intent = (Intent) Router.invoke(this, "activity://app.AboutAty");
                intent.putExtra("type",25);
                startActivity(intent);
                break;
            case R.id.coupon_num:
                startActivity(new Intent(this, MyCouponAty.class));
                break;
            case R.id.immediate_withdrawal:
                // Reads the cached user saved under the key "user"; an autonym of 0 sends the user
                // to real-name verification instead of withdrawal.
                UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
                if (user.getAutonym() == 0) {
                    ToastSingleUtil.showShort(this, "您还没有进行实名认证，请先去实名认证吧！");
                    this.intent = new Intent(this, RelanameAuthAty.class);
                    startActivity(this.intent);
                } else {
                    // A null balance means no records response has arrived yet, so the tap does
                    // nothing.
                    if (my_balance == null) {
                        break;
                    }
                    this.intent = new Intent(this, WithdrawAty.class);
                    this.intent.putExtra("type", 0);
                    this.intent.putExtra("BankCardName",BankCardName);
                    this.intent.putExtra("BankCardId",BankCardId);
                    this.intent.putExtra("BankCardNumber",BankCardNumber);
                    // The balance is passed as a double, and parseDouble throws a
                    // NumberFormatException if the stored string is not numeric.
                    this.intent.putExtra("amount",Double.parseDouble(my_balance));
                    startActivity(this.intent);
                }

                break;
            //提现管理
            case R.id.rl_withdraw:
                Intent withdrwaIntent = new Intent(this,WithdrawManageAty.class);
                withdrwaIntent.putExtra("BankCardName",BankCardName);
                withdrwaIntent.putExtra("BankCardId",BankCardId);
                withdrwaIntent.putExtra("BankCardNumber",BankCardNumber);
                withdrwaIntent.putExtra("type",0);
                // Started with request code 1 so a result can come back to this activity.
                startActivityForResult(withdrwaIntent,1);
                break;
        }
    }

    /**
     * Callback from the presenter's record request: it stores the balance and card fields, then
     * updates the texts and the list.
     */
    public void GettransactionrecordListSuccess(TransactionRecordBean dataBean) {
        my_balance = dataBean.getData().getBalance();
        int bank_card_num = dataBean.getData().getBank_card_num();
        int coupon_num=dataBean.getData().getCoupon_num();
        totalIncome.setText("累计收入"+dataBean.getData().getAccruing_amounts()+"元");
        BankCardName = dataBean.getData().getBank_card_type();
        BankCardId = dataBean.getData().getBank_card_id();
        BankCardNumber = dataBean.getData().getBank_card();
        // The full label is the bankcard string, then the count, then the amount string; the count
        // alone is passed as the part that changePartText gives the btn_blue_pressed colour.
        bankcardNum.setText(SpannableUtil.changePartText(this, 1, R.color.btn_blue_pressed,
                getString(R.string.bankcard)+bank_card_num+getString(R.string.amount), new String[]{""+bank_card_num}));
        couponNum.setText(SpannableUtil.changePartText(this, 1, R.color.btn_blue_pressed,
                getString(R.string.coupon)+coupon_num+getString(R.string.amount), new String[]{""+coupon_num}));
        // The balance string is parsed and reformatted for display, with "元" passed to
        // changePartText as the part to mark.
        String balences = StringUtils.saveTwoPointNumber(Double.parseDouble(my_balance));
        accountBalance.setText(SpannableUtil.changePartText(this,2,20,balences+"元", new String[]{"元"}));
        mOrderList.clear();
        // An empty accounts list leaves mOrderList empty after the clear, so old records never
        // stay on screen.
        if (dataBean != null&&dataBean.getData().getAccounts().size()>0) {
            mOrderList.addAll(dataBean.getData().getAccounts());
        }
        // The RecyclerView is set up only on the first response; later responses only notify the
        // adapter, since it already holds mOrderList.
        if(mAdapter == null){
            billList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            billList.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mAdapter = new TransactionRecordAdapter(this,mOrderList,R.layout.transaction_record_item);
            billList.setAdapter(mAdapter);
            // Taps use the holder's layout position as the index into mOrderList and pass that
            // record's fields on to IncomeDetailedAty.
            billList.addOnItemTouchListener(new OnRecyclerItemClickListener(billList){
                @Override
                public void onItemClick( RecyclerView.ViewHolder holder) {
                    Intent intent = new Intent(getBaseContext(), IncomeDetailedAty.class);
                    intent.putExtra("created_at",mOrderList.get(holder.getLayoutPosition()).getCreated_at());
                    intent.putExtra("type",mOrderList.get(holder.getLayoutPosition()).getType());
                    intent.putExtra("title",mOrderList.get(holder.getLayoutPosition()).getTitle());
                    intent.putExtra("amount",mOrderList.get(holder.getLayoutPosition()).getAmount());
                    intent.putExtra("order_sn",mOrderList.get(holder.getLayoutPosition()).getOrder_sn());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick( RecyclerView.ViewHolder holder) {

                }
            });
        }else {
            mAdapter.notifyDataSetChanged();
        }
    }

}
