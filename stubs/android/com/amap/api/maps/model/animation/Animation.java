// Stand-in for AMap 3D map SDK's marker Animation (com.amap.api.maps.model.animation): changes a marker over its
// duration, in steps on the main thread, shaped by its interpolator; tells its listener when it starts and ends.
package com.amap.api.maps.model.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

public abstract class Animation {
    private static final long STEP = 40;

    private long duration = 250;
    private Interpolator interpolator;
    private AnimationListener listener;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** The marker as it is at fraction (interpolated, 0 at the start, 1 at the end for a linear run). */
    abstract void apply(Marker marker, float fraction);

    /** Records the marker's state at the start. */
    abstract void begin(Marker marker);

    /** Stand-in glue (not AMap API): Marker.startAnimation runs its animation through this. */
    public void start(final Marker marker) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final long startTime = SystemClock.uptimeMillis();
        begin(marker);
        if (listener != null) {
            listener.onAnimationStart();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                float t = duration <= 0 ? 1 : Math.min(1, (SystemClock.uptimeMillis() - startTime) / (float) duration);
                apply(marker, interpolator == null ? t : interpolator.getInterpolation(t));
                if (t < 1) {
                    handler.postDelayed(this, STEP);
                } else if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
    }
}
