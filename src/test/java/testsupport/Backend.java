// Test harness: the stub server (stubs/server), started once for the tests, and waiting for the app's background work.
package testsupport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.seldenor.qunar.client.base.App;
import cn.seldenor.qunar.client.presenter.CheckVersionPresenter;
import cn.seldenor.qunar.client.ui.activity.SplashActivity;
import server.Order;
import server.StubServer;
import server.User;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.robolectric.Shadows.shadowOf;

public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    /**
     * The stub server, started on first use on a free port; it points the app's settings
     * {@code api.base.url}, {@code amap.service.url} and {@code baidu.aip.url} at itself. Call it before the app makes its
     * first model (ApiModel reads the base URL once), e.g. in {@code @BeforeClass}.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
        }
        // again at each call: a test with other graphics runs in a sandbox of its own, with its own server
        System.setProperty("api.base.url", server.baseUrl());
        System.setProperty("amap.service.url", server.rootUrl());
        System.setProperty("baidu.aip.url", server.rootUrl());
        return server;
    }

    /**
     * Runs the main looper, its clock going along with real time, until the condition holds (at
     * most 10 s): Retrofit answers on RxJava's io threads and the socket on OkHttp's, and both come
     * back to the app through the main looper.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A passenger with an account on the server, signed in on the app as the log-in screens leave
     * it: uid, token, isLogin, mobile_phone and nickname in the settings, and the user kept by App.
     */
    public static User signedIn() {
        StubServer s = server();
        User user;
        synchronized (s.state) {
            user = s.state.newUser(String.format("139%08d", s.state.nextId()), "secret1", "乘客" + s.state.nextId());
            user.token = "token" + user.id;
        }
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "uid", user.id);
        SPUtils.put(context, "token", user.token);
        SPUtils.put(context, "isLogin", true);
        SPUtils.put(context, "mobile_phone", user.mobile_phone);
        SPUtils.put(context, "nickname", user.nickname);
        App.setUser(new Gson().fromJson(new Gson().toJson(user), UserEntry.DataBean.UserBean.class));
        return user;
    }

    /**
     * NetConfig filled from config/redisConfiguration (this server's socket and Redis), as the
     * launch screen's GetConfigurationPresenter leaves it for the waiting screens.
     */
    public static void netConfig() {
        Request request = new Request.Builder().url(server().baseUrl() + "config/redisConfiguration")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject data = JsonParser.parseString(response.body().string())
                    .getAsJsonObject().getAsJsonObject("data");
            NetConfig.wokerman_host = data.get("wokerman_host").getAsString();
            NetConfig.wokerman_port = data.get("wokerman_port").getAsString();
            NetConfig.redis_host = data.get("redis_host").getAsString();
            NetConfig.redis_port = data.get("redis_port").getAsString();
            NetConfig.redis_perfix = data.get("redis_perfix").getAsString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** NetConfig.carType loaded by the launch screen's presenter, as the launcher leaves it behind its licence check. */
    public static void carTypes() {
        NetConfig.carType.clear();
        CheckVersionPresenter presenter = new CheckVersionPresenter();
        presenter.attach(Robolectric.buildActivity(SplashActivity.class).create().get());
        presenter.getCarType();
        waitFor("the car types", () -> !NetConfig.carType.isEmpty());
    }

    /** The app's copy of the user (App.setUser) made again from what the server holds now. */
    public static void keepUser(User user) {
        synchronized (server().state) {
            App.setUser(new Gson().fromJson(new Gson().toJson(user), UserEntry.DataBean.UserBean.class));
        }
    }

    /** The user's order of the service from the civic centre to the airport, as a booking map publishes it. */
    public static Order airportOrder(User user, int service) {
        StubServer server = server();
        synchronized (server.state) {
            Order order = server.state.newOrder(user.id, service, 22.543461, 114.059560, 22.639300, 113.810700);
            order.originAddress = "深圳市民中心";
            order.destAddress = "深圳宝安国际机场";
            return order;
        }
    }

    /** A waiting screen's intent as the booking map starts it: the order, its state and both ends. */
    public static Intent waiting(Class<?> screen, Order order, int state) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("order_id", order.id).putExtra("state", state)
                .putExtra("startLat", order.originLat).putExtra("startLon", order.originLon)
                .putExtra("endLat", order.destLat).putExtra("endLon", order.destLon);
    }
}
