/*
 * Wraps primitive casts and string conversions used across the module.
 */
package cn.seldenor.yunda.driving.util;

/**
 * 描述：类型强制工具类</p>
 */

public class CastUtil {

    public static int Fcast2int(float i) {
        return (int) (i);
    }

    /**
     * A narrowing cast keeps only the low 32 bits: 4294967297L becomes 1.
     */
    public static int Lcast2int(long i) {
        return (int) (i);
    }

    public static String Int2Str(int i) {
        return i + "";
    }

    /**
     * Throws NumberFormatException for null or non-numeric text.
     */
    public static int Str2Int(String i) {
        return Integer.parseInt(i);
    }


}
