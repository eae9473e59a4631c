/*
 * Exercises the IM chat with a driver. @Before installs MessageEvent's user config, logs in and
 * creates the PushUtil singleton before any message is delivered. driverSays injects a text
 * message from DRIVER through TIMManager.deliver, and openChat builds ChatActivity from the
 * router's intent. The tests check the chat's list rows, and whether a notification is posted when
 * the chat is closed or open.
 */
package cn.seldenor.qunar.client.tim;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.qcloud.tim.business.LoginBusiness;
import com.tencent.qcloud.tim.event.MessageEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.tim.activity.ChatActivity;
import cn.seldenor.qunar.client.tim.util.PushUtil;
import cn.seldenor.qunar.client.ui.activity.FeedBackActivity;
import ezcx.seldenor.thirdlibrary.router.Router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Chatting with the driver over IM, and the notification of a message while the chat is closed. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The peer's identity. It is used as the sender of delivered messages and as the chat's
     * identify extra, and the notification must carry it back.
     */
    private static final String DRIVER = "13912345678";

    @Before
    public void signInToIm() {
        // MessageEvent.init receives the fresh config and its result is set on the manager before
        // login takes place.
        TIMManager.getInstance().setUserConfig(MessageEvent.getInstance().init(new TIMUserConfig()));
        LoginBusiness.loginIm("13900000001", "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // A failed login fails the test at once with the SDK's description.
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
            }
        });
        // Only obtains the singleton, so that it already exists when the first message is
        // delivered.
        PushUtil.getInstance();
    }

    private static void driverSays(String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        // The message arrives for the signed-in user as coming from DRIVER.
        TIMManager.getInstance().deliver(DRIVER, message);
    }

    private static ChatActivity openChat() {
        Context app = RuntimeEnvironment.getApplication();
        // Router.invoke resolves the route to an Intent. The extras name the peer, the nickname
        // shown as the title, and a one-to-one conversation.
        Intent intent = ((Intent) Router.invoke(app, "activity://app.ChatActivity"))
                .putExtra("identify", DRIVER).putExtra("nickName", "王师傅").putExtra("type", TIMConversationType.C2C);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void messagesGoBothWays() {
        ChatActivity chat = openChat();
        assertEquals("王师傅", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("我在门口");
        chat.findViewById(R.id.tv_chat_send).performClick();
        driverSays("马上到");
        ListView lines = chat.findViewById(R.id.lv_chat);
        // Only the last two rows are checked: the sent line, then the reply, each prefixed with
        // its sender. Sending must also empty the input field.
        int n = lines.getAdapter().getCount();
        assertEquals("我: 我在门口", lines.getAdapter().getItem(n - 2));
        assertEquals("王师傅: 马上到", lines.getAdapter().getItem(n - 1));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());
    }

    @Test
    public void aMessageIsNotifiedOnlyWhileItsChatIsClosed() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A different screen is in front, so no chat is open. The delivered message is then
        // notified with its text, and a content intent that reopens ChatActivity for DRIVER.
        Robolectric.buildActivity(FeedBackActivity.class).setup();
        driverSays("到了吗");
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("到了吗", shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(DRIVER, open.getStringExtra("identify"));

        // Opening the chat removes the posted notification, and a message that arrives while it is
        // open posts none.
        openChat();
        assertEquals(0, shadowOf(notifications).size());
        driverSays("我到了");
        assertEquals(0, shadowOf(notifications).size());
    }
}
