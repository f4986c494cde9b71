// Stand-in for the map controls of the maps renderer of the device's Google Play services app
// (play-services-maps), which Robolectric's device lacks: that renderer draws no controls, so there
// is nothing to turn off.
package stubs.play;

import com.google.android.gms.maps.UiSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UiSettings.class)
public class ShadowUiSettings {
    /**
     * The value is dropped, and nothing records the setting.
     */
    @Implementation
    protected void setMyLocationButtonEnabled(boolean enabled) {
    }

    @Implementation
    protected void setMapToolbarEnabled(boolean enabled) {
    }
}
