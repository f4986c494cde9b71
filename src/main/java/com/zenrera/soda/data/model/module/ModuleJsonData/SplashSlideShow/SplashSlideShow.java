/*
 * Holds a splash slide show's default view time, scale and background color along with its images.
 * It builds per-image copies in which each empty image setting falls back to the show-level value.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.SplashSlideShow;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashSlideShow {

    public String view_time;

    public List<SplashSlideShowImage> images;

    public String image_scale;

    public String background_color;

    /**
     * Builds a new list of copies, so the parsed images stay unchanged. A null images list gives
     * an empty list, and each entry must be non-null.
     */
    public List<SplashSlideShowImage> getDisplayableImages() {
        List<SplashSlideShowImage> displayableImages = new ArrayList<>();
        if (images != null) {
            for (SplashSlideShowImage image : images) {
                displayableImages.add(createDisplayableImage(image));
            }
        }
        return displayableImages;
    }

    private SplashSlideShowImage createDisplayableImage(SplashSlideShowImage image) {
        SplashSlideShowImage displayableImage = new SplashSlideShowImage();
        displayableImage.url = image.url;
        displayableImage.path = image.path;
        // TextUtils.isEmpty treats null and "" alike. With a show view_time of "3", an image with
        // "" gets "3", and one with "5" keeps "5".
        displayableImage.view_time = TextUtils.isEmpty(image.view_time) ?
                view_time : image.view_time;
        displayableImage.background_color = TextUtils.isEmpty(image.background_color) ?
                background_color : image.background_color;
        displayableImage.image_scale = TextUtils.isEmpty(image.image_scale) ?
                image_scale : image.image_scale;
        return displayableImage;
    }
}
