/*
 * Builds a full-screen viewer from a SlideShowField. The factory stores the slide-show JSON in the
 * arguments, and onCreateView hands that JSON to a new field, paints it black and stretches the
 * pager's chain of parents to the full height. Back is never consumed here, so the activity's
 * default handling closes the viewer.
 */
package com.zenrera.soda.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrera.soda.R;
import com.zenrera.soda.views.fields.SlideShowField;
import com.zenrera.soda.views.modules.BaseModuleFragment;

/**
 * Shows the photos of a slide show full screen on black, paged and advanced on the slide show's
 * view times.
 */
public class ImageViewerFragment extends BaseModuleFragment {

    private static final String ARG_PHOTOS_JSON = "arg_photos_json";

    /**
     * @param photosJson The slide show JSON, as parsed by ModuleJsonData.Multimedia.SlideShow.
     */
    public static ImageViewerFragment newInstance(String photosJson) {
        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHOTOS_JSON, photosJson);
        fragment.setArguments(args);
        return fragment;
    }

    public ImageViewerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SlideShowField slideShowField = new SlideShowField(getActivity());
        slideShowField.setBackgroundColor(Color.BLACK);
        // The JSON is read from the arguments each time the view is built, so a recreated fragment
        // shows the same slides without keeping them in a field.
        slideShowField.configure(getArguments().getString(ARG_PHOTOS_JSON));
        // The pager, and whatever holds it inside the field, fill the screen rather than the
        // height the slide show has in a record's details.
        for (View view = slideShowField.findViewById(R.id.vp_slide_show); view != slideShowField; view = (View) view.getParent()) {
            // The loop stops before the field itself, so only the pager and the views between it
            // and the field are changed.
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setHasOptionsMenu(false);
        return slideShowField;
    }

    @Override
    public void displaySnackbar(String text) {
        // Snackbars attach to the slide show field, which is this fragment's root view.
        displaySnackbar(getView(), text);
    }

    @Override
    public boolean onBack() {
        // Returning false leaves Back to the activity's default handling, which pops the back
        // stack.
        return false;
    }
}
