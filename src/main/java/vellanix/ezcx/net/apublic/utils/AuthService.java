package vellanix.ezcx.net.apublic.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the access token of Baidu's AI services (client-credentials grant) that CheckTextUtil
 * sends with each text check. The services' root is the setting baidu.aip.url.
 */
public class AuthService {
    private static final String API_KEY = "YOUR_BAIDU_API_KEY";
    private static final String SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";

    /**
     * @return the token; "" when the answer holds none, null when the service can't be reached
     */
    public static String getAuth() {
        String url = System.getProperty("baidu.aip.url", "https://aip.baidubce.com/")
                + "oauth/2.0/token?grant_type=client_credentials&client_id=" + API_KEY + "&client_secret=" + SECRET_KEY;
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            return JsonUtils.getFieldValue(response.body().string(), "access_token");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
