/*
 * Shows a module's sub-experiences as a list and, when any record has usable coordinates, as pins
 * on a Google map. Each sub-experience can be locked behind other sub-experiences by id. The set
 * of viewed ids kept in shared preferences under "pref_views_sub-experiences" drives three things:
 * the lock state, the play or replay icon in each row, and which pin is highlighted. Opening an
 * item goes through getSubExperienceFragment, which picks a viewer by media type and adds the
 * item's id to that set. Resetting removes this module's ids from the set, then rebuilds both the
 * list (loadAdapter) and the pins (updateMapMarkers) from it.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.Audio;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.SlideShow;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.Video;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.module.ModuleSetting;
import com.zenrera.soda.utils.MapUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.ImageViewerFragment;
import com.zenrera.soda.views.MapTypeSelectionFragment;
import com.zenrera.soda.views.MediaPlayerFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class ExperienceModuleFragment extends BaseMapModuleFragment implements MapTypeSelectionFragment.MapTypeSelectionChangeListener
{
    /**
     * Values of a record's "media_type" field. Every comparison uses equalsIgnoreCase, so "Audio"
     * and "AUDIO" also match.
     */
    public static final String SUB_EXPERIENCE_TYPE_AUDIO = "audio";
    public static final String SUB_EXPERIENCE_TYPE_VIDEO = "video";
    public static final String SUB_EXPERIENCE_TYPE_IMAGES = "images";
    public static final String SUB_EXPERIENCE_TYPE_HTML = "html";

    private RecyclerView mRvSubExperienceList;
    private View mContainerView;

    /**
     * Snapshot list built by loadAdapter and shared with the adapter and mOnClickListener, so a
     * row's adapter position indexes straight into it. loadAdapter replaces the whole list rather
     * than editing it.
     */
    private List<SubExperienceItem> mSubExperienceItems;

    private View mapToggleLayout;

    /**
     * Remembers map mode on this fragment instance, so a view recreated without a saved state
     * bundle still reopens on the map.
     */
    private boolean mMapVisible;

    /**
     * Holds this fragment so the anonymous click listener in onCreateView can register it as the
     * map-type listener. Inside that listener, "this" would refer to the listener itself.
     */
    protected ExperienceModuleFragment mExperienceModuleFragment;
    protected MapTypeSelectionFragment mMapTypeSelectFragment;

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // NO_POSITION is returned when the clicked view is no longer bound to an adapter
            // position, for example during a relayout. In that case the click is dropped rather
            // than indexing the list with -1.
            int position = mRvSubExperienceList.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            SubExperienceItem subExperienceItem = mSubExperienceItems.get(position);
            // Rows for locked items still receive clicks but do nothing. The lock state comes from
            // the snapshot taken when loadAdapter last ran.
            if (!subExperienceItem.isLocked())
            {
                ModuleRecord subExperience = subExperienceItem.getModuleRecord();
                showSubExperience(subExperience);
            }
        }
    };

    @Override
    protected boolean locationServicesRequired() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_experience_module, container, false);

        mContainerView = view.findViewById(R.id.container);
        mMapContainerView = view.findViewById(R.id.map_view);
        listViewButton = view.findViewById(R.id.list_view_button);
        mapViewButton = view.findViewById(R.id.map_view_button);
        listViewButtonText = view.findViewById(R.id.list_view_button_text);
        mapViewButtonText = view.findViewById(R.id.map_view_button_text);
        mapToggleLayout = view.findViewById(R.id.map_toggle_layout);
        mMapHeaderView = view.findViewById(R.id.map_header);
        mMapHeaderTextView = view.findViewById(R.id.tv_map_header);
        mMapView = view.findViewById(R.id.map);
        // The saved map bundle has to be in place before mMapView.onCreate, which restores the
        // MapView's own state from it.
        if (savedInstanceState != null && savedInstanceState.containsKey("mapState")) {
            mMapState = savedInstanceState.getBundle("mapState");
        }
        mMapView.onCreate(mMapState);

        mExperienceModuleFragment = this;

        ImageButton changeModeBtn = view.findViewById(R.id.img_btn_change_mode);
        changeModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String database_name = "";
                String module_id = "";
                // Missing arguments fall back to empty strings, so the map-type dialog always gets
                // non-null names.
                if(getArguments().containsKey("arg_database_name")) {
                    database_name = getArguments().getString("arg_database_name");
                }
                if(getArguments().containsKey("arg_module_id")) {
                    module_id = getArguments().getString("arg_module_id");
                }
                mMapTypeSelectFragment = MapTypeSelectionFragment.newInstance(getString(R.string.map_layers_title), database_name, module_id);
                mMapTypeSelectFragment.setOnMapTypeChangeListener(mExperienceModuleFragment);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                mMapTypeSelectFragment.show(ft, MapTypeSelectionFragment.TAG);

            }
        });

        mRvSubExperienceList = view.findViewById(R.id.rv_sub_experience_list);
        mRvSubExperienceList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // An optional module setting such as "#RRGGBB" tints the whole container. When the setting
        // is absent or empty, the layout's own background stays.
        ModuleSetting backgroundColorSetting = getModule().getSettingWithKey("background_color");
        if (backgroundColorSetting != null)
        {
            String backgroundColorHex = backgroundColorSetting.getStringValue();
            if (!TextUtils.isEmpty(backgroundColorHex))
            {
                mContainerView.setBackgroundColor(Color.parseColor(backgroundColorHex));
            }
        }

        mFooterView = view.findViewById(R.id.footer);
        if (mFooterView != null)
        {
            mFooterView.setVisibility(View.GONE);
        }

        // The adapter is loaded before the view state is restored, because loadAdapter may hide
        // the map toggle when no record has coordinates.
        loadAdapter();

        // The map is shown if either the instance field or the saved bundle says it was visible.
        // For example, mMapVisible=false with a saved "mapVisible"=true still opens on the map.
        if (savedInstanceState != null || mMapVisible) {
            boolean mapVisible = mMapVisible;
            if (savedInstanceState != null) {
                mapVisible = mapVisible || savedInstanceState.getBoolean("mapVisible");
            }
            // Set the map and list button views to the proper state
            mMapContainerView.setVisibility(mapVisible ? View.VISIBLE : View.GONE);
            mRvSubExperienceList.setVisibility(mapVisible ? View.GONE : View.VISIBLE);
            listViewButton.setEnabled(!mapVisible);
            mapViewButton.setEnabled(mapVisible);
            // Show the currently selected view and remove the selected view button
            if (mapVisible) {
                // The map is requested only when it will be shown. onMapReady in the base class
                // then receives it through this fragment.
                mMapView.getMapAsync(this);
                listViewButton.setCardBackgroundColor(getResources().getColor(R.color.cardBackgroundColor, null));
                listViewButton.setEnabled(false);
            } else {
                mapViewButton.setCardBackgroundColor(getResources().getColor(R.color.cardBackgroundColor, null));
                mapViewButton.setEnabled(false);
            }
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the reset action and sets its undo icon before the base class adds its own items.
        inflater.inflate(R.menu.reset_experience, menu);
        MenuItem item = menu.findItem(R.id.action_reset_experience);
        setMenuItemIcon(item, ContextCompat.getDrawable(getActivity(), R.drawable.undo_solid_20));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The reset action only opens a confirmation dialog. The super call still runs for every
        // item and supplies the return value.
        if (item.getItemId() == R.id.action_reset_experience) {
            handleReset();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void displaySnackbar(String message)
    {
        // Snackbars are anchored to the sub-experience list view.
        displaySnackbar(mRvSubExperienceList, message);
    }

    @Override
    public boolean onBack()
    {
        return false;
    }

    @Override
    public void onMapTypeChange() {
        // Get map type value for user settings
        String mapTypeKey = SodaSharedPreferences.keyWithSuffix("pref_map_type_value", getArguments().getString("arg_module_id"));
        String mapType = SodaSharedPreferences.getInstance().get(getActivity(), mapTypeKey, "DEFAULT");

        if(mMap != null) {
            // Only "SATELLITE" switches to the hybrid map, which is satellite imagery with labels.
            // Every other stored value maps to the normal map. When the map isn't ready yet,
            // nothing changes here.
            if(mapType.equals("SATELLITE"))
            {
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
            else
            {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    @Override
    protected void handleMapToggle()
    {
        // The new mode is chosen from the list's current visibility: a visible list means switch
        // to the map. mMapVisible is updated to match before super runs, so the base handler sees
        // the new state.
        if (mRvSubExperienceList.getVisibility() == View.VISIBLE)
        {
            mRvSubExperienceList.setVisibility(View.GONE);
            mMapContainerView.setVisibility(View.VISIBLE);
            mMapVisible = true;
            mMapView.getMapAsync(this);
        }
        else
        {
            mRvSubExperienceList.setVisibility(View.VISIBLE);
            mMapContainerView.setVisibility(View.GONE);
            mMapVisible = false;
        }
        super.handleMapToggle();
    }

    @Override
    protected void updateMapMarkers(boolean adjustZoom, boolean loadDefaultView)
    {
        // Three icons are built on each call: green for the first available item, grey for the
        // rest, and a lock for locked items.
        Bitmap mapMarkerGreen = MapUtils.createMapMarkerIcon(
                getActivity(),
                ContextCompat.getDrawable(getActivity(), R.drawable.baseline_place_black_24),
                ContextCompat.getColor(getActivity(), R.color.mapMarkerColor)
        );
        Bitmap mapMarkerGrey = MapUtils.createMapMarkerIcon(
                getActivity(),
                ContextCompat.getDrawable(getActivity(), R.drawable.baseline_place_black_24),
                ContextCompat.getColor(getActivity(), R.color.iOSGrayColor)
        );
        Bitmap lockIcon = MapUtils.createMapMarkerIcon(
                getActivity(),
                ContextCompat.getDrawable(getActivity(), R.drawable.ic_lock_white_24dp),
                ContextCompat.getColor(getActivity(), R.color.iOSGrayColor)
        );

        if(mMap != null) {
            // All pins are removed first, so repeated calls (for example after a reset) rebuild
            // the whole set instead of adding duplicates.
            mMap.clear();
            Set<String> viewedIds = SodaSharedPreferences.getInstance().get(getActivity(), "pref_views_sub-experiences", new HashSet<>());
            List<Marker> markers = new ArrayList<>();
            boolean foundAvailableExperience = false;
            boolean isLocked;
            boolean isAvailableExperience;
            boolean isFirstAvailable;
            Bitmap currentMapMarkerIcon;
            String currentMapMarkerInfo;
            for (ModuleRecord subExperience : getFilteredModuleRecords()) {
                isLocked = subExperienceLocked(subExperience, viewedIds);
                // Available means unlocked and not yet viewed. The walk follows the order of
                // getFilteredModuleRecords, so only the first such record becomes
                // isFirstAvailable.
                isAvailableExperience = !isLocked && !viewedIds.contains(subExperience.realmGet$_id());
                isFirstAvailable = !foundAvailableExperience && isAvailableExperience;
                // Highlight the pin of the first available experience in the list and show its info
                if (isFirstAvailable) {
                    foundAvailableExperience = true;
                    currentMapMarkerIcon = mapMarkerGreen;
                    // A custom "pin_color" replaces the green icon only for that first available
                    // record. An unparsable colour is logged, and the green icon is kept.
                    String pinColor = subExperience.getFieldValue("pin_color");
                    if (!pinColor.isEmpty()) {
                        try {
                            int color = Color.parseColor(pinColor);
                            currentMapMarkerIcon = MapUtils.createMapMarkerIcon(
                                    getActivity(),
                                    ContextCompat.getDrawable(getActivity(), R.drawable.baseline_place_black_24),
                                    color
                            );
                        } catch (IllegalArgumentException ex) {
                            Timber.e("Error parsing pin color for experience " + mTitle + ": " + ex.getMessage());
                        }
                    }
                } else {
                    currentMapMarkerIcon = mapMarkerGrey;
                }
                currentMapMarkerInfo = subExperience.getFieldValue("name");
                // A locked record can never be isFirstAvailable, so the lock icon only replaces
                // the grey one. Its title is wrapped in the "locked" string format.
                if (isLocked) {
                    currentMapMarkerIcon = lockIcon;
                    currentMapMarkerInfo = getString(R.string.locked_map_marker_info, currentMapMarkerInfo);
                }
                String lat = subExperience.getFieldValue("latitude");
                String lng = subExperience.getFieldValue("longitude");
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    try {
                        Float flat = Float.valueOf(lat);
                        Float flng = Float.valueOf(lng);
                        // (0,0) is treated as no location. For example, "49.2","0" gets a pin, but
                        // "0","0" is skipped and counts as missing in the header below.
                        if (flat != null && flng != null && (flat != 0 || flng != 0)) {
                            LatLng latLng = new LatLng(flat, flng);
                            Marker marker = mMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(currentMapMarkerIcon))
                                    .title(currentMapMarkerInfo));
                            // The record is stored on the marker so handleInfoWindowClick can
                            // recover it.
                            marker.setTag(subExperience);
                            markers.add(marker);
                            if(isFirstAvailable) {
                                // Opens the info window of the highlighted pin only.
                                marker.showInfoWindow();
                            }
                        }
                    } catch (NumberFormatException ex) {
                        Timber.e("Module Record " + subExperience.realmGet$_id() + " has invalid lat/long format");
                    }
                }
            }

            if (adjustZoom)
            {
                // Two or more pins: fit them all with 100 px padding. One pin: zoom 14 on it. No
                // pins: jump to a world-scale view at zoom 2, but only when loadDefaultView is
                // set. The reset path passes false, which leaves the camera where it is.
                if (markers.size() > 1) {
                    // Zoom to fit markers
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Marker marker : markers) {
                        builder.include(marker.getPosition());
                    }
                    LatLngBounds bounds = builder.build();
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                } else if (markers.size() == 1) {
                    // Zoom to specific level on marker
                    Marker singleMarker = markers.get(0);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(singleMarker.getPosition(), 14f));
                } else if (loadDefaultView) {
                    // No markers to show, show default view of the world
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(49.18585, -123.1437543), 2));
                }
            }

            // Set header for missing locations
            int totalRecords = getFilteredModuleRecords().size();
            int mapMarkers = markers.size();
            // Records skipped for empty, unparsable or (0,0) coordinates. For example, 5 records
            // with 3 pins gives 2, which uses the plural string, while 1 uses the singular one.
            int missing = totalRecords - mapMarkers;
            if (missing > 0)
            {
                String message = getString(missing == 1 ? R.string.location_missing_location : R.string.location_missing_locations, missing);
                mMapHeaderTextView.setText(message);
                mMapHeaderView.setVisibility(View.VISIBLE);
            }
            else
            {
                mMapHeaderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void handleInfoWindowClick(Marker marker) {
        // Reads the record set as the tag in updateMapMarkers. The lock state is computed again
        // from the current viewed set, not taken from the pin icon.
        ModuleRecord experience = (ModuleRecord)marker.getTag();
        // Check to see if the experience is locked
        if (!subExperienceLocked(experience, SodaSharedPreferences.getInstance().get(getActivity(), "pref_views_sub-experiences", new HashSet<>()))) {
            // Show experience
            showSubExperience(experience);
        }
    }

    private void handleReset() {
        // Builds a yes/no confirmation dialog, and only when canDisplayDialog allows it.
        if (canDisplayDialog(getActivity())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.alert_reset_experience_title));
            builder.setMessage(R.string.alert_reset_experience_message);
            builder.setPositiveButton(getString(R.string.alert_button_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only ids belonging to this module's filtered records are removed.
                            // Viewed ids from other modules stay in the shared set.
                            Set<String> viewedIds = SodaSharedPreferences.getInstance().get(getActivity(), "pref_views_sub-experiences", new HashSet<>());
                            for (ModuleRecord subExperience : getFilteredModuleRecords()) {
                                if (viewedIds.contains(subExperience.realmGet$_id())) {
                                    viewedIds.remove(subExperience.realmGet$_id());
                                }
                            }
                            SodaSharedPreferences.getInstance().put(getActivity(), "pref_views_sub-experiences", viewedIds);
                            // Both views are rebuilt from the updated set. Passing false for
                            // loadDefaultView keeps the camera still if no pins remain.
                            loadAdapter();
                            updateMapMarkers(true, false);
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(getString(R.string.alert_button_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /**
     * Opens a sub-experience. When no viewer can be built (null record, unknown media type, or bad
     * JSON), it shows a "no content" snackbar instead, naming the item when it has a name.
     */
    private void showSubExperience(ModuleRecord subExperience)
    {
        BaseModuleFragment subExperienceFragment = null;
        String name = null;
        if (subExperience != null)
        {
            name = subExperience.getFieldValue("name");
            subExperienceFragment = getSubExperienceFragment(getActivity(), subExperience);
        }

        if (subExperienceFragment != null)
        {
            mFragmentEventListener.onNewFragment(subExperienceFragment, null, true);
        }
        else
        {
            String message = getString(R.string.general_no_content_generic);
            if (!TextUtils.isEmpty(name))
            {
                message = getString(R.string.general_no_content, name);
            }

            displaySnackbar(message);
        }
    }

    /**
     * Builds the viewer fragment for a record from its "media_type" and the matching JSON field,
     * or returns null if none fits. It is static and takes a Context because all it needs besides
     * the record is the preferences store.
     */
    public static BaseModuleFragment getSubExperienceFragment(Context context, ModuleRecord subExperience)
    {
        BaseModuleFragment subExperienceFragment = null;

        String mediaType = subExperience.getFieldValue("media_type");
        String name = subExperience.getFieldValue("name");
        if (mediaType.equalsIgnoreCase(SUB_EXPERIENCE_TYPE_AUDIO))
        {
            String audioJson = subExperience.getFieldValue("audio");
            Gson gson = new Gson();
            Audio audio = null;
            try
            {
                // Any parse failure is caught and logged, which leaves audio null so no fragment
                // is built. The player receives the audio's media URL and image URL.
                audio = gson.fromJson(audioJson, Audio.class);
            }
            catch (Throwable e)
            {
                Timber.w(e, e.getLocalizedMessage() + " - Audio field contains invalid JSON: " + audioJson);
            }

            if (audio != null)
            {
                subExperienceFragment = MediaPlayerFragment.newInstance(name, audio.media_url, audio.image_url);
            }
        }
        else if (mediaType.equalsIgnoreCase(SUB_EXPERIENCE_TYPE_VIDEO))
        {
            String videoJson = subExperience.getFieldValue("video");
            Gson gson = new Gson();
            Video video = null;
            try
            {
                video = gson.fromJson(videoJson, Video.class);
            }
            catch (Throwable e)
            {
                Timber.w(e, e.getLocalizedMessage() + " - Video field contains invalid JSON: " + videoJson);
            }

            if (video != null)
            {
                // Video opens the same player, with no image URL.
                subExperienceFragment = MediaPlayerFragment.newInstance(name, video.media_url, null);
            }
        }
        else if (mediaType.equalsIgnoreCase(SUB_EXPERIENCE_TYPE_IMAGES))
        {
            String photos = subExperience.getFieldValue("photos");
            if (!TextUtils.isEmpty(photos))
            {
                Gson gson = new Gson();
                try
                {
                    // Parsed only to validate the JSON before opening the viewer
                    gson.fromJson(photos, SlideShow.class);
                    subExperienceFragment = ImageViewerFragment.newInstance(photos);
                }
                catch (Throwable e)
                {
                    Timber.w(e, e.getLocalizedMessage() + " - Photos field contains invalid JSON: " + photos);
                }
            }
        }
        else if (mediaType.equalsIgnoreCase(SUB_EXPERIENCE_TYPE_HTML))
        {
            // The html field is itself JSON, for example {"content":"<p>Hi</p>"}, and only the
            // "content" string reaches WebModuleFragment.
            String html = subExperience.getFieldValue("html");
            if (!TextUtils.isEmpty(html))
            {
                JsonParser parser = new JsonParser();
                try
                {
                    JsonElement tradeElement = parser.parse(html);
                    if (tradeElement != null)
                    {
                        JsonObject jsonObject = tradeElement.getAsJsonObject();
                        if (jsonObject != null)
                        {
                            // If "content" is missing, get returns null and getAsString throws.
                            // The catch below absorbs that, the fragment stays null, and the
                            // warning after it is logged.
                            String content = jsonObject.get("content").getAsString();
                            if (!TextUtils.isEmpty(content))
                            {
                                subExperienceFragment = WebModuleFragment.newInstance(name, content, null);
                            }
                        }
                    }
                }
                catch (Throwable e)
                {
                    Timber.w(e, e.getLocalizedMessage());
                }
                if (subExperienceFragment == null)
                {
                    Timber.w("Html field contains invalid JSON: " + html);
                }
            }
        }

        // An item is marked viewed only once a viewer was actually built. A record that fails to
        // open stays unviewed and doesn't unlock the items that depend on it.
        if (subExperienceFragment != null)
        {
            Set<String> viewedIds = SodaSharedPreferences.getInstance().get(context, "pref_views_sub-experiences", new HashSet<>());
            viewedIds.add(subExperience.realmGet$_id());
            SodaSharedPreferences.getInstance().put(context, "pref_views_sub-experiences", viewedIds);
        }

        return subExperienceFragment;
    }

    private void loadAdapter()
    {
        // Rebuilds the item snapshot and a new adapter from scratch. Lock and viewed flags are
        // frozen here until the next call.
        mSubExperienceItems = new ArrayList<>();

        Set<String> viewedIds = SodaSharedPreferences.getInstance().get(getActivity(), "pref_views_sub-experiences", new HashSet<>());
        // Stays true until the first record with non-empty, parsable coordinates other than (0,0)
        // turns up. Records after that are not parsed again.
        boolean hideMapToggle = true;
        for (ModuleRecord subExperience : getFilteredModuleRecords())
        {
            boolean locked = subExperienceLocked(subExperience, viewedIds);
            boolean viewed = viewedIds.contains(subExperience.realmGet$_id());

            if (hideMapToggle) {
                String lat = subExperience.getFieldValue("latitude");
                String lng = subExperience.getFieldValue("longitude");
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    try {
                        Float flat = Float.valueOf(lat);
                        Float flng = Float.valueOf(lng);
                        if (flat != null && flng != null && (flat != 0 || flng != 0)) {
                            hideMapToggle = false;
                        }
                    } catch (NumberFormatException ex) {
                        Timber.e("Module Record " + subExperience.realmGet$_id() + " has invalid lat/long format");
                    }
                }
            }

            mSubExperienceItems.add(new SubExperienceItem(subExperience, locked, viewed));
        }

        // The toggle is only ever hidden here, never shown again, so a module without locations
        // keeps the list-only view.
        if (hideMapToggle) {
            mapToggleLayout.setVisibility(View.GONE);
        }

        SubExperienceAdapter subExperienceAdapter = new SubExperienceAdapter(getActivity(), mSubExperienceItems, mOnClickListener);
        mRvSubExperienceList.setAdapter(subExperienceAdapter);
    }

    /**
     * "dependencies" is a JSON array of record ids. The record is locked if any listed id is
     * missing from the viewed set. For example, ["a","b"] with viewed {"a"} is locked. A null list
     * or an empty list counts as unlocked.
     */
    private boolean subExperienceLocked(ModuleRecord subExperience, Set<String> viewedIds)
    {
        String dependencies = subExperience.getFieldValue("dependencies");
        Type listType = new TypeToken<List<String>>() {}.getType();
        List<String> dependencyList = new Gson().fromJson(dependencies, listType);
        if (dependencyList != null)
        {
            // If any dependency has not been viewed, then this module should be locked
            for (String dependencyId : dependencyList) {
                if (!viewedIds.contains(dependencyId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Binds SubExperienceItem snapshots to item_sub_experience rows. Clicks go to the shared
     * listener passed in, which maps the row back to its item by adapter position.
     */
    private static class SubExperienceAdapter extends RecyclerView.Adapter<SubExperienceAdapter.ViewHolder>
    {
        private List<SubExperienceItem> mItems;
        private Context mContext;
        private View.OnClickListener mClickListener;

        public SubExperienceAdapter(Context context, List<SubExperienceItem> items, View.OnClickListener clickListener)
        {
            mItems = items;
            mContext = context;
            mClickListener = clickListener;
        }

        @Override
        public SubExperienceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_experience, parent, false);

            // One listener serves every row. It finds the item through getChildAdapterPosition
            // instead of per-row state.
            view.setOnClickListener(mClickListener);

            return new SubExperienceAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SubExperienceAdapter.ViewHolder holder, int position)
        {
            SubExperienceItem subExperienceItem = mItems.get(position);
            ModuleRecord subExperience = subExperienceItem.getModuleRecord();

            // Both the video and audio JSON are parsed for every row, whatever the media type. A
            // failure is only logged and leaves that value null.
            Audio audio = null;
            Video video = null;
            String mediaType = null;
            if (subExperience != null)
            {
                mediaType = subExperience.getFieldValue("media_type");
                String videoJson = subExperience.getFieldValue("video");
                Gson gson = new Gson();
                try
                {
                    video = gson.fromJson(videoJson, Video.class);
                }
                catch (Throwable e)
                {
                    Timber.w(e, e.getLocalizedMessage() + " - Video field contains invalid JSON: " + videoJson);
                }

                String audioJson = subExperience.getFieldValue("audio");
                gson = new Gson();
                try
                {
                    audio = gson.fromJson(audioJson, Audio.class);
                }
                catch (Throwable e)
                {
                    Timber.w(e, e.getLocalizedMessage() + " - Audio field contains invalid JSON: " + audioJson);
                }

                holder.title.setText(subExperience.getFieldValue("name"));

                // Chooses the media-type icon. A type outside the four constants sets no icon.
                if (mediaType.equalsIgnoreCase(SUB_EXPERIENCE_TYPE_AUDIO))
                {
                    holder.mediaType.setImageResource(R.drawable.headphones_solid);
                }
                else if (mediaType.equalsIgnoreCase(SUB_EXPERIENCE_TYPE_VIDEO))
                {
                    holder.mediaType.setImageResource(R.drawable.video_solid);
                }
                else if (mediaType.equalsIgnoreCase(SUB_EXPERIENCE_TYPE_IMAGES))
                {
                    holder.mediaType.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                }
                else if (mediaType.equalsIgnoreCase(SUB_EXPERIENCE_TYPE_HTML))
                {
                    holder.mediaType.setImageResource(R.drawable.file_solid);
                }

                holder.mediaInfo.setText(subExperience.getFieldValue("media_description"));
                holder.description.setText(subExperience.getFieldValue("description"));
            }

            // Rows are recycled and can switch between locked and unlocked after a reset. Each
            // branch therefore sets every view the other branch changes: icon, tint, title colour
            // and visibility.
            if (subExperienceItem.isLocked())
            {
                // If module is locked, update UI to show non-interactable text and show locked icon
                holder.playButton.setImageResource(R.drawable.lock_solid);
                holder.thumbnailContainer.setVisibility(View.GONE);
                holder.mediaLayout.setVisibility(View.GONE);
                holder.description.setVisibility(View.GONE);
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.disabledButtonColor));
                holder.playButton.setColorFilter(ContextCompat.getColor(mContext, R.color.disabledButtonColor));
            }
            else
            {
                // Show text and interaction for experience
                boolean hasThumbnail = false;
                if (mediaType != null)
                {
                    if (mediaType.equalsIgnoreCase(SUB_EXPERIENCE_TYPE_AUDIO))
                    {
                        if (audio != null && URLUtil.isValidUrl(audio.image_url))
                        {
                            int width = mContext.getResources().getDisplayMetrics().widthPixels;
                            // A width of twice the screen width with height 0 keeps the image's
                            // aspect ratio, and onlyScaleDown stops Picasso from enlarging smaller
                            // images.
                            Picasso.get().load(audio.image_url).resize(width * 2, 0).onlyScaleDown().into(holder.thumbnail);
                            hasThumbnail = true;
                        }
                    }
                    else if (mediaType.equalsIgnoreCase(SUB_EXPERIENCE_TYPE_VIDEO))
                    {
                        if (video != null && URLUtil.isValidUrl(video.image_url))
                        {
                            int width = mContext.getResources().getDisplayMetrics().widthPixels;
                            Picasso.get().load(video.image_url).resize(width * 2, 0).onlyScaleDown().into(holder.thumbnail);
                            hasThumbnail = true;
                        }
                    }
                }

                holder.thumbnailContainer.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);
                // A viewed item shows the replay (undo) icon, and an unviewed one shows play.
                holder.playButton.setImageResource(subExperienceItem.isViewed() ? R.drawable.undo_solid : R.drawable.play_solid);
                holder.mediaLayout.setVisibility(View.VISIBLE);
                holder.title.setTextColor(holder.defaultTitleColors);
                holder.playButton.clearColorFilter();
                // The description appears only when the text set above is non-empty.
                holder.description.setVisibility(TextUtils.isEmpty(holder.description.getText()) ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public int getItemCount()
        {
            return mItems.size();
        }

        /**
         * Returns the record behind an adapter position, read from the same snapshot list the rows
         * are bound from.
         */
        public ModuleRecord getModuleRecord(int position)
        {
            return mItems.get(position).getModuleRecord();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView title;
            ImageView playButton;
            ConstraintLayout thumbnailContainer;
            ImageView thumbnail;
            LinearLayout mediaLayout;
            ImageView mediaType;
            TextView mediaInfo;
            TextView description;
            ColorStateList defaultTitleColors;

            public ViewHolder(View view)
            {
                super(view);
                title = view.findViewById(R.id.tv_title);
                // Captured before any tint is applied, so unlocked rows can restore the layout's
                // original title colours.
                defaultTitleColors = title.getTextColors();
                playButton = view.findViewById(R.id.iv_play);
                thumbnailContainer = view.findViewById(R.id.cl_image);
                thumbnail = view.findViewById(R.id.iv_thumbnail);
                mediaLayout = view.findViewById(R.id.ll_media);
                mediaType = view.findViewById(R.id.iv_media_type);
                mediaInfo = view.findViewById(R.id.tv_media_info);
                description = view.findViewById(R.id.tv_description);
            }
        }
    }

    /**
     * An immutable row snapshot: the record plus its locked and viewed flags as they stood when
     * loadAdapter ran.
     */
    private class SubExperienceItem
    {
        private boolean mLocked;
        private boolean mViewed;
        private ModuleRecord mModuleRecord;

        public SubExperienceItem(ModuleRecord moduleRecord, boolean locked, boolean viewed)
        {
            mModuleRecord = moduleRecord;
            mLocked = locked;
            mViewed = viewed;
        }

        public ModuleRecord getModuleRecord()
        {
            return mModuleRecord;
        }

        public boolean isLocked()
        {
            return mLocked;
        }

        public boolean isViewed()
        {
            return mViewed;
        }
    }
}
