/*
 * Shows a full-screen dialog listing map types, of which exactly one can be chosen, and, when the
 * arguments carry a map of available layers, map layers that can each be toggled on or off, with
 * each group under a collapsible header. Choices are saved through SodaSharedPreferences under
 * keys suffixed with the module id and reported to two optional listeners. onCreateView reads the
 * arguments and wires up the toolbar, then loadData builds the full row list, filters it into the
 * visible rows and hands those to the adapter. Every row click goes back to one shared listener,
 * which changes the shared item objects, writes preferences, notifies the listeners and refreshes
 * the list.
 */
package com.zenrera.soda.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.utils.SodaSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The listeners are held only in fields, not in the argument bundle, so an instance the system
 * recreates starts with both set to null and every callback is skipped until the caller sets them
 * again.
 */
public class MapTypeSelectionFragment extends DialogFragment
{
    public static String TAG = "MapTypeSelectDialog";
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_DATABASE_NAME = "arg_database_name";
    public static final String ARG_MODULE_ID = "arg_module_id";
    public static final String ARG_AVAILABLE_MAP_LAYERS = "available_map_layers";
    public static final String ARG_DEFAULT_MAP_LAYERS = "default_map_layers";
    private String mModuleId;
    private RecyclerView mRvSelectionList;
    /**
     * mItems holds every header and selection row in order, and mVisibleItems is the subset shown.
     * Both lists share the same item objects, so a selection change made through one is seen in
     * the other.
     */
    private List<ListItem> mItems, mVisibleItems;
    private MapTypeSelectionChangeListener mMapTypeChangeListener;
    private MapLayerSelectionChangeListener mMapLayerChangeListener;

    /**
     * One listener is attached to every row view, and the row is resolved by adapter position, so
     * recycled views always map to their current item.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int clickPos = mRvSelectionList.getChildAdapterPosition(view);
            SelectionListAdapter adapter = (SelectionListAdapter) mRvSelectionList.getAdapter();
            if (adapter != null && clickPos != RecyclerView.NO_POSITION)
            {
                // The position indexes the adapter's list, which is mVisibleItems, not mItems.
                ListItem listItem = adapter.getListItem(clickPos);
                if (listItem instanceof SelectionItem)
                {
                    SelectionItem clickedItem = (SelectionItem) listItem;
                    if (clickedItem.getType() == ListItem.TYPE_MAP_TYPE)
                    {
                        // Clicking the map type that is already selected does nothing: it cannot
                        // be deselected, and no preference write or callback happens.
                        if (!clickedItem.getSelected())
                        {
                            clickedItem.setSelected(true);
                            // Deselect previous selection
                            for (ListItem item : mItems)
                            {
                                if (item.getType() == ListItem.TYPE_MAP_TYPE)
                                {
                                    SelectionItem selectionItem = (SelectionItem) item;
                                    if (!selectionItem.getSelectionValue().equals(clickedItem.getSelectionValue()))
                                    {
                                        selectionItem.setSelected(false);
                                    }
                                }
                            }
                            String key = clickedItem.getPreferenceKey();
                            String value = clickedItem.getSelectionValue();

                            // Stores the chosen value string, such as "SATELLITE", under the
                            // module-suffixed map type key read back by createItems.
                            SodaSharedPreferences.getInstance().put(getActivity(), key, value);

                            if (mMapTypeChangeListener != null)
                            {
                                mMapTypeChangeListener.onMapTypeChange();
                            }
                        }
                    }
                    else if (clickedItem.getType() == ListItem.TYPE_MAP_LAYER)
                    {
                        String key = clickedItem.getPreferenceKey();
                        String value = clickedItem.getSelectionValue();

                        if (clickedItem.getSelected())
                        {
                            clickedItem.setSelected(false);
                            SodaSharedPreferences.getInstance().removeStringFromSet(getActivity(), key, value);

                            if (mMapLayerChangeListener != null)
                            {
                                mMapLayerChangeListener.onMapLayerRemove(value);
                            }
                        }
                        else
                        {
                            clickedItem.setSelected(true);
                            SodaSharedPreferences.getInstance().addStringToSet(getActivity(), key, clickedItem.getSelectionValue());

                            if (mMapLayerChangeListener != null)
                            {
                                mMapLayerChangeListener.onMapLayerAdd(value);
                            }
                        }
                    }
                    // Redraws every row, because a single map type click can change two rows at
                    // once.
                    adapter.notifyDataSetChanged();
                }
                else if (listItem instanceof HeaderItem)
                {
                    HeaderItem clickedItem = (HeaderItem) listItem;
                    clickedItem.setExpanded(!clickedItem.getExpanded());

                    // Rebuild the visible list so items under collapsed headers are hidden.
                    createVisibleItems();
                    // createVisibleItems builds a new list object, so the adapter must be pointed
                    // at it. Notifying alone would keep showing the old list.
                    adapter.setItems(mVisibleItems);

                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Without ARG_AVAILABLE_MAP_LAYERS only the map type group is built, and a reset leaves the
     * layer preference untouched.
     */
    public static MapTypeSelectionFragment newInstance(String title, String databaseName, String moduleId)
    {
        MapTypeSelectionFragment fragment = new MapTypeSelectionFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DATABASE_NAME, databaseName);
        args.putString(ARG_MODULE_ID, moduleId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The map's keys are the layer values stored in preferences and its values are the row labels.
     * The set holds the layer values written back on reset.
     */
    public static MapTypeSelectionFragment newInstance(String title, String databaseName, String moduleId, HashMap<String, String> availableMapLayers, HashSet<String> defaultMapLayers)
    {
        MapTypeSelectionFragment fragment = new MapTypeSelectionFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DATABASE_NAME, databaseName);
        args.putString(ARG_MODULE_ID, moduleId);
        args.putSerializable(ARG_AVAILABLE_MAP_LAYERS, availableMapLayers);
        args.putSerializable(ARG_DEFAULT_MAP_LAYERS, defaultMapLayers);
        fragment.setArguments(args);

        return fragment;
    }

    public interface MapTypeSelectionChangeListener
    {
        void onMapTypeChange();
    }

    /**
     * onMapLayerAdd and onMapLayerRemove receive a single layer value, onMapLayersChange follows a
     * reset, and onMapTypeSelectDialogDismiss is called from onDismiss.
     */
    public interface MapLayerSelectionChangeListener
    {
        void onMapLayersChange();

        void onMapLayerAdd(String key);

        void onMapLayerRemove(String key);

        void onMapTypeSelectDialogDismiss();
    }

    public void setOnMapTypeChangeListener(MapTypeSelectionChangeListener listener)
    {
        mMapTypeChangeListener = listener;
    }

    public void setOnMapLayerChangeListener(MapLayerSelectionChangeListener listener)
    {
        mMapLayerChangeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The dialog style is set here in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_map_type_select, container, false);
        String dialogTitle = getArguments().getString(ARG_TITLE);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(dialogTitle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Reset clears the stored map type, so the "DEFAULT" fallback applies again,
                // overwrites the stored layers with the defaults, and then brings the in-memory
                // rows into line so the list matches without being rebuilt.
                if (item.getItemId() == R.id.action_reset_selection)
                {
                    // Reset map type.
                    String prefMapTypeValueKey = SodaSharedPreferences.keyWithSuffix("pref_map_type_value", getArguments().getString(ARG_MODULE_ID));

                    // Clear key.
                    SodaSharedPreferences.getInstance().clear(getActivity(), prefMapTypeValueKey);

                    // Notify listener.
                    if (mMapTypeChangeListener != null)
                    {
                        mMapTypeChangeListener.onMapTypeChange();
                    }

                    // Reset map layers.
                    Set<String> layerIds = null;

                    // Layers are reset only when the layer group exists. Otherwise layerIds stays
                    // null, and no layer rows were created to deselect.
                    if (getArguments().containsKey(ARG_AVAILABLE_MAP_LAYERS))
                    {
                        // Get default map layers.
                        layerIds = (HashSet) getArguments().getSerializable(ARG_DEFAULT_MAP_LAYERS);

                        // Store the default layers as the visible ones.
                        SodaSharedPreferences.getInstance().put(getActivity(), SodaSharedPreferences.keyWithSuffix("pref_map_visible_layer_ids", getArguments().getString(ARG_MODULE_ID)), layerIds);
                    }

                    // Re-set selection values for items.
                    for (ListItem listItem : mItems)
                    {
                        if (listItem instanceof SelectionItem)
                        {
                            SelectionItem selectionItem = (SelectionItem) listItem;
                            if (selectionItem.getType() == ListItem.TYPE_MAP_TYPE)
                            {
                                // Matches the "DEFAULT" fallback that createItems uses once the
                                // key has been cleared.
                                selectionItem.setSelected(selectionItem.mSelectionValue.equals("DEFAULT"));
                            }
                            else if (selectionItem.getType() == ListItem.TYPE_MAP_LAYER)
                            {
                                selectionItem.setSelected(layerIds != null && layerIds.contains(selectionItem.getSelectionValue()));
                            }
                        }
                    }

                    // Notify adapter.
                    SelectionListAdapter adapter = (SelectionListAdapter) mRvSelectionList.getAdapter();
                    if (adapter != null)
                    {
                        adapter.notifyDataSetChanged();
                    }

                    // Notify listener.
                    if (mMapLayerChangeListener != null)
                    {
                        mMapLayerChangeListener.onMapLayersChange();
                    }
                }

                // Returns true for every menu item, so the click is always marked as handled.
                return true;
            }
        });
        toolbar.inflateMenu(R.menu.reset_selection);

        // mModuleId must be set before loadData, because createItems builds its preference keys
        // from it.
        mModuleId = getArguments().getString(ARG_MODULE_ID);
        mRvSelectionList = (RecyclerView) view.findViewById(R.id.filter_list);
        mRvSelectionList.setHasFixedSize(true);
        mRvSelectionList.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadData();

        setHasOptionsMenu(true);

        return view;
    }

    /**
     * createItems must fill mItems before loadAdapter derives the visible rows from it.
     */
    private void loadData()
    {
        createItems();
        loadAdapter();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // Called however the dialog closes, whether by the navigation button or otherwise, and
        // only after the framework's own dismiss handling.
        if (mMapLayerChangeListener != null)
        {
            mMapLayerChangeListener.onMapTypeSelectDialogDismiss();
        }
    }

    /**
     * Rows are rebuilt from the stored preferences each time the view is created, so the selection
     * state comes from storage and not from an earlier view. For example, a stored "SATELLITE"
     * selects the second map type row, and a stored value matching neither type selects no row.
     */
    private void createItems()
    {
        mItems = new ArrayList<>();

        // Create header for map type.
        mItems.add(new HeaderItem(getString(R.string.map_type_title)));

        // Add map type items.
        String mapTypeValueKey = SodaSharedPreferences.keyWithSuffix("pref_map_type_value", mModuleId);
        String mapTypePrefValue = SodaSharedPreferences.getInstance().get(getActivity(), mapTypeValueKey, "DEFAULT");

        mItems.add(new SelectionItem(mapTypeValueKey, getString(R.string.general_default), "DEFAULT", mapTypePrefValue.equals("DEFAULT"), ListItem.TYPE_MAP_TYPE));
        mItems.add(new SelectionItem(mapTypeValueKey, getString(R.string.map_type_satellite_label), "SATELLITE", mapTypePrefValue.equals("SATELLITE"), ListItem.TYPE_MAP_TYPE));

        // Add map layer items if available.
        if (getArguments().containsKey(ARG_AVAILABLE_MAP_LAYERS))
        {
            // Add map layers header.
            Map<String, String> layerIds = (Map<String, String>) getArguments().getSerializable(ARG_AVAILABLE_MAP_LAYERS);
            mItems.add(new HeaderItem(getString(R.string.map_layers_title)));

            // Get any previously selected map layers.
            String mapLayerValuesKey = SodaSharedPreferences.keyWithSuffix("pref_map_visible_layer_ids", mModuleId);
            // When nothing is stored the empty set is used, so every layer starts unselected.
            Set<String> selectedLayerValues = SodaSharedPreferences.getInstance().get(getActivity(), mapLayerValuesKey, new HashSet<String>());

            // Create the list of map layers.
            if (layerIds != null)
            {
                for (Map.Entry<String, String> entry : layerIds.entrySet())
                {
                    String mapLayerValue = entry.getKey();
                    String mapLayerName = entry.getValue();
                    // Layer rows are added in the map's iteration order.
                    boolean isLayerSelected = selectedLayerValues.contains(mapLayerValue);

                    mItems.add(new SelectionItem(mapLayerValuesKey, mapLayerName, mapLayerValue, isLayerSelected, ListItem.TYPE_MAP_LAYER));
                }
            }
        }
    }

    /**
     * Every header is kept, and its expanded flag decides whether the selection rows after it, up
     * to the next header, are shown. For example, [TypeHeader collapsed, Default, Satellite,
     * LayerHeader expanded, A] becomes [TypeHeader, LayerHeader, A]. shouldAdd starts true, so
     * rows before any header are shown.
     */
    private void createVisibleItems()
    {
        mVisibleItems = new ArrayList<>();
        boolean shouldAdd = true;
        for (ListItem listItem : mItems)
        {
            if (listItem instanceof HeaderItem)
            {
                shouldAdd = ((HeaderItem) listItem).getExpanded();
                mVisibleItems.add(listItem);
            }
            else if (listItem instanceof SelectionItem)
            {
                if (shouldAdd)
                {
                    mVisibleItems.add(listItem);
                }
            }
        }
    }

    private void loadAdapter()
    {
        createVisibleItems();
        SelectionListAdapter listAdapter = new SelectionListAdapter(getActivity(), mVisibleItems, mOnClickListener);
        mRvSelectionList.setAdapter(listAdapter);
    }

    /**
     * These type constants also serve as the RecyclerView view types returned by the adapter.
     */
    private abstract class ListItem
    {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_MAP_TYPE = 1;
        public static final int TYPE_MAP_LAYER = 2;

        public abstract int getType();
    }

    private class HeaderItem extends ListItem
    {
        private String mTitle;
        private boolean mExpanded;

        private HeaderItem(String text)
        {
            mTitle = text;
            // Headers start expanded, and the rows are rebuilt on every view creation, so a
            // collapsed state does not outlast the view.
            mExpanded = true;
        }

        public String getTitle()
        {
            return mTitle;
        }

        private boolean getExpanded()
        {
            return mExpanded;
        }

        private void setExpanded(boolean expanded)
        {
            mExpanded = expanded;
        }

        @Override
        public int getType()
        {
            return TYPE_HEADER;
        }
    }

    private class SelectionItem extends ListItem
    {
        private String mPreferenceKey;
        private String mSelectionLabel;
        private String mSelectionValue;
        private boolean mSelected;
        /**
         * The type, either TYPE_MAP_TYPE or TYPE_MAP_LAYER, picks exclusive or toggle behaviour in
         * the click listener. Both kinds share this class and the same row layout.
         */
        private int mType;

        private SelectionItem(String key, String label, String value, boolean isSelected, int type)
        {
            mPreferenceKey = key;
            mSelectionLabel = label;
            mSelectionValue = value;
            mSelected = isSelected;
            mType = type;
        }

        private String getPreferenceKey()
        {
            return mPreferenceKey;
        }

        private String getSelectionLabel()
        {
            return mSelectionLabel;
        }

        public String getSelectionValue()
        {
            return mSelectionValue;
        }

        public boolean getSelected()
        {
            return mSelected;
        }

        public void setSelected(boolean selected)
        {
            mSelected = selected;
        }

        public void setType(int type)
        {
            mType = type;
        }

        @Override
        public int getType()
        {
            return mType;
        }
    }

    /**
     * The adapter is a static nested class, so it holds no reference to the fragment, and click
     * handling comes in through the listener passed to it.
     */
    private static class SelectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private List<ListItem> mItems;
        private Context mContext;
        private View.OnClickListener mClickListener;

        SelectionListAdapter(Context context, List<ListItem> items, View.OnClickListener listener)
        {
            mItems = items;
            mContext = context;
            mClickListener = listener;
        }

        /**
         * This only swaps the list reference, so the caller must notify the adapter afterwards.
         */
        public void setItems(List<ListItem> items)
        {
            mItems = items;
        }

        @Override
        public int getItemViewType(int position)
        {
            return mItems.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Every non-header view type, map type and map layer alike, uses the item_filter
            // layout.
            if (viewType == ListItem.TYPE_HEADER)
            {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_header, parent, false);
                v.setOnClickListener(mClickListener);
                return new HeaderViewHolder(v);
            }
            else
            {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_filter, parent, false);
                v.setOnClickListener(mClickListener);
                return new SelectionViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            int type = getItemViewType(position);

            if (type == ListItem.TYPE_HEADER)
            {
                HeaderItem item = (HeaderItem) mItems.get(position);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                headerViewHolder.title.setText(item.getTitle());
                headerViewHolder.expanded.setVisibility(View.VISIBLE);
                // The arrow is drawn unrotated when the header is expanded and turned -90 degrees
                // when it is collapsed.
                headerViewHolder.expanded.setRotation(item.getExpanded() ? 0f : -90f);

                // New layout params are set on every bind because header views are recycled
                // between positions. Headers get a 20 dp top margin unless they are the first row,
                // converted with the display density: at density 2.0, 20 dp becomes 40 px, and the
                // int cast drops any fraction.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (position != 0)
                {
                    layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics()), 0, 0);
                }
                else
                {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                headerViewHolder.itemView.setLayoutParams(layoutParams);
            }
            else
            {
                SelectionItem item = (SelectionItem) mItems.get(position);
                SelectionViewHolder viewHolder = (SelectionViewHolder) holder;

                viewHolder.selectionName.setText(item.getSelectionLabel());
                // INVISIBLE rather than GONE keeps the check mark's space, so labels stay aligned
                // whether or not a row is selected.
                viewHolder.selectedView.setVisibility(item.getSelected() ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount()
        {
            return mItems.size();
        }

        /**
         * The position refers to the list most recently given to the adapter.
         */
        private ListItem getListItem(int position)
        {
            return mItems.get(position);
        }

        private static class HeaderViewHolder extends RecyclerView.ViewHolder
        {
            TextView title;
            ImageView expanded;

            private HeaderViewHolder(View view)
            {
                super(view);
                title = (TextView) view.findViewById(R.id.text);
                expanded = (ImageView) view.findViewById(R.id.iv_expand);
            }
        }

        private static class SelectionViewHolder extends RecyclerView.ViewHolder
        {
            TextView selectionName;
            ImageView selectedView;

            private SelectionViewHolder(View view)
            {
                super(view);
                selectionName = (TextView) view.findViewById(R.id.tv_filter_name);
                selectedView = (ImageView) view.findViewById(R.id.iv_selected);
            }
        }
    }
}
