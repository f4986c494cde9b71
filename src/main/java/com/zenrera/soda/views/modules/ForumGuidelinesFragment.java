/*
 * Shows a forum's guidelines as HTML with tappable links and, until they have been accepted, a
 * button to accept them. Acceptance is stored in SodaSharedPreferences per module id and user
 * forum id. The fragment is then replaced by a ForumsModuleFragment that receives the same
 * arguments. The forum request callbacks and displaySnackbar have empty bodies, so nothing from
 * them reaches this screen.
 */
package com.zenrera.soda.views.modules;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.ForumsBaseModuleFragment;

import timber.log.Timber;

public class ForumGuidelinesFragment extends ForumsBaseModuleFragment {

    private static final String ARG_GUIDELINES = "ARG_FORUM_GUIDELINES";
    private static final String ARG_USER_FORUM_ID = "ARG_USER_FORUM_ID";

    public static ForumGuidelinesFragment newInstance(String guidelines, String userForumId, Bundle bundle) {
        ForumGuidelinesFragment fragment = new ForumGuidelinesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GUIDELINES, guidelines);
        args.putString(ARG_USER_FORUM_ID, userForumId);

        // The caller's bundle is merged last, so any of its keys with the same names replace the
        // two set above. arg_module_id is later read from this merged bundle.
        args.putAll(bundle);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forums_guidelines, container, false);

        // mTitle is a base-class field, set here from a fixed string rather than from the
        // arguments.
        mTitle = getResources().getString(R.string.forums_guidelines_text);

        getActivity().setTitle(mTitle);

        String guidelines = getArguments().getString(ARG_GUIDELINES);
        // Any exception while parsing or showing the HTML is logged and reported through an error
        // dialog with no message. The button setup below still runs.
        try {
            ((TextView) rootView.findViewById(R.id.guidelines_text)).setText(
                    Html.fromHtml(guidelines, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            ((TextView) rootView.findViewById(R.id.guidelines_text))
                    .setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            Timber.e(e, "Error parsing forum guidelines: " + e.getMessage());
            mFragmentEventListener.onDisplayAlertDialog(getString(R.string.error_dialog_title), null);
        }

        Button guidelineSubmitBtn = (Button) rootView.findViewById(R.id.guidelines_submit);

        // When the guidelines were already accepted for this module and forum pair, the button is
        // hidden and no listener is set.
        if (SodaSharedPreferences.getInstance().areForumGuidelinesAccepted(getContext(),
                getArguments().getString("arg_module_id"), getArguments().getString(ARG_USER_FORUM_ID))) {
            guidelineSubmitBtn.setVisibility(View.GONE);
        } else {
            guidelineSubmitBtn.setOnClickListener(view -> {
                SodaSharedPreferences.getInstance().saveForumGuidelinesAccepted(getContext(),
                        getArguments().getString("arg_module_id"), getArguments().getString(ARG_USER_FORUM_ID));

                ForumsModuleFragment nextFrag = new ForumsModuleFragment();
                // The forums fragment receives this fragment's whole argument bundle, guidelines
                // text included.
                nextFrag.setArguments(getArguments());

                mFragmentEventListener.onPopBackStackAndAddNewFragment(
                        1, nextFrag, null, true);
            });
        }

        return rootView;
    }

    @Override
    protected boolean showShortcutMenuItem() {
        // The guidelines screen never offers the shortcut menu item.
        return false;
    }

    @Override
    public void displaySnackbar(String message) {
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    protected void onForumsRequestComplete(ApiClient.RequestListener.APIRequestType apiRequestType,
                                           boolean success, BaseResponse responseData) {

    }

    @Override
    protected void onForumsRequestFailure(ApiClient.RequestListener.APIRequestType apiRequestType, RequestError error) {

    }
}
