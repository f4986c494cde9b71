/*
 * Keeps this device's push token registered with the Soda server and tracks three stored values:
 * the token last obtained locally, the token the server last confirmed as current, and a set of
 * replaced tokens still to be unregistered. A new token, from refreshToken or the messaging
 * service, is stored, triggers resubscription of data, curbside and forum notifications, and is
 * sent to registerDevice together with the selected entity ids, signed-in users and startup
 * answers. The register reply records the server's token as current, queues the replaced one, and
 * starts unregisterOldTokens, which removes queued tokens one request at a time, each success
 * chaining to the next. Changes are announced through a local broadcast.
 */
package com.zenrera.soda.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.AuthenticateResponse;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.RegisterDeviceResponse;
import com.zenrera.soda.api.soda.responses.UnregisterDeviceResponse;
import com.zenrera.soda.data.CurbsideServicesManager;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.ForumsSubscriptionManager;
import com.zenrera.soda.data.model.questions.Question;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PushTokenManager implements ApiClient.RequestListener {

    /**
     * Broadcast when the local token or the confirmed token changes, and after a failed
     * registration that leaves the two tokens mismatched.
     */
    public static final String ACTION_PUSH_TOKEN_STATUS_CHANGE = "action_push_token_status_change";

    // Singleton instance
    private static PushTokenManager ourInstance = new PushTokenManager();

    private Context mAppContext = null;

    public interface DeviceRegisterResultListener {
        void onDeviceRegisterResultSuccess();
        void onDeviceRegisterResultFailure();
    }

    /**
     * Only one pending listener is held; it is called once, by the first register reply or
     * failure, and then cleared.
     */
    private DeviceRegisterResultListener mListener;

    public static PushTokenManager getInstance() {
        return ourInstance;
    }
    /**
     * The instance is created when the class loads, so SodaApp.get() must already return the
     * application context at that moment.
     */
    private PushTokenManager() {
        mAppContext = SodaApp.get();
    }

    /**
     * Fetches a token only when none is stored locally; every outcome, including failure, ends in
     * onNewPushToken, with null when no token was obtained.
     */
    public void refreshToken()
    {
        String localToken = SodaSharedPreferences.getInstance().get(mAppContext, "pref_local_push_token", "");
        if (TextUtils.isEmpty(localToken)) {
            Timber.d("Refresh Registration. LocalDeviceToken is empty");
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                Timber.e(task.getException(), "Fetching FCM registration token completed, but task was not successful");
                                onNewPushToken(null);
                            } else if (task.getResult() != null) {
                                String token = task.getResult();
                                Timber.d("Registration getInstanceId succeeded: token =%s", token);
                                onNewPushToken(token);
                            } else {
                                Timber.e(task.getException(), "Fetching FCM registration token completed, but task result was null");
                                onNewPushToken(null);
                            }
                        }
                    })
                    .addOnFailureListener(e -> {
                        Timber.e(e, "Fetching FCM registration token failed");
                        onNewPushToken(null);
                    });
        }
    }

    public boolean isRegisteredPushTokenValid()
    {
        String fcmToken = SodaSharedPreferences.getInstance().get(mAppContext, "pref_fcm_token_current", "");
        String localToken = SodaSharedPreferences.getInstance().get(mAppContext, "pref_local_push_token", "");

        // Valid only when both tokens are non-empty and equal: a local "a" with a confirmed "b"
        // gives false, as does an empty local token.
        return (!TextUtils.isEmpty(fcmToken) && !TextUtils.isEmpty(localToken) && fcmToken.equals(localToken));
    }

    public String getPushToken()
    {
        // The local token wins, and the server-confirmed token is the fallback when no local token
        // is stored.
        String localToken = SodaSharedPreferences.getInstance().get(mAppContext, "pref_local_push_token", "");

        if (!TextUtils.isEmpty(localToken))
            return localToken;
        else
            return SodaSharedPreferences.getInstance().get(mAppContext, "pref_fcm_token_current", "");
    }

    // Saves a new token locally and registers it with the server.
    public void onNewPushToken(String token) {
        Timber.d("onNewPushToken: newToken = %s", token);

        String localToken = SodaSharedPreferences.getInstance().get(mAppContext, "pref_local_push_token", "");
        // A stored token equal to the new one skips the save and resubscription; a null token
        // never equals the stored string, so it always counts as a change.
        if (!localToken.equals(token)) {
            SodaSharedPreferences.getInstance().put(mAppContext, "pref_local_push_token", token);
            broadcastPushTokenStatusUpdate();

            //regenerate all subscriptions when the push token changes
            DataManager.getInstance().reSubscribeToDataNotification();
            CurbsideServicesManager.getInstance().reSubscribeToDataNotifications();
            ForumsSubscriptionManager.getInstance().resubscribeToActiveSubscriptions(mAppContext);
            // Registration is sent in both branches; when the token is unchanged, the stored token
            // is sent again.
            localToken = token;
        }

        Timber.d("Registration new Token: newToken = %s", token);
        sendRegistrationToServer(localToken);
    }

    private void broadcastPushTokenStatusUpdate()
    {
        Intent localIntent = new Intent(ACTION_PUSH_TOKEN_STATUS_CHANGE);
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(localIntent);
    }

    public void unregisterOldTokens() {
        Timber.d("Sending fcm token unregistration to server ");
        // An empty set is the default, so with nothing queued no request is made.
        Set<String> unregisterTokens = SodaSharedPreferences.getInstance().get(mAppContext, "pref_fcm_tokens_to_unregister", new HashSet<String>());
        if (!unregisterTokens.isEmpty()) {
            // Only one token is sent per call, the first in set order; the next one goes out after
            // onRequestComplete removes this one, and a failure stops the chain until
            // unregisterOldTokens is called again.
            String tokenToUnregister = unregisterTokens.iterator().next();
            ApiClient.getInstance().unregisterDevice(tokenToUnregister, this);
        }
    }

    public void sendRegistrationToServer() {
        sendRegistrationToServer(getPushToken());
    }

    public void sendRegistrationToServer(DeviceRegisterResultListener listener) {
        mListener = listener;
        sendRegistrationToServer(getPushToken());
    }

    private void sendRegistrationToServer(String token) {
        Timber.d("Sending registration token to server: %s", token);

        // An empty token is sent as null rather than as an empty string.
        if (TextUtils.isEmpty(token))
        {
            token = null;
        }

        // The selected target entity, which defaults to the entity_id string resource, is always
        // added to the chosen notification entities before joining, so a set of {"a","b"} gives
        // "a,b" in set order.
        String selectedTenantId = SodaSharedPreferences.getInstance().get(mAppContext, "pref_selected_target_entity_id", mAppContext.getString(R.string.entity_id));
        Set<String> pref_selected_entities = SodaSharedPreferences.getInstance().get(mAppContext,
                "pref_selected_notification_entity_ids", new HashSet<>());
        pref_selected_entities.add(selectedTenantId);
        String entityIds = TextUtils.join(",", pref_selected_entities);
        // This can be null when no authenticate response or no answers are saved.
        String questionAnswerJson = getStartUpQuestionAnswerJson();
        String userIds = AccessManager.getInstance().getSignedInUsersJsonString();

        ApiClient.getInstance().registerDevice(token, entityIds, userIds, questionAnswerJson, this);
    }

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType
                                          apiRequestType, boolean isSuccess, BaseResponse baseResponse) {
        if (apiRequestType == ApiClient.RequestListener.APIRequestType.UNREGISTER_DEVICE) {
            Timber.i("Unregister device token success");
            UnregisterDeviceResponse unregisterDeviceResponse = (UnregisterDeviceResponse) baseResponse;
            // Only the token echoed back by the server is removed; without one the chain stops
            // here.
            if (unregisterDeviceResponse !=null && unregisterDeviceResponse.device_token != null) {
                SodaSharedPreferences.getInstance().removeStringFromSet(mAppContext, "pref_fcm_tokens_to_unregister", unregisterDeviceResponse.device_token);
                unregisterOldTokens();
            }
        } else if (apiRequestType == ApiClient.RequestListener.APIRequestType.REGISTER_DEVICE) {
            Timber.i("Register device token success");
            RegisterDeviceResponse registerDeviceResponse = (RegisterDeviceResponse) baseResponse;
            // The one-shot listener hears of success before the stored token is updated.
            if (mListener != null) {
                mListener.onDeviceRegisterResultSuccess();
                mListener = null;
            }

            String fcmTokenCurrent = SodaSharedPreferences.getInstance().get(mAppContext, "pref_fcm_token_current", "");
            // For example, a confirmed "old" and a returned "new" put "old" in the unregister set,
            // store "new" as current, broadcast, and start unregistering. An equal token changes
            // nothing.
            if (registerDeviceResponse !=null && registerDeviceResponse.device_token != null && !registerDeviceResponse.device_token.equals(fcmTokenCurrent)) {

                // On a first registration the confirmed token is empty and nothing is queued.
                if (!TextUtils.isEmpty(fcmTokenCurrent)) {
                    SodaSharedPreferences.getInstance().addStringToSet(mAppContext, "pref_fcm_tokens_to_unregister", fcmTokenCurrent);
                }

                SodaSharedPreferences.getInstance().put(mAppContext, "pref_fcm_token_current", registerDeviceResponse.device_token);
                broadcastPushTokenStatusUpdate();
                unregisterOldTokens();
            }
        }

    }

    @Override
    public void onRequestFailure(ApiClient.RequestListener.APIRequestType
                                         apiRequestType, RequestError error) {
        if (apiRequestType == ApiClient.RequestListener.APIRequestType.UNREGISTER_DEVICE) {
            // The token stays in the unregister set and is retried the next time
            // unregisterOldTokens runs.
            Timber.e("Unregister device token failed");
        } else if (apiRequestType == ApiClient.RequestListener.APIRequestType.REGISTER_DEVICE) {
            if (mListener != null) {
                mListener.onDeviceRegisterResultFailure();
                mListener = null;
            }

            // After a failure, listeners are told only when the confirmed and local tokens differ
            // or either is empty.
            if (!isRegisteredPushTokenValid())
            {
                //notify listeners when the registered token doesn't match the local token
                broadcastPushTokenStatusUpdate();
            }
        }
    }

    /**
     * Builds a JSON object that maps each startup question's id to the option keys the user
     * selected, or returns null when no authenticate response or no answers are saved.
     */
    public String getStartUpQuestionAnswerJson() {
        // Only the keys of this map are used, as the selected option keys; its values are ignored.
        Map<String, String> selectedAnswers = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_selected_answers", new HashMap<>());
        AuthenticateResponse authenticateResponse = getAuthenticateResponse();
        if (authenticateResponse == null || selectedAnswers.size() <= 0) {
            return null;
        }

        JSONObject jsonQuestions = new JSONObject();
        for (Question question: authenticateResponse.questions) {
            JSONArray answerList = new JSONArray();
            List<String> questionAnswers = question.getOptionKeys();
            for (int i = 0; i < questionAnswers.size(); i++) {
                // For example, options ["yes","no"] with "no" selected give {"q1":["no"]}, and
                // with neither selected they give {"q1":[""]}.
                if (selectedAnswers.containsKey(questionAnswers.get(i))) {
                    answerList.put(questionAnswers.get(i));
                }
            }

            // unanswered startup questions get a single empty answer
            if (answerList.length() == 0) {
                answerList.put("");
            }

            try {
                if (answerList.length() > 0) {
                    // A null question id makes put throw; that question is logged and left out
                    // while the loop goes on.
                    jsonQuestions.put(question.id, answerList);
                }
            } catch (JSONException e) {
                Timber.w(e);
            }
        }
        Timber.d("Saved Start Up Questions JSON: %s", jsonQuestions.toString());
        return jsonQuestions.toString();
    }

    public AuthenticateResponse getAuthenticateResponse() {
        String savedAuthenticateResponse = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_authenticate_response", "");
        // An empty saved string makes Gson return null, which getStartUpQuestionAnswerJson treats
        // as no response.
        return new Gson().fromJson(savedAuthenticateResponse, AuthenticateResponse.class);
    }
}
