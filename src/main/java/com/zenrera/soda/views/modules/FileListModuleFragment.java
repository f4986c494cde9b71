/*
 * Shows a module's records as a searchable list of files, and opens or downloads the file behind a
 * tapped row. onCreateView wires up the filter box and calls loadData, which may show a loading
 * dialog and then, after a 100 ms post, builds a fresh adapter from getFilteredModuleRecords.
 * onDataUpdated repeats that path whenever the base fragment reports new data. The search text
 * lives in mSavedSearch, survives recreation through the instance state, and is reapplied to each
 * new adapter. Tapping a row looks up the record's FileDownload: a file already on disk goes to
 * IntentUtils.sendFileIntent, otherwise a Realm change listener waits for the download service to
 * finish or fail.
 */
package com.zenrera.soda.views.modules;

import android.app.Activity;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.FileDownloadManager;
import com.zenrera.soda.data.model.files.FileDownload;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.services.FileDownloadIntentService;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.IntentUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaException;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FileListModuleFragment extends BaseModuleFragment {

    /**
     * Key under which the filter text is kept across instance-state saves; it is read in
     * onCreateView and written in onSaveInstanceState.
     */
    private static final String ARG_SAVED_SEARCH = "arg_saved_search";
    private static final String ARG_MODULE_RECORD_ID = "arg_module_record_id";

    private RecyclerView mFileList;

    private TextView mStatusView;
    private EditText filterEditText;
    private ImageButton cancelFilterButton;
    /**
     * Current filter text. It changes only when an adapter exists and the fragment is visible, so
     * text typed before loadAdapter has run is not recorded here.
     */
    private String mSavedSearch;
    /**
     * Set as a side effect of getFilteredModuleRecords, and only in single-record mode.
     */
    private String mModuleRecordId;
    /**
     * Guards the automatic open in loadAdapter, so that reloads triggered by onDataUpdated do not
     * reopen the record a second time.
     */
    private boolean mModuleRecordOpened;

    /**
     * The database name and module id go under plain string keys that the base fragment reads;
     * the record id's key, stored only for a non-null moduleRecordId, is what later switches on
     * single-record mode.
     */
    public static FileListModuleFragment newInstance(String databaseName, String moduleId, String moduleRecordId) {
        FileListModuleFragment fragment = new FileListModuleFragment();
        Bundle args = new Bundle();
        args.putString("arg_database_name", databaseName);
        args.putString("arg_module_id", moduleId);
        if (moduleRecordId != null)
            args.putString(ARG_MODULE_RECORD_ID, moduleRecordId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The restored text is put into the box before the TextWatcher is attached, so it fires no
        // afterTextChanged. It reaches the adapter through loadAdapter instead.
        if (savedInstanceState != null) {
            mSavedSearch = savedInstanceState.getString(ARG_SAVED_SEARCH);
        }

        View rootView;
        rootView = inflater.inflate(R.layout.fragment_file_list_module, container, false);

        mFileList = (RecyclerView) rootView.findViewById(R.id.list);
        mFileList.setHasFixedSize(true);
        mFileList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mStatusView = (TextView) rootView.findViewById(R.id.tv_status);

        filterEditText = (EditText) rootView.findViewById(R.id.filter_edit_text);
        cancelFilterButton = (ImageButton) rootView.findViewById(R.id.cancel_filter_button);
        // Clearing the text fires afterTextChanged, which refilters to every item and hides this
        // button.
        cancelFilterButton.setOnClickListener((View view) -> {
            filterEditText.setText("");
            hideSoftKeyboard();
            filterEditText.clearFocus();
        });
        if (mSavedSearch != null) {
            filterEditText.setText(mSavedSearch);
        }

        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable filterText) {

                // The adapter stays null until the delayed loadAdapter runs, so edits made before
                // then neither filter nor update mSavedSearch.
                FileListAdapter adapter = (FileListAdapter) mFileList.getAdapter();
                if (adapter != null && isVisible()) {
                    adapter.filter(filterText.toString());
                    mSavedSearch = filterText.toString();
                }

                // The button tracks the text length even when filtering was skipped. INVISIBLE
                // keeps its space in the layout.
                cancelFilterButton.setVisibility(filterText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // Only schedules the adapter build, so the view is returned before the list has any
        // content.
        loadData();

        // mFooterView belongs to the base fragment and is hidden here only when this layout
        // contains one.
        mFooterView = (ImageView) rootView.findViewById(R.id.footer);

        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty search is saved, so an empty filter comes back as null after
        // recreation.
        if (mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch))
            outState.putString(ARG_SAVED_SEARCH, mSavedSearch);
    }

    @Override
    protected boolean showShortcutMenuItem() {
        // The shortcut item is offered only when the whole module is shown, not a single record.
        return !getArguments().containsKey(ARG_MODULE_RECORD_ID);
    }

    private void loadData() {
        // Counts every module record, not the filtered ones. If the resource were 50, then 51
        // records would show the dialog and 50 would not.
        int distractorCount = getModuleRecords().size();

        if (distractorCount > getResources().getInteger(R.integer.distractor_min_record_count)) {
            // The message is formatted with the arg_title argument, or with an empty string when
            // that argument is absent.
            showDialog(getString(R.string.alert_loading_title),
                    getString(R.string.alert_loading_message, getArguments().getString("arg_title", "")));
        }

        // load the adapter after a short delay, then close the loading dialog
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdapter();
                hideDialog();
            }
        }, 100);
    }

    @Override
    protected List<ModuleRecord> getFilteredModuleRecords() {
        // The base filtering is applied first; single-record mode then narrows that result.
        List<ModuleRecord> records = super.getFilteredModuleRecords();

        // The key's presence decides the mode, not its value: an empty id yields an empty list
        // rather than all records.
        if (getArguments().containsKey(ARG_MODULE_RECORD_ID)) {
            mModuleRecordId = getArguments().getString(ARG_MODULE_RECORD_ID);

            List<ModuleRecord> filteredRecord = new ArrayList<>();

            if (!TextUtils.isEmpty(mModuleRecordId)) {
                for (ModuleRecord record : records) {
                    // equals is called on the non-empty argument id, so records whose _id is null
                    // simply do not match.
                    if (mModuleRecordId.equals(record.realmGet$_id())) {
                        filteredRecord.add(record);
                    }
                }
            }
            records = filteredRecord;
        }

        return records;
    }

    private void loadAdapter() {
        List<ModuleRecord> records = getFilteredModuleRecords();

        // This checks all records, not the filtered ones, so single-record mode with no match
        // shows an empty list with no status text. The list is made visible again once records
        // exist.
        if (getModuleRecords().size() == 0 || mAllLocationFiltered) {
            mFileList.setVisibility(View.INVISIBLE);
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.setText(getString(
                    mAllLocationFiltered ? R.string.file_list_no_entries_location_message : R.string.file_list_no_entries_message
                    , mTitle));
        } else {
            mFileList.setVisibility(View.VISIBLE);
            mStatusView.setVisibility(View.GONE);
        }

        // Every load builds a new adapter, which replaces the old one and drops its filter state;
        // the saved search is reapplied just below.
        FileListAdapter adapter = new FileListAdapter(getActivity(), records,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position refers to the filtered list, and the record comes from the
                        // tag set in onBindViewHolder rather than from that position.
                        int itemPos = mFileList.getChildAdapterPosition(view);
                        ModuleRecord record = (ModuleRecord) view.getTag();

                        processFileSelected(itemPos, record);
                    }
                });

        mFileList.setAdapter(adapter);

        if (mSavedSearch != null && !TextUtils.isEmpty(mSavedSearch)) {
            adapter.filter(mSavedSearch);
        }

        if (getArguments().containsKey(ARG_MODULE_RECORD_ID) && records != null && !records.isEmpty()
                && !mModuleRecordOpened) {
            // In single-record mode the only match is opened as soon as the list loads; it is
            // opened only once, not again on later data updates.
            mModuleRecordOpened = true;
            processFileSelected(0, records.get(0));
        }
    }

    private void processFileSelected(final int itemPos, ModuleRecord record) {
        try {
            // A record with no pdf_url or no _id is ignored and nothing is shown.
            String url = record.getFieldValue("pdf_url");
            final String id = record.realmGet$_id();

            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (TextUtils.isEmpty(id)) {
                return;
            }

            // The FileDownload is keyed by record id and is only looked up here, never created.
            FileDownload fileDownload = FileDownloadManager.getInstance().getFileDownLoad(id);

            if (fileDownload == null) {
                Timber.w("No file download exists... this should never happen");
            } else {
                if (fileDownload.doesFileExist(getActivity())) {
                    // The last-used time is refreshed before the file is handed off; an intent
                    // failure shows as a snackbar.
                    FileDownloadManager.getInstance().updateFileDownloadLastUsed(id);

                    try {
                        IntentUtils.sendFileIntent(getActivity(), fileDownload);
                    } catch (SodaException e) {
                        displaySnackbar(e.getMessage());
                    }
                } else {
                    if (NetworkUtils.isOnline(getActivity())) {
                        // The listener is registered before downloadFile starts, so no change is
                        // missed. It stays until the file exists or a downloadError is set; any
                        // other change only refreshes the whole list so that row icons follow the
                        // state.
                        fileDownload.addChangeListener(new RealmChangeListener<FileDownload>() {
                            @Override
                            public void onChange(FileDownload element) {
                                // The activity is read again on every change, because the fragment
                                // may have been detached since the tap.
                                Activity activity = getActivity();
                                if (element.doesFileExist(activity)) {
                                    element.removeAllChangeListeners();
                                    // itemPos is the position captured at tap time, and refreshing
                                    // it redraws that row's icon.
                                    mFileList.getAdapter().notifyItemChanged(itemPos);

                                    FileDownloadManager.getInstance().updateFileDownloadLastUsed(id);

                                    try {
                                        IntentUtils.sendFileIntent(activity, element);
                                    } catch (SodaException e) {
                                        displaySnackbar(e.getMessage());
                                    }
                                } else if (!TextUtils.isEmpty(element.realmGet$downloadError())) {
                                    element.removeAllChangeListeners();

                                    if (activity != null) {
                                        displaySnackbar(activity.getString(R.string.download_failed_with_error,
                                                element.realmGet$downloadError()));
                                    }
                                } else {
                                    mFileList.getAdapter().notifyDataSetChanged();
                                }
                            }
                        });

                        FileDownloadIntentService.downloadFile(getActivity(), id);
                    } else {
                        // When offline no download is started; the no-internet prompt is shown
                        // instead.
                        displaySnackbar(mFileList, getActivity().getString(R.string.error_no_internet_prompt));
                    }
                }
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();

        // loadData calls getResources and getArguments, which need the fragment to be attached, so
        // updates that arrive after detaching are skipped.
        if (isAdded()) {
            Timber.d("Updating file list with new data.");
            loadData();
        }
    }

    @Override
    public void displaySnackbar(String message) {
        // Every message from this fragment is anchored on the list view.
        displaySnackbar(mFileList, message);
    }

    @Override
    public boolean onBack() {
        // Returns false for every back press; the fragment keeps no back state of its own.
        return false;
    }

    private static class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {
        /**
         * mItems is the unfiltered source. mFilteredItems is what positions, getItemCount and
         * binding refer to.
         */
        private List<ModuleRecord> mItems;
        private List<ModuleRecord> mFilteredItems = new ArrayList<>();
        private Context mContext;
        private View.OnClickListener mClickListener;

        FileListAdapter(Context ctx, List<ModuleRecord> items, View.OnClickListener clickListener) {
            super();
            mItems = items;
            // The adapter starts unfiltered. Each filter call rebuilds mFilteredItems from mItems,
            // so successive filters do not narrow each other.
            mFilteredItems.addAll(mItems);
            mContext = ctx;
            mClickListener = clickListener;
        }

        private Context getContext() {
            return mContext;
        }

        public void filter(String filterTerm) {
            mFilteredItems.clear();
            // An empty term restores every item. For example, typing "re" and then clearing it
            // leads back here.
            if (filterTerm.isEmpty()) {
                mFilteredItems.addAll(mItems);
            } else {
                for (ModuleRecord item: mItems) {
                    // filter term can't be longer than the name
                    String filename = item.getFieldValue("name");
                    if (filterTerm.length() <= filename.length() &&
                            GeneralUtils.isSubstringWithCollator(filename, filterTerm)) {
                        mFilteredItems.add(item);
                    }
                }
            }

            // A full refresh is used because any number of rows may have appeared or disappeared.
            notifyDataSetChanged();
        }

        @Override
        public FileListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_file, parent, false);

            // One listener is shared by every row; it recovers the position and the record from
            // the clicked view.
            v.setOnClickListener(mClickListener);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ModuleRecord item = mFilteredItems.get(position);

            // The tag is the only way the click listener learns which record a row shows.
            holder.rootView.setTag(item);

            String filename = item.getFieldValue("name");
            holder.filename.setText(filename);

            String recordId = item.realmGet$_id();

            // A record without an id gets no download icon, since there is no FileDownload to look
            // up.
            if (TextUtils.isEmpty(recordId)) {
                holder.downloadButton.setVisibility(View.GONE);
            } else {
                FileDownload fileDownload = FileDownloadManager.getInstance()
                        .getFileDownLoad(recordId);

                if (fileDownload != null) {
                    // States 1, 4 and 5 show the download icon, 2 the check, 3 the hourglass in
                    // the disabled colour and 6 the exclamation mark in the warning colour; any
                    // other value falls back to checking the disk.
                    switch (fileDownload.realmGet$state()) {
                        case 1:
                        case 4:
                        case 5: {
                            holder.downloadButton.setImageResource(R.drawable.cloud_download_alt_solid);
                            holder.downloadButton.setColorFilter(ContextCompat
                                    .getColor(mContext, R.color.brandColor));
                            break;
                        }
                        case 2: {
                            holder.downloadButton.setImageResource(R.drawable.check_circle_solid);
                            holder.downloadButton.setColorFilter(ContextCompat
                                    .getColor(mContext, R.color.brandColor));
                            break;
                        }
                        case 3: {
                            holder.downloadButton.setImageResource(R.drawable.hourglass_half_solid);
                            holder.downloadButton.setColorFilter(ContextCompat
                                    .getColor(mContext, R.color.disabledColor));
                            break;
                        }
                        case 6: {
                            holder.downloadButton.setImageResource(R.drawable.exclamation_circle_solid);
                            holder.downloadButton.setColorFilter(ContextCompat
                                    .getColor(mContext, R.color.warningIconColor));
                            break;
                        }
                        default: {
                            if (fileDownload.doesFileExist(getContext())) {
                                holder.downloadButton.setImageResource(R.drawable.check_circle_solid);
                                holder.downloadButton.setColorFilter(ContextCompat
                                        .getColor(mContext, R.color.brandColor));
                            } else {
                                holder.downloadButton.setImageResource(R.drawable.cloud_download_alt_solid);
                                holder.downloadButton.setColorFilter(ContextCompat
                                        .getColor(mContext, R.color.brandColor));
                            }
                            break;
                        }
                    }

                    // Set after the switch, so a recycled holder that was hidden for an id-less
                    // record becomes visible again.
                    holder.downloadButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mFilteredItems.size();
        }

        /**
         * Caches the row's views so that binding avoids repeated findViewById calls.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView filename;
            ImageView downloadButton;

            ViewHolder(View v) {
                super(v);
                rootView = v;
                filename = (TextView) v.findViewById(R.id.file_name);
                downloadButton = (ImageView) v.findViewById(R.id.download);
            }
        }
    }
}
