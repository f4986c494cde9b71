/*
 * Shows one feed record from the local data store as a summary (title, date, excerpt, image) with
 * a button that swaps to an embedded WebView loading the record's "web_url". The record id arrives
 * in the fragment arguments: onCreate reads only the URL, and onCreateView reads the display
 * fields, builds the WebView and picks which panel to show. The URL is loaded only through
 * loadWebView, from the button, from restored state or a hide_excerpt flag, and from data updates.
 * A nested WebViewClient hands store, intent, phone, SMS and mail links to other apps and lets the
 * WebView load every other scheme itself. Lifecycle callbacks attach and detach the download
 * listener, pause and resume the WebView, and destroy it at the end.
 */
package com.zenrera.soda.views.modules;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenrera.soda.R;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Date;

import timber.log.Timber;

public class RssDetailsFragment extends BaseModuleFragment {

    /**
     * Bundle key for the record id, read in both onCreate and onCreateView.
     */
    private static final String ARG_MODULE_RECORD_ID = "arg_module_record_id";
    /**
     * Saved-state key recording whether the summary panel was visible, so rotation restores the
     * same panel.
     */
    private static final String ARG_SUMMARY_VISIBLE = "arg_summary_visible";

    private TextView mTitleView;
    private ImageView mImageView;
    private TextView mDateView;
    private TextView mExcerptView;
    private Button mButtonView;
    private LinearLayout mSummaryContainerView;

    private RelativeLayout mWebContainerView;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * URL taken from the record's "web_url" field in onCreate. It stays null when the record is
     * missing, and then the button is hidden and loadWebView returns early.
     */
    private String mUrlString;
    /**
     * Lets an intent link's browser_fallback_url load only once per loadWebView call, so a
     * fallback page that redirects to the same intent link cannot reload forever.
     */
    private boolean fallbackUrlOpened = false;
    /**
     * Set while the open-app dialog is showing and cleared by its dismiss listener, so repeated
     * intent navigations do not stack several dialogs.
     */
    private boolean openAppDialogOpen = false;
    /**
     * Set once audio is first found after a page load and never cleared here, so the
     * keep-screen-on snackbar appears at most once per fragment instance.
     */
    private boolean audioInWebViewDetected = false;

    /**
     * Built in onCreateView, but attached to the WebView only in onStart and removed in onStop, so
     * downloads start intents only while the fragment is visible.
     */
    private DownloadListener mDownloadListener;

    /**
     * Factory that stores the screen title, database name, module id and record id as string
     * arguments. onCreate and onCreateView call getArguments() without a null check, so the
     * fragment must be created through this method.
     */
    public static RssDetailsFragment newInstance(String dbName, String moduleId, String screenTitle, String moduleRecordId) {
        RssDetailsFragment fragment = new RssDetailsFragment();

        Bundle args = new Bundle();
        args.putString("arg_title", screenTitle);
        args.putString("arg_database_name", dbName);
        args.putString("arg_module_id", moduleId);
        args.putString(ARG_MODULE_RECORD_ID, moduleRecordId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads only the URL here, because onCreateView checks it to decide whether to hide the
        // button, and that happens before the rest of the record is read.
        if (getArguments().containsKey(ARG_MODULE_RECORD_ID)) {
            String moduleRecordId = getArguments().getString(ARG_MODULE_RECORD_ID);
            ModuleRecord record = DataManager.getInstance().getModuleRecord(moduleRecordId);

            if (record != null) {
                mUrlString = record.getFieldValue("web_url");
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rss_details, container, false);

        // If we have previous state, load the state for if we should show our summary
        boolean showDetails = true;
        // With no saved state the summary is shown by default. A saved false value restores the
        // web panel instead.
        if(savedInstanceState != null && savedInstanceState.containsKey(ARG_SUMMARY_VISIBLE)) {
            showDetails = savedInstanceState.getBoolean(ARG_SUMMARY_VISIBLE, true);
        }

        /* Declare views */
        mSummaryContainerView = rootView.findViewById(R.id.summary_container_view);
        mTitleView = rootView.findViewById(R.id.tv_title);
        mDateView = rootView.findViewById(R.id.tv_date);
        mImageView = rootView.findViewById(R.id.iv_image);
        mExcerptView = rootView.findViewById(R.id.tv_excerpt);
        mButtonView = rootView.findViewById(R.id.button);
        if(TextUtils.isEmpty(mUrlString)) {
            mButtonView.setVisibility(View.GONE); // Hide button if we have no url to display
        }
        // mWebContainerView is assigned further down this method. That is fine because the click
        // can only happen after onCreateView has returned.
        mButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSummaryContainerView.setVisibility(View.GONE);
                mWebContainerView.setVisibility(View.VISIBLE);
                loadWebView();
            }
        });

        // The record is looked up again here, separately from onCreate, to fill the summary views.
        if (getArguments().containsKey(ARG_MODULE_RECORD_ID)) {
            String moduleRecordId = getArguments().getString(ARG_MODULE_RECORD_ID);
            ModuleRecord record = DataManager.getInstance().getModuleRecord(moduleRecordId);
            if (record != null) {

                // Get record items
                String title = record.getFieldValue("title");
                String titleHtml = record.getFieldValue("title_html");
                boolean hideExcerpt = false;
                // The flag is read only when the data item exists, so records without it keep the
                // excerpt. A true value sends the user straight to the web panel whatever the
                // saved state says.
                if(record.realmGet$data().hasDataItem("hide_excerpt")) {
                    hideExcerpt = StringUtils.booleanValue(record.getFieldValue("hide_excerpt"));
                }
                // showDetails is true only if the saved state allowed the summary and the record
                // does not hide the excerpt.
                showDetails = showDetails && !hideExcerpt;

                // Set title, use HTML if available
                if (!TextUtils.isEmpty(titleHtml)) {
                    GeneralUtils.setAttributedText(mTitleView, titleHtml);
                } else {
                    mTitleView.setText(title);
                }

                // The date starts visible and is hidden only when parsing fails. A timezone
                // abbreviation such as "UTC", when present, is added after a space to the
                // formatted text.
                mDateView.setVisibility(View.VISIBLE);
                try {
                    String dateString = record.getFieldValue("date");
                    String timezone = record.getFieldValue("date_timezone_abbr");

                    Date date = DateUtils.sDateTimeFormat.parse(dateString);
                    String formattedDate = DateUtils.sHeaderDateTimeFormat.format(date);

                    if(!TextUtils.isEmpty(timezone)) {
                        formattedDate += " " + timezone;
                    }
                    mDateView.setText(formattedDate); // Set content details view date

                } catch (ParseException e) {
                    Timber.e(e); // Hide if we have a date parsing exception

                    mDateView.setVisibility(View.GONE);
                }

                // Set excerpt, use HTML if available
                String excerptHtml = record.getFieldValue("excerpt_html");
                String excerpt = record.getFieldValue("excerpt");
                // HTML excerpt wins over plain text. If both are empty the view collapses.
                if (!TextUtils.isEmpty(excerptHtml)) {
                    GeneralUtils.stripAllButDefaultHtmlTagsAndSetAttributedText(mExcerptView,excerptHtml, true);

                    mExcerptView.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(excerpt)) {
                    mExcerptView.setText(excerpt);

                    mExcerptView.setVisibility(View.VISIBLE);
                } else { // If we have no excerpt, we hide the view
                    mExcerptView.setVisibility(View.GONE);
                }

                // Load image in imageview
                String imageUrl = record.getFieldValue("image_url");
                if (!TextUtils.isEmpty(imageUrl)) {
                    mImageView.setVisibility(View.VISIBLE);

                    // Resize image to 2x screen width
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    // Target width is twice the screen width, so a 1080 px wide screen asks
                    // Picasso for 2160 px. With onlyScaleDown, a 1600 px source stays at 1600 px
                    // while a 3000 px source shrinks to 2160 px.
                    int resizeWidth = dm.widthPixels * 2;

                    Picasso.get().load(imageUrl.trim())
                            .resize(resizeWidth,0) // Height 0 keeps the aspect ratio
                            .onlyScaleDown() // Resize picture only if it is larger than the target size
                            .into(mImageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // Nothing
                                }

                                @Override
                                public void onError(Exception e) {
                                    Timber.e(e, "Image download error" + e.getMessage());
                                    // A failed load swaps in a placeholder drawable instead of
                                    // hiding the view, so the layout stays the same.
                                    mImageView.setImageResource(R.drawable.image_not_loaded);
                                }
                            });
                } else {
                    mImageView.setVisibility(View.GONE); // Hide if we have no image
                }
            }
        }

        /* Web View */
        mWebContainerView = rootView.findViewById(R.id.web_container_view);
        mProgressBar = rootView.findViewById(R.id.progress);
        mWebView = rootView.findViewById(R.id.webview);
        // Wide viewport with overview mode fits desktop-width pages to the screen. Pinch zoom
        // stays enabled while the on-screen zoom buttons are hidden.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript must stay enabled: onStop and onPageFinished call evaluateJavascript to pause
        // audio and detect it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        // Needed to enable mixed HTTP/HTTPS content
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Set webview listeners
        mDownloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Open download link in external app using intent
                if(isAdded()) {
                    // Hands the download URL to whatever app handles ACTION_VIEW. If no app can
                    // handle it, the error is logged and shown, like the tel/mail branch.
                    Intent download = new Intent(Intent.ACTION_VIEW);
                    download.setData(Uri.parse(url));
                    try {
                        startActivity(download);
                    } catch (ActivityNotFoundException e) { // No application can handle intent
                        Timber.e(e, "Application not found to handle download! " + url);
                        displaySnackbar(getResources().getString(R.string.alert_failed_to_hangle_url, url));
                    }
                }
            }
        };
        // The clients are installed before any loadUrl call below, so link overriding and progress
        // updates apply from the first page.
        mWebView.setWebViewClient(new SodaWebViewClient());
        mWebView.setWebChromeClient(new SodaWebChromeClient());

        // Registering the WebView lets a long-press reach onCreateContextMenu, where image hits
        // get a download option.
        registerForContextMenu(mWebView);

        // The hidden panel uses INVISIBLE rather than GONE, so both panels keep their layout.
        // onSaveInstanceState only tests whether the summary is VISIBLE.
        if(showDetails) {
            mWebContainerView.setVisibility(View.INVISIBLE);
            mSummaryContainerView.setVisibility(View.VISIBLE);
        } else {
            mWebContainerView.setVisibility(View.VISIBLE);
            mSummaryContainerView.setVisibility(View.INVISIBLE);

            // Restored or hide_excerpt state loads the page right away, without waiting for a
            // button press.
            loadWebView();
        }

        // mFooterView is not declared in this class. It is assigned and hidden here when the
        // layout has a footer view.
        mFooterView = rootView.findViewById(R.id.footer);
        if(mFooterView != null) {
            // Always hide footer view
            mFooterView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(contextMenu, v, menuInfo);

        // The hit test reflects the last touch on the WebView. Menu entries are added only for
        // plain images and linked images, so long-pressing other content shows no custom items.
        final WebView.HitTestResult webViewHitTestResult = mWebView.getHitTestResult();

        if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            contextMenu.setHeaderTitle(R.string.web_view_alert_download_title);
            contextMenu.setHeaderIcon(R.drawable.baseline_cloud_download_black_24);
            contextMenu.add(0, 1, 0, R.string.web_view_alert_download_menu_item_title).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // For both image hit types getExtra() holds the image URL. Anything URLUtil
                    // rejects, including null, gets a snackbar instead of a request.
                    String downloadUrlString = webViewHitTestResult.getExtra();
                    if (URLUtil.isValidUrl(downloadUrlString)) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrlString));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                        // The DownloadManager system service saves the file and posts a
                        // notification when it finishes. Nothing here tracks the returned download
                        // id.
                        DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                    } else {
                        String alertMessage = getString(R.string.web_view_image_download_error_bad_url);
                        displaySnackbar(alertMessage);
                    }
                    // Returning false lets normal menu item handling continue after the download
                    // is queued.
                    return false;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // VISIBLE means summary and anything else means web, matching how onCreateView reads
        // ARG_SUMMARY_VISIBLE.
        boolean isSummaryShowing = mSummaryContainerView.getVisibility() == View.VISIBLE;
        outState.putBoolean(ARG_SUMMARY_VISIBLE, isSummaryShowing);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Null checks cover lifecycle calls made when onCreateView never assigned the WebView.
        if(mWebView != null) {
            mWebView.setDownloadListener(mDownloadListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mWebView != null) {
            // Resumes WebView timers and media, paired with onPause below.
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(mWebView != null) {
            // The listener is detached while stopped. The script pauses every audio element on the
            // page, so sound does not continue in the background.
            mWebView.setDownloadListener(null);
            mWebView.evaluateJavascript("document.querySelectorAll('audio').forEach(el => el.pause());", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mWebView != null) {
            // Frees the WebView's native resources. The fragment must not use mWebView after this.
            mWebView.destroy();
        }
    }

    private void loadWebView() {
        // Every load resets the fallback guard, so a new page may follow its intent fallback once
        // again.
        fallbackUrlOpened = false;

        // Nothing to load without a url
        if(TextUtils.isEmpty(mUrlString)) {
            return;
        }

        if(mUrlString.toLowerCase().contains("http")) {
            mWebView.loadUrl(mUrlString);
        } else { // Assume http
            mWebView.loadUrl("http://" + mUrlString);
        }
    }

    /**
     * Keeps in-app navigation inside the WebView and sends app-specific schemes to other apps. It
     * also drives the progress bar and audio detection.
     */
    private class SodaWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);

            // Only failures of the main document blank the page and show a message. Errors on
            // sub-resources such as images or scripts are only logged. The offline check picks the
            // no-internet text over the generic error text.
            if (getActivity() != null && request.isForMainFrame()) {
                view.loadUrl("about:blank"); // Clear web view

                String error_message = getActivity().getString(com.zenrera.soda.R.string.error_webview_error);
                if (!NetworkUtils.isOnline(getActivity())) {
                    error_message = getActivity().getString(com.zenrera.soda.R.string.error_no_internet_prompt);
                }

                displaySnackbar(error_message);
            }

            Timber.e("WebView error in RssDetailsFragment: " + error.getErrorCode() + " - " + error.getDescription());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (mProgressBar != null)
                mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            // After 5000 ms the audio check script runs. Its result comes back as a JSON-encoded
            // string, so quotes are stripped: "\"exists\"" becomes exists. A match keeps the
            // screen on for this WebView and shows a snackbar, unless audio was already detected
            // or the fragment has left its activity.
            new Handler(Looper.getMainLooper()).postDelayed(() -> mWebView.evaluateJavascript(GeneralUtils.doesAudioElementExistsScript, result -> {
                String cleanedResult = result.replaceAll("\"", "");
                if (!audioInWebViewDetected && TextUtils.equals("exists", cleanedResult) && getActivity() != null) {
                    Timber.i("Audio in webView detected. Screen set to stay on. Url: %s", url);
                    String alertMessage = getResources().getString(R.string.webview_screen_will_stay_on_message);
                    displaySnackbar(alertMessage);
                    audioInWebViewDetected = true;
                    view.setKeepScreenOn(true);
                }
            }), 5000);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Passes the request URL on to the string overload. Its return value tells the WebView
            // whether to skip loading the URL itself.
            return shouldOverrideUrlLoading(request.getUrl().toString());
        }

        /**
         * Returns true when the link was handed elsewhere or a dialog was shown, which stops the
         * WebView from navigating. Returns false for empty URLs and unmatched schemes, so http and
         * https pages load in place. The store check runs first, so a store link in an http URL
         * still opens the store.
         */
        private boolean shouldOverrideUrlLoading(String urlString) {
            Timber.i("overriding URL: " + urlString);

            // Do nothing if url is null or empty
            if (TextUtils.isEmpty(urlString)) {
                return false;
            }

            // For android url
            if (GeneralUtils.isGooglePlayStoreLink(urlString)) {
                // Open Google Play
                String packageName = GeneralUtils.getPackageNameFromUrl(urlString);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The package name extracted from the link is turned into a market: URI, which the
                // store app can open.
                intent.setData(Uri.parse("market://details?id=" + packageName));

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) { // No application can handle intent
                    Timber.e(e, "Application not found to handle intent! " + urlString);
                    displaySnackbar(getResources().getString(R.string.alert_failed_to_hangle_url, urlString));
                }
            } else if (urlString.startsWith("intent:")) {
                // Intent for app access
                try {
                    Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);

                    // Process fallback url
                    if (intent.getStringExtra("browser_fallback_url") != null
                            && !fallbackUrlOpened) {
                        fallbackUrlOpened = true;
                        mWebView.loadUrl(intent.getStringExtra("browser_fallback_url"));
                    }

                    // Ask the user before opening the app
                    if (canDisplayDialog(getActivity()) && !openAppDialogOpen) {
                        openAppDialogOpen = true;

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.app_link_button_label));
                        builder.setPositiveButton(getString(R.string.general_yes), (dialog, which) -> {
                            try {
                                // The URI is parsed again inside the click handler. Adding
                                // CATEGORY_BROWSABLE and clearing the component and selector means
                                // only activities that accept browser links can be resolved.
                                Intent intent1 = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
                                // Only allow activities that can be opened from a browser link
                                intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent1.setComponent(null);
                                intent1.setSelector(null);
                                if (intent1.resolveActivity(getActivity().getPackageManager()) != null) {
                                    // Open app as activity is found
                                    startActivity(intent1);
                                } else {
                                    // Try opening store with package name
                                    if (!TextUtils.isEmpty(intent1.getPackage())) {
                                        String packageName = intent1.getPackage();

                                        Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                                        storeIntent.setData(Uri.parse("market://details?id=" + packageName));
                                        startActivity(storeIntent);
                                    } else {
                                        Timber.e("Don't know how to handle this url");
                                        displaySnackbar(getActivity().getString(R.string.error_webview_link_failure));
                                    }
                                }
                            } catch (ActivityNotFoundException e) { // No application can handle intent
                                Timber.e(e, "Application not found to handle intent! " + urlString);
                                displaySnackbar(getResources().getString(R.string.alert_failed_to_hangle_url, urlString));
                            } catch (URISyntaxException e) {
                                Timber.e(e, "Error parsing URI for app access");

                                displaySnackbar(getActivity().getString(R.string.error_webview_link_failure));
                            }
                        });
                        // A null listener on the negative button just dismisses the dialog, and
                        // the dismiss listener then clears openAppDialogOpen.
                        builder.setNegativeButton(getString(R.string.general_no), null);
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                openAppDialogOpen = false;
                            }
                        });
                        builder.show();
                    }
                } catch (Throwable t) {
                    Timber.e(t, "Failed to parse intent url");
                    displaySnackbar(getActivity().getString(R.string.error_webview_link_failure));
                }
            } else if (urlString.startsWith("tel:") || urlString.startsWith("sms:") ||
                    urlString.startsWith("smsto:") || urlString.startsWith("mailto:") ||
                    urlString.startsWith("mms:") || urlString.startsWith("mmsto:")) {
                try {
                    // Manually dial number or handle mail or sms links
                    // Open in apps
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    startActivity(i);
                } catch (ActivityNotFoundException e) { // No application can handle intent
                    Timber.e(e, "Application not found to handle intent! " + urlString);
                    displaySnackbar(getResources().getString(R.string.alert_failed_to_hangle_url, urlString));
                }
            } else {
                Timber.e("URL with unexpected scheme: " + urlString);
                return false;
            }

            return true;
        }
    }

    /**
     * Forwards page load progress, from 0 to 100, to the progress bar. onPageStarted and
     * onPageFinished show and hide the bar.
     */
    private class SodaWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress); // Update progress bar with webview progress
            }
        }
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();

        if(isAdded()) {
            loadWebView();
        }
    }

    @Override
    public void displaySnackbar(String message) {
        // Snackbars are anchored to the WebView, which is found in both panels' layout.
        displaySnackbar(mWebView, message);
    }

    @Override
    public boolean onBack() {
        if(mWebView.canGoBack()) {
            mWebView.goBack();

            return true;
        }

        return false;
    }

    @Override
    protected boolean showShortcutMenuItem() {
        return false;
    }
}
