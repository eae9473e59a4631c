// Test harness: the stub server (stubs/server), started once for the tests, and waiting for the app's background work.
package testsupport;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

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
            System.setProperty("api.base.url", server.baseUrl());
            System.setProperty("amap.service.url", server.rootUrl());
            System.setProperty("baidu.aip.url", server.rootUrl());
        }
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

    // The app-side session helpers (a user signed up and logged in, saved where SPUtils keeps uid
    // and token) go here once SPUtils is in the build.
}
