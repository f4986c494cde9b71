/*
 * Builds a searchable, grouped list of a module's records and rebuilds the whole list on every
 * change. onCreateView finds the views, wires the search field and then runs loadAdapter once.
 * loadAdapter reads the current search text, filters the records from getFilteredModuleRecords,
 * places group names in front of each group's records and installs a new RecordListAdapter.
 * Typing, clearing the search and onDataUpdated all go through that same loadAdapter, so
 * mRvRecords, filterEditText and mStatusView must be set before any rebuild runs. A tapped row
 * hands its record, read from the row's tag, to mFragmentEventListener.onShowRecord.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.zenrera.soda.data.model.module.ModuleGroup;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.GeneralUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * List screen of output list modules, and through its subclasses of plain list, locations and
 * campaigns modules: the module's records under a header for each of the module's groups,
 * filtered by a text search. Tapping a record opens its details.
 */
public class OutputListModuleFragment extends BaseModuleFragment {

    /**
     * Gets a new adapter on every loadAdapter call rather than an update to the old one; it is
     * also the anchor view for snackbars.
     */
    private RecyclerView mRvRecords;

    /**
     * Its current text is the search term loadAdapter reads; any change to it, including clearing
     * it from code, triggers a rebuild through the text watcher.
     */
    private EditText filterEditText;

    /**
     * Shown only while the search field holds text, which afterTextChanged decides after each
     * rebuild.
     */
    private ImageButton cancelFilterButton;

    /**
     * Shown only when the module has no records at all, not when a search matches nothing.
     */
    private TextView mStatusView;

    public OutputListModuleFragment() {
    }

    /**
     * Inflates the layout, wires the views and builds the first list; loadAdapter must run last
     * because it uses all three views found here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The rows show the same name, company, title and photo as a contact list.
        View v = inflater.inflate(R.layout.fragment_contact_list_module, container, false);
        mRvRecords = (RecyclerView) v.findViewById(R.id.rv_contacts);
        mRvRecords.setLayoutManager(new LinearLayoutManager(getActivity()));

        mStatusView = (TextView) v.findViewById(R.id.tv_status);

        // mFooterView comes from the base class; findViewById returns null when the layout has no
        // R.id.footer, so the view is hidden only when it exists.
        mFooterView = (ImageView) v.findViewById(R.id.footer);
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        filterEditText = (EditText) v.findViewById(R.id.filter_edit_text);
        cancelFilterButton = (ImageButton) v.findViewById(R.id.cancel_filter_button);
        // Setting empty text fires afterTextChanged, which rebuilds the unfiltered list and hides
        // this button; hiding the keyboard and clearing focus end the typing session.
        cancelFilterButton.setOnClickListener(view -> {
            filterEditText.setText("");
            hideSoftKeyboard();
            filterEditText.clearFocus();
        });

        // The search text is read again on every rebuild, so text restored with the view state
        // filters the list as well.
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every keystroke, and each run builds a fresh item list and adapter.
                loadAdapter();
                // INVISIBLE keeps the button's space in the layout while it is hidden, unlike
                // GONE.
                cancelFilterButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        loadAdapter();

        return v;
    }

    /**
     * True when search occurs inside value by GeneralUtils.isSubstringWithCollator; a search
     * longer than the value is rejected first without that call. Example: "an" against "Ann"
     * passes the length test (2 <= 3) and goes on to the collator; "Annabel" against "Ann" fails
     * at once (7 > 3).
     */
    private boolean matches(String value, String search) {
        return search.length() <= value.length() && GeneralUtils.isSubstringWithCollator(value, search);
    }

    /**
     * Rebuilds everything from the current search text and module data in three steps: filter the
     * records, arrange them under group headers, then install the adapter and set the empty-state
     * views.
     */
    private void loadAdapter() {
        String search = filterEditText.getText().toString();

        List<ModuleRecord> records = new ArrayList<>();
        // A record is kept when the search is empty or its name, company or title matches; the
        // order of getFilteredModuleRecords is kept.
        for (ModuleRecord record : getFilteredModuleRecords()) {
            if (search.isEmpty() || matches(record.getFieldValue("name"), search)
                    || matches(record.getFieldValue("company"), search)
                    || matches(record.getFieldValue("title"), search)) {
                records.add(record);
            }
        }

        // Records go under the header of the group whose key matches their group_key, ignoring
        // case; a group without records gets no header, and records of no group are left out.
        List<Object> items = new ArrayList<>();
        // With a null or empty group list the else branch shows the filtered records flat, without
        // any header.
        List<ModuleGroup> groups = getModule().realmGet$groups();
        if (groups != null && groups.size() > 0) {
            for (ModuleGroup group : groups) {
                // The header's slot is noted before this group's records are appended, so the
                // header can be inserted in front of them only if at least one was added. Example:
                // items holds 3 entries and the group adds 2 records, so size is 5 > 3 and the
                // name goes in at index 3, moving the records to 4 and 5.
                int headerPosition = items.size();
                for (ModuleRecord record : records) {
                    // Each group scans every record, so a record whose group_key matches several
                    // groups appears under each of them, while a null or empty group_key matches
                    // none.
                    if (!TextUtils.isEmpty(record.realmGet$group_key())
                            && record.realmGet$group_key().equalsIgnoreCase(group.realmGet$key())) {
                        items.add(record);
                    }
                }
                if (items.size() > headerPosition) {
                    items.add(headerPosition, group.realmGet$name());
                }
            }
        } else {
            items.addAll(records);
        }

        // The click listener reads the record from the row tag set in onBindViewHolder; the last
        // argument is ARG_USE_TEMP_MODULES from the fragment arguments, false when that key is
        // absent.
        mRvRecords.setAdapter(new RecordListAdapter(getActivity(), items, view -> {
            ModuleRecord record = (ModuleRecord) view.getTag();
            mFragmentEventListener.onShowRecord(null, getDatabaseName(), getModuleId(), record.realmGet$_id(),
                    getModule().getType(), getArguments().getBoolean(ARG_USE_TEMP_MODULES, false));
        }));

        // Only a module without records shows the status text; a search without matches shows an
        // empty list.
        boolean noEntries = getModuleRecords().size() == 0;
        mRvRecords.setVisibility(noEntries ? View.INVISIBLE : View.VISIBLE);
        mStatusView.setVisibility(noEntries ? View.VISIBLE : View.GONE);
        // The message is formatted with mTitle and set on every rebuild, even while it is hidden.
        mStatusView.setText(getString(R.string.output_list_no_entries_message, mTitle));
    }

    /**
     * Runs the base handling first, then rebuilds with the current search text kept.
     */
    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // Updates can arrive before the view exists or after the fragment is detached.
        if (isAdded() && mRvRecords != null) {
            Timber.d("Updating output list with new data.");
            loadAdapter();
        }
    }

    @Override
    public void displaySnackbar(String text) {
        // Anchors the snackbar to the record list through the base overload.
        displaySnackbar(mRvRecords, text);
    }

    /**
     * Always returns false; this screen does nothing of its own on back.
     */
    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Items are group names (shown as headers) and records.
     */
    private static class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type codes chosen in getItemViewType: a String item is a header, anything else a
         * record.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_RECORD = 1;

        private final Context mContext;
        /**
         * Kept by reference as built in loadAdapter, which makes a new list for every adapter.
         */
        private final List<Object> mItems;
        /**
         * Set on every record row in onCreateViewHolder, never on header rows.
         */
        private final View.OnClickListener mClickListener;

        RecordListAdapter(Context context, List<Object> items, View.OnClickListener clickListener) {
            mContext = context;
            mItems = items;
            mClickListener = clickListener;
        }

        /**
         * Row for a group name, shown in R.id.text.
         */
        static class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView title;

            HeaderViewHolder(View v) {
                super(v);
                title = (TextView) v.findViewById(R.id.text);
            }
        }

        /**
         * Row for one record; the child views are looked up once when the row is created and
         * reused on every bind.
         */
        static class RecordViewHolder extends RecyclerView.ViewHolder {
            ImageView photo;
            LinearLayout photoBackground;
            TextView name;
            TextView company;
            TextView title;

            RecordViewHolder(View v) {
                super(v);
                photo = (ImageView) v.findViewById(R.id.iv_contact_photo);
                photoBackground = (LinearLayout) v.findViewById(R.id.iv_plain_photo_background);
                name = (TextView) v.findViewById(R.id.tv_contact_name);
                company = (TextView) v.findViewById(R.id.tv_contact_company);
                title = (TextView) v.findViewById(R.id.tv_contact_position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The item's class alone decides the type, so any String in the list is drawn as a
            // header.
            return mItems.get(position) instanceof String ? TYPE_HEADER : TYPE_RECORD;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Headers use item_header; every other item uses the contact row layout with the
            // shared click listener.
            if (viewType == TYPE_HEADER) {
                return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_header, parent, false));
            }
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_contact_list, parent, false);
            // The click listener reads the record from the row's tag, set on every bind.
            v.setOnClickListener(mClickListener);
            return new RecordViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            Object item = mItems.get(position);
            // The holder's class matches the type getItemViewType gave this position, so the casts
            // below hold for record rows.
            if (viewHolder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) viewHolder).title.setText((String) item);
                return;
            }

            RecordViewHolder holder = (RecordViewHolder) viewHolder;
            ModuleRecord record = (ModuleRecord) item;
            // Rewritten on every bind because recycled rows show other records; the click listener
            // depends on it.
            holder.itemView.setTag(record);

            holder.name.setText(record.getFieldValue("name"));
            holder.company.setText(record.getFieldValue("company"));
            holder.title.setText(record.getFieldValue("title"));
            // Visibility is set again on each bind, since a recycled row may have hidden a view
            // for an earlier record; an empty field leaves no blank line.
            holder.name.setVisibility(TextUtils.isEmpty(holder.name.getText()) ? View.GONE : View.VISIBLE);
            holder.company.setVisibility(TextUtils.isEmpty(holder.company.getText()) ? View.GONE : View.VISIBLE);
            holder.title.setVisibility(TextUtils.isEmpty(holder.title.getText()) ? View.GONE : View.VISIBLE);

            // Only records with a photo show an image.
            String url = record.getFieldValue("photo");
            // The photo area is hidden when the record has no "photo" value.
            holder.photoBackground.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(url)) {
                // Height 0 in resize keeps the aspect ratio at the width from GeneralUtils, and
                // onlyScaleDown leaves smaller images at their own size.
                Picasso.get()
                        .load(url)
                        .resize(GeneralUtils.getImageViewWidthForResize(mContext, holder.photo), 0)
                        .onlyScaleDown()
                        .into(holder.photo);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
