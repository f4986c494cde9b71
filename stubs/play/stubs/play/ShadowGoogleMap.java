// Stand-in for the maps renderer of the device's Google Play services app behind GoogleMap
// (play-services-maps), which Robolectric's device lacks. The map draws nothing: it keeps its
// markers, polygons and polylines (a GeoJSON layer's features among them), its camera, type and
// listeners, builds the shown marker's info window through the info window adapter, and takes a
// user's taps from a test (clickMarker, clickInfoWindow, clickPolygon). No data has a line, so
// polylines take no taps.
package stubs.play;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

@Implements(GoogleMap.class)
public class ShadowGoogleMap {
    private View mMapView;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private int mMapType = GoogleMap.MAP_TYPE_NORMAL;
    private UiSettings mUiSettings;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polygon> mPolygons = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private Marker mInfoWindowMarker;
    private View mInfoWindow;
    private GoogleMap.InfoWindowAdapter mInfoWindowAdapter;
    private GoogleMap.OnInfoWindowClickListener mOnInfoWindowClickListener;
    private GoogleMap.OnMarkerClickListener mOnMarkerClickListener;
    private GoogleMap.OnPolygonClickListener mOnPolygonClickListener;

    void setUp(View mapView, CameraPosition savedCamera) {
        mMapView = mapView;
        if (savedCamera != null) {
            mCamera = savedCamera;
        }
    }

    @Implementation
    protected Marker addMarker(MarkerOptions options) {
        Marker marker = Shadow.newInstanceOf(Marker.class);
        ((ShadowMarker) Shadow.extract(marker)).setUp(this, options);
        mMarkers.add(marker);
        return marker;
    }

    @Implementation
    protected Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = Shadow.newInstanceOf(Polygon.class);
        ((ShadowPolygon) Shadow.extract(polygon)).setUp(this, options);
        mPolygons.add(polygon);
        return polygon;
    }

    @Implementation
    protected Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = Shadow.newInstanceOf(Polyline.class);
        ((ShadowPolyline) Shadow.extract(polyline)).setUp(this, options);
        mPolylines.add(polyline);
        return polyline;
    }

    void remove(Object shape) {
        mMarkers.remove(shape);
        mPolygons.remove(shape);
        mPolylines.remove(shape);
        hideInfoWindow(shape);
    }

    @Implementation
    protected void clear() {
        mMarkers.clear();
        mPolygons.clear();
        mPolylines.clear();
        mInfoWindowMarker = null;
    }

    @Implementation
    protected void moveCamera(CameraUpdate update) {
        // Only updates made by ShadowCameraUpdateFactory carry a Move; any other CameraUpdate
        // fails this cast, where the real map takes every update its factory makes.
        mCamera = ((ShadowCameraUpdateFactory.Move) ObjectWrapper.unwrap(update.zza())).apply(mCamera, mMapView);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update) {
        // Jumps to the new camera at once, where the real map animates over time; so the camera a
        // test reads right after the call is already the final one.
        moveCamera(update);
    }

    @Implementation
    protected CameraPosition getCameraPosition() {
        return mCamera;
    }

    @Implementation
    protected void setMapType(int mapType) {
        mMapType = mapType;
    }

    @Implementation
    protected int getMapType() {
        return mMapType;
    }

    @Implementation
    protected UiSettings getUiSettings() {
        if (mUiSettings == null) {
            mUiSettings = Shadow.newInstanceOf(UiSettings.class);
        }
        return mUiSettings;
    }

    @Implementation
    protected void setMyLocationEnabled(boolean enabled) {
        // The renderer shows the device's location only to an app allowed to know it.
        if (enabled && mMapView.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mMapView.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    @Implementation
    protected void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    @Implementation
    protected void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    @Implementation
    protected void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    @Implementation
    protected void setOnPolygonClickListener(GoogleMap.OnPolygonClickListener listener) {
        mOnPolygonClickListener = listener;
    }

    // Taps on polylines, drags, long clicks, circles and ground overlays are not among the taps a
    // test makes.
    @Implementation
    protected void setOnPolylineClickListener(GoogleMap.OnPolylineClickListener listener) {
    }

    @Implementation
    protected void setOnMarkerDragListener(GoogleMap.OnMarkerDragListener listener) {
    }

    @Implementation
    protected void setOnInfoWindowLongClickListener(GoogleMap.OnInfoWindowLongClickListener listener) {
    }

    @Implementation
    protected void setOnCircleClickListener(GoogleMap.OnCircleClickListener listener) {
    }

    @Implementation
    protected void setOnGroundOverlayClickListener(GoogleMap.OnGroundOverlayClickListener listener) {
    }

    /**
     * Shows the marker's info window, made by the info window adapter; without one, or when it
     * makes none, the default window shows the title, so a marker without a title shows none.
     */
    void showInfoWindow(Marker marker) {
        View window = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window != null || marker.getTitle() != null) {
            mInfoWindowMarker = marker;
            mInfoWindow = window;
        }
    }

    void hideInfoWindow(Object marker) {
        if (marker == mInfoWindowMarker) {
            mInfoWindowMarker = null;
        }
    }

    boolean isInfoWindowShown(Marker marker) {
        return marker == mInfoWindowMarker;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(mPolygons);
    }

    /**
     * The adapter's view of the shown info window, or null when none is shown or it is the default.
     */
    public View getInfoWindow() {
        return mInfoWindowMarker == null ? null : mInfoWindow;
    }

    /**
     * A user's tap on a marker: its listener, and unless that takes the tap, the camera moves to the
     * marker and its info window shows.
     */
    public void clickMarker(Marker marker) {
        if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            marker.showInfoWindow();
        }
    }

    public void clickInfoWindow(Marker marker) {
        if (mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public void clickPolygon(Polygon polygon) {
        if (mOnPolygonClickListener != null && polygon.isClickable()) {
            mOnPolygonClickListener.onPolygonClick(polygon);
        }
    }
}
