// Test harness: finding and tapping views by the text they show, as a user picks from a list or a dialog.
package testsupport;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

public final class Ui {
    private Ui() {
    }

    /**
     * A tap on the view, then the main looper runs what that posted. ButterKnife's click listeners
     * take no other click until then, by a static flag that a test ending before its looper ran
     * leaves set for the next test: it is cleared first.
     */
    public static void tap(View view) {
        allowClicks();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clears ButterKnife's flag that takes no other click until the looper ran (see tap). */
    public static void allowClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The view under root that shows exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view under root that shows this text. */
    public static void click(View root, String text) {
        TextView view = find(root, text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        view.performClick();
    }

    /** Taps the view showing this text in the dialog shown last (a picker's 确定, a confirmation). */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog shows");
        click(dialog.getWindow().getDecorView(), text);
    }

    /** A tap (down, then up) on the middle of the list's row, as a touch listener on the list hears it. */
    public static void tapRow(ViewGroup list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
