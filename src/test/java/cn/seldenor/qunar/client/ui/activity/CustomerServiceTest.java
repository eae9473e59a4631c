/*
 * Drives the customer-service screens under Robolectric and checks what reaches the signed-in
 * user's record on the stub server. Each test builds the activity, fills its fields and clicks
 * submit. It then waits for the screen to finish or for a toast, and reads the user's
 * serviceRequests while holding the server state's lock. The call and online-service test signs no
 * one in and checks only the intents the screen starts.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.seldenor.qunar.client.R;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.ui.ContactCustomerAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service: the question sent, the phone called, the online service; the contact-us form. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void aQuestionReachesCustomerService() {
        User user = Backend.signedIn();
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test types into them.
        CustomerServiceAty screen = Robolectric.buildActivity(CustomerServiceAty.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_content)).setText("发票怎么开");
        screen.findViewById(R.id.btn_sub).performClick();
        // The reply comes back asynchronously, and the screen finishing is the only sign used here
        // that the request was handled.
        Backend.waitFor("the answer", screen::isFinishing);
        // The server state is read under its own monitor, as every test in this document does, so
        // the check sees what the server thread wrote.
        synchronized (Backend.server().state) {
            // This screen sends no reason or email, so both arrive as empty strings beside the
            // typed question.
            assertEquals(Map.of("cause", "", "content", "发票怎么开", "email", ""), user.serviceRequests.get(0));
        }
    }

    @Test
    public void anEmptyQuestionIsRefusedAndTheScreenStays() {
        User user = Backend.signedIn();
        CustomerServiceAty screen = Robolectric.buildActivity(CustomerServiceAty.class).setup().get();
        // With nothing typed, the submission is refused with a toast, and the wait ends only on
        // that exact text.
        screen.findViewById(R.id.btn_sub).performClick();
        Backend.waitFor("the refusal", () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        synchronized (Backend.server().state) {
            // The refused submission left nothing on the server.
            assertTrue(user.serviceRequests.isEmpty());
        }
    }

    @Test
    public void theServicePhoneIsCalledAndTheOnlineServiceOpened() {
        Application app = RuntimeEnvironment.getApplication();
        // ACTION_CALL needs the CALL_PHONE permission, so it is granted before the click.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        CustomerServiceAty screen = Robolectric.buildActivity(CustomerServiceAty.class).setup().get();
        screen.findViewById(R.id.tx_call).performClick();
        // getNextStartedActivity takes the intent off the queue, so the later call returns only
        // the online-service intent.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + NetConfig.phone, call.getDataString());

        screen.findViewById(R.id.tx_kf).performClick();
        Intent online = shadowOf(screen).getNextStartedActivity();
        // The started intent is given to a fresh CustomerWebViewActivity to check that its WebView
        // loads NetConfig.kefu.
        CustomerWebViewActivity web = Robolectric.buildActivity(CustomerWebViewActivity.class, online).setup().get();
        assertEquals(NetConfig.kefu, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theContactFormSendsTheReasonTextAndAValidEmail() {
        User user = Backend.signedIn();
        ContactCustomerAty form = Robolectric.buildActivity(ContactCustomerAty.class).setup().get();
        ((RadioButton) form.findViewById(R.id.rb_contact_three)).setChecked(true);
        ((EditText) form.findViewById(R.id.et_contact_remark)).setText("扣款两次");
        ((EditText) form.findViewById(R.id.et_contact_email)).setText("me@mail");
        // The first commit uses an email with no dot-suffix, and the form refuses it at once, so
        // the toast is checked without waiting.
        form.findViewById(R.id.tv_contact_commit).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_contact_email)).setText("me@mail.com");
        form.findViewById(R.id.tv_contact_commit).performClick();
        Backend.waitFor("the answer", form::isFinishing);
        synchronized (Backend.server().state) {
            // A size of 1 shows that the refused attempt stored nothing.
            assertEquals(1, user.serviceRequests.size());
            // With the third radio button checked, the reason is sent as 支付问题, and the remark is
            // sent as content.
            assertEquals(Map.of("cause", "支付问题", "content", "扣款两次", "email", "me@mail.com"), user.serviceRequests.get(0));
        }
    }
}
