// Stand-in for the platform's backend (stubs/server): the Redis that carries the driver's track to the waiting screens.
package server;

import redis.clients.jedis.Jedis;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;

/**
 * Where the waiting screens read the driver's track: lists {@code <prefix>stroke_location_<stroke id>}
 * in db 3 ({@code {lat, lon, tvDistance, tvDuration}}) and {@code <prefix>sync_price_<order id>} in
 * db 1 ({@code {price}}), behind the password the app sends ("REDIS_PASSWORD"). It is the Redis at
 * the settings {@code redis.host} and {@code redis.port} (127.0.0.1:6379) if that one takes the
 * password; else this server starts Debian's redis-server of its own on a free port and stops it with
 * itself. The prefix is new at each start, so runs sharing a Redis never see each other's keys.
 */
public final class Redis {
    static final String PASSWORD = "REDIS_PASSWORD";

    public final String host;
    public final int port;
    public final String prefix = "stub" + Long.toString(System.currentTimeMillis(), 36) + ":";
    private final Process own;

    Redis() {
        String host = System.getProperty("redis.host", "127.0.0.1");
        int port = Integer.getInteger("redis.port", 6379);
        Process own = null;
        if (!answers(host, port)) {
            host = "127.0.0.1";
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            try {
                own = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", host,
                        "--requirepass", PASSWORD, "--save", "", "--appendonly", "no")
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                Runtime.getRuntime().addShutdownHook(new Thread(own::destroy));
                for (int i = 0; i < 100 && !answers(host, port); i++) Thread.sleep(50);
            } catch (IOException | InterruptedException e) {
                StubServer.log("redis-server could not start (" + e.getMessage() + "): no driver track");
            }
        }
        this.host = host;
        this.port = port;
        this.own = own;
    }

    private static boolean answers(String host, int port) {
        try (Jedis jedis = new Jedis(host, port, 500)) {
            jedis.auth(PASSWORD);
            return "PONG".equals(jedis.ping());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Adds a point to the order's track: where the driver is, and how far and long to the next stop. */
    void track(Order order, double lat, double lon, double metersLeft) {
        push(3, "stroke_location_" + order.strokeId, Map.of("lat", lat, "lon", lon,
                "tvDistance", String.format("%.1f公里", metersLeft / 1000),
                "tvDuration", (int) Math.ceil(metersLeft / Fare.SPEED / 60) + "分钟"));
    }

    /** Adds the fare so far to the order's price list. */
    void price(Order order) {
        push(1, "sync_price_" + order.id, Map.of("price", String.format("%.2f", order.fareSoFar())));
    }

    private void push(int db, String key, Object item) {
        try (Jedis jedis = new Jedis(host, port)) {
            jedis.auth(PASSWORD);
            jedis.select(db);
            jedis.rpush(prefix + key, StubServer.GSON.toJson(item));
            jedis.expire(prefix + key, 24 * 3600);
        } catch (RuntimeException e) {
            StubServer.log("redis: " + e.getMessage());
        }
    }

    void stop() {
        if (own != null) own.destroy();
    }
}
