package cn.seldenor.qunar.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.seldenor.qunar.client.ui.activity.MainActivity;
import testsupport.Backend;
import testsupport.Ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ways in from the first screen behind the launch screen, by touch, on a phone of 360 by 740 dp:
 * the log-in, the service tabs, the drawer, the bell and the city, and the screens they open. On each
 * screen every control shows, lies on the screen and takes a touch at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class TouchWalkTest {

    @Test
    public void everyControlWithinThreeTouchesOfHomeTakesATouch() throws Exception {
        Backend.server();
        Backend.carTypes();
        List<Intent> opened = new ArrayList<>();
        // signed out, the bell opens the log-in screen
        ActivityController<MainActivity> out = Robolectric.buildActivity(MainActivity.class).setup();
        settle(out.get().getWindow().getDecorView(), 300);
        open(out.get(), checkControls(out.get(), out.get().findViewById(R.id.title_bar_right_menu)), opened);
        out.pause().stop().destroy();
        Backend.signedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        View window = home.getWindow().getDecorView();
        settle(window, 500);
        List<View> tabs = new ArrayList<>();
        collect(home.findViewById(R.id.tabstrip), tabs);
        for (int i = 0; i < tabs.size(); i++) {
            touch(window, tabs.get(i));
            open(home, checkControls(home, home.findViewById(R.id.container)), opened);
        }
        open(home, checkControls(home, window), opened);
        touch(window, home.findViewById(R.id.title_bar_left_menu));
        open(home, checkControls(home, (View) home.findViewById(R.id.left_order).getParent()), opened);
        assertTrue("the tabs and the drawer open their screens", opened.size() >= 16);
        for (Intent intent : opened) {
            Backend.signedIn();
            ActivityController<? extends Activity> opening = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity screen = opening.get();
            settle(screen.getWindow().getDecorView(), 500);
            if (!screen.isFinishing()) checkControls(screen, screen.getWindow().getDecorView());
            opening.pause().stop().destroy();
        }
        // the home screen's fragments leave their polling when it goes
        controller.pause().stop().destroy();
    }

    /** Runs the looper and draws the window (a drawer slides in while it is drawn) for a while. */
    private static void settle(View window, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + millis;
        Backend.waitFor("the screen to settle", () -> {
            window.draw(canvas);
            return System.currentTimeMillis() > end;
        });
    }

    /**
     * The controls under root that show, each checked: it has a size and, unless a scroll view or
     * list holds it, lies inside the window and is the one that a finger on its middle presses.
     */
    private static List<View> checkControls(Activity activity, View root) {
        View window = activity.getWindow().getDecorView();
        List<View> controls = new ArrayList<>();
        collect(root, controls);
        for (View control : controls) {
            String name = activity.getClass().getSimpleName() + ": " + name(control);
            assertTrue(name + " has no size", control.getWidth() > 0 && control.getHeight() > 0);
            if (scrolled(control) && !onScreen(window, control)) continue;
            assertTrue(name + " lies off the screen", onScreen(window, control));
            assertTrue(name + " is covered", presses(window, control));
        }
        return controls;
    }

    /** Touches the controls, last first (a back arrow comes first), and adds each screen they open once. */
    private static void open(Activity activity, List<View> controls, List<Intent> opened) {
        View window = activity.getWindow().getDecorView();
        for (int i = controls.size() - 1; i >= 0 && !activity.isFinishing(); i--) {
            if (!controls.get(i).isShown() || !onScreen(window, controls.get(i))) continue;
            touch(window, controls.get(i));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) continue;
            boolean seen = false;
            for (Intent intent : opened) seen |= intent.getComponent().equals(next.getComponent());
            if (!seen) opened.add(next);
        }
    }

    private static boolean onScreen(View window, View control) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        return at[0] >= 0 && at[1] >= 0 && at[0] + control.getWidth() <= window.getWidth() && at[1] + control.getHeight() <= window.getHeight();
    }

    private static void collect(View view, List<View> controls) {
        if (!view.isShown()) return;
        if (view.isClickable() && view.isEnabled() && !(view instanceof AbsListView)) controls.add(view);
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), controls);
        }
    }

    /** In a scroll view or list, a control may lie below the fold: it is reached by scrolling first. */
    private static boolean scrolled(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof AbsListView || p.getClass().getName().contains("RecyclerView")) return true;
        }
        return false;
    }

    /** A finger down on the middle of the control presses it (or a control in it), then is taken away without a click. */
    private static boolean presses(View window, View control) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(finger(control, now, now, MotionEvent.ACTION_DOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
        boolean pressed = pressed(control);
        window.dispatchTouchEvent(finger(control, now, now + 200, MotionEvent.ACTION_CANCEL));
        return pressed;
    }

    /** The view, or a control inside it that takes the touch first, is pressed. */
    private static boolean pressed(View view) {
        if (view.isPressed()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (pressed(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** A tap on the middle of the control, as a finger gives it. */
    private static void touch(View window, View control) {
        Ui.allowClicks();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(finger(control, now, now, MotionEvent.ACTION_DOWN));
        window.dispatchTouchEvent(finger(control, now, now + 50, MotionEvent.ACTION_UP));
        settle(window, 300);
    }

    /** A finger's event on the middle of the control, in the window's coordinates. */
    private static MotionEvent finger(View control, long down, long time, int action) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        return MotionEvent.obtain(down, time, action, at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f, 0);
    }

    private static String name(View view) {
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
    }
}
