// Stand-in for a marker of the maps renderer of the device's Google Play services app
// (play-services-maps), which Robolectric's device lacks: it keeps what the app sets on it, and its
// map (ShadowGoogleMap) keeps and shows it.
package stubs.play;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(Marker.class)
public class ShadowMarker {
    @RealObject
    private Marker mRealMarker;
    private ShadowGoogleMap mMap;
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private boolean mVisible;
    private Object mTag;

    void setUp(ShadowGoogleMap map, MarkerOptions options) {
        mMap = map;
        // Only position, title, snippet and visibility carry over from the options; anchor, alpha,
        // rotation, draggable and the rest are dropped, where the real map keeps them all.
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mVisible = options.isVisible();
    }

    @Implementation
    protected LatLng getPosition() {
        return mPosition;
    }

    @Implementation
    protected String getTitle() {
        return mTitle;
    }

    @Implementation
    protected void setTitle(String title) {
        mTitle = title;
    }

    @Implementation
    protected String getSnippet() {
        return mSnippet;
    }

    @Implementation
    protected void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    @Implementation
    protected boolean isVisible() {
        return mVisible;
    }

    @Implementation
    protected void setVisible(boolean visible) {
        mVisible = visible;
    }

    // The icon and the drawing order only change how the marker is drawn.
    @Implementation
    protected void setIcon(BitmapDescriptor icon) {
    }

    @Implementation
    protected void setZIndex(float zIndex) {
    }

    @Implementation
    protected Object getTag() {
        return mTag;
    }

    @Implementation
    protected void setTag(Object tag) {
        mTag = tag;
    }

    @Implementation
    protected void showInfoWindow() {
        mMap.showInfoWindow(mRealMarker);
    }

    @Implementation
    protected void hideInfoWindow() {
        mMap.hideInfoWindow(mRealMarker);
    }

    @Implementation
    protected boolean isInfoWindowShown() {
        return mMap.isInfoWindowShown(mRealMarker);
    }

    @Implementation
    protected void remove() {
        mMap.remove(mRealMarker);
    }

    @Implementation
    public boolean equals(Object other) {
        return other == mRealMarker;
    }

    @Implementation
    public int hashCode() {
        return System.identityHashCode(mRealMarker);
    }
}
