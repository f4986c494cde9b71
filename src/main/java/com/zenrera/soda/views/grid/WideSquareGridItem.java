/*
 * Wide square variant: it reuses the wide layout, moves the error and badge markers inward by the
 * square item padding, and paints the whole cell with the square rounded white background and an
 * optional brandColor border. Its setBackgroundColor repaints that same background with a new
 * fill.
 */
package com.zenrera.soda.views.grid;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.utils.ViewUtils;

public class WideSquareGridItem extends BaseGridItem {

    public WideSquareGridItem(Context context, MenuItem menuItem, int margin) {
        super(context, menuItem, R.layout.view_grid_item_wide);

        // Inset the error and badge views by the square item padding.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mErrorView.getLayoutParams();
        // The top margin is set and both horizontal margins are zeroed; the start margin set next
        // resolves to the left edge in left-to-right layouts and the right edge in right-to-left
        // ones.
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.grid_square_item_padding), 0, 0);
        // The cast to int truncates the dimension, so 12.6 px becomes a 12 px inset.
        layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.grid_square_item_padding));

        layoutParams = (RelativeLayout.LayoutParams) mBadgeView.getLayoutParams();
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.grid_square_item_padding), 0, 0);
        // The badge gets the same top inset but is pushed from the end edge instead of the start
        // edge.
        layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.grid_square_item_padding));

        // Unlike WideRoundGridItem, the background goes on the whole cell and uses the square
        // radius instead of half the icon diameter.
        ViewUtils.setBackground(this,
                ContextCompat.getColor(context, android.R.color.white),
                getResources().getDimension(R.dimen.grid_square_item_background_radius),
                getResources().getBoolean(R.bool.grid_show_button_borders) ? (int) getResources().getDimension(R.dimen.grid_border_width) : 0,
                ContextCompat.getColor(context, R.color.brandColor));

    }

    @Override
    public void setBackgroundColor(Context context, int bgColor) {
        ViewUtils.setBackground(this,
                bgColor,
                getResources().getDimension(R.dimen.grid_square_item_background_radius),
                getResources().getBoolean(R.bool.grid_show_button_borders) ? (int) getResources().getDimension(R.dimen.grid_border_width) : 0,
                ContextCompat.getColor(context, R.color.brandColor));
    }
}
