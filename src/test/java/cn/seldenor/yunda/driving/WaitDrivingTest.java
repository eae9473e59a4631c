package cn.seldenor.yunda.driving;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.Map;

import cn.seldenor.yunda.driving.ui.activity.CancelOrderActivity;
import cn.seldenor.yunda.driving.ui.activity.PayOrderDetailActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;
import server.Driver;
import server.Order;
import server.StubServer;
import server.User;
import testsupport.Backend;
import vellanix.ezcx.net.apublic.model.entity.WxPayResult;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The waiting screen of a designated-driver order: the driver on the way and driving, cancel, pay, rate. */
@RunWith(RobolectricTestRunner.class)
public class WaitDrivingTest {
    private static StubServer server;
    private ActivityController<WaitDrivingActivity> controller;
    private User user;

    @BeforeClass
    public static void startServer() {
        server = Backend.server();
        Backend.netConfig();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** An order from the civic centre to the airport, as the booking map publishes it. */
    private Order order() {
        user = Backend.signedIn();
        synchronized (server.state) {
            Order order = server.state.newOrder(user.id, 4, 22.543461, 114.059560, 22.639300, 113.810700);
            order.originAddress = "深圳市民中心";
            order.destAddress = "深圳宝安国际机场";
            return order;
        }
    }

    private WaitDrivingActivity open(Order order, int state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitDrivingActivity.class)
                .putExtra("order_id", order.id).putExtra("state", state)
                .putExtra("startLat", order.originLat).putExtra("startLon", order.originLon)
                .putExtra("endLat", order.destLat).putExtra("endLon", order.destLon);
        controller = Robolectric.buildActivity(WaitDrivingActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void followsTheDriverFromAcceptToTheBill() {
        Order order = order();
        WaitDrivingActivity a = open(order, 0);
        Driver driver;
        synchronized (server.state) {
            driver = server.driver.place(4, 22.552, 114.0596);
        }
        synchronized (server.state) {
            server.driver.accept(order.id, driver);
        }
        Backend.waitFor("the driver", () -> text(a, R.id.tx_name).startsWith(driver.driver_nickname));
        assertTrue(shown(a, R.id.window2));
        assertEquals("驾龄35年", text(a, R.id.tx_age));
        // the driver's track from Redis: how far off, and how long
        Backend.waitFor("the track", () -> !text(a, R.id.distance).isEmpty() && !text(a, R.id.duration).isEmpty());

        synchronized (server.state) {
            server.driver.arrive(order.id);
            server.driver.start(order.id);
            server.driver.move(driver, 22.59, 113.95);
        }
        Backend.waitFor("aboard", () -> "行程中".equals(((HeadLayout) a.findViewById(R.id.headview)).getTitle()));
        String fare;
        synchronized (server.state) {
            fare = String.valueOf(order.fareSoFar());
        }
        Backend.waitFor("the fare so far", () -> fare.equals(text(a, R.id.total_price)));

        double price;
        synchronized (server.state) {
            price = server.driver.finish(order.id);
        }
        Backend.waitFor("the bill", () -> shown(a, R.id.ll_pay) && !text(a, R.id.tx_pay_pirce).isEmpty());
        assertEquals(String.format(Locale.ROOT, "%.2f", price), text(a, R.id.tx_pay_pirce));
        assertTrue(a.findViewById(R.id.btn_topay).isEnabled());
    }
}
