/*
 * Keeps a separate "downloads" Realm of FileDownload rows that mirror the pdflist module records
 * of the default Realm, and drives a queue that downloads them one at a time. processEntityData
 * syncs those rows, purges stale ones and hands the IDs to download to downloadRequiredDownloads,
 * which stores them as the pending set in shared preferences beside completed and failed sets.
 * processDownloadList starts one pending ID through processDownload, and the queue moves on only
 * when setDownloadComplete or setDownloadFailed reports on that ID. Cellular refusal and offline
 * periods park rows in held states that connectivityChanged re-queues, and progress reaches
 * listeners as local broadcasts.
 */
package com.zenrera.soda.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrera.soda.data.model.files.FileDownload;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.services.FileDownloadIntentService;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.utils.StringUtils;
import com.zenrera.soda.views.SodaApp;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class FileDownloadManager {
    /**
     * Actions of the local broadcasts sent below: status intents carry either the three counts or
     * a single interruption flag, while the wifi warning carries the ID and name of the download
     * that was held back.
     */
    public static final String ACTION_DOWNLOAD_STATUS = "action_download_status";
    public static final String ACTION_DOWNLOAD_WIFI_WARNING = "action_download_wifi_warning";

    /**
     * Each count is the size of the matching preference set when the broadcast is built, so a
     * listener sees totals for the current batch only, since downloadRequiredDownloads resets
     * them.
     */
    public static final String EXTRA_PENDING_DOWNLOAD_COUNT = "extra_pending_download_count";
    public static final String EXTRA_COMPLETED_DOWNLOAD_COUNT = "extra_completed_download_count";
    public static final String EXTRA_FAILED_DOWNLOAD_COUNT = "extra_failed_download_count";

    public static final String EXTRA_DOWNLOAD_INTERRUPTED_OFFLINE = "extra_download_interrupted_offline";
    public static final String EXTRA_DOWNLOAD_INTERRUPTED_NO_WIFI = "extra_download_interrupted_no_wifi";

    public static final String EXTRA_DOWNLOADING_FILE_ID = "extra_downloading_file_url";
    public static final String EXTRA_DOWNLOADING_FILE_NAME = "extra_downloading_file_name";

    /**
     * Created eagerly when the class loads, so the constructor and the Realm instances it opens
     * run on whichever thread first touches FileDownloadManager; Realm instances stay bound to the
     * thread that opened them.
     */
    private static FileDownloadManager ourInstance = new FileDownloadManager();
    /**
     * Default Realm, read only by processEntityData to find the modules whose typeRaw is pdflist.
     */
    private Realm mRealm = Realm.getDefaultInstance();
    private RealmConfiguration mRealmDownloadsConfiguration;
    /**
     * Long-lived instance of the downloads Realm, used by the getters, the sync and delete paths
     * and handleCellularWarningResponse; processPendingDownloads, processDownload,
     * setDownloadComplete, setDownloadFailed and the last-used update open short-lived instances
     * of the same configuration instead.
     */
    private Realm mDownloadsRealm;
    /**
     * Set by the answer passed to handleCellularWarningResponse and cleared by every
     * downloadRequiredDownloads, so approval to download over cellular lasts only for the current
     * batch.
     */
    private boolean mDownloadAllOverCellular;
    /**
     * Connectivity last recorded by connectivityChanged; mIsOnline is seeded in the constructor
     * but mIsWifi starts false, so the first change reported while on wifi always counts as a
     * switch to wifi.
     */
    private boolean mIsOnline;
    private boolean mIsWifi;


    public static FileDownloadManager getInstance() {
        return ourInstance;
    }
    private FileDownloadManager() {
        // Schema version 2 has to match the highest version RealmMigrations upgrades to; the
        // module restricts this Realm to the FileDownload class, and UI-thread writes are allowed
        // since the transactions below run synchronously on the calling thread.
        mRealmDownloadsConfiguration = new RealmConfiguration.Builder()
                .name("downloads")
                .schemaVersion(2L)
                .migration(new FileDownloadManager.RealmMigrations())
                .modules(new FileDownloadManager.FileDownloadModule())
                .allowWritesOnUiThread(true)
                .build();

        mDownloadsRealm = Realm.getInstance(mRealmDownloadsConfiguration);
        mIsOnline = NetworkUtils.isOnline(SodaApp.get().getApplicationContext());
    }

    public RealmConfiguration getRealmConfiguration() {
        return mRealmDownloadsConfiguration;
    }

    public void processEntityData(final Context context,  boolean retryFailed) {
        // Gathers every record of every pdflist module; records with an empty _id are dropped
        // because that ID becomes the primary key of the FileDownload row.
        RealmResults<Module> pdfModules = mRealm.where(Module.class).equalTo("typeRaw", "pdflist").findAll();
        List<ModuleRecord> fileRecords = new ArrayList<>();

        for (Module module : pdfModules) {
            for (ModuleRecord record : module.realmGet$records()) {
                if (!TextUtils.isEmpty(record.realmGet$_id())) {
                    fileRecords.add(record);
                }
            }
        }

        List<FileDownload> allFiles = new ArrayList<>();

        // Each record finds or creates its row; two records sharing an _id resolve to one row,
        // since the second lookup finds the row the first one created, and both end up in
        // allFiles.
        for (ModuleRecord moduleRecord : fileRecords) {
            String id = moduleRecord.realmGet$_id();
            String url = moduleRecord.getFieldValue("pdf_url");
            FileDownload downloadedFile = mDownloadsRealm.where(FileDownload.class).equalTo("id", id).findFirst();

            if (downloadedFile == null) {
                // Not found in database, add it
                mDownloadsRealm.beginTransaction();

                // New rows start as content, so the stale purge below manages them, with extension
                // pdf, cacheTime 0 and state 1; required follows the record's force_download
                // field.
                downloadedFile = mDownloadsRealm.createObject(FileDownload.class, id);
                downloadedFile.realmSet$fileUrl(url);
                downloadedFile.realmSet$fileName(moduleRecord.getFieldValue("name"));
                downloadedFile.realmSet$isContent(true);
                downloadedFile.realmSet$required(StringUtils.booleanValue(moduleRecord.getFieldValue("force_download")));
                downloadedFile.realmSet$cacheTime(0);
                downloadedFile.realmSet$state(1);
                downloadedFile.realmSet$fileExtension("pdf");

                mDownloadsRealm.commitTransaction();
            } else {
                // Check if URL matches existing URL in database
                mDownloadsRealm.beginTransaction();

                // The file on disk is deleted when a URL was stored and the new URL is empty,
                // differs, or the stored extension is not pdf; for example a row holding u1 whose
                // record now says u2 loses its file, and u2 is written just below so a later
                // download fetches the new one.
                if (!TextUtils.isEmpty(downloadedFile.realmGet$fileUrl()) && (TextUtils.isEmpty(url) || !downloadedFile.realmGet$fileUrl().equals(url) || !downloadedFile.getFileExtension().equals("pdf"))) {
                    // URL has changed or been removed
                    // Delete existing files
                    Timber.i("deleting file with extension : " + downloadedFile.getFileExtension());
                    downloadedFile.deleteFile();
                }

                // A state of 0 is reconciled from the disk, becoming 2 when the file is present
                // and 1 otherwise; any other state is left as it is.
                if (downloadedFile.realmGet$state() == 0) {
                    if (downloadedFile.doesFileExist(context)) {
                        downloadedFile.realmSet$state(2);
                    } else {
                        downloadedFile.realmSet$state(1);
                    }
                }

                // URL, required flag and name are refreshed from the record on every pass, even
                // when the URL is now empty.
                downloadedFile.realmSet$fileUrl(url);
                downloadedFile.realmSet$required(StringUtils.booleanValue(moduleRecord.getFieldValue("force_download")));
                downloadedFile.realmSet$fileName(moduleRecord.getFieldValue("name"));

                mDownloadsRealm.copyToRealmOrUpdate(downloadedFile);
                mDownloadsRealm.commitTransaction();
            }

            // Collects the managed rows seen in this pass; the stale check below compares every
            // stored row against this list.
            allFiles.add(downloadedFile);
        }

        // Holds row IDs to queue. A row whose file is on disk is never queued; a missing required
        // file always is, a missing optional one only when retryFailed is set and a downloadError
        // was recorded.
        Set<String> internalCacheFilenames = new HashSet<>();

        for (FileDownload file : allFiles) {
            if (!file.doesFileExist(context)) {
                if (file.realmGet$required()) {
                    // File doesn't exists & is required, download it
                    internalCacheFilenames.add(file.realmGet$id());
                } else {
                    if (retryFailed && !TextUtils.isEmpty(file.realmGet$downloadError())) {
                        // File doesn't exists and download previously failed, download it
                        internalCacheFilenames.add(file.realmGet$id());
                    }
                }

            }
        }


        // Check local database for content downloads that no longer exist in the module data and delete them
        List<FileDownload> toDelete = new ArrayList<>();

        // Delete downloaded file if entity has been deleted from server
        List<FileDownload> existingFiles = mDownloadsRealm.where(FileDownload.class).findAll();

        // Only content rows are purged, so rows with isContent false, which this method never
        // creates, survive even though they are not in allFiles.
        for (FileDownload existingFile : existingFiles) {
            if (existingFile.realmGet$isContent() && !allFiles.contains(existingFile)) {
                // Existing file no longer exists in list of all model data
                toDelete.add(existingFile);
            }
        }

        Timber.d("Entity data processed");

        // Purging runs first; downloadRequiredDownloads then replaces the whole pending set, so
        // IDs still pending from an earlier batch give way to this batch, even when it is empty.
        purgeDownloads(toDelete);
        downloadRequiredDownloads(internalCacheFilenames);
    }

    /**
     * When connection changes between offline and online, start processing pending downloads
     */
    private void processPendingDownloads() {

        // Process all downloads set to pending wifi and pending offline
        Set<String> idsToDownload = new HashSet<>();

        // Opens and closes its own instance of the downloads Realm rather than using
        // mDownloadsRealm.
        Realm realm = Realm.getInstance(mRealmDownloadsConfiguration);

        // State 4 rows are the ones handleCellularWarningResponse held back for wifi, state 5 rows
        // the ones processDownload and setDownloadFailed held while offline; the set merges an ID
        // returned by both queries.
        if (mIsWifi) {
            // Only query for downloads set to pending wifi download if device is wifi
            RealmResults<FileDownload> pendingWifiFileDownloads = realm.where(FileDownload.class).equalTo("state", 4).findAll();

            for (FileDownload existingFile : pendingWifiFileDownloads) {
                idsToDownload.add(existingFile.realmGet$id());
            }
        }

        if (mIsOnline) {
            // Only query for downloads set to pending offline if device is online
            RealmResults<FileDownload> pendingOfflineFileDownloads = realm.where(FileDownload.class).equalTo("state", 5).findAll();

            for (FileDownload existingFile : pendingOfflineFileDownloads) {
                idsToDownload.add(existingFile.realmGet$id());
            }
        }

        // With nothing held, the pending set and counters are left untouched; otherwise the held
        // IDs become a fresh batch that replaces the pending set and resets the counts.
        if (idsToDownload.size() > 0) {
            downloadRequiredDownloads(idsToDownload);
        }

        realm.close();
    }

    /**
     * Deletes each stale row's file at filePath, ignoring whether the delete succeeded, then
     * removes the row in its own transaction; a row with an empty filePath still has its row
     * removed.
     */
    private void purgeDownloads(List<FileDownload> toDelete) {
        // Delete any downloaded files no longer in model data
        for (final FileDownload fileDownload : toDelete) {

            // Delete file from internal cache if it exists
            if (!TextUtils.isEmpty(fileDownload.realmGet$filePath())) {
                File file = new File(fileDownload.realmGet$filePath());
                if (file.exists()) {
                    file.delete();
                }
            }

            // Delete file record from database
            mDownloadsRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    fileDownload.deleteFromRealm();
                }
            });
        }
    }

    /**
     * Starts a new batch: the IDs become the pending set, completed and failed are emptied so
     * counts describe this batch only, and cellular approval is withdrawn so the first non-wifi
     * download asks again. An empty set leads straight to a status broadcast with all counts at
     * zero.
     */
    private void downloadRequiredDownloads(Set<String> fileRecords) {
        // Store pending downloads
        SodaSharedPreferences.getInstance().put(SodaApp.get().getApplicationContext(), "pref_pending_downloads", fileRecords);

        // Clear previous download results in case all/some resources previously downloaded were deleted
        SodaSharedPreferences.getInstance().put(SodaApp.get().getApplicationContext(), "pref_completed_downloads", new HashSet<String>());
        SodaSharedPreferences.getInstance().put(SodaApp.get().getApplicationContext(), "pref_failed_downloads", new HashSet<String>());
        mDownloadAllOverCellular = false;

        processDownloadList();
    }

    /**
     * With downloadAll true the approval is stored and fileId is processed at once, after which
     * the rest of the batch runs over cellular without asking; with false the batch is ended and
     * held for wifi.
     */
    public void handleCellularWarningResponse(Context context, String fileId, boolean downloadAll) {
        mDownloadAllOverCellular = downloadAll;

        if (!downloadAll) {
            // Don't download files over cellular warning

            // Update files set to pending to pending wifi
            final Set<String> pendingIds = SodaSharedPreferences.getInstance().get(context, "pref_pending_downloads", new HashSet<String>());

            for (final String fileDownloadId : pendingIds) {
                mDownloadsRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        FileDownload dbFileDownload = realm.where(FileDownload.class).equalTo("id", fileDownloadId).findFirst();

                        if (dbFileDownload == null) {
                            Timber.w("Error getting file from realm when tring to change file status to pending wifi. File with id %s is null.", fileDownloadId);
                        } else {
                            if (dbFileDownload.realmGet$required()) {
                                dbFileDownload.realmSet$state(4);
                                realm.copyToRealmOrUpdate(dbFileDownload);
                            }
                        }
                    }
                });

            }

            // Move all pending downloads to failed
            Set<String> failedDownloads = SodaSharedPreferences.getInstance().get(context, "pref_failed_downloads", new HashSet<String>());
            failedDownloads.addAll(pendingIds);
            SodaSharedPreferences.getInstance().put(context, "pref_pending_downloads", new HashSet<String>());
            SodaSharedPreferences.getInstance().put(context, "pref_failed_downloads", failedDownloads);

            // Only the no-wifi flag is sent, without counts, and with the pending set empty
            // nothing further starts until a new batch.
            broadcastNoWifiStatusUpdate(SodaApp.get().getApplicationContext());
        } else {
            // Continue downloading files over cellular connection
            processDownload(context, fileId);
        }

    }

    /**
     * Starts one download per call, taking the first ID of a copy of the pending set; since that
     * is a HashSet, download order is not defined. The next ID is taken only when
     * setDownloadComplete or setDownloadFailed calls back here.
     */
    private void processDownloadList() {
        Context context = SodaApp.get().getApplicationContext();

        Set<String> downloadsList = SodaSharedPreferences.getInstance().get(context, "pref_pending_downloads", new HashSet<String>());

        if (downloadsList.size() > 0) {
            String fileId = new ArrayList<>(downloadsList).get(0);
            if (!TextUtils.isEmpty(fileId)) {

                processDownload(context, fileId);
            }
        } else {
            // No downloads left in list
            broadcastStatusUpdate(context, null);
        }
    }

    /**
     * Decides how one pending ID proceeds. If its file is already on disk nothing happens. Online
     * on wifi, or on cellular with approval, the row is marked state 3, the download service is
     * started and a status broadcast names the file; on cellular without approval only a wifi
     * warning is sent and the row is untouched. Offline, the whole batch is held and ended.
     */
    private void processDownload(final Context context, final String fileId) {
        Realm realm = Realm.getInstance(mRealmDownloadsConfiguration);

        FileDownload fileDownload = realm.where(FileDownload.class).equalTo("id", fileId).findFirst();

        // An unknown ID ends the call with nothing broadcast and the pending set unchanged.
        if (fileDownload == null) {
            Timber.w("Error getting file from realm when tring to process download. File with id %s is null.", fileId);
            realm.close();
            return;
        }

        if (!fileDownload.doesFileExist(context)) {
            // Device is online
            if (NetworkUtils.isOnline(context)) {
                // Check that we're on wifi or that download all over cellular has been approved
                boolean needsCellularWarning = false;
                boolean canDownload = true;

                // The approval flag is consulted only off wifi.
                if (!NetworkUtils.isWifi(context) && !mDownloadAllOverCellular) {
                    needsCellularWarning = true;
                    canDownload = false;
                }
                if (canDownload) {
                    Timber.d("FILE DOWNLOAD: Launching download for " + fileDownload.realmGet$fileUrl());

                    // The row is looked up again inside the transaction, and a row deleted in the
                    // meantime is only logged.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            FileDownload dbFileDownload = realm.where(FileDownload.class).equalTo("id", fileId).findFirst();

                            if (dbFileDownload == null) {
                                Timber.w("Error getting file from realm when tring to process download and change file state to downloading. File with id %s is null.", fileId);
                            } else {
                                dbFileDownload.realmSet$state(3);
                                realm.copyToRealmOrUpdate(dbFileDownload);
                            }
                        }
                    });

                    // Actually start service to download file
                    FileDownloadIntentService.downloadFile(context, fileDownload.realmGet$id());

                    // The status broadcast carries the current counts plus the name of the file
                    // just started.
                    broadcastStatusUpdate(context, fileDownload.realmGet$fileName());
                }

                if (needsCellularWarning) {
                    broadcastWifiWarning(context, fileDownload.realmGet$id(), fileDownload.realmGet$fileName());
                }
            } else {
                // Default new downloads to pending offline download
                Set<String> pendingIds = SodaSharedPreferences.getInstance().get(context, "pref_pending_downloads", new HashSet<String>());

                // Offline: required pending rows are set to state 5 for processPendingDownloads to
                // pick up once online, optional rows keep their state, and then all pending IDs,
                // including this one, move to failed and the pending set is emptied.
                for (final String fileDownloadId : pendingIds) {
                    // Update other files set to pending to pending offline
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            FileDownload dbFileDownload = realm.where(FileDownload.class).equalTo("id", fileDownloadId).findFirst();

                            if (dbFileDownload == null) {
                                Timber.w("Error getting file from realm when tring to process download and change file state to pending offline. File with id %s is null.", fileDownloadId);
                            } else {
                                // Set state of all pending WIFI & NEW downloads to PENDING_OFFLINE
                                if (dbFileDownload.realmGet$required()) {
                                    dbFileDownload.realmSet$state(5);
                                    realm.copyToRealmOrUpdate(dbFileDownload);
                                }
                            }
                        }
                    });
                }

                // Move all pending downloads to failed
                Set<String> failedDownloads = SodaSharedPreferences.getInstance().get(context, "pref_failed_downloads", new HashSet<String>());
                failedDownloads.addAll(pendingIds);
                SodaSharedPreferences.getInstance().put(context, "pref_pending_downloads", new HashSet<String>());
                SodaSharedPreferences.getInstance().put(context, "pref_failed_downloads", failedDownloads);

                // Only the offline flag is broadcast, without counts.
                broadcastOfflineStatusUpdate(SodaApp.get().getApplicationContext());
            }
        }

        realm.close();
    }

    /**
     * Advances the queue only when the file is on disk and the ID is still pending; the ID then
     * moves from pending to completed and the next one starts. An ID not in pending, such as one
     * from a batch a newer downloadRequiredDownloads replaced, changes nothing.
     */
    public void setDownloadComplete(String fileId) {
        Realm realm = Realm.getInstance(mRealmDownloadsConfiguration);
        FileDownload downloadedFile = realm.where(FileDownload.class).equalTo("id", fileId).findFirst();
        Context context = SodaApp.get().getApplicationContext();
        boolean processNext = false;

        if (downloadedFile != null) {
            Timber.d("FILE DOWNLOAD: Download complete for " + downloadedFile.realmGet$fileUrl());
            if (downloadedFile.doesFileExist(context)) {
                Set<String> pendingDownloads = SodaSharedPreferences.getInstance().get(context, "pref_pending_downloads", new HashSet<String>());
                if (pendingDownloads.contains(downloadedFile.realmGet$id())) {
                    pendingDownloads.remove(downloadedFile.realmGet$id());
                    SodaSharedPreferences.getInstance().put(context, "pref_pending_downloads", pendingDownloads);

                    Set<String> completedDownloads = SodaSharedPreferences.getInstance().get(context, "pref_completed_downloads", new HashSet<String>());
                    completedDownloads.add(downloadedFile.realmGet$id());
                    SodaSharedPreferences.getInstance().put(context, "pref_completed_downloads", completedDownloads);

                    processNext = true;
                }
            }
        }

        // Closed before processDownloadList, which reaches processDownload and opens its own
        // instance.
        realm.close();

        if (processNext) {
            processDownloadList();
        }
    }

    /**
     * Moves a pending ID to failed without checking the disk; if the device is then offline, every
     * remaining pending row is set to state 5, optional ones included unlike in processDownload,
     * and the batch is ended.
     */
    public void setDownloadFailed(String fileId) {
        Realm realm = Realm.getInstance(mRealmDownloadsConfiguration);
        FileDownload downloadedFile = realm.where(FileDownload.class).equalTo("id", fileId).findFirst();

        Context context = SodaApp.get().getApplicationContext();
        boolean processNext = false;


        if (downloadedFile != null) {
            Timber.d("FILE DOWNLOAD: Download failed for " + downloadedFile.realmGet$fileUrl());
            Set<String> pendingDownloads = SodaSharedPreferences.getInstance().get(context, "pref_pending_downloads", new HashSet<String>());
            if (pendingDownloads.contains(downloadedFile.realmGet$id())) {
                pendingDownloads.remove(downloadedFile.realmGet$id());
                SodaSharedPreferences.getInstance().put(context, "pref_pending_downloads", pendingDownloads);

                Set<String> failedDownloads = SodaSharedPreferences.getInstance().get(context, "pref_failed_downloads", new HashSet<String>());
                failedDownloads.add(downloadedFile.realmGet$id());
                SodaSharedPreferences.getInstance().put(context, "pref_failed_downloads", failedDownloads);
                processNext = true;
            }
        }

        // Check if we're offline
        if (!NetworkUtils.isOnline(SodaApp.get().getApplicationContext())) {
            // Default new downloads to pending offline download
            Set<String> pendingIds = SodaSharedPreferences.getInstance().get(context, "pref_pending_downloads", new HashSet<String>());

            for (final String fileDownloadId : pendingIds) {
                // Update other files set to pending to pending offline
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        FileDownload dbFileDownload = realm.where(FileDownload.class).equalTo("id", fileDownloadId).findFirst();

                        if (dbFileDownload == null) {
                            Timber.w("Error getting file from realm when tring to process download and change file state to pending offline. File with id %s is null.", fileDownloadId);
                        } else {
                            // Set state of all pending WIFI & NEW downloads to PENDING_OFFLINE
                            dbFileDownload.realmSet$state(5);
                            realm.copyToRealmOrUpdate(dbFileDownload);
                        }
                    }
                });
            }

            // Move all pending downloads to failed
            Set<String> failedDownloads = SodaSharedPreferences.getInstance().get(context, "pref_failed_downloads", new HashSet<String>());
            failedDownloads.addAll(pendingIds);
            SodaSharedPreferences.getInstance().put(context, "pref_pending_downloads", new HashSet<String>());
            SodaSharedPreferences.getInstance().put(context, "pref_failed_downloads", failedDownloads);

            broadcastOfflineStatusUpdate(SodaApp.get().getApplicationContext());
        }

        realm.close();

        // When both steps ran, the pending set is already empty here, so processDownloadList only
        // sends a status update with the final counts.
        if (processNext) {
            processDownloadList();
        }
    }

    /**
     * Pending downloads are reprocessed only on a gain, from offline to online or from non-wifi to
     * wifi; moving from cellular to wifi gives wasOnline true but isWifi true and wasWifi false,
     * so it triggers. Losing a connection only records the new state.
     */
    public void connectivityChanged() {
        boolean wasOnline = mIsOnline;
        boolean wasWifi = mIsWifi;

        boolean isConnected = NetworkUtils.isOnline(SodaApp.get().getApplicationContext());
        boolean isWifi = NetworkUtils.isWifi(SodaApp.get().getApplicationContext());


        if ((isConnected && !wasOnline) || (isWifi && !wasWifi)) {
            // Connectivity changed from offline to online
            mIsOnline = isConnected;
            mIsWifi = isWifi;
            processPendingDownloads();
        } else {
            mIsOnline = isConnected;
            mIsWifi = isWifi;
        }
    }

    /**
     * Returns a row managed by mDownloadsRealm, or null; like that instance it is usable only on
     * the thread that opened it.
     */
    public FileDownload getFileDownLoad(String id) {
        return mDownloadsRealm.where(FileDownload.class).equalTo("id", id).findFirst();
    }

    public List<FileDownload> getSortedFileDownloads() {
        // Results are copied into an ArrayList so they can be sorted in place, by file name
        // through the shared collator.
        List<FileDownload> fileDownloads = new ArrayList<>(mDownloadsRealm.where(FileDownload.class).findAll());

        fileDownloads.sort((o1, o2) -> GeneralUtils.getCollator().compare(o1.realmGet$fileName(), o2.realmGet$fileName()));

        return fileDownloads;
    }

    /**
     * The time is taken once here, so a retried write still stores the moment of the call rather
     * than of the retry.
     */
    public void updateFileDownloadLastUsed(String fileId) {
        Realm realm = Realm.getInstance(mRealmDownloadsConfiguration);
        Date currentDate = new Date();
        tryToUpdateFileDownloadLastUsed(realm, fileId, currentDate, 0);
    }

    /**
     * Up to five attempts: after each busy check the next waits retryCount times 2000 ms, giving
     * 2, 4, 6 and 8 seconds, and a fifth busy check schedules a final 10-second wait whose call
     * only logs and returns. A Handler built without a Looper uses the calling thread's, so the
     * first call needs a thread that has one.
     */
    private void tryToUpdateFileDownloadLastUsed(Realm realm, final String fileId, Date currentDate, int retryCount) {
        if (retryCount == 5) {
            Timber.w("Downloads realm was in a transaction for an extended period of time. Updating file download last used date failed after 5 attempts. FileId: " + fileId);
            return;
        }

        int interval = 2000;

        retryCount += 1;
        final int nextCount = retryCount;

        int retryTime = nextCount*interval;

        if (realm.isInTransaction()) {
            // Realm is in a transaction, wait until it's not and try again
            Timber.w("Downloads realm was in a transaction while trying to update last used date. Retrying in 1 second");
            new Handler().postDelayed(() -> {
                tryToUpdateFileDownloadLastUsed(realm, fileId, currentDate, nextCount);
            }, retryTime);
        } else {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    FileDownload dbFileDownload = realm.where(FileDownload.class).equalTo("id", fileId).findFirst();

                    if (dbFileDownload == null) {
                        Timber.w("Error getting file from realm when trying to change last used date. File with id %s is null.", fileId);
                    } else {
                        dbFileDownload.realmSet$lastUseDate(currentDate);
                        realm.copyToRealmOrUpdate(dbFileDownload);
                    }
                }
            });

            // The same instance is kept across retries and closed once the write has run.
            realm.close();
        }
    }

    /**
     * False when no row exists for the ID; otherwise the answer comes from the disk, not from the
     * row's state.
     */
    public boolean isFileDownloaded(Context context, String id) {
        FileDownload fileDownload = getFileDownLoad(id);

        if (fileDownload != null) {
            return fileDownload.doesFileExist(context);
        } else {
            return false;
        }
    }

    /**
     * Runs deleteFile for every non-required row in one transaction; the rows remain, so
     * processEntityData queues one again only if it becomes required or retryFailed applies to it.
     */
    public void deleteAllNonRequiredFiles() {
        // Delete all files that are not required to be downloaded
        mDownloadsRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<FileDownload> nonRequiredFileDownloads = mDownloadsRealm.where(FileDownload.class).equalTo("required", false).findAll();

                for (FileDownload nonRequiredFileDownload : nonRequiredFileDownloads) {
                    nonRequiredFileDownload.deleteFile();
                }
            }
        });
    }

    /**
     * The row must be managed by the downloads Realm, since deleteFile runs inside a transaction
     * on mDownloadsRealm.
     */
    public void deleteFile(final FileDownload fileDownload) {
        mDownloadsRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                fileDownload.deleteFile();
            }
        });
    }


    /*
    BROADCASTS
    */

    /**
     * Send a broadcast warning that the next download would run over a cellular connection
     */
    private void broadcastWifiWarning(Context context, String fileId, String fileName) {
        // The held-back row is not changed, so its ID is still in the pending set when the warning
        // is sent.
        Intent intent = new Intent(ACTION_DOWNLOAD_WIFI_WARNING);

        intent.putExtra(EXTRA_DOWNLOADING_FILE_ID, fileId);
        intent.putExtra(EXTRA_DOWNLOADING_FILE_NAME, fileName);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Build & send a broadcast message with status info of pending, finished & failed downloads
     */
    private void broadcastStatusUpdate(Context context, String activeDownloadName) {

        // Counts are read fresh from preferences, so they reflect the set moves made just before
        // each call.
        Set<String> pendingDownloads = SodaSharedPreferences.getInstance().get(context, "pref_pending_downloads", new HashSet<String>());
        Set<String> completedDownloads = SodaSharedPreferences.getInstance().get(context, "pref_completed_downloads", new HashSet<String>());
        Set<String> failedDownloads = SodaSharedPreferences.getInstance().get(context, "pref_failed_downloads", new HashSet<String>());

        Intent intent = new Intent(ACTION_DOWNLOAD_STATUS);
        intent.putExtra(EXTRA_PENDING_DOWNLOAD_COUNT, pendingDownloads.size());
        intent.putExtra(EXTRA_COMPLETED_DOWNLOAD_COUNT, completedDownloads.size());
        intent.putExtra(EXTRA_FAILED_DOWNLOAD_COUNT, failedDownloads.size());

        // The name extra is omitted for the end-of-queue update, which passes null.
        if (!TextUtils.isEmpty(activeDownloadName)) {
            intent.putExtra(EXTRA_DOWNLOADING_FILE_NAME, activeDownloadName);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void broadcastNoWifiStatusUpdate(Context context) {
        // Interruption broadcasts carry only their flag and no count extras.
        Intent intent = new Intent(ACTION_DOWNLOAD_STATUS);
        intent.putExtra(EXTRA_DOWNLOAD_INTERRUPTED_NO_WIFI, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void broadcastOfflineStatusUpdate(Context context) {
        Intent intent = new Intent(ACTION_DOWNLOAD_STATUS);

        intent.putExtra(EXTRA_DOWNLOAD_INTERRUPTED_OFFLINE, true);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Keeps the default Realm's models out of the downloads Realm's schema.
     */
    @RealmModule (classes = {FileDownload.class})
    public class FileDownloadModule {
    }

    /**
     * Upgrades older downloads Realms to version 2 in one step: each branch adds every field its
     * version lacks, so version 0 gets both state and fileExtension and version 1 only
     * fileExtension. A later schema bump needs each branch to reach the new version.
     */
    public class RealmMigrations implements RealmMigration {

        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            RealmSchema schema = realm.getSchema();

            if (oldVersion == 0) {
                RealmObjectSchema fileDownloadSchema = schema.get("FileDownload");
                fileDownloadSchema.addField("state", int.class);
                fileDownloadSchema.addField("fileExtension", String.class);
            } else if (oldVersion == 1) {
                RealmObjectSchema fileDownloadSchema = schema.get("FileDownload");

                fileDownloadSchema.addField("fileExtension", String.class);
            }
        }
    }
}
