/*
 * Drives WithdrawAty and WithdrawManageAty against the shared backend state and checks the toast
 * text, the newest bill and the user's balance. The first two tests seed a balance, real name and
 * bank card straight into the state under its lock, then tap through the screens. The static
 * NetConfig.isOpenFace flag turns the withdraw button into a chooser of targets. The @After hook
 * clears that flag so a later test sees the plain card path.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.view.View;

import cn.seldenor.qunar.client.R;

import org.junit.After;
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
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawing to the bank card, or where face recognition is on, to a bound WeChat or Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * This is the backend state the server also works on. Every read or write of it here holds its
     * monitor.
     */
    private static State state;

    @BeforeClass
    public static void start() {
        state = Backend.server().state;
    }

    @After
    public void faceRecognitionOff() {
        // isOpenFace is static and outlives a single test, so it is reset after each one whether
        // or not that test set it.
        NetConfig.isOpenFace = false;
    }

    /** A real-named user with 50 yuan and a card, and the withdraw screen as the balance screen opens it. */
    private static Intent withFiftyYuan(User user) {
        WalletApi.BankCard card = new WalletApi.BankCard();
        synchronized (state) {
            user.autonym = 1;
            user.real_name = "张三";
            // This income bill is what gives the user 50 yuan. A later withdrawal of 20 leaves
            // "30.00", and one of 10 leaves "40.00".
            WalletApi.bill(state, user, WalletApi.INCOME, 50, "订单退款", "R1");
            // The card id comes from state.nextId, and the same id goes into the intent as
            // "BankCardId".
            card.id = state.nextId();
            card.uid = user.id;
            card.bank_card = "6222020000000000123";
            card.bank_card_type = "工商银行";
            state.wallet.cards.put(card.id, card);
        }
        // These are the extras the balance screen hands on. The screen shows the card as its bank
        // name followed by the last three digits of the number, here "工商银行(123)".
        return new Intent().putExtra("type", 0).putExtra("BankCardName", "工商银行").putExtra("BankCardId", card.id)
                .putExtra("BankCardNumber", card.bank_card).putExtra("amount", 50.0);
    }

    private static WalletApi.Bill lastBill(User user) {
        synchronized (state) {
            // Takes the newest bill of any user. If that bill belongs to someone else it returns
            // null, so the caller's next field read fails instead of passing on a wrong bill.
            WalletApi.Bill last = state.wallet.bills.get(state.wallet.bills.size() - 1);
            return last.uid == user.id ? last : null;
        }
    }

    @Test
    public void toTheBankCardUpToTheBalance() {
        User user = Backend.signedIn();
        WithdrawAty screen = Robolectric.buildActivity(WithdrawAty.class, withFiftyYuan(user)).setup().get();
        assertEquals("工商银行(123)", screen.bankcardName.getText().toString());

        // The taps check three amounts in order: an empty field, a lone ".", and 80 against the 50
        // balance. The first two are refused at once on the screen. The third is refused only
        // after the backend answers, so it is polled, and the screen must stay open.
        Ui.tap(screen.immediateWithdrawal);
        assertEquals("当前没有可提现金额", ShadowToast.getTextOfLatestToast());
        screen.mEtmoney.setText(".");
        Ui.tap(screen.immediateWithdrawal);
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        screen.mEtmoney.setText("80");
        Ui.tap(screen.immediateWithdrawal);
        Backend.waitFor("the refusal", () -> "当前余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // 20 out of 50 goes through. The bill is an expense of "20.00", titled with the card's
        // last four digits, and 50 − 20 leaves "30.00".
        screen.mEtmoney.setText("20");
        Ui.tap(screen.immediateWithdrawal);
        Backend.waitFor("the withdrawal", screen::isFinishing);
        WalletApi.Bill bill = lastBill(user);
        assertEquals(WalletApi.EXPENSE, bill.type);
        assertEquals("20.00", bill.amount);
        assertEquals("提现到工商银行(0123)", bill.title);
        assertEquals("30.00", user.balance);
    }

    @Test
    public void toTheBoundWeChatAccountOrTheCardChosenFromTheManageScreen() {
        // as UpdateVersionPresenter leaves it when the server's face recognition is on
        NetConfig.isOpenFace = true;
        User user = Backend.signedIn();
        synchronized (state) {
            user.wx_openid = "wx-openid-" + user.id;
        }
        // as MainActivity keeps it from the profile
        SPUtils.put(RuntimeEnvironment.getApplication(), "wx_openid", user.wx_openid);
        WithdrawAty screen = Robolectric.buildActivity(WithdrawAty.class, withFiftyYuan(user)).setup().get();
        // With face recognition on, the card row is hidden, and the target is chosen after tapping
        // the withdraw button.
        assertEquals(View.GONE, screen.ll_item.getVisibility());

        screen.mEtmoney.setText("10");
        Ui.tap(screen.immediateWithdrawal);
        // The tap opens a popup of targets instead of withdrawing. ll_wx in it picks WeChat.
        View targets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        targets.findViewById(R.id.ll_wx).performClick();
        // Picking WeChat starts the manage screen for a result with type 1. Robolectric does not
        // run started activities, so the test builds that screen itself and feeds its result code
        // and intent back.
        Intent manage = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(1, manage.getIntExtra("type", 0));
        WithdrawManageAty accounts = Robolectric.buildActivity(WithdrawManageAty.class, manage).setup().get();
        accounts.findViewById(R.id.add_wx).performClick();
        shadowOf(screen).receiveResult(manage, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        // A confirm dialog follows the returned target. 50 − 10 leaves "40.00".
        Ui.clickInDialog("确定");
        Backend.waitFor("the withdrawal", screen::isFinishing);
        assertEquals("提现到微信", lastBill(user).title);
        assertEquals("40.00", user.balance);

        // withFiftyYuan runs again. It adds another 50 of income and a second card with the same
        // number, so the bill title still ends in 0123.
        WithdrawAty again = Robolectric.buildActivity(WithdrawAty.class, withFiftyYuan(user)).setup().get();
        again.mEtmoney.setText("15");
        Ui.tap(again.immediateWithdrawal);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_yhk).performClick();
        manage = shadowOf(again).getNextStartedActivityForResult().intent;
        accounts = Robolectric.buildActivity(WithdrawManageAty.class, manage).setup().get();
        accounts.findViewById(R.id.add_yhk).performClick();
        shadowOf(again).receiveResult(manage, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        // A card chosen on the manage screen shows only its bank name, without the digits shown
        // when the screen opened from the intent.
        assertEquals("工商银行", again.bankcardName.getText().toString());
        Ui.clickInDialog("确定");
        Backend.waitFor("the withdrawal", again::isFinishing);
        assertEquals("提现到工商银行(0123)", lastBill(user).title);
    }

    @Test
    public void aBoundAccountIsUnboundAndAlipaysSignInRefuses() {
        User user = Backend.signedIn();
        synchronized (state) {
            user.wx_openid = "wx-openid-" + user.id;
        }
        SPUtils.put(RuntimeEnvironment.getApplication(), "wx_openid", user.wx_openid);
        SPUtils.put(RuntimeEnvironment.getApplication(), "ali_userid", "");
        // The preferences seeded just above set what the account rows show: WeChat reads as bound,
        // Alipay as not.
        WithdrawManageAty screen = Robolectric.buildActivity(WithdrawManageAty.class, new Intent().putExtra("type", 0)).setup().get();
        android.widget.TextView wx = screen.findViewById(R.id.add_wx);
        assertEquals("已绑定", wx.getText().toString());

        wx.performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Ui.click finds the sheet entry by its text.
        Ui.click(sheet, "解绑微信账号");
        Backend.waitFor("the unbinding", () -> "未绑定".equals(wx.getText().toString()));
        // Unbinding empties the openid both on the backend user and in the preferences. The
        // default "?" would show up if the key had been removed rather than emptied.
        assertEquals("", user.wx_openid);
        assertEquals("", SPUtils.get(screen, "wx_openid", "?"));

        screen.findViewById(R.id.add_zfb).performClick();
        // Alipay authorization cannot complete on this device, so the failure toast appears and
        // the backend's ali_userid stays empty.
        Backend.waitFor("Alipay's answer", () -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", user.ali_userid);
    }
}
