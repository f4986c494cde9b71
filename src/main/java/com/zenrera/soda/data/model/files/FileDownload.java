/*
 * Realm-stored record of one downloadable file, tracking its local path, source URL, timing and
 * download state. The state field takes the FILE_DOWNLOAD_STATE constants, and deleteFile resets a
 * record to NOT_DOWNLOADED while clearing its path and dates. Helper methods derive the extension,
 * MIME type, existence and size from filePath alone, reading it through realmGet$filePath so they
 * see whatever that accessor returns. Two records are equal when their ids match.
 */
package com.zenrera.soda.data.model.files;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_zenrera_soda_data_model_files_FileDownloadRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.File;
import java.util.Date;

public class FileDownload extends RealmObject
        implements com_zenrera_soda_data_model_files_FileDownloadRealmProxyInterface {

    /**
     * Values for the state field; deleteFile sets NOT_DOWNLOADED, and nothing in this class sets
     * the others.
     */
    public static final int FILE_DOWNLOAD_STATE_UNDEFINED = 0;
    public static final int FILE_DOWNLOAD_STATE_NOT_DOWNLOADED = 1;
    public static final int FILE_DOWNLOAD_STATE_DOWNLOADED = 2;
    public static final int FILE_DOWNLOAD_STATE_DOWNLOADING = 3;
    public static final int FILE_DOWNLOAD_STATE_PENDING_WIFI = 4;
    public static final int FILE_DOWNLOAD_STATE_PENDING_OFFLINE = 5;
    public static final int FILE_DOWNLOAD_STATE_ERROR = 6;

    /**
     * Primary key, and the only field that equals compares.
     */
    @PrimaryKey
    public String id;
    public String moduleName;
    public boolean isContent;
    public String fileName;
    public String fileExtension;
    /**
     * Local file location; every file helper below derives its result from this, not from
     * fileExtension.
     */
    public String filePath;
    public String fileUrl;
    public int cacheTime;
    public Date downloadDate;
    public Date lastUseDate;
    public int state;
    public String downloadError;
    public boolean required;

    /**
     * Only an instance that is also a RealmObjectProxy gets its Realm object context injected; a
     * plain new FileDownload skips the call.
     */
    public FileDownload() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Looks up the MIME type for the extension parsed from filePath; Android's map answers with
     * null when it does not know the extension.
     */
    public String getFileMimeType() {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension());
    }

    public String getFileExtension() {
        if (TextUtils.isEmpty(realmGet$filePath())) {
            return "";
        } else {
            // The last dot in the path marks the extension, so a path ending in report.PDF gives
            // pdf, while a path with no dot or ending in a dot gives an empty string.
            int extraPos = realmGet$filePath().lastIndexOf(".");
            if (extraPos == -1 || extraPos + 1 == realmGet$filePath().length()) {
                return "";
            } else {
                return realmGet$filePath().substring(extraPos + 1).toLowerCase();
            }
        }
    }

    /**
     * Checks the disk at filePath on each call; a null path counts as missing.
     */
    public boolean doesFileExist(Context context) {
        if (realmGet$filePath() == null) {
            return false;
        }
        File f = new File(realmGet$filePath());
        return f.exists();
    }

    /**
     * Returns the byte length of the file at filePath, or 0 for a null path; File.length also
     * gives 0 when the file does not exist.
     */
    public long getFileSize() {
        if (realmGet$filePath() == null) {
            return 0;
        }
        File f = new File(realmGet$filePath());
        return f.length();
    }

    // Delete file, remove download errors and set state back to not downloaded.
    public void deleteFile() {
        if (realmGet$filePath() != null) {
            File f = new File(realmGet$filePath());
            f.delete(); // TODO: Verify if successful?
        } else {
            if (!TextUtils.isEmpty(realmGet$downloadError())) {
                realmSet$downloadError(null);
            }
        }
        // The dates, path and state are reset whether or not a file was deleted, so the record
        // reads as not downloaded afterwards.
        realmSet$downloadDate(null);
        realmSet$lastUseDate(null);
        realmSet$filePath(null);
        realmSet$state(FILE_DOWNLOAD_STATE_NOT_DOWNLOADED);
    }

    /**
     * Matches on id only, so other fields may differ between equal records.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof FileDownload) {
            return ((FileDownload)obj).realmGet$id().equals(realmGet$id());
        }
        return false;
    }

    /**
     * The realmGet$ and realmSet$ methods implement the Realm proxy interface by reading and
     * writing the plain fields directly.
     */
    @Override
    public int realmGet$cacheTime() {
        return cacheTime;
    }

    @Override
    public Date realmGet$downloadDate() {
        return downloadDate;
    }

    @Override
    public String realmGet$downloadError() {
        return downloadError;
    }

    @Override
    public String realmGet$fileExtension() {
        return fileExtension;
    }

    @Override
    public String realmGet$fileName() {
        return fileName;
    }

    @Override
    public String realmGet$filePath() {
        return filePath;
    }

    @Override
    public String realmGet$fileUrl() {
        return fileUrl;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isContent() {
        return isContent;
    }

    @Override
    public Date realmGet$lastUseDate() {
        return lastUseDate;
    }

    @Override
    public String realmGet$moduleName() {
        return moduleName;
    }

    @Override
    public boolean realmGet$required() {
        return required;
    }

    @Override
    public int realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$cacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    @Override
    public void realmSet$downloadDate(Date downloadDate) {
        this.downloadDate = downloadDate;
    }

    @Override
    public void realmSet$downloadError(String downloadError) {
        this.downloadError = downloadError;
    }

    @Override
    public void realmSet$fileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    @Override
    public void realmSet$fileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void realmSet$fileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isContent(boolean isContent) {
        this.isContent = isContent;
    }

    @Override
    public void realmSet$lastUseDate(Date lastUseDate) {
        this.lastUseDate = lastUseDate;
    }

    @Override
    public void realmSet$moduleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public void realmSet$required(boolean required) {
        this.required = required;
    }

    @Override
    public void realmSet$state(int state) {
        this.state = state;
    }

}
