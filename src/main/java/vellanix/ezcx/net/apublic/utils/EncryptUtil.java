/*
 * Optionally RSA-encrypts strings with a built-in public key. When isEncrypt is false, both
 * methods return their input unchanged. When it is true, each string's UTF-8 bytes are encrypted
 * through RSAUtils and returned as trimmed Base64 text. The key is parsed again from its Base64
 * text on every call and stored in the shared publicKey field.
 */
package vellanix.ezcx.net.apublic.utils;

import android.util.Base64;

import java.security.PublicKey;

public class EncryptUtil {

    static PublicKey publicKey;

    /**
     * Off by default, so callers get plaintext back unless they set it to true.
     */
    public static boolean isEncrypt = false;

    public static String[] encrypt(String... data) {
        // On failure the array keeps the entries done so far and nulls after them. A throw on the
        // third of five leaves two filled and three null, and a key load failure leaves all null.
        String[] encodedData = null;
        if (isEncrypt) {
            encodedData = new String[data.length];
            try {
                publicKey = RSAUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzl1mHMgABe0dpa/HU5b8EvqofrDFRQCTdBl2ayMX0qWNlECa0Nc1QTz4dvKDTMZNHGvuvtapYpzIo2vPFeD60yT08Pun2LyLvbfIPbeF1bQOmSMTIsVduXiOvhEFbB6lfmG1AXF/W2cQEURa+2oOjDyCMOnJEN0NwEW1rcstAXwIDAQAB");
                for (int i = 0; i < data.length; i++) {
                    // Base64.DEFAULT breaks lines every 76 characters and adds a trailing newline.
                    // trim removes only the ends, so longer outputs keep their inner breaks.
                    encodedData[i] = Base64.encodeToString(RSAUtils.encryptData(data[i].getBytes("UTF-8"), publicKey), Base64.DEFAULT).intern().trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            encodedData = data;
        }
        return encodedData;
    }

    /**
     * Single-value form; unlike the array form, any failure returns null instead of partial
     * output.
     */
    public static String encrypt(String data) {
        if (isEncrypt) {
            try {
                publicKey = RSAUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzl1mHMgABe0dpa/HU5b8EvqofrDFRQCTdBl2ayMX0qWNlECa0Nc1QTz4dvKDTMZNHGvuvtapYpzIo2vPFeD60yT08Pun2LyLvbfIPbeF1bQOmSMTIsVduXiOvhEFbB6lfmG1AXF/W2cQEURa+2oOjDyCMOnJEN0NwEW1rcstAXwIDAQAB");
                data = Base64.encodeToString(RSAUtils.encryptData(data.getBytes("UTF-8"), publicKey), Base64.DEFAULT).intern().trim();
            } catch (Exception e) {
                e.printStackTrace();
                data = null;
            }
        }
        return data;
    }
}
