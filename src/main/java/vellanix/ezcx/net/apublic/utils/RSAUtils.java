/*
 * Turns Base64 X.509 public key text into an RSA key and encrypts bytes with it under PKCS#1 v1.5
 * padding; load the key first, then pass it to encryptData.
 */
package vellanix.ezcx.net.apublic.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key given as Base64 X.509 text.
 */
public class RSAUtils {

    private RSAUtils() {
    }

    public static PublicKey loadPublicKey(String key) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    public static byte[] encryptData(byte[] data, PublicKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // A single doFinal means data must fit one RSA block, the modulus size in bytes minus 11
        // for this padding, or the cipher throws.
        return cipher.doFinal(data);
    }
}
