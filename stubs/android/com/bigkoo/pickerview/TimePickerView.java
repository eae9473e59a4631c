// Stand-in for bigkoo Android-PickerView 2.x (not served by any registry): a dialog of date or time wheels
// that hands back the picked moment.
package com.bigkoo.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Fills two or three wheels with labelled numbers, refits the day wheel to the picked month, and
 * on confirm turns the wheel indexes into a Date for the listener. The library's Type also offers
 * ALL, MONTH_DAY_HOUR_MIN and YEAR_MONTH, which this stub lacks, and its years here are fixed to
 * 1900 through 2100.
 */
public class TimePickerView extends BasePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    /** YEAR_MONTH_DAY picks a day (at midnight), HOURS_MINS a time of today. */
    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    private final Type type;
    private final WheelView first;
    private final WheelView second;
    private WheelView day;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        first = addWheel();
        second = addWheel();
        if (type == Type.YEAR_MONTH_DAY) {
            day = addWheel();
            first.setAdapter(new ArrayWheelAdapter<>(numbers(START_YEAR, END_YEAR, "年")));
            second.setAdapter(new ArrayWheelAdapter<>(numbers(1, 12, "月")));
            OnItemSelectedListener fitDays = new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    fitDays();
                }
            };
            first.setOnItemSelectedListener(fitDays);
            second.setOnItemSelectedListener(fitDays);
        } else {
            first.setAdapter(new ArrayWheelAdapter<>(numbers(0, 23, "时")));
            second.setAdapter(new ArrayWheelAdapter<>(numbers(0, 59, "分")));
        }
        setTime(new Date());
    }

    private static ArrayList<String> numbers(int from, int to, String unit) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    /** Gives the day wheel as many days as the picked month has. */
    private void fitDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + first.getCurrentItem(), second.getCurrentItem(), 1);
        day.setAdapter(new ArrayWheelAdapter<>(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日")));
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (type == Type.YEAR_MONTH_DAY) {
            first.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
            second.setCurrentItem(calendar.get(Calendar.MONTH));
            fitDays();
            day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        } else {
            first.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
            second.setCurrentItem(calendar.get(Calendar.MINUTE));
        }
    }

    public void setCyclic(boolean cyclic) {
        first.setCyclic(cyclic);
        second.setCyclic(cyclic);
        if (day != null) {
            day.setCyclic(cyclic);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        Calendar calendar = Calendar.getInstance();
        if (type == Type.YEAR_MONTH_DAY) {
            calendar.clear();
            calendar.set(START_YEAR + first.getCurrentItem(), second.getCurrentItem(), day.getCurrentItem() + 1);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, first.getCurrentItem());
            calendar.set(Calendar.MINUTE, second.getCurrentItem());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        if (listener != null) {
            listener.onTimeSelect(calendar.getTime());
        }
        dialog.dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
