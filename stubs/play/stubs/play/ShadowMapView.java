// Stand-in for the maps renderer of the device's Google Play services app behind MapView
// (play-services-maps), which Robolectric's device lacks: getMapAsync hands the callback, on the main
// looper, the one GoogleMap of the view (see ShadowGoogleMap), and the view's state bundle keeps the
// map's camera.
package stubs.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    private static final String KEY_CAMERA = "stubs.play.camera";

    @RealObject
    private MapView mRealMapView;
    private CameraPosition mSavedCamera;
    private GoogleMap mGoogleMap;
    private boolean mDestroyed;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mSavedCamera = savedInstanceState.getParcelable(KEY_CAMERA);
        }
    }

    @Implementation
    protected void onSaveInstanceState(Bundle outState) {
        if (mGoogleMap != null) {
            outState.putParcelable(KEY_CAMERA, mGoogleMap.getCameraPosition());
        }
    }

    // The renderer is this stand-in: there is nothing to start or pause, and once destroyed the view
    // calls back no more.
    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onDestroy() {
        mDestroyed = true;
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        if (mGoogleMap == null) {
            mGoogleMap = Shadow.newInstanceOf(GoogleMap.class);
            ((ShadowGoogleMap) Shadow.extract(mGoogleMap)).setUp(mRealMapView, mSavedCamera);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mDestroyed) {
                callback.onMapReady(mGoogleMap);
            }
        });
    }
}
