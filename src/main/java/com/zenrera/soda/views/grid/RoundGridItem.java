/*
 * Circular variant of the grid cell: it uses the round layout and either strips the icon's padding
 * or gives the icon a white rounded background with an optional brandColor border, then sets the
 * title to the circle label colour.
 */
package com.zenrera.soda.views.grid;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.utils.ViewUtils;

public class RoundGridItem extends BaseGridItem {

    public RoundGridItem(Context context, MenuItem menuItem, boolean isPaddingLess) {
        super(context, menuItem, R.layout.view_grid_item_round);

        if (isPaddingLess) {
            mIconView.setPaddingRelative(0, 0, 0, 0);
        } else {
            // Passes half of grid_icon_diameter as the rounding value, and grid_border_width cast
            // to int as the border width, or 0 when grid_show_button_borders is false.
            ViewUtils.setBackground(mIconView,
                    ContextCompat.getColor(context, android.R.color.white),
                    getResources().getDimension(R.dimen.grid_icon_diameter) / 2,
                    getResources().getBoolean(R.bool.grid_show_button_borders) ? (int) getResources().getDimension(R.dimen.grid_border_width) : 0,
                    ContextCompat.getColor(context, R.color.brandColor));
        }

        mTitleView.setTextColor(ContextCompat.getColor(context, R.color.gridCircleLabelColor));
    }

    @Override
    public void setBackgroundColor(Context context, int bgColor) {
        // Repaints the icon background with the same shape and border; only the fill becomes
        // bgColor.
        ViewUtils.setBackground(mIconView,
                bgColor,
                getResources().getDimension(R.dimen.grid_icon_diameter) / 2,
                getResources().getBoolean(R.bool.grid_show_button_borders) ? (int) getResources().getDimension(R.dimen.grid_border_width) : 0,
                ContextCompat.getColor(context, R.color.brandColor));
    }

}
