/*
 * Rebuilds a three-column GridLayout from DataManager's entity menu on every resume and keeps the
 * clickable tiles in mGridItems, so badge refreshes, icon retries and icon cancellation can reach
 * them. loadGrid picks a tile class for each item from the buttons mode and column width,
 * addGridItem colours and wires the tile, and addTile places any view with weighted column spans.
 * The forums badge listener is registered in onResume and removed in onPause, the period in which
 * the tile list is current.
 */
package com.zenrera.soda.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenrera.soda.R;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.menu.Menu;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.ColorUtils;
import com.zenrera.soda.viewmodel.ForumsViewModel;
import com.zenrera.soda.views.grid.BaseGridItem;
import com.zenrera.soda.views.grid.RoundGridItem;
import com.zenrera.soda.views.grid.SquareGridItem;
import com.zenrera.soda.views.grid.WebWidgetItem;
import com.zenrera.soda.views.grid.WideRoundGridItem;
import com.zenrera.soda.views.grid.WideSquareGridItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the top level of the compiled menu as tiles, in the shape the menu's buttons mode asks for:
 * "full" items take a whole row, web widget modules show their content, and a settings tile is added
 * when the menu has no settings item. Taps go to the host's OnGridFragmentEventListener. The tiles
 * are rebuilt on every resume so badges and queued-form markers stay current.
 */
public class GridFragment extends Fragment {
    private static final String ARG_BOTTOM = "arg_bottom";
    /**
     * Full-width tiles span all three columns; the others take one each, so up to three sit side
     * by side in a row.
     */
    private static final int COLUMN_COUNT = 3;

    private GridLayout mGridLayout;
    /**
     * Holds only tiles added through addGridItem; web widgets are placed directly, so the badge
     * and icon loops never reach them.
     */
    private final List<BaseGridItem> mGridItems = new ArrayList<>();
    private OnGridFragmentEventListener mListener;
    private ForumsViewModel forumsViewModel;

    /**
     * Both arguments are ignored; any change refreshes every tile that has a menu item.
     */
    private final ForumsViewModel.BadgeCountListener badgeCountListener = (databaseName, moduleId) -> {
        for (BaseGridItem gridItem : mGridItems) {
            // The settings tile has no menu item and no badge.
            if (gridItem.getMenuItem() != null) {
                gridItem.refreshChangeCount();
            }
        }
    };

    /**
     * @param bottom True when the grid sits below the content (display mode BOTTOM) rather than
     *               being the home screen, so it leaves the title to the content.
     */
    public static GridFragment newInstance(boolean bottom) {
        GridFragment fragment = new GridFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_BOTTOM, bottom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement the listener.
        mListener = (OnGridFragmentEventListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        mGridLayout = view.findViewById(R.id.grid_layout);
        mGridLayout.setColumnCount(COLUMN_COUNT);
        mGridLayout.setContentDescription("menu_grid");

        // Scoped to the activity, so the grid shares one ForumsViewModel with anything else in
        // that activity that asks for it.
        forumsViewModel = new ViewModelProvider(requireActivity()).get(ForumsViewModel.class);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on the arguments that newInstance sets; a fragment created any other way has
        // none.
        if (!getArguments().getBoolean(ARG_BOTTOM, false)) {
            getActivity().setTitle(getString(R.string.app_name));
        }
        loadGrid();
        // Registered after loadGrid, so the listener only ever sees the new tile list.
        forumsViewModel.setBadgeCountChangeListener(badgeCountListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        forumsViewModel.removeBadgeChangeCountListener(badgeCountListener);
        // Stops pending icon loads, because the next loadGrid discards these tiles.
        for (BaseGridItem gridItem : mGridItems) {
            gridItem.cancelIconLoadingRequest();
        }
    }

    /**
     * Retries the icons that did not load while offline.
     */
    public void onNetworkReconected() {
        for (BaseGridItem gridItem : mGridItems) {
            // The settings tile shows a fixed drawable, so it is skipped.
            if (gridItem.getMenuItem() != null) {
                gridItem.loadIcon(getActivity());
            }
        }
    }

    private void loadGrid() {
        // Clearing both the views and the list keeps them in step; without it, each resume would
        // append a second copy of the grid.
        mGridLayout.removeAllViews();
        mGridItems.clear();

        EntityData entityData = DataManager.getInstance().getEntityData();
        // Without entity data or a menu the grid stays empty, with no settings tile either.
        if (entityData == null || entityData.realmGet$menu() == null) {
            return;
        }
        Menu menu = entityData.realmGet$menu();
        Context context = getActivity();
        int margin = (int) getResources().getDimension(R.dimen.grid_square_item_padding);

        boolean hasSettingsItem = false;
        for (MenuItem menuItem : menu.realmGet$compiled_menu()) {
            if (menuItem == null || menuItem.getType() == MenuItem.Type.UNKNOWN) {
                continue;
            }
            // Accumulated over all items, so a single item that reports a settings entry is enough
            // to suppress the built-in tile.
            hasSettingsItem |= menuItem.containsSettingsMenuItem();
            // Case is ignored, so "FULL" and "full" both give a full-width tile; a null width
            // gives false.
            boolean fullWidth = MenuItem.COLUMN_WIDTH_FULL.equalsIgnoreCase(menuItem.realmGet$column_width());

            Module module = menuItem.getModuleData();
            if (module != null && module.getType() == Module.Type.WEB_WIDGET) {
                // A web widget shows its content in place and handles its own touches.
                WebWidgetItem webWidgetItem = new WebWidgetItem(context);
                webWidgetItem.setMenuItem(menuItem);
                loadWebWidget(webWidgetItem, module);
                // Always full width, whatever column_width says.
                addTile(webWidgetItem, true, margin);
                continue;
            }

            BaseGridItem gridItem;
            switch (menu.getButtonsMode()) {
                case ROUNDED:
                    // In both round modes full-width items use the wide round tile; narrow tiles
                    // differ between ROUNDED and IMAGE only by the last flag.
                    gridItem = fullWidth ? new WideRoundGridItem(context, menuItem, margin) : new RoundGridItem(context, menuItem, false);
                    break;
                case IMAGE:
                    // Image buttons show the icon itself, without the drawn circle.
                    gridItem = fullWidth ? new WideRoundGridItem(context, menuItem, margin) : new RoundGridItem(context, menuItem, true);
                    break;
                // Every mode other than ROUNDED and IMAGE gets square tiles.
                default:
                    gridItem = fullWidth ? new WideSquareGridItem(context, menuItem, margin) : new SquareGridItem(context, menuItem);
                    break;
            }
            addGridItem(gridItem, menu, fullWidth, margin);
        }

        // Without a settings item in the menu, a built-in settings tile keeps Settings reachable.
        if (!hasSettingsItem) {
            // Only SQUARE mode gets a square settings tile; every other mode, IMAGE included, gets
            // a round one with its circle drawn.
            BaseGridItem settingsItem = menu.getButtonsMode() == Menu.ButtonsMode.SQUARE ?
                    new SquareGridItem(context, null) : new RoundGridItem(context, null, false);
            ((TextView) settingsItem.findViewById(R.id.tv_title)).setText(getString(R.string.settings_title));
            ((ImageView) settingsItem.findViewById(R.id.icon)).setImageResource(R.drawable.ic_settings_black_36dp);
            // A null menu item marks the settings tile, which the click handler sends to
            // onSettingsSelected.
            addGridItem(settingsItem, menu, false, margin);
        }
    }

    private void addGridItem(BaseGridItem gridItem, Menu menu, boolean fullWidth, int margin) {
        // The menu's button colour, at the menu's opacity in percent, replaces the white fill.
        if (!TextUtils.isEmpty(menu.realmGet$buttons_color())) {
            // A null opacity means fully opaque; 80 gives 0.8, which becomes alpha 204 (0xCC) in
            // ColorUtils.
            float opacity = menu.realmGet$buttons_opacity() != null ? menu.realmGet$buttons_opacity() / 100f : 1f;
            gridItem.setBackgroundColor(getActivity(), ColorUtils.color(menu.realmGet$buttons_color(), opacity));
        }
        gridItem.setOnClickListener(v -> {
            // The menu item is read from the clicked view, and if the listener is gone after
            // detach the tap does nothing.
            MenuItem menuItem = ((BaseGridItem) v).getMenuItem();
            if (mListener == null) {
                return;
            }
            if (menuItem == null) {
                mListener.onSettingsSelected();
            } else if (menuItem.isSystemShortcut()) {
                mListener.onSystemShortcutSelected(menuItem);
            } else {
                mListener.onMenuItemSelected(menuItem);
            }
        });
        mGridItems.add(gridItem);
        addTile(gridItem, fullWidth, margin);
    }

    private void addTile(View tile, boolean fullWidth, int margin) {
        // Leaving the row UNDEFINED lets GridLayout flow tiles in order, and weight 1 with width 0
        // shares the row width evenly across the spanned columns.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, fullWidth ? COLUMN_COUNT : 1, 1f));
        params.width = 0;
        params.setMargins(margin, margin, margin, margin);
        mGridLayout.addView(tile, params);
    }

    /**
     * Loads the widget's first record: embedded HTML when it has some, otherwise its URL.
     */
    private void loadWebWidget(WebWidgetItem webWidgetItem, Module module) {
        // A widget with no records stays in the grid, blank.
        if (module.realmGet$records() == null || module.realmGet$records().isEmpty()) {
            return;
        }
        ModuleRecord record = module.realmGet$records().get(0);
        // embed_code takes priority over content; an empty embed_code falls back to content.
        String html = !TextUtils.isEmpty(record.getFieldValue("embed_code")) ? record.getFieldValue("embed_code") : record.getFieldValue("content");
        // The url field is tried only when neither HTML field has text; with none of the three,
        // the widget is left unloaded.
        if (!TextUtils.isEmpty(html)) {
            webWidgetItem.loadDataWithBaseURL("https://content.example/", html, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(record.getFieldValue("url"))) {
            webWidgetItem.loadUrl(record.getFieldValue("url"));
        }
    }
}
