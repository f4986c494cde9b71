/*
 * Builds one grid cell for a menu item. The constructor stores the item, then inflates the given
 * layout into this LinearLayout and binds the title, icon, change-count badge and error marker
 * from it. Subclasses style the inflated views after the super constructor returns, because only
 * then do the view fields exist. The iconLoaded flag lets callers call loadIcon again after a
 * cancelled or failed load without reloading an icon that is already showing.
 */
package com.zenrera.soda.views.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.utils.GeneralUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class BaseGridItem extends LinearLayout {
    private MenuItem mMenuItem;
    protected TextView mErrorView;
    protected TextView mBadgeView;
    protected ImageView mIconView;
    protected TextView mTitleView;

    /**
     * Set only once an icon is actually showing, either after a Picasso success or when the
     * placeholder is chosen; while it is false, loadIcon starts a new request.
     */
    private boolean iconLoaded = false;


    public BaseGridItem(Context context, MenuItem menuItem, int layoutResource) {
        super(context);

        // Must be assigned before initializeViews, which reads the item to fill the views.
        mMenuItem = menuItem;
        initializeViews(context, layoutResource);
    }

    /**
     * Inflating with this as root attaches the layout's children directly to the cell. With a null
     * item, the views keep their inflated state. mBadgeView is null-checked because a layout may
     * lack tv_badge.
     */
    public void initializeViews(Context context, int layoutResource) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutResource, this);
        mIconView = (ImageView) findViewById(R.id.icon);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mErrorView = (TextView) findViewById(R.id.tv_error);
        mBadgeView = (TextView) findViewById(R.id.tv_badge);

        if (mMenuItem != null) {
            mTitleView.setText(mMenuItem.realmGet$name());
            loadIcon(context);

            // Show change count badge if the menu item is a module
            if (!TextUtils.isEmpty(mMenuItem.realmGet$module_id()) && mBadgeView != null) {
                int changeCount = mMenuItem.getChangeCountToDisplay();
                if (changeCount > 0 ) {
                    mBadgeView.setVisibility(VISIBLE);
                    mBadgeView.setText(Integer.toString(changeCount));
                } else {
                    mBadgeView.setVisibility(GONE);
                }
            }

            // Only the three listed states change the error marker, and any other value leaves its
            // inflated visibility; WARNING and ERROR differ only in background drawable.
            MenuItem.ErrorState errorState = mMenuItem.getErrorState();
            if (errorState == MenuItem.ErrorState.NORMAL) {
                mErrorView.setVisibility(GONE);
            } else if (errorState == MenuItem.ErrorState.WARNING) {
                mErrorView.setVisibility(VISIBLE);
                mErrorView.setBackgroundResource(R.drawable.warning_background);
            } else if (errorState == MenuItem.ErrorState.ERROR) {
                mErrorView.setVisibility(VISIBLE);
                mErrorView.setBackgroundResource(R.drawable.badge_background);
            }
        }
    }

    public MenuItem getMenuItem () {
        return mMenuItem;
    }

    /**
     * Repeats the badge logic so a new count shows without rebuilding the cell; items without a
     * module id keep their badge untouched.
     */
    public void refreshChangeCount() {
        // Show change count badge if the menu item is a module
        if (!TextUtils.isEmpty(mMenuItem.realmGet$module_id()) && mBadgeView != null) {
            int changeCount = mMenuItem.getChangeCountToDisplay();
            if (changeCount > 0 ) {
                mBadgeView.setVisibility(VISIBLE);
                mBadgeView.setText(Integer.toString(changeCount));
            } else {
                mBadgeView.setVisibility(GONE);
            }
        }
    }

    public void loadIcon(Context context) {
        if (iconLoaded) {
            return;
        }

        int emptyIconResId = R.drawable.empty_icon;

        // The icon is loaded remotely only for a non-empty URL whose icon type is input or
        // fontawesome, ignoring case; everything else gets the local placeholder.
        if (!TextUtils.isEmpty(mMenuItem.realmGet$icon_url()) &&
                (mMenuItem.realmGet$icon_type().equalsIgnoreCase("input") ||
                        mMenuItem.realmGet$icon_type().equalsIgnoreCase("fontawesome"))) {
            // An explicit icon_color wins, fontawesome icons without one are tinted brandColor,
            // and input icons without one stay untinted. SRC_ATOP paints the colour over the
            // icon's opaque pixels only.
            if (!TextUtils.isEmpty(mMenuItem.realmGet$icon_color())) {
                try {
                    mIconView.setColorFilter(Color.parseColor(mMenuItem.realmGet$icon_color()), PorterDuff.Mode.SRC_ATOP);
                } catch (Throwable t) {
                    Timber.d(t);
                }
            } else if (mMenuItem.realmGet$icon_type().equalsIgnoreCase("fontawesome")) {
                mIconView.setColorFilter(ContextCompat.getColor(context, R.color.brandColor), PorterDuff.Mode.SRC_ATOP);
            }

            int imageViewMaxDimension = GeneralUtils.getImageViewWidthForResize(context, mIconView);

            // A height of 0 keeps the aspect ratio, and onlyScaleDown shrinks images wider than
            // the computed width but never enlarges smaller ones.
            Picasso.get().load(mMenuItem.realmGet$icon_url())
                    .resize(imageViewMaxDimension, 0)
                    .onlyScaleDown()
                    .placeholder(R.drawable.empty_icon)
                    .into(mIconView, new Callback() {
                        @Override
                        public void onSuccess() {
                            iconLoaded = true;
                        }

                        @Override
                        public void onError(Exception e) {

                        }
            });
        } else {
            // getIdentifier returns 0 when the app has no drawable with this name, and then
            // empty_icon is shown instead.
            int placeholderResID = context.getResources().getIdentifier("grid_menu_item_image_placeholder","drawable",context.getPackageName());
            mIconView.setImageResource(placeholderResID != 0 ? placeholderResID : emptyIconResId);
            iconLoaded = true;
        }
    }

    public void cancelIconLoadingRequest() {
        Picasso.get().cancelRequest(mIconView);
    }

    /**
     * This is an overload, not View.setBackgroundColor(int); the base cell ignores it, and each
     * subclass repaints its own background with the given fill.
     */
    public void setBackgroundColor(Context context, int bgColor) { }
}
