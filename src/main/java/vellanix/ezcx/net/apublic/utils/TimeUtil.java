/*
 * Formats epoch times into the patterns the screens use and parses one pattern back; methods
 * taking a long expect seconds and multiply by 1000, those taking a Date use it as is. Each call
 * builds its own SimpleDateFormat, so no formatter is shared between threads, and output follows
 * the device's default time zone.
 */
package vellanix.ezcx.net.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the screens show them. Times from the server are in seconds.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    private static String format(String pattern, Date date) {
        // Locale.CHINA fixes the locale the pattern's text and digits are rendered in, so output
        // does not change with the device language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** e.g. 2018-11-21 14:30 */
    public static String formatDate(long seconds) {
        // A value already in milliseconds would be multiplied again and land far in the future, so
        // callers must pass seconds.
        return format("yyyy-MM-dd HH:mm", new Date(seconds * 1000));
    }

    /** e.g. 11月21日 14:30 */
    public static String formatDate2(long seconds) {
        return format("MM月dd日 HH:mm", new Date(seconds * 1000));
    }

    /** e.g. 2018-11-21 */
    public static String formatDate3(long seconds) {
        return format("yyyy-MM-dd", new Date(seconds * 1000));
    }

    public static String formatDate4(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** e.g. 11月21日 */
    public static String formatDate5(Date date) {
        return format("MM月dd日", date);
    }

    /** e.g. 14:30 */
    public static String getDateToString2(long seconds) {
        return getDateToString2(new Date(seconds * 1000));
    }

    public static String getDateToString2(Date date) {
        return format("HH:mm", date);
    }

    public static String formatDateWithoutSecond(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static Date stringToDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /**
     * @param text e.g. 2018-11-21 14:30:00
     * @return milliseconds, 0 for text that is not such a time
     */
    public static long getStringToDate(String text) {
        try {
            // The pattern needs the seconds part; text without it fails to parse and yields 0, the
            // same as text that is not a time at all.
            return stringToDate(text, "yyyy-MM-dd HH:mm:ss").getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
