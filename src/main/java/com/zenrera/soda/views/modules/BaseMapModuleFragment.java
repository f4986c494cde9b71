/*
 * A base fragment for modules that can show their records either as a list or as pins on a Google
 * map, with two cards to switch between the views. It passes pause, resume and destroy on to the
 * MapView and keeps the map's saved state in a bundle once the map has loaded. When the map is
 * ready, onMapReady sets up the info window, the optional my-location button and the map type
 * stored for this module, then draws the pins. updateMapMarkers makes one pin for each filtered
 * record that has a location and moves the camera. It also shows a header counting records with no
 * location. Tapping a pin's info window keeps the camera position, which the next redraw restores,
 * and asks the listener to open that record.
 */
package com.zenrera.soda.views.modules;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.MapUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BaseMapModuleFragment extends BaseLocationModuleFragment implements OnMapReadyCallback {

    protected LinearLayout mMapContainerView;
    protected MaterialCardView listViewButton;
    protected MaterialCardView mapViewButton;
    protected TextView listViewButtonText;
    protected TextView mapViewButtonText;
    protected LinearLayout mMapHeaderView;
    protected TextView mMapHeaderTextView;
    protected MapView mMapView;
    protected GoogleMap mMap;
    /**
     * When true at onViewCreated, handleMapToggle runs once so the toggle cards are restyled to
     * match the container's visibility.
     */
    protected boolean mapViewIsDisplayed;
    /**
     * Set in onPause only after the map has loaded. A non-null value makes onMapReady redraw
     * without moving the camera.
     */
    protected Bundle mMapState;
    /**
     * True from the end of onMapReady until an info window is clicked. State is saved in onPause
     * and onSaveInstanceState only while it is true.
     */
    protected boolean mMapLoaded;
    /**
     * Used once by the next updateMapMarkers call that moves the camera, then cleared to null.
     */
    private CameraPosition lastCameraPosition;
    protected static final String KEY_MAP_SAVED_STATE = "mapState";
    protected static final String KEY_MAP_VISIBLE = "mapVisible";
    private ImageButton myLocationButton;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        myLocationButton = view.findViewById(R.id.img_btn_my_location);
        // The list starts out selected: its card is disabled and its text underlined. Both cards
        // share one handler, because a click only flips the styling.
        if (listViewButton != null && mapViewButton != null) {
            listViewButton.setEnabled(false);
            listViewButtonText.setPaintFlags(listViewButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            listViewButton.setOnClickListener(v -> handleMapToggle());
            mapViewButton.setOnClickListener(v -> handleMapToggle());
        }
        if (mapViewIsDisplayed) {
            handleMapToggle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
            // No state is kept before the first onMapReady, so a paused fragment that never showed
            // its map still redraws with camera fitting.
            if (mMapLoaded) {
                mMapState = new Bundle();
                mMapView.onSaveInstanceState(mMapState);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The info window listener is cleared before the map reference is dropped, so the map
        // keeps no callback into this fragment after its view is gone.
        if (mMap != null) {
            mMap.setOnInfoWindowClickListener(null);
            mMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapLoaded && mMapView != null) {
            Bundle mapBundle = new Bundle();
            mMapView.onSaveInstanceState(mapBundle);
            outState.putBundle(KEY_MAP_SAVED_STATE, mapBundle);
        }
        // Stored as false when the container is null, so a restore never reports the map as
        // visible without a container.
        outState.putBoolean(KEY_MAP_VISIBLE, mMapContainerView != null &&
                mMapContainerView.getVisibility() == View.VISIBLE);
    }

    /**
     * Restyles only the cards and never changes the container's visibility. When the map is
     * visible, the map card is disabled, white and underlined, and the list card is enabled with
     * the card colour. When the map is hidden, the roles are swapped.
     */
    protected void handleMapToggle() {
        if (mMapContainerView.getVisibility() == View.VISIBLE) {
            mapViewButton.setEnabled(false);
            listViewButton.setEnabled(true);
            mapViewButton.setCardBackgroundColor(Color.WHITE);
            listViewButton.setCardBackgroundColor(getResources()
                    .getColor(R.color.cardBackgroundColor, null));

            mapViewButtonText.setPaintFlags(mapViewButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            listViewButtonText.setPaintFlags(listViewButtonText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        } else {
            listViewButton.setEnabled(false);
            mapViewButton.setEnabled(true);
            listViewButton.setCardBackgroundColor(Color.WHITE);
            mapViewButton.setCardBackgroundColor(getResources()
                    .getColor(R.color.cardBackgroundColor, null));
            listViewButtonText.setPaintFlags(listViewButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mapViewButtonText.setPaintFlags(mapViewButtonText.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        }

    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnInfoWindowClickListener(this::handleInfoWindowClick);
        mMap.setInfoWindowAdapter(infoWindowAdapter);
        UiSettings mapUiSettings = mMap.getUiSettings();
        // The built-in button is always turned off. The custom button below is shown only when the
        // resource flag is on and the layout has the button.
        mapUiSettings.setMyLocationButtonEnabled(false);
        if (getResources().getBoolean(R.bool.location_monitoring_allowed) && (myLocationButton != null)) {
            try {
                // This can throw SecurityException without location permission. The visibility and
                // click handler are set after this call, so on failure the custom button is not
                // made visible here.
                mMap.setMyLocationEnabled(getResources()
                        .getBoolean(R.bool.location_monitoring_allowed));
                myLocationButton.setVisibility(View.VISIBLE);
                myLocationButton.setOnClickListener(view -> {
                    // Permission is checked again on each tap. Without it, the tap does nothing.
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        FusedLocationProviderClient fusedLocationProviderClient
                                = LocationServices.getFusedLocationProviderClient(getActivity());
                        fusedLocationProviderClient.getLastLocation()
                                .addOnSuccessListener(location -> {
                                    // getLastLocation can succeed with a null location when no fix
                                    // is cached. In that case the camera stays where it is.
                                    if (location != null) {
                                        LatLng latLng = new LatLng(
                                                location.getLatitude(), location.getLongitude());
                                        mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                                    }
                                });
                    }
                });
            } catch (SecurityException e) {
                Timber.e(e, "Unable to enable current location");
            }
        }

        final String MAP_SETTINGS_TYPE = "pref_map_type_value";
        // The preference key gets the module id as a suffix, so each module keeps its own map
        // type.
        String keyMapType = SodaSharedPreferences.keyWithSuffix(MAP_SETTINGS_TYPE, getArguments().getString("arg_module_id"));
        String mapType = SodaSharedPreferences.getInstance().get(getActivity(), keyMapType, "DEFAULT");
        if (mMap != null) {
            // Only "SATELLITE" picks the hybrid map. Any other value, including the default
            // "DEFAULT", gives the normal map.
            if (mapType.equals("SATELLITE")) {
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
        // The camera is fitted to the pins only on a first load with no state saved in onPause.
        // After that, the view the MapView keeps is left as it is.
        updateMapMarkers(mMapState == null, true);
        mMapLoaded = true;
    }



    /**
     * Clears the map and adds one pin for each filtered record. If moveCamera is true, it
     * positions the camera. It then updates the missing-location header. allowDefault only matters
     * when no pin was placed.
     */
    protected void updateMapMarkers(boolean moveCamera, boolean allowDefault) {
        if (mMap != null) {
            mMap.clear();
        }
        List<Marker> markers = new ArrayList<>();
        for (ModuleRecord currentRecord : getFilteredModuleRecords()) {
            String markerTitle = currentRecord.getFieldValue("name");
            String markerPinColor = currentRecord.getFieldValue("pin_color");
            Bitmap markerIcon;
            // For example, "#FF0000" gives a red pin. Empty text, or text that Color.parseColor
            // rejects, falls back to the mapMarkerColor resource.
            if (!markerPinColor.isEmpty()) {
                try {
                    int markerColor = Color.parseColor(markerPinColor);
                    markerIcon = MapUtils.createMapMarkerIcon(getActivity(),
                            ContextCompat.getDrawable(getActivity(), R.drawable.baseline_place_black_24),
                            markerColor);
                } catch (IllegalArgumentException e) {
                    Timber.e("Error parsing pin color for marker " + markerTitle + ": " + e.getMessage());
                    // Fallback to default color
                    markerIcon = MapUtils.createMapMarkerIcon(getActivity(),
                            ContextCompat.getDrawable(getActivity(), R.drawable.baseline_place_black_24),
                            ContextCompat.getColor(getActivity(), R.color.mapMarkerColor));
                }
            } else {
                // Default pin color
                markerIcon = MapUtils.createMapMarkerIcon(getActivity(),
                        ContextCompat.getDrawable(getActivity(), R.drawable.baseline_place_black_24),
                        ContextCompat.getColor(getActivity(), R.color.mapMarkerColor));
            }
            String markerLatitude = currentRecord.getFieldValue("latitude");
            String markerLongitude = currentRecord.getFieldValue("longitude");
            if (!TextUtils.isEmpty(markerLatitude) && !TextUtils.isEmpty(markerLongitude)) {
                try {
                    Float latitude = Float.valueOf(markerLatitude);
                    Float longitude = Float.valueOf(markerLongitude);
                    // A record at exactly 0,0 is treated as having no location. For example,
                    // "0","0" gives no pin, while "0","12.5" does.
                    if (latitude != null && longitude != null && (latitude != 0 || longitude != 0)) {
                        LatLng position = new LatLng(latitude, longitude);
                        Marker markerAdded = mMap.addMarker(new MarkerOptions().position(position)
                                .icon(BitmapDescriptorFactory.fromBitmap(markerIcon))
                                .title(markerTitle));
                        // The record is kept as the tag so handleInfoWindowClick can tell which
                        // record to open.
                        markerAdded.setTag(currentRecord);
                        markers.add(markerAdded);
                    }
                } catch (NumberFormatException e) {
                    Timber.e("Module Record " + currentRecord.realmGet$_id()
                            + " has invalid lat/long format");
                }
            }
        }

        if (moveCamera) {
            // The order of choice is: the saved camera position, then bounds around two or more
            // pins, then zoom 14 on a single pin, then the fixed fallback when allowed. If none of
            // these applies, the camera does not move.
            if (lastCameraPosition != null) {
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(lastCameraPosition));
                lastCameraPosition = null;
            } else if (markers.size() > 1) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Marker marker : markers) {
                    builder.include(marker.getPosition());
                }
                LatLngBounds bounds = builder.build();
                // The padding of 100 pixels keeps edge pins away from the map border.
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            } else if (markers.size() == 1) {
                Marker singleMarker = markers.get(0);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(singleMarker.getPosition(), 14));
            } else if (allowDefault) {
                // No markers: fall back to a fixed default position
                mMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(49.18585, -123.1437543), (float) 2.0));
            }
        }
        // Counts filtered records that got no pin, whether their location was empty, zero or
        // unparseable. For example, 5 records with 3 pins gives 2, which uses the plural string. A
        // count of 0 hides the header.
        int missingLocations = getFilteredModuleRecords().size() - markers.size();
        if (missingLocations > 0) {
            mMapHeaderTextView.setText(getString(missingLocations == 1 ?
                    R.string.location_missing_location
                    : R.string.location_missing_locations, missingLocations));
            mMapHeaderView.setVisibility(View.VISIBLE);
        } else {
            mMapHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * getInfoWindow returns null, so the map keeps its default window frame and uses
     * getInfoContents only for the contents.
     */
    GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoContents(@NonNull Marker marker) {
            String title = marker.getTitle();
            String description = marker.getSnippet();
            // Returning null when both are null lets the map fall back to its default contents.
            // Pins made in updateMapMarkers set a title but no snippet.
            if (title == null && description == null) {
                return null;
            }
            View customInfoWindow = getActivity().getLayoutInflater()
                    .inflate(R.layout.map_info_window, null);
            customInfoWindow.setPadding(0, 0, 0, 0);
            TextView noteTextView = customInfoWindow.findViewById(R.id.title);
            noteTextView.setText(title);
            // TextUtils.isEmpty covers both null and empty, so a missing title or description
            // takes up no space.
            if (TextUtils.isEmpty(title)) {
                noteTextView.setVisibility(View.GONE);
            }
            TextView descTextView = customInfoWindow.findViewById(R.id.description);
            descTextView.setText(description);
            if (TextUtils.isEmpty(description)) {
                descTextView.setVisibility(View.GONE);
            }
            return customInfoWindow;
        }

        @Override
        public View getInfoWindow(@NonNull Marker marker) {
            return null;
        }
    };

    /**
     * Does nothing before onMapReady or after onDestroyView, since mMap is null then.
     */
    protected void setLastCameraPosition() {
        if (mMap != null) {
            lastCameraPosition = mMap.getCameraPosition();
        }
    }

    /**
     * Saves the camera so the next redraw that moves the camera returns to the same view.
     */
    protected void handleInfoWindowClick(Marker marker) {
        ModuleRecord tag = (ModuleRecord) marker.getTag();
        setLastCameraPosition();
        // Clearing this flag stops onPause and onSaveInstanceState from saving map state until
        // onMapReady runs again.
        mMapLoaded = false;
        // A pin without a record tag opens nothing. The camera position is still saved.
        if (tag != null) {
            mFragmentEventListener.onShowRecord(null,
                    getArguments().getString("arg_database_name"),
                    getArguments().getString("arg_module_id"),
                    tag.realmGet$_id(),
                    getModule().getType(), getArguments().getBoolean("arg_use_temp_modules", false));
        }
    }
}
