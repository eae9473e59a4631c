package vellanix.ezcx.net.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the booking screens.
 */
public class DateTimeUtil {

    private DateTimeUtil() {
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** @param seconds e.g. → 2018-11-21 14:30 */
    public static String formatDate(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds * 1000);
    }

    /** @param millis e.g. → 11月21日 14:30 */
    public static String formatDate2(long millis) {
        return format("MM月dd日 HH:mm", millis);
    }

    /** @param seconds as text → 11月21日 14:30 */
    public static String getDateTime(String seconds) {
        return formatDate2(Long.parseLong(seconds) * 1000);
    }

    /** @param seconds → 2018-11-21 */
    public static String formatDateWithoutTime(long seconds) {
        return format("yyyy-MM-dd", seconds * 1000);
    }

    /** @param seconds → 2018-11-21 */
    public static String formatDateWithoutTime2(long seconds) {
        return formatDateWithoutTime(seconds);
    }

    /**
     * @return the time in seconds, 0 when text does not match pattern
     */
    public static long changeTimeSecond(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** @param text yyyy-MM-dd HH:mm → seconds as text */
    public static String changeTimeSeconds(String text) {
        return Long.toString(changeTimeSecond(text, "yyyy-MM-dd HH:mm"));
    }

    /** @param birthday yyyy-MM-dd → whole years since */
    public static int getAge(String birthday) {
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(changeTimeSecond(birthday, "yyyy-MM-dd") * 1000);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * @return 今天/明天/后天 HH:mm when time falls on one of the next days after now, else
     * MM月dd日 HH:mm
     */
    public static String getTime(long nowMillis, long timeMillis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(nowMillis);
        String[] names = {"今天", "明天", "后天"};
        for (String name : names) {
            if (format("yyyyMMdd", day.getTimeInMillis()).equals(format("yyyyMMdd", timeMillis))) {
                return name + " " + format("HH:mm", timeMillis);
            }
            day.add(Calendar.DATE, 1);
        }
        return formatDate2(timeMillis);
    }
}
