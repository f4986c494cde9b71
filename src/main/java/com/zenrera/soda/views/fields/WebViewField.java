/*
 * A WebView set up for embedded pages, with zoom gestures but no zoom buttons, JavaScript and DOM
 * storage on, and mixed content in compatibility mode. Main-frame load failures inside a
 * BaseActivity blank the page and show an alert, and every error is logged. A touch listener stops
 * a chosen parent from taking multi-touch gestures. Pages can call a bridge that reports
 * cooperative map gesture handling.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrera.soda.R;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.views.BaseActivity;

import timber.log.Timber;

public class WebViewField extends WebView {
    private ViewParent mParentView;

    public WebViewField(Context context) {
        super(context);

        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(false);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setScrollbarFadingEnabled(true);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Compatibility mode lets the WebView allow some non-HTTPS subresources on HTTPS pages
        // under its own policy.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setWebChromeClient(new SodaWebChromeClient());
        setWebViewClient(new SodaWebViewClient(context));


        // Page scripts reach JavaScriptInterface as window.android, and only its methods marked
        // @JavascriptInterface are visible to them.
        addJavascriptInterface(new JavaScriptInterface(), "android");
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Keep multi-touch gestures in the web view instead of letting the parent intercept them
                if (mParentView != null) {
                    if (ev.getPointerCount() > 1) {
                        mParentView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning false lets the WebView still handle every touch itself.
                return false;
            }
        });
    }

    /**
     * Null, the default, leaves the parent free to intercept all gestures.
     */
    public void setParentViewIgnoreMultiTouch(ViewParent view) {
        mParentView = view;
    }

    private class SodaWebViewClient extends WebViewClient {
        private Context mContext;

        SodaWebViewClient(Context context) {
            mContext = context;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (mContext instanceof BaseActivity) {
                // Only main-frame failures replace the page with about:blank and raise an alert; a
                // failed image or script is just logged. The alert shows the no-internet prompt
                // when NetworkUtils reports the device offline.
                if (request.isForMainFrame()) {
                    view.loadUrl("about:blank");
                    String msg = mContext.getString(R.string.error_webview_error);
                    if (!NetworkUtils.isOnline(mContext)) {
                        msg = mContext.getString(R.string.error_no_internet_prompt);
                    }
                    ((BaseActivity) mContext).onDisplayAlert(msg);
                }
            }

            Timber.e("WebView error in WebViewField: " + error.getErrorCode() + " - " + error.getDescription());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false keeps every link loading inside this WebView.
            return false;
        }
    }

    private class SodaWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    private class JavaScriptInterface {
        @JavascriptInterface
        public boolean useMapCooperativeGestureHandling() {
            return true;
        }
    }
}
