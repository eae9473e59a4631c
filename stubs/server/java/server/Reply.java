// Stand-in for the platform's backend (stubs/server): one answer, in the envelope that the app's beans read.
package server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * {@code {status, time_usage, data, ...}}: status 200 is success, the others are the codes of the
 * app's StatusCons (16 token wrong or expired, 53 already latest, -1 illegal parameter, ...).
 * A raw answer (a page, an image, the AMap nearby JSON) carries its own body instead.
 */
public final class Reply {
    public final int status;
    public final Object data;
    final Map<String, Object> extra = new LinkedHashMap<>();
    String contentType = "application/json; charset=utf-8";
    byte[] raw;

    private Reply(int status, Object data) {
        this.status = status;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return new Reply(200, data);
    }

    public static Reply ok() {
        return new Reply(200, null);
    }

    public static Reply of(int status, Object data) {
        return new Reply(status, data);
    }

    /** A body outside the envelope, e.g. {@code raw("text/html; charset=utf-8", page)}. */
    public static Reply raw(String contentType, byte[] body) {
        Reply reply = new Reply(200, null);
        reply.contentType = contentType;
        reply.raw = body;
        return reply;
    }

    /** A JSON body outside the envelope. */
    public static Reply json(Object body) {
        return raw("application/json; charset=utf-8", StubServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Another top-level field beside status and data. */
    public Reply with(String key, Object value) {
        extra.put(key, value);
        return this;
    }

    byte[] body(long startNanos) {
        if (raw != null) return raw;
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("time_usage", String.format("%.4f", (System.nanoTime() - startNanos) / 1e9));
        if (data != null) envelope.put("data", data);
        envelope.putAll(extra);
        return StubServer.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
    }

    /** Thrown by a handler to answer with a status alone, e.g. {@code throw new Reply.Fail(-1)}. */
    public static final class Fail extends RuntimeException {
        public final int status;

        public Fail(int status) {
            super("status " + status, null, false, false);
            this.status = status;
        }
    }
}
