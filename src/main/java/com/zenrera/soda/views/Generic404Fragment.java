/*
 * Shows a fixed error screen: the given error text in a single text view, tagged with a content
 * description that tells which failure case led here. onCreate reads both from the arguments, sets
 * the activity title and logs a Firebase Analytics screen-view event under that same title;
 * onCreateView then fills the inflated layout. The fragment answers false from onBack and shows no
 * snackbars.
 */
package com.zenrera.soda.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.views.modules.BaseModuleFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Generic404Fragment extends BaseModuleFragment {
    private static final String ARG_CONTENT_DESCRIPTION = "arg_content_description";
    /**
     * Content description values that callers pass to newInstance, so each 404 case can be told
     * apart on the error text view; UNKNOWN is the default used by the one-argument factory.
     */
    public static final String GENERIC_404_CONTENT_DESCRIPTION_UNKNOWN = "generic_404_unknown";
    public static final String GENERIC_404_CONTENT_DESCRIPTION_UI_TEST_DUMMY = "generic_404_ui_test_dummy";
    public static final String GENERIC_404_CONTENT_DESCRIPTION_EMPTY_PARENT = "generic_404_empty_parent";
    public static final String GENERIC_404_CONTENT_DESCRIPTION_ACCESS_VALIDATION_FAILED = "generic_404_access_validation_failed";
    public static final String GENERIC_404_CONTENT_DESCRIPTION_NO_CONTENT = "generic_404_no_content";
    public static final String GENERIC_404_CONTENT_DESCRIPTION_ACCESS_MODULE_UNAVAILABLE_OFFLINE = "generic_404_access_module_unavailable_offline";
    private static final String ARG_ERROR_TEXT = "arg_error_text";

    private String mErrorText = null;
    private String mContentDescriotion = null;

    public Generic404Fragment() {
        // Required empty public constructor
    }

    public static Generic404Fragment newInstance(final String errorText) {
        Generic404Fragment fragment = new Generic404Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_ERROR_TEXT, errorText);
        args.putString(ARG_CONTENT_DESCRIPTION, GENERIC_404_CONTENT_DESCRIPTION_UNKNOWN);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * contentDescription is stored exactly as given, with no check against the constants above.
     */
    public static Generic404Fragment newInstance(final String errorText, final String contentDescription) {
        Generic404Fragment fragment = new Generic404Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_ERROR_TEXT, errorText);
        args.putString(ARG_CONTENT_DESCRIPTION, contentDescription);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, so the text view shows no text and carries no
        // content description.
        if (getArguments() != null) {
            mErrorText = getArguments().getString(ARG_ERROR_TEXT);
            mContentDescriotion = getArguments().getString(ARG_CONTENT_DESCRIPTION);
        }

        getActivity().setTitle(getString(R.string.fragment_404_title));

        Bundle params = new Bundle();
        // The screen name logged is the localized title string, so the reported value follows the
        // device language.
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, getString(R.string.fragment_404_title));
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_generic404, container, false);

        TextView textView = view.findViewById(R.id.tv_error_text);
        // mErrorText was read in onCreate, which runs before onCreateView.
        textView.setText(mErrorText);

        // Setting Content Description here instead of specifying in xml layout
        textView.setContentDescription(mContentDescriotion);

        return view;
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void displaySnackbar(String msg) {
        // Intentionally empty: this fragment shows no snackbar and doesn't call super
    }

}
