/*
 * Covers the wallet's bill screens against Backend's server. Each test seeds bills in state, one
 * for the current moment and one backdated 40 days, then waits until the lists reach an expected
 * row count. rows() reports -1 until an adapter is set. The first test walks the income and
 * expense tabs, a bill's detail and the month filter. The second checks the balance totals and the
 * withdraw path, which depends on the real-name flag.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import cn.seldenor.qunar.client.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.State;
import server.User;
import server.WalletApi;
import testsupport.Backend;
import testsupport.Ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The balance with this month's bills, income and expenses by tab and by month, a bill's details. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {
    private static State state;

    @BeforeClass
    public static void start() {
        state = Backend.server().state;
    }

    /**
     * -1 before any adapter is set, so a wait for 0 rows cannot pass before loading has finished.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void incomeAndExpensesByTabAndMonth() {
        User user = Backend.signedIn();
        WalletApi.Bill refund;
        synchronized (state) {
            refund = WalletApi.bill(state, user, WalletApi.INCOME, 20, "订单退款", "R1001");
            // created_at is in seconds: subtracting 40 × 86400 moves this expense 40 days back,
            // outside the current month.
            WalletApi.bill(state, user, WalletApi.EXPENSE, 5, "提现到微信", "W1002").created_at -= 40 * 86400;
        }
        IncomeAndExpensesAty screen = Robolectric.buildActivity(IncomeAndExpensesAty.class).setup().get();
        // The income tab lists only the 20 refund.
        Backend.waitFor("the income", () -> rows(screen.rvOrder) == 1);

        Ui.tapRow(screen.rvOrder, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The detail screen is keyed by the bill's created_at, passed as an int.
        assertEquals(refund.created_at, detail.getIntExtra("created_at", 0));
        IncomeDetailedAty bill = Robolectric.buildActivity(IncomeDetailedAty.class, detail).setup().get();
        // Income is signed and shown with two decimals: 20 becomes "+20.00".
        assertEquals("+20.00", bill.incomeDetailedPrice.getText().toString());
        assertEquals("订单退款", bill.incomeDetailedRemark.getText().toString());
        assertEquals("R1001", bill.incomeDetailedOrdeno.getText().toString());

        screen.viewpager.setCurrentItem(1);
        // Before any month is picked, the expense tab lists the backdated expense.
        Backend.waitFor("the expenses", () -> rows(screen.rvOrder2) == 1);
        // this month's expenses: none
        screen.hlHead.findViewById(R.id.iv_right).performClick();
        PopupWindow months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View submit = months.getContentView().findViewById(R.id.btnSubmit);
        // Submitting the month picker at its default leaves no expenses, since the one expense is
        // 40 days old. The income list keeps its row.
        submit.performClick();
        Backend.waitFor("no expenses", () -> rows(screen.rvOrder2) == 0);
        assertEquals(1, rows(screen.rvOrder));
    }

    @Test
    public void theBalanceShowsThisMonthsBillsAndLeadsTheRealNamedToWithdrawing() {
        User user = Backend.signedIn();
        WalletApi.BankCard card = new WalletApi.BankCard();
        synchronized (state) {
            // Income 30 less expense 5 gives the balance of 25.00元, and total income counts only
            // the 30. One coupon and one card are counted.
            WalletApi.bill(state, user, WalletApi.INCOME, 30, "订单退款", "R1003");
            WalletApi.bill(state, user, WalletApi.EXPENSE, 5, "提现到微信", "W1004").created_at -= 40 * 86400;
            WalletApi.coupon(state, user, "5", 1, 0);
            card.id = state.nextId();
            card.uid = user.id;
            card.bank_card = "6222020000000000123";
            card.bank_card_type = "工商银行";
            state.wallet.cards.put(card.id, card);
        }
        BalenceAty screen = Robolectric.buildActivity(BalenceAty.class).setup().get();
        Backend.waitFor("this month's bills", () -> rows(screen.billList) == 1);
        assertEquals("25.00元", screen.accountBalance.getText().toString());
        assertEquals("累计收入30.00元", screen.totalIncome.getText().toString());
        assertEquals("银行卡1张", screen.bankcardNum.getText().toString());
        assertEquals("优惠券1张", screen.couponNum.getText().toString());

        // The user is not real-named yet, so withdrawing shows the toast and opens RelanameAuthAty
        // instead.
        Ui.tap(screen.immediateWithdrawal);
        assertEquals("您还没有进行实名认证，请先去实名认证吧！", ShadowToast.getTextOfLatestToast());
        assertEquals(RelanameAuthAty.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With autonym set and keepUser called, withdrawing starts WithdrawAty with the card's id
        // and name and the whole balance of 25.0.
        synchronized (state) {
            user.autonym = 1;
        }
        Backend.keepUser(user);
        Ui.tap(screen.immediateWithdrawal);
        Intent withdraw = shadowOf(screen).getNextStartedActivity();
        assertEquals(WithdrawAty.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(card.id, withdraw.getIntExtra("BankCardId", 0));
        assertEquals("工商银行", withdraw.getStringExtra("BankCardName"));
        assertEquals(25.0, withdraw.getDoubleExtra("amount", 0), 0);
    }
}
