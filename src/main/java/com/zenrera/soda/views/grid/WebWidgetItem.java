/*
 * WebView used as a grid widget; its constructor configures it, and a setter tags it with a menu
 * item.
 */
package com.zenrera.soda.views.grid;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenrera.soda.data.model.menu.MenuItem;

public class WebWidgetItem extends WebView {
    private MenuItem mMenuItem;

    public WebWidgetItem(Context context) {
        super(context);

        // Pinch zoom is allowed, but no on-screen zoom buttons are shown.
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(false);

        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        setScrollbarFadingEnabled(true);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Transparent, so the grid behind shows through until the page paints.
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * No item is passed to the constructor, so getMenuItem returns null until this is called.
     */
    public void setMenuItem(MenuItem item) {
        mMenuItem = item;
    }

    public MenuItem getMenuItem() {
        return mMenuItem;
    }

}
