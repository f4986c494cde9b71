/*
 * Runs the curbside setup step as two child screens in one container: region selection first, then
 * notification preferences. The Next button submits whichever child is current, and each child's
 * completion listener advances the flow. The skip button, or the second child's completion,
 * reports the step as done to the host. Building the view also records in preferences that
 * curbside services were shown in the startup wizard.
 */
package com.zenrera.soda.views.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;
import com.zenrera.soda.views.modules.CurbsideNotificationPreferencesFragment;
import com.zenrera.soda.views.modules.CurbsideRegionSelectionFragment;

public class CurbsideSetupFragment extends BaseSetupFragment {
    /**
     * Stores in the arguments whether this is the last wizard step, which onCreateView reads to
     * decide the final button label.
     */
    public static CurbsideSetupFragment newCurbsideSetupFragment(boolean isLastFragment) {
        CurbsideSetupFragment fragment = new CurbsideSetupFragment();

        Bundle arguments = new Bundle();

        arguments.putBoolean(BaseSetupFragment.ARG_LAST_FRAGMENT, isLastFragment);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_curbside_startup, container, false);
        Button btn_next = v.findViewById(R.id.btn_next);
        final ImageView iv_icon = v.findViewById(R.id.iv_icon);
        final TextView tv_title = v.findViewById(R.id.tv_title);

        TextView skipBtn = v.findViewById(R.id.setup_skip_button);
        skipBtn.setVisibility(View.VISIBLE);
        // Arguments are read without a null check, so the fragment is expected to be created
        // through the factory above.
        boolean isLastFragment = getArguments().getBoolean(ARG_LAST_FRAGMENT, false);

        skipBtn.setOnClickListener(view -> mSetupFragmentEventListener.onComplete());
        skipBtn.setContentDescription("curbside_region_skip");

        tv_title.setText(getResources().getString(R.string.curbside_select_region_view_wizard_title));
        iv_icon.setImageResource(R.drawable.map_marked_solid);

        final CurbsideRegionSelectionFragment regionSelectionFragment =
                CurbsideRegionSelectionFragment.newSetupActivityFragment();

        // commit() only schedules the add, so the completion listener registered just below is in
        // place before the child fragment starts.
        getParentFragmentManager().beginTransaction().
                add(R.id.curbside_region_selection_fragment_view, regionSelectionFragment).commit();

        // Once the region selection is complete, move on to notification preferences
        regionSelectionFragment.setSetupOnCompletedListener(() -> {
            CurbsideNotificationPreferencesFragment notificationPreferencesFragment =
                    CurbsideNotificationPreferencesFragment.newSetupActivityFragment();

            // Replaces the region screen in the same container, then rewires Next to submit the
            // new child, hides skip, and swaps the title and icon.
            getParentFragmentManager().beginTransaction().
                    replace(R.id.curbside_region_selection_fragment_view, notificationPreferencesFragment).
                    commit();

            notificationPreferencesFragment.setSetupOnCompletedListener(() ->
                    mSetupFragmentEventListener.onComplete());

            if (isLastFragment) {
                btn_next.setText(getString(R.string.done_button_label));
            }
            skipBtn.setVisibility(View.GONE);
            tv_title.setText(getResources().
                            getString(R.string.curbside_notification_preferences_view_wizard_title));
            iv_icon.setImageResource(R.drawable.calendar_alt_solid);
            btn_next.setOnClickListener(view -> notificationPreferencesFragment.submit());
        });
        // This is the initial wiring; the completion listener above overwrites it once the region
        // step finishes.
        btn_next.setOnClickListener(view -> regionSelectionFragment.submit());

        // Written every time the view is created, whether or not the user later completes or skips
        // the step.
        SodaSharedPreferences.getInstance().put(SodaApp.get(), "curbside_services_shown_in_startup_wizard", true);

        return v;
    }

    @Override
    protected void update() {
        // Do nothing
    }

    public interface SetupOnCompleteListener {
        void onComplete();
    }
}
