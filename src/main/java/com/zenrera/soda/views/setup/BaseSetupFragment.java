/*
 * Shared base for setup-wizard steps. The host activity must implement the completion listener,
 * which is captured on attach and dropped on detach, and subclasses call it when their step is
 * done. It also offers a long-duration snackbar helper and a check for whether a dialog can still
 * be shown.
 */
package com.zenrera.soda.views.setup;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrera.soda.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import timber.log.Timber;

public abstract class BaseSetupFragment extends Fragment {

    public static final String ARG_LAST_FRAGMENT = "arg_last_fragment";
    public static final String ARG_LAST_SETUP = "arg_last_setup";
    public static final String ARG_MESSAGE_TO_DISPLAY = "arg_message_to_display";
    public static final String ARG_STARTUP= "arg_full_screen";
    public static final String ARG_TITLE = "arg_title";

    protected OnSetupFragmentEventListener mSetupFragmentEventListener;

    public interface OnSetupFragmentEventListener {
        void onComplete();
    }


    protected abstract void update();

    protected void displaySnackbar(ViewGroup parent, String snackMessage) {
        try {
            Snackbar snackbarMessage = Snackbar.make(parent, snackMessage, BaseTransientBottomBar.LENGTH_LONG);

            TextView snackText = snackbarMessage.getView().findViewById(R.id.snackbar_text);
            snackText.setBackgroundColor(Color.TRANSPARENT);
            // Lets long messages wrap to six lines; any failure while building or showing the
            // snackbar is logged and swallowed, so callers never get an exception from here.
            snackText.setMaxLines(6);
            snackbarMessage.show();
        } catch (Throwable t) {
            Timber.w(t, "Failed to display snackbar (base setup)");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachToActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSetupFragmentEventListener = null;
    }

    private void attachToActivity() {
        try {
            // A host that does not implement the interface fails at attach with a
            // ClassCastException naming the activity.
            mSetupFragmentEventListener = (OnSetupFragmentEventListener) getActivity();
        } catch (final ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnSetupFragmentEventListener");
        }
    }

    /**
     * Returns false for a null or finishing activity.
     */
    protected boolean canDisplayDialog(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

}
