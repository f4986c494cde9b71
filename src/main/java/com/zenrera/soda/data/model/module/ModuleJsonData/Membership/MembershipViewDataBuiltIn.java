/*
 * Display settings for a built-in membership view; the scale type passes FIT_CENTER to
 * ViewUtils.getScaleType as its fallback.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Membership;

import android.widget.ImageView;

import com.zenrera.soda.utils.ViewUtils;

public class MembershipViewDataBuiltIn {
    public String image_url;
    public String background_color;
    public String image_scale;

    public ImageView.ScaleType getScaleType() {
        return ViewUtils.getScaleType(image_scale, ImageView.ScaleType.FIT_CENTER);
    }
}
