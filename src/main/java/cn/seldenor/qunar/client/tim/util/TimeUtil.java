/*
 * Turns a timestamp given in seconds into a Chinese display label relative to the device's current
 * date and time zone. getTimeStr gives one short label, such as a clock time, "昨天", a month and
 * day, or a full date. getChatTimeStr works the same way but adds the clock time to the day
 * labels. Both multiply the input by 1000 and return an empty string for 0.
 */
package cn.seldenor.qunar.client.tim.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    private TimeUtil(){
    }

    public static String getTimeStr(long time_s){
        String timeStr = "";
        if(time_s == 0 ) return timeStr;
        Calendar inputTime = Calendar.getInstance();
        inputTime.setTimeInMillis( time_s*1000);
        Date currenTimeZone = inputTime.getTime();
        Calendar cal = Calendar.getInstance();
        // The cutoff is today at 23:59, keeping the current seconds; any input after it is a
        // future time and gets the full date.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        if (cal.before(inputTime)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            timeStr = sdf.format(currenTimeZone);
        }else {
            // Moving back to today's midnight: anything after it and up to the cutoff above shows
            // only as HH:mm.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            if (cal.before(inputTime)){
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                timeStr = sdf.format(currenTimeZone);
            }else{
                // After yesterday's midnight, for example yesterday at 08:00, the label is just
                // "昨天".
                cal.add(Calendar.DATE, -1);
                if (cal.before(inputTime)){
                    timeStr = "昨天";
                }else {
                    // cal is now 1 January of yesterday's year; older times within that year show
                    // as M月d日, e.g. "3月5日", and earlier ones show the full date.
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    cal.set(Calendar.MONTH, 0);
                    if (cal.before(inputTime)){
                        SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
                        timeStr = sdf.format(currenTimeZone);
                    }else{
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                        timeStr = sdf.format(currenTimeZone);
                    }
                }
            }
        }
        return timeStr;
    }

    public static String getChatTimeStr(long time_s){
        String timeStr = "";
        if(time_s == 0 ) return timeStr;
        Calendar inputTime = Calendar.getInstance();
        inputTime.setTimeInMillis( time_s*1000);
        Date currenTimeZone = inputTime.getTime();
        Calendar cal = Calendar.getInstance();
        // Only times before now get relative labels; a time at or after the current instant falls
        // to the full date without a clock time.
        if (cal.after(inputTime)) {
            SimpleDateFormat sdf = null;
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            if (cal.before(inputTime)){
                sdf = new SimpleDateFormat("HH:mm");
                timeStr = sdf.format(currenTimeZone);
            }else{
                // Example: yesterday at 21:30 gives "昨天 21:30".
                cal.add(Calendar.DATE, -1);
                if (cal.before(inputTime)){
                    sdf = new SimpleDateFormat("HH:mm");
                    timeStr = "昨天 " + sdf.format(currenTimeZone);
                }else {
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    cal.set(Calendar.MONTH, 0);
                    if (cal.before(inputTime)){
                        sdf = new SimpleDateFormat("M月d日 HH:mm");
                        timeStr = sdf.format(currenTimeZone);
                    }else{
                        sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                        timeStr = sdf.format(currenTimeZone);
                    }
                }
            }
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            timeStr = sdf.format(currenTimeZone);
        }
        return timeStr;
    }
}
