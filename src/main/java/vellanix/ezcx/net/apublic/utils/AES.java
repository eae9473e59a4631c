/*
 * Encrypts bytes with AES in CBC mode and PKCS7 padding through the Bouncy Castle provider and
 * returns Base64 text. It also decrypts a Base64-wrapped JSON object whose "iv" and "value" fields
 * carry the IV text and the Base64 ciphertext. Each encrypt or decrypt call first runs init with
 * its key, which pads the key and rebuilds the key and cipher fields, and then sets the cipher's
 * mode and IV. Those fields belong to the one instance from getInstance, so every caller shares
 * them and each call replaces them.
 */
package vellanix.ezcx.net.apublic.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * aes加密算法实现
 */
public class AES {

    final String KEY_ALGORITHM = "AES";
    final String algorithmStr = "AES/CBC/PKCS7Padding";

    private Key key;
    private Cipher cipher;

    /**
     * Holds the IV of the last encryption; each encrypt call replaces it with a fresh value from
     * nextIv before the cipher is set up.
     */
    public byte[] iv = "1234567891234567".getBytes();

    boolean isInited = false;

    private static AES aes;

    /**
     * Creates the shared instance on first use, checking again inside the lock so two threads
     * racing on the first call get the same object.
     */
    public static AES getInstance() {
        if (aes == null) {
            synchronized (AES.class) {
                if (aes == null) {
                    aes = new AES();
                }
            }
        }
        return aes;
    }

    /**
     * Zero-pads keyBytes up to the next multiple of 16, so a 20-byte key becomes 32 bytes and a
     * 16-byte key stays as is. The padded length sets the AES key size, and lengths AES does not
     * accept, such as 48, fail later when the cipher is set up.
     */
    public void init(byte[] keyBytes) {

        int base = 16;

        //判断是否是16的倍数,若不是则按照16的倍数来填充
        if (keyBytes.length % base != 0) {
            // Rounds the length up to whole blocks: for 20 bytes, 20 / 16 = 1 plus 1 for the
            // remainder gives 2 groups, a 32-byte array.
            int groups = keyBytes.length / base + (keyBytes.length % base != 0 ? 1 : 0);
            byte[] temp = new byte[groups * base];
            Arrays.fill(temp, (byte) 0);
            System.arraycopy(keyBytes, 0, temp, 0, keyBytes.length);
            keyBytes = temp;
        }
        //初始化
        Security.addProvider(new BouncyCastleProvider());
        //转化成JAVA的密钥格式
        key = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
        // A missing provider or transformation is only printed, and cipher keeps its old value,
        // which is null on the first call; the later cipher.init then throws inside the caller's
        // catch.
        try {
            //初始化cipher
            cipher = Cipher.getInstance(algorithmStr, "BC");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

    }


    /**
     * Encrypts with the built-in key and a fresh IV. The returned text holds only the ciphertext,
     * and the IV used stays in the iv field. Any failure yields the empty string.
     */
    public String encrypt(byte[] content) {
        String result = "";
        init("AES_KEY_PLACEHOLDER".getBytes());
        iv = nextIv();
        System.out.println("IV：" + new String(iv));
        try {
            //设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] base64 = AESBase64.encode(cipher.doFinal(content), Base64.DEFAULT);
            result = new String(base64, "UTF-8");
            System.out.print("*******" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 加密
     *
     * @param content  加密内容
     * @param keyBytes 密钥
     */
    public String encrypt(byte[] content, byte[] keyBytes) {
        String result = "";
        // Follows the same steps as the one-argument encrypt but uses the caller's key; on failure
        // the empty string is returned.
        init(keyBytes);
        iv = nextIv();
        Log.e("iv", new String(iv));
        try {
            //设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] base64 = AESBase64.encode(cipher.doFinal(content), Base64.DEFAULT);
            result = new String(base64, "UTF-8");
            Log.e("encrypt", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解密
     *
     * @param content  解密内容为Base64编码的JSON,包含"iv"和"value"字段
     * @param keyBytes 密钥
     */
    public String decrypt(String content, byte[] keyBytes) {
        byte[] result = null;
        try {
            // The outer Base64 decodes to JSON text, "value" is decoded again into the ciphertext,
            // and any exception along the way makes the method return null.
            byte[] base64_content = AESBase64.decode(content, Base64.DEFAULT);
            byte[] content_decrypt = null;
            String str = new String(base64_content, "UTF-8");
            Log.e("----", str);
            String value = getFieldValue(str, "value");
            content_decrypt = AESBase64.decode(value, Base64.DEFAULT);


            init(keyBytes);
            // The IV is read as text and its bytes used directly, matching encrypt, where the IV
            // bytes are the 16-character Base64 text of 12 random bytes and not the random bytes
            // themselves.
            String iv = getFieldValue(str, "iv");
            System.out.println("IV：" + iv);
            //设置为解密模式
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
            result = cipher.doFinal(content_decrypt);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String rs = new String(result);
        Log.e("---", rs);
        return rs;
    }

    /**
     * A fresh IV for each message: 12 random bytes in Base64, 16 characters that travel as the
     * "iv" field's text.
     */
    private byte[] nextIv() {
        byte[] random = new byte[12];
        new SecureRandom().nextBytes(random);
        return Base64.encode(random, Base64.NO_WRAP);
    }

    /**
     * Returns null for empty input, and "" when the field name appears nowhere in the text. That
     * is a plain substring test, so a match inside another key or value still reaches the parser.
     * Otherwise it returns the field as a string, or null if parsing fails or the key is absent.
     */
    public String getFieldValue(String response, String field) {
        String result = null;

        if (TextUtils.isEmpty(response)) return null;
        if (!response.contains(field)) return "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            result = jsonObject.getString(field);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return result;
    }


    /**
     * Encrypts a sample JSON string with the built-in key and prints the Base64 result.
     */
    public static void main(String[] args) {
        String cardNo = "{\"client_type\":1,\"version_code\":11,\"app_type\":0}";//加密内容
        String res1 = getInstance().encrypt(cardNo.getBytes());
        System.out.print("加密后的内容11  " + res1);
    }

}
