/*
 * Shows a title and an HTML description for a curbside collection service. newInstance stores both
 * strings in the argument Bundle, and onCreateView reads them back, renders the description with
 * tappable links and sets the activity title.
 */
package com.zenrera.soda.views.modules;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrera.soda.R;

import timber.log.Timber;

/**
 * Displays curbside collection service details to users.
 */
public class CurbsideCollectionDetailsFragment extends BaseModuleFragment {
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";

    public static CurbsideCollectionDetailsFragment newInstance(String title, String description) {
        CurbsideCollectionDetailsFragment fragment = new CurbsideCollectionDetailsFragment();
        Bundle args = new Bundle();

        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }


    public CurbsideCollectionDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_curbside_collection_details, container, false);

        // Without arguments the inflated layout is returned with nothing filled in and the
        // activity title unchanged.
        if (getArguments() != null) {
            String title = getArguments().getString(ARG_TITLE);
            String description = getArguments().getString(ARG_DESCRIPTION);
            TextView titleTv = (TextView)view.findViewById(R.id.title_text);
            TextView descriptionTv = (TextView)view.findViewById(R.id.description_text);
            titleTv.setText(title);

            try {
                // FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH separates paragraphs with a single line
                // break, and LinkMovementMethod makes links in the text respond to taps.
                descriptionTv.setText(Html.fromHtml(description, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
                descriptionTv.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                Timber.e(e, "Error parsing curbisde service description: " + e.getMessage());
                mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), null);
            }

            // The title is kept in mTitle as well as shown in the activity's title bar.
            mTitle = title;
            getActivity().setTitle(mTitle);
        }

        return view;
    }

    @Override
    public void displaySnackbar(String text) {
    }

    @Override
    public boolean onBack() {
        return false;
    }
}
