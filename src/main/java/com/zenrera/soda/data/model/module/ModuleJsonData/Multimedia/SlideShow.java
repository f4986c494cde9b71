/*
 * Produces the images of a slide show, filling the show-level view_time and image_scale into any
 * image that leaves them empty, and copies the images rather than changing the originals.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SlideShow {
	public String view_time;
	public String image_scale;
	public List<SlideShowImage> images;

    /**
     * A null images list yields an empty list, so isValid is true only when at least one image is
     * present.
     */
    public List<SlideShowImage> getDisplayableImages() {
        List<SlideShowImage> displayableImages = new ArrayList<SlideShowImage>();
        if (images != null) {
            for (SlideShowImage image : images) {
                displayableImages.add(createDisplayableImage(image));
            }
        }
        return displayableImages;
    }

    private SlideShowImage createDisplayableImage(SlideShowImage image) {
        SlideShowImage displayableImage = new SlideShowImage();
        displayableImage.image_url = image.image_url;
        displayableImage.view_time = TextUtils.isEmpty(image.view_time) ? view_time : image.view_time;
        displayableImage.image_scale = TextUtils.isEmpty(image.image_scale) ? image_scale : image.image_scale;
        return displayableImage;
    }

    public boolean isValid() {
        return getDisplayableImages().size() > 0;
    }

}
