package vellanix.ezcx.net.apublic.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON in and out of beans, lists and maps.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * @return the field as text, "" when the JSON does not hold it, null for no JSON
     */
    public static String getFieldValue(String json, String field) {
        return AES.getInstance().getFieldValue(json, field);
    }

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T parseJsonToList(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String parseMapToJson(Map<String, ?> map) {
        return GSON.toJson(map);
    }
}
