// Stand-in for the availability check of the device's Google Play services app (play-services-base),
// which Robolectric's device lacks: the shadows in this folder are that app, so it is there and up to
// date.
package stubs.play;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS whatever the context, where the real check looks at the installed app.
        return ConnectionResult.SUCCESS;
    }
}
