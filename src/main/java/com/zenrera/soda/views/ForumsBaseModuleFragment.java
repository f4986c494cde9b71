package com.zenrera.soda.views;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.views.modules.BaseModuleFragment;

import timber.log.Timber;

/**
 * Base for forum screens that turns "user no access" or "user not found" failures into a return to
 * the access module's login flow before subclasses see them.
 */
public abstract class ForumsBaseModuleFragment extends BaseModuleFragment implements ApiClient.RequestListener {

    protected String accessUserId;
    protected String databaseName;
    protected String moduleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String accessModuleId = getModule().realmGet$access_module_id();
        // The user id is read from the module's access module; it may differ from moduleId, which
        // subclasses set.
        accessUserId = AccessManager.getInstance().getUserId(getContext(), accessModuleId);
    }

    /**
     * If the user has been logged out of the Access Module, see if this was the cause of the request failure.
     * If so, redirect the user to login flow and display a message (using a displaySnackbar in the
     * next BaseModuleFragment that is launched) to inform the user why they are being sent back to
     * the login screen.
     *
     * @param requestError the error of the failed request
     * @return true if the user was redirected to the login flow
     */
    private boolean hasUserBeenLoggedOut(final RequestError requestError) {
        if (TextUtils.equals(requestError.getErrorCode(), "USER_NO_ACCESS") || TextUtils.equals(requestError.getErrorCode(), "USER_NOT_FOUND")) {
            // A detached fragment cannot start the login flow, so the failure goes on to the
            // subclass instead.
            if (!isAdded()) {
                return false;
            }
            // Redirect them to the login flow and display the message about why
            Module accessModule = DataManager.getInstance().getModule(databaseName, moduleId);
            BaseModuleFragment fragment = AccessManager.getInstance().getAccessFragment(
                    requireActivity(), accessModule, databaseName, null, null, mFragmentEventListener
            );
            mFragmentEventListener.onNewFragment(fragment, null, true);
            displaySnackbar(requestError.getMessage());
            Timber.w("Forums user signed out: %s", requestError.getMessage());
            return true;
        }
        return false;
    }


    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean success, BaseResponse baseResponse) {
        onForumsRequestComplete(requestType,success,baseResponse);
    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError requestError) {
        // Subclasses receive no failure callback once the user has been sent to login.
        if (!hasUserBeenLoggedOut(requestError)) {
            onForumsRequestFailure(requestType,requestError);
        }
    }

    protected abstract void onForumsRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean success, BaseResponse baseResponse);

    protected abstract void onForumsRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError requestError);
}
