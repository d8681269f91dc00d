// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap; not served on these
// machines): a map without tiles that keeps what is drawn on it (markers, polylines, style) and its camera.
// A camera change takes effect at once and calls the listeners as a map does: move started and move at
// once, then, once the move's duration has passed on the main looper, idle and the callback's onFinish.
// A change that comes while another is still under way cancels that one (move canceled, onCancel).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    /** Duration of animateCamera(update) without one. */
    private static final int DEFAULT_ANIMATION_MS = 300;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private float minZoom = MIN_ZOOM;
    private boolean myLocationEnabled;
    private MapStyleOptions style;

    private OnCameraIdleListener idleListener;
    private OnCameraMoveCanceledListener moveCanceledListener;
    private OnCameraMoveListener moveListener;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnMarkerClickListener markerClickListener;
    private Runnable loadedCallback;
    private Move moving;

    /** The map shown by view (a MapView), whose size camera fitting uses. */
    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers::remove);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines::remove);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        change(update, 0, null);
    }

    public void animateCamera(CameraUpdate update) {
        change(update, DEFAULT_ANIMATION_MS, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) {
            throw new IllegalArgumentException("durationMs must be positive");
        }
        change(update, durationMs, callback);
    }

    private void change(CameraUpdate update, int durationMs, CancelableCallback callback) {
        CameraPosition next = update.resolve(this);
        Move previous = moving;
        if (previous != null) {
            handler.removeCallbacks(previous);
            moving = null;
            if (moveCanceledListener != null) {
                moveCanceledListener.onCameraMoveCanceled();
            }
            if (previous.callback != null) {
                previous.callback.onCancel();
            }
        }
        float zoom = Math.max(minZoom, Math.min(MAX_ZOOM, next.zoom));
        double latitude = Math.max(-85.05112878, Math.min(85.05112878, next.target.latitude));
        camera = new CameraPosition(new LatLng(latitude, next.target.longitude), zoom, next.tilt, next.bearing);
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
        moving = new Move(callback);
        handler.postDelayed(moving, durationMs);
    }

    /** The end of a camera move: idle, then the mover's callback. */
    private final class Move implements Runnable {
        final CancelableCallback callback;

        Move(CancelableCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (moving == this) {
                moving = null;
            }
            if (idleListener != null) {
                idleListener.onCameraIdle();
            }
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        moveCanceledListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    /** The stand-in has no tiles to load: the callback runs on the main looper once. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (loadedCallback != null) {
            handler.removeCallbacks(loadedCallback);
            loadedCallback = null;
        }
        if (callback != null) {
            loadedCallback = new Runnable() {
                @Override
                public void run() {
                    loadedCallback = null;
                    callback.onMapLoaded();
                }
            };
            handler.post(loadedCallback);
        }
    }

    /** Kept; the stand-in takes no taps. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** True when the style is a JSON array of styling rules, as map styles are. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            this.style = null;
            return true;
        }
        try {
            new JSONArray(style.getJson());
        } catch (JSONException e) {
            return false;
        }
        this.style = style;
        return true;
    }

    public MapStyleOptions getMapStyle() {
        return style;
    }

    /** Zooms out further than this are raised to it, the camera too if it is now below it. */
    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, minZoomPreference));
        if (camera.zoom < minZoom) {
            camera = new CameraPosition(camera.target, minZoom, camera.tilt, camera.bearing);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /** Width of the map less its padding, in pixels; the screen's width while the view is not laid out. */
    int widthPx() {
        int width = view.getWidth() > 0 ? view.getWidth() : metrics().widthPixels;
        return width - padding[0] - padding[2];
    }

    int heightPx() {
        int height = view.getHeight() > 0 ? view.getHeight() : metrics().heightPixels;
        return height - padding[1] - padding[3];
    }

    float density() {
        return metrics().density;
    }

    private DisplayMetrics metrics() {
        return view.getResources().getDisplayMetrics();
    }
}
