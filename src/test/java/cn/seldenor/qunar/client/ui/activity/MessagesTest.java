/*
 * Tests the message centre. send puts notes straight into the user's server inbox under the state
 * lock, and MyMessageAty lists them newest first. Clicking a row's gggg view marks it read and
 * opens MessageDetailedAty, or AboutAty when the note has a URL. Clicking idididid on a trip
 * message opens the driver's route. The list loads 10 at a time and more on scroll, and iv_delete
 * removes a message. The last test delivers a chat through the IM SDK and opens it from the chat
 * tab.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.qcloud.tim.business.LoginBusiness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.tim.activity.ChatActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import server.MessageApi;
import server.State;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message centre: messages listed page by page, read, opened, deleted; the chats beside them. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Always sends with type 1 and an empty last argument, and returns the stored note so tests
     * can check its fields later.
     */
    private static MessageApi.Note send(User user, String content, String url) {
        State state = Backend.server().state;
        synchronized (state) {
            return MessageApi.send(state, user, 1, content, url, "");
        }
    }

    private static RecyclerView messages(MyMessageAty centre) {
        return centre.findViewById(R.id.rv_order);
    }

    /**
     * row indexes the laid-out children, not the adapter positions.
     */
    private static String text(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_home_message_tv_message)).getText().toString();
    }

    @Test
    public void anUnreadMessageIsMarkedReadAndOpened() {
        User user = Backend.signedIn();
        MessageApi.Note first = send(user, "欢迎使用", "");
        send(user, "春节活动", "https://app.carservice.example/act");
        MyMessageAty centre = Robolectric.buildActivity(MyMessageAty.class).setup().get();
        RecyclerView list = messages(centre);
        Backend.waitFor("the messages", () -> list.getChildCount() == 2);
        // Newest first: the second message sent is row 0.
        assertEquals("春节活动", text(list, 0));

        // Row 1 is the first message, which has no URL, so it opens the detail screen.
        list.getChildAt(1).findViewById(R.id.gggg).performClick();
        // peekNextStartedActivity leaves the intent queued, and the following get consumes it.
        Backend.waitFor("the detail", () -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(MessageDetailedAty.class.getName(), detail.getComponent().getClassName());
        assertEquals("欢迎使用", detail.getStringExtra("content"));
        MessageDetailedAty shown = Robolectric.buildActivity(MessageDetailedAty.class, detail).setup().get();
        assertEquals("欢迎使用", shown.itemHomeMessageTvMessage.getText().toString());
        synchronized (Backend.server().state) {
            // Opening the message set is_readed to 1 on the server.
            assertEquals(1, first.is_readed);
        }

        list.getChildAt(0).findViewById(R.id.gggg).performClick();
        Backend.waitFor("the page", () -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(AboutAty.class.getName(), page.getComponent().getClassName());
        // A message with a URL opens AboutAty with type 200 and that URL.
        assertEquals(200, page.getIntExtra("type", 0));
        assertEquals("https://app.carservice.example/act", page.getStringExtra("url"));
    }

    @Test
    public void moreMessagesComeAsTheListIsScrolledAndADeletedOneGoes() {
        User user = Backend.signedIn();
        for (int i = 1; i <= 12; i++) send(user, "消息" + i, "");
        MyMessageAty centre = Robolectric.buildActivity(MyMessageAty.class).setup().get();
        RecyclerView list = messages(centre);
        // 12 messages are stored, but the first page holds 10.
        Backend.waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end loads the next page: 10 + 2 = 12.
        list.scrollBy(0, 100_000);
        Backend.waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        // After scrolling back, the wait ends when row 0 shows the newest message.
        Backend.waitFor("the top", () -> "消息12".equals(text(list, 0)));
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Backend.waitFor("the delete", () -> list.getAdapter().getItemCount() == 11);
        // With 消息12 deleted, 消息11 moves to the top and the server keeps 11.
        assertEquals("消息11", text(list, 0));
        synchronized (Backend.server().state) {
            assertEquals(11, user.messages.size());
        }
    }

    @Test
    public void aMessageGoneMeanwhileCannotBeRead() {
        User user = Backend.signedIn();
        MessageApi.Note gone = send(user, "已撤回", "");
        MyMessageAty centre = Robolectric.buildActivity(MyMessageAty.class).setup().get();
        RecyclerView list = messages(centre);
        Backend.waitFor("the message", () -> list.getChildCount() == 1);
        synchronized (Backend.server().state) {
            // The note is removed on the server after it has been listed, so the row is still
            // shown but the server no longer has it.
            user.messages.remove(gone);
        }
        list.getChildAt(0).findViewById(R.id.gggg).performClick();
        Backend.waitFor("the refusal", () -> "该消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void aMessageOfATripTakenOpensTheDriversRouteOfIt() {
        User user = Backend.signedIn();
        State state = Backend.server().state;
        synchronized (state) {
            // A type-5 note whose stroke_info carries sj_stroke_id 77, which the route screen
            // receives as driver_store_id.
            MessageApi.send(state, user, 5, "附近行程", "", "").stroke_info = Map.of("is_order", 1, "sj_stroke_id", 77,
                    "start_time", 1_800_000_000L, "seat_num", 2, "origin", "深圳北站", "destination", "深圳大学");
        }
        MyMessageAty centre = Robolectric.buildActivity(MyMessageAty.class).setup().get();
        RecyclerView list = messages(centre);
        Backend.waitFor("the message", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.idididid).performClick();
        Backend.waitFor("the route", () -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent route = shadowOf(centre).getNextStartedActivity();
        assertEquals(DriverRouteDatailedAty.class.getName(), route.getComponent().getClassName());
        assertEquals(77, route.getIntExtra("driver_store_id", 0));
    }

    @Test
    public void theChatTabListsTheChatsAndOpensOne() {
        Backend.signedIn();
        // The user config is set before logging in to IM.
        TIMManager.getInstance().setUserConfig(new TIMUserConfig());
        // The callbacks are empty, and the test does not wait for either one.
        LoginBusiness.loginIm("13900000002", "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText("我到了");
        message.addElement(elem);
        // Delivers a text message from 13987654321, which the chat list shows as sender, newline,
        // text.
        TIMManager.getInstance().deliver("13987654321", message);

        MyMessageAty centre = Robolectric.buildActivity(MyMessageAty.class).setup().get();
        centre.findViewById(R.id.main_chatmassage).performClick();
        // Runs the pending main-thread tasks so the conversation list fills after switching tabs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView chats = centre.findViewById(R.id.lv_conversation);
        int row = -1;
        for (int i = 0; i < chats.getAdapter().getCount(); i++) {
            if (chats.getAdapter().getItem(i).equals("13987654321\n我到了")) row = i;
        }
        // The matching row is clicked, with its index used as both position and id.
        chats.performItemClick(null, row, row);
        Intent chat = shadowOf(centre).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the sender in the identify extra.
        assertEquals("13987654321", chat.getStringExtra("identify"));
    }
}
