// Stand-in for the platform's backend (stubs/server): one request's fields, read from JSON, multipart or the query.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fields a call sends: a JSON body (the app's RequestJsonUtil), the text parts of a multipart
 * form (the upload calls; their files in {@link #files}), a form body, and the query parameters.
 * Only plain bodies are read: the server hands out encrypt_state "0", so a {@code {"privDecrypts":...}} body
 * gets status -1. A missing or unreadable required field fails with -1 (illegal parameter).
 */
public final class Request {
    private static final Pattern PART_NAME = Pattern.compile("; name=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");

    public final String path;
    public final JsonObject fields;
    public final Map<String, byte[]> files = new HashMap<>();
    /** The caller, when the call sent a valid uid and token. */
    User user;

    Request(String path, JsonObject fields) {
        this.path = path;
        this.fields = fields == null ? new JsonObject() : fields;
    }

    static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath(), new JsonObject());
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) request.pairs(query);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = BOUNDARY.matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            request.multipart(new String(body, StandardCharsets.ISO_8859_1), boundary.group(1));
        } else if (type.startsWith("application/x-www-form-urlencoded") && body.length > 0) {
            request.pairs(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                JsonElement json;
                try {
                    json = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new Reply.Fail(-1);
                }
                if (!json.isJsonObject()) throw new Reply.Fail(-1);
                json.getAsJsonObject().entrySet().forEach(e -> request.fields.add(e.getKey(), e.getValue()));
            }
        }
        if (request.fields.has("privDecrypts")) throw new Reply.Fail(-1);
        return request;
    }

    /** The pairs of a query or of a form body (Baidu's text check sends one). */
    private void pairs(String text) {
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Parts of a multipart/form-data body, read byte for byte as ISO-8859-1. */
    private void multipart(String body, String boundary) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find() || !part.endsWith("\r\n")) continue;
            String value = part.substring(head + 4, part.length() - 2);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) files.put(name.group(1), bytes);
            else fields.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** Whether the field is there and not empty. */
    public boolean has(String key) {
        JsonElement e = fields.get(key);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    public String str(String key) {
        if (!has(key)) throw new Reply.Fail(-1);
        JsonElement e = fields.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public String str(String key, String otherwise) {
        return has(key) ? str(key) : otherwise;
    }

    public double number(String key) {
        try {
            return Double.parseDouble(str(key));
        } catch (NumberFormatException e) {
            throw new Reply.Fail(-1);
        }
    }

    public double number(String key, double otherwise) {
        return has(key) ? number(key) : otherwise;
    }

    public int integer(String key) {
        return (int) Math.round(number(key));
    }

    public int integer(String key, int otherwise) {
        return has(key) ? integer(key) : otherwise;
    }

    /** The caller's account; status 16 when the call sent no valid uid and token. */
    public User user() {
        if (user == null) throw new Reply.Fail(16);
        return user;
    }
}
