/*
 * Checks which page AboutAty loads for each "type" extra. Each test builds the screen with that
 * extra, then reads the title view and the URL the shadow WebView last loaded. The backend is
 * started once for the class, because the page URLs and the price-sheet lookup both go through it.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.qunar.client.R;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The web pages by type: titles and pages, the price sheet of the city or of the country. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @BeforeClass
    public static void server() {
        Backend.server();
    }

    /**
     * setup() runs the activity through create, start and resume, so the title is set and the
     * first load is made before anything is asserted.
     */
    private static AboutAty open(Intent intent) {
        return Robolectric.buildActivity(AboutAty.class, intent).setup().get();
    }

    private static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void aTypeOpensItsPageUnderItsTitle() {
        AboutAty about = open(new Intent().putExtra("type", 1));
        assertEquals("关于我们", title(about));
        assertEquals("https://app.carservice.example/api/content/app/page?id=1", shadowOf(about.webview).getLastLoadedUrl());

        AboutAty rules = open(new Intent().putExtra("type", 10).putExtra("ccity", "020"));
        // The "ccity" extra is passed on as city_code. Type 1 was opened without it, so its URL
        // carries only the id.
        assertEquals("https://app.carservice.example/api/content/app/page?id=10&city_code=020", shadowOf(rules.webview).getLastLoadedUrl());

        assertEquals("会员介绍", title(Robolectric.buildActivity(MemberintroduceAty.class).setup().get()));
    }

    @Test
    public void thePriceSheetIsTheCitysWhereItHasOneElseTheCountrys() {
        AboutAty shenzhen = open(new Intent().putExtra("type", 30).putExtra("ccity", "0755"));
        // The price sheet is chosen only after a backend lookup, so this step polls.
        // String.valueOf turns a null URL into "null", so the check does not throw before anything
        // has loaded.
        Backend.waitFor("the city sheet", () -> String.valueOf(shadowOf(shenzhen.webview).getLastLoadedUrl()).endsWith("/express0755.html"));

        AboutAty hangzhou = open(new Intent().putExtra("type", 38).putExtra("ccity", "0571"));
        // City 0571 with type 38 is the case with no sheet of its own, so the screen falls back to
        // the country-wide static page.
        Backend.waitFor("the country sheet", () -> String.valueOf(shadowOf(hangzhou.webview).getLastLoadedUrl())
                .equals("https://app.carservice.example/public/web/static_html/designatedDriver.html"));
    }

    @Test
    public void onlyWebAddressesAreLoaded() {
        AboutAty page = open(new Intent().putExtra("type", 200).putExtra("url", "file:///data/secret"));
        assertEquals("活动详情", title(page));
        // A file: address passed in the "url" extra still gets the page title, but nothing is
        // loaded into the WebView.
        assertNull(shadowOf(page.webview).getLastLoadedUrl());
    }
}
