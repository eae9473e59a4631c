package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

/**
 * Asks for a departure time (a day, an hour and a ten-minute mark, from half an hour ahead) and
 * reports it to the listener in milliseconds with the text to show for it.
 */
public class SelectTimeUtils {

    private OnTimeSelectedListener listener;

    public void showChooseTimeDialog2(Context context) {
        new StringTimePickerUtil(context).setTitle("出发时间").isShowAbbreviation(true)
                .setOnOptionsSelectListener(new StringTimePickerUtil.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(String name, long millisecond) {
                        if (listener != null) {
                            listener.onTimeSelected(millisecond, name);
                        }
                    }
                }).show();
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(long time, String timePicked);
    }
}
