/*
 * Covers the home and company addresses. Addresses are seeded in the server user's common_address
 * and shown by CommonAddressActivity. They are set through SelectAddressActivity, whose result is
 * fed back by hand with receiveResult. choose() searches a place and taps its first row, and the
 * tests use it for setting an address, for picking one after setting home, and for searching in
 * another city.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import cn.seldenor.qunar.client.R;
import server.MessageApi;
import server.User;
import testsupport.Backend;
import net.hong.cityselectlibrary.activity.SelectCityActivity;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and company addresses: listed, set through the address search, used when picking an address. */
@RunWith(RobolectricTestRunner.class)
public class CommonAddressTest {

    /** Searches the place and taps the first row found. */
    static void choose(SelectAddressActivity select, String place) {
        // Types the place, then waits until the first row's title equals it. A stale row from an
        // earlier search cannot be tapped that way. The tap is a down and an up dispatched to the
        // list.
        RecyclerView rows = select.findViewById(R.id.rv_search);
        ((EditText) select.findViewById(R.id.et_search)).setText(place);
        Backend.waitFor("the search", () -> rows.getChildCount() > 0
                && place.equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_address_title)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // no double tap with the last one
        View row = rows.getChildAt(0);
        float x = row.getX() + 5, y = row.getY() + 5;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theCompanyAddressIsSetThroughTheSearch() {
        User user = Backend.signedIn();
        // Only a home address is seeded, so the company slot starts empty.
        synchronized (Backend.server().state) {
            MessageApi.Address home = new MessageApi.Address();
            home.address = "深圳大学";
            user.common_address.add(home);
        }
        CommonAddressActivity screen = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        TextView home = screen.findViewById(R.id.tv_home_address), company = screen.findViewById(R.id.tv_company_address);
        Backend.waitFor("the addresses", () -> "深圳大学".equals(home.getText().toString()));

        company.performClick();
        // Tapping the company slot starts SelectAddressActivity for a result. In that mode the
        // home and company shortcuts are hidden.
        ShadowActivity.IntentForResult set = shadowOf(screen).getNextStartedActivityForResult();
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, set.intent).setup().get();
        assertEquals(View.GONE, select.findViewById(R.id.ll_home_company_address).getVisibility());
        choose(select, "深圳北站");
        Backend.waitFor("the save", select::isFinishing);
        assertEquals(SelectAddressActivity.RESULT_SELECTED, shadowOf(select).getResultCode());

        // The result is delivered by hand. The screen then shows the new company address, which
        // the server stores second, with address_code 1 and city_code 0755.
        shadowOf(screen).receiveResult(set.intent, SelectAddressActivity.RESULT_SELECTED, null);
        Backend.waitFor("the company", () -> "深圳北站".equals(company.getText().toString()));
        synchronized (Backend.server().state) {
            assertEquals(1, user.common_address.get(1).address_code);
            assertEquals("0755", user.common_address.get(1).city_code);
        }
    }

    @Test
    public void afterSettingHomeWhilePickingTheNextPlaceTappedIsPicked() {
        User user = Backend.signedIn();
        // mode 1 with a city. Tapping tv_home first makes the next choice set home; the choice
        // after that is the pick itself.
        Intent intent = new Intent().putExtra("mode", 1).putExtra("city", "深圳市");
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
        select.findViewById(R.id.tv_home).performClick();
        choose(select, "深圳大学");
        TextView home = select.findViewById(R.id.tv_home);
        Backend.waitFor("home set", () -> home.getText().toString().contains("深圳大学"));

        choose(select, "海岸城");
        // The second choice finishes with 海岸城 as the result, and the server still holds only the
        // home address.
        assertTrue(select.isFinishing());
        assertEquals("海岸城", shadowOf(select).getResultIntent().getStringExtra(SelectAddressActivity.RESULT_ADDRESS));
        synchronized (Backend.server().state) {
            assertEquals(1, user.common_address.size());
            assertEquals("深圳大学", user.common_address.get(0).address);
        }
    }

    @Test
    public void anotherCityPickedIsSearchedIn() {
        Backend.signedIn();
        Intent intent = new Intent().putExtra("mode", 1).putExtra("city", "深圳市");
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
        select.findViewById(R.id.tv_city).performClick();
        ShadowActivity.IntentForResult city = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), city.intent.getComponent().getClassName());
        // The city picker answers with code 1001 and selected_city. Later searches run in 广州市, and
        // the result carries that city and a latitude of 23.1065 within 1e-6.
        shadowOf(select).receiveResult(city.intent, 1001, new Intent().putExtra("selected_city", "广州市"));
        assertEquals("广州市", ((TextView) select.findViewById(R.id.tv_city)).getText().toString());
        choose(select, "广州塔");
        assertEquals("广州市", shadowOf(select).getResultIntent().getStringExtra(SelectAddressActivity.RESULT_CITY));
        assertEquals(23.1065, shadowOf(select).getResultIntent().getDoubleExtra(SelectAddressActivity.RESULT_LAT, 0), 1e-6);
    }
}
