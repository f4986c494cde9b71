/*
 * Shows a flat list of NavigationMenuItem rows in a RecyclerView navigation menu, with header rows
 * and selectable item rows chosen by each entry's type. The adapter keeps one selected position.
 * Clicking an item paints that row as selected, asks for the old selected row to be rebound so it
 * loses its highlight, then passes the click to the listener given at construction. refreshModule
 * and reloadIcons let callers rebind only the rows whose module data or icon may have changed.
 * Icons load through Picasso from each entry's URL and are tinted from its colour string or the
 * brand colour.
 */
package com.zenrera.soda.views.nav;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.utils.GeneralUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import timber.log.Timber;

public class NavigationMenuAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<NavigationMenuItem> mMenuItems;
    private boolean mShowIcons;
    /**
     * Index into mMenuItems of the highlighted row. It starts at 0 and is replaced by the
     * constructor and by item clicks.
     */
    private int selectedViewPosition = 0;
    /**
     * Called after the selection handling on every item click, including a click on the row that
     * is already selected. Header rows get no click listener.
     */
    private View.OnClickListener mClickListener;

    /**
     * With a null initialPosition, the first TYPE_ITEM entry is selected, so for [header, item,
     * item] the selection starts at 1. If no entry is an item, the default 0 stays. A non-null
     * value is used unchanged.
     */
    public NavigationMenuAdapter(Context context, List<NavigationMenuItem> menuItems, boolean showIcons, Integer initialPosition, View.OnClickListener clickListener){
        this.mContext = context;
        this.mMenuItems = menuItems;
        this.mShowIcons = showIcons;
        this.mClickListener = clickListener;

        if(initialPosition == null){

            for(int i=0;i<menuItems.size();i++){
                if(menuItems.get(i).getType() == NavigationMenuItem.TYPE_ITEM){
                    selectedViewPosition = i;
                    break;
                }
            }
        }else {
            selectedViewPosition = initialPosition;
        }
    }

    /**
     * Rebinds each row whose entry refers to the given module and skips rows with no MenuItem. A
     * parent entry matches through its children. Any other entry matches on its own database name
     * and module id, or, when its module is a dashboard, on its dashboard entries.
     */
    public void refreshModule(String database_name, String moduleId){

        for (int i = 0; i < mMenuItems.size(); i++) {

            MenuItem menuItem = mMenuItems.get(i).getMenuItem();
            if(menuItem != null){
                // A non-empty child list marks a parent entry, so only the children are checked
                // and the entry's own ids are not compared.
                if(menuItem.realmGet$children() != null && menuItem.realmGet$children().size() != 0){

                    if(GeneralUtils.isModuleInList(moduleId, database_name, menuItem.realmGet$children())){
                        notifyItemChanged(i);
                    }
                }else {

                    // TextUtils.equals counts two nulls as equal, so an entry with no ids matches
                    // a call made with null arguments.
                    if(TextUtils.equals(database_name, menuItem.realmGet$database_name()) && TextUtils.equals(moduleId, menuItem.realmGet$module_id())){
                        notifyItemChanged(i);
                    }else if(menuItem.getModuleData() != null && menuItem.getModuleData().getType() == Module.Type.DASHBOARD){

                        if(GeneralUtils.isModuleInDashboardList(moduleId, database_name, GeneralUtils.getDashboardEntries(menuItem))){
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());


        // View types come from getItemViewType. Any type other than TYPE_HEADER gets the item
        // layout and ItemViewHolder.
        if(viewType == NavigationMenuItem.TYPE_HEADER){
            View view = inflater.inflate(R.layout.item_nav_menu_header, parent, false);
            return new HeaderViewHolder(view);
        }else {
            View view = inflater.inflate(R.layout.item_nav_menu, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * Rebinds only rows that have a non-empty icon URL, so Picasso loads them again. It does
     * nothing when icons are hidden.
     */
    public void reloadIcons(){

        if(mShowIcons){
            for(int i=0;i<mMenuItems.size();i++){

                if(mMenuItems.get(i).getMenuItem() != null && !TextUtils.isEmpty(mMenuItems.get(i).getMenuItem().realmGet$icon_url())){
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Holders are recycled, so each visual property set on one branch is also set on the other
        // branch, as with padding and background. Otherwise a row would keep styling from the
        // entry it last showed.
        NavigationMenuItem item = mMenuItems.get(position);
        MenuItem menuItem = item.getMenuItem();

        if(holder instanceof ItemViewHolder){

            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            if(item.isSubMenuItem()){
                itemHolder.navMenuItemView.setPadding((int) mContext.getResources().getDimension(R.dimen.nav_menu_sub_item_padding), 0, 0, 0);
            }else {
                itemHolder.navMenuItemView.setPadding(0, 0, 0, 0);
            }

            // Selected styling is set here. The unselected tint for an item row's icon is applied
            // further down, in the icon section.
            if (selectedViewPosition == position) {
                itemHolder.navMenuItemView.setBackgroundColor(mContext.getResources().getColor(R.color.navMenuSelectedBackgroundColor, null));
                itemHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.navMenuSelectedTextColor, null));

                if(menuItem != null && !menuItem.realmGet$icon_type().equalsIgnoreCase("fontawesome") && TextUtils.isEmpty(menuItem.realmGet$icon_color())) {
                    if (!TextUtils.isEmpty(menuItem.realmGet$icon_color())) {
                        itemHolder.iconView.setColorFilter(Color.parseColor(menuItem.realmGet$icon_color()), PorterDuff.Mode.SRC_ATOP);
                    }
                }else {
                    itemHolder.iconView.clearColorFilter();
                    itemHolder.iconView.setImageTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.navMenuSelectedTextColor, null)));
                }

            } else {

                // Unselected sub-items get the card background. Top-level rows get colour 0, which
                // is fully transparent.
                if(item.isSubMenuItem()) {
                    itemHolder.navMenuItemView.setBackgroundColor(mContext.getResources().getColor(R.color.cardBackgroundColor, null));
                }else {
                    itemHolder.navMenuItemView.setBackgroundColor(0);
                }
                itemHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.brandColor, null));
            }

            // The lambda captures the position at bind time and compares it with
            // selectedViewPosition when the click happens. The new row is painted at once, without
            // waiting for a rebind.
            itemHolder.navMenuItemView.setOnClickListener(view -> {

                if(selectedViewPosition != position){
                    itemHolder.navMenuItemView.setBackgroundColor(mContext.getResources().getColor(R.color.navMenuSelectedBackgroundColor, null));
                    itemHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.navMenuSelectedTextColor, null));

                    if(menuItem == null || menuItem.realmGet$icon_type().equalsIgnoreCase("fontawesome") || !TextUtils.isEmpty(menuItem.realmGet$icon_color())) {
                        itemHolder.iconView.clearColorFilter();
                        itemHolder.iconView.setImageTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.navMenuSelectedTextColor, null)));
                    }
                    // notifyItemChanged only schedules a rebind. By the time the old row binds,
                    // selectedViewPosition already holds the new value, so that row draws as
                    // unselected.
                    notifyItemChanged(selectedViewPosition);
                    // Reads the holder's current adapter position instead of the captured one,
                    // because the row may have moved since it was bound.
                    selectedViewPosition = holder.getBindingAdapterPosition();
                }

                // Runs even when the row was already selected, so the listener sees repeat clicks.
                mClickListener.onClick(view);
            });

            itemHolder.titleView.setText(item.getTitle());

            if(item.getContentDescription() != null){
                itemHolder.navMenuItemView.setContentDescription(item.getContentDescription());
            }

            // The badge is hidden first and shown again below only when the change count is
            // positive.
            itemHolder.badgeView.setVisibility(View.GONE);

            if(mShowIcons){
                itemHolder.iconView.setVisibility(View.VISIBLE);
                // Cancels any pending Picasso load for this recycled view, so an image requested
                // for an earlier entry cannot land in this row.
                Picasso.get().cancelRequest(itemHolder.iconView);

                // A settings row built without a MenuItem shows the built-in gear icon. It is
                // tinted only when unselected.
                if(item.isSettingsItem() && item.getMenuItem() == null){
                    itemHolder.iconView.setImageResource(R.drawable.ic_settings_black_36dp);

                    if(selectedViewPosition != position)  {
                        if(menuItem != null && !TextUtils.isEmpty(menuItem.realmGet$icon_color())){
                            itemHolder.iconView.setColorFilter(Color.parseColor(menuItem.realmGet$icon_color()), PorterDuff.Mode.SRC_ATOP);
                        }else {
                            itemHolder.iconView.setColorFilter(ContextCompat.getColor(mContext, R.color.brandColor), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }else {
                    if(menuItem != null){
                        String url = menuItem.realmGet$icon_url();

                        // Unselected tint rules: an explicit colour string wins, and a colour that
                        // fails to parse is logged and skipped. Otherwise fontawesome icons get
                        // the brand colour, and other icons have the filter cleared so the image
                        // keeps its own colours.
                        if(selectedViewPosition != position){
                            if(!TextUtils.isEmpty(menuItem.realmGet$icon_color())) {
                                try {
                                    itemHolder.iconView.setColorFilter(Color.parseColor(menuItem.realmGet$icon_color()), PorterDuff.Mode.SRC_ATOP);
                                }catch (Throwable t){
                                    Timber.d(t, "Error parsing colour for module %1$s with id: %2$s", menuItem.realmGet$name(), menuItem.realmGet$module_id());
                                }
                            }else if(menuItem.realmGet$icon_type().equalsIgnoreCase("fontawesome")){
                                itemHolder.iconView.setColorFilter(ContextCompat.getColor(mContext, R.color.brandColor), PorterDuff.Mode.SRC_ATOP);
                            }else {
                                itemHolder.iconView.clearColorFilter();
                            }
                        }

                        if(!TextUtils.isEmpty(url)) {
                            // A height of 0 in resize lets Picasso keep the aspect ratio from the
                            // view's width. onlyScaleDown keeps small images from being enlarged,
                            // and the placeholder shows while loading.
                            int desiredWidth = GeneralUtils.getImageViewWidthForResize(mContext, itemHolder.iconView);
                            Picasso.get().load(url).resize(desiredWidth, 0).onlyScaleDown().placeholder(R.drawable.empty_icon).into(itemHolder.iconView);
                        }else{
                            itemHolder.iconView.setImageResource(R.drawable.empty_icon);
                        }
                    }else{
                        itemHolder.iconView.setImageResource(R.drawable.empty_icon);
                    }
                }
            }else {
                itemHolder.iconView.setVisibility(View.GONE);
            }

            if(menuItem != null){
                // A count of 0 or less hides the badge. A count of 3, for example, shows the text
                // "3".
                int changesToDisplay = menuItem.getChangeCountToDisplay();

                if(changesToDisplay > 0){
                    itemHolder.badgeView.setVisibility(View.VISIBLE);
                    itemHolder.badgeView.setText(Integer.toString(changesToDisplay));
                }else {
                    itemHolder.badgeView.setVisibility(View.GONE);
                }


                // NORMAL hides the error marker. WARNING and ERROR show it with different
                // backgrounds.
                MenuItem.ErrorState errorState = menuItem.getErrorState();

                if(errorState == MenuItem.ErrorState.NORMAL){
                    itemHolder.errorView.setVisibility(View.GONE);
                }else if(errorState == MenuItem.ErrorState.WARNING){
                    itemHolder.errorView.setVisibility(View.VISIBLE);
                    itemHolder.errorView.setBackgroundResource(R.drawable.warning_background);
                }else if(errorState == MenuItem.ErrorState.ERROR){
                    itemHolder.errorView.setVisibility(View.VISIBLE);
                    itemHolder.errorView.setBackgroundResource(R.drawable.badge_background);
                }
            }

        }else {
            // Header rows have no selection state or click handling, and their icon is tinted the
            // same way whether or not anything is selected.
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            headerHolder.titleView.setText(item.getTitle());

            if(mShowIcons){
                headerHolder.iconView.setVisibility(View.VISIBLE);
                Picasso.get().cancelRequest(headerHolder.iconView);

                if(menuItem != null){
                    String url = menuItem.realmGet$icon_url();

                    if (!TextUtils.isEmpty(menuItem.realmGet$icon_color())) {

                        try {
                            headerHolder.iconView.setColorFilter(Color.parseColor(menuItem.realmGet$icon_color()), PorterDuff.Mode.SRC_ATOP);
                        }catch (Throwable t){
                            // A colour string that fails to parse is logged, and the icon keeps
                            // whatever filter it had before.
                            Timber.d(t);
                        }
                    }else if(menuItem.realmGet$icon_type().equalsIgnoreCase("fontawesome")){
                        headerHolder.iconView.setColorFilter(ContextCompat.getColor(mContext, R.color.brandColor), PorterDuff.Mode.SRC_ATOP);
                    }else {
                        headerHolder.iconView.clearColorFilter();
                    }



                    if(!TextUtils.isEmpty(url)) {
                        int desiredWidth = GeneralUtils.getImageViewWidthForResize(mContext, headerHolder.iconView);
                        Picasso.get().load(url).resize(desiredWidth, 0).onlyScaleDown().placeholder(R.drawable.empty_icon).into(headerHolder.iconView);
                    }else{
                        headerHolder.iconView.setImageResource(R.drawable.empty_icon);
                    }
                }else{
                    headerHolder.iconView.setImageResource(R.drawable.empty_icon);
                }
            }else{
                headerHolder.iconView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMenuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's TYPE_HEADER or TYPE_ITEM value, which onCreateViewHolder receives as
        // viewType.
        return mMenuItems.get(position).getType();
    }

    public int getSelectedViewPosition() {
        return selectedViewPosition;
    }

    public NavigationMenuItem getMenuItem(int position){
        return mMenuItems.get(position);
    }

    public List<NavigationMenuItem> getMenuItems() {
        // Returns the same list the adapter displays, not a copy. Changes made to it need a
        // matching notify call to show up.
        return mMenuItems;
    }

    /**
     * Caches the header layout's title and icon views, so binding does not repeat findViewById.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Caches the item layout's views. navMenuItemView takes the background, padding and click
     * listener, and the rest show the title, icon, error marker and change badge.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        View navMenuItemView;
        ImageView iconView;
        TextView titleView;
        TextView errorView;
        TextView badgeView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            navMenuItemView = itemView.findViewById(R.id.nav_menu_item_view);

            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            errorView = itemView.findViewById(R.id.tv_error);
            badgeView = itemView.findViewById(R.id.tv_badge);
        }
    }

}
