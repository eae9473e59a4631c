// Stand-in for Baidu's AI services (stubs/server): the token and the text check that CheckTextUtil calls.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Under the root ({@code baidu.aip.url}): oauth/2.0/token issues a token to any client that asks with
 * the client-credentials grant; rest/2.0/antispam/v1/spam finds nothing to refuse (spam 0) in any
 * text sent with a token it issued. Answers are Baidu's JSON, not the platform's envelope.
 */
final class BaiduApi {
    private BaiduApi() {
    }

    static void register(StubServer s) {
        Set<String> tokens = ConcurrentHashMap.newKeySet();
        s.get("/oauth/2.0/token", r -> {
            if (!"client_credentials".equals(r.str("grant_type")) || !r.has("client_id") || !r.has("client_secret")) {
                return json("{\"error\":\"invalid_client\"}");
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return json("{\"access_token\":\"" + token + "\",\"expires_in\":2592000}");
        });
        s.postUnchecked("/rest/2.0/antispam/v1/spam", r -> {
            if (!tokens.contains(r.str("access_token", ""))) {
                return json("{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}");
            }
            return json("{\"log_id\":" + System.nanoTime() + ",\"result\":{\"spam\":0,\"reject\":[],\"review\":[]}}");
        });
    }

    private static Reply json(String text) {
        return Reply.raw("application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
