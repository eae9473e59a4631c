/*
 * Checks feedback and the invitation screen against the stub backend. Empty feedback is refused by
 * a toast and the screen stays open, while typed feedback finishes the screen and lands in the
 * user's feedback list. The invitation title fills in from the server's answer.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.seldenor.qunar.client.R;
import server.User;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Feedback and the invitation to share. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        User user = Backend.signedIn();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Nothing has been typed yet, so this commit must be refused.
        screen.findViewById(R.id.tv_feedback_commit).performClick();
        Backend.waitFor("the refusal", () -> "参数填写不合法".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_feedback)).setText("司机很准时");
        screen.findViewById(R.id.tv_feedback_commit).performClick();
        Backend.waitFor("the answer", screen::isFinishing);
        synchronized (Backend.server().state) {
            // Equality with a one-item list shows that the refused attempt stored nothing.
            assertEquals(List.of("司机很准时"), user.feedback);
        }
    }

    @Test
    public void theInvitationShowsWhatTheServerOffers() {
        Backend.signedIn();
        RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.tv_share_title);
        // The title stays empty until the server answers, so a non-empty title marks the arrival.
        Backend.waitFor("the invitation", () -> title.getText().length() > 0);
        assertEquals("邀请好友一起出行", title.getText().toString());
    }
}
