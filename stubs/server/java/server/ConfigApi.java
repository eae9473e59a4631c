// Stand-in for the platform's backend (stubs/server): what the app loads at start (configuration, car types, update, guide image).
package server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** config/*, service/serviceTypeId and version/*, and the guide image and customer-service page they point to. */
final class ConfigApi {
    private ConfigApi() {
    }

    static void register(StubServer s) {
        State state = s.state;
        // GetConfigurationPresenter fills NetConfig with these: this server's socket and its Redis.
        s.post("config/redisConfiguration", r -> Reply.ok(Map.of(
                "wokerman_host", "ws://127.0.0.1", "wokerman_port", String.valueOf(s.socket.getPort()),
                "redis_host", s.redis.host, "redis_port", String.valueOf(s.redis.port), "redis_perfix", s.redis.prefix)));
        // encrypt_state "0": requests come as plain JSON (this server reads no privDecrypts bodies).
        s.post("config/systemSettings", r -> Reply.ok(Map.of("encrypt_state", "0", "phone", state.servicePhone,
                "customer_service_site", s.rootUrl() + "kefu", "face_recognition", state.faceRecognition ? "1" : "0",
                "dialing_hidden", "0", "automatic_account", "0")));
        s.post("config/faceRecognition", r -> Reply.ok(Map.of("face_recognition", state.faceRecognition ? "1" : "0")));
        s.post("service/serviceTypeId", r -> {
            List<Object> types = new ArrayList<>();
            state.services.forEach((id, name) -> types.add(Map.of("id", id, "name", name)));
            return Reply.ok(types);
        });
        s.post("version/checkUpdate", r -> {
            if (r.integer("client_type") != 1 || r.integer("app_type") != 0) throw new Reply.Fail(-1);
            if (r.integer("version_code") >= state.latestVersionCode) throw new Reply.Fail(53);
            Map<String, Object> update = new LinkedHashMap<>();
            update.put("version", state.latestVersionName);
            update.put("description", state.updateDescription);
            update.put("is_required", state.updateRequired ? 1 : 0);
            update.put("url", s.rootUrl() + "static/passenger.apk?version=" + state.latestVersionName);
            return Reply.ok(update);
        });
        s.post("version/guideImage", r -> {
            String path = state.guideImages.get(r.integer("type"));
            if (path == null) throw new Reply.Fail(-1);
            return Reply.ok(Map.of("img", s.rootUrl() + path));
        });
        s.get("/static/guide.png", r -> {
            BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x1E88E5));
            g.fillRect(0, 0, 360, 640);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Reply.raw("image/png", png.toByteArray());
        });
        s.get("/kefu", r -> Reply.raw("text/html; charset=utf-8", ("<html><body><h3>客服</h3><p>"
                + state.servicePhone + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }
}
