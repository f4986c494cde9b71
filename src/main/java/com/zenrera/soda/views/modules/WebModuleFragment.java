/*
 * Shows a module's content in a WebView and reloads it whenever the module data changes.
 * loadWebView picks the source: the factory arguments (inline HTML or a URL), or else the first
 * module record's items. Lifecycle callbacks pause, resume and destroy the WebView, attach its
 * download listener only between onStart and onStop, and pause page audio on stop. Two inner
 * clients do the page-level work. The chrome client drives the progress bar, the file picker and
 * location prompts, and shares the pending origin and callback fields with the permission launcher
 * registered in onCreate. The view client refreshes the navigation buttons, reports main-frame
 * errors and hands intent:, tel:, mail and Play Store links to other apps.
 */
package com.zenrera.soda.views.modules;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleDataItem;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.module.ModuleSetting;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.views.SodaApp;

import java.net.URISyntaxException;

import timber.log.Timber;

public class WebModuleFragment extends BaseModuleFragment {
    private static final String ARG_HTML = "arg_html";
    private static final String ARG_WEB_URL = "arg_web_url";
    private static final String ARG_SHOW_AS_CARD = "arg_show_as_card";

    private ImageView mBackButton;
    private ImageView mForwardButton;
    private ImageView mRefreshButton;
    private WebView mWebView;

    private ProgressBar mProgressBar;

    private boolean mUseWideViewPort = false;

    /**
     * Pending geolocation answer for origin mOrigin, held while the system permission dialog is up
     * and invoked by the launcher callback registered in onCreate.
     */
    private GeolocationPermissions.Callback mCallback;
    private String mOrigin;
    /**
     * Becomes true after the first answer to the permission dialog; from then on this fragment
     * instance does not show the system dialog again.
     */
    private boolean mGeolocationPermissionRequested = false;
    /**
     * True while a location prompt is being processed, so a second prompt arriving meanwhile
     * returns early instead of launching another dialog.
     */
    private boolean mHandlingGeolocationPermission;

    private Fragment mFragment = this;

    /**
     * The page's pending file-input callback; it is answered and cleared in onActivityResult, or
     * answered with null when a newer chooser replaces it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    private DownloadListener mDownloadListener;

    /**
     * Limits intent: browser fallbacks to one load per loadWebView call, which resets it to false.
     */
    private boolean fallbackUrlOpened = false;
    /**
     * Set while the open-app dialog is showing and cleared by its dismiss listener, so repeated
     * intent: navigations do not stack dialogs.
     */
    private boolean openAppDialogOpen = false;

    private RelativeLayout webNavBarLayout;

    private ActivityResultLauncher<String> requestPermissionLauncher;

    /**
     * Matched in onActivityResult to tell the file chooser's result apart from results that go on
     * to the superclass.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;

    /**
     * Once set, later page loads neither show the keep-screen-on message again nor set the flag on
     * the view again.
     */
    private boolean audioInWebViewDetected = false;

    public WebModuleFragment() {
    }

    /**
     * Leaves ARG_SHOW_AS_CARD unset, so onCreateView reads false unless a module setting or the
     * module type decides otherwise. When both html and urlString are non-null, loadWebView uses
     * the html.
     */
    public static WebModuleFragment newInstance(String moduleTitle, String html, String urlString) {
        WebModuleFragment fragment = new WebModuleFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", moduleTitle);
        args.putString(ARG_HTML, html);
        args.putString(ARG_WEB_URL, urlString);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as the three-argument factory but stores the card preference; a non-empty show_as_card
     * module setting still takes precedence over it.
     */
    public static WebModuleFragment newInstance(String moduleTitle, String html, String urlString, boolean showAsACard) {
        WebModuleFragment fragment = new WebModuleFragment();
        Bundle args = new Bundle();
        args.putString("arg_title", moduleTitle);
        args.putString(ARG_HTML, html);
        args.putString(ARG_WEB_URL, urlString);
        args.putBoolean(ARG_SHOW_AS_CARD, showAsACard);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The permission launcher has to be registered here, while the fragment is being created;
        // registering after that point throws.
        super.onCreate(savedInstanceState);

        // Register the permissions callback, which handles the user's response to the
        // system permissions dialog.
        requestPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                    // The stored callback receives the user's answer with retain equal to allow,
                    // so a denial is not remembered by the WebView for that origin.
                    if (isGranted) {
                        // Permission is granted
                        if(mCallback == null) {
                            Timber.w("WebModuleActivity->onRequestPermissionsResult mCallback is null (GRANTED)");
                        } else {
                            mCallback.invoke(mOrigin, true, true);
                        }
                    } else {
                        if(mCallback == null) {
                            Timber.w("WebModuleActivity->onRequestPermissionsResult mCallback is null (NOT GRANTED)");
                        } else {
                            mCallback.invoke(mOrigin, false, false);
                        }
                    }
                    // From here on, a later location prompt is either allowed directly by the
                    // granted-permission check or ends without a new system dialog.
                    mHandlingGeolocationPermission = false;
                    mGeolocationPermissionRequested = true;
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Holds the module's show_as_card setting, looked up only when a module is attached.
        ModuleSetting autoFit = null;
        if(getModule() != null) { // if we have a module set
            autoFit = getModule().getSettingWithKey("show_as_card");
        }

        boolean showAsACard = false;

        if(getArguments() != null) {
            showAsACard = getArguments().getBoolean(ARG_SHOW_AS_CARD, false);
        }

        // Setting that gets pulled from CMS can override what we have
        if(autoFit != null && !TextUtils.isEmpty(autoFit.realmGet$value())) {
            // parseBoolean returns true only for "true" in any letter case, so a setting of "TRUE"
            // selects the card layout while "yes" or "1" selects the plain one, even if the
            // argument said true.
            showAsACard = Boolean.parseBoolean(autoFit.realmGet$value());
        } else if(getModule() != null && getModule().getTypeActual() == Module.Type.SOCIAL_MEDIA) {
            // Social media modules get the card layout when no setting value is present,
            // overriding a false argument.
            showAsACard = true;
        }

        View view;
        // The view lookups below assume both layouts contain the same ids.
        if(showAsACard) {
            view = inflater.inflate(R.layout.fragment_web_module_with_card, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_web_module, container, false);
        }

        // loadWebView hides this bar for inline HTML; URL loads leave it visible so the back,
        // forward and refresh buttons can be used.
        webNavBarLayout = (RelativeLayout) view.findViewById(R.id.web_navigation_bar_layout);

        mBackButton = view.findViewById(R.id.back_btn);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateNavButtons already disables the button when there is no history, but this
                // check still guards the click.
                if(mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        mForwardButton = view.findViewById(R.id.forward_btn);
        mForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });
        mRefreshButton = view.findViewById(R.id.refresh_btn);
        mRefreshButton.setOnClickListener(v -> mWebView.reload());

        mProgressBar = view.findViewById(R.id.progress);

        mWebView = (WebView) view.findViewById(R.id.webview);

        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);


        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // Besides the pages themselves, the audio detection and audio pausing below run through
        // evaluateJavascript and need JavaScript on.
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Enable HTML5 Storage
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Download listener
        mDownloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Only the download URL, the first argument, is used; it goes out as an
                // ACTION_VIEW intent. The isAdded check prevents startActivity on a detached
                // fragment, which would throw.
                if(isAdded()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(s));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Timber.e(ex, "Application not found to handle download! " + s);
                    }
                }
            }
        };

        // Both clients are inner classes, so they read and write this fragment's fields, such as
        // the progress bar, the nav buttons and the pending callbacks.
        mWebView.setWebViewClient(new SodaWebViewClient());
        mWebView.setWebChromeClient(new SodaWebChromeClient());

        // Lets a long press on the WebView reach onCreateContextMenu below.
        registerForContextMenu(mWebView);

        // Called only after mWebView and webNavBarLayout are assigned, since loadWebView uses
        // both.
        loadWebView();

        mFooterView = view.findViewById(R.id.footer);

        // The footer is kept hidden
        if(mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Describes the element that was long-pressed; for the two image types, getExtra returns
        // the image's source URL.
        final WebView.HitTestResult webViewHitTestResult = mWebView.getHitTestResult();

        if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

            menu.setHeaderTitle(R.string.web_view_alert_download_title);
            menu.setHeaderIcon(R.drawable.baseline_cloud_download_black_24);

            // Group 0, item id 1, order 0; the listener reads the hit test captured when the menu
            // was built.
            menu.add(0, 1, 0, R.string.web_view_alert_download_menu_item_title).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    final String DOWNLOAD_IMAGE_URL = webViewHitTestResult.getExtra();

                    // Only URLs that URLUtil accepts are queued with DownloadManager, which posts
                    // a notification when done; anything else only produces a snackbar.
                    if (URLUtil.isValidUrl(DOWNLOAD_IMAGE_URL)) {

                        DownloadManager.Request mRequest = new DownloadManager.Request(Uri.parse(DOWNLOAD_IMAGE_URL));
                        mRequest.allowScanningByMediaScanner();
                        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        DownloadManager mDownloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        mDownloadManager.enqueue(mRequest);
                    } else {
                        displaySnackbar(getString(R.string.web_view_image_download_error_bad_url));
                    }

                    // Returning false lets normal menu-item handling continue after the download
                    // is queued.
                    return false;
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        if(mWebView != null) {
            // Attached here and removed in onStop, so page downloads start only while the fragment
            // is started.
            mWebView.setDownloadListener(mDownloadListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Suspends the WebView's processing while the fragment is not in the foreground;
            // onResume restores it.
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            //Check for font size (to prevent web page from showing text off screen)
            if(getResources().getConfiguration().fontScale > 1.15) {
                // Example: a system font scale of 1.3 exceeds 1.15, so text zoom becomes 115
                // percent; at a scale of 1.0 the WebView's setting is left untouched.
                Timber.d("Capping font scale to 1.15, current font scale = %s", getResources().getConfiguration().fontScale);
                mWebView.getSettings().setTextZoom(115);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(mWebView != null) {
            mWebView.setDownloadListener(null);
            // Pauses every audio element on the current page once the fragment stops; the script's
            // result is ignored.
            mWebView.evaluateJavascript("document.querySelectorAll('audio').forEach(el => el.pause());", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mWebView != null) {
            // After destroy the WebView must not be used again; the other lifecycle methods only
            // touch it through the null checks.
            mWebView.destroy();
        }
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        if(isAdded()) { // check if away from activity before doing anything
            // Reloading re-reads the arguments and module records, so new records replace the
            // displayed content and the intent fallback flag is reset.
            loadWebView();
        }
    }

    /**
     * Enables each arrow only when history exists in that direction, tinted with the brand color
     * or the disabled color. Called from the page start, finish and error callbacks.
     */
    private void updateNavButtons() {
        mBackButton.setEnabled(mWebView.canGoBack());
        mBackButton.setColorFilter(mWebView.canGoBack() ?
                        ContextCompat.getColor(getActivity(), R.color.brandColor) : ContextCompat.getColor(getActivity(), R.color.disabledButtonColor),
                PorterDuff.Mode.SRC_ATOP);

        mForwardButton.setEnabled(mWebView.canGoForward());
        mForwardButton.setColorFilter(mWebView.canGoForward() ?
                        ContextCompat.getColor(getActivity(), R.color.brandColor) : ContextCompat.getColor(getActivity(), R.color.disabledButtonColor),
                PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void displaySnackbar(String text) {
        // Anchors the snackbar to the WebView.
        displaySnackbar(mWebView, text);
    }

    @Override
    public boolean onBack() {
        // Returns true when WebView history consumed the back press, false so the caller handles
        // it.
        if(mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Source order: a non-null ARG_HTML string, then a non-null ARG_WEB_URL, then the module's
     * records. If there are no records, an alert is raised instead. HTML sources hide the
     * navigation bar, URL sources keep it.
     */
    private void loadWebView() {
        // Reset so the next intent: link carrying a browser fallback can load it again.
        fallbackUrlOpened = false;
        if(getArguments().containsKey(WebModuleFragment.ARG_HTML) && getArguments().getString(ARG_HTML) != null) {
            String htmlString = getArguments().getString(ARG_HTML);

            // Process local resources
            htmlString = GeneralUtils.addInterFontToHtml(getContext(), htmlString, getModuleId());

            // Wrapper for applying branded accent color to URL Link in content
            htmlString = GeneralUtils.addCssLinksColorToHtml(this.getContext(), htmlString, R.color.webURLLinkColor);

            // With a null base URL, relative links and resources in the HTML have no origin to
            // resolve against.
            mWebView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", "");

            webNavBarLayout.setVisibility(View.GONE);
        } else if(getArguments().containsKey(WebModuleFragment.ARG_WEB_URL) && getArguments().getString(ARG_WEB_URL) != null) {
            // Overview mode with a wide viewport zooms out so pages laid out for wide screens fit
            // the view width.
            mUseWideViewPort = true; // We don't want to cut off any webs that were designed for larger screens
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setUseWideViewPort(true);

            mWebView.loadUrl(getArguments().getString(ARG_WEB_URL));
        } else {
            // With an empty record list, the else branch shows the missing-data alert and nothing
            // is loaded.
            if(getModuleRecords().size() > 0) {
                // Only the first record is used
                ModuleRecord record = getModuleRecords().get(0);

                // Each item whose key matches issues its own load call, in list order.
                for(ModuleDataItem item : record.realmGet$data().realmGet$items()) {
                    if(item.realmGet$key().equals("embed_code") || item.realmGet$key().equals("content")) { // Display using the embed code included

                        String htmlString = item.realmGet$value();

                        // Process local resources
                        htmlString = GeneralUtils.addInterFontToHtml(getContext(), htmlString, getModuleId());

                        // Wrapper for applying branded accent color to URL Link in content
                        htmlString = GeneralUtils.addCssLinksColorToHtml(this.getContext(), htmlString, R.color.webURLLinkColor);

                        // The base URL gives relative links and resources in the embed code an
                        // https origin to resolve against.
                        mWebView.loadDataWithBaseURL("https://content.example/", htmlString, "text/html", "utf-8", "");

                        webNavBarLayout.setVisibility(View.GONE);
                    } else if(item.realmGet$key().equals("url")) {
                        if(!SodaApp.get().isRunningUITest() || !(item.realmGet$value().toLowerCase().contains(".pdf"))) {
                            // If UI tests are running, and the url is a link to a PDF, don't try to load web view
                            mUseWideViewPort = true; // We don't want to cut off any webs that were designed for larger screens
                            mWebView.getSettings().setLoadWithOverviewMode(true);
                            mWebView.getSettings().setUseWideViewPort(true);

                            mWebView.loadUrl(item.realmGet$value());
                        }
                    }
                }
            } else {
                // Reports missing record data through the event listener instead of loading
                // anything.
                mFragmentEventListener.onDisplayAlert(getString(R.string.error_module_data_missing));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with another request code, or arriving when no page is waiting, are passed to
        // the superclass.
        if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] fileUris = null;

            // Handle FileChooser Callback
            if (resultCode == Activity.RESULT_OK) {
                // Only the intent's single data URI is read into the array.
                String dataString = data.getDataString();
                if (dataString != null) {
                    fileUris = new Uri[] {Uri.parse(dataString)};
                }
            }
            // The page gets null when the chooser was cancelled or returned no data. The callback
            // is then cleared so a later chooser starts fresh.
            mFilePathCallback.onReceiveValue(fileUris);
            mFilePathCallback = null;

        } else  {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class SodaWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if(mProgressBar != null) {
                // newProgress runs from 0 to 100 and maps straight onto the bar.
                mProgressBar.setProgress(newProgress);
            }
        }

        // Override <input type=file> to allow user to select picture
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A chooser still pending is cancelled with null before the new callback takes its
            // place.
            if(mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            // Accepts any MIME type, limited to content that can be opened as a stream.
            contentSelectionIntent.setType("*/*");

            Intent[] extraIntents = {};

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            // Returning true tells the WebView that this code will answer filePathCallback.
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // When the app resource disallows location, the prompt is denied at once with retain
            // true, so the WebView stops asking for that origin.
            if(getResources().getBoolean(R.bool.location_monitoring_allowed)) {
                // A prompt already in progress keeps the stored callback; this newer prompt is
                // dropped.
                if(mHandlingGeolocationPermission) {
                    return;
                }

                mHandlingGeolocationPermission = true;

                // Check if permission is already given
                if(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Permission already held: allow and retain for this origin without any
                    // dialog.
                    callback.invoke(origin, true, true);
                    mHandlingGeolocationPermission = false;
                } else {
                    // Request permission if we have not before
                    if(!mGeolocationPermissionRequested) {
                        mOrigin = origin;
                        mCallback = callback;

                        Timber.d("Requesting fine location access");
                        // The answer arrives in the launcher callback registered in onCreate,
                        // which invokes mCallback and clears the busy flag.
                        requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                    } else {
                        // The dialog was shown before, so no new request is made; clearing the
                        // flag lets later prompts be checked again.
                        mHandlingGeolocationPermission = false;
                    }
                }
            } else {
                callback.invoke(origin, false, true);
            }
        }
    }

    private class SodaWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            if(mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            // Only main-frame failures blank the page and show a message; failed subresources such
            // as an image are only logged.
            if(getActivity() != null && request.isForMainFrame()) {
                // Replaces the failed page so the WebView's own error page is not left on screen.
                view.loadUrl("about:blank");

                String errorMessage = getActivity().getString(R.string.error_webview_error);

                // When the device is offline, the no-internet prompt replaces the generic WebView
                // error text.
                if (!NetworkUtils.isOnline(getActivity())) {
                    errorMessage = getActivity().getString(R.string.error_no_internet_prompt);
                }
                displaySnackbar(errorMessage);
            }

            updateNavButtons();


            Timber.e("WebView error in WebModuleFragment: " + error.getErrorCode() + " - " + error.getDescription());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if(mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            // History can change as soon as a navigation starts, so the arrows are refreshed here
            // as well as on finish.
            updateNavButtons();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if(mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

            // Check if the page contains an audio element; if so, keep the screen on
            new android.os.Handler(Looper.getMainLooper()).postDelayed(
                    () -> mWebView.evaluateJavascript(GeneralUtils.doesAudioElementExistsScript, result -> {
                        // The script result arrives JSON-encoded, with a string wrapped in quotes;
                        // stripping them turns "\"exists\"" into exists before the comparison. The
                        // check runs 5000 ms after the page finishes.
                        String evaluation = result.replaceAll("\"", "");
                        // The flag makes this fire at most once per fragment instance, whichever
                        // page triggers it.
                        if (!audioInWebViewDetected && TextUtils.equals("exists", evaluation)) {
                            if(getActivity() != null) {
                                Timber.i("Audio in webView detected. Screen set to stay on. " + "Url: %s", url);
                                displaySnackbar(getResources().getString(R.string.webview_screen_will_stay_on_message));
                                audioInWebViewDetected = true;
                                // Keeps the screen on while this WebView is shown.
                                view.setKeepScreenOn(true);
                            }
                        }
                    }),
                    5000);

            updateNavButtons();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Delegates to the string overload with the request's URL.
            return shouldOverrideUrlLoading(request.getUrl().toString());
        }

        private boolean shouldOverrideUrlLoading(String url) {
            Timber.i("overriding URL: " + url);

            // We explicitly return false for urls we don't know how to handle, so that WebView
            // can handle them.
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            if(url.startsWith("fb://")) {
                // We don't do anything, returning true would make the WebView do nothing.
                return true;
            }

            // Google play.
            if (GeneralUtils.isGooglePlayStoreLink(url)) {
                String packageName = GeneralUtils.getPackageNameFromUrl(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Timber.e(ex, "Application not found to handle intent! " + url);
                    displaySnackbar(getResources().getString(R.string.alert_failed_to_hangle_url, url));
                }
                return true;
            }

            if(url.startsWith("intent:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                    // When the intent provides an http or https browser fallback, it is loaded in
                    // place here, in addition to offering to open the app below.
                    if(intent.getStringExtra("browser_fallback_url") != null) {
                        // isNetworkUrl accepts only http and https fallbacks.
                        if(!fallbackUrlOpened && URLUtil.isNetworkUrl(intent.getStringExtra("browser_fallback_url"))) {
                            fallbackUrlOpened = true;
                            mWebView.loadUrl(intent.getStringExtra("browser_fallback_url"));
                        }
                    }

                    // The fallback above loads whether or not the dialog can be shown.
                    if(canDisplayDialog(getActivity())) {
                        if (!openAppDialogOpen){

                            openAppDialogOpen = true;

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            builder.setMessage(getString(R.string.app_link_button_label));

                            builder.setPositiveButton(getString(R.string.general_yes), (dialog, which) -> {
                                // User clicked OK button
                                try {
                                    // Parsed again inside the click handler. Clearing component
                                    // and selector and adding BROWSABLE makes resolution rely on
                                    // the action, data, category and package, not on an explicit
                                    // target named in the URL.
                                    Intent intent2 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                    intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent2.setComponent(null);
                                    intent2.setSelector(null);
                                    // When nothing resolves but the link names a package, the
                                    // store page for that package is opened instead.
                                    if (intent2.resolveActivity(getActivity().getPackageManager()) != null) {
                                        startActivity(intent2);
                                    } else {
                                        if (!TextUtils.isEmpty(intent2.getPackage())) {
                                            String packageName = intent2.getPackage();
                                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                            marketIntent.setData(Uri.parse("market://details?id=" + packageName));
                                            startActivity(marketIntent);
                                        } else {
                                            Timber.e("Don't know how to handle this url");
                                            displaySnackbar(getActivity().getString(R.string.error_webview_link_failure));
                                        }
                                    }
                                } catch (ActivityNotFoundException ex) {
                                    Timber.e(ex, "Application not found to handle intent! " + url);
                                    displaySnackbar(getResources().getString(R.string.alert_failed_to_hangle_url, url));
                                } catch (URISyntaxException e) {
                                    Timber.e(e, "Error parsing URI for app access");
                                    displaySnackbar(getActivity().getString(R.string.error_webview_link_failure));
                                }
                            });

                            builder.setNegativeButton(getString(R.string.general_no), null);

                            // Runs after either button or a cancel, so the next intent: link can
                            // show the dialog again.
                            builder.setOnDismissListener(dialog -> openAppDialogOpen = false);

                            builder.show();
                        }
                    }

                } catch (Throwable t) {
                    // Also catches a parse failure of the link itself, shown with the same
                    // link-failure snackbar.
                    Timber.e(t, "Failed to parse intent url");
                    displaySnackbar(getActivity().getString(R.string.error_webview_link_failure));
                }
                // intent: links are always consumed, whatever happened above.
                return true;
            }

            // These schemes go to whichever app views them, such as a dialer, messaging or mail
            // app; if none exists, a snackbar shows the URL.
            if(url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mailto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Timber.e(ex, "Application not found to handle intent! " + url);
                    displaySnackbar(getResources().getString(R.string.alert_failed_to_hangle_url, url));
                }

                return true;
            }

            // Any URL not matched above, http and https included, reaches here and is loaded by
            // the WebView itself.
            Timber.e("URL with unexpected scheme: " + url);
            return false;
        }
    }
}
