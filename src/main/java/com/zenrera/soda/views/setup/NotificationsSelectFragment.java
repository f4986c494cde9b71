/*
 * Lets the user pick which entities send notifications, using a tree adapter built from
 * SetupActivity's entity list, the saved target id and name, and the saved notification ids. When
 * the next button is pressed, onFinish takes the adapter's selection, adds the selected target to
 * it, sends one analytics event for each entity whose database_name matches a selected id, and
 * stores the selection in preferences. Outside the full-screen startup mode it also asks
 * PushTokenManager to send the registration to the server. Finally it reports completion to the
 * setup flow.
 */
package com.zenrera.soda.views.setup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.push.PushTokenManager;
import com.zenrera.soda.utils.AnalyticsUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.treeview.EntityListItem;
import com.zenrera.soda.views.treeview.EntityTreeAdapter;
import com.google.android.material.divider.MaterialDividerItemDecoration;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Startup-flow fragment where the user selects which location's notifications they wish to enable.
 */
public class NotificationsSelectFragment extends BaseSetupFragment implements
        EntityTreeAdapter.OnEntityTreeUpdateListener {

    private RecyclerView mRecyclerView;
    private EntityTreeAdapter mAdapter;

    /**
     * True when shown full screen; it decides whether the header is shown and whether onFinish
     * syncs with the server.
     */
    private boolean mStartup;

    public static NotificationsSelectFragment newNotificationsSelectFragment(
            boolean fullScreen, boolean lastFragment, boolean doneButton) {
        NotificationsSelectFragment fragment = new NotificationsSelectFragment();
        final Bundle args = new Bundle();
        args.putBoolean("arg_full_screen", fullScreen);
        args.putBoolean("arg_last_fragment", lastFragment);
        args.putBoolean("arg_last_setup", doneButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.fragment_notifications_select, container, false);

        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        icon.setImageResource(R.drawable.comment_alt_solid);

        TextView title = (TextView) view.findViewById(R.id.tv_title);

        // The factory never stores "arg_title", so the default string is used unless a caller adds
        // that argument itself.
        String titleText = getArguments().getString("arg_title", null);
        if (titleText != null) {
            title.setText(titleText);
        } else {
            title.setText(getString(R.string.setup_notification_select_title));
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        MaterialDividerItemDecoration itemDecoration = new MaterialDividerItemDecoration(getActivity(),
                MaterialDividerItemDecoration.VERTICAL);
        itemDecoration.setDividerColor(getActivity().getColor(R.color.cardBorderColor));
        mRecyclerView.addItemDecoration(itemDecoration);
        // Keeps the list itself out of keyboard focus order; its items can still be focused.
        mRecyclerView.setFocusable(false);

        AppCompatButton nextButton = (AppCompatButton) view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
        nextButton.setContentDescription("notification_select_next");

        mStartup = getArguments().getBoolean("arg_full_screen", false);

        LinearLayout headerView = (LinearLayout) view.findViewById(R.id.header_view);
        if (!mStartup) {
            headerView.setVisibility(View.GONE);
        }

        loadAdapter();
        return view;
    }

    /**
     * Rebuilds the adapter from the shared entity list and the saved preferences every time, so a
     * call from update() replaces the current adapter and drops any selection that has not yet
     * been saved.
     */
    private void loadAdapter() {
        final List<EntityListItem> entityListItems = SetupActivity.getEntityListItems();
        // An empty string stands for no saved target.
        final String targetId = SodaSharedPreferences.getInstance().get(getActivity(),
                "pref_selected_target_entity_id", new String());
        final String targetName = SodaSharedPreferences.getInstance().get(getActivity(),
                "pref_selected_target_entity_name", new String());
        Set<String> existingChildIds =
                SodaSharedPreferences.getInstance().get(getActivity(),
                        "pref_selected_notification_entity_ids",
                        new HashSet<String>());
        mAdapter = new EntityTreeAdapter(entityListItems, false, targetId, targetName,
                existingChildIds, this);
        String header = getString(R.string.setup_notification_select_header);
        mAdapter.setHeader(header);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onEntityTreeUpdated() {
    }

    @Override
    protected void update() {
        if (isAdded()) {
            loadAdapter();
        }
    }

    private void onFinish() {
        // The target id is added to the set used for analytics; the stored value below is fetched
        // from the adapter again.
        Set<String> selectedNotificationEntitiesIds = mAdapter.getSelectedNotificationEntityIds();
        String targetEntityId = mAdapter.getSelectedTargetId();
        if (!TextUtils.isEmpty(targetEntityId)) {
            // the target is also implicitly selected for notifications
            selectedNotificationEntitiesIds.add(targetEntityId);
        }

        List<EntityListItem> entityListItems = SetupActivity.getEntityListItems();
        // Each selected id is compared with every entity; an id matching the database_name of
        // several entities sends one event per match, and an id with no match sends none.
        for (String code : selectedNotificationEntitiesIds) {
            for (EntityListItem listItem : entityListItems) {
                if (code.equals(listItem.getEntity().database_name)) {
                    Bundle params = new Bundle();
                    params.putString("notification_location",
                            listItem.getEntity().name);
                    AnalyticsUtils.sendEvent(getActivity(),
                            "select_content",
                            params);
                }
            }
        }

        SodaSharedPreferences.getInstance().put(getActivity(),
                "pref_selected_notification_entity_ids",
                mAdapter.getSelectedNotificationEntityIds());

        // During startup no sync happens here.
        if (!mStartup) {
            // Sync the notification selection with the server.
            PushTokenManager.getInstance().sendRegistrationToServer();
        }

        mSetupFragmentEventListener.onComplete();
    }
}
