/*
 * One dashboard tile as bound from JSON, with every setting kept as a raw string and parsed on
 * demand. Width and height are percentages parsed leniently, falling back to 25 and logging
 * through Timber on bad input, and the pixel helpers scale a parent size by them. The title and
 * subtitle helpers apply the optional color, size and style strings to a TextView, skipping any
 * that are empty or invalid.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;

import timber.log.Timber;

public class DashboardEntry {
	public String subtitle;
	public String image_url;
	public String module_id;
	public String record_id;
	public String database_name;
	public String title;
	public String icon_type;
	public String icon_url;
	public String icon_color;
	public String background_color;
	public String item_title_font_size;
	public String item_title_font_color;
	public String item_title_font_style;
	public String item_subtitle_font_size;
	public String item_subtitle_font_color;
	public String item_subtitle_font_style;
	public String show_badges;
	public String is_parent;
	public String item_height;
	public String item_width;
	public String divider_size;
	public String divider_color;
	public List<DashboardEntry> items;

	
	public boolean isParent() {
		return TextUtils.equals(is_parent, "1");
	}
	
	/**
	 * Every % sign is stripped before parsing, so "50%" and "50" both give 50. The cap at 100
	 * applies only when item_width is set: "150" gives 100, while a negative value passes through.
	 */
	public float getWidth() {
        float width = 25;
        if (!TextUtils.isEmpty(item_width)) {
            try {
                String itemWidth = item_width.replace("%", "");
                width = Float.parseFloat(itemWidth);
            } catch (Throwable e) {
				Timber.w(e, "Dashboard entry item width is not a valid float: " + item_width);
            }
            if (width > 100) {
                width = 100;
            }
        }
        return width;
	}

	/**
	 * Unlike getWidth, the result is not capped, so "150%" yields 150.
	 */
	public float getHeight() {
        if (!TextUtils.isEmpty(item_height)) {
            try {
                return Float.parseFloat(item_height.replace("%", ""));
            } catch (Throwable e) {
				Timber.w(e, "Dashboard entry item height is not a valid float: " + item_height);
            }
        }
        // Default 25% height
        return 25;
	}
	
	/**
	 * For parentWidth 1080, padding 40 and width 25: 1040 * 25 / 100 = 260, and adding 0.5 before
	 * the cast gives 260; the added 0.5 rounds halves up for non-negative values.
	 */
	public int getWidthInPixels(int parentWidth, int padding) {
        return (int) ((parentWidth - padding) * getWidth() / 100 + 0.5); // Floating point math to integer + rounding
	}

	/**
	 * For parentHeight 1920 and height "33.3": 639.36 + 0.5 truncates to 639.
	 */
	public int getHeightInPixels(int parentHeight) {
		return (int) (parentHeight * getHeight() / 100 + 0.5); // Floating point math to integer + rounding
	}
	
	public void configureTitleView(TextView titleView) {
        configureTextView(titleView, item_title_font_color, item_title_font_size, item_title_font_style);
	}
	
	public void configureSubtitleView(TextView subtitleView) {
        configureTextView(subtitleView, item_subtitle_font_color, item_subtitle_font_size, item_subtitle_font_style);
    }

	/**
	 * Each attribute is applied independently, and a failed parse is logged and leaves the view's
	 * current value. The size must be a whole number in sp, so "14.5" is rejected, and style names
	 * must match the lowercase constants exactly.
	 */
	private void configureTextView(TextView textView, String color, String fontSize, String fontStyle) {
        if (!TextUtils.isEmpty(color)) {
            try {
                textView.setTextColor(Color.parseColor(color));
            } catch (Throwable e) {
				Timber.w(e);
            }
        }
        if (!TextUtils.isEmpty(fontSize)) {
            try {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(fontSize));
            } catch (Throwable e) {
				Timber.w(e);
            }
        }
        if (!TextUtils.isEmpty(fontStyle)) {
            switch (fontStyle) {
                case Dashboard.FONT_STYLE_NORMAL:
                    textView.setTypeface(null, Typeface.NORMAL);
                    break;
                case Dashboard.FONT_STYLE_BOLD:
                    textView.setTypeface(null, Typeface.BOLD);
                    break;
                case Dashboard.FONT_STYLE_ITALIC:
                    textView.setTypeface(null, Typeface.ITALIC);
                    break;
            }
        }
    }
}
