/*
 * Square variant of the grid cell: after inflating the square layout, it paints the whole cell
 * rather than the icon with a white background, rounded by grid_square_item_background_radius, and
 * a brandColor border whose width is 0 unless grid_show_button_borders is true.
 */
package com.zenrera.soda.views.grid;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.utils.ViewUtils;

public class SquareGridItem extends BaseGridItem {

    public SquareGridItem(Context context, MenuItem menuItem) {
        super(context, menuItem, R.layout.view_grid_item_square);

        ViewUtils.setBackground(this,
                ContextCompat.getColor(context, android.R.color.white),
                getResources().getDimension(R.dimen.grid_square_item_background_radius),
                getResources().getBoolean(R.bool.grid_show_button_borders) ? (int) getResources().getDimension(R.dimen.grid_border_width) : 0,
                ContextCompat.getColor(context, R.color.brandColor));
    }

    @Override
    public void setBackgroundColor(Context context, int bgColor) {
        // Same background as in the constructor, with only the fill replaced by bgColor.
        ViewUtils.setBackground(this,
                bgColor,
                getResources().getDimension(R.dimen.grid_square_item_background_radius),
                getResources().getBoolean(R.bool.grid_show_button_borders) ? (int) getResources().getDimension(R.dimen.grid_border_width) : 0,
                ContextCompat.getColor(context, R.color.brandColor));
    }
}
