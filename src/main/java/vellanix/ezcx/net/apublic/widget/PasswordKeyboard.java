/*
 * Lays out twelve text keys in three equal columns and routes taps: the delete key calls delete,
 * each digit calls click with its digit, and the blank cell left of 0 gets no click listener. With
 * no listener set, taps do nothing.
 */
package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * A digit keypad: 1-9, 0 and a delete key, reporting each key to its listener.
 */
public class PasswordKeyboard extends GridLayout implements View.OnClickListener {

    private static final String DELETE = "删除";
    private OnKeyClickListener mListener;

    public PasswordKeyboard(Context context) {
        this(context, null);
    }

    public PasswordKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (String key : keys) {
            TextView view = new TextView(context);
            view.setText(key);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(22);
            view.setPadding(0, 24, 0, 24);
            // Column weight 1 with width 0 shares the row width equally among the three keys, and
            // the row weight spreads spare height over the four rows.
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(view, params);
            if (!key.isEmpty()) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setOnPasswordKeyClickListener(OnKeyClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        String key = ((TextView) v).getText().toString();
        // The delete key is told apart by its label, so its shown text and DELETE must stay equal.
        if (DELETE.equals(key)) {
            mListener.delete();
        } else {
            mListener.click(key);
        }
    }

    public interface OnKeyClickListener {
        void click(String number);

        void delete();
    }
}
