/*
 * Shows each module record's GeoJSON as a switchable layer on a Google map, with a map type
 * chooser and a button that recenters on the current location. onCreateView restores any saved map
 * state, shows a progress bar and asks for the map 100 ms later. onMapReady applies the stored map
 * type, parses every record's "geojson" field into its own layer kept in a GeoJsonLayerHolder, and
 * copies the features of visible layers into one combined layer, which is the one drawn. The
 * selection dialog opened from the change-mode button calls the listener methods; they take the
 * combined layer off the map, clear it and add or remove holders' features, and
 * onMapTypeSelectDialogDismiss draws it again. Map type and visible layer ids are kept in shared
 * preferences under keys suffixed with the module id.
 */
package com.zenrera.soda.views.modules;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.MapUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.views.MapTypeSelectionFragment;
import com.zenrera.soda.views.SodaApp;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.collections.GroundOverlayManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements the map callback and both dialog listener interfaces so the selection dialog can
 * report type and layer changes straight back to this fragment.
 */
public class MapOverlayModuleFragment extends BaseModuleFragment implements OnMapReadyCallback, MapTypeSelectionFragment.MapTypeSelectionChangeListener, MapTypeSelectionFragment.MapLayerSelectionChangeListener {
    /**
     * Key under which the MapView's own state bundle is nested inside the fragment's saved state.
     */
    private static final String KEY_MAP_SAVED_STATE = "mapState";

    /**
     * Set only in onMapReady; the layer listener methods use it and mOverallGeoJsonLayer directly,
     * so they expect onMapReady to have run first.
     */
    private GoogleMap mMap;
    private MapView mMapView;
    private ImageButton myLocationButton;
    /**
     * The single layer that is put on the map; the per-record layers in the holders are never
     * drawn, only their features are copied into this one.
     */
    private GeoJsonLayer mOverallGeoJsonLayer;
    /**
     * Filled in onMapReady from each record's default_show value and handed to the selection
     * dialog.
     */
    private HashSet<String> mDefaultVisibleLayerIds; //layers shown by default
    private MarkerManager.Collection SingleMarkers;
    /**
     * Holds the invisible markers created on feature clicks; its adapter and click listener render
     * and toggle their info windows.
     */
    private MarkerManager.Collection markerCollection;
    private ProgressBar mProgressBar;
    /**
     * Null on a fresh start; onMapReady fits the camera to the features only in that case, so a
     * restored camera position is kept.
     */
    private Bundle mMapState;
    /**
     * One holder per record whose GeoJSON parsed, in record order; null until onMapReady, and the
     * change-mode button does nothing while it is null.
     */
    private ArrayList<GeoJsonLayerHolder> mGeoJsonLayerHolders;

    protected MapTypeSelectionFragment mMapTypeSelectFragment;
    /**
     * Reference to this fragment so the anonymous click listener can register it as the dialog's
     * listener.
     */
    protected MapOverlayModuleFragment mMapOverlayFragment;
    /**
     * Whether the info window shows the full description; toggled by clicking the window and reset
     * to false on each feature click.
     */
    private boolean extendInfoWindow = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map_overlay_module, container, false);
        mMapView = (MapView) v.findViewById(R.id.map);
        myLocationButton = v.findViewById(R.id.img_btn_my_location);

        mMapState = null;
        if (savedInstanceState != null) {
            mMapState = savedInstanceState.getBundle(KEY_MAP_SAVED_STATE);
        }

        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        showProgressBar(mProgressBar);
        // MapView needs its lifecycle calls forwarded; passing the restored bundle brings back its
        // previous state.
        mMapView.onCreate(mMapState);
        mMapOverlayFragment = this;


        ImageButton changeModeButton = (ImageButton) v.findViewById(R.id.img_btn_change_mode);
        changeModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Missing arguments fall back to empty strings; getArguments() itself is expected
                // to be set.
                String databaseName = "";
                if (getArguments().containsKey("arg_database_name")) {
                    databaseName = getArguments().getString("arg_database_name");
                }

                String moduleId = "";
                if (getArguments().containsKey("arg_module_id")) {
                    moduleId = getArguments().getString("arg_module_id");
                }

                if (mGeoJsonLayerHolders == null) {
                    return;
                }

                // LinkedHashMap keeps the holders' order, so the dialog lists layers in record
                // order; two holders with the same record id would leave only the later label.
                LinkedHashMap<String, String> layerMap = new LinkedHashMap<>();
                for (GeoJsonLayerHolder holder : mGeoJsonLayerHolders) {
                    layerMap.put(holder.mRecordId, holder.mLabel);
                }

                mMapTypeSelectFragment = MapTypeSelectionFragment.newInstance(getString(R.string.map_layers_title), databaseName, moduleId, layerMap, mDefaultVisibleLayerIds);
                mMapTypeSelectFragment.setOnMapTypeChangeListener(mMapOverlayFragment);
                // onResume sets these listeners again so a kept dialog reference reports to this
                // fragment instance.
                mMapTypeSelectFragment.setOnMapLayerChangeListener(mMapOverlayFragment);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                mMapTypeSelectFragment.show(ft, MapTypeSelectionFragment.TAG);
            }
        });

        // Request the map slightly delayed
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          // Hands the fragment to the map as callback; onMapReady
                                          // runs once the map is loaded, so everything map-related
                                          // waits for it.
                                          mMapView.getMapAsync(MapOverlayModuleFragment.this);
                                      }
                                  }
                , 100);

        // The base class footer is not used on this screen and is hidden when the layout has it.
        mFooterView = (ImageView) v.findViewById(R.id.footer);
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        if (mMapTypeSelectFragment != null) {
            // Rewires an existing dialog to this instance after the fragment resumes.
            mMapTypeSelectFragment.setOnMapTypeChangeListener(this);
            mMapTypeSelectFragment.setOnMapLayerChangeListener(this);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView lives with the view, so it is destroyed when the view is, not when the
        // fragment is.
        mMapView.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map state is nested in its own bundle under KEY_MAP_SAVED_STATE and read back in
        // onCreateView.
        if (mMapView != null) {
            Bundle mapState = new Bundle();
            mMapView.onSaveInstanceState(mapState);

            outState.putBundle(KEY_MAP_SAVED_STATE, mapState);
        }
    }

    @Override
    public void displaySnackbar(String message) {
        displaySnackbar(mMapView, message);
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public void onMapTypeChange() {
        // Any stored value other than "SATELLITE", including the "DEFAULT" fallback, gives a
        // normal map; "SATELLITE" uses the hybrid type, which adds roads and labels to the
        // imagery.
        String mapTypePrefKey = SodaSharedPreferences.keyWithSuffix("pref_map_type_value", getArguments().getString("arg_module_id"));
        String selectedMapType = SodaSharedPreferences.getInstance().get(SodaApp.get(), mapTypePrefKey, "DEFAULT");

        if (mMap != null) {
            if (selectedMapType.equals("SATELLITE")) {
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    @Override
    public void onMapLayerAdd(String layerRecordId) {
        if (layerRecordId != null) {
            // The combined layer is taken off and the map cleared before features change; clear
            // also drops markers made by feature clicks. The layer is redrawn in
            // onMapTypeSelectDialogDismiss. A null id leaves the map untouched.
            mOverallGeoJsonLayer.removeLayerFromMap();
            mMap.clear();

            for (GeoJsonLayerHolder holder : mGeoJsonLayerHolders) {
                if (layerRecordId.equals(holder.mRecordId)) {
                    holder.addLayerFeaturesToLayer(mOverallGeoJsonLayer);
                }
            }
        }
    }

    @Override
    public void onMapLayerRemove(String layerRecordId) {
        // Same order as onMapLayerAdd: take the combined layer off, clear, then drop the matching
        // holder's features.
        mOverallGeoJsonLayer.removeLayerFromMap();
        mMap.clear();

        for (GeoJsonLayerHolder holder : mGeoJsonLayerHolders) {
            if (layerRecordId.equals(holder.mRecordId)) {
                holder.removeLayerFeaturesFromLayer(mOverallGeoJsonLayer);
            }
        }
    }

    @Override
    public void onMapLayersChange() {
        // Resyncs every holder with the stored set. With holders A, B, C and a stored set {A, C},
        // features of A and C are added and those of B removed.
        String moduleId = getArguments().getString("arg_module_id");

        mOverallGeoJsonLayer.removeLayerFromMap();
        mMap.clear();

        String mapVisibleLayersPrefKey = SodaSharedPreferences.keyWithSuffix("pref_map_visible_layer_ids", moduleId);
        // When nothing is stored the empty default makes every holder's features be removed.
        HashSet<String> visibleLayerIds = (HashSet<String>) SodaSharedPreferences.getInstance().get(SodaApp.get(), mapVisibleLayersPrefKey, new HashSet<String>());

        for (GeoJsonLayerHolder holder : mGeoJsonLayerHolders) {
            if (visibleLayerIds.contains(holder.mRecordId)) {
                holder.addLayerFeaturesToLayer(mOverallGeoJsonLayer);
            } else {
                holder.removeLayerFeaturesFromLayer(mOverallGeoJsonLayer);
            }
        }
    }

    @Override
    public void onMapTypeSelectDialogDismiss() {
        // Redraws the combined layer after the dialog's changes and fits the camera to it with 100
        // px padding; without a bounding box the camera stays where it is.
        mOverallGeoJsonLayer.addLayerToMap();

        LatLngBounds boundingBox = MapUtils.getLatLngBoundingBox(mOverallGeoJsonLayer);
        if (boundingBox != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundingBox, 100));
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        String moduleId = getArguments().getString("arg_module_id");

        String mapTypePrefKey = SodaSharedPreferences.keyWithSuffix("pref_map_type_value", moduleId);
        String mapType = SodaSharedPreferences.getInstance().get(SodaApp.get(), mapTypePrefKey, "DEFAULT");

        // These managers are shared by the combined layer and every per-record layer, and
        // markerCollection comes from the same MarkerManager, so all of them work on one set of
        // map object collections.
        MarkerManager markerManager = new MarkerManager(mMap);
        PolygonManager polygonManager = new PolygonManager(mMap);
        PolylineManager polylineManager = new PolylineManager(mMap);
        GroundOverlayManager groundOverlayManager = new GroundOverlayManager(mMap);

        if (mMap != null) {
            if (mapType.equals("SATELLITE")) {
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }


            // The map's own location button stays hidden; a separate button centers on the current location
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            // setMyLocationEnabled throws SecurityException without location permission; then the
            // custom button is neither made visible nor wired, and the error is only logged.
            if (getResources().getBoolean(R.bool.location_monitoring_allowed)) {
                try {
                    mMap.setMyLocationEnabled(getResources().getBoolean(R.bool.location_monitoring_allowed));
                    myLocationButton.setVisibility(View.VISIBLE);
                    myLocationButton.setOnClickListener(view -> {
                        // Permission is checked again at click time; a null last location leaves
                        // the camera where it is, and the move keeps the current zoom.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                            FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
                            locationClient.getLastLocation().addOnSuccessListener(location -> {
                                if (location != null) {
                                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                                }
                            });
                        }
                    });
                } catch (SecurityException e) {
                    Timber.e(e, "Unable to enable current location");
                }
            }
            markerCollection = markerManager.newCollection();
            markerCollection.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Returning null here lets the map draw its default frame around the view from
                    // getInfoContents; returning null there too, when title and description are
                    // both null, gives the default window.
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    String title = marker.getTitle();
                    String description = marker.getSnippet();
                    if (title == null && description == null) {
                        return null;
                    }

                    View view = getActivity().getLayoutInflater().inflate(R.layout.map_info_window, null);
                    TextView titleView = view.findViewById(R.id.title);
                    titleView.setText(title);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    if (TextUtils.isEmpty(title)) {
                        titleView.setVisibility(View.GONE);
                    }


                    TextView descriptionView = view.findViewById(R.id.description);
                    descriptionView.setText(description);

                    // When extended the description has no line limit or ellipsis; otherwise the
                    // limits from the layout apply.
                    if (extendInfoWindow) {
                        descriptionView.setMaxLines(Integer.MAX_VALUE);
                        descriptionView.setEllipsize(null);
                    }

                    return view;
                }
            });
            markerCollection.setOnInfoWindowClickListener(marker -> {
                // The info window is drawn once as an image, so it is hidden and shown again to
                // render it with the new extendInfoWindow value.
                extendInfoWindow = !extendInfoWindow;
                marker.hideInfoWindow();
                marker.showInfoWindow();
            });
        }

        List<ModuleRecord> records = getModuleRecords();
        mGeoJsonLayerHolders = new ArrayList<>();

        JSONObject initialGeoJSON = new JSONObject();
        // Starts from an empty GeoJSON object; features of visible layers are added to it one by
        // one below.
        mOverallGeoJsonLayer = new GeoJsonLayer(mMap, initialGeoJSON, markerManager, polygonManager, polylineManager, groundOverlayManager);


        //visible layer ids stored for this module
        String prefKey = SodaSharedPreferences.keyWithSuffix("pref_map_visible_layer_ids", moduleId);
        HashSet<String> visibleLayerIds = (HashSet<String>) SodaSharedPreferences.getInstance().get(SodaApp.get(),
                prefKey, new HashSet<String>());
        // True whenever the key is stored, even as an empty set, so a saved choice is never
        // replaced by defaults.
        boolean hasDefault =  SodaSharedPreferences.getInstance().contains(SodaApp.get(),
                prefKey);
        // Not reset when already set, so ids from an earlier onMapReady stay in the set.
        if(mDefaultVisibleLayerIds == null) {
            mDefaultVisibleLayerIds = new HashSet<String>();
        }

        // Stays true only if every record with a geojson field has default_show false; a record
        // without the field counts as shown.
        boolean noDefaultShowGiven = true;
        // check each record for a default setting
        if (records != null && records.size() > 0) {
            int total = records.size();

            // First pass only decides noDefaultShowGiven; it does not parse the JSON.
            for (int i = 0; i < total; i++) {
                ModuleRecord record = records.get(i);
                String geoJsonStr = record.getFieldValue("geojson");

                if (geoJsonStr != null) {

                    boolean isShown = true;
                    if (record.containsFieldValue("default_show")) {
                        isShown = StringUtils.booleanValue(record.getFieldValue("default_show"));
                    }

                    // if anything has a default (true) setting -> then everything will follow with specification
                    // if false -> Set first record to display as default
                    if (isShown && noDefaultShowGiven) {
                        noDefaultShowGiven = false;
                    }
                }
            }


            boolean firstAddedAsDefault = false;
            for (int i = 0; i < total; i++) {
                ModuleRecord record = records.get(i);
                String geoJsonStr = record.getFieldValue("geojson");

                if (geoJsonStr != null) {
                    try {
                        JSONObject geoJson = new JSONObject(geoJsonStr);
                        GeoJsonLayer newGeoJsonLayer = new GeoJsonLayer(mMap, geoJson, markerManager, polygonManager, polylineManager, groundOverlayManager);
                        String layerId = record.realmGet$_id();


                        // Example: records R1 and R2 both with default_show false leave
                        // noDefaultShowGiven true, so R1 becomes the default through the fallback
                        // and R2, with firstAddedAsDefault now true, does not. If R1's JSON fails
                        // to parse, the exception comes before this check and R2 takes the
                        // fallback.
                        boolean isShown = true;
                        if (record.containsFieldValue("default_show")) {
                            isShown = StringUtils.booleanValue(record.getFieldValue("default_show"));
                        }


                        // try to set the first entry as no default show was given
                        if (isShown || (!firstAddedAsDefault && noDefaultShowGiven)) {
                            firstAddedAsDefault = true;
                            mDefaultVisibleLayerIds.add(layerId);
                            // in case the prefs do not include this setting, only then add it as default, stored preference should not be overriden
                            if(!hasDefault)
                                visibleLayerIds.add(layerId);
                        }

                        // Records without a label are listed under a generic default label in the
                        // dialog.
                        String label = record.getFieldValue("label");
                        if (TextUtils.isEmpty(label)) {
                            label = getString(R.string.general_default);
                        }
                        mGeoJsonLayerHolders.add(new GeoJsonLayerHolder(label, layerId, newGeoJsonLayer));

                        // Every feature is styled even when its layer is hidden, so features added
                        // later through the holder are already styled; only layers in the visible
                        // set go into the combined layer now.
                        for (GeoJsonFeature f : newGeoJsonLayer.getFeatures()) {
                            MapUtils.applyGeoJsonSimpleStyle(SodaApp.get(), f);
                            if (visibleLayerIds.contains(layerId)) {
                                mOverallGeoJsonLayer.addFeature(f);
                            }
                        }
                        Timber.d("GeoJsonLayer: %s", newGeoJsonLayer.toString());
                    } catch (Throwable t) {
                        // A record whose JSON fails to parse gets no holder and therefore does not
                        // appear in the dialog.
                        Timber.e(t, "Could not parse malformed JSON: \"" + geoJsonStr + "\"");
                    }
                }
            }

            // Writes the set back, so on the first run the computed defaults are saved and later
            // runs see hasDefault true.
            SodaSharedPreferences.getInstance().put(SodaApp.get(), prefKey, visibleLayerIds);

            // Clicks are handled on the combined layer only, since the per-record layers are never
            // on the map.
            mOverallGeoJsonLayer.setOnFeatureClickListener(feature -> {
                String title = feature.getProperty("title");
                String description = feature.getProperty("description");

                LatLng position = MapUtils.getCenterOfFeature(feature);
                // The marker uses an invisible icon and alpha 0, so only its info window is seen;
                // a new marker is added on each click and is not removed here.
                int iconId = MapUtils.getInvisibleMarkerIdForFeature(feature);

                if (title != null) {
                    title = GeneralUtils.stripHtml(title);
                }

                if (description != null) {
                    description = GeneralUtils.stripHtml(description);
                }

                if (title != null || description != null) {
                    try {
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(position)
                                .title(title)
                                .snippet(description)
                                .icon(BitmapDescriptorFactory.fromResource(iconId))
                                .alpha(0.0f)
                                .draggable(false);
                        Marker marker = markerCollection.addMarker(markerOptions);
                        // Each new window starts truncated.
                        extendInfoWindow = false;
                        marker.showInfoWindow();

                    } catch (OutOfMemoryError e) {
                        displaySnackbar(getString(R.string.error_oom_map_layer));
                        Timber.e(e);
                    }

                }
            });
        }

        if (mOverallGeoJsonLayer != null) {
            try {
                // Drawing a large combined layer can run out of memory; the error is shown and
                // logged and the screen stays up.
                mOverallGeoJsonLayer.addLayerToMap();
            } catch (OutOfMemoryError e) {
                displaySnackbar(getString(R.string.error_oom_map_layer));
                Timber.e(e);
            }
        }


        // Only on a fresh start is the camera fitted to the features with 100 px padding; a
        // restored MapView keeps its camera.
        if (mMapState == null) {
            LatLngBounds boundingBox = MapUtils.getLatLngBoundingBox(mOverallGeoJsonLayer);
            if (boundingBox != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundingBox, 100));
            }
        }
        // Hides the progress bar shown in onCreateView once the layers are set up.
        hideProgressBar(mProgressBar);
    }

    /**
     * Keeps one record's parsed layer with its label and id; the layer itself is never drawn, its
     * features are copied into or taken out of a target layer, and label and id fill the dialog's
     * layer map.
     */
    private class GeoJsonLayerHolder {
        //used for map selection filters
        private String mLabel;
        private String mRecordId;
        private GeoJsonLayer mGeoJsonLayer;

        public GeoJsonLayerHolder(String label, String recordId, GeoJsonLayer geoJsonlayer) {
            mLabel = label;
            mRecordId = recordId;
            mGeoJsonLayer = geoJsonlayer;
        }

        /**
         * Takes every feature of this record's layer out of the target; the features stay in the
         * holder's own layer for later re-adding.
         */
        public void removeLayerFeaturesFromLayer(GeoJsonLayer targetLayer) {
            for (GeoJsonFeature f : mGeoJsonLayer.getFeatures()) {
                targetLayer.removeFeature(f);
            }
        }

        /**
         * Puts every feature of this record's layer into the target; they carry the style applied
         * in onMapReady.
         */
        public void addLayerFeaturesToLayer(GeoJsonLayer targetLayer) {
            for (GeoJsonFeature f : mGeoJsonLayer.getFeatures()) {
                targetLayer.addFeature(f);
            }
        }
    }
}
