// Stand-in for the marker images of the maps renderer of the device's Google Play services app
// (play-services-maps), which Robolectric's device lacks: a descriptor carries its bitmap or
// resource id.
package stubs.play;

import android.graphics.Bitmap;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BitmapDescriptorFactory.class)
public class ShadowBitmapDescriptorFactory {
    @Implementation
    protected static BitmapDescriptor fromBitmap(Bitmap image) {
        // Wraps the bitmap itself, where the real factory asks the maps renderer for a descriptor.
        return new BitmapDescriptor(ObjectWrapper.wrap(image));
    }

    @Implementation
    protected static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
    }
}
