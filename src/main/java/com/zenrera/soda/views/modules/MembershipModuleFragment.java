/*
 * Shows a membership module: the first module record's "view" field is parsed as JSON into a
 * MembershipView, and when that view is of the BUILT_IN type its nested data sets the background
 * colour, image and scale type. Each onStart reruns loadData, which also asks ApiClient for
 * membership data when the device is online. The reply arrives through onRequestComplete and is
 * parsed into the shared mMemberships list, from which MembershipAdapter is rebuilt; onDataUpdated
 * rebuilds the adapter from the same list. Each row is a MembershipBuiltInItem configured from one
 * MembershipBuiltIn.
 */
package com.zenrera.soda.views.modules;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.MembershipDataResponse;
import com.zenrera.soda.data.model.helpers.MembershipViewDeserializer;
import com.zenrera.soda.data.model.module.ModuleJsonData.Membership.MembershipView;
import com.zenrera.soda.data.model.module.ModuleJsonData.Membership.MembershipViewDataBuiltIn;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.views.membership.MembershipBuiltInItem;
import com.zenrera.soda.views.membership.MembershipBuiltInItem.MembershipBuiltIn;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.List;

import timber.log.Timber;

public class MembershipModuleFragment extends BaseModuleFragment {
    private ImageView mBackground;
    private LinearLayout mContainer;
    private RecyclerView mRvMemberships;
    /**
     * Parsed "view" config from the first module record; it stays null until loadData parses a
     * non-empty field.
     */
    private MembershipView mMembershipView;

    /**
     * Rows from the last membership reply that parsed; null until one does, and left unchanged
     * when parsing throws. Each adapter built by loadAdapter holds whatever list this field points
     * to at that moment.
     */
    private List<MembershipBuiltIn> mMemberships;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_membership_module, container, false);

        // Reference views
        mBackground = view.findViewById(R.id.iv_background);
        mContainer = view.findViewById(R.id.container);

        // Set memberships up
        mRvMemberships = view.findViewById(R.id.rv_memberships);
        mRvMemberships.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Footer
        mFooterView = view.findViewById(R.id.footer);
        // The footer is hidden for this module; the null check lets the layout omit a footer view.
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so coming back to the fragment re-reads the config and sends a
        // fresh membership request.
        loadData();
    }

    private void loadData() {
        // Parse data from ModuleRecord 0
        List<ModuleRecord> module_records = getModule() != null ? getModuleRecords() : null;
        // Only record 0 is read; a null module, null list or empty list leaves the screen unstyled
        // and sends no request.
        ModuleRecord module_record = (module_records != null && module_records.size() > 0) ? module_records.get(0) : null;
        if (module_record != null) {
            String view_data_json = module_record.getFieldValue("view");
            if (!TextUtils.isEmpty(view_data_json)) {
                // Parse config data out of module record field
                Gson gson = new GsonBuilder().registerTypeAdapter(MembershipView.class, new MembershipViewDeserializer()).create();
                mMembershipView = gson.fromJson(view_data_json, MembershipView.class);
                if (mMembershipView != null) {
                    String viewDataJson = mMembershipView.data;
                    // Only the BUILT_IN type with non-empty data styles the background; any other
                    // type goes straight on to the request.
                    if (!TextUtils.isEmpty(viewDataJson) && mMembershipView.getType() == MembershipView.Type.BUILT_IN) {
                        Gson viewDataGson = new Gson();
                        MembershipViewDataBuiltIn membershipViewDataBuiltIn = viewDataGson.fromJson(viewDataJson, MembershipViewDataBuiltIn.class);
                        if (membershipViewDataBuiltIn != null) {
                            // Load configuration into background
                            String bg = membershipViewDataBuiltIn.background_color;
                            if (!TextUtils.isEmpty(bg)) {
                                // Color.parseColor throws IllegalArgumentException for text it
                                // cannot read, so a bad colour is logged and the existing
                                // background stays.
                                try {
                                    mBackground.setBackgroundColor(Color.parseColor(bg));
                                } catch (IllegalArgumentException e) {
                                    Timber.w(e, "Unreadable membership background colour: " + bg);
                                }
                            }
                            String imageUrl = membershipViewDataBuiltIn.image_url;
                            if (!TextUtils.isEmpty(imageUrl)) {
                                // The target width is twice the screen width, and height 0 lets
                                // Picasso keep the aspect ratio; onlyScaleDown stops smaller
                                // images being enlarged. For example, on a 1080 px screen a 3000
                                // px image is reduced to 2160 px wide, while a 1000 px image stays
                                // at 1000 px.
                                int width = getResources().getDisplayMetrics().widthPixels;
                                Picasso.get()
                                        .load(imageUrl)
                                        .resize(2 * width, 0)
                                        .onlyScaleDown()
                                        .into(mBackground);
                            }
                            mBackground.setScaleType(membershipViewDataBuiltIn.getScaleType());
                        }
                    }
                }

                // The request is sent whenever the view field is non-empty, whatever the view
                // type; its result comes back through onRequestComplete or onRequestFailure.
                if (NetworkUtils.isOnline(getActivity())) {
                    String databaseName = getArguments().getString("arg_database_name");
                    String userId = AccessManager.getInstance().getUserId(getActivity(), getModule().realmGet$access_module_id());
                    ApiClient.getInstance().getMembershipData(databaseName, getModule().realmGet$id(), userId);
                } else {
                    // Offline, no request is made and the list keeps whatever rows it already
                    // shows.
                    displaySnackbar(mContainer, getActivity().getString(R.string.error_no_internet_prompt));
                }
            }
        }
    }

    /**
     * A new adapter is built each time instead of notifying the old one.
     */
    private void loadAdapter() {
        MembershipAdapter adapter = new MembershipAdapter(getActivity(), mMemberships);
        mRvMemberships.setAdapter(adapter);
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();

        // isAdded guards getActivity and the RecyclerView when an update arrives after the
        // fragment is detached.
        if (isAdded()) {
            Timber.d("Updating membership with new data.");
            // New data has been set
            loadAdapter();
        }
    }

    @Override
    public void displaySnackbar(String text) {
        displaySnackbar(mContainer, text);
    }

    /**********************************************************************************************
     * ApiClient.RequestListener
     **********************************************************************************************/

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean offline, BaseResponse responseData) {
        // Replies of other request types, or replies arriving while detached, are ignored.
        if (isAdded() && requestType == ApiClient.RequestListener.APIRequestType.GET_MEMBERSHIP_DATA) {
            // The cast relies on a GET_MEMBERSHIP_DATA reply being a MembershipDataResponse; its
            // memberships field is a JSON array string that is turned into a typed list through
            // TypeToken.
            MembershipDataResponse dataResponse = (MembershipDataResponse) responseData;
            String membershipModelJson = dataResponse.memberships;
            // A null or empty memberships string leaves the current list and adapter untouched.
            if (!TextUtils.isEmpty(membershipModelJson)) {
                Gson gson = new Gson();
                Type collectionType = new TypeToken<List<MembershipBuiltInItem.MembershipBuiltIn>>() {
                }.getType();
                // Any Throwable from Gson is caught so bad JSON shows a snackbar; mMemberships
                // then keeps its earlier value, and the adapter is still rebuilt from it.
                try {
                    mMemberships = gson.fromJson(membershipModelJson, collectionType);
                } catch (Throwable e) {
                    Timber.e(e, e.getLocalizedMessage() + " - Membership data contains invalid JSON: " + membershipModelJson);
                    displaySnackbar(mContainer, getString(R.string.error_invalid_membership_data));
                }

                loadAdapter();
            }
        }
    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError requestError) {
        // Only failures of the membership request, received while attached, show their message.
        if (isAdded() && requestType == ApiClient.RequestListener.APIRequestType.GET_MEMBERSHIP_DATA) {
            displaySnackbar(mContainer, requestError.getMessage());
        }
    }

    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * Rows are MembershipBuiltInItem views built in code, so the holder keeps no view references
     * and binding casts itemView back to that type.
     */
    private static class MembershipAdapter extends RecyclerView.Adapter<MembershipAdapter.ViewHolder> {
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View v) {
                super(v);
            }
        }

        private Context mContext;
        private List<MembershipBuiltIn> mMemberships;

        public MembershipAdapter(Context context, List<MembershipBuiltIn> memberships) {
            mContext = context;
            mMemberships = memberships;
        }

        private Context getContext() {
            return mContext;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MembershipBuiltInItem membershipBuiltInItem = new MembershipBuiltInItem(mContext);
            // Each row spans the full width and takes its height from its content.
            membershipBuiltInItem.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            return new ViewHolder(membershipBuiltInItem);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MembershipBuiltIn membershipBuiltIn = mMemberships.get(position);
            MembershipBuiltInItem membershipBuiltInItem = ((MembershipBuiltInItem) holder.itemView);
            membershipBuiltInItem.configure(membershipBuiltIn);
        }

        @Override
        public int getItemCount() {
            // A null list, as before any reply has parsed, shows no rows.
            return mMemberships == null ? 0 : mMemberships.size();
        }
    }
}
