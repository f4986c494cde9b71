/*
 * Builds implicit Android intents for email, dialing, SMS, URLs, map locations and downloaded
 * files, and starts them from the application context. Each send method builds its intent and
 * passes it to internalSendIntent. If no app can handle it, the method logs a warning and rethrows
 * the ActivityNotFoundException as a SodaException carrying a localized message for that intent
 * kind. createFileIntent is public, so a caller can build the file-viewing intent without
 * launching it.
 */
package com.zenrera.soda.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.files.FileDownload;
import com.zenrera.soda.views.SodaApp;

import java.io.File;

import timber.log.Timber;

public class IntentUtils {
    
    public static void sendEmailIntent (String email) throws SodaException {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        try {
            emailIntent.setData(Uri.parse("mailto:" + email));
            internalSendIntent(emailIntent);
        } catch (ActivityNotFoundException e) {
            Timber.w("Application not found to handle intent! " + emailIntent.toString());
            throw new SodaException(SodaApp.get().getString(R.string.alert_no_email_app_message), e);
        }
    }
    
    public static void sendPhoneIntent (String phone) throws SodaException {
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        try {
            // Whitespace goes first, then extension words become ";", then every character other
            // than digits, "+", ";" and "," is dropped. This order matters: stripping letters
            // before the extension step would lose the extension separator. For example, "555 123
            // 4567 Ext 89" becomes "5551234567Ext89", then "5551234567;89". The alternation tries
            // "extension" before "ext" and "x", so the whole word becomes a single ";".
            phone = phone.replaceAll("\\s+", "").trim();
            phone = phone.replaceAll("(?i:extension|ext|x)", ";");
            phone = phone.replaceAll("[^\\d+;,]","");
            phoneIntent.setData(Uri.parse("tel:" + phone));
            internalSendIntent(phoneIntent);
        } catch (ActivityNotFoundException e) {
            Timber.w("Application not found to handle intent! " + phoneIntent.toString());
            throw new SodaException(SodaApp.get().getString(R.string.alert_no_phone_app_message), e);
        }
    }
    
    public static void sendSmsIntent (String phone) throws SodaException {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        try {
            smsIntent.setData(Uri.parse("smsto:" + phone));
            internalSendIntent(smsIntent);
        } catch (ActivityNotFoundException e) {
            Timber.w("Application not found to handle intent! " + smsIntent.toString());
            throw new SodaException(SodaApp.get().getString(R.string.alert_no_sms_app_message), e);
        }
    }
    
    public static void sendURLIntent (String url) throws SodaException {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW);
        try {
            urlIntent.setData(Uri.parse(url));
            internalSendIntent(urlIntent);
        } catch (ActivityNotFoundException e) {
            Timber.w("Application not found to handle intent! " + urlIntent.toString());
            throw new SodaException(SodaApp.get().getString(R.string.alert_could_not_load_url), e);
        }
    }
    
    public static void sendMapIntent (float lat, float lng, String addr) throws SodaException {
        Uri addrUri;
        // Both coordinates being exactly zero is treated as having no position, so the address
        // alone is sent as a free-text query.
        if (lat == 0f && lng == 0f) {
            addrUri = Uri.parse("geo:0,0?q=" + Uri.encode(addr));
        } else {
            // A label in parentheses follows the coordinates. For lat 1.5, lng 2.25 and addr "Main
            // St", the URI is "geo:0,0?q=1.5,2.25(Main%20St)".
            addrUri = Uri.parse("geo:0,0?q=" + lat + "," + lng + "(" + Uri.encode(addr) + ")");
        }
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, addrUri);
        try {
            // Only the app with this package may handle the intent; if it is not installed, the
            // catch below reports that instead of offering another map app.
            mapIntent.setPackage("com.google.android.apps.maps");
            internalSendIntent(mapIntent);
        } catch (ActivityNotFoundException e) {
            Timber.w("Application not found to handle intent! " + mapIntent.toString());
            throw new SodaException(SodaApp.get().getString(R.string.alert_no_google_maps_message), e);
        }
    }
    
    public static Intent createFileIntent (Context context, FileDownload fileDownload) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // setFlags replaces any earlier flags. The read grant lets the receiving app open the
        // content URI; internalSendIntent adds NEW_TASK later.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(SodaFileProvider.getUriForFile(context,
                "org.hsta.hsta.fileprovider", new File(fileDownload.realmGet$filePath())),
                fileDownload.getFileMimeType());
        Timber.d("FileDownload path = " + fileDownload.realmGet$filePath());
        return intent;
    }
    
    public static void sendFileIntent (Context context, FileDownload fileDownload) throws SodaException {
        // With a null context nothing is launched and no exception is thrown.
        if (context != null) {
            Intent intent = createFileIntent(context, fileDownload);
            try {
                internalSendIntent(intent);
            } catch (ActivityNotFoundException e) {
                Timber.w("Application not found to handle intent! " + intent.toString());
                throw new SodaException(SodaApp.get().getString(R.string.alert_no_file_viewer_message,
                        fileDownload.getFileExtension()), e);
            }
        }
    }
    
    /**
     * Activities started from a non-activity context need FLAG_ACTIVITY_NEW_TASK, otherwise
     * Android refuses to start them. addFlags keeps the flags the intent already has.
     */
    private static void internalSendIntent (Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SodaApp.get().startActivity(intent);
    }
}
