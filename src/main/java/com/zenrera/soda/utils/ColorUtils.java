/*
 * Builds colour ints with a chosen opacity from hex strings, and returns drawable resources tinted
 * with a colour resource.
 */
package com.zenrera.soda.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class ColorUtils {

    /**
     * The opacity is a decimal string such as "0.6"; see color(String, float).
     */
    public static int color(String hex, String opacity) {
        // Float.parseFloat throws on a non-numeric opacity string, and a null string throws too.
        return color(hex, Float.parseFloat(opacity));
    }

    /**
     * Replaces the alpha of the parsed colour with the opacity, 0 to 1, so "#555555" at 0.6 gives
     * 0x99555555.
     */
    public static int color(String hex, float opacity) {
        int color = Color.parseColor(hex);
        // Any alpha already written in the hex string is dropped; only its red, green and blue
        // channels are kept.
        return Color.argb(Math.round(opacity * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * A mutated copy is tinted, so other users of the same drawable keep their colour.
     */
    public static Drawable colorizeIcon(Context context, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setTint(ContextCompat.getColor(context, colorRes));
        return drawable;
    }
}
