/*
 * Builds simple drawables for views: initials on a solid square made from a title, and a rounded
 * rectangle background with a stroke. It also maps style strings to ImageView scale types.
 * setLetterDrawable reads two colours from resources and passes them, together with the initials,
 * to createTextImageDrawable.
 */
package com.zenrera.soda.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenrera.soda.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewUtils {

    /**
     * Uses the first letters of the first and last words, upper-cased: "jane q doe" gives "JD",
     * "Soda" gives "S", and a null or blank title shows "?".
     */
    public static void setLetterDrawable(Context context, String title, ImageView ivImage) {
        if (title == null || TextUtils.isEmpty(title.trim())) {
            title = "?";
        }
        // Trimmed first, since a leading space would give an empty first element.
        List<String> split = new ArrayList<>(Arrays.asList(title.trim().split("\\s+")));
        String name = "";
        name += split.size() > 0 ? String.valueOf(split.get(0).charAt(0)).toUpperCase() : "";
        name += split.size() > 1 ? String.valueOf(split.get(split.size() - 1).charAt(0)).toUpperCase() : "";
        Drawable drawable = createTextImageDrawable(context, name, context.getColor(R.color.disabledButtonColor), context.getColor(R.color.contentTextColor));
        ivImage.setImageDrawable(drawable);
    }

    /**
     * @param view        it's view for which we want to set the background
     * @param color       color of background
     * @param cornerValue corner radius for round/rounded corner view
     * @param width       stroke width
     * @param borderColor stroke color
     */
    public static void setBackground(View view, int color, final float cornerValue, int width, int borderColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerValue);
        shape.setColor(color);
        shape.setStroke(width, borderColor);
        // Replaces whatever background the view had; the same radius applies to all four corners.
        view.setBackground(shape);
    }

    /**
     * Matching ignores case, and empty or unrecognised values keep the default; "fit" maps to
     * FIT_XY, which stretches the image without keeping its aspect ratio.
     */
    public static ImageView.ScaleType getScaleType(String imageScaleStyleValue, ImageView.ScaleType defaultScaleType) {

        ImageView.ScaleType scaleType = defaultScaleType;
        if (!TextUtils.isEmpty(imageScaleStyleValue)) {

            if (imageScaleStyleValue.equalsIgnoreCase("center_crop")) {
                scaleType = ImageView.ScaleType.CENTER_CROP;

            } else if (imageScaleStyleValue.equalsIgnoreCase("fit_center")) {
                scaleType = ImageView.ScaleType.FIT_CENTER;

            } else if (imageScaleStyleValue.equalsIgnoreCase("fit")) {
                scaleType = ImageView.ScaleType.FIT_XY;
            }
        }


        return scaleType;
    }

    /**
     * Draws into a fixed 100 by 100 bitmap that the ImageView then scales. The text size is 20
     * pixels, and long text is neither wrapped nor shrunk.
     */
    public static Drawable createTextImageDrawable(Context context, String text, int backgroundColor, int textColor) {
        final int size = 100;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, size, size, paint);

        paint.setColor(textColor);
        paint.setTextSize(size * 0.2f);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        float xPos = size * 0.5f;
        // Ascent is negative, so this moves the baseline down by half the text height to centre it
        // vertically: with an ascent of -18 and a descent of 5, the baseline is at 50 + 6.5 =
        // 56.5.
        float yPos = (size * 0.5f) - ((paint.descent() + paint.ascent()) / 2);

        canvas.drawText(text, xPos, yPos, paint);

        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
