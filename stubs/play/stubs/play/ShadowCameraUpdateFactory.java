// Stand-in for the camera updates of the maps renderer of the device's Google Play services app
// (play-services-maps), which Robolectric's device lacks: each update carries the move that
// ShadowGoogleMap applies to its camera.
package stubs.play;

import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(CameraUpdateFactory.class)
public class ShadowCameraUpdateFactory {
    /**
     * Moves the camera of a map shown in the given view.
     */
    interface Move {
        CameraPosition apply(CameraPosition camera, View mapView);
    }

    @Implementation
    protected static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return update((camera, mapView) -> cameraPosition);
    }

    @Implementation
    protected static CameraUpdate newLatLng(LatLng latLng) {
        return update((camera, mapView) -> new CameraPosition(latLng, camera.zoom, camera.tilt, camera.bearing));
    }

    @Implementation
    protected static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return update((camera, mapView) -> new CameraPosition(latLng, zoom, camera.tilt, camera.bearing));
    }

    @Implementation
    protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return update((camera, mapView) -> {
            // The largest zoom at which the bounds fit in the view less the padding, for a world 256 dp
            // wide at zoom 0 (latitudes taken as evenly spaced).
            float density = mapView.getResources().getDisplayMetrics().density;
            // A view not yet laid out counts here as one pixel wide and high, where the real map
            // refuses this update before layout with an IllegalStateException.
            double width = Math.max(mapView.getWidth() - 2 * padding, 1) / density;
            double height = Math.max(mapView.getHeight() - 2 * padding, 1) / density;
            double longitudeSpan = (bounds.northeast.longitude - bounds.southwest.longitude + 360) % 360;
            double latitudeSpan = bounds.northeast.latitude - bounds.southwest.latitude;
            double zoom = Math.min(Math.log(width * 360 / 256 / longitudeSpan), Math.log(height * 180 / 256 / latitudeSpan)) / Math.log(2);
            return new CameraPosition(bounds.getCenter(), (float) Math.max(2, Math.min(21, zoom)), 0, 0);
        });
    }

    private static CameraUpdate update(Move move) {
        return ReflectionHelpers.callConstructor(CameraUpdate.class, ClassParameter.from(IObjectWrapper.class, ObjectWrapper.wrap(move)));
    }
}
