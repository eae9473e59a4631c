// Stand-in for AMap 3D map SDK's AMap (com.amap.api.maps): the state of one map view (camera, markers, lines,
// circles, info windows) and the listeners the app sets. The camera moves by moveCamera/animateCamera and by
// dragging the view; a tap reports the map point under it. Nothing is drawn but the info window.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;
    /** Pixels a finger must move before a touch is a drag rather than a tap. */
    private static final int TOUCH_SLOP = 10;

    final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> overlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapTouchListener mapTouchListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private Marker infoWindowMarker;
    private View infoWindow;
    private boolean finishPending;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    private final Runnable cameraChangeFinish = new Runnable() {
        @Override
        public void run() {
            finishPending = false;
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    /** Implemented by the app; no screen registers one, so the stand-in has no setter for it. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Kept only: the app shows the user's position with its own markers. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** The listener hears onCameraChange now and onCameraChangeFinish once the moves of this turn are done. */
    public void moveCamera(CameraUpdate update) {
        setCamera(update.applyTo(camera));
    }

    /** As moveCamera: the placeholder map has nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void setCamera(CameraPosition next) {
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)), next.tilt, next.bearing);
        placeInfoWindow();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        if (!finishPending) {
            finishPending = true;
            handler.post(cameraChangeFinish);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        overlays.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        overlays.add(circle);
        return circle;
    }

    /** Takes every marker, line and circle off the map. */
    public void clear() {
        for (Object overlay : new ArrayList<>(overlays)) {
            if (overlay instanceof Marker) {
                ((Marker) overlay).remove();
            }
        }
        overlays.clear();
    }

    /** Stand-in glue (not AMap API): a marker, line or circle leaves the map. */
    public void removeOverlay(Object overlay) {
        overlays.remove(overlay);
    }

    /**
     * Stand-in glue (not AMap API): shows marker's info window, the adapter's view (getInfoWindow, else
     * getInfoContents) or else the marker's title, at the marker's pixel; hides any other. False if there is none.
     */
    public boolean showInfoWindow(Marker marker) {
        if (infoWindowMarker != null && infoWindowMarker != marker) {
            infoWindowMarker.hideInfoWindow();
        }
        if (infoWindowMarker != marker) {
            View window = null;
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                if (window == null) {
                    window = infoWindowAdapter.getInfoContents(marker);
                }
            } else if (marker.getTitle() != null && !marker.getTitle().isEmpty()) {
                TextView title = new TextView(view.getContext());
                title.setText(marker.getTitle());
                window = title;
            }
            if (window == null) {
                return false;
            }
            infoWindowMarker = marker;
            infoWindow = window;
            view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        placeInfoWindow();
        return true;
    }

    /** Stand-in glue (not AMap API): takes marker's info window away. */
    public void hideInfoWindow(Marker marker) {
        if (infoWindowMarker == marker) {
            view.removeView(infoWindow);
            infoWindowMarker = null;
            infoWindow = null;
        }
    }

    /** Puts the info window above its marker's pixel. */
    private void placeInfoWindow() {
        if (infoWindowMarker != null && infoWindowMarker.getPosition() != null) {
            Point p = projection.toScreenLocation(infoWindowMarker.getPosition());
            infoWindow.setTranslationX(p.x - infoWindow.getWidth() / 2f);
            infoWindow.setTranslationY(p.y - infoWindow.getHeight());
        }
    }

    /** A touch on the map view: the touch listener hears it first; a drag moves the camera, a tap clicks the map. */
    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > TOUCH_SLOP) {
                    dragging = true;
                }
                if (dragging) {
                    // the point under the finger stays under it
                    Point center = projection.toScreenLocation(camera.target);
                    LatLng target = projection.fromScreenLocation(new Point(
                            Math.round(center.x - (event.getX() - lastX)), Math.round(center.y - (event.getY() - lastY))));
                    lastX = event.getX();
                    lastY = event.getY();
                    setCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mapClickListener != null) {
                    mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(event.getX()), Math.round(event.getY()))));
                }
                break;
            default:
                break;
        }
    }

    /** The camera a saved map view had. */
    void restoreCamera(CameraPosition saved) {
        camera = saved;
    }
}
