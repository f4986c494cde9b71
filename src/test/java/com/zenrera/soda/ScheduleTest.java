/*
 * Robolectric tests of the events list. They cover grouping by day, opening details, the category
 * and past-events filters, and the distance filter. The distance filter needs location services,
 * so the tests turn location off through the shadowed LocationManager and answer the settings
 * screen the app opens. A simulated location then gives the distances shown.
 */
package com.zenrera.soda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The events of a schedule list, by day, with their filters; the distance filter asks for location. */
@Config(qualifiers = "w400dp-h1000dp")
public class ScheduleTest extends AppTest {

    /**
     * A shadowed manager, so the tests can switch location services on or off and feed positions.
     */
    private final LocationManager mLocationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);

    @Test
    public void eventsShowByDayAndOpenTheirDetails() {
        startApp();
        tap("Events");

        List<String> texts = mDevice.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Saturday, January 16", "Winter Market", "Spring Clean-up Day", "All day")));
        // Past events are hidden unless Show past events is chosen.
        assertFalse("past event shown", texts.contains("Autumn Fair"));

        tap("Winter Market");
        assertTrue(mDevice.texts().containsAll(List.of("Winter Market", "Town Square", "Local food, crafts and music.")));
    }

    @Test
    public void filtersNarrowTheList() {
        startApp();
        tap("Events");
        tap("No filter");
        tap("Civic");
        // Back closes the filter screen and returns to the filtered list.
        mDevice.back();

        assertTrue(mDevice.texts().contains("Track: Civic"));
        assertTrue(mDevice.texts().contains("Town Hall Meeting"));
        assertFalse(mDevice.texts().contains("Winter Market"));

        // Tapping Civic again clears that track, so with past events shown both the past and the
        // current event are listed.
        tap("Track: Civic");
        tap("Civic");
        tap("Show past events");
        mDevice.back();
        assertTrue(mDevice.texts().containsAll(List.of("Autumn Fair", "Winter Market")));
    }

    @Test
    public void distanceFilterTurnsLocationOn() {
        shadowOf(mLocationManager).setLocationEnabled(false);
        startApp();
        tap("Events");
        tap("No filter");
        tap("< 5 mi");

        // With location off, the distance filter sends the user to the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, mDevice.outside().getAction());
        shadowOf(mLocationManager).setLocationEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7128);
        here.setLongitude(-74.0060);
        here.setTime(System.currentTimeMillis());
        shadowOf(mLocationManager).simulateLocation(here);
        // Location is enabled and a fix is set before returning, so the app finds both on its
        // return.
        mDevice.returnFromOutside(Activity.RESULT_OK);
        mDevice.back();
        mDevice.answerPermissions(true);

        List<String> texts = mDevice.texts();
        // Distances are measured from the simulated position; 0.1 mi is the nearest event's
        // distance.
        assertTrue(texts.toString(), texts.containsAll(List.of("Distance: < 5 mi", "Winter Market", "0.1 mi", "Town Hall Meeting")));
        // An event with no place cannot be measured, so the distance filter drops it.
        assertFalse("event without a place", texts.contains("Spring Clean-up Day"));
    }

    @Test
    public void declinedLocationSettingsDropTheDistanceFilter() {
        shadowOf(mLocationManager).setLocationEnabled(false);
        startApp();
        tap("Events");
        tap("No filter");
        tap("< 5 mi");
        mDevice.returnFromOutside(Activity.RESULT_CANCELED);

        assertTrue(mDevice.texts().toString(), mDevice.texts().contains("Location services are needed for the distance filter."));
        mDevice.back();
        // Declining the settings puts the filter back to No filter, and the event without a place
        // is listed again.
        assertTrue(mDevice.texts().contains("No filter"));
        assertTrue(mDevice.texts().contains("Spring Clean-up Day"));
    }
}
