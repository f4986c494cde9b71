/*
 * Shows module records as a list sorted newest first by their "date" field, with a text filter and
 * per-item read marking stored in shared preferences under a key suffixed with the module id.
 * onCreateView wires the filter box and restores the saved search. loadAdapter runs on creation
 * and after each data update: it prunes stored read markers to items still present, installs a
 * fresh RssListAdapter and reapplies the saved search. The adapter keeps the sorted list plus a
 * filtered copy that the rows display. Tapping a row marks it read, refreshes that row and
 * forwards the record to the fragment event listener.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Shows the records of an RSS module as a filterable list, newest first, and tracks which items were read.
 */
public class RssModuleFragment extends BaseModuleFragment {

    /**
     * Bundle key for the filter text; it is written only when the text is non-empty.
     */
    private static final String ARG_SAVED_SEARCH = "arg_saved_search";
    private RecyclerView mRssList;
    private TextView mStatusView;
    /**
     * Last search applied to an adapter, or restored from the bundle; loadAdapter reapplies it to
     * each new adapter so a data refresh keeps the current filter.
     */
    private String mSavedSearch;
    private EditText filterEditText;
    private ImageButton cancelFilterButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            mSavedSearch = savedInstanceState.getString(ARG_SAVED_SEARCH);
        }

        View v = inflater.inflate(R.layout.fragment_rss_module, container, false);

        mRssList = v.findViewById(R.id.list);
        mRssList.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRssList.setLayoutManager(layoutManager);

        mStatusView = v.findViewById(R.id.tv_status);
        filterEditText = v.findViewById(R.id.filter_edit_text);
        cancelFilterButton = v.findViewById(R.id.cancel_filter_button);

        // Clearing the text fires afterTextChanged with an empty string, which restores the full
        // list and hides this button.
        cancelFilterButton.setOnClickListener(v1 -> {
            filterEditText.setText("");
            hideSoftKeyboard();
            filterEditText.clearFocus();
        });

        // The text is restored before the watcher is attached, so this does not filter;
        // loadAdapter applies mSavedSearch to the adapter it builds.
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
            public void afterTextChanged(Editable s) {
                // Filtering and remembering the search happen only once an adapter exists and the
                // fragment is visible; text changed otherwise still toggles the cancel button but
                // is not stored.
                if (mRssList != null && mRssList.getAdapter() != null && isVisible()) {
                    ((RssListAdapter) mRssList.getAdapter()).filter(s.toString());
                    mSavedSearch = s.toString();
                }

                // INVISIBLE rather than GONE keeps the button's space in the layout, so the edit
                // text does not shift.
                cancelFilterButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        loadAdapter();

        // The inherited footer is looked up after loadAdapter and hidden for this module type.
        mFooterView = v.findViewById(R.id.footer);

        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An empty search is not saved, so a recreated fragment starts with mSavedSearch null and
        // an unfiltered list.
        if (mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
            outState.putString(ARG_SAVED_SEARCH, mSavedSearch);
        }
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();

        // Updates may arrive while the fragment is detached; loadAdapter needs getActivity,
        // getArguments and string resources, so it is skipped then.
        if (isAdded()) {
            loadAdapter();
        }
    }

    /**
     * Rebuilds everything from getModuleRecords on each call: sorted copy, pruned read markers,
     * new adapter, reapplied filter.
     */
    private void loadAdapter() {

        // Only the empty-state message is shown here; the method does not return, so an adapter
        // with no rows is still installed, and the list is shown again with the status view hidden
        // once records arrive.
        if (getModuleRecords().size() == 0) {
            mRssList.setVisibility(View.INVISIBLE);
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.setText(getString(R.string.rss_list_no_entries_message, mTitle));
        } else {
            mRssList.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.GONE);
        }

        // A separate list is sorted so the order of getModuleRecords is left as is; the adapter
        // keeps this sorted list as its full item set.
        List<ModuleRecord> moduleRecords = new ArrayList<>();
        boolean showImages = false;

        for (ModuleRecord record : getModuleRecords()) {

            moduleRecords.add(record);
            String imageUrl = record.getFieldValue("image_url");

            if (!TextUtils.isEmpty(imageUrl)) {
                // One record with an image_url is enough to set the flag passed to the adapter.
                showImages = true;
            }
        }

        Collections.sort(moduleRecords, new Comparator<ModuleRecord>() {
            @Override
            public int compare(ModuleRecord o1, ModuleRecord o2) {

                // Dates are parsed anew on every comparison, so an unparsable record logs an error
                // each time it is compared.
                Date date1 = parseRecordDate(o1);
                Date date2 = parseRecordDate(o2);

                // A missing or unparsable date sorts after every valid date, and such records count
                // as equal to each other.
                if (date1 == null || date2 == null) {
                    return date1 == null ? (date2 == null ? 0 : 1) : -1;
                }

                // Arguments are reversed for descending order: o1 at 100 ms and o2 at 200 ms gives
                // Long.compare(200, 100) = 1, placing o1 after o2. Long.compare avoids the
                // overflow a subtraction cast to int could hit.
                return Long.compare(date2.getTime(), date1.getTime());
            }
        });

        Set<String> defaultEntries = new HashSet<>();
        List<String> currentRssKeys = new ArrayList<>();

        for (ModuleRecord moduleRecord : getModuleRecords()) {
            // The read key is built from the title and date fields, so two records with the same
            // title and date share one read marker.
            String hashString = moduleRecord.getHashString(Arrays.asList("title", "date"));
            currentRssKeys.add(hashString);
        }

        // Read markers are a string set per module id; the empty default means nothing has been
        // read yet.
        Set<String> savedRssKeys = SodaSharedPreferences.getInstance().get(getActivity(),
                SodaSharedPreferences.keyWithSuffix("pref_rss_record_read",
                        getArguments().getString("arg_module_id")),
                defaultEntries);

        // Keep only the read markers of items that are still in the feed
        Set<String> updatedRssKeys = new HashSet<>();
        // Each saved key is kept if any current key equals it; empty current keys never match.
        // Example: saved {A, B} and current [B, C] leave {B}.
        for (String entryString : savedRssKeys) {
            for (String currentRssString : currentRssKeys) {
                if (!TextUtils.isEmpty(currentRssString) && currentRssString.equals(entryString)) {
                    updatedRssKeys.add(entryString);
                    break;
                }
            }
        }

        // The pruned set replaces the stored one; when nothing remains the preference entry is
        // cleared instead of storing an empty set.
        if (updatedRssKeys.size() > 0) {
            SodaSharedPreferences.getInstance().put(
                    getActivity(),
                    SodaSharedPreferences.keyWithSuffix(
                            "pref_rss_record_read",
                            getArguments().getString("arg_module_id")),
                    updatedRssKeys);
        } else {
            SodaSharedPreferences.getInstance().clear(getActivity(),
                    SodaSharedPreferences.keyWithSuffix(
                            "pref_rss_record_read",
                            getArguments().getString("arg_module_id")));
        }

        RssListAdapter adapter = new RssListAdapter(getActivity(),
                getArguments().getString("arg_module_id"),
                moduleRecords,
                showImages,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the record bound in onBindViewHolder, so it matches the row's
                        // current filtered item.
                        final ModuleRecord record = (ModuleRecord) v.getTag();

                        if (record != null) {
                            final String moduleId = getArguments().getString("arg_module_id");
                            String itemKey = record.getHashString(Arrays.asList("title", "date"));

                            // The marker is added and the row refreshed only the first time; a
                            // null key skips marking but the record still opens.
                            if (itemKey != null &&
                                    !SodaSharedPreferences.getInstance().setContainsString(getActivity(),
                                            SodaSharedPreferences.keyWithSuffix(
                                                    "pref_rss_record_read",
                                                    moduleId),
                                            itemKey)) {

                                SodaSharedPreferences.getInstance().addStringToSet(getActivity(),
                                        SodaSharedPreferences.keyWithSuffix(
                                                "pref_rss_record_read",
                                                moduleId),
                                        itemKey);

                                // The position comes from the view, so it indexes the filtered
                                // list the adapter shows; rebinding that row switches its title to
                                // the read color.
                                int position = mRssList.getChildAdapterPosition(v);
                                mRssList.getAdapter().notifyItemChanged(position);
                            }

                            // Passes the record id and module type so the listener can open the
                            // single record.
                            mFragmentEventListener.onShowRecord(mTitle,
                                    getArguments().getString("arg_database_name"), moduleId,
                                    record.realmGet$_id(), getModule().getType());
                        } else {
                            mFragmentEventListener.onDisplayAlert(
                                    getString(R.string.error_module_data_missing));
                        }
                    }
                });

        mRssList.setAdapter(adapter);

        // A new adapter starts unfiltered, so the remembered search is applied again after each
        // rebuild.
        if (mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
            adapter.filter(mSavedSearch);
        }
    }

    /**
     * Returns null when the date field is missing or fails to parse, which the comparator places
     * after all valid dates.
     */
    private static Date parseRecordDate(ModuleRecord record) {
        try {
            return DateUtils.sDateTimeFormat.parse(record.getFieldValue("date"));
        } catch (NullPointerException ne) {
            Timber.e(ne, "Error sorting RSS feed list by date");
        } catch (ParseException pe) {
            Timber.e(pe, "Error parsing date of RSS item");
        }
        return null;
    }

    @Override
    public void displaySnackbar(String message) {
        // The snackbar is anchored on the list view.
        displaySnackbar(mRssList, message);
    }

    @Override
    public boolean onBack() {
        // Returning false does not consume the back press.
        return false;
    }

    /**
     * Holds the sorted records and a filtered view of them; rows are bound from the filtered list
     * only, and read state is looked up in preferences for each bind.
     */
    private static class RssListAdapter extends RecyclerView.Adapter<RssListAdapter.ViewHolder> {
        private Context mContext;
        private String mModuleId;
        private List<ModuleRecord> mItems;
        /**
         * Starts as a copy of every record, so an unfiltered adapter shows all items.
         */
        private List<ModuleRecord> mFilteredItems = new ArrayList<>();
        private boolean mShowImages;
        private View.OnClickListener mClickListener;

        RssListAdapter(Context context, String moduleId, List<ModuleRecord> records,
                       boolean showImages, View.OnClickListener clickListener) {
            mContext = context;
            mModuleId = moduleId;
            mItems = records;
            mFilteredItems.addAll(records);
            mShowImages = showImages;
            mClickListener = clickListener;
        }

        /**
         * An empty string restores every item; otherwise items are kept in mItems order, so the
         * date sort survives filtering.
         */
        public void filter(String charText) {

            mFilteredItems.clear();

            if (charText.isEmpty()) {
                mFilteredItems.addAll(mItems);
            } else {
                for (ModuleRecord item : mItems) {
                    String title = item.getFieldValue("title");
                    String titleHtml = item.getFieldValue("title_html");
                    String excerpt = item.getFieldValue("excerpt");
                    // Tags are stripped so markup text in the excerpt cannot match the query.
                    String excerptPlain = GeneralUtils.stripHtmlTags(excerpt, null, true);

                    boolean present = false;

                    // A query longer than the field cannot be its substring, so the collator check
                    // is skipped. The present flag stops later checks once an item is added:
                    // "rain" matching the title "Rainfall" adds the item once and skips its HTML
                    // title and excerpt.
                    if (charText.length() <= title.length() &&
                            GeneralUtils.isSubstringWithCollator(title, charText)) {
                        mFilteredItems.add(item);
                        present = true;
                    }

                    if (!present && charText.length() <= titleHtml.length() &&
                            GeneralUtils.isSubstringWithCollator(titleHtml, charText)) {
                        mFilteredItems.add(item);
                        present = true;
                    }

                    if (!present && charText.length() <= excerptPlain.length() &&
                            GeneralUtils.isSubstringWithCollator(excerptPlain, charText)) {
                        mFilteredItems.add(item);
                    }
                }
            }

            // The whole list is redrawn, since any number of rows may have been added or removed.
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rss,
                    viewGroup, false);
            // One shared listener serves every row; the clicked record is found through the view
            // tag.
            v.setOnClickListener(mClickListener);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // Position indexes the filtered list, which matches getItemCount.
            ModuleRecord item = mFilteredItems.get(position);
            holder.rootView.setTag(item);

            // Holders are reused, so the previous row's image is cleared before any new load.
            holder.image.setImageResource(android.R.color.transparent);
            String title = item.getFieldValue("title");
            String titleHtml = item.getFieldValue("title_html");

            // The HTML title is preferred when present; otherwise the plain title is shown.
            if (!TextUtils.isEmpty(titleHtml)) {
                holder.title.setText(Html.fromHtml(titleHtml, Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.title.setText(title);
            }

            String hashString = item.getHashString(Arrays.asList("title", "date"));

            // Unread items get the brand color and read items the normal text color; both branches
            // set a color, so a recycled row never keeps the old one.
            if (!SodaSharedPreferences.getInstance()
                    .setContainsString(mContext, SodaSharedPreferences.keyWithSuffix(
                            "pref_rss_record_read", mModuleId),
                            hashString)) {
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.brandColor));
            } else {
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.contentTextColor));
            }

            // Reset because a recycled holder may have hidden the date after a failed parse.
            holder.date.setVisibility(View.VISIBLE);

            try {
                String date = item.getFieldValue("date");
                String timeZoneAbbr = item.getFieldValue("date_timezone_abbr");

                Date formattedDate = DateUtils.sDateTimeFormat.parse(date);
                String formattedString = DateUtils.sHeaderDateTimeFormat.format(formattedDate);

                if (!TextUtils.isEmpty(timeZoneAbbr)) {
                    // The abbreviation is appended after a space, e.g. a formatted date followed
                    // by " UTC".
                    formattedString += " " + timeZoneAbbr;
                }

                holder.date.setText(formattedString);
            } catch (ParseException pe) {
                Timber.e(pe);
                holder.date.setVisibility(View.GONE);
            }

            String excerpt = item.getFieldValue("excerpt_html");
            String excerptPlain = item.getFieldValue("excerpt");

            // The "excerpt" field is preferred; the "excerpt_html" field is used only when it is
            // empty, and then passes through both stripping helpers.
            if (!TextUtils.isEmpty(excerptPlain)) {
                String excerptStripped = GeneralUtils.stripHtmlTags(excerptPlain, null, true);
                holder.excerpt.setText(excerptStripped);
                holder.excerpt.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(excerpt)) {
                String excerptStripped = GeneralUtils.stripHtmlTags(excerpt, null, true);
                holder.excerpt.setText(GeneralUtils.stripHtml(excerptStripped));
                holder.excerpt.setVisibility(View.VISIBLE);
            } else {
                holder.excerpt.setVisibility(View.GONE);
            }

            String imageUrl = item.getFieldValue("image_url");

            if (!TextUtils.isEmpty(imageUrl)) {
                holder.image.setVisibility(View.VISIBLE);

                // Resizing to the view's width with height 0 keeps the aspect ratio, and
                // onlyScaleDown leaves images narrower than the view at their own size.
                int resizeWidth = GeneralUtils.getImageViewWidthForResize(mContext, holder.image);

                Picasso.get()
                        .load(imageUrl.trim())
                        .resize(resizeWidth, 0)
                        .onlyScaleDown()
                        .into(holder.image, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                // A failed load shows a placeholder instead of an empty space.
                                holder.image.setImageResource(R.drawable.image_not_loaded);
                            }
                        });
            } else {
                holder.image.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mFilteredItems.size();
        }

        /**
         * Caches the row's child views once per inflated item so binding skips repeated lookups.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView title;
            TextView date;
            TextView excerpt;
            ImageView image;

            ViewHolder(View view) {
                super(view);
                rootView = view;
                title = view.findViewById(R.id.tv_title);
                date = view.findViewById(R.id.tv_date);
                excerpt = view.findViewById(R.id.tv_excerpt);
                image = view.findViewById(R.id.iv_image);
            }
        }
    }
}
