/*
 * Opens the Parks Map and taps features through the map's shadow, reading their info window texts
 * with collect. It then changes the layer and the map type through the mode button. Finally it
 * reopens the module and checks that both choices are still applied.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import stubs.play.ShadowGoogleMap;

/** A map module's GeoJSON layers on the map, their features' details, and the layer and map type choice. */
public class MapOverlayTest extends AppTest {

    @Test
    public void layersShowAndTheChoiceIsKept() {
        startApp();
        tap("More");
        tap("Parks Map");

        GoogleMap map = map();
        ShadowGoogleMap shown = Shadow.extract(map);
        // Only the default layer is on at first: one polygon and no markers.
        assertEquals(1, shown.getPolygons().size());
        assertEquals(0, shown.getMarkers().size());
        shown.clickPolygon(shown.getPolygons().get(0));
        mDevice.settle();
        List<String> details = new ArrayList<>();
        // collect gathers every TextView text of the info window, so the title and details can be
        // checked together.
        collect(shown.getInfoWindow(), details);
        assertTrue(details.toString(), details.contains("Riverside Park") && details.contains("Open dawn to dusk"));

        mDevice.top().findViewById(R.id.img_btn_change_mode).performClick();
        mDevice.settle();
        // Turning on Dog parks adds its marker, and Satellite shows as the hybrid map type.
        tap("Dog parks");
        tap("Satellite");
        mDevice.back();
        assertEquals(new LatLng(40.7205, -74.0095), shown.getMarkers().get(0).getPosition());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        shown.clickMarker(shown.getMarkers().get(0));
        mDevice.settle();
        details.clear();
        collect(shown.getInfoWindow(), details);
        assertTrue(details.toString(), details.contains("Dog park") && details.contains("Off-leash area"));
        // The description is first capped at three lines. Clicking the info window removes the
        // cap, which reads as Integer.MAX_VALUE.
        assertEquals(3, description(shown).getMaxLines());
        List<Marker> markers = shown.getMarkers();
        shown.clickInfoWindow(markers.get(markers.size() - 1));
        mDevice.settle();
        assertEquals(Integer.MAX_VALUE, description(shown).getMaxLines());

        mDevice.back();
        // Reopening the module builds a new map, which must bring back the Dog parks marker and
        // the hybrid type.
        tap("Parks Map");
        ShadowGoogleMap again = Shadow.extract(map());
        assertEquals(1, again.getPolygons().size());
        assertEquals(1, again.getMarkers().size());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map().getMapType());
    }

    private static TextView description(ShadowGoogleMap shown) {
        return shown.getInfoWindow().findViewById(R.id.description);
    }

    /**
     * Appends texts in tree order. Views that are neither TextViews nor groups add nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
