/*
 * Static helpers used across the app for images, HTML text, time labels, module lookups,
 * collator-based search and simple platform checks. Oversized images go through encodeImageFile,
 * which copies the file, shrinks the copy with compressImageFile (which corrects JPEG orientation
 * via exifToDegrees) and Base64-encodes it with base64Encode. HTML cleanup runs through
 * stripHtmlTags, which first calls decodeHtmlEntities, and its output feeds setAttributedText.
 * Module lookups walk menu items with isModuleInList, which reads dashboard contents through
 * getDashboardEntries and searches them with isModuleInDashboardList. The only shared state is the
 * lazily built collator used by both search helpers.
 */
package com.zenrera.soda.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.icu.text.Collator;
import android.media.ExifInterface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.Dashboard;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.DashboardEntry;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.views.modules.BaseModuleFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Has only static members; each method gets all its input through parameters, apart from the
 * cached collator and the default Realm used for placeholder lookups.
 */
public class GeneralUtils {
    /**
     * Created on the first getCollator call and reused afterwards, so its locale is whatever
     * default applied at that first call.
     */
    private static Collator collator;

    /**
     * Reads the country of the configuration locale, so only a "US" country code (in any case)
     * gives true; language and other countries give false.
     */
    public static boolean useMiles(Context context) {
        return context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("US");
    }

    public static boolean isGooglePlayStoreLink(String link) {
        final String googleStorePrefixAndroid1 = "https://play.google.com/store/apps/details?id=";
        final String googleStorePrefixAndroid2 = "http://play.google.com/store/apps/details?id=";
        final String googleStorePrefixAndroid3 = "market://details?id=";
        final String[] googleStorePrefixList = new String[]{googleStorePrefixAndroid1, googleStorePrefixAndroid2, googleStorePrefixAndroid3};

        for (String googleStorePrefix : googleStorePrefixList) {
            if (link.startsWith(googleStorePrefix)) {
                return true;
            }
        }

        return false;
    }

    public static String getPackageNameFromUrl(String url) {
        return url.split("=")[1];
    }

    /**
     * Swaps the fragment in the container and optionally records the transaction on the back
     * stack. When the caller asks for a back stack entry but gives no name, a module fragment
     * whose module is enhanced-access protected gets a name from AccessManager. Other fragments
     * keep the empty or null name.
     */
    public static void replaceFragment(FragmentManager fm, int containerId, Fragment fragment, String tag, boolean addToBackStack, String backStackName) {
        if (TextUtils.isEmpty(backStackName) && addToBackStack) {
            if (fragment instanceof BaseModuleFragment) {
                //check if protected: set backStack name if so
                BaseModuleFragment baseModuleFragment = (BaseModuleFragment) fragment;
                String moduleId = baseModuleFragment.getModuleId();
                String databaseName = baseModuleFragment.getDatabaseName();
                // The module is looked up by both database name and id, so the same id in another
                // database is treated as a different module.
                Module moduleData = DataManager.getInstance().getModule(databaseName, moduleId);
                if (AccessManager.isEnhancedAccessProtected(moduleData)) {
                    backStackName = AccessManager.getProtectedBackStackName(moduleData.realmGet$id());
                    Timber.d("backStackName = " + backStackName);
                }
            }
        }
        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        // Reordering is disabled, so the transaction's operations run strictly in the order they
        // were added.
        transaction.setReorderingAllowed(false);
        if (addToBackStack) {
            transaction.addToBackStack(backStackName);
        }
        // commit schedules the transaction rather than running it immediately, and the back stack
        // name must already be final at this point.
        transaction.commit();
    }

    /**
     * Fetches the full installed package list with no extra flags and compares names exactly. The
     * result is true only for an exact package name match among packages visible to this app.
     */
    public static boolean doesPackageExist(Context context, String packageName) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo pi : packages) {
            if (pi.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method used to compress a given imagefile
     *
     * @param imageFile File to compress
     * @param downSampleScaleFactor The required scale down to match the downsample size limit when uploading to the server
     *
     */
    public static boolean compressImageFile(final File imageFile, int downSampleScaleFactor) throws Throwable {
        boolean success = false;
        FileOutputStream out = null;
        try {
            Timber.d("compressImageFile: " + imageFile.getName() + " (down sample size: " + downSampleScaleFactor + ")");

            Bitmap.CompressFormat compressFormat;
            boolean handleExif = false;
            if (imageFile.getName().endsWith("png") || imageFile.getName().endsWith("PNG")) {
                compressFormat = Bitmap.CompressFormat.PNG;
            } else {
                compressFormat = Bitmap.CompressFormat.JPEG;
                handleExif = true;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 keeps every second pixel in each direction, giving about a quarter of
            // the pixels; the caller doubles this value on each retry.
            options.inSampleSize = downSampleScaleFactor;
            FileInputStream fileInputStream = new FileInputStream(imageFile);
            Bitmap decodedImage = BitmapFactory.decodeStream(fileInputStream, null, options);
            fileInputStream.close();

            // correct image orientation
            if (handleExif) {
                // The orientation tag is read from the file on disk before it is overwritten at
                // the end of this method. Reading it later would return the newly written file
                // instead.
                ExifInterface exif = new ExifInterface(imageFile.getPath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int rotationAngle = exifToDegrees(orientation);

                Matrix matrix = new Matrix();
                if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                    Timber.d("EXIF rotation: " + rotationAngle);
                    matrix.preRotate(rotationAngle);
                }
                // The rotation is baked into the pixels here because the rewritten file is
                // produced from the bitmap alone. When orientation is undefined the matrix stays
                // identity and this only copies the bitmap.
                decodedImage = Bitmap.createBitmap(decodedImage, 0, 0, decodedImage.getWidth(), decodedImage.getHeight(), matrix, true);
            }

            out = new FileOutputStream(imageFile.getAbsolutePath());
            decodedImage.compress(compressFormat, 90, out);
        } finally {
            if (out != null) {
                try {
                    out.close();
                    // success is set only after a clean close, so an exception thrown while
                    // opening or writing leaves it false or bypasses the return entirely.
                    success = true;
                } catch (Throwable e) {
                    Timber.d(e, "Failed to save compressed image");
                }
            }
        }
        return success;
    }

    /**
     * Returns the Base64 text of the image, or null if any step fails. Files within the limit are
     * encoded as they are. Larger ones are repeatedly copied into the app files directory and
     * compressed until the copy fits. Example: a 3 MB file with a 1 MB limit is first tried at
     * factor 2, then 4, then 8, stopping at the first result of 1 MB or less.
     */
    public static String encodeImageFile(final Context context, final File imageFile, int imagePayloadSizeLimit) {
        String encodedString = null;
        Timber.d("Source file size: " + imageFile.length() + " bytes");

        if(imageFile.length() > imagePayloadSizeLimit){
            int downSampleScaleFactor = 2; // start by sampling to half the size, then progressively 1/4 etc
            boolean compressedImageFileSuccess = false;
            do{
                // Each attempt starts from a fresh copy of the untouched original, so the factor
                // applies to the full-size image rather than compounding on the previous attempt's
                // output.
                File tempImageFile = new File(context.getFilesDir() + "/" + imageFile.getName());
                try{
                    try{
                        GeneralUtils.copy(imageFile, tempImageFile);
                    }catch (Throwable t) {
                        Timber.e("Failed to copy file: " + imageFile.getName() + " to: " + tempImageFile.getName());
                        throw t; // need to stop here, otherwise will recompress the image pointlessly
                    }

                    compressedImageFileSuccess = GeneralUtils.compressImageFile(tempImageFile, downSampleScaleFactor);
                }catch (Throwable t){
                    Timber.e(t, "Failed to compress file");
                }

                Timber.d("Compressed file size: " + tempImageFile.length() + " bytes");
                // The factor is doubled before the size check, so a "continue" resumes with the
                // next power of two.
                downSampleScaleFactor *= 2;
                // The loop repeats only while compression succeeds and the result is still too
                // large. A failed compression falls into the else branch and returns whatever
                // encodedString holds.
                if(compressedImageFileSuccess && tempImageFile.length() > imagePayloadSizeLimit){
                    continue; // image still too large, repeat until small enough
                }else {
                    if(compressedImageFileSuccess) {
                        try {
                            encodedString = base64Encode(tempImageFile);
                        }catch (Throwable t){
                            Timber.e(t, "Failed to encode image");
                        }finally{
                            if(tempImageFile.exists()){
                                tempImageFile.delete();
                            }
                        }
                    }
                    //temp file cleanup
                    if(tempImageFile.exists()){
                        tempImageFile.delete();
                    }
                    // exit loop
                    return encodedString;
                }
            }while(true);
        }else{
            try {
                encodedString = base64Encode(imageFile);
            }catch(Throwable t){
                Timber.e(t, "Failed to encode image");
            }
        }
        return encodedString;
    }

    /**
     * Copies in 1024-byte chunks until read returns no more bytes. The nested finally blocks close
     * the output before the input, and the input is still closed if opening the output fails.
     */
    public static void copy(final File toCopy, File destFile) throws IOException {
        InputStream toCopyInputStream = new FileInputStream(toCopy);
        try {
            OutputStream destinationOutputStream = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[1024];
                int chunkSize;
                while ((chunkSize = toCopyInputStream.read(buffer)) > 0) {
                    destinationOutputStream.write(buffer, 0, chunkSize);
                }
            } finally {
                destinationOutputStream.close();
            }
        } finally {
            toCopyInputStream.close();
        }
    }

    private static String base64Encode(final File file) throws Throwable {
        // The capacity is only an estimate to limit resizing: 3 raw bytes become 4 Base64
        // characters, so a 3000-byte file reserves 4000 characters. Line breaks added by the
        // encoder are not counted.
        StringBuilder stringBuilder = new StringBuilder(((int) file.length() / 3) * 4); // 3 bytes of raw binary converts to 4 bytes of base64 text
        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(file);
            // 1536 bytes is a multiple of 3, so each full chunk encodes without padding and the
            // chunk outputs can be appended one after another. Flag 0 is Base64.DEFAULT, which
            // wraps lines and ends each chunk with a newline.
            byte[] buffer = new byte[128 * 12];
            int bytesRead;
            while ((bytesRead = fileInput.read(buffer)) != -1) {
                stringBuilder.append(Base64.encodeToString(buffer, 0, bytesRead, 0));
            }
           return stringBuilder.toString();
        } finally {
            if (fileInput != null) {
                fileInput.close();
            }
        }
    }

    /**
     * Human readable file size helper
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp is the whole number of unit steps in the value and picks the prefix letter; exp 1
        // picks the first letter of the prefix string, which is why charAt uses exp-1.
        int exp = (int)(Math.log(bytes) / Math.log(unit));
        String pre = String.valueOf((si ? "kMGTPE" : "KMGTPE").charAt(exp-1));
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Re-serialises a JSON object with indentation. Input that is not valid JSON, or is JSON whose
     * top level is not an object, is logged and yields an empty string rather than the original
     * text.
     */
    public static String toPrettyFormat(String jsonString) {
        String prettyJson = "";
        try {
            JsonObject json = new JsonParser().parse(jsonString).getAsJsonObject();

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            prettyJson = gson.toJson(json);

        } catch (Throwable e) {
            Timber.w(e, e.getLocalizedMessage() + " invalid JSON: " + jsonString);
        }
        return prettyJson;
    }

    /**
     * Replaces the placeholders "<app_name>", "<module_name>" and "<record_name>" in the text.
     * Each name is looked up only when its placeholder appears. A missing id or a record that
     * isn't found replaces the placeholder with an empty string. Null or empty text is returned
     * unchanged.
     */
    public static String stringWithReplacements(Context context, String text, String moduleDatabasename, String moduleId, String rowId) {
        String result = text;
        if (!TextUtils.isEmpty(result)) {
            if (result.contains("<app_name>")) {
                result = result.replace("<app_name>", context.getString(R.string.app_name));
            }

            if (result.contains("<module_name>")) {
                String moduleName = "";
                if (!TextUtils.isEmpty(moduleId)) {
                    // A default Realm instance is opened for each lookup and closed once the name
                    // is read, so no Realm object is used after the close.
                    Realm realm = Realm.getDefaultInstance();
                    Module module = realm.where(Module.class).equalTo("id", moduleId).findFirst();
                    if (module != null) {
                        moduleName = module.realmGet$name();
                    }
                    realm.close();
                }
                result = result.replace("<module_name>", moduleName);
            }

            if (result.contains("<record_name>")) {
                String rowName = "";
                if (!TextUtils.isEmpty(rowId)) {
                    Realm realm = Realm.getDefaultInstance();
                    // Records are matched on their "_id" field, while modules above are matched on
                    // "id", and only the record's "name" field is used.
                    ModuleRecord moduleRecord = realm.where(ModuleRecord.class).equalTo("_id", rowId).findFirst();
                    if (moduleRecord != null) {
                        rowName = moduleRecord.getFieldValue("name");
                    }
                    realm.close();
                }
                result = result.replace("<record_name>", rowName);
            }
        }
        return result;
    }

    /**
     * Html.fromHtml collapses raw line breaks like other white space, so they are turned into <br>
     * first so they survive as newlines in the plain result. The result is trimmed.
     */
    public static String stripHtml(String html) {
        //Hardcode replace to create html newlines as we want to support newlines not breaks
        String convertedString = html.replace("\n", "<br>");
        return android.text.Html.fromHtml(convertedString, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /**
     * Finds entity-like tokens of a letter followed by one or more letters or digits between "&"
     * and ";", such as "&lt;", and replaces every occurrence of each with the text Html.fromHtml
     * produces for it.
     */
    private static String decodeHtmlEntities(String input) {
        // Regular expression to match possible HTML entities like &alphanumeric;
        Pattern pattern = Pattern.compile("&[a-zA-Z][a-zA-Z0-9]+;");
        Matcher matcher = pattern.matcher(input);

        // Iterate over all matches and decode them using Html.fromHtml
        while (matcher.find()) {
            String entity = matcher.group();
            String decodedEntity = Html.fromHtml(entity, Html.FROM_HTML_MODE_LEGACY).toString();
            input = input.replace(entity, decodedEntity);
        }

        return input;
    }

    /**
     * Keeps only anchor, paragraph and line break tags; everything else is removed through
     * stripHtmlTags.
     */
    public static String stripAllButDefaultHtmlTags(String input, boolean ignoreNewLines) {
        List<String> whitelist = new ArrayList<>();
        whitelist.add("a");
        whitelist.add("p");
        whitelist.add("br");
        return stripHtmlTags(input, whitelist, ignoreNewLines);
    }

    /**
     * Whitelisted tags must have a word separator - use spaces between html tags
     *
     * @return String with stripped html
     */
    public static String stripHtmlTags(String input, List<String> whitelist, boolean ignoreNewLines) {
        //convert html entity characters to html tags if needed
        input = decodeHtmlEntities(input);

        String regexp = "<.+?>"; //Strip all tags
        if (whitelist != null && !whitelist.isEmpty()) {
            // With the list a, p, br this builds "a\b|p\b|br\b" and the closing-tag form
            // "a\b|/p\b|/br\b", which the pattern below joins as "a\b|p\b|br\b|/a\b|/p\b|/br\b".
            String tagsString = TextUtils.join("\\b|", whitelist) + "\\b"; // \b word boundary, require a boundary after each word
            String newTagsString = TextUtils.join("\\b|/", whitelist) + "\\b"; // \b word boundary, require a boundary after each word
            // The negative lookahead skips any tag that starts with an allowed name followed by a
            // word boundary and strips everything else, case-insensitively. Example with the
            // default list: "<br/>" and "<a href=x>" are kept, while "<abbr>" and "<b>" are
            // removed because the character after "a" or "b" is not a boundary.
            regexp = "<(?i)(?!(" + tagsString + "|/" + newTagsString + "))" + ".+?>";  //ignore matches for whitelisted words
        }

        // After stripping, the three self-closing and plain forms of the break tag are unified as
        // "<br>", and the literal eight-character text \xc2\xa0 is replaced with a single space.
        String filteredHtml = input
                .replaceAll(regexp, "")  // Regular expression removing everything but allowed tags. Note .replaceAll also performs lookups, character consumption begins at the front of the matched string
                .replaceAll("(?i)(<br />|<br>|<br/>)", "<br>")
                .replace("\\xc2\\xa0", " ");

        // When ignoreNewLines is true, white space is normalised and line breaks become at most
        // two "<br>" in a row. Example: "a\n\n\nb" first becomes "a<br><br><br>b" and ends as
        // "a<br><br>b".
        if (ignoreNewLines) {
            // Collapse leading, trailing and repeated horizontal white space into a single space
            filteredHtml = filteredHtml.replaceAll("(^\\h+|\\h{2,}|\\h+$)", " ");

            // Replace linebreaks preceded and followed by any number of spaces with <br>
            filteredHtml = filteredHtml.replaceAll("\\h*\\R\\h*", "<br>");

            // Replace 2 or more consecutive linebreaks with <br><br>
            filteredHtml = filteredHtml.replaceAll("(\\h*\\R\\h*){2,}", "<br><br>");

            //Fix issue where p tags also create linebreaks - will end up before clean up compressing to </p><br>
            filteredHtml = filteredHtml.replaceAll("</p>(<br>)+", "</p>");

            //Replace p tag that have no content
            filteredHtml = filteredHtml.replaceAll("<p>\\s*</p>", "");

            //Ensure max two <br>
            filteredHtml = filteredHtml.replaceAll("(<br>){2,}", "<br><br>");
        } else {
            try {
                // Without normalisation, every line break becomes a "<br>" so it is kept when the
                // text is rendered as HTML.
                filteredHtml = filteredHtml.replaceAll("\\R", "<br>"); // convert line breaks to newlines as html filters them out
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        // When break tags are not allowed, the "<br>" tags produced above are turned back into
        // real newline characters. With the default list they stay as tags.
        if (whitelist == null || !whitelist.contains("br")) {
            filteredHtml = filteredHtml.replaceAll("<br>", "\n"); // convert new line tags into newlines. note that "\n" in java is "\\n" in regex
        }
        return filteredHtml;
    }

    public static void stripAllButDefaultHtmlTagsAndSetAttributedText(TextView textView, String htmlRawText, boolean ignoreNewLines) {
        String textViewText = stripAllButDefaultHtmlTags(htmlRawText, ignoreNewLines);
        setAttributedText(textView, textViewText);
    }

    /**
     * Null text leaves the view untouched. Otherwise the HTML is rendered into spans, and the link
     * movement method makes the anchor spans respond to taps.
     */
    public static void setAttributedText(TextView textView, String text) {
        if (text != null) {
            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Method to allow the equality checking of 2 objects, controlling whether nulls are taken as equal
     *
     * @param objA, objB objects being compared
     * @param assumeNullsEqual if true, nulls are taken to equal each other
     * @return true if considered equal
     */
    public static boolean isEqual(Object objA, Object objB, boolean assumeNullsEqual) {
        if(assumeNullsEqual && objA == null && objB == null){
            return true;
        }else if(objA == null || objB == null){
            return false;
        }else{
            return objA.equals(objB);
        }
    }

    /**
     * Method to allow the equality checking of 2 strings, controlling whether nulls/empties are taken
     * as equal and whether strings should be case sensitive
     *
     * @param stringA, stringB strings being compared
     * @param assumeNullsEqual if true, null strings/empty strings are taken to equal each other
     * @param isCaseSensitive controls whether the compare is case sensitive
     * @return true if considered equal
     */
    public static boolean isStringEqual(String stringA, String stringB, boolean assumeNullsEqual, boolean isCaseSensitive) {
        if (assumeNullsEqual && (TextUtils.isEmpty(stringA) && TextUtils.isEmpty(stringB))) {
            return true;
        } else if (TextUtils.isEmpty(stringA) || TextUtils.isEmpty(stringB)) {
            return false;
        } else if (isCaseSensitive) {
            return stringA.equals(stringB);
        } else {
            return stringA.equalsIgnoreCase(stringB);
        }
    }

    /**
     * Children are deleted before their parent because a directory can only be removed once it is
     * empty. Delete failures are not reported.
     */
    public static void deleteDirectoryRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                GeneralUtils.deleteDirectoryRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Builds a 12-hour label with a localised short month name but fixed "AM"/"PM" text. Hour 0
     * prints as 12, so 00:05 gives "12:05 AM" and 13:07 gives "1:07 PM". Minutes below 10 get a
     * leading zero.
     */
    public static String parseTime(ZonedDateTime time) {
       String result = time.getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault()) + " " + time.getDayOfMonth() + ", " + time.getYear() + " ";
       String hour = (time.getHour() % 12 == 0) ? "12" : "" + (time.getHour() % 12);
       result += hour + ":";
       result += (time.getMinute() < 10) ? "0" + time.getMinute() : time.getMinute();
       result += (time.getHour() >= 12) ? " PM" : " AM";
       return result;
    }

    /**
     * Checks units from largest to smallest and returns the first one that reaches its threshold.
     * ChronoUnit.between truncates, so 45 days ago passes the 31-day test with one whole month and
     * gives the single-month string, while 75 days ago gives the plural string with 2. A time in
     * the future gives negative counts and falls through to "just now".
     */
    public static String getTimeDifferenceString(Context context, ZonedDateTime time) {
        ZonedDateTime now = ZonedDateTime.now();
        // At least 12 months but only one whole year still selects the single-year string, because
        // the plural form needs more than one year.
        if (ChronoUnit.MONTHS.between(time, now) >= 12) {
            if (ChronoUnit.YEARS.between(time, now) > 1) {
                return context.getResources().getString(R.string.time_passed_year, ChronoUnit.YEARS.between(time, now));
            } else {
                return context.getResources().getString(R.string.time_passed_1_year);
            }
        } else if (ChronoUnit.DAYS.between(time, now) >= 31) {
            if (ChronoUnit.MONTHS.between(time, now) > 1) {
                return context.getResources().getString(R.string.time_passed_month, ChronoUnit.MONTHS.between(time, now));
            } else {
                return context.getResources().getString(R.string.time_passed_1_month);
            }
        } else if (ChronoUnit.HOURS.between(time, now) >= 24) {
            if (ChronoUnit.DAYS.between(time, now) > 1) {
                return context.getResources().getString(R.string.time_passed_day, ChronoUnit.DAYS.between(time, now));
            } else {
                return context.getResources().getString(R.string.time_passed_1_day);
            }
        } else if (ChronoUnit.MINUTES.between(time, now) >= 60) {
            if (ChronoUnit.HOURS.between(time, now) > 1) {
                return context.getResources().getString(R.string.time_passed_hour, ChronoUnit.HOURS.between(time, now));
            } else {
                return context.getResources().getString(R.string.time_passed_1_hour);
            }
        } else if (ChronoUnit.SECONDS.between(time, now) >= 60) {
            if (ChronoUnit.MINUTES.between(time, now) > 1) {
                return context.getResources().getString(R.string.time_passed_min, ChronoUnit.MINUTES.between(time, now));
            } else {
                return context.getResources().getString(R.string.time_passed_1_min);
            }
        }
        return context.getResources().getString(R.string.time_passed_just_now);
    }

    /**
     * Searches the menu tree depth-first for a module matching both id and database name. Items of
     * unknown type are skipped. An item with children is searched only through those children and
     * never matched itself. Dashboard modules are also searched through their entries.
     */
    public static boolean isModuleInList(String moduleId, String databaseName, List<MenuItem> menuItems) {
        if (menuItems == null) {
            return false;
        }
        for (MenuItem item : menuItems) {
            if (item.getType() == MenuItem.Type.UNKNOWN) {
                continue;
            }
            if (item.realmGet$children() != null && item.realmGet$children().size() != 0) {
                if (isModuleInList(moduleId, databaseName, item.realmGet$children())) {
                    return true;
                }
            } else if ((item.getModuleData() != null) &&
                    (TextUtils.equals(item.getModuleData().realmGet$id(), moduleId)) &&
                    (TextUtils.equals(item.realmGet$database_name(), databaseName))) {
                return true;
            } else if ((item.getModuleData() != null) &&
                    (item.getModuleData().getType() == Module.Type.DASHBOARD) &&
                    isModuleInDashboardList(moduleId, databaseName, getDashboardEntries(item))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks dashboard entries depth-first, descending into each entry's nested items. An entry
     * matches only when its module id is non-null and both id and database name equal the
     * arguments. A null or empty list gives false.
     */
    public static boolean isModuleInDashboardList(String moduleId, String databaseName, List<DashboardEntry> dashboardEntries) {
        if (dashboardEntries != null) {
            if (dashboardEntries.size() != 0) {
                for (DashboardEntry item : dashboardEntries) {
                    if ((item.module_id != null) &&
                            (TextUtils.equals(item.module_id, moduleId)) &&
                            (TextUtils.equals(item.database_name, databaseName))) {
                        return true;
                    }
                    if (item.items != null) {
                        if (item.items.size() > 0) {
                            if (isModuleInDashboardList(moduleId, databaseName, item.items)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Never returns null. The dashboard layout comes from the "json_data" field of the module's
     * first record only. Its entries are returned only when the dashboard is set to show badges,
     * so dashboards without badges add no entries to the isModuleInList search.
     */
    public static List<DashboardEntry> getDashboardEntries(MenuItem menuItem) {
        List<DashboardEntry> dashboardEntries = new ArrayList<>();
        if ((menuItem.getModuleData() != null) &&
                (menuItem.getModuleData().getType() == Module.Type.DASHBOARD)) {
            List<ModuleRecord> moduleRecords = menuItem.getModuleData().realmGet$records();
            if (moduleRecords != null) {
                if (moduleRecords.size() > 0) {
                    ModuleRecord moduleRecord = moduleRecords.get(0);
                    if (moduleRecord != null) {
                        String moduleDataJson = moduleRecord.getFieldValue("json_data");
                        Dashboard dashboardModule = new Gson().fromJson(moduleDataJson , Dashboard.class);
                        if (dashboardModule != null) {
                            if (dashboardModule.shouldShowBadges()) {
                                if (dashboardModule.content != null) {
                                    dashboardEntries.addAll(dashboardModule.content);
                                }
                            }
                        }
                    }
                }
            }
        }
        return dashboardEntries;
    }

    /**
     * Tidies comma-separated text into "item, item" form. Example: "a, ,b,,c, " becomes "a,,,b,,c,
     * " in step one, "a, b, c, " in step two and "a, b, c" after the trailing comma and space are
     * removed.
     */
    public static String removeExtraCommas(String input) {
        return input.replaceAll(",\\s+(?=,)", ",,")   // make whitespace between commas count as empty items
                .replaceAll("\\s*,,*\\s*", ", ")    // collapse commas and surrounding whitespace into ", "
                .replaceAll("^\\s*,*\\s*|\\s*,*\\s*$", "") // Remove leading and trailing spaces and commas
                .replaceAll(" {2,}", " ");        // Replace two or more spaces with one space
    }

    /**
     * PRIMARY strength compares base letters only, ignoring case and accents, so "Résumé" compares
     * equal to "resume". The instance is built once and shared by both collator searches.
     */
    public static Collator getCollator() {
        if (collator == null) {
            collator = Collator.getInstance();
            collator.setStrength(Collator.PRIMARY);
        }
        return collator;
    }

    /**
     * Slides a window the length of the substring over the text and compares each window with the
     * collator, so only windows with the same number of chars as the substring are tested. A
     * substring longer than the text gives false, and an empty substring gives true at the first
     * position.
     */
    public static boolean isSubstringWithCollator(String text, String substring) {
        int substringLength = substring.length(); // Pre-calculate the length of the substring for efficiency.

        for (int i = 0; i <= text.length() - substringLength; i++) {
            String subtext = text.substring(i, i + substringLength);
            // Use the Collator to compare the subtext with the substring.
            if (getCollator().compare(subtext, substring) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same window scan as isSubstringWithCollator but returns the first matching start index, or
     * -1 when none matches. The index refers to positions in the original text.
     */
    public static int getIndexOfWithCollator(String text, String search) {
        for (int i = 0; i <= text.length() - search.length(); i++) {
            String subtext = text.substring(i, i + search.length());
            if (GeneralUtils.getCollator().compare(subtext, search) == 0) {
                return i;
            }
        }
        return -1;
    }

    private static String encodeFontToBase64(Context context, int resId) throws IOException {
        InputStream inputStream = context.getResources().openRawResource(resId);
        // The buffer is sized from available() and filled with a single read call. NO_WRAP keeps
        // the output free of line breaks so it can be placed inside a CSS data URL.
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    /**
     * Declares one font family from two embedded fonts, one for normal and one for italic style,
     * so italic text uses the italic face. The body rule skips a body whose inline style already
     * sets a font family. If "<head>" is missing, an empty head is prepended, and the style block
     * is inserted after every "<head>" occurrence.
     */
    private static String injectFontsIntoHtml(String html, String base64EncodedFontNormal, String base64EncodedFontItalic) {
        if (!html.contains("<head>")) {
            html = "<head></head>" + html; //if head missing, add empty head tag to the beginning
        }
        String fontStyle = "<style>" +
                "@font-face {" +
                "font-family: 'CustomFont';" +
                "src: url('data:font/ttf;base64," + base64EncodedFontNormal + "') format('truetype');" +
                "font-style: normal;" +
                "font-weight: normal;" +
                "}" +
                "@font-face {" +
                "font-family: 'CustomFont';" +
                "src: url('data:font/ttf;base64," + base64EncodedFontItalic + "') format('truetype');" +
                "font-style: italic;" +
                "font-weight: normal;" +
                "}" +
                "body:not([style*=\"font-family\"]) { font-family: 'CustomFont', sans-serif; }" +
                "em, i { font-family: 'CustomFont', sans-serif; font-style: italic; }" +
                "</style>";
        return html.replace("<head>", "<head>" + fontStyle);
    }

    /**
     * Embeds the Inter normal and italic fonts as Base64 data in the HTML. A read failure is
     * logged with the module id and the original HTML is returned unchanged.
     */
    public static String addInterFontToHtml(Context context, String htmlContent, String moduleId) {
        String htmlContentWithFonts = htmlContent;
        try {
            // Encode the Inter font file in Base64
            String base64EncodedFontNormal = encodeFontToBase64(context, R.font.inter_normal);
            String base64EncodedFontItalic = encodeFontToBase64(context, R.font.inter_italic);

            // Inject the encoded font into the HTML content
            htmlContentWithFonts = injectFontsIntoHtml(htmlContent, base64EncodedFontNormal, base64EncodedFontItalic);
        } catch (IOException e) {
            Timber.e(e, "Error injecting custom font into webView for module: " + moduleId);
        }
        return htmlContentWithFonts;
    }

    /**
     * Prepends a style block giving links, including visited and focused ones, the resource
     * colour. Null or empty HTML is returned as it is, and a missing colour resource leaves the
     * HTML unchanged.
     */
    public static String addCssLinksColorToHtml(Context context, String htmlContent, int linkColorResId) {
        String result = htmlContent;
        try {
            // Convert resource ID to color
            int color = ContextCompat.getColor(context, linkColorResId);

            // Convert integer color to a hex string (without the alpha channel)
            String hexColor = String.format("#%06X", (0xFFFFFF & color));

            // Check if htmlContent or hexColor are empty or null
            if (htmlContent == null || htmlContent.isEmpty() || hexColor == null || hexColor.isEmpty()) {
                return htmlContent;  // return the original HTML if anything is empty or null
            }

            // Construct the style tag
            String linkColorCss = "<style>" +
                    "a, a:visited, a:focus { color: " + hexColor + "; }" +
                    "</style>";

            result = linkColorCss + htmlContent;

        } catch (Resources.NotFoundException e) {
            Timber.w(e, "Links colour resource not found");
        }
        return result;
    }

    /**
     * Only the first pair of asterisks is used. The marked text is shown without the asterisks,
     * made clickable with the given colour and no underline, and optionally bold. Text with fewer
     * than two asterisks leaves the view untouched.
     */
    public static void setPartOfStringClickable(String text, TextView textView, int linkColor, boolean setBold, View.OnClickListener clickListener) {
        //find indexes of * characters
        int startIndex = text.indexOf("*");
        int endIndex = text.indexOf("*", startIndex + 1);

        if (startIndex == -1 || endIndex == -1) {
            return; // Asterisks not found, so do nothing.
        }

        //re-make string without asterisks
        String resultString = text.substring(0, startIndex) +
                text.substring(startIndex + 1, endIndex) +
                text.substring(endIndex + 1);

        //Turn into spannable string to make clickable etc
        SpannableString spannableString = new SpannableString(resultString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                clickListener.onClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(linkColor);  // Set the color of the text
                ds.setUnderlineText(false);  // Remove underlining
            }
        };

        //Apply styling/formatting
        spannableString.setSpan(clickableSpan, startIndex, endIndex-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(setBold){
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //Apply to textview
        textView.setText(spannableString);
        // Without the link movement method, taps on the clickable span would not reach the
        // listener.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns twice the layout width, as a target width when resizing images. MATCH_PARENT (-1)
     * and WRAP_CONTENT (-2) give negative products, so the screen width in pixels is used instead.
     * A layout width of 0 stays 0.
     */
    public static int getImageViewWidthForResize(Context context, ImageView imageView) {
        int imageViewWidth = imageView.getLayoutParams().width * 2;
        if (imageViewWidth < 0) {
            //Possibly -1 or -2 (or invalid value). Using MATCH_PARENT values, instead use width of screen
            Timber.w(new Exception("Unexpected imageView width custom exception"), "Unexpected imageView width of %s, set to screen size", imageViewWidth);
            imageViewWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return imageViewWidth;
    }

    /**
     * Only the three pure rotation tags map to angles; normal, undefined, flipped and transposed
     * orientations all give 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * JavaScript expression that evaluates to the string 'exists' when the page has at least one
     * audio element, and to undefined otherwise, after logging a console message.
     */
    public static String doesAudioElementExistsScript =
            "(function () {\n" +
            "    const audioElements = document.querySelectorAll('audio');\n" +
            "    if (audioElements.length === 0) {\n" +
            "        console.log('No audio elements found on the page.');\n" +
            "        return;\n" +
            "    } else {\n" +
            "        return 'exists';\n" +
            "    }\n" +
            "})()\n";
}
