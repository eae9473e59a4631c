/*
 * Drives the homepage screen for the signed-in user and for another user, and the follow lists.
 * open builds MyHomepageAty from a viewed user id and a from code; a viewed id of 0 opens one's
 * own page. Follows are checked in server.state.ride.follows, a map from a follower's id to the
 * set of ids that user follows. The mutual list and the followers list each drop a row once the
 * icon on that row is tapped, and the tests wait for the list to empty before checking the map.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.qunar.client.tim.activity.ChatActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.ConvernedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.FollowerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import server.StubServer;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homepages: my own with its counts, another user's with message and follow, and the mutual follow list. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    private StubServer server;
    private User me, driver;

    @Before
    public void setUp() {
        server = Backend.server();
        me = Backend.signedIn();
        driver = Rides.user(true);
    }

    /**
     * The screen reads its arguments from the v_uid and from extras.
     */
    private MyHomepageAty open(int vUid, int from) {
        return Robolectric.buildActivity(MyHomepageAty.class, new Intent(RuntimeEnvironment.getApplication(), MyHomepageAty.class)
                .putExtra("v_uid", vUid).putExtra("from", from)).setup().get();
    }

    @Test
    public void myHomepageCountsMyRoutes() {
        // One common route is added, so the count below must read "1条\n常用路线".
        Rides.call(me, "user/addcommonroute", "start_lat", Rides.CIVIC_CENTRE[0], "start_lon", Rides.CIVIC_CENTRE[1], "start", "市民中心",
                "end_lat", Rides.UNIVERSITY[0], "end_lon", Rides.UNIVERSITY[1], "end", "深圳大学", "start_time", 1483230600L,
                "label", "上班", "is_driver", 0);
        MyHomepageAty activity = open(0, 0);
        TextView routes = activity.findViewById(R.id.common_route);
        Backend.waitFor("the counts", () -> routes.getText().toString().equals("1条\n常用路线"));
        assertEquals(me.nickname, ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void anotherUserIsMessagedFollowedAndUnfollowedFromTheMutualList() {
        MyHomepageAty page = open(driver.id, 1);
        TextView follow = page.findViewById(R.id.tv_guanzhu);
        // "关注TA" on the button means the viewer does not follow this user yet; it doubles as the
        // sign that the page has loaded.
        Backend.waitFor("the page", () -> "关注TA".contentEquals(follow.getText()));
        // The car line joins the model and the colour with a space.
        assertEquals("大众朗逸 白色", ((TextView) page.findViewById(R.id.tv_mycar)).getText().toString());
        page.findViewById(R.id.ll_contact).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the other user's mobile phone number, passed as the identify
        // extra.
        assertEquals(driver.mobile_phone, chat.getStringExtra("identify"));
        page.findViewById(R.id.ll_guanzhu).performClick();
        Backend.waitFor("the follow", () -> "取消关注".contentEquals(follow.getText()));
        // The button changing to "取消关注" must match a real follow stored in the stub.
        assertTrue(server.state.ride.follows.get(me.id).contains(driver.id));

        // The driver follows back, which makes the follow mutual, so the driver appears on
        // FollowerAty.
        Rides.call(driver, "user/concern", "f_uid", me.id, "type", 1);
        // Built without an intent, FollowerAty lists mutual follows.
        FollowerAty mutual = Robolectric.buildActivity(FollowerAty.class).setup().get();
        RecyclerView list = mutual.findViewById(R.id.rv_order);
        Backend.waitFor("the mutual list", () -> list.getAdapter() != null && Rides.row(list, R.id.tv_name, driver.nickname) != null);
        // Tapping the row's follow icon unfollows, which removes the row and the entry in the
        // follows map.
        Rides.row(list, R.id.tv_name, driver.nickname).findViewById(R.id.iv_centern).performClick();
        Backend.waitFor("the unfollow", () -> list.getAdapter().getItemCount() == 0);
        assertFalse(server.state.ride.follows.get(me.id).contains(driver.id));
    }

    @Test
    public void aFollowerIsFollowedBackFromTheFollowersList() {
        // Only the driver follows, so the driver is a follower but not yet a mutual follow.
        Rides.call(driver, "user/concern", "f_uid", me.id, "type", 1);
        FollowerAty mutual = Robolectric.buildActivity(FollowerAty.class).setup().get();
        mutual.findViewById(R.id.tv_favored_my).performClick();
        ConvernedAty followers = Robolectric.buildActivity(ConvernedAty.class, shadowOf(mutual).getNextStartedActivity()).setup().get();
        RecyclerView list = followers.findViewById(R.id.rv_order);
        Backend.waitFor("the follower", () -> list.getAdapter() != null && Rides.row(list, R.id.tv_name, driver.nickname) != null);
        // Following back moves the driver out of this list, leaving it empty.
        Rides.row(list, R.id.tv_name, driver.nickname).findViewById(R.id.iv_centern).performClick();
        Backend.waitFor("the follow back", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.state.ride.follows.get(me.id).contains(driver.id));
    }

    @Test
    public void nobodyFollowsThemselves() {
        MyHomepageAty page = open(me.id, 2);
        TextView follow = page.findViewById(R.id.tv_guanzhu);
        Backend.waitFor("the page", () -> "关注TA".contentEquals(follow.getText()));
        page.findViewById(R.id.ll_guanzhu).performClick();
        Backend.waitFor("the refusal", () -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));
        // getOrDefault covers the case where the user has no entry in the follows map at all.
        assertFalse(server.state.ride.follows.getOrDefault(me.id, Set.of()).contains(me.id));
    }
}
