/*
 * A dashboard row of entries, giving their summed width percentage and a pixel height taken from
 * the first entry.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard;

import android.text.TextUtils;

import java.util.List;

public class DashboardItem {
    public List<DashboardEntry> entries;

    public float getTotalWidth() {
        float width = 0;
        for (DashboardEntry entry : entries) {
            width += entry.getWidth();
        }
        return width;
    }

    /**
     * Parent 1000, height 25 and divider "2" with addDividerSize give 250 - 2 + 0.5, which
     * truncates to 248. No entries gives 0, and a non-integer divider_size throws
     * NumberFormatException.
     */
    public int getHeightInPixels(int parentHeight, boolean addDividerSize) {
        float height = 0;
        int dividerSize = 0;

        if (entries.size() > 0) {
            DashboardEntry entry = entries.get(0);
            height = entry.getHeight();
            if (!TextUtils.isEmpty(entry.divider_size) && addDividerSize) {
                dividerSize = Integer.parseInt(entry.divider_size);
            }
        }

        return (int) (parentHeight * height / 100 - dividerSize + 0.5);
    }
}
