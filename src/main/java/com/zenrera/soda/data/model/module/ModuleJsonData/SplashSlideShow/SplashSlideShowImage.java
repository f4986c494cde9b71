/*
 * Holds one splash image's raw string settings and turns them into display values. A fixed
 * fallback is used whenever a setting is empty or fails to parse.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.SplashSlideShow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenrera.soda.R;
import com.zenrera.soda.utils.ViewUtils;

import timber.log.Timber;

public class SplashSlideShowImage {

    public String url;

    public String path;

    public String view_time;

    public String background_color;

    public String image_scale;

    /**
     * view_time is read as seconds, so "2.5" gives 2500 ms. "0.3" is below the 0.5 floor and "abc"
     * fails to parse, so both keep the splash_slide_show_period resource value.
     */
    public int getViewTime(Context context) {
        int viewTimeMillis = context.getResources().
                getInteger(R.integer.splash_slide_show_period);
        if (!TextUtils.isEmpty(view_time)) {
            try {
                float splashViewTimeFloat = Float.parseFloat(view_time);
                if (splashViewTimeFloat >= 0.5) {
                    // The cast truncates toward zero, so "1.2345" gives 1234.
                    viewTimeMillis = (int) (splashViewTimeFloat * 1000);
                }
            } catch (Throwable t) {
                Timber.w(t,"view_time has an invalid float format");
            }
        }
        return viewTimeMillis;
    }

    public int getBackgroundColor() {
        // Black is returned when background_color is empty, or when Color.parseColor rejects it; a
        // rejection is also logged.
        int backgroundColor = Color.parseColor("#000000");
        if (!TextUtils.isEmpty(background_color)) {
            try {
                backgroundColor = Color.parseColor(background_color);
            } catch (Throwable t) {
                Timber.w(t,"background_color has an invalid color format");

            }
        }
        return backgroundColor;
    }

    public ImageView.ScaleType getScaleType() {
        // FIT_CENTER is passed as the fallback scale.
        return ViewUtils.getScaleType(image_scale, ImageView.ScaleType.FIT_CENTER);
    }
}
