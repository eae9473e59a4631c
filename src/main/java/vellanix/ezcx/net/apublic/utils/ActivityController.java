package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The open screens, in the order they were opened, so that one screen can close others.
 */
public class ActivityController {

    private static final List<Activity> activities = new ArrayList<>();

    private ActivityController() {
    }

    public static void addActivity(Activity activity) {
        prune();
        activities.add(activity);
    }

    /**
     * Finishes the open screens of these classes.
     */
    public static void removeActivity(String... classNames) {
        List<String> names = Arrays.asList(classNames);
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (names.contains(activity.getClass().getName())) {
                it.remove();
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open screen but those of these classes.
     */
    public static void finishIgnoreTag(String... classNames) {
        List<String> names = Arrays.asList(classNames);
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (!names.contains(activity.getClass().getName())) {
                it.remove();
                activity.finish();
            }
        }
    }

    /**
     * @return the screen opened last that is still open, or null
     */
    public static Activity getCurrActivity() {
        prune();
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static boolean hasAdded(String className) {
        prune();
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    private static void prune() {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
    }
}
