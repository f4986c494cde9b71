/*
 * Shows a module's records as a filterable list of links; tapping one opens its "url" field either
 * in another app through IntentUtils or in the in-app WebViewActivity. Records are sorted by their
 * "rank" field, and a text field narrows the list by name, with the query kept across recreation
 * through saved state. When created with a record id, the list is cut down to that record, and if
 * exactly one record matches it opens straight away and the fragment pops itself. loadData delays
 * building the adapter by 100 ms behind a loading dialog for large modules, and onDataUpdated
 * repeats it.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.IntentUtils;
import com.zenrera.soda.utils.SodaException;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.views.Generic404Fragment;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class ExternalUrlListModuleFragment extends BaseModuleFragment {

    /**
     * Bundle key that keeps the filter text when the fragment is recreated.
     */
    private static final String ARG_SAVED_SEARCH = "arg_saved_search";
    /**
     * Optional argument. When it is present, the list is limited to the record with this id and
     * the shortcut menu item is hidden.
     */
    private static final String ARG_MODULE_RECORD_ID = "arg_module_record_id";


    private ImageButton cancelFilterButton;
    private EditText filterEditText;
    private RecyclerView mUrlList;
    private TextView mStatusView;
    /**
     * Last filter text. It is restored from saved state, updated by the text watcher and applied
     * again in loadAdapter.
     */
    private String mSavedSearch;
    private String mModuleRecordId;

    /**
     * A null moduleRecordId leaves the key absent, which gives the full list.
     */
    public static ExternalUrlListModuleFragment newInstance(String databaseId, String moduleId, String moduleRecordId) {
        ExternalUrlListModuleFragment fragment = new ExternalUrlListModuleFragment();

        Bundle args = new Bundle();
        args.putString("arg_database_name", databaseId);
        args.putString("arg_module_id", moduleId);
        if (moduleRecordId != null) {
            args.putString(ARG_MODULE_RECORD_ID, moduleRecordId);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            mSavedSearch = savedInstanceState.getString(ARG_SAVED_SEARCH);
        }

        View view = inflater.inflate(R.layout.fragment_url_list_module, container, false);

        mUrlList = (RecyclerView) view.findViewById(R.id.list);
        mUrlList.setHasFixedSize(true);
        mUrlList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mStatusView = (TextView) view.findViewById(R.id.tv_status);

        filterEditText = (EditText) view.findViewById(R.id.filter_edit_text);
        cancelFilterButton = (ImageButton) view.findViewById(R.id.cancel_filter_button);
        cancelFilterButton.setOnClickListener(
                v -> {
                    // Clearing the text fires afterTextChanged with an empty query, which brings
                    // back the full list and hides this button.
                    filterEditText.setText("");
                    hideSoftKeyboard();
                    filterEditText.clearFocus();
                }
        );

        if (mSavedSearch != null) {
            // The watcher is attached after this setText, so restoring the text does not filter
            // here; loadAdapter applies mSavedSearch to the new adapter instead.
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
                UrlListAdapter adapter = (UrlListAdapter) mUrlList.getAdapter();
                // Text changes while no adapter is set, or while the fragment is not visible,
                // neither filter the list nor update mSavedSearch.
                if (adapter != null && isVisible()) {
                    adapter.filter(s.toString());
                    mSavedSearch = s.toString();
                }
                // The clear button's visibility follows the text length whether or not filtering
                // happened.
                cancelFilterButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        if (getArguments().containsKey(ARG_MODULE_RECORD_ID)) {
            List<ModuleRecord> filteredRecords = getFilteredModuleRecords();
            // It opens automatically only when exactly one record matches; with no match the list
            // stays empty.
            if (filteredRecords.size() == 1) {
                // isFiltered is true here, so this fragment pops itself off the back stack after
                // opening the link.
                processUrlSelected(filteredRecords.get(0), true);
            }
        }

        loadData();

        mFooterView = (ImageView) view.findViewById(R.id.footer);
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null or empty search is not saved, so after restoration mSavedSearch is null.
        if (mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
            outState.putString(ARG_SAVED_SEARCH, mSavedSearch);
        }
    }

    @Override
    protected boolean showShortcutMenuItem() {
        return !getArguments().containsKey(ARG_MODULE_RECORD_ID);
    }

    private void loadData() {
        // The dialog appears only when the record count is above the integer resource threshold,
        // but hideDialog is called in every case.
        if (getModuleRecords().size() > getResources().getInteger(R.integer.distractor_min_record_count)) {
            showDialog(getString(R.string.alert_loading_title),
                    getString(R.string.alert_loading_message, getArguments().getString("arg_title", "")));
        }

        // The adapter is built in a posted task that runs 100 ms after this method returns, so a
        // dialog shown above can appear first.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdapter();
                hideDialog();
            }
        }, 100);
    }

    /**
     * With a record id argument, the superclass result is cut down to at most one record whose _id
     * equals that id. An empty id gives an empty list.
     */
    protected List<ModuleRecord> getFilteredModuleRecords() {
        List<ModuleRecord> filteredModuleRecords = super.getFilteredModuleRecords();

        if (getArguments().containsKey(ARG_MODULE_RECORD_ID)) {
            mModuleRecordId = getArguments().getString(ARG_MODULE_RECORD_ID);

            List<ModuleRecord> matchingRecords = new ArrayList<>();
            if (!TextUtils.isEmpty(mModuleRecordId)) {
                for (ModuleRecord record : filteredModuleRecords) {
                    if (mModuleRecordId.equals(record.realmGet$_id())) {
                        matchingRecords.add(record);
                        // Stops at the first match, so duplicate ids still give one record.
                        break;
                    }
                }
            }
            filteredModuleRecords = matchingRecords;
        }
        return filteredModuleRecords;
    }

    private void loadAdapter() {
        List<ModuleRecord> moduleRecords = createSortedModuleRecord();

        // The empty-state message depends on the unfiltered record count and the superclass
        // location flag; a record-id filter that matches nothing shows an empty list with no
        // message.
        if (getModuleRecords().size() == 0 || mAllLocationFiltered) {
            mUrlList.setVisibility(View.INVISIBLE);

            // Set info text
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.setText(getString(R.string.output_list_no_entries_location_message, mTitle));
        } else {
            mUrlList.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.GONE);
        }

        // Each reload builds a new adapter. The click listener gets the record from the view tag
        // set in onBindViewHolder.
        final UrlListAdapter adapter = new UrlListAdapter(getActivity(), moduleRecords,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ModuleRecord record = (ModuleRecord) view.getTag();
                        processUrlSelected(record, false);

                    }
                });

        mUrlList.setAdapter(adapter);

        // Applying the saved query again keeps the user's filter across data reloads and
        // recreation.
        if (mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
            adapter.filter(mSavedSearch);
        }
    }

    private List<ModuleRecord> createSortedModuleRecord() {
        List<ModuleRecord> moduleRecords = getFilteredModuleRecords();
        // Sorts the list from getFilteredModuleRecords in place, comparing "rank" values with
        // StringUtils.compareAsInteger.
        Collections.sort(moduleRecords, (object1, object2) -> StringUtils.compareAsInteger(object1.getFieldValue("rank"), object2.getFieldValue("rank")));
        return moduleRecords;
    }

    private void processUrlSelected(ModuleRecord record, boolean isFiltered) {
        try {

            String url = record.getFieldValue("url");
            String recordId = record.realmGet$_id();

            // Records with an empty url or an empty _id are ignored without feedback, and these
            // returns also skip the back-stack pop below.
            if (TextUtils.isEmpty(url))
                return;

            if (TextUtils.isEmpty(recordId))
                return;

            if (StringUtils.booleanValue(record.getFieldValue("open_in_external"))) {
                String externalUrl = record.getFieldValue("url");

                // An invalid external URL shows the no-content 404 fragment. If sending the intent
                // throws SodaException, the 404 fragment shows the exception's message instead.
                if (StringUtils.isValidURL(externalUrl)) {
                    Timber.d("Opening external URL");
                    try {
                        IntentUtils.sendURLIntent(externalUrl);
                    } catch (SodaException e) {
                        mFragmentEventListener.onNewFragment(Generic404Fragment.newInstance(e.getMessage()), null, true);
                    }
                } else {
                    mFragmentEventListener.onNewFragment(Generic404Fragment.newInstance(SodaApp.get().getString(R.string.general_no_content_generic), "generic_404_no_content"), null, true);
                }
            } else {
                Timber.d("Title: " + record.getFieldValue("name") + " Url: " + record.getFieldValue("url"));
                // Passes the record's "name" and "url" fields to WebViewActivity.
                startActivity(WebViewActivity.createIntent(getActivity(), record.getFieldValue("name"), record.getFieldValue("url")));
            }

            if (isFiltered) {
                mFragmentEventListener.onPopBackStack();
            }
        } catch (Exception e){
            Timber.e(e);
        }
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();

        // New data is reloaded only while the fragment is attached, since loadData uses resources
        // and arguments.
        if (isAdded()) {
            Timber.d("Updating url list with new data.");
            loadData();
        }
    }

    @Override
    public void displaySnackbar(String message) {
        // Anchors snackbars to the URL list.
        displaySnackbar(mUrlList, message);
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Keeps the full sorted list in mItems and the currently shown subset in mFilteredItems; every
     * method that reads positions uses the subset.
     */
    private static class UrlListAdapter extends RecyclerView.Adapter<UrlListAdapter.ViewHolder> {

        private List<ModuleRecord> mItems;
        private List<ModuleRecord> mFilteredItems = new ArrayList<>();
        private Context mContext;
        private View.OnClickListener mClickListener;

        private Context getContext() {
            return mContext;
        }

        /**
         * An empty query shows every item. Otherwise an item is kept when its "name" is at least
         * as long as the query and GeneralUtils.isSubstringWithCollator accepts it; for example
         * the query "news" skips the name "new" without calling the collator.
         */
        public void filter(String query) {
            mFilteredItems.clear();
            if (query.isEmpty()) {
                mFilteredItems.addAll(mItems);
            } else {
                for (ModuleRecord item : mItems) {
                    String name = item.getFieldValue("name");
                    if (query.length() <= name.length() && GeneralUtils.isSubstringWithCollator(name, query)) {
                        mFilteredItems.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            public TextView urlName;
            public View rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                urlName = (TextView) itemView.findViewById(R.id.url_name);
            }
        }

        /**
         * mItems holds the list passed in, while mFilteredItems is a separate list, so clearing it
         * in filter leaves mItems intact.
         */
        UrlListAdapter(Context context, List<ModuleRecord> items, View.OnClickListener clickListener) {
            super();
            mItems = items;
            mFilteredItems.addAll(items);
            mContext = context;
            mClickListener = clickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_external_url, parent, false);

            // All rows share one listener, and the record is identified by the tag set at bind
            // time.
            v.setOnClickListener(mClickListener);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Positions index the filtered list, not mItems.
            ModuleRecord item = mFilteredItems.get(position);
            holder.rootView.setTag(item);

            String url = item.getFieldValue("name");
            holder.urlName.setText(url);
            item.realmGet$_id();
        }

        @Override
        public int getItemCount() {
            return mFilteredItems.size();
        }

    }
}
