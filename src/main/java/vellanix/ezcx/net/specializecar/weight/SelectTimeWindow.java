/*
 * Shows a full-screen picker with three wheels: the day (today and the next 30), the hour, and the
 * minute in 5-minute steps. The committed choice becomes a millisecond value and a formatted
 * string for the listener. showChooseTimeDialog2 fills item1s, item2s and item3s before initView
 * binds the wheels to them. item2s keeps one hour list per day index, and picking a day swaps the
 * hour wheel's adapter to that day's list. On commit, showChooseTime rebuilds a "yyyy年MM月dd日
 * HH时mm分" string from the labels, parses it through TimeUtil, notifies the listener, then clears
 * and refills all three lists.
 */
package vellanix.ezcx.net.specializecar.weight;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import vellanix.ezcx.net.apublic.utils.SelectTimeUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.specializecar.R;

public class SelectTimeWindow extends CustomPopupWindow implements View.OnClickListener {

    String title;
    SelectTimeUtils.OnTimeSelectedListener listener;

    private WheelView options1;
    private WheelView options2;
    private WheelView options3;

    /**
     * Day labels: index i is i days after today, and the same index selects that day's hour list
     * in item2s.
     */
    ArrayList<String> item1s = new ArrayList<>();
    /**
     * One hour list per day. Index 0 holds today's remaining hours and indexes 1 to 30 hold all 24
     * hours, so its 31 entries line up with item1s.
     */
    ArrayList<ArrayList<String>> item2s = new ArrayList();
    /**
     * Minute labels shared by every day.
     */
    ArrayList<String> item3s = new ArrayList();
    int SelectDays = 0, SlelectHors = 0, SelectMinute = 0;
    /**
     * Clock reading taken once when the window is built; showChooseTimeDialog2 derives today's
     * first hour from it, including on the rebuild after each commit.
     */
    Date dd = new Date();

    public SelectTimeWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_select_time);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1);
        create();
        initView(context);
    }

    /**
     * Builds 31 labels: today, tomorrow, the day after, then "MM月dd日" of the following days, e.g.
     * Jan 28 with i=5 gives "02月02日".
     */
    public ArrayList<String> set1Items() {
        Date date = new Date();
        int month = date.getMonth() + 1;
        int day = date.getDate();
        ArrayList<String> dateList = new ArrayList<>();

        for (int i = 0; i <= 30; ++i) {

            if (i == 0) {
                dateList.add("今天");
            } else if (i == 1) {
                dateList.add("明天");
            } else if (i == 2) {
                dateList.add("后天");
            } else {
                Calendar later = Calendar.getInstance();
                later.add(Calendar.DATE, i);
                dateList.add(String.format("%02d月%02d日", later.get(Calendar.MONTH) + 1, later.get(Calendar.DATE)));
            }
        }
        return dateList;
    }

    public ArrayList<String> set2Items() {
        ArrayList<String> hoursList = new ArrayList<>();
        // Each label is a two-character period word, a two-digit hour and 时; for example, 7 gives
        // "早上07时". showChooseTime drops the first two characters, so every prefix must stay two
        // characters long and hours must stay padded to parse as HH.
        for (int i = 0; i <= 23; i++) {
            if (i < 5) {
                hoursList.add("凌晨0" + i + "时");
            } else if (i >= 5 && i < 11) {
                if (i < 10) {
                    hoursList.add("早上0" + i + "时");
                } else {
                    hoursList.add("早上" + i + "时");
                }
            } else if (i >= 11 && i < 15) {
                hoursList.add("中午" + i + "时");
            } else if (i >= 15 && i < 18) {
                hoursList.add("下午" + i + "时");
            } else if (i >= 18 && i <= 23) {
                hoursList.add("晚上" + i + "时");
            }
        }

        return hoursList;
    }

    @Override
    public void onClick(View view) {
        // The commit button reads the current index of each wheel and does not dismiss the window.
        // The only other view wired to this listener is the cancel button, which closes it.
        if (view.getId() == R.id.tv_commit) {
            showChooseTime(context, options1.getCurrentItem(),
                    options2.getCurrentItem(), options3.getCurrentItem());
        } else {
            this.dismiss();
        }
    }

    public ArrayList<String> set3Items1() {
        ArrayList<String> minuteList = new ArrayList<>();
        // Stepping 0 to 55 by 5 gives 12 labels padded to two digits; for example, 5 gives "05分",
        // which fits the mm分 part of the parse pattern.
        for (int i = 0; i <= 55; i += 5) {
            if (i < 10) {
                minuteList.add("0" + i + "分");
            } else {
                minuteList.add(i + "分");
            }
        }
        return minuteList;
    }

    /**
     * item2s and item3s are appended to, not replaced, so they must be empty on entry. They are
     * empty after construction and after every commit clears them.
     */
    public void showChooseTimeDialog2(Context context) {
        if (item1s == null) {
            item1s = set1Items();
        } else {
            item1s.clear();
            item1s.addAll(set1Items());
        }
        //今天可预约的时间
        ArrayList<String> option2items_01 = new ArrayList<String>();
        // These read the field dd, fixed at construction, not the clock at the time of this call.
        int hors = dd.getHours();
        int mins = dd.getMinutes();
        int startHour = hors;
        // From minute 55 the current hour is skipped: 14:57 starts today's list at 15, while 14:40
        // starts it at 14.
        if (mins >= 55) startHour = hors + 1;
        Log.i("SelectTimeUtil", "-->" + hors + ":" + mins);
        // Same labels as set2Items, but starting at startHour, so today's hour index 0 means
        // startHour, not midnight.
        for (int i = startHour; i <= 23; i++) {
            if (i < 5) {
                option2items_01.add("凌晨0" + i + "时");
            } else if (i >= 5 && i < 11) {
                if (i < 10) {
                    option2items_01.add("早上0" + i + "时");
                } else {
                    option2items_01.add("早上" + i + "时");
                }
            } else if (i >= 11 && i < 15) {
                option2items_01.add("中午" + i + "时");
            } else if (i >= 15 && i < 18) {
                option2items_01.add("下午" + i + "时");
            } else if (i >= 18 && i <= 23) {
                option2items_01.add("晚上" + i + "时");
            }
        }
        // Today's list goes first, then 30 full-day lists, matching the 31 day labels by index.
        item2s.add(option2items_01);
        for (int i = 0; i <= 29; i++) {
            item2s.add(set2Items());
        }
        item3s.addAll(set3Items1());
    }

    private void showChooseTime(final Context context, int options1, int options2, int options3) {


        // This local dd shadows the field, so the year, month and day below come from the moment
        // of commit.
        Date dd = new Date();
        int currentYear = dd.getYear() + 1900;
        int currentMonth = dd.getMonth() + 1;
        int currentDay = dd.getDate();
        // The day wheel's index selects both the day label and that day's hour list. From 23:55
        // today has no hour left, so a commit on it does nothing.
        if (item2s.get(options1).isEmpty()) return;
        String chooseDay = item1s.get(options1);
        // options2 indexes the chosen day's own hour list, which wheelListener_option1 installed
        // on the hour wheel.
        String time1 = item2s.get(options1).get(options2);
        String time2 = item3s.get(options3);

        String date;


        if (chooseDay.contains("今天")) {//判断获取的时间是不是今天
            // Today's month and day are padded to two digits; for example, month 3, day 5 gives
            // "年03月05日 " after the year.
            if (currentDay < 10) { // 如果今天小于10,日期补0
                if (currentMonth < 10) { // 如果月份小于10,补0
                    date = currentYear + "年0" + currentMonth + "月0" + currentDay + "日 ";                                                    //今天
                } else {
                    date = currentYear + "年" + currentMonth + "月0" + currentDay + "日 ";                                                    //今天
                }
            } else {
                if (currentMonth < 10) {// 如果月份小于10,补0
                    date = currentYear + "年0" + currentMonth + "月" + currentDay + "日 ";                                                    //今天
                } else {
                    date = currentYear + "年" + currentMonth + "月" + currentDay + "日 ";                                                    //今天
                }
            }
        } else if (chooseDay.contains("明天")) {
            // A currentDay below 9 means tomorrow is day 9 or earlier and needs a leading zero;
            // day 8 gives "09".
            if (currentDay < 9) { // 如果明天天数小于10补0
                if (currentMonth < 10) { // 如果月份小于10,补0
                    date = currentYear + "年0" + currentMonth + "月0" + (currentDay + 1) + "日 ";
                } else {
                    date = currentYear + "年" + currentMonth + "月" + "0" + (currentDay + 1) + "日 ";
                }
            } else {
                // Past the month's last day the date wraps into the next month; for example, day
                // 31 of a 31-day month gives 32 - 31 = 1, written "01" with month + 1.
                if (getCurrentMonthLastDay() < (currentDay + 1)) { // 如果是加一天之后是下一个月了，日期为当月最后一天加一

                    // Below 9, month + 1 is at most 9 and needs a leading zero.
                    if (currentMonth < 9) { // 如果当前月份小于9,下一个月补0
                        if ((currentDay + 1 - getCurrentMonthLastDay()) < 10) {//下一个月份小于10，天数小于10
                            date = currentYear + "年0" + (currentMonth + 1)
                                    + "月0" + (currentDay + 1 - getCurrentMonthLastDay()) + "日 ";

                        } else {//下一个月份小于10，天数大于等于10
                            date = currentYear + "年0" + (currentMonth + 1) + "月"
                                    + (currentDay + 1 - getCurrentMonthLastDay()) + "日 ";
                        }
                    } else { // 如果当前月份大于等于9,下一个月不用补0
                        if ((currentDay + 1 - getCurrentMonthLastDay()) < 10) {//下一个月份大于等于10，天数小于10
                            date = currentYear + "年" + (currentMonth + 1)
                                    + "月0" + (currentDay + 1 - getCurrentMonthLastDay()) + "日 ";

                        } else {//下一个月份大于等于10，天数大于等于10
                            date = currentYear + "年" + (currentMonth + 1) + "月"
                                    + (currentDay + 1 - getCurrentMonthLastDay()) + "日 ";
                        }
                    }

                } else { // 当前月份不变，天数加一
                    if (currentMonth < 10) {// 如果月份小于10,补0
                        date = currentYear + "年0" + currentMonth + "月" + (currentDay + 1) + "日 ";
                    } else {
                        date = currentYear + "年" + currentMonth + "月" + (currentDay + 1) + "日 ";
                    }
                }
            }

        } else if (chooseDay.contains("后天")) {
            // A currentDay below 8 means the day after tomorrow is day 9 or earlier; day 7 gives
            // "09".
            if (currentDay < 8) { // 如果后天天数小于10补0
                if (currentMonth < 10) { // 如果月份小于10,补0
                    date = currentYear + "年0" + currentMonth + "月0" + (currentDay + 2) + "日 ";
                } else {
                    date = currentYear + "年" + currentMonth + "月" + "0" + (currentDay + 2) + "日 ";
                }
            } else {
                // Same wrap with two days added; for example, day 29 of a 30-day month gives 31 -
                // 30 = 1, written "01" with month + 1.
                if (getCurrentMonthLastDay() < (currentDay + 2)) { // 如果是加两天之后是下一个月了，日期为当月最后一天加二

                    if (currentMonth < 9) { // 如果当前月份小于9,下一个月补0
                        if ((currentDay + 2 - getCurrentMonthLastDay()) < 10) {//下一个月份小于10，天数小于10
                            date = currentYear + "年0" + (currentMonth + 1)
                                    + "月0" + (currentDay + 2 - getCurrentMonthLastDay()) + "日 ";

                        } else {//下一个月份小于10，天数大于等于10
                            date = currentYear + "年0" + (currentMonth + 1) + "月"
                                    + (currentDay + 2 - getCurrentMonthLastDay()) + "日 ";
                        }
                    } else { // 如果当前月份大于等于9,下一个月不用补0
                        if ((currentDay + 2 - getCurrentMonthLastDay()) < 10) {//下一个月份大于等于10，天数小于10
                            date = currentYear + "年" + (currentMonth + 1)
                                    + "月0" + (currentDay + 2 - getCurrentMonthLastDay()) + "日 ";

                        } else {//下一个月份大于等于10，天数大于等于10
                            date = currentYear + "年" + (currentMonth + 1) + "月"
                                    + (currentDay + 2 - getCurrentMonthLastDay()) + "日 ";
                        }
                    }

                } else { // 当前月份不变，天数加二
                    if (currentMonth < 10) {// 如果月份小于10,补0
                        date = currentYear + "年0" + currentMonth + "月" + (currentDay + 2) + "日 ";
                    } else {
                        date = currentYear + "年" + currentMonth + "月" + (currentDay + 2) + "日 ";
                    }
                }
            }

        } else {
            // These labels are already "MM月dd日", so only the day's year and the space before the
            // hour are added.
            Calendar chosen = Calendar.getInstance();
            // Adding the wheel index as days gives the chosen day's year, so a label past the year
            // end gets the next year.
            chosen.add(Calendar.DATE, options1);
            date = chosen.get(Calendar.YEAR) + "年" + chooseDay + " ";
        }

        if (TextUtils.isEmpty(time2.trim())) {

            time2 = dd.getMinutes() + 10 + "";

        }
        // Dropping the two-character period word turns "早上07时" plus "05分" into "07时05分", so date +
        // time matches the pattern below.
        String time = time1.substring(2) + time2;

        Date ymdDate;
        try {
            // A string that fails to parse throws ParseException, which skips the listener.
            ymdDate = TimeUtil.stringToDate(date + time, "yyyy年MM月dd日 HH时mm分");
            long millis = TimeUtil.dateToLong(ymdDate);

            Log.e("time----", millis + "");

            String time_pick = TimeUtil.formatDateWithoutSecond(ymdDate);
            Log.e("time---", time_pick);
            // With no listener set, the result is only logged.
            if (listener != null) listener.onTimeSelected(millis, time_pick);
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // Runs whether parsing succeeds or fails, and refills the lists for the next commit.
            item1s.clear();
            item2s.clear();
            item3s.clear();
            showChooseTimeDialog2(context);
        }

    }

    /**
     * Setting day 1 and then rolling back one day wraps within the same month, because roll leaves
     * the month unchanged. It lands on the last day, such as 30 in a 30-day month, and reads the
     * current month on each call.
     */
    public static int getCurrentMonthLastDay() {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * The listener is called only after a commit whose text parses.
     */
    public void setOnTimeSelectedListener(SelectTimeUtils.OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    private void initView(Activity context) {

        // The lists are filled first because the adapters below are built from them.
        showChooseTimeDialog2(context);
        View view = getContentView();
        options1 = (WheelView) view.findViewById(R.id.options1);
        options2 = (WheelView) view.findViewById(R.id.options2);
        options3 = (WheelView) view.findViewById(R.id.options3);

        options1.setCyclic(false);
        options2.setCyclic(false);
        options3.setCyclic(false);
        // 初始化时显示的数据
        options1.setAdapter(new ArrayWheelAdapter(item1s, 4));

        options1.setCurrentItem(0);
        // The hour wheel starts on today's list to match the day wheel's index 0.
        options2.setAdapter(new ArrayWheelAdapter(item2s.get(0)));
        options2.setCurrentItem(options1.getCurrentItem());

        options3.setAdapter(new ArrayWheelAdapter(item3s));
        options3.setCurrentItem(options3.getCurrentItem());

        options1.setTextSize(20);
        options1.setTextSize(20);
        options1.setTextSize(20);

        if (item2s != null) {
            options1.setOnItemSelectedListener(wheelListener_option1);
        }
        if (item3s != null) {
            options2.setOnItemSelectedListener(wheelListener_option2);
        }

        view.findViewById(R.id.tv_commit).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    /**
     * On a day change the hour index is kept but clamped to the new list's last index, then the
     * hour wheel gets that day's list. For example, index 20 clamps to 4 when today has five hours
     * left.
     */
    OnItemSelectedListener wheelListener_option1 = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            int opt2 = 0;
            if (item2s != null) {
                opt2 = options2.getCurrentItem();
                if (opt2 >= item2s.get(index).size() - 1) {
                    opt2 = item2s.get(index).size() - 1;
                }
                options2.setAdapter(new ArrayWheelAdapter(item2s.get(index)));
                options2.setCurrentItem(opt2);
            }
            if (item3s != null) {
                wheelListener_option2.onItemSelected(opt2);
            }
        }
    };

    OnItemSelectedListener wheelListener_option2 = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            int opt1 = 0, opt2 = 0;
            if (item3s != null) {
                opt1 = options1.getCurrentItem();
                if (opt1 >= item3s.size() - 1) {
                    opt1 = item3s.size() - 1;
                }
                if (index >= item2s.get(opt1).size() - 1) {
                    opt2 = item2s.get(opt1).size() - 1;
                }
                opt2 = options3.getCurrentItem();

            }
        }
    };

    public interface OnTimeSelectedListener {
        void onTimeSelected(long timeMillis, String time);
    }
}
