/*
 * Builds one dashboard row as a vertical layout that holds a horizontal strip of tiles and an
 * optional divider. configure clears the view and adds one tile per entry; the item sets the row
 * height and each entry sets its tile width, both measured against the dashboard size.
 * configureTile then fills each tile's image, icon, title, subtitle and badge from its entry.
 * Badge counts are looked up through the DataManager singleton when configure runs. Colours that
 * fail to parse are only logged.
 */
package com.zenrera.soda.views.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.DashboardEntry;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.DashboardItem;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

/**
 * One dashboard row: a tile per entry, sized in percent of the dashboard's measured size, and a
 * divider below every row but the last. Each tile carries its DashboardEntry as its tag for the
 * click listener.
 */
public class DashboardItemView extends LinearLayout {

    public DashboardItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds the row from scratch, because the view is recycled for other rows.
     */
    public void configure(int dashboardHeight, int dashboardWidth, DashboardItem item, String dashboardModuleIdAndDb,
                          boolean isLastRow, View.OnClickListener clickListener) {
        // Without this, the tiles and divider from the previous row would stay above the new ones.
        removeAllViews();

        // The divider is taken out of the row height, so rows plus dividers keep the percentages.
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        // The second argument is true for every row but the last, the same condition that adds a
        // divider below.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, item.getHeightInPixels(dashboardHeight, !isLastRow)));

        for (DashboardEntry entry : item.entries) {
            View tile = LayoutInflater.from(getContext()).inflate(R.layout.view_dashboard_item, row, false);
            // Each tile takes its entry's share of the dashboard width and the full height of the
            // row.
            row.addView(tile, new LayoutParams(entry.getWidthInPixels(dashboardWidth, 0), LayoutParams.MATCH_PARENT));
            configureTile(tile, entry, dashboardModuleIdAndDb);
            // All tiles share one click listener, so the tag is what tells the listener which
            // entry was tapped.
            tile.setTag(entry);
            tile.setOnClickListener(clickListener);
        }

        // Divider size and colour come from the first entry only. divider_size is parsed as a
        // whole number of pixels, so "2" gives a 2 px line across the full width.
        if (!isLastRow && item.entries.size() > 0 && !TextUtils.isEmpty(item.entries.get(0).divider_size)) {
            DashboardEntry entry = item.entries.get(0);
            View divider = new View(getContext());
            setColor(divider, entry.divider_color);
            addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Integer.parseInt(entry.divider_size)));
        }
    }

    private void configureTile(View tile, DashboardEntry entry, String dashboardModuleIdAndDb) {
        setColor(tile, entry.background_color);

        ImageView imageView = tile.findViewById(R.id.iv_image);
        // The image is fitted and center-cropped to its view, and it is hidden entirely when the
        // entry has no image URL.
        if (!TextUtils.isEmpty(entry.image_url)) {
            imageView.setVisibility(VISIBLE);
            Picasso.get().load(entry.image_url).fit().centerCrop().into(imageView);
        } else {
            imageView.setVisibility(GONE);
        }

        // Same icon rule as the other menu lists: only "input" and "fontawesome" icons are loaded,
        // font icons tinted with the brand colour unless the entry names its own.
        ImageView iconView = tile.findViewById(R.id.icon);
        if (!TextUtils.isEmpty(entry.icon_url) && ("input".equalsIgnoreCase(entry.icon_type) || "fontawesome".equalsIgnoreCase(entry.icon_type))) {
            iconView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(entry.icon_color)) {
                // An explicit icon_color takes priority over the brand tint. If it does not parse,
                // the failure is only logged.
                try {
                    iconView.setColorFilter(Color.parseColor(entry.icon_color), PorterDuff.Mode.SRC_ATOP);
                } catch (Throwable t) {
                    Timber.w(t);
                }
            } else if ("fontawesome".equalsIgnoreCase(entry.icon_type)) {
                iconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.brandColor), PorterDuff.Mode.SRC_ATOP);
            } else {
                iconView.clearColorFilter();
            }
            Picasso.get().load(entry.icon_url).placeholder(R.drawable.empty_icon).into(iconView);
        } else {
            iconView.setVisibility(GONE);
        }

        TextView titleView = tile.findViewById(R.id.tv_title);
        titleView.setText(entry.title);
        titleView.setVisibility(TextUtils.isEmpty(entry.title) ? GONE : VISIBLE);
        // This is called after the text and visibility are set, so the entry's own styling is
        // applied last.
        entry.configureTitleView(titleView);

        TextView subtitleView = tile.findViewById(R.id.tv_subtitle);
        subtitleView.setText(entry.subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(entry.subtitle) ? GONE : VISIBLE);
        entry.configureSubtitleView(subtitleView);

        // Badges show only when the entry asks for them; "0" and empty counts stay hidden, and "-"
        // marks a dashboard that lists itself.
        TextView badgeView = tile.findViewById(R.id.tv_badge);
        // The badge is hidden first, so any path that stops before finding a count leaves no
        // badge.
        badgeView.setVisibility(GONE);
        if (TextUtils.equals(entry.show_badges, "1")) {
            Module module = DataManager.getInstance().getModule(entry.database_name, entry.module_id);
            if (module != null) {
                // The dashboard's own module id and database are passed along with the entry's
                // items to work out the count.
                String badgeCount = module.getChangeCountToDisplayForDashboards(entry.database_name, dashboardModuleIdAndDb, entry.items);
                if (!TextUtils.isEmpty(badgeCount) && !TextUtils.equals(badgeCount, "0")) {
                    badgeView.setText(badgeCount);
                    badgeView.setBackgroundResource(R.drawable.badge_background);
                    badgeView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * A colour that does not parse is logged and the view keeps its background.
     */
    private void setColor(View view, String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                view.setBackgroundColor(Color.parseColor(color));
            } catch (Throwable t) {
                Timber.w(t);
            }
        }
    }
}
