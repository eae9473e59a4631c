/*
 * Shows the user's first bank card with a masked number, or an add-card prompt when there is none,
 * and lets the user add, delete or pick that card. myCardSuccess fills the list and the card
 * panel, and deleteSuccess empties them. Both switch between the card panel and the prompt.
 * Picking the card through dianji returns its name and id to the caller and closes the screen.
 * Deleting first asks for confirmation in a popup and then calls the presenter's DeleteCard.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.MyBankcardPresenter;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.BankBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class MyBankCardAty extends BaseActivity<MyBankCardAty, MyBankcardPresenter> {

    @Bind(R.id.hl_head)
    HeadLayout hlHead;
    @Bind(R.id.bank_name)
    TextView bankName;
    @Bind(R.id.bankcard_num)
    TextView bankcardNum;
    @Bind(R.id.cardholder)
    TextView cardholder;
    @Bind(R.id.ll_mybankcard)
    LinearLayout llMybankcard;
    @Bind(R.id.card_detele)
    ImageView cardDetele;
    @Bind(R.id.tv_addbankcard)
    TextView tvAddbankcard;
    @Bind(R.id.dianji)
    LinearLayout dianji;
    private CustomPopupWindow mTimeSelectWindow;
    /**
     * The last loaded cards; the click handlers read only element 0.
     */
    private List<BankBean.DataBean.BankcardsBean> mOrderList = new ArrayList<>();

    @Override
    protected MyBankcardPresenter initPresenter() {
        return new MyBankcardPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mybankcard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    String bankcard_name;

    @Override
    protected void initData() {
        super.initData();
        bankcard_name = getIntent().getStringExtra("bankcard_name");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the verification or add-card screen that
        // onClick starts.
        mPresenter.SignOut();
    }

    @OnClick({R.id.dianji, R.id.card_detele, R.id.tv_addbankcard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addbankcard: // 进入  实名认证 或者 添加银行卡界面
                UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(MyBankCardAty.this, "user");
                // The user bean stored under "user" is used without a null check. An autonym of 0
                // sends the user to real-name verification first; any other value goes straight to
                // adding a card.
                if (user.getAutonym() == 0) {
                    ToastSingleUtil.showShort(this, "您还没有进行实名认证，请先去实名认证吧！");
                    startActivity(new Intent(this, RelanameAuthAty.class));
                } else {
                    startActivity(new Intent(this, AddNewcradAty.class));
                }
                break;
            case R.id.card_detele:// 删除银行卡
                // The popup's title and the id it deletes both come from the first card.
                showTimeNumberWindow(mOrderList.get(0).getBank_card_type(), mOrderList.get(0).getId());
                break;
            case R.id.dianji:// 返回刚才以前界面
                Intent mIntent = new Intent();
                mIntent.putExtra("bankcard_name", mOrderList.get(0).getBank_card_type());
                mIntent.putExtra("bankcard_id", mOrderList.get(0).getId());
                // deleteSuccess sets the same two extras, so the caller reads one pair of keys
                // whether a card was picked or removed.
                setResult(Activity.RESULT_OK, mIntent);
                finish();
                break;
        }
    }

    /**
     * 获取 我的银行卡 成功
     */
    public void myCardSuccess(List<BankBean.DataBean.BankcardsBean> bankcardsBean) {
        mOrderList.clear();
        if (bankcardsBean != null) {
            // Results replace whatever was already in the list, and only element 0 is
            // displayed.
            mOrderList.addAll(bankcardsBean);
        }
        // A null or empty result shows the add prompt and hides the card panel.
        if (mOrderList.size() < 1) {

            tvAddbankcard.setVisibility(View.VISIBLE);
            llMybankcard.setVisibility(View.GONE);
        } else {

            tvAddbankcard.setVisibility(View.GONE);
            llMybankcard.setVisibility(View.VISIBLE);
            bankName.setText(mOrderList.get(0).getBank_card_type());
            String card = mOrderList.get(0).getBank_card();

            // Keeps the first three and last three characters around a fixed run of 15 asterisks,
            // whatever the real length. For example, 6222021234567890123 becomes
            // 622***************123.
            bankcardNum.setText(card.substring(0, 3) + "***************" + card.substring(card.length() - 3, card.length()));
            cardholder.setText(mOrderList.get(0).getName());
        }

    }

    /**
     * 删除银行卡 成功
     */
    public void deleteSuccess() {
        mOrderList.clear();
        tvAddbankcard.setVisibility(View.VISIBLE);
        llMybankcard.setVisibility(View.GONE);
        mTimeSelectWindow.dismiss();
        // the popup holds the deleted card's name and id, build a fresh one next time
        mTimeSelectWindow = null;
        Intent mIntent = new Intent();
        mIntent.putExtra("bankcard_name", "");
        // An empty name and id 0 tell the caller that no card is selected. Unlike the pick path,
        // the screen stays open here.
        mIntent.putExtra("bankcard_id", 0);
        setResult(Activity.RESULT_OK, mIntent);
    }

    /**
     * name and id are used only when the window is first built; later calls reshow that same
     * window with its first title and id.
     */
    private void showTimeNumberWindow(String name, final int id) {
        if (mTimeSelectWindow == null) {
            mTimeSelectWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_mybankcard)
                    .create();
            View view = mTimeSelectWindow.getContentView();
            TextView btnCancel = (TextView) view.findViewById(R.id.detele_bankcard_cancel);
            TextView btnSubmit = (TextView) view.findViewById(R.id.detele_bankcard_commit);
            TextView tvTitle = (TextView) view.findViewById(R.id.detele_bankcard_title);
            tvTitle.setText("确认要删除“" + name + "卡”吗？");
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimeSelectWindow.dismiss();
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup stays open here; deleteSuccess dismisses it.
                    mPresenter.DeleteCard(id);
                }
            });
        }
        mTimeSelectWindow.setPopGravity(Gravity.CENTER);
        mTimeSelectWindow.show();
    }
}
