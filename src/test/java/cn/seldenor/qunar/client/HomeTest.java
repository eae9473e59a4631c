/*
 * Robolectric tests of MainActivity against one StubServer that is started once for the whole
 * class. Each test builds the home screen through home() and drives it with taps, activity results
 * and key events. It then checks the started intents, dialogs, toasts and SharedPreferences
 * values. Each change to server.state is made while holding its lock. Backend.waitFor is used
 * where a result needs the server's reply, and a plain idle() where the work is already posted on
 * the main looper.
 */
package cn.seldenor.qunar.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.hong.cityselectlibrary.activity.SelectCityActivity;

import cn.seldenor.qunar.client.service.EncryptstateService;
import cn.seldenor.qunar.client.service.GDLocationService;
import cn.seldenor.qunar.client.ui.activity.MainActivity;
import cn.seldenor.qunar.client.ui.activity.MyMessageAty;
import cn.seldenor.qunar.client.ui.activity.MyWalletAty;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import cn.seldenor.taxi.ui.fragment.TaxiFragment;
import cn.seldenor.yueyun.expressbus.ui.fragment.ExpressbusFragment;
import server.MessageApi;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;
import testsupport.Ui;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: its service tabs, the drawer and bell behind log-in, an order under way, configuration, location, update. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = Backend.server();
    }

    /** The car types, loaded the way the launch screen loads them. */
    @Before
    public void carTypes() throws ReflectiveOperationException {
        // each test has its own cache dir, but FileProvider keeps the first one it was asked about
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is reached by reflection and read with get(null).
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        synchronized (server.state) {
            server.state.latestVersionCode = 1;
        }
        Backend.carTypes();
    }

    /**
     * Every controller that home() builds, kept so that close() can end them all after each test.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** The fragments leave the shared nearby search and their polling when the home screen goes. */
    @After
    public void close() {
        // Each controller was left resumed by setup(), so the teardown runs in lifecycle order:
        // pause, stop, destroy.
        for (ActivityController<MainActivity> controller : opened) controller.pause().stop().destroy();
    }

    private MainActivity home() {
        // setup() runs create, start, resume and visible; the idle() after it drains what those
        // posted to the main looper, so the fragments exist before the caller looks for them.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        MainActivity home = controller.get();
        shadowOf(home.getMainLooper()).idle();
        return home;
    }

    @Test
    public void theTabsAreTheServicesAndShowTheirFragments() {
        MainActivity home = home();
        XTabLayout tabs = home.findViewById(R.id.tabstrip);
        List<String> titles = new ArrayList<>();
        // Reads tabs until getTabAt returns null, so no count is written into the loop; the assert
        // then expects exactly these five, in this order.
        for (int i = 0; tabs.getTabAt(i) != null; i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(List.of("快车", "顺风车", "代驾", "出租车", "专车"), titles);
        // Before any tab is touched, the first tab's fragment fills the container.
        assertTrue(shown(home) instanceof ExpressbusFragment);

        // Index 3 is the fourth title in the list above.
        tabs.getTabAt(3).select();
        shadowOf(home.getMainLooper()).idle();
        assertTrue(shown(home) instanceof TaxiFragment);

        // car-pooling needs a log-in: the log-in screen opens and the tab stays where it was
        tabs.getTabAt(1).select();
        shadowOf(home.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so a later call sees only activities started
        // after this one.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName().endsWith(".LoginActivity"));
        // A default of 0 tells a missing extra apart from the 1 the tab passes.
        assertEquals(1, login.getIntExtra("logintype", 0));
        assertTrue(shown(home) instanceof TaxiFragment);
    }

    /** A taxi order of the user's that a driver has taken. */
    private static Order takenTaxi(User user) {
        Order order;
        synchronized (server.state) {
            // Start 22.54, 114.05 and end 22.60, 114.10; the start latitude comes back later as
            // the waiting screen's startLat extra.
            order = server.state.newOrder(user.id, 12, 22.54, 114.05, 22.60, 114.10);
        }
        // The order exists before the driver accepts it, which leaves it in Order.ACCEPTED, the
        // state the waiting screen is expected to receive.
        server.driver.accept(order.id);
        return order;
    }

    private static Fragment shown(MainActivity home) {
        // R.id.container is where the home screen swaps its service fragments.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void theCityAndAddressPickedAreHandedOnAndBackAsksTwice() {
        MainActivity home = home();
        Ui.tap(home.findViewById(R.id.tv_end));
        // Taken as a started-for-result intent, so receiveResult can hand the reply back to the
        // home screen.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SelectAddressActivity.class.getName(), pick.getComponent().getClassName());
        // The reply carries city, cityCode, address, lat and lng, and the end field then shows the
        // address.
        shadowOf(home).receiveResult(pick, 1001, new Intent().putExtra("city", "深圳市").putExtra("cityCode", "0755")
                .putExtra("address", "深圳北站").putExtra("lat", 22.6094).putExtra("lng", 114.029));
        assertEquals("深圳北站", ((TextView) home.findViewById(R.id.tv_end)).getText().toString());

        Ui.tap(home.findViewById(R.id.tv_title));
        Intent city = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), city.getComponent().getClassName());
        shadowOf(home).receiveResult(city, 1001, new Intent().putExtra("selected_city", "杭州市"));
        assertEquals("杭州市", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        // The picked city is also stored in SharedPreferences under the key city, not just shown
        // in the title.
        assertEquals("杭州市", SPUtils.get(home, "city", ""));
        assertFalse("signed out, nothing would close a spinner", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // back first leaves the express car's price, then asks for a second press
        View price = home.findViewById(R.id.ll_call_car);
        // The express car's price row appears only after the picked end point has been priced, so
        // the test waits for it before pressing back.
        Backend.waitFor("the price", () -> price.getVisibility() == View.VISIBLE);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly, so only the activity's own handler runs.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, price.getVisibility());
        // No toast yet: hiding the price takes up the first press.
        assertNull(ShadowToast.getTextOfLatestToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(home.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        // The second press only warns; the activity is not finishing.
        assertFalse(home.isFinishing());
    }

    @Test
    public void theDrawerAndBellAskForALogIn_thenOpenTheirScreens() {
        MainActivity out = home();
        Ui.tap(out.findViewById(R.id.title_bar_left_menu));
        // Signed out, the drawer button starts the log-in for a result under Constant.TOLOGIN,
        // while the bell starts it without one.
        assertEquals(Constant.TOLOGIN, shadowOf(out).getNextStartedActivityForResult().requestCode);
        Ui.tap(out.findViewById(R.id.title_bar_right_menu));
        assertTrue(shadowOf(out).getNextStartedActivity().getComponent().getClassName().endsWith(".LoginActivity"));

        // The signed-out screen stays open; a second home screen is built after the sign-in.
        User user = Backend.signedIn();
        synchronized (server.state) {
            // Two messages for this user, so the badge should read 2.
            MessageApi.send(server.state, user, 1, "欢迎", "", "");
            MessageApi.send(server.state, user, 1, "行程提醒", "", "");
        }
        MainActivity home = home();
        TextView unread = home.findViewById(R.id.tv_unread_msg_count);
        // The badge turns visible only once the unread count has come back from the server.
        Backend.waitFor("the unread count", () -> unread.getVisibility() == View.VISIBLE);
        assertEquals("2", unread.getText().toString());

        Ui.tap(home.findViewById(R.id.title_bar_right_menu));
        assertEquals(MyMessageAty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Ui.tap(home.findViewById(R.id.left_wallet));
        assertEquals(MyWalletAty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLogInFromTheDrawerChecksTheOrderUnderWayOfTheNewSession() {
        MainActivity home = home();
        Ui.tap(home.findViewById(R.id.title_bar_left_menu));
        // The log-in intent is taken while signed out; the session and its taken taxi are set up
        // next, so only the result delivered below can lead the screen to the order.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        takenTaxi(Backend.signedIn());
        // Answers with the TO_MAINACTIVITY result code and an empty intent.
        shadowOf(home).receiveResult(login, Constant.TO_MAINACTIVITY, new Intent());
        // The showing dialog means the home screen looked up the order under way after the log-in
        // result.
        Backend.waitFor("the order offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue((boolean) SPUtils.get(home, "isLogin", false));
    }

    @Test
    public void anOrderUnderWayIsOfferedAndOpensItsWaitingScreen() {
        // The order is taken before home() runs, so the home screen finds it as it starts.
        Order order = takenTaxi(Backend.signedIn());
        MainActivity home = home();
        Backend.waitFor("the order offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Presses the dialog's button by its text.
        Ui.clickInDialog("查看订单");
        // Opening the waiting screen waits on the server, so peek until it is started, then
        // consume it with get.
        Backend.waitFor("the waiting screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent wait = shadowOf(home).getNextStartedActivity();
        assertEquals(WaitTaxiActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals(order.id, wait.getIntExtra("order_id", 0));
        // A default of -1 tells a missing extra apart from a state of 0.
        assertEquals(Order.ACCEPTED, wait.getIntExtra("state", -1));
        assertEquals(22.54, wait.getDoubleExtra("startLat", 0), 1e-6);
    }

    @Test
    public void theServicesLoadTheConfigurationAndFollowTheDevice() {
        // Clearing the port first lets the wait below tell a fresh load apart from a value left by
        // an earlier test.
        NetConfig.wokerman_port = null;
        Robolectric.buildService(EncryptstateService.class).create();
        // Waits on both the port and the phone, so the whole configuration reply has been applied
        // before the redis port is compared.
        Backend.waitFor("the configuration", () -> NetConfig.wokerman_port != null && server.state.servicePhone.equals(NetConfig.phone));
        assertEquals(String.valueOf(server.redis.port), NetConfig.redis_port);

        // A fixed position for the location service to report: latitude, longitude, city and city
        // code, as the asserts below read them back.
        System.setProperty("amap.location", "30.274150,120.155150,杭州市,0571");
        try {
            Robolectric.buildService(GDLocationService.class).create();
            // One second of looper time lets the service take the position and store it.
            shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            // Cleared in finally, so a failing create cannot leave the fixed position to later
            // tests.
            System.clearProperty("amap.location");
        }
        // Any context reads the same preferences, so an activity that was never set up is enough.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // Stored as strings without trailing zeros: 30.274150 reads back as 30.27415.
        assertEquals("30.27415", SPUtils.get(context, "lat", ""));
        assertEquals("120.15515", SPUtils.get(context, "lon", ""));
        assertEquals("杭州市", SPUtils.get(context, "city", ""));
        assertEquals("0571", SPUtils.get(context, "citycode", ""));
    }

    @Test
    public void aNewVersionIsDownloadedAndHandedToTheInstaller() {
        synchronized (server.state) {
            // Higher than the 1 set before each test, and marked as required, so the home screen
            // offers the update.
            server.state.latestVersionCode = 2;
            server.state.latestVersionName = "1.1";
            server.state.updateRequired = true;
        }
        MainActivity home = home();
        // The alert appears only after the version check has come back.
        Backend.waitFor("the update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("1.1"));
        // Accepting opens the download dialog; idle() lets it show.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(home.getMainLooper()).idle();

        // The newest plain dialog is now the download dialog, whose install button appears once
        // the file is in.
        View install = ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_install);
        Backend.waitFor("the download", () -> install.getVisibility() == View.VISIBLE);
        install.performClick();
        Intent installer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The installer is reached by a VIEW intent with the package archive type.
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void aDownloadManagerDownloadIsInstalledWhenItsOwnDownloadEnds() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts a DownloadManager download of the server's apk and stores its id under
        // downloadId.
        vellanix.ezcx.net.apublic.utils.DownloadApkUtils.getInstance().downloadApk(context.getApplicationContext(), server.rootUrl() + "static/passenger.apk");
        long id = (long) SPUtils.get(context, "downloadId", -1L);
        // -1 is the default passed to get, so any other value means an id was stored.
        assertNotEquals(-1L, id);

        // id + 1 differs from the stored id, so this broadcast must install nothing.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(context.getMainLooper()).idle();
        assertNull("another download's end installs nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(context.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Once its download has been installed, the stored id is gone and the default -1 comes
        // back.
        assertEquals(-1L, SPUtils.get(context, "downloadId", -1L));
    }
}
