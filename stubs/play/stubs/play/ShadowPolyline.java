// Stand-in for a polyline of the maps renderer of the device's Google Play services app
// (play-services-maps), which Robolectric's device lacks: it keeps its points and what the app sets
// on it, and its map (ShadowGoogleMap) keeps it.
package stubs.play;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

@Implements(Polyline.class)
public class ShadowPolyline {
    @RealObject
    private Polyline mRealPolyline;
    private ShadowGoogleMap mMap;
    private List<LatLng> mPoints;
    private boolean mVisible;
    private boolean mClickable;

    /**
     * Only the points, visibility and clickability are kept; the options' color, width, pattern
     * and z-index are dropped.
     */
    void setUp(ShadowGoogleMap map, PolylineOptions options) {
        mMap = map;
        mPoints = options.getPoints();
        mVisible = options.isVisible();
        mClickable = options.isClickable();
    }

    @Implementation
    protected List<LatLng> getPoints() {
        return mPoints;
    }

    @Implementation
    protected boolean isVisible() {
        return mVisible;
    }

    @Implementation
    protected void setVisible(boolean visible) {
        mVisible = visible;
    }

    @Implementation
    protected boolean isClickable() {
        return mClickable;
    }

    @Implementation
    protected void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    // The drawing order only changes how the polyline is drawn.
    @Implementation
    protected void setZIndex(float zIndex) {
    }

    @Implementation
    protected void remove() {
        mMap.remove(mRealPolyline);
    }

    @Implementation
    public boolean equals(Object other) {
        return other == mRealPolyline;
    }

    @Implementation
    public int hashCode() {
        return System.identityHashCode(mRealPolyline);
    }
}
