/*
 * Binds, lists and deletes bank cards against Backend's server. verified() signs in a real-named
 * user named 张三, and cardOf reads the user's card straight from the server state. Binding fills
 * the form, waits for the code countdown, and reads the issued code from state so it can try a
 * wrong code and then the right one. The listing test seeds a card directly, hands it back as a
 * result, and then deletes it through the confirm popup.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards: bound with a verify code, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    /**
     * Fetched once per class. It is read and written only while holding its monitor.
     */
    private static State state;

    @BeforeClass
    public static void start() {
        state = Backend.server().state;
    }

    /**
     * Marks the signed-in user as real-named with the name that the bind form must prefill, then
     * calls keepUser with the changed user.
     */
    private static User verified() {
        User user = Backend.signedIn();
        synchronized (state) {
            user.autonym = 1;
            user.real_name = "张三";
        }
        Backend.keepUser(user);
        return user;
    }

    /**
     * Returns the first card whose uid matches, or null when the user has none; the deletion check
     * relies on that null.
     */
    private static WalletApi.BankCard cardOf(User user) {
        synchronized (state) {
            return state.wallet.cards.values().stream().filter(c -> c.uid == user.id).findFirst().orElse(null);
        }
    }

    @Test
    public void aCardIsBoundWithTheCodeSentToItsPhone() {
        User user = verified();
        AddNewcradAty screen = Robolectric.buildActivity(AddNewcradAty.class).setup().get();
        assertEquals("张三", screen.cardholder.getText().toString());
        screen.bankcardno.setText("6222021234567890123");
        // The type and city pickers are each accepted with 确定 at their defaults. These defaults
        // end up as 中国银行 and 广东省深圳市福田区 in the stored card.
        Ui.tap(screen.bankcardtype);
        Ui.clickInDialog("确定");
        Ui.tap(screen.bankcardcity);
        Ui.clickInDialog("确定");
        screen.bankcardphone.setText("13712345678");
        Ui.tap(screen.bankcardselect);
        // The send-code button is disabled during its countdown. Waiting for that means a code has
        // been issued before it is read from state.
        Backend.waitFor("the countdown", () -> !screen.bankcardselect.isEnabled());
        String code;
        synchronized (state) {
            code = state.verifyCode("13712345678");
        }

        // Picks a code that differs from the issued one whatever it is: 111111 when the issued
        // code is 000000, otherwise 000000.
        screen.bankcardcode.setText(code.equals("000000") ? "111111" : "000000");
        Ui.tap(screen.bankcardcommit);
        // A wrong code is refused with the toast 参数填写不合法 and the form stays open.
        Backend.waitFor("the refusal", () -> "参数填写不合法".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        screen.bankcardcode.setText(code);
        Ui.tap(screen.bankcardcommit);
        Backend.waitFor("the card", screen::isFinishing);
        WalletApi.BankCard card = cardOf(user);
        assertEquals("中国银行", card.bank_card_type);
        assertEquals("6222021234567890123", card.bank_card);
        assertEquals("张三", card.name);
        assertEquals("广东省深圳市福田区", card.city);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCardIsHandedBackOrDeleted() {
        User user = verified();
        WalletApi.BankCard card = new WalletApi.BankCard();
        synchronized (state) {
            card.id = state.nextId();
            card.uid = user.id;
            card.bank_card = "6222021234567890123";
            card.bank_card_type = "工商银行";
            card.name = "张三";
            state.wallet.cards.put(card.id, card);
        }
        MyBankCardAty picked = Robolectric.buildActivity(MyBankCardAty.class).setup().get();
        Backend.waitFor("the card", () -> picked.llMybankcard.getVisibility() == View.VISIBLE);
        assertEquals("工商银行", picked.bankName.getText().toString());
        // Only the first three and the last three digits of the number are shown; the rest are
        // masked.
        assertEquals("622***************123", picked.bankcardNum.getText().toString());
        // Tapping the card hands it back to the caller, as bankcard_id and bankcard_name, and
        // finishes the screen.
        Ui.tap(picked.dianji);
        assertEquals(card.id, shadowOf(picked).getResultIntent().getIntExtra("bankcard_id", 0));
        assertEquals("工商银行", shadowOf(picked).getResultIntent().getStringExtra("bankcard_name"));
        assertTrue(picked.isFinishing());

        MyBankCardAty screen = Robolectric.buildActivity(MyBankCardAty.class).setup().get();
        Backend.waitFor("the card", () -> screen.llMybankcard.getVisibility() == View.VISIBLE);
        // Deletion is confirmed in a popup. After that the add link shows, the server holds no
        // card, and the result id is 0 rather than the -1 default.
        Ui.tap(screen.cardDetele);
        View confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        confirm.findViewById(R.id.detele_bankcard_commit).performClick();
        Backend.waitFor("no card", () -> screen.tvAddbankcard.getVisibility() == View.VISIBLE);
        assertNull(cardOf(user));
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("bankcard_id", -1));
        Ui.tap(screen.tvAddbankcard);
        assertEquals(AddNewcradAty.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
