/*
 * Shows the downloads whose files are still on the device, each with its name and size, and lets
 * the user open any of them or delete the ones that are not required. onCreateView wires the views
 * and calls loadData. loadData filters FileDownloadManager's sorted list down to files that exist,
 * enables or disables the delete-all button, and installs a new DownloadsAdapter built with two
 * click listeners. Every confirmed deletion runs through confirmDelete, which deletes and then
 * calls loadData again, so the list and the button state are rebuilt from scratch after each
 * change. Rows hand their FileDownload to the listeners through view tags set at bind time.
 */
package com.zenrera.soda.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.FileDownloadManager;
import com.zenrera.soda.data.model.files.FileDownload;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.IntentUtils;
import com.zenrera.soda.utils.SodaException;
import com.zenrera.soda.views.modules.BaseModuleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files downloaded to this device with their sizes. Tapping a file opens it; files that
 * are not required downloads can be deleted one by one or all at once.
 */
public class ManageDownloadsFragment extends BaseModuleFragment {

    /**
     * Set in onCreateView; loadData and the dialog callback use them, so they assume the view has
     * been created.
     */
    private RecyclerView mFileList;
    private TextView mStatusView;
    private Button mDeleteAllButton;

    /**
     * The title goes into the arguments bundle rather than a field because the bundle survives
     * when the system recreates the fragment.
     */
    public static ManageDownloadsFragment newInstance(String title) {
        ManageDownloadsFragment fragment = new ManageDownloadsFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public ManageDownloadsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_downloads, container, false);

        mFileList = (RecyclerView) view.findViewById(R.id.list);
        mFileList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStatusView = (TextView) view.findViewById(R.id.tv_status);
        mDeleteAllButton = (Button) view.findViewById(R.id.btn_delete_all);
        // A null file tells confirmDelete to delete every file that is not required.
        mDeleteAllButton.setOnClickListener(v -> confirmDelete(getString(R.string.manage_downloads_delete_all_question), null));

        // Opened from the settings screen without a title.
        if (mTitle == null) {
            // Only in this case does the fragment set the activity title itself.
            mTitle = getString(R.string.fragment_manage_downloads_title);
            getActivity().setTitle(mTitle);
        }

        // The list is built here and after each deletion, not on every resume.
        loadData();

        return view;
    }

    private void loadData() {
        // Downloads whose files are missing are dropped, so they are neither shown nor able to
        // enable delete-all.
        List<FileDownload> fileDownloads = new ArrayList<>();
        boolean deletable = false;
        for (FileDownload fileDownload : FileDownloadManager.getInstance().getSortedFileDownloads()) {
            if (fileDownload.doesFileExist(getActivity())) {
                fileDownloads.add(fileDownload);
                // Becomes true once any existing file is not required. For example, with one
                // required and one optional file the button is enabled; with only required files
                // it is disabled even though the list is not empty.
                deletable |= !fileDownload.realmGet$required();
            }
        }

        // The empty-state text appears only when no file exists on the device.
        mStatusView.setVisibility(fileDownloads.isEmpty() ? View.VISIBLE : View.GONE);
        mDeleteAllButton.setEnabled(deletable);

        // A fresh adapter replaces the old one, so the new list fully replaces what was shown.
        mFileList.setAdapter(new DownloadsAdapter(getActivity(), fileDownloads, view -> {
            FileDownload fileDownload = (FileDownload) view.getTag();
            // The last-used time is updated before the open attempt, so it changes even when
            // opening fails.
            FileDownloadManager.getInstance().updateFileDownloadLastUsed(fileDownload.realmGet$id());
            try {
                IntentUtils.sendFileIntent(getActivity(), fileDownload);
            } catch (SodaException e) {
                // A file that cannot be opened is reported in a snackbar rather than crashing the
                // screen.
                displaySnackbar(e.getMessage());
            }
        }, view -> {
            FileDownload fileDownload = (FileDownload) view.getTag();
            confirmDelete(getString(R.string.manage_downloads_delete_question, fileDownload.realmGet$fileName()), fileDownload);
        }));
    }

    /**
     * Deletes the given file, or with null every file that is not a required download.
     */
    private void confirmDelete(String question, FileDownload fileDownload) {
        // When no dialog can be shown, the tap does nothing and no file is deleted.
        if (canDisplayDialog(getActivity())) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(question)
                    .setPositiveButton(getString(R.string.general_yes), (dialog, which) -> {
                        if (fileDownload == null) {
                            FileDownloadManager.getInstance().deleteAllNonRequiredFiles();
                        } else {
                            FileDownloadManager.getInstance().deleteFile(fileDownload);
                        }
                        // Reloading after the deletion is what removes the row and re-evaluates
                        // the delete-all button.
                        loadData();
                    })
                    .setNegativeButton(getString(R.string.general_no), null)
                    .show();
        }
    }

    @Override
    public void displaySnackbar(String message) {
        // The snackbar is anchored on the list view.
        displaySnackbar(mFileList, message);
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Keeps the list reference it is given. Listeners are attached once per holder rather than on
     * every bind, because they find their file through the tags, which change when a holder is
     * reused.
     */
    private static class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.ViewHolder> {
        private final Context mContext;
        private final List<FileDownload> mItems;
        private final View.OnClickListener mOpenListener;
        private final View.OnClickListener mDeleteListener;

        DownloadsAdapter(Context context, List<FileDownload> items, View.OnClickListener openListener, View.OnClickListener deleteListener) {
            mContext = context;
            mItems = items;
            mOpenListener = openListener;
            mDeleteListener = deleteListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_file, parent, false);
            v.setOnClickListener(mOpenListener);
            ViewHolder holder = new ViewHolder(v);
            // The row layout's image with id download serves as the delete button here, so its
            // image is replaced with the trash icon.
            holder.deleteButton.setImageResource(R.drawable.trash_alt_solid);
            holder.deleteButton.setOnClickListener(mDeleteListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FileDownload fileDownload = mItems.get(position);
            // Both listeners read the file from the tags.
            holder.itemView.setTag(fileDownload);
            // Tags are reset on every bind because a recycled holder still carries the previous
            // row's file.
            holder.deleteButton.setTag(fileDownload);
            holder.filename.setText(mContext.getString(R.string.manage_downloads_file_name_size, fileDownload.realmGet$fileName(),
                    GeneralUtils.humanReadableByteCount(fileDownload.getFileSize(), true)));
            // Required downloads would only be fetched again, so they cannot be deleted.
            holder.deleteButton.setVisibility(fileDownload.realmGet$required() ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Looks up the row's views once so binding does not search the layout again.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView filename;
            ImageView deleteButton;

            ViewHolder(View v) {
                super(v);
                filename = (TextView) v.findViewById(R.id.file_name);
                deleteButton = (ImageView) v.findViewById(R.id.download);
            }
        }
    }
}
