/*
 * Builds a three-column day, hour and minute picker that starts a set delay after a start time (or
 * now), and reports the chosen moment as a label plus epoch milliseconds. Builder-style setters
 * fill fields that show() reads later. show() creates the OptionsPickerView, runs initData() to
 * append the three parallel option lists, and wires a select callback. Each day entry carries a
 * display name and a full year-month-day value. On selection, that value and the chosen hour and
 * minute strings are joined, parsed back to milliseconds by changeStringTimeToMillisecond, and
 * formatted to HH:mm by getHourAndMinute.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringTimePickerUtil {

    private OptionsPickerView pvOptions;
    private Context context;
    /**
     * Parallel lists indexed by [day], [day][hour] and [day][hour][minute]; initData appends to
     * them, and the select callback indexes all three with the same picker positions.
     */
    private ArrayList<StringTimeBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private OnOptionsSelectListener listener;
    private int dayCount = 30;
    private int minuteInterval = 10;
    private int minuteDelayed = 30;//默认30分钟后
    /**
     * Epoch milliseconds; 0 means the current time is read when initData runs.
     */
    private long startTime;
    private boolean showAbbreviation;
    private String title;
    /**
     * Copied onto the picker after each selection's listener call and then reset to true, so a
     * listener that sets it to false changes only that one selection.
     */
    public boolean isDisMiss = true;

    public StringTimePickerUtil(Context context) {
        this.context = context;
    }


    /**
     * @param dayCount 设 置pvOptions显示的天数（默认30天）
     */

    public StringTimePickerUtil setDayCount(int dayCount){
        this.dayCount = dayCount;
        return this;
    }

    /**
     * 设置分钟选项的间隔，可选值1 5 10 15 20 30
     */

    public StringTimePickerUtil setTimeInterval(int minuteInterval){
       // Only divisors of 60 are accepted, so 60 / minuteInterval in initData is exact; any other
       // value is ignored and the previous interval is kept.
       if(minuteInterval == 1 || minuteInterval == 5 || minuteInterval == 10
               || minuteInterval == 15 || minuteInterval == 20 || minuteInterval == 30){
           this.minuteInterval = minuteInterval;
       }
        return this;
    }

    /**
     * @param minuteDelayed 设置延迟的分钟数
     */

    public StringTimePickerUtil setDelayedTime(int minuteDelayed){
        this.minuteDelayed = minuteDelayed;
        return this;
    }

    public StringTimePickerUtil setStartTime(long startTime){
        this.startTime = startTime;
        return this;
    }

    /**
     * @param showAbbreviation 是否将显示日期前三天显示为 今天 明天 后天
     */

    public StringTimePickerUtil isShowAbbreviation(boolean showAbbreviation){
        this.showAbbreviation = showAbbreviation;
        return this;
    }

    public StringTimePickerUtil setTitle(String title){
        this.title = title;
        return this;
    }

    public void show(){
        pvOptions = new OptionsPickerView(context);
        pvOptions.setTitle(title != null ? title : "");
        //选项选择监听
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener!=null){
                    //构建出选项展示的字符串
                    String stringTime = options1Items.get(options1).getValue() + options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3);
                    //将字符串解析成毫秒数
                    long millisecond = changeStringTimeToMillisecond(stringTime);
                    //展示时间格式为：日期名称 时:分
                    String name = options1Items.get(options1).getName() + " " + getHourAndMinute(millisecond);
                    listener.onOptionsSelect(name,millisecond);
                    pvOptions.isDisMiss = isDisMiss;
                    isDisMiss = true;
                }
            }
        });
        // initData must run before setPicker because it fills the lists the picker displays.
        initData();
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        //不循环滚动
        pvOptions.setCyclic(false);
        pvOptions.show();
    }



    private void initData() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm", Locale.CHINA);
        // The start point is startTime (or now when it is 0) plus minuteDelayed minutes; calendar
        // is later stepped forward one day at a time from here.
        Date date = new Date((startTime!=0?startTime:System.currentTimeMillis()) + minuteDelayed * 60 * 1000);
        //以延迟后的日期作为日期自增的起点
        calendar.setTime(date);
        // Formatting with colons and splitting gives the date fields as plain ints in the device's
        // default time zone.
        String delayedDateTime = dateFormat.format(date);
        LUtil.e("delayedDateTime = " + delayedDateTime);
        String[] split = delayedDateTime.split(":");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int day = Integer.parseInt(split[2]);
        int hour = Integer.parseInt(split[3]);
        int minute = Integer.parseInt(split[4]);
        // Number of minute slots per hour.
        int count = 60 / minuteInterval;
        //分钟选项根据当前的时间对分钟做处理，例如：当前的分钟选项间隔为10，
        //此时选择器弹出时的时间为14时02分，经过处理，第一个分钟选项为10分，
        //因此14时到14时10分内的选项都不会显示
        loop:for (int i = 0; i < count; i++) {
            if (minute == 0){
                break;
            }
            if (minute > minuteInterval * i && minute <= minuteInterval * (i+1)){
                minute= minuteInterval * (i+1);
                if (i == count-1){
                    //当i等于count-1时，说明是下一个小时的选项了，将分钟变为0
                    minute = 0;
                    //小时加一
                    hour++;
                    //当自增后小时为24时，将小时重置为0，并且天数加一
                    if(hour == 24){
                        // Example: 23:55 with interval 10 rolls over to 00:00 of the following
                        // day, and calendar is moved to that day so the day loop starts from it.
                        hour = 0;
                        //利用Calendar自增
                        calendar.set(Calendar.YEAR,year);
                        calendar.set(Calendar.MONTH,month-1);
                        calendar.set(Calendar.DAY_OF_MONTH,day);
                        calendar.add(Calendar.DAY_OF_MONTH,1);
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH) + 1;
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                }
                //找到并处理完分钟的字符串后，跳出循环
                break loop;
            }
        }
        Calendar firstDay = Calendar.getInstance();
        firstDay.set(year, month - 1, day, 0, 0, 0);
        Calendar today = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Whole days between the first listed day and today, both at midnight. Calendar.set leaves
        // milliseconds as they were, and the rounding absorbs that and a daylight-saving hour. In
        // the 23:55 example the result is 1, so the first entry is labelled 明天 when abbreviation
        // is on.
        int dayOffset = Math.round((firstDay.getTimeInMillis() - today.getTimeInMillis()) / (24f * 60 * 60 * 1000));
        //显示dayCount天
        for (int j = 0; j < dayCount; j++) {
            StringTimeBean bean = new StringTimeBean();
            // k is the day's distance from today, not from startTime, so with a startTime in the
            // past k can be negative and the month/day label is used.
            int k = j + dayOffset;
            //若开启日期缩略，则显示今天，明天，后天这样的形式
            if (showAbbreviation && k >= 0 && k < 3){
                if (k==0){
                    bean.setName("今天");
                } else if (k==1){
                    bean.setName("明天");
                } else if (k==2){
                    bean.setName("后天");
                }
            } else {
                bean.setName(month + "月" + day + "日");
            }
            //展示value值，用于解析出真正的毫秒数
            bean.setValue(year + "年" + month + "月" + day + "日");

            options1Items.add(bean);

            ArrayList<String> options2Items_01 = new ArrayList<>();//选项2
            ArrayList<ArrayList<String>> options3Items_02 = new ArrayList<>();

            // Only the first day starts at the rounded hour, and only its first hour starts at the
            // rounded minute. After the resets below, later hours list minutes from 0 and later
            // days list hours from 0. The rounding leaves the first hour at least one minute
            // entry.
            for (int i = hour; i < 24; i++) {//选项2
                options2Items_01.add(Integer.toString(i).concat("时"));
                ArrayList<String>  options3Items_01 = new ArrayList<>();//选项3
                for (int c = minute; c < 60; c+=minuteInterval) {
                    options3Items_01.add(Integer.toString(c).concat("分"));
                }
                options3Items_02.add(options3Items_01);
                //重置分钟数，小时数不限，以当前的时间为基准
                minute = 0;
            }
            options2Items.add(options2Items_01);
            options3Items.add(options3Items_02);
            //每次循环重置hour为0
            hour = 0;
            //day加一
            calendar.add(Calendar.DAY_OF_MONTH,1);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

    }


    public StringTimePickerUtil setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
        return this;

    }

    /**
     * 将对应格式的字符串时间转换为毫秒数
     * @param time 要转换的字符串时间
     * @return 所转换的毫秒数，若转换结果为0，则说明格式错误，请检查参数
     */

    public long changeStringTimeToMillisecond(String time){
        // Returns 0 instead of throwing when the string does not match the pattern; the select
        // callback passes that value on unchanged.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.CHINA);
        long times = 0;
        try {
            times = sdr.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * 根据毫秒数获取小时和分钟
     * @param millisecond 要转换的毫秒数
     * @return 转化好的字符串时间
     */

    public String getHourAndMinute(long millisecond){
        // Uses the default time zone, the same zone used to build and parse the option strings.
        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return sdr.format(new Date(millisecond));
    }

    /**
     * name is what the picker column shows through getPickerViewText; value keeps the year so the
     * selection can be parsed back to an exact date.
     */
    public static class StringTimeBean implements IPickerViewData {

        String name;
        String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    /**
     * Receives the day label joined with HH:mm, and the parsed epoch milliseconds.
     */
    public interface OnOptionsSelectListener{
        void onOptionsSelect(String name,long millisecond);
    }


}
