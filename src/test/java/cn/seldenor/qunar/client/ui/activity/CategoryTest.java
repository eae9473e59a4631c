/*
 * Checks the industry picker. Opened with the current industry as oldtitle, it must highlight that
 * row in colorPrimary. A tap on the first row finishes with RESULT_OK and that row's title as the
 * result.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.qunar.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The industry picker of the profile: the current industry marked, a tapped one handed back. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void theTappedIndustryGoesBackToTheProfile() {
        Intent intent = new Intent().putExtra("oldtitle", "金融类");
        CategoryAty screen = Robolectric.buildActivity(CategoryAty.class, intent).setup().get();
        // Lets the list lay out its rows before they are read as children.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 4 is the row for 金融类, the industry passed in.
        TextView current = (TextView) screen.rvOrder.getChildAt(4);
        assertEquals("金融类", current.getText().toString());
        assertEquals(ContextCompat.getColor(screen, R.color.colorPrimary), current.getCurrentTextColor());

        View first = screen.rvOrder.getChildAt(0);
        float x = first.getX() + 10, y = first.getY() + 10;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart inside row 0, are sent to the list as a
        // tap on that row.
        screen.rvOrder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.rvOrder.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("互联网-软件", shadowOf(screen).getResultIntent().getStringExtra("title"));
    }
}
