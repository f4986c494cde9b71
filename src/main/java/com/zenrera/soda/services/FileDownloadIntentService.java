/*
 * Downloads one file described by a FileDownload record in Realm and records the outcome.
 * downloadFile starts the service with the record id, and the IntentService worker thread handles
 * each intent in turn. handleDownloadFile loads the record, shows a progress notification, sets
 * state 3, fetches the URL synchronously with OkHttp and streams the body into the app's files
 * directory. On success it stores state 2, the path and the date, then notifies with a chooser to
 * open the file. On failure it stores state 6 and an error detail, then notifies. Both outcomes
 * are reported to FileDownloadManager.
 */
package com.zenrera.soda.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zenrera.soda.R;
import com.zenrera.soda.data.FileDownloadManager;
import com.zenrera.soda.data.model.files.FileDownload;
import com.zenrera.soda.utils.IntentUtils;
import com.zenrera.soda.utils.NotificationUtils;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import timber.log.Timber;

public class FileDownloadIntentService extends IntentService {
    private static final String ACTION_DOWNLOAD_FILE = "com.zenrera.soda.services.action.DOWNLOAD_FILE";

    private static final String EXTRA_FILE_ID = "com.zenrera.soda.services.extra.FILE_ID";

    /**
     * One client per service instance, reused for every download this instance handles.
     */
    private final OkHttpClient client = new OkHttpClient();

    public FileDownloadIntentService() {
        super("FileDownloadIntentService");
    }

    /**
     * fileId must be the id of a FileDownload record already in Realm; otherwise the download is
     * dropped with a warning. startForegroundService requires API level 26 or higher.
     */
    public static void downloadFile(Context context, String fileId) {
        Intent intent = new Intent(context, FileDownloadIntentService.class);
        intent.setAction(ACTION_DOWNLOAD_FILE);
        intent.putExtra(EXTRA_FILE_ID, fileId);
        context.startForegroundService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD_FILE.equals(action)) {
                final String fileId = intent.getStringExtra(EXTRA_FILE_ID);
                handleDownloadFile(fileId);
            }
        }
    }

    /**
     * Runs on the worker thread, so the blocking network call and file write are allowed here.
     * Each transaction looks the record up again by fileId through the Realm it is given.
     */
    private void handleDownloadFile(final String fileId) {
        // load FileDownload from realm
        Realm realm = Realm.getInstance(FileDownloadManager.getInstance().getRealmConfiguration());
        try {
            final FileDownload fileDownload = realm.where(FileDownload.class).equalTo("id", fileId).findFirst();
            // A missing record ends the call before any notification or state change.
            if (fileDownload == null) {
                Timber.w("Error getting file from realm. File with id %s was null.", fileId);
                return;
            }
            Timber.d("FILE DOWNLOAD: Downloading " + fileDownload.realmGet$fileUrl());
            // Passes the record id, the same id the success and failure notifications below pass.
            NotificationUtils.sendFileDownloadNotification(
                    fileDownload.realmGet$id(), getString(R.string.app_name),
                    getString(R.string.notification_message_download_active, fileDownload.realmGet$fileName()),
                    null, this);
            // update FileDownload in realm
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    FileDownload localDownload = r.where(FileDownload.class).equalTo("id", fileId).findFirst();
                    if (localDownload == null) {
                        Timber.w("Error getting file from realm. File with id %s was null. Failed to set state of file in realm.",
                                fileId);
                        return;
                    }
                    // State 3 is written before the request starts; one of the later transactions
                    // overwrites it with 2 or 6.
                    localDownload.realmSet$state(3);
                    r.copyToRealmOrUpdate(localDownload);
                }
            });
            // build http request
            Request request = new Request.Builder()
                    .url(fileDownload.realmGet$fileUrl())
                    .build();
            // execute http request synchronously
            Response response = null;
            // A null downloadErrorMessage at the end means success. Each failure path sets it,
            // and downloadError, the detail saved in Realm.
            String downloadErrorMessage = null;
            String downloadError = null;
            try {
                // execute blocks until the response headers arrive; an IOException leaves response
                // null.
                response = client.newCall(request).execute();
            } catch (IOException e) {
                Timber.d(e, "FILE DOWNLOAD: File could not be downloaded. " + fileDownload.realmGet$fileUrl());
                downloadErrorMessage = getString(R.string.error_downloading_file);
                // A socket timeout stores its own detail text, while any other IOException stores
                // the same text as the user-facing message.
                downloadError = e instanceof SocketTimeoutException ? getString(R.string.download_failure_timeout) : downloadErrorMessage;
            }
            // prepare for local file
            File file;
            // The stored extension wins; only when it is empty is it taken from the URL, e.g. id
            // "abc" with a URL ending in "report.pdf" gives "abc.pdf".
            String fileType = fileDownload.realmGet$fileExtension();
            if (TextUtils.isEmpty(fileType))
                fileType = MimeTypeMap.getFileExtensionFromUrl(fileDownload.realmGet$fileUrl());
            final String fileName = fileDownload.realmGet$id() + "."
                    + fileType;
            // Naming the file by record id means a second download of the same record writes to
            // the same path, and the sink replaces the earlier contents.
            file = new File(getFilesDir(), fileName);
            // write to local file
            if (response != null) {
                if (response.isSuccessful()) {
                    try {
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // writeAll drains the whole body into the file. Any exception here,
                        // including one from a null body, is reported as a save error.
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        sink.writeAll(response.body().source());
                        sink.close();
                    } catch (Exception e) {
                        Timber.d(e, "FILE DOWNLOAD: File could not be downloaded. " + fileDownload.realmGet$fileUrl());
                        downloadErrorMessage = getString(R.string.error_saving_file);
                        downloadError = getString(R.string.download_failure_file);
                    }
                } else {
                    Timber.d("FILE DOWNLOAD: File could not be downloaded. " + fileDownload.realmGet$fileUrl());
                    downloadErrorMessage = getString(R.string.error_downloading_file);
                    // For an unsuccessful status the HTTP code, e.g. "404", becomes the stored
                    // detail.
                    if(response.code() > 0) {
                        downloadError = String.valueOf(response.code());
                    }
                }
            } else {
                // response is null only after the IOException branch, which already set both
                // values, so the timeout or generic detail is kept.
                Timber.d("FILE DOWNLOAD: File could not be downloaded. " + fileDownload.realmGet$fileUrl());
                downloadErrorMessage = getString(R.string.error_downloading_file);
            }
            // update and notify based on function
            if (TextUtils.isEmpty(downloadErrorMessage)) {
                // success
                // update FileDownload in realm
                Timber.d("FILE DOWNLOAD: Updating Realm File Download (successful) for " + fileDownload
                        .realmGet$fileUrl());
                // The success transaction writes state 2, the path and the date, and clears any
                // error left by an earlier failed attempt.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        FileDownload localDownload = r.where(FileDownload.class).equalTo("id", fileId)
                                .findFirst();
                        if (localDownload == null) {
                            Timber.w("Error getting file from realm. File with id %s was downloaded and "
                                            + "saved, but is now null, the state of the file was not saved in "
                                            + "realm.",
                                    fileId);
                            return;
                        }
                        // update state and file path
                        localDownload.realmSet$state(2);
                        localDownload.realmSet$filePath(file.getPath());
                        localDownload.realmSet$downloadDate(new Date());
                        localDownload.realmSet$downloadError(null);
                        r.copyToRealmOrUpdate(localDownload);
                    }
                });
                // send notification
                FileDownload localDownload = realm.where(FileDownload.class).equalTo("id", fileId)
                        .findFirst();
                // The record is read again after the commit so the open intent is built from the
                // stored path.
                if (localDownload == null) {
                    Timber.w("Error getting file from realm. File with id %s was downloaded and saved, "
                                    + "but is now null.",
                            fileId);
                    return;
                }
                // build intent to open file
                Intent openIntent = IntentUtils.createFileIntent(this, localDownload);
                // The chooser lets the user pick which app opens the file.
                Intent chooserIntent = Intent.createChooser(openIntent, "Choose an application");
                // The request code is derived from the record id, so each success notification
                // keeps its own PendingIntent and opens its own file.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, Objects.hashCode(fileId), chooserIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationUtils.sendFileDownloadNotification(
                        localDownload.realmGet$id(),
                        getString(R.string.notification_title_download_success),
                        getString(R.string.notification_message_download_success, localDownload.realmGet$fileName()),
                        pendingIntent, this);
                // set complete in manager. must use local download here
                FileDownloadManager.getInstance().setDownloadComplete(localDownload.realmGet$id());
            } else {
                // fail
                // update FileDownload in realm
                Timber.d("FILE DOWNLOAD: Updating Realm File Download (failed) for " + fileDownload
                        .realmGet$fileUrl());
                // Anonymous classes may capture only effectively final locals, and downloadError
                // is reassigned above, so it is copied first.
                final String finalDownloadError = downloadError;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        FileDownload localDownload = r.where(FileDownload.class).equalTo("id", fileId)
                                .findFirst();
                        if (localDownload == null) {
                            Timber.w("Error getting file from realm. File with id %s was downloaded with " +
                                            "an error, but is now null, the error was not "
                                            + "saved in realm.\nError message: %s",
                                    fileId, finalDownloadError);
                            return;
                        }
                        // update state and error
                        localDownload.realmSet$state(6);
                        // The stored detail can be null, e.g. for a response that failed without a
                        // positive code.
                        localDownload.realmSet$downloadError(finalDownloadError);
                        r.copyToRealmOrUpdate(localDownload);
                    }
                });
                FileDownload localDownload = realm.where(FileDownload.class).equalTo("id", fileId)
                        .findFirst();
                // If the record vanished after the failure transaction, no notification is sent
                // and the manager is not told.
                if (localDownload != null) {
                    // send notification
                    NotificationUtils.sendFileDownloadNotification(
                        localDownload.realmGet$id(),
                        getString(R.string.notification_title_download_fail),
                        downloadErrorMessage, null, this);
                    // set failed in manager
                    FileDownloadManager.getInstance().setDownloadFailed(localDownload.realmGet$id());
                } else {
                    Timber.w("Error getting file from realm. File with id %s was downloaded with " +
                                    "an error, but is now null, the error was saved in "
                                    + "realm.\nError message: %s",
                            fileId, downloadError);
                }
            }
        } finally {
            // Closes this thread's Realm instance on every exit, including the early returns
            // above.
            realm.close();
        }
    }
}
