/*
 * Validates mobile numbers as 11 digits starting with 1, with a second digit from 3 to 8.
 */
package vellanix.ezcx.net.apublic.utils;

import android.text.TextUtils;

/**
 * 表单验证工具类
 */
public class RegularUtil {

    /**
     * 验证手机号
     * */
    public static boolean checkPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            // For example, an 11-digit string starting "13" passes, while one starting "12" or
            // "19", or one with 10 digits, fails.
            if (phoneNumber.matches("^1[3-8][0-9]{9}$")) {
                return true;
            } else {
                return false;
            }
        }
    }

}
