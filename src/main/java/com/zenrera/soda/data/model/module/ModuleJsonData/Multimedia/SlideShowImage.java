/*
 * One slide as bound from JSON, parsing its string settings into a display duration in
 * milliseconds, a background color and a scale type, with defaults on empty or invalid input.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenrera.soda.R;
import com.zenrera.soda.utils.ViewUtils;

import timber.log.Timber;

public class SlideShowImage {
	public String image_url;
	public String view_time;
	public String background_color;
	public String image_scale;

	/**
	 * view_time is in seconds and must be at least 0.5 to count: "2.5" gives 2500, while "0.2" or
	 * unparsable text keeps the slide_show_period resource value.
	 */
	public int getViewTime(Context context) {
        int viewTime = context.getResources().getInteger(R.integer.slide_show_period);
        if (!TextUtils.isEmpty(view_time)) {
            try {
                float viewTimeInSeconds = Float.parseFloat(view_time);
                if (viewTimeInSeconds >= 0.5) {
                    viewTime = (int) (viewTimeInSeconds * 1000);
                }
            } catch (Throwable e) {
				Timber.w(e, "view_time has an invalid float format");
            }
        }
        return viewTime;
	}

    /**
     * Black unless background_color parses with Color.parseColor.
     */
    public int getBackgroundColor() {
        int bgColor = Color.parseColor("#000000");
        if (!TextUtils.isEmpty(background_color)) {
            try {
                bgColor = Color.parseColor(background_color);
            } catch (Throwable e) {
                Timber.w(e, "background_color has an invalid color format");
            }
        }
        return bgColor;
	}

	public ImageView.ScaleType getScaleType() {
        return ViewUtils.getScaleType(image_scale, ImageView.ScaleType.FIT_CENTER);
	}

}
