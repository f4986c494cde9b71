// Stand-in for the fused location provider and the location settings check of the device's Google
// Play services app (play-services-location), which Robolectric's device lacks. The fused client
// answers from the device's LocationManager, whose locations a test sets through Robolectric's
// ShadowLocationManager; the settings check passes while the device's location is on, and otherwise
// offers the location settings screen as its resolution.
package stubs.play;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Implements(LocationServices.class)
public class ShadowLocationServices {
    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return client(FusedLocationProviderClient.class, activity);
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Activity activity) {
        return client(SettingsClient.class, activity);
    }

    /**
     * A client of the given interface with the calls the app makes; any other call throws.
     */
    private static <T> T client(Class<T> type, Context context) {
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        Map<Object, LocationListener> listeners = new HashMap<>();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getLastLocation":
                    Location last = null;
                    // Picks the newest last known location among the enabled providers, where the
                    // real fused provider answers from its own cached fix.
                    for (String provider : locationManager.getProviders(true)) {
                        Location location = locationManager.getLastKnownLocation(provider);
                        if (location != null && (last == null || location.getTime() > last.getTime())) {
                            last = location;
                        }
                    }
                    return Tasks.forResult(last);
                case "requestLocationUpdates":
                    // Only the (request, callback, looper) form is taken; the PendingIntent and
                    // Executor forms fail these casts, where the real client accepts them.
                    LocationCallback callback = (LocationCallback) args[1];
                    LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                    listeners.put(callback, listener);
                    for (String provider : locationManager.getProviders(true)) {
                        if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                            // Only the request's interval is used; its priority, minimum distance
                            // and other limits are dropped, where the fused provider weighs them.
                            locationManager.requestLocationUpdates(provider, ((LocationRequest) args[0]).getIntervalMillis(), 0, listener, (Looper) args[2]);
                        }
                    }
                    return Tasks.forResult(null);
                case "removeLocationUpdates":
                    if (listeners.containsKey(args[0])) {
                        locationManager.removeUpdates(listeners.remove(args[0]));
                    }
                    return Tasks.forResult(null);
                case "checkLocationSettings":
                    // The requested settings are ignored and only whether location is on is
                    // checked, where the real check tests each request against the device.
                    if (locationManager.isLocationEnabled()) {
                        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, null)));
                    }
                    PendingIntent settings = PendingIntent.getActivity(context, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                    return Tasks.forException(new ResolvableApiException(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, settings)));
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        }));
    }
}
