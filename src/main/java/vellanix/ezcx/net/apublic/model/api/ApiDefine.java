/*
 * Holds server address constants as static fields; the private constructor blocks instantiation.
 */
package vellanix.ezcx.net.apublic.model.api;

/**
 * Api定义常量的类
 */
public class ApiDefine {

    private ApiDefine() {
    }

    /**
     * HOST BASE URL
     */
    public static final String HOST_BASE_URL = "https://app.ridehail.example/api/";
    public static final String HOST_BASE_URL2 = "https://app.ridehail.example/";
    /**
     * Unlike the other two constants, this is a bare host name with no scheme or path.
     */
    public static final String HOST_BASE_URL3 = "api.backend.example";
}
