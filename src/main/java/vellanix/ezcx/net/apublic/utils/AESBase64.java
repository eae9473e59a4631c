package vellanix.ezcx.net.apublic.utils;

import android.util.Base64;

/**
 * Base64 for the encrypted request and response texts (flags as android.util.Base64's).
 */
public class AESBase64 {

    private AESBase64() {
    }

    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
