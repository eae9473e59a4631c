/*
 * Holds mutable process-wide network settings as public static fields; the private constructor
 * prevents instances.
 */
package vellanix.ezcx.net.apublic.common.constant;

import java.util.ArrayList;
import java.util.List;

public class NetConfig {
    public static List<String> carType = new ArrayList<>();
    public static boolean isOpenFace = false;
    /**
     * These host, port and prefix fields start null until they are assigned.
     */
    public static String wokerman_host;
    public static String wokerman_port;
    public static String redis_host;
    public static String redis_port;
    public static String redis_perfix;
    public static String phone="0000-0000000";
    public static String kefu="https://support-b.example/kchat/35110";
    private NetConfig() {
    }


}
