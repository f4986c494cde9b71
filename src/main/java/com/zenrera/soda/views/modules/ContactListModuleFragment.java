/*
 * Shows a module's records as a scrollable contact list, optionally split under group headers,
 * with a live text filter. onCreateView reads the image settings from the module, then loadData
 * posts a delayed call to loadAdapter, which flattens the records into header and contact rows and
 * installs a ContactsAdapter. The filter box calls ContactsAdapter.filter on each edit and keeps
 * the text in mSavedSearch, which survives recreation and is reapplied to every newly built
 * adapter. Tapping a contact row maps its position back to a record and asks the event listener to
 * open it.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleGroup;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.module.ModuleSetting;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.ViewUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Simple module that shows a desired set of contacts/people.
 * <p>
 * Supports a text search and a list of groupings with custom titles.
 */
public class ContactListModuleFragment extends BaseModuleFragment {

    /**
     * Bundle key for the current filter text across recreation; read in onCreateView and written
     * in onSaveInstanceState.
     */
    private static final String ARG_SAVED_SEARCH = "arg_saved_search";

    /**
     * Whether contact rows show a photo; defaults to true and is replaced by the module's
     * show_images setting when that setting is non-empty.
     */
    private boolean showImages = true;

    /**
     * Scale type handed to the adapter for contact photos; stays FIT_CENTER unless the photo_scale
     * or photo_scale_list_override setting supplies one.
     */
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.FIT_CENTER;

    private RecyclerView mRvContacts;

    private EditText filterEditText;

    private ImageButton cancelFilterButton;

    private TextView mStatusView;

    /**
     * Last filter text typed, or restored from saved state; loadAdapter reapplies it to each newly
     * built adapter, so a reload keeps the user's search.
     */
    private String mSavedSearch;

    public ContactListModuleFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restore saved search
        if (savedInstanceState != null) {
            mSavedSearch = savedInstanceState.getString(ARG_SAVED_SEARCH);
        }

        View v = inflater.inflate(R.layout.fragment_contact_list_module, container, false);
        mRvContacts = (RecyclerView) v.findViewById(R.id.rv_contacts);

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on updates.
        mRvContacts.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvContacts.setLayoutManager(layoutManager);

        mStatusView = (TextView) v.findViewById(R.id.tv_status);

        // Hide the footer
        mFooterView = (ImageView) v.findViewById(R.id.footer);
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        // set up image view
        ModuleSetting imageSetting = getModule().getSettingWithKey("show_images");
        ModuleSetting photoScaleSetting = getModule().getSettingWithKey("photo_scale");
        ModuleSetting listPhotoScaleSetting = getModule().getSettingWithKey("photo_scale_list_override");

        if (imageSetting != null && !TextUtils.isEmpty(imageSetting.realmGet$value())) {
            // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
            // non-empty value, such as "yes", turns images off.
            showImages = Boolean.parseBoolean(imageSetting.realmGet$value());
        }
        if (photoScaleSetting != null && !TextUtils.isEmpty(photoScaleSetting.realmGet$value())) {
            // general scale type, the list override below takes precedence
            imageScaleType = ViewUtils.getScaleType(photoScaleSetting.realmGet$value(), ImageView.ScaleType.FIT_CENTER);
        }
        // Applied after photo_scale, so when both settings are present this one wins; FIT_CENTER
        // is passed to ViewUtils.getScaleType as the default.
        if (listPhotoScaleSetting != null && !TextUtils.isEmpty(listPhotoScaleSetting.realmGet$value())) {
            imageScaleType = ViewUtils.getScaleType(listPhotoScaleSetting.realmGet$value(), ImageView.ScaleType.FIT_CENTER);
        }

        // Called before the filter views are looked up; the adapter itself is built later by the
        // posted runnable, after this method has returned.
        loadData();

        filterEditText = (EditText) v.findViewById(R.id.filter_edit_text);

        cancelFilterButton = (ImageButton) v.findViewById(R.id.cancel_filter_button);
        // Clearing the text fires the watcher below, which (when the fragment is visible) restores
        // the full list and hides this button.
        cancelFilterButton.setOnClickListener(
                view -> {
                    filterEditText.setText("");
                    hideSoftKeyboard();
                    filterEditText.clearFocus();
                });

        // The text is set before the watcher is attached, so restoring it does not run a filter
        // here; loadAdapter applies mSavedSearch once the adapter exists.
        if (mSavedSearch != null) {
            filterEditText.setText(mSavedSearch);
        }

        filterEditText.addTextChangedListener(new TextWatcher() {
                                                  @Override
                                                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                  }

                                                  @Override
                                                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                  }

                                                  @Override
                                                  public void afterTextChanged(Editable editable) {
                                                      ContactsAdapter adapter = (ContactsAdapter) mRvContacts.getAdapter();

                                                      // The filter runs only when an adapter exists and
                                                      // the fragment is visible; otherwise mSavedSearch
                                                      // keeps its old value. The cancel button is toggled
                                                      // in every case.
                                                      if (adapter != null && isVisible()) {
                                                          adapter.filter(editable.toString(), getModule().realmGet$grouping_field());
                                                          mSavedSearch = editable.toString();
                                                      }
                                                      cancelFilterButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                                                  }
                                              }

        );

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);

        // Reset and refresh entries are added only when the fragment's arguments ask for them;
        // both are handled the same way in onOptionsItemSelected.
        if (getArguments().getBoolean("arg_show_reset", false)) {
            inflater.inflate(R.menu.reset, menu);
        }

        if (getArguments().getBoolean("arg_show_refresh", false)) {
            inflater.inflate(R.menu.refresh, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reset and refresh both delete the temporary module, clear its expiry and ask the
        // listener to show the module again. If no module id was passed, the item falls through to
        // the superclass.
        if (item.getItemId() == R.id.action_reset 
        		|| item.getItemId() == R.id.action_refresh) {

            Module mModule = getModule();
            if (mModule != null) {
                DataManager.getInstance().deleteTempModule(mModule);
            }

            String moduleId = getArguments().getString("arg_module_id");
            String databaseName = getArguments().getString("arg_database_name");

            if (!TextUtils.isEmpty(moduleId)) {
                clearTempModuleExpiry(moduleId);
                mFragmentEventListener.onReShowModule(databaseName, moduleId);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Only a non-empty search is saved, so a cleared box leaves no key and the recreated
        // fragment starts unfiltered.
        if (mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
            outState.putString(ARG_SAVED_SEARCH, mSavedSearch);
        }
    }

    /**
     * Builds the contact list adapter after a short delay
     */
    private void loadData() {
        // Show this progress dialog if we have a large amount of data
        if (getModuleRecords().size() > getResources().getInteger(R.integer.distractor_min_record_count)) {
            // A loading dialog appears only when the record count exceeds the
            // distractor_min_record_count integer resource; the posted runnable hides it after the
            // adapter is built.
            showDialog(getString(R.string.alert_loading_title),
                    getString(R.string.alert_loading_message, getArguments().getString("arg_title", "")));
        }
        // The Handler is bound to the calling thread's looper, so loadAdapter runs on that same
        // thread about 100 ms later, after the current call such as onCreateView has returned.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdapter();
                hideDialog();
            }
        }, 100);
    }

    /**
     * Turns the module's records into a flat list of header and contact rows and installs a fresh
     * ContactsAdapter, replacing any previous adapter and its filter state.
     */
    private void loadAdapter() {
        List<ModuleRecord> records = getFilteredModuleRecords();

        // Check to make sure the current module has records to show
        if (getModuleRecords().size() == 0 || mAllLocationFiltered) {
            // The empty message depends on the unfiltered record count or mAllLocationFiltered,
            // not on the size of records; the rows are still built below while the list is hidden.
            mRvContacts.setVisibility(View.INVISIBLE);
            mStatusView.setVisibility(View.VISIBLE);

            mStatusView.setText(getString(mAllLocationFiltered
                    ? R.string.contact_list_no_entries_location_message
                    : R.string.contact_list_no_entries_message, mTitle));
        } else {
            mRvContacts.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.GONE);
        }

        List<ModuleGroup> groups = getModule().realmGet$groups();
        List<ListItem> items = new ArrayList<>();
        
        // Put records under a header for each group, if there are groups
        if (groups != null && groups.size() > 0) {
            // With groups, each record goes under every group whose key matches its group_key
            // ignoring case; records with an empty or unmatched group_key are left out. Example:
            // groups A (key "a") and B (key "b") with records keyed "A" and "a" give [Header A,
            // r1, r2, Header B], and the B header is then removed as empty.
            for (ModuleGroup group : groups) {
                items.add(new HeaderItem(group.realmGet$name()));
                boolean hasMatch = false;
                
                for (ModuleRecord record : records) {
                    if (!TextUtils.isEmpty(record.realmGet$group_key())
                            && record.realmGet$group_key().equalsIgnoreCase(group.realmGet$key())) {
                        items.add(new ContactItem(record));
                        hasMatch = true;
                    }
                }
                
                // Remove empty headers
                if (!hasMatch) {
                    // When nothing matched, the header just added is the last element, so removing
                    // the last element drops exactly that header.
                    items.remove(items.size() - 1);
                }
            }
        } else {
            // No groups found
            for (ModuleRecord record : records) {
                // Without groups every filtered record becomes a row in its original order, with
                // no headers.
                items.add(new ContactItem(record));
            }
        }

        // specify an adapter
        ContactsAdapter adapter = new ContactsAdapter(getActivity(), items, showImages,
                imageScaleType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildAdapterPosition returns NO_POSITION for a view that is being removed or
                // not yet laid out; such taps are ignored.
                int position = mRvContacts.getChildAdapterPosition(v);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The position indexes the adapter's filtered list, so the record taken is the one
                // shown at the tapped row; only contact rows carry this listener, so a header is
                // never looked up here.
                ModuleRecord record = ((ContactsAdapter) mRvContacts.getAdapter()).getModuleRecord(position);
                String databaseName = getArguments().getString("arg_database_name");
                String moduleId = getArguments().getString("arg_module_id");
                String rowId = record.realmGet$_id();

                // The record is opened by its _id within the database and module named in the
                // fragment's arguments; arg_use_temp_modules defaults to false.
                mFragmentEventListener.onShowRecord(null, databaseName,
                        moduleId, rowId, getModule().getType(), getArguments().getBoolean("arg_use_temp_modules", false));
            }
        });

        mRvContacts.setAdapter(adapter);

        // Reapply any saved search
        if (mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
            // A new adapter starts unfiltered, so the saved search is reapplied after setAdapter
            // to make the list match the text still in the filter box.
            adapter.filter(mSavedSearch, getModule().realmGet$grouping_field());
        }
    }
    
    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // Guarded by isAdded because loadData reads resources and arguments, and getResources
        // throws when the fragment is not attached to an activity.
        if (isAdded()) {
            Timber.d("Updating contact list with new data.");
            loadData();
        }        
    }

    @Override
    public void displaySnackbar(String text) {
        displaySnackbar(mRvContacts, text);
    }

    @Override
    public boolean onBack() {
        // Always returns false, so this fragment takes no action of its own on a back press.
        return false;
    }
    
    /**
     * Row wrapping one record; its type makes the adapter use the contact layout and click
     * listener.
     */
    private class ContactItem extends ListItem {
        private ModuleRecord mRecord;

        public ContactItem(ModuleRecord mRecord) {
            this.mRecord = mRecord;
        }

        @Override
        public int getType() {
            return TYPE_CONTACT;
        }

        public ModuleRecord getModuleRecord() {
            return mRecord;
        }
    }

    /**
     * Row holding a group name; its type makes the adapter use the header layout with no click
     * listener.
     */
    private class HeaderItem extends ListItem {
        private String mTitle;

        public HeaderItem(String title) {
            this.mTitle = title;
        }

        @Override
        public int getType() {
            return TYPE_HEADER;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * Base for the two row kinds; getType returns one of the constants below, which the adapter
     * uses directly as RecyclerView view types.
     */
    private abstract class ListItem {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_CONTACT = 1;

        public abstract int getType();
    }

    /**
     * Holds the full row list in mItems and the rows currently shown in mFilteredItems; every
     * position the RecyclerView asks about, including click lookups, indexes mFilteredItems.
     */
    private static class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ListItem> mItems;
        private List<ListItem> mFilteredItems = new ArrayList<>();
        private Context mContext;
        private View.OnClickListener mClickListener;
        private boolean mShowImages;
        private ImageView.ScaleType mImageScaleType;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public static class ContactViewHolder extends RecyclerView.ViewHolder {

            ImageView photo;
            LinearLayout photoBackground;
            TextView name;
            TextView company;
            TextView title;

            public ContactViewHolder(View v) {
                super(v);
                photo = (ImageView) v.findViewById(R.id.iv_contact_photo);
                photoBackground = (LinearLayout) v.findViewById(R.id.iv_plain_photo_background);
                name  = (TextView) v.findViewById(R.id.tv_contact_name);
                company = (TextView) v.findViewById(R.id.tv_contact_company);
                title = (TextView) v.findViewById(R.id.tv_contact_position);
            }
        }
        
        public static class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView title;

            public HeaderViewHolder(View v) {
                super(v);
                title = (TextView) v.findViewById(R.id.text);
            }
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public ContactsAdapter(Context context, List<ListItem> dataset, boolean showImages,
                ImageView.ScaleType scaleType, View.OnClickListener clickListener) {
            mItems = dataset;
            // mItems keeps the caller's list itself, while mFilteredItems is a separate list
            // starting with the same rows, so filtering never changes mItems.
            mFilteredItems.addAll(dataset);
            mContext = context;
            mClickListener = clickListener;
            mShowImages = showImages;
            mImageScaleType = scaleType;
        }

        private Context getContext() {
            return mContext;
        }

        /**
         * Rebuilds mFilteredItems from mItems and refreshes the list. An empty search restores
         * every row; otherwise a contact is kept if the search matches its name, title, company or
         * groupField value, tried in that order, and a header is kept only if a kept contact
         * follows it. Example: [H1, c1, c2, H2, c3] with only c3 matching adds H1, then H2
         * replaces H1, then c3, leaving [H2, c3].
         */
        public void filter(String search, String groupField) {
            mFilteredItems.clear();

            if (!search.isEmpty()) {
                for (ListItem item : mItems) {
                    if (item instanceof HeaderItem) {
                        // A header directly after another header means the earlier group had no
                        // matches, so the earlier one is dropped before this one is added.
                        if (mFilteredItems.size() > 0
                                && mFilteredItems.get(mFilteredItems.size() - 1) instanceof HeaderItem) {
                            mFilteredItems.remove(mFilteredItems.get(mFilteredItems.size() - 1));
                        }
                        mFilteredItems.add(item);
                        continue;
                    }

                    ModuleRecord record = ((ContactItem) item).getModuleRecord();

                    if (record != null) {
                        boolean matched = false;

                        String name = record.getFieldValue("name");
                        String title = record.getFieldValue("title");
                        String company = record.getFieldValue("company");

                        String group = "";
                        // When groupField is empty or the record has no value for it, group stays
                        // empty and so can never match the non-empty search below.
                        if (!TextUtils.isEmpty(groupField) && record.getFieldValue(groupField) != null) {
                            group = record.getFieldValue(groupField);
                        }

                        // A field shorter than the search is skipped without calling
                        // GeneralUtils.isSubstringWithCollator.
                        if (search.length() <= name.length()
                                && GeneralUtils.isSubstringWithCollator(name, search)) {
                            mFilteredItems.add(item);
                            matched = true;
                        }

                        // matched stops later fields from adding the same row a second time.
                        if (!matched && search.length() <= title.length()
                                && GeneralUtils.isSubstringWithCollator(title, search)) {
                            mFilteredItems.add(item);
                            matched = true;
                        }

                        if (!matched && search.length() <= company.length()
                                && GeneralUtils.isSubstringWithCollator(company, search)) {
                            mFilteredItems.add(item);
                            matched = true;
                        }

                        if (!matched && search.length() <= group.length()
                                && GeneralUtils.isSubstringWithCollator(group, search)) {
                            mFilteredItems.add(item);
                        }
                    }
                }

                // Remove an end header
                if (mFilteredItems.size() > 0 
                        && mFilteredItems.get(mFilteredItems.size() - 1) instanceof HeaderItem) {
                    // A header left at the end has no kept contact after it; the loop only drops
                    // headers that are followed by another header, so this catches the last one.
                    mFilteredItems.remove(mFilteredItems.get(mFilteredItems.size() - 1));
                }
            } else {
                mFilteredItems.addAll(mItems);
            }

            // Each call can replace the whole row list, so the full data set is signalled rather
            // than single inserts or removals.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns TYPE_HEADER or TYPE_CONTACT, which onCreateViewHolder uses to pick the
            // layout and holder class.
            return mFilteredItems.get(position).getType();
        }
        
        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            if (viewType == ListItem.TYPE_HEADER) {
                View v = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_header, parent, false);
                HeaderViewHolder vh = new HeaderViewHolder(v);
                return vh;
            } else {
                View v = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_contact_list, parent, false);
                // Only contact rows get the click listener; header views are created without one.
                v.setOnClickListener(mClickListener);
                RecyclerView.ViewHolder vh = new ContactViewHolder(v);
                return vh;
            }
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ListItem data = mFilteredItems.get(position);
            
            if (data.getType() == ListItem.TYPE_HEADER) {
                HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
                HeaderItem header = (HeaderItem) data;
                
                holder.title.setText(header.getTitle());
            } else {
                final ContactViewHolder holder = (ContactViewHolder) viewHolder;
                ContactItem item = (ContactItem) data;
                ModuleRecord record = item.getModuleRecord();
                
                // name is final so the Picasso callback can use it to draw a letter image when
                // loading fails.
                final String name = record.getFieldValue("name");
                holder.name.setText(name);
                holder.company.setText(record.getFieldValue("company"));
                holder.title.setText(record.getFieldValue("title"));

                // hide empty fields
                holder.name.setVisibility(TextUtils.isEmpty(holder.name.getText()) ? View.GONE : View.VISIBLE);
                holder.company.setVisibility(TextUtils.isEmpty(holder.company.getText()) ? View.GONE : View.VISIBLE);
                holder.title.setVisibility(TextUtils.isEmpty(holder.title.getText()) ? View.GONE :
                        View.VISIBLE);

                if (mShowImages) {
                    holder.photo.setVisibility(View.VISIBLE);
                    // The grey background is set on every bind because a recycled holder may have
                    // had it cleared by an earlier successful load.
                    holder.photoBackground.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.disabledButtonColor, null));
                    String url = record.getFieldValue("photo");

                    if (!TextUtils.isEmpty(url)) {
                        // Allow custom image view scale type via configuration
                        if (mImageScaleType != null) {
                            holder.photo.setScaleType(mImageScaleType);
                        }

                        // Passing 0 as the height to Picasso's resize keeps the aspect ratio from
                        // the width, and onlyScaleDown stops images narrower than that width from
                        // being enlarged.
                        int width = GeneralUtils.getImageViewWidthForResize(mContext, holder.photo);

                        Picasso.get()
                                .load(url)
                                .resize(width, 0)
                                .onlyScaleDown()
                                .into(holder.photo, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Once the photo loads, the placeholder background is cleared so
                                // it no longer shows around the image.
                                holder.photoBackground.setBackground(null);
                            }

                            @Override
                            public void onError(Exception e) {
                                ViewUtils.setLetterDrawable(mContext, name, holder.photo);
                            }
                        });
                    } else {
                        // Without a photo URL, ViewUtils.setLetterDrawable draws an image from the
                        // name instead.
                        ViewUtils.setLetterDrawable(mContext, name, holder.photo);
                    }
                } else {
                    // With images off the photo view is removed from the layout entirely.
                    holder.photo.setVisibility(View.GONE);
                }               
            }
        }
        
        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mFilteredItems.size();
        }
        
        /**
         * Returns the record at a position of the filtered list, or null when that row is a
         * header.
         */
        public ModuleRecord getModuleRecord(int position) {
            ListItem item = mFilteredItems.get(position);
        
            if (item instanceof ContactItem) {
                return ((ContactItem) item).getModuleRecord();
            }
            
            return null;
        }
    }
}
