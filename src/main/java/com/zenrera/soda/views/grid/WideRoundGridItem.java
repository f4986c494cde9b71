/*
 * Wide rounded variant: it inflates the wide layout, applies the caller's margin on both
 * horizontal sides of its inner container, and paints that container, not the whole cell, with a
 * white rounded background and an optional brandColor border.
 */
package com.zenrera.soda.views.grid;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.utils.ViewUtils;

public class WideRoundGridItem extends BaseGridItem {
    protected LinearLayout mContainer;

    public WideRoundGridItem(Context context, MenuItem menuItem, int margin) {
        super(context, menuItem, R.layout.view_grid_item_wide);

        // The cast below requires the container to sit directly inside a RelativeLayout in
        // view_grid_item_wide.
        mContainer = (LinearLayout) findViewById(R.id.container);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        // Left and right both get the margin, so 16 gives 16 px on each side, with top and bottom
        // 0; the params are edited in place before the cell is first laid out.
        params.setMargins(margin, 0, margin, 0);

        ViewUtils.setBackground(mContainer,
                ContextCompat.getColor(context, android.R.color.white),
                getResources().getDimension(R.dimen.grid_icon_diameter) / 2,
                getResources().getBoolean(R.bool.grid_show_button_borders) ? (int) getResources().getDimension(R.dimen.grid_border_width) : 0,
                ContextCompat.getColor(context, R.color.brandColor));

    }

    @Override
    public void setBackgroundColor(Context context, int bgColor) {
        // Repaints the container, keeping its shape and border and changing only the fill.
        ViewUtils.setBackground(mContainer,
                bgColor,
                getResources().getDimension(R.dimen.grid_icon_diameter) / 2,
                getResources().getBoolean(R.bool.grid_show_button_borders) ? (int) getResources().getDimension(R.dimen.grid_border_width) : 0,
                ContextCompat.getColor(context, R.color.brandColor));
    }
}
