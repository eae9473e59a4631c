/*
 * Reads the Wi-Fi MAC, the subscriber ID and the device ID from system services. The lint
 * suppression only quiets build checks, so a permission denied at run time surfaces as a
 * RuntimeException, which each method turns into "".
 */
package vellanix.ezcx.net.apublic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The device identifiers the sign-in sends; "" for each the system does not give the app.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DevicesUtil {

    private DevicesUtil() {
    }

    public static String getMobileMAC(Context context) {
        try {
            // The application context is used for the Wi-Fi service, so no screen is held by it.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            // Null without a SIM, which also yields "".
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        try {
            // Null on devices without telephony, giving "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
