/*
 * Shows the entity tree from the cached authenticate response and lets the user pick one target
 * entity, then stores the choice in preferences and reports completion to the hosting activity.
 * newTargetSelectFragment packs the launch flags, title and optional message into arguments.
 * onCreateView reads them to set labels, hide the header outside startup and show the message
 * dialog. loadAdapter builds an EntityTreeAdapter preselected from the stored id and name, and the
 * adapter's change callback keeps the Next button enabled only while a target id is selected.
 * Pressing Next runs onFinish, sometimes after a confirmation dialog.
 */
package com.zenrera.soda.views.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.data.QueuedSubmissionManager;
import com.zenrera.soda.utils.AnalyticsUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.treeview.EntityListItem;
import com.zenrera.soda.views.treeview.EntityTreeAdapter;
import com.google.android.material.divider.MaterialDividerItemDecoration;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class TargetSelectFragment extends BaseSetupFragment implements EntityTreeAdapter.OnEntityTreeUpdateListener {
    private EntityTreeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private Button mNextButton;

    /**
     * Argument keys mirror SetupActivity's intent extra keys. The title is stored only when
     * non-null, so onCreateView can fall back to the default string.
     */
    public static TargetSelectFragment newTargetSelectFragment(boolean startup,
                                                               boolean lastFragment,
                                                               boolean lastSetup,
                                                               String title,
                                                               String messageToDisplay) {
        TargetSelectFragment fragment = new TargetSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_full_screen", startup);
        args.putBoolean("arg_last_fragment", lastFragment);
        args.putBoolean("arg_last_setup", lastSetup);
        args.putString("arg_message_to_display", messageToDisplay);
        if (title != null) {
            args.putString("arg_title", title);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_target_select, container, false);

        ImageView iv = view.findViewById(R.id.iv_icon);
        iv.setImageResource(R.drawable.map_marker_alt_solid);

        TextView tv = view.findViewById(R.id.tv_title);

        String title = getArguments().getString("arg_title", null);
        if (title != null) {
            tv.setText(title);
        } else {
            tv.setText(getString(R.string.setup_target_select_title));
        }

        final boolean startup = getArguments().getBoolean("arg_full_screen", false);

        mNextButton = view.findViewById(R.id.btn_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside startup, changing the target while queued submissions are pending needs
                // confirmation. Choosing No only closes the dialog, and the selection is not
                // saved.
                if (!startup && QueuedSubmissionManager.getInstance().hasAnyPendingSubmission()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setMessage(getString(R.string.alert_switch_entity_form_queues_exist));
                    alertDialog.setPositiveButton(getString(R.string.alert_button_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onFinish();
                        }
                    });
                    alertDialog.setNegativeButton(getString(R.string.alert_button_no), null);

                    alertDialog.show();
                } else {
                    onFinish();
                }
            }
        });

        mNextButton.setContentDescription("entity_select_next");

        boolean lastFragment = getArguments().getBoolean("arg_last_fragment", false);
        boolean lastSetup = getArguments().getBoolean("arg_last_setup", false);

        // Label cases: not startup and last page gives Submit; startup, last page and last setup
        // gives Done; every other case keeps the layout's label.
        if (!startup && lastFragment) {
            mNextButton.setText(getString(R.string.submit_button_label));
        } else if (lastFragment && lastSetup) {
            mNextButton.setText(getString(R.string.done_button_label));
        }

        LinearLayout headerView = view.findViewById(R.id.header_view);
        if (!startup) {
            headerView.setVisibility(View.GONE);
        }

        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setContentDescription("entity_table");
        MaterialDividerItemDecoration divider = new MaterialDividerItemDecoration(getActivity(), MaterialDividerItemDecoration.VERTICAL);
        divider.setDividerColor(getActivity().getColor(R.color.cardBorderColor));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setFocusable(false);

        loadAdapter();

        // The dialog is shown whenever the view is created, so a recreated view shows it again.
        String messageToDisplay = getArguments().getString("arg_message_to_display");
        if (messageToDisplay != null && !messageToDisplay.isEmpty() && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(messageToDisplay);
            builder.setPositiveButton(R.string.general_ok, null);
            builder.show();
        }

        return view;
    }

    /**
     * Rebuilds the adapter from scratch, so a fresh tree and the stored selection replace any
     * in-progress choice. It ends with updateButton because the preselected id decides whether
     * Next starts enabled.
     */
    private void loadAdapter() {
        List<EntityListItem> entityListItems = SetupActivity.getEntityListItems();

        // When nothing is stored, the adapter receives an empty id and name.
        String selectedId = SodaSharedPreferences.getInstance().get(getActivity(), "pref_selected_target_entity_id", new String());
        String selectedName = SodaSharedPreferences.getInstance().get(getActivity(), "pref_selected_target_entity_name", new String());
        mAdapter = new EntityTreeAdapter(entityListItems, true, selectedId, selectedName, this);
        mAdapter.setHeader(getString(R.string.setup_target_select_header));
        mRecyclerView.setAdapter(mAdapter);

        updateButton();
    }

    /**
     * Called by SetupActivity on page scroll or selection. isAdded guards against the instance not
     * being attached yet, when getActivity and mRecyclerView are not available.
     */
    @Override
    protected void update() {
        if (isAdded()) {
            loadAdapter();
        }
    }

    /**
     * Order matters here. The stored target is read before the new id overwrites it, so the old
     * target can be carried into the notification set. The listener is called last, so the
     * activity moves on only after preferences are written.
     */
    private void onFinish() {
        String targetId = mAdapter.getSelectedTargetId();
        String targetName = mAdapter.getSelectedTargetName();

        // Sign out all users when new target is selected
        AccessManager.getInstance().signOutAllUsers(false);

        List<EntityListItem> entityListItems = SetupActivity.getEntityListItems();
        // Only top-level items are checked, so a target nested deeper sends no analytics event.
        for (EntityListItem entityListItem : entityListItems) {
            if (targetId.equals(entityListItem.getEntity().database_name)) {
                Bundle bundle = new Bundle();
                bundle.putString("content_location", entityListItem.getEntity().name);
                AnalyticsUtils.sendEvent(getActivity(), "select_content", bundle);
                break;
            }
        }

        // Fall back to the default entity id when no target is selected
        if (TextUtils.isEmpty(targetId)) {
            targetId = getString(R.string.entity_id);
        }

        // Keep the previously selected target among the notification locations
        String currentTargetId = SodaSharedPreferences.getInstance().get(getActivity(), "pref_selected_target_entity_id", "");
        // For example, switching from stored id A to B adds A to
        // pref_selected_notification_entity_ids and then stores B as the target.
        if (!TextUtils.isEmpty(currentTargetId)) {
            SodaSharedPreferences.getInstance().addStringToSet(getActivity(), "pref_selected_notification_entity_ids", currentTargetId);
        }
        SodaSharedPreferences.getInstance().put(getActivity(), "pref_selected_target_entity_id", targetId);

        // An empty name clears the stored name instead of saving an empty one. Only a non-empty
        // name is sent as the analytics user property.
        if (TextUtils.isEmpty(targetName)) {
            SodaSharedPreferences.getInstance().clear(getActivity(), "pref_selected_target_entity_name");
        } else {
            SodaSharedPreferences.getInstance().put(getActivity(), "pref_selected_target_entity_name", targetName);
            FirebaseAnalytics.getInstance(getActivity()).setUserProperty("entity_name", targetName);
        }

        mSetupFragmentEventListener.onComplete();
    }

    @Override
    public void onEntityTreeUpdated() {
        updateButton();
    }

    /**
     * With no selection the button is disabled and its background is tinted disabledColor. Once
     * the adapter reports a non-empty id, the button is enabled and tinted brandColor, applied
     * with SRC_ATOP over the background drawable.
     */
    private void updateButton() {
        boolean enableButton = false;

        if (mAdapter != null) {
            String selectedId = mAdapter.getSelectedTargetId();

            if (!TextUtils.isEmpty(selectedId)) {
                enableButton = true;
            }
        }

        mNextButton.setEnabled(enableButton);
        mNextButton.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), enableButton ? R.color.brandColor : R.color.disabledColor), PorterDuff.Mode.SRC_ATOP);
    }
}
