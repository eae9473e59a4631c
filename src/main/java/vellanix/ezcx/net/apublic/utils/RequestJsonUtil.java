/*
 * Builds OkHttp JSON request bodies and wraps the payload in an encrypted envelope when
 * EncryptUtil.isEncrypt is set. On the encrypted path the payload is AES-encrypted, the iv and
 * ciphertext are combined into an {"iv","value"} JSON string, that string is Base64-encoded, and
 * the result becomes the single "privDecrypts" field. The Map and String overloads differ only in
 * whether the map is serialised to JSON first.
 */
package vellanix.ezcx.net.apublic.utils;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestJsonUtil {
    /**
     * Both request body builders use this media type.
     */
    private static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody getRequestBody(Map<String,Object> params){
        // The flag is read on each call, so switching it affects the next request built.
        String json=EncryptUtil.isEncrypt ? getRequestJson(params) : JsonUtils.parseMapToJson(params);
        return  RequestBody.create(JSON,json);
    }

    public static RequestBody getRequestBody( String json){
        String requestJson=EncryptUtil.isEncrypt ? getRequestJson(json) : json;
        return  RequestBody.create(JSON,requestJson);
    }


    public static String getRequestJson(Map<String,Object> decryptParams){
        String decrypts=getEncryData(decryptParams);
        // Every whitespace character is removed so the value stays on one line inside the quoted
        // JSON string.
        decrypts=decrypts.replaceAll("\\s*","");
        String encrypts="";
        encrypts = "{" +
                "\"privDecrypts\":\""+decrypts+"\"" +
                "}";
        return encrypts;
    }

    public static String getRequestJson(String json){
        String decrypts=getEncryData(json);
        decrypts=decrypts.replaceAll("\\s*","");
        String encrypts="";
        encrypts = "{" +
                "\"privDecrypts\":\""+decrypts+"\"" +
                "}";
        return encrypts;
    }


    public static String getEncryData(Map<String,Object> params) {
        AES aes = AES.getInstance();
        byte[] encryptBytes = new byte[0];
        String decrypts = "";
        // The same fixed byte array is used as the key for every call.
        byte[] snData = "AES_KEY_16_BYTES".getBytes();
        try {
            String jsonParam = JsonUtils.parseMapToJson(params).toString();
            String sourceData = aes.encrypt(jsonParam.getBytes(), snData);
            Log.e("**加密原数据", sourceData);
            // The iv is read from the shared AES instance only after encrypt has returned.
            byte[] ivkey = aes.iv;
            sourceData = sourceData.replaceAll("\\s*", "");
            decrypts = "{" +
                    "\"iv\":\"" + new String(ivkey, "UTF-8").replaceAll("\\s*", "") + "\"," +
                    "\"value\":\"" + sourceData + "\"" +
                    "}";

            byte[] indata = decrypts.getBytes();
            // Flag 0 is passed through to AESBase64.encode unchanged.
            encryptBytes = AESBase64.encode(indata, 0);
            Log.e("**拼接参数2", decrypts);
            decrypts = new String(encryptBytes, "UTF-8");
            Log.e("**拼接参数3", decrypts);

        } catch (Exception e) {
            // On an exception the method returns decrypts as it stood when the error happened.
            // That is "" if encryption itself threw.
            e.printStackTrace();
        }
        return decrypts;
    }
    /**
     * Same steps as the Map overload, except that the given string is encrypted directly without
     * being serialised.
     */
    public static String getEncryData(String jsonParam) {
        AES aes = AES.getInstance();
        byte[] encryptBytes = new byte[0];
        String decrypts = "";
        byte[] snData = "AES_KEY_16_BYTES".getBytes();
        try {

            String sourceData = aes.encrypt(jsonParam.getBytes(), snData);
            Log.e("**加密原数据", sourceData);
            byte[] ivkey = aes.iv;
            sourceData = sourceData.replaceAll("\\s*", "");
            decrypts = "{" +
                    "\"iv\":\"" + new String(ivkey, "UTF-8").replaceAll("\\s*", "") + "\"," +
                    "\"value\":\"" + sourceData + "\"" +
                    "}";

            byte[] indata = decrypts.getBytes();
            encryptBytes = AESBase64.encode(indata, 0);
            Log.e("**拼接参数2", decrypts);
            decrypts = new String(encryptBytes, "UTF-8");
            Log.e("**拼接参数3", decrypts);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypts;
    }
}
