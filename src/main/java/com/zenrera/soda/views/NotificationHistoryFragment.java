/*
 * Shows the user's push notification history in a RecyclerView and can scroll to one notification
 * id passed in the arguments. onResume asks ApiClient for the history when online and reads a JSON
 * copy from SodaSharedPreferences otherwise. onRequestComplete stores any non-empty list as that
 * JSON copy, and onRequestFailure falls back to it. loadAdapter sorts the list newest first and
 * binds HistoryListAdapter. Tapping a row whose notification has a valid view passes it to the
 * hosting activity, which must implement OnNotificationHistoryFragmentEventListener. A warning
 * linking to the app's notification settings appears while notifications are disabled.
 */
package com.zenrera.soda.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.NotificationHistoryResponse;
import com.zenrera.soda.data.model.notifications.Notification;
import com.zenrera.soda.push.PushTokenManager;
import com.zenrera.soda.utils.DateUtils;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.modules.BaseModuleFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class NotificationHistoryFragment extends BaseModuleFragment {

  private static final String ARG_NOTIFICATION_ID = "notification_id";
  private RecyclerView mRvHistoryList;
  private TextView mNoNotificationsView;
  private LinearLayout notificationsDisabledWarningLayout;
  /**
   * Replaced wholesale by parsed or fetched lists and may become null. Each reader checks for null
   * before using it.
   */
  private List<Notification> mNotifications = new ArrayList<>();
  // string to hold a particular notification id to scroll to
  private String notificationId;

  /**
   * Use this factory method to create a new instance of this fragment using the provided
   * parameters.
   *
   * @param title a title for this screen to show in the navigation bar.
   * @return A new instance of fragment NotificationHistoryFragment.
   */
  public static NotificationHistoryFragment newInstance(String title) {
    return newInstance(title, null);
  }

  /**
   * The title is stored only when non-null, so the title falls back to the string resource. The
   * notification id is stored even when null, so containsKey is true but the value read back is
   * null.
   */
  public static NotificationHistoryFragment newInstance(String title, String notificationId) {
    NotificationHistoryFragment fragment = new NotificationHistoryFragment();
    Bundle args = new Bundle();
    if (title != null) {
      args.putString("arg_title", title);
    }
    args.putString(ARG_NOTIFICATION_ID, notificationId);
    fragment.setArguments(args);
    return fragment;
  }

  public NotificationHistoryFragment() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_notification_history, container, false);

    mNoNotificationsView = (TextView) view.findViewById(R.id.tv_no_notifications);

    notificationsDisabledWarningLayout = (LinearLayout) view.findViewById(R.id.notif_history_notifications_disabled_warning_layout);
    TextView disabledWarningText = (TextView) view.findViewById(R.id.notifications_disabled_warning_text);
    // The clickable callback opens the system notification settings screen for this app's package.
    GeneralUtils.setPartOfStringClickable(getResources().getString(R.string.notification_history_notifications_disabled_text),
        disabledWarningText, getResources().getColor(R.color.brandColor, null), true, (Void) -> {
          Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
          intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
          startActivity(intent);
        });

    mRvHistoryList = (RecyclerView) view.findViewById(R.id.rv_history_list);
    // Tells RecyclerView that adapter changes do not alter its own size, so it can skip relayout
    // of itself.
    mRvHistoryList.setHasFixedSize(true);

    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mRvHistoryList.setLayoutManager(layoutManager);

    // A title argument takes precedence over the default title resource. The same choice is
    // repeated in onResume so the title is set again each time the screen resumes.
    if (getArguments() != null && getArguments().containsKey("arg_title")) {
      getActivity().setTitle(getArguments().getString("arg_title"));
    } else {
      getActivity().setTitle(getString(R.string.fragment_notification_history_title));
    }

    if (getArguments() != null && getArguments().containsKey(ARG_NOTIFICATION_ID)) {
      notificationId = getArguments().getString(ARG_NOTIFICATION_ID);
    }

    // Log a screen view event with the screen name
    Bundle screenBundle = new Bundle();
    // The logged screen name is always the default title resource, even when a title argument is
    // used.
    screenBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getString(R.string.fragment_notification_history_title));
    FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screenBundle);

    return view;

  }

  @Override
  public void onResume() {
    super.onResume();

    if (getActivity() != null) {
      if (getArguments() != null && getArguments().containsKey("arg_title")) {
        getActivity().setTitle(getArguments().getString("arg_title"));
      } else {
        getActivity().setTitle(getString(R.string.fragment_notification_history_title));
      }
    }

    // When online, the fetched list is handled in onRequestComplete for the PUSH_HISTORY request
    // type. Failures go to onRequestFailure, which also loads the stored copy.
    if (NetworkUtils.isOnline(getActivity())) {
      ApiClient.getInstance().getNotificationHistory(PushTokenManager.getInstance().getPushToken());
    } else {
      // If we're not online, load the stored notification history data.
      loadSavedNotificationHistory();
    }

    // Checked on every resume, so the warning reflects changes made in system settings while the
    // screen was away.
    if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
      notificationsDisabledWarningLayout.setVisibility(View.VISIBLE);
    } else {
      notificationsDisabledWarningLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Casting at attach makes a host that does not implement the listener fail immediately, with a
    // message naming the required interface.
    attachToActivity();
  }

  @Override
  public boolean onBack() {
    return false;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so the fragment keeps no reference to the detached activity.
    mNotificationHistoryFragmentEventListener = null;
  }

  protected OnNotificationHistoryFragmentEventListener mNotificationHistoryFragmentEventListener;

  private void attachToActivity() {
    try {
      mNotificationHistoryFragmentEventListener = (OnNotificationHistoryFragmentEventListener) getActivity();
    } catch (ClassCastException e) {
      //The hosting activity does not implement the correct listener
      throw new ClassCastException(getActivity().toString()
          + " must implement OnNotificationHistoryFragmentEventListener");
    }
  }

  @Override
  public void displaySnackbar(String message) {
   displaySnackbar(mRvHistoryList, message);
  }

  /**
   * An empty stored string means nothing was saved, and the current list is left unchanged. A
   * parse error is logged and also leaves the list unchanged.
   */
  private void loadSavedNotificationHistory() {
    //Retrieve saved History
    String notificationHistoryJSON = SodaSharedPreferences.getInstance().get(getActivity(), "pref_notification_history", "");
    if (!TextUtils.isEmpty(notificationHistoryJSON)) {
      Gson gson = new Gson();
      Type notificationType = new TypeToken<List<Notification>>(){}.getType();
      try {
        mNotifications = gson.fromJson(notificationHistoryJSON, notificationType);
      } catch (Throwable ex) {
        Timber.e(ex, ex.getLocalizedMessage() + " - Notification data contains invalid JSON: " + notificationHistoryJSON);
      }
    }

    // Shows the list when it has items. Otherwise it hides the list and shows the empty-state
    // text.
    if (mNotifications != null && mNotifications.size() > 0) {
      mRvHistoryList.setVisibility(View.VISIBLE);
      mNoNotificationsView.setVisibility(View.GONE);
      loadAdapter();
    } else {
      mRvHistoryList.setVisibility(View.GONE);
      mNoNotificationsView.setVisibility(View.VISIBLE);
    }
  }

  private void loadAdapter() {

    // Sort the list of notifications in descending date order, newest to oldest.
    Collections.sort(mNotifications, new Comparator<Notification>() {
      @Override
      public int compare(Notification lhs, Notification rhs) {
        return rhs.getDate().compareTo(lhs.getDate());
      }
    });

    // The adapter keeps this same list object, so position lookups and clicks see the sorted
    // order.
    HistoryListAdapter adapter = new HistoryListAdapter(getActivity(), mNotifications, mOnClickListener);
    mRvHistoryList.setAdapter(adapter);
    // Scrolls only when an id was given and found. -1 means no item matched.
    if (notificationId != null) {
      int notificationIdPosition = adapter.getNotificationPosition(notificationId);
      if (notificationIdPosition != -1) {
        mRvHistoryList.scrollToPosition(notificationIdPosition);
      }
    }
  }

  @Override
  public void onRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean success, BaseResponse response) {
    // Callbacks can arrive after the fragment has been removed, when its views and activity are no
    // longer usable.
    if (!isAdded()) {
      return;
    }
    if (requestType == ApiClient.RequestListener.APIRequestType.PUSH_HISTORY) {
      NotificationHistoryResponse notificationTrayResponse = (NotificationHistoryResponse) response;
      // The list is replaced even when the response carries none. The stored copy is overwritten
      // only when the list is non-empty, so an empty response leaves the saved history intact.
      mNotifications = notificationTrayResponse.push_history;
      if (mNotifications != null && mNotifications.size() > 0) {

        // Save the notification history
        String jsonNotifications = new Gson().toJson(mNotifications);
        SodaSharedPreferences.getInstance().put(getActivity(), "pref_notification_history", jsonNotifications);

        mRvHistoryList.setVisibility(View.VISIBLE);
        mNoNotificationsView.setVisibility(View.GONE);
        loadAdapter();
      } else {
        mRvHistoryList.setVisibility(View.GONE);
        mNoNotificationsView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError error) {
    if (!isAdded()) {
      return;
    }
    if (requestType == ApiClient.RequestListener.APIRequestType.PUSH_HISTORY) {
      // Shows the error, then shows the saved history, or the empty view if nothing is stored.
      displaySnackbar(mRvHistoryList, error.getMessage());
      loadSavedNotificationHistory();
    }
  }

  // Handles when an item is clicked.
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // NO_POSITION is returned for a view not currently tied to an adapter position, such as one
      // being removed.
      int position = mRvHistoryList.getChildAdapterPosition(v);
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      HistoryListAdapter adapter = (HistoryListAdapter) mRvHistoryList.getAdapter();
      Notification notification = adapter.getNotification(position);
      // Null entries in the list are skipped.
      if (notification != null) {
        mNotificationHistoryFragmentEventListener.onNotificationSelected(notification);
      }
    }
  };

  /**
   * Binds each Notification to a row. Only notifications whose hasValidView() is true get the
   * shared click listener and a visible indicator.
   */
  private static class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Notification> mItems;
    private View.OnClickListener mClickListener;

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
      TextView date;
      TextView title;
      TextView message;
      ImageView viewIndicator;

      public NotificationViewHolder(View itemView) {
        super(itemView);
        date = (TextView) itemView.findViewById(R.id.tv_date);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        message = (TextView) itemView.findViewById(R.id.tv_message);
        viewIndicator = (ImageView) itemView.findViewById(R.id.iv_view_indicator);
      }
    }

    public HistoryListAdapter(Context context, List<Notification> items, View.OnClickListener clickListener) {
      this.mItems = items;
      this.mContext = context;
      this.mClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(mContext)
          .inflate(R.layout.item_notification_history, parent, false);
      return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
      Notification notification = mItems.get(position);
      if (notification.hasValidView()) {
        holder.itemView.setOnClickListener(mClickListener);
        viewHolder.viewIndicator.setVisibility(View.VISIBLE);
      } else {
        // Recycled views may still carry the listener from a previous item
        holder.itemView.setOnClickListener(null);
        // INVISIBLE keeps the indicator's space, so rows with and without it stay aligned.
        viewHolder.viewIndicator.setVisibility(View.INVISIBLE);
      }

      // The date shown comes from getLocalDate, formatted with the shared header date-time
      // formatter.
      viewHolder.date.setText(DateUtils.sHeaderDateTimeFormat.format(notification.getLocalDate()));
      viewHolder.title.setText(notification.title);
      viewHolder.message.setText(notification.message);
    }


    @Override
    public int getItemCount() {
      return mItems.size();
    }

    public Notification getNotification(int position) {
      return mItems.get(position);
    }

    /**
     * A linear search that returns the first match, so with duplicate ids the earliest position in
     * sorted order wins. equals is called on each item's notification_id until a match is found,
     * so those ids must be non-null.
     */
    public int getNotificationPosition(String notificationId) {
      for (int i = 0; i < mItems.size(); i++) {
        if (mItems.get(i).notification_id.equals(notificationId))
          return i;
      }
      return -1;
    }
  }
}
