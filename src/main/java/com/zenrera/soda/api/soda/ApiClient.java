/*
 * Wraps the app's REST backend in one shared client. The constructor builds two OkHttp clients and
 * Retrofit services. Both attach the stored token, the device id and the API key headers, but they
 * log differently. Most public methods read their parameters from preferences and resources,
 * enqueue one call, and turn the outcome into a RequestListener callback. A listener passed to a
 * method is stored against that Call and consumed by getRequestListener when its callback runs;
 * otherwise the single default listener is used. Calls feed each other through preferences:
 * generateDeviceId and authenticate save the device id, token and language that the header
 * interceptor and getAppLanguage read on every later request.
 */
package com.zenrera.soda.api.soda;

import android.text.TextUtils;

import com.zenrera.soda.R;
import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.responses.AccessListResponse;
import com.zenrera.soda.api.soda.responses.AuthenticateResponse;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.CampaignActionResponse;
import com.zenrera.soda.api.soda.responses.ChangeSummaryResponse;
import com.zenrera.soda.api.soda.responses.CheckVersionResponse;
import com.zenrera.soda.api.soda.responses.CurbsideServicesScheduleResponse;
import com.zenrera.soda.api.soda.responses.CurbsideServicesSettingsResponse;
import com.zenrera.soda.api.soda.responses.DeleteAccessListResponse;
import com.zenrera.soda.api.soda.responses.DynamicDataResponse;
import com.zenrera.soda.api.soda.responses.EntityDataResponse;
import com.zenrera.soda.api.soda.responses.ExternalDataResponse;
import com.zenrera.soda.api.soda.responses.ExternalDataSourceResponse;
import com.zenrera.soda.api.soda.responses.ForumsDataResponse;
import com.zenrera.soda.api.soda.responses.ForumsPostResponse;
import com.zenrera.soda.api.soda.responses.ForumsUserResponse;
import com.zenrera.soda.api.soda.responses.GenerateDeviceIdResponse;
import com.zenrera.soda.api.soda.responses.IssueLogFileResponse;
import com.zenrera.soda.api.soda.responses.IssueResponse;
import com.zenrera.soda.api.soda.responses.MembershipDataResponse;
import com.zenrera.soda.api.soda.responses.NotificationHistoryResponse;
import com.zenrera.soda.api.soda.responses.PasswordResetResponse;
import com.zenrera.soda.api.soda.responses.PaymentsCreateTransactionResponse;
import com.zenrera.soda.api.soda.responses.PaymentsGetProductsResponse;
import com.zenrera.soda.api.soda.responses.PaymentsUpdateTransactionResponse;
import com.zenrera.soda.api.soda.responses.RegisterDeviceResponse;
import com.zenrera.soda.api.soda.responses.SearchResponse;
import com.zenrera.soda.api.soda.responses.SendDataResponse;
import com.zenrera.soda.api.soda.responses.TenantUserResponse;
import com.zenrera.soda.api.soda.responses.UnregisterDeviceResponse;
import com.zenrera.soda.api.soda.responses.VoteResponse;
import com.zenrera.soda.data.CurbsideServicesManager;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.DataUtils;
import com.zenrera.soda.data.model.addons.AddOns;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.helpers.AddOnsDeserializer;
import com.zenrera.soda.data.model.helpers.EmptyStringToNullIntegerDeserializer;
import com.zenrera.soda.data.model.helpers.MembershipDataResponseDeserializer;
import com.zenrera.soda.data.model.helpers.ModuleDataDeserializer;
import com.zenrera.soda.data.model.helpers.ModuleFieldDependencyDeserializer;
import com.zenrera.soda.data.model.helpers.ModuleFieldDeserializer;
import com.zenrera.soda.data.model.helpers.ModuleSettingDeserializer;
import com.zenrera.soda.data.model.helpers.OptionDataDeserializer;
import com.zenrera.soda.data.model.module.ModuleData;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleFieldDependency;
import com.zenrera.soda.data.model.module.ModuleSetting;
import com.zenrera.soda.data.model.module.OptionData;
import com.zenrera.soda.utils.NotificationUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Invocation;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Meant to be used through getInstance; the constructor is protected, so only subclasses or code
 * in this package can build another instance. Apart from the two listener fields, every value a
 * request needs is read fresh from preferences or resources when the method runs. A change to a
 * preference therefore takes effect on the next call without rebuilding anything.
 */
public class ApiClient {
    /**
     * Created lazily by getInstance on first use, and nothing here ever resets it, so one
     * configured client lives as long as the class stays loaded.
     */
    private static ApiClient sInstance;
    /**
     * Retrofit built on the full-logging client. Besides creating mApiService, it supplies the
     * Gson response converter that handleErrorResponse uses to parse error bodies, so error bodies
     * get the same custom deserializers as success bodies.
     */
    private Retrofit mRetrofit;
    private SodaApiInterface mApiService;
    private SodaApiInterface mApiServiceForEntityData;

    /**
     * Sent as os or app_os in several parameter maps, and as the platform argument of the entity
     * data, version check, change summary and search requests.
     */
    public static final String PLATFORM_NAME = "android";
    /**
     * Sent as local_app_search_version in the JSON body built by searchBackend.
     */
    public static final String SEARCH_VERSION = "1";
    public static final String OBFUSCATE_FIELD_KEY = "SODA_obfuscate_fields";

    /**
     * Default listener for any call without a per-call override. It may be null, in which case
     * results and errors are only logged. Only setRequestListener and clearRequestListener change
     * it.
     */
    private RequestListener mRequestListener = null;
    /**
     * One-shot listeners keyed by the Call they were registered for. Retrofit hands each callback
     * the same Call object that was enqueued, which is what lets getRequestListener find the
     * entry. It removes the entry on lookup, so an override fires once and never reaches another
     * call.
     */
    private Map<Call, RequestListener> mOverrideRequestListeners = new HashMap<>();

    /**
     * Builds everything once and in order: the base URL from resources, then two OkHttp clients
     * that share the header and timeout interceptors but differ in logging, then one Gson with the
     * model deserializers, then the two services. SodaApp.get() must already return the
     * application when getInstance first runs, since resources are read here.
     */
    protected ApiClient() {

        // The API base endpoint.
        String sApiBaseUrl = SodaApp.get().getResources().getString(R.string.base_server_url);

        // Interceptor adding the auth, device and API key headers to each request.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Requests are immutable, so headers are added to a builder copied from the
                // original, and the rebuilt request is what goes down the chain.
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();

                // If we have a token saved, put it into the auth header.
                String apiAccessToken = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_api_access_token", "");
                // The token is read from preferences on every request rather than captured when
                // the client is built. A token saved by authenticate therefore applies to the very
                // next call without rebuilding the client. With no token stored, the header is
                // simply left off.
                if (!TextUtils.isEmpty(apiAccessToken)) {
                    requestBuilder.addHeader("X-API-Authorization", apiAccessToken);
                }
                // The device id saved by generateDeviceId is sent the same way; an empty
                // preference means the request carries no Device-ID header.
                String deviceId = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_device_uuid", "");
                if (!TextUtils.isEmpty(deviceId)) {
                    requestBuilder.addHeader("Device-ID", deviceId);
                }

                // Set the HTTP Headers.
                requestBuilder.addHeader("X-APIKey", "YOUR_API_KEY");

                // The API key header is added unconditionally after the two optional ones.
                // addHeader appends rather than replaces, so a request that already carried one of
                // these names would go out with both values.
                return chain.proceed(requestBuilder.build());
            }
        };

        // Lets one endpoint override the 60-second defaults set on the builders. The Retrofit
        // Invocation tag on the request identifies the interface method, and a SpecificTimeout
        // annotation on that method supplies a single duration, applied to read, connect and write
        // alike.
        Interceptor timeoutInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Checks for the SpecificTimeout annotation, which can be added to a particular
                // endpoint method, and applies its timeouts to that call.
                Request request = chain.request();
                // Retrofit tags each request it builds with an Invocation. A request without that
                // tag, or one whose method has no annotation, falls through to the client
                // defaults.
                Invocation invocation = request.tag(Invocation.class);
                Method method = invocation != null ? invocation.method() : null;
                SpecificTimeout timeoutAnnotation = method != null ?
                        method.getAnnotation(SpecificTimeout.class) : null;

                if (timeoutAnnotation != null) {
                    // Example: an annotation with duration 120 and unit SECONDS lets this one call
                    // wait up to 120 s to connect, write and read, while every other call keeps 60
                    // s. The change applies to this chain only and does not alter the client.
                    return chain
                            .withReadTimeout(timeoutAnnotation.duration(), timeoutAnnotation.unit())
                            .withConnectTimeout(timeoutAnnotation.duration(), timeoutAnnotation.unit())
                            .withWriteTimeout(timeoutAnnotation.duration(), timeoutAnnotation.unit())
                            .proceed(request);
                } else {
                    // Without the annotation, the chain keeps the builder's 60-second connect,
                    // write and read timeouts.
                    return chain.proceed(request);
                }
            }
        };

        // Retrofit relies on OkHttp to perform the actual HTTP requests, so we need to create the
        // OkHttp object and pass it to the Retrofit builder.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(timeoutInterceptor)
                ;

        // Second builder, identical to the first in headers, timeouts and interceptor order except
        // for its logging interceptor; it backs mApiServiceForEntityData.
        OkHttpClient.Builder builder2 = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(timeoutInterceptor)
                ;

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (message.isEmpty()) {
                    return;
                }
                try {
                    Timber.i(obfuscateLog(message));
                } catch (JSONException e) {
                    Timber.e(e, "Error parsing Json while logging API call: %s", message);
                }
            }
        });
        // BODY level logs request and response lines, headers and bodies. The redactHeader calls
        // that follow replace the token and key values in the logged headers, while the real
        // request still carries them.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.redactHeader("X-API-Authorization");
        loggingInterceptor.redactHeader("X-APIKey");
        // Added after the header and timeout interceptors, so the logger sees the request with the
        // token, device and key headers already attached, and the two redacted ones are masked in
        // the output.
        builder.addInterceptor(loggingInterceptor);

        // The entity data client only logs headers.
        HttpLoggingInterceptor loggingInterceptor2 = new HttpLoggingInterceptor();
        loggingInterceptor2.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        loggingInterceptor2.redactHeader("X-API-Authorization");
        loggingInterceptor2.redactHeader("X-APIKey");
        builder2.addInterceptor(loggingInterceptor2);

        // Each builder yields its own OkHttpClient; the two differ only in the logging interceptor
        // attached above.
        OkHttpClient client = builder.build();
        OkHttpClient client2 = builder2.build();

        // Custom json de-serializers for the data model.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ModuleData.class, new ModuleDataDeserializer())
                .registerTypeAdapter(OptionData.class, new OptionDataDeserializer())
                .registerTypeAdapter(ModuleSetting.class, new ModuleSettingDeserializer())
                .registerTypeAdapter(MembershipDataResponse.class, new MembershipDataResponseDeserializer())
                .registerTypeAdapter(AddOns.class, new AddOnsDeserializer())
                .registerTypeAdapter(ModuleField.class, new ModuleFieldDeserializer())
                .registerTypeAdapter(ModuleFieldDependency.class, new ModuleFieldDependencyDeserializer())
                .registerTypeAdapter(Integer.class, new EmptyStringToNullIntegerDeserializer())
                .serializeNulls()
                .create();

        // Create the REST adapter pointing to the server end point, using the client defined above.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(sApiBaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // The Gson above registers the model's custom deserializers and calls serializeNulls. With
        // serializeNulls, Gson writes null fields and null map values instead of dropping them, so
        // a map entry set to null, such as last_modified_data, keeps its key when this Gson
        // serialises it. Both services share this Gson, so they parse responses the same way.
        mApiService = mRetrofit.create(SodaApiInterface.class);

        // Same base URL and converter as mRetrofit, but built on the headers-only client; it is
        // created directly, and no Retrofit reference to it is kept.
        mApiServiceForEntityData = new Retrofit.Builder()
                .baseUrl(sApiBaseUrl)
                .client(client2)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(SodaApiInterface.class);
    }

    /**
     * Lazily creates the single instance on the first call and returns the same object afterwards;
     * the constructor runs at most once through this path.
     */
    public static ApiClient getInstance() {
        if (sInstance == null) {
            sInstance = new ApiClient();
        }
        return sInstance;
    }

    /**
     * JSONTokener.nextValue reads only the first value in the text, and only an object or array
     * counts as JSON here. Log lines such as the request line, a header or an END marker come back
     * as a string or literal and are treated as plain text. Text that opens with a brace or
     * bracket but is malformed throws JSONException to the caller.
     */
    private boolean isValidJson(String json) throws JSONException {
        Object obj = new JSONTokener(json).nextValue();
        return obj instanceof JSONObject || obj instanceof JSONArray;
    }

    private String obfuscateLog(String json) throws JSONException {
        if (!isValidJson(json)) {
            return json;
        }

        // The text is reparsed as an object. A body whose top level is an array passes isValidJson
        // but raises JSONException here, which the logger records as an error entry.
        JSONObject object = new JSONObject(json);
        if (!object.has(OBFUSCATE_FIELD_KEY)) {
            return json;
        }

        // getJSONArray throws JSONException when the key holds anything other than an array, and
        // that also ends up as an error entry in the logger.
        JSONArray fieldsToBeObfuscated = object.getJSONArray(OBFUSCATE_FIELD_KEY);

        // getString converts a non-string entry to its string form instead of failing, so a list
        // entry of 5 would look up a field named "5".
        for (int i = 0; i < fieldsToBeObfuscated.length(); i++) {
            String fieldName = fieldsToBeObfuscated.getString(i);
            // Names that are listed but absent from this body are skipped, so one list can cover
            // fields that only some requests send.
            if (!object.has(fieldName)) {
                continue;
            }
            Object fieldValue = object.get(fieldName);
            if (fieldValue instanceof String) {
                // An empty string is left as it is, so the log still shows that the field was sent
                // blank rather than suggesting a value was set.
                if (!TextUtils.isEmpty((String) fieldValue)) {
                    object.put(fieldName, "<set>");
                }
            }
        }

        // The object is reserialised, so spacing and escaping in the logged line can differ from
        // the bytes actually sent or received.
        return object.toString();
    }

    /**
     * Chooses who hears about a finished call: the override registered for this exact Call if
     * there is one, otherwise the current default listener. The override entry is removed as it is
     * read, so it fires once. Because the default is read at callback time, a default listener set
     * after the call was enqueued still receives the result.
     */
    private RequestListener getRequestListener(Call call) {
        RequestListener listener = mRequestListener;

        if (mOverrideRequestListeners.containsKey(call)) {
            listener = mOverrideRequestListeners.get(call);
            mOverrideRequestListeners.remove(call);
        }

        return listener;
    }

    /**
     * Overload that reports only to the default listener, since no override is registered.
     */
    public void authenticate() {
        authenticate(null);
    }

    /**
     * Sends the app version, platform, entity, device language and selected subentity. On success
     * it stores the access token and related values in preferences, hands the response to
     * DataManager, and notifies the listener. Later requests depend on what is saved here: the
     * header interceptor sends the token, and getAppLanguage prefers the stored language.
     */
    public void authenticate(final RequestListener listener) {
        Timber.d("Authenticate");

        // The selected subentity falls back to the app's own entity id while none has been chosen,
        // so subentity always has a value.
        String entityId = SodaApp.get().getString(R.string.entity_id);
        String subentityId = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_selected_target_entity_id", entityId);

        // Parameters travel as a string map; app_version carries the product version resource.
        Map<String, String> params = new HashMap<>();
        params.put("app_version", getProductVersion());
        params.put("app_os", PLATFORM_NAME);
        params.put("entity", SodaApp.get().getString(R.string.entity_id));
        // Sends the raw device locale, whereas most other calls send getAppLanguage. The language
        // the server returns is stored further down and is then what those calls use.
        params.put("language", getDeviceLanguage());
        params.put("subentity", subentityId);

        Call<AuthenticateResponse> call = mApiService.authenticate(getAPIVersion(), params);

        // Registered before enqueue, so the entry is already in the map when the callback looks
        // for it. A null listener is never stored, and the default listener then applies.
        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        call.enqueue(new Callback<AuthenticateResponse>() {
            @Override
            public void onResponse(Call<AuthenticateResponse> call, retrofit2.Response<AuthenticateResponse> response) {
                // Resolved inside the callback rather than captured from the method argument, so
                // the one-shot override is consumed on every path, error paths included.
                RequestListener listenerToUse = getRequestListener(call);

                // Two failure shapes both go to handleErrorResponse. One is a non-2xx status,
                // whose error body is passed for parsing. The other is a 2xx whose parsed body is
                // missing or has success false. The same split appears in nearly every callback
                // below.
                if (!response.isSuccessful()) {
                    Timber.e("Authenticate error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.AUTHENTICATE, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    AuthenticateResponse authenticateResponse = response.body();
                    if (authenticateResponse == null || !authenticateResponse.success) {
                        Timber.e("Authenticate successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.AUTHENTICATE, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Authenticate success");

                    // Save the token.
                    SodaSharedPreferences.getInstance().put(SodaApp.get(),
                            "pref_api_access_token", authenticateResponse.accessToken);

                    SodaSharedPreferences.getInstance().put(SodaApp.get(),
                            "pref_app_other_areas", authenticateResponse.app_other_areas);

                    // Only the counts of subentities and questions are stored, with a missing list
                    // counted as 0; the complete response goes to DataManager further down.
                    int numberOfSubentities = authenticateResponse.subentities != null ?
                            authenticateResponse.subentities.size() : 0;

                    SodaSharedPreferences.getInstance().put(SodaApp.get(),
                            "pref_sub_entities_count", numberOfSubentities);

                    int numberOfQuestions = authenticateResponse.questions != null ?
                            authenticateResponse.questions.size() : 0;

                    SodaSharedPreferences.getInstance().put(SodaApp.get(),
                            "pref_questions_count", numberOfQuestions);

                    // Store the response language for later requests.
                    SodaSharedPreferences.getInstance().put(SodaApp.get(),
                            "pref_app_language", authenticateResponse.language);

                    // Every preference write happens before DataManager receives the response and
                    // before the listener runs. By the time onRequestComplete fires, the token and
                    // language are already in place for follow-up calls.
                    DataManager.getInstance().setAuthenticateResponse(authenticateResponse);

                    // Finally notify the listener.
                    if (listenerToUse != null) {
                        // wasFromCache is false, and no response object is passed; what the
                        // response carried is available only through the preferences written above
                        // and DataManager.
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.AUTHENTICATE, false,
                                null);
                    }
                }
            }

            @Override
            public void onFailure(Call<AuthenticateResponse> call, Throwable t) {
                // The listener is fetched first so the override entry is removed even when no
                // listener exists to be told.
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Authenticate error: " + t.getMessage());
                if (listenerToUse != null) {
                    // This is the only callback in the class that reports a socket timeout as
                    // TIMEOUTERROR; any other throwable becomes NETWORKERROR, and neither error
                    // carries a message or code.
                    if (t instanceof SocketTimeoutException) {
                        listenerToUse.onRequestFailure(RequestListener.APIRequestType.AUTHENTICATE,
                                new RequestError(RequestError.Type.TIMEOUTERROR, null, null));
                    } else {
                        listenerToUse.onRequestFailure(RequestListener.APIRequestType.AUTHENTICATE,
                                new RequestError(RequestError.Type.NETWORKERROR, null, null));
                    }

                }
            }
        });
    }

    public void generateDeviceId() {
        generateDeviceId(null);
    }

    /**
     * Asks the server for a device id for this entity and saves it as pref_device_uuid. From then
     * on the header interceptor sends that id as Device-ID on every request. The listener gets
     * completion or failure, but no response object.
     */
    public void generateDeviceId(final RequestListener listener) {
        Timber.d("Generate Device Id");
        Map<String, String> params = new HashMap<>();
        params.put("entity", SodaApp.get().getString(R.string.entity_id));

        Call<GenerateDeviceIdResponse> call = mApiService.generateDeviceId(getAPIVersion(), params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        call.enqueue(new Callback<GenerateDeviceIdResponse>() {
            @Override
            public void onResponse(Call<GenerateDeviceIdResponse> call, retrofit2.Response<GenerateDeviceIdResponse> response) {
                // The override, if any, is taken out of the map before the response is examined.
                RequestListener listenerToUse = getRequestListener(call);
                if (!response.isSuccessful()) {
                    Timber.e("Generate Device Id error: http response code = " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.GENERATE_DEVICE_ID, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    GenerateDeviceIdResponse generateDeviceIdResponse = response.body();
                    if (generateDeviceIdResponse == null || !generateDeviceIdResponse.success) {
                        Timber.e("Generate Device Id successful API response but success is false.");
                        // Passes the raw body here, as the other handlers do.
                        handleErrorResponse(RequestListener.APIRequestType.GENERATE_DEVICE_ID, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Generate Device Id success");

                    // Save the device id.
                    SodaSharedPreferences.getInstance().put(SodaApp.get(), "pref_device_uuid", generateDeviceIdResponse.device_id);

                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.GENERATE_DEVICE_ID, false, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<GenerateDeviceIdResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Generate Device Id error: " + t.getMessage());
                if (listenerToUse != null) {
                    // Any throwable, timeouts included, is reported as NETWORKERROR without a
                    // message.
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.GENERATE_DEVICE_ID,
                            new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    public void getEntityData(boolean forceUpdate, String publishState) {
        getEntityData(forceUpdate, publishState, null);
    }

    /**
     * Fetches entity data, incrementally when possible, and can fall back to cached data when the
     * fetch fails. The cache counts as usable only if entity data is already loaded and the
     * product version stored at the last successful fetch equals the current one. forceUpdate
     * turns every failure into a real error even with a usable cache. The request is sent from
     * inside the asynchronous getLastModifiedDataString callback, so this method returns before
     * anything is enqueued.
     */
    public void getEntityData(final boolean forceUpdate, final String publishState, final RequestListener listener) {
        // In case we do not have a device id yet.
        SodaSharedPreferences.getInstance().checkDeviceId();

        final String entityId = SodaApp.get().getString(R.string.entity_id);
        String subentityId = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_selected_target_entity_id", entityId);
        Timber.d("Get entity data for %s", entityId);

        // Both checks feed useCacheIfAvailable. With no loaded data, or with a product version
        // that differs from pref_current_product_version (empty before the first successful
        // fetch), the incremental marker is not sent and every failure is reported as a failure.
        boolean isEntityDataAvailable = DataManager.getInstance().getEntityData() != null;
        String productVersionInPrefs = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_current_product_version", "");
        // Example: loaded data with pref_current_product_version equal to the product_version
        // resource gives true; a new product version in resources gives false until the next
        // successful fetch records it.
        final boolean productVersionsMatch = isEntityDataAvailable &&
                productVersionInPrefs.equals(SodaApp.get().getString(R.string.product_version));

        // A raw Map is used because it holds both a JsonArray and a String; it is filled inside
        // the lambda below.
        final Map params = new HashMap<>();

        // Invalidate the last modified version string if language is different from what we last
        // saw.
        String currentLanguage = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_current_data_language", "");
        // When the app language differs from the one recorded for the cached data, or none was
        // recorded, the new language is recorded and DataManager's last modified string is
        // cleared. Both happen before getLastModifiedDataString is asked for the string below.
        String newLanguage = getAppLanguage();
        if (currentLanguage == null || !currentLanguage.equals(newLanguage)) {
            SodaSharedPreferences.getInstance().put(SodaApp.get(), "pref_current_data_language", newLanguage);
            DataManager.getInstance().clearLastModifiedDataString();
        }

        // Effectively final copies, so the lambda and the nested callbacks can read them.
        final String currentLanguageFinal = newLanguage;
        final boolean useCacheIfAvailable = productVersionsMatch;
        DataUtils.getInstance().getLastModifiedDataString(lastModifiedDataString -> {
            // The flag defaults to true and is cleared only by a successful fetch below, so every
            // request before that goes out without a marker.
            boolean firstTimeVersionFiveLunch = SodaSharedPreferences.getInstance().get(SodaApp.get(), "first_time_version_five_lunch", true);

            // A marker is sent only when all three hold: the flag is cleared, the cache is usable,
            // and a last modified string exists. The string must parse to a JSON array, because
            // the result is cast to JsonArray. In every other case the key is put with a null
            // value.
            if (!firstTimeVersionFiveLunch && useCacheIfAvailable && lastModifiedDataString != null) {
                params.put("last_modified_data", (JsonArray) new JsonParser().parse(lastModifiedDataString));
            } else {
                params.put("last_modified_data", null);
            }
            params.put("publish_state", publishState);

            // Uses the headers-only service, so this response body is never logged, and it passes
            // the language recorded above.
            Call<EntityDataResponse> call = mApiServiceForEntityData.getEntityData(getAPIVersion(), currentLanguageFinal, entityId,
                    getProductVersion(), PLATFORM_NAME, subentityId, params);

            // The override is registered on the call built inside the lambda, so it enters the map
            // only once the last modified string has been produced.
            if (listener != null) {
                mOverrideRequestListeners.put(call, listener);
            }

            // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
            // for AsyncTask and Activity.runOnUIThread.
            call.enqueue(new Callback<EntityDataResponse>() {
                @Override
                public void onResponse(Call<EntityDataResponse> call, retrofit2.Response<EntityDataResponse> response) {
                    RequestListener listenerToUse = getRequestListener(call);

                    // HTTP error: with forceUpdate, or without a usable cache, it goes through
                    // handleErrorResponse; otherwise the listener is told the request completed
                    // from cache. Example: forceUpdate false, cache usable, server answers 500,
                    // and the listener receives onRequestComplete(GET_ENTITY_DATA, true, null).
                    if (!response.isSuccessful()) {
                        Timber.e("getEntityData error HTTP code: " + response.code());
                        // NOTE: at this point the app will stay with the current cached data (if any).
                        if (forceUpdate || !useCacheIfAvailable) {
                            handleErrorResponse(RequestListener.APIRequestType.GET_ENTITY_DATA, response.errorBody(), response.code(), listenerToUse);
                        } else {
                            // return success, since there is cached data to show.
                            if (listenerToUse != null) {
                                listenerToUse.onRequestComplete(RequestListener.APIRequestType.GET_ENTITY_DATA, true, null);
                            }
                        }

                    } else {
                        // Ensure the server responded with a successful response.
                        EntityDataResponse entityDataResponse = response.body();
                        // Same rule as for an HTTP error: only a call without forceUpdate and with
                        // a usable cache becomes a cached completion, and in that case the debug
                        // line is logged only when a listener exists.
                        if (entityDataResponse == null || !entityDataResponse.success) {
                            if (!forceUpdate && useCacheIfAvailable) {
                                // Return success, since there is cached data to show.
                                if (listenerToUse != null) {
                                    Timber.d("getEntityData successful API response but success is false. Use cached Data");
                                    listenerToUse.onRequestComplete(RequestListener.APIRequestType.GET_ENTITY_DATA, true, null);
                                }
                            } else {
                                Timber.e("getEntityData successful API response but success is false.");
                                handleErrorResponse(RequestListener.APIRequestType.GET_ENTITY_DATA, response.raw().body(), response.code(), listenerToUse);
                            }
                        } else {

                            Timber.d("getEntityData success: save Entity Data");

                            // The flag is cleared on the first successful fetch, which is what
                            // lets later requests send a marker.
                            if (SodaSharedPreferences.getInstance().get(SodaApp.get(), "first_time_version_five_lunch", true)) {
                                SodaSharedPreferences.getInstance().put(SodaApp.get(), "first_time_version_five_lunch", false);
                            }
                            // Set the product version.
                            SodaSharedPreferences.getInstance().put(SodaApp.get(),
                                    "pref_current_product_version", SodaApp.get().getString(R.string.product_version));

                            // The product version is recorded before DataManager stores the data,
                            // so the next call finds the cache usable. The listener is notified
                            // only after handleEntityData returns.
                            DataManager.getInstance().handleEntityData(entityDataResponse.entity_data,
                                    entityDataResponse.full_data);

                            // Finally pass on the successful response to the listener.
                            if (listenerToUse != null) {
                                // wasFromCache false marks fresh server data; the response object
                                // is not passed on, since DataManager now holds the data.
                                listenerToUse.onRequestComplete(RequestListener.APIRequestType.GET_ENTITY_DATA,
                                        false, null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<EntityDataResponse> call, Throwable t) {
                    // Network failures follow the same cache rule, but the failing case is
                    // reported directly as NETWORKERROR without going through handleErrorResponse.
                    RequestListener listenerToUse = getRequestListener(call);

                    Timber.e(t, "getEntityData failure: " + t.getMessage());

                    // NOTE: at this point the app will stay with the current cached data (if any).
                    if (!forceUpdate && useCacheIfAvailable) {
                        // Return success, since there is cached data to show.
                        if (listenerToUse != null) {
                            listenerToUse.onRequestComplete(RequestListener.APIRequestType.GET_ENTITY_DATA, true, null);
                        }
                    } else {
                        if (listenerToUse != null) {
                            // No message or code is attached, so callers cannot tell a timeout
                            // from any other network failure here.
                            listenerToUse.onRequestFailure(RequestListener.APIRequestType.GET_ENTITY_DATA, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                        }
                    }
                }
            });
        });
    }

    public void checkVersion() {
        checkVersion(null);
    }

    /**
     * Asks the server for version information for this entity, product version and platform. A
     * successful response goes to DataManager before the listener, which receives no response
     * object.
     */
    public void checkVersion(final RequestListener listener) {
        Timber.d("Checking version");

        SodaSharedPreferences.getInstance().checkDeviceId();
        final String entityId = SodaApp.get().getString(R.string.entity_id);

        // Every value goes as a separate argument and no body map is sent; the language is
        // getAppLanguage, so it reflects the last authentication.
        Call<CheckVersionResponse> call = mApiService.checkVersion(getAPIVersion(), getAppLanguage(),
                entityId, getProductVersion(), PLATFORM_NAME);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        call.enqueue(new Callback<CheckVersionResponse>() {
            @Override
            public void onResponse(Call<CheckVersionResponse> call, retrofit2.Response<CheckVersionResponse> response) {
                // The lookup consumes the override on every path, so the same call never reports
                // twice.
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Check version error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.CHECK_VERSION, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    CheckVersionResponse checkVersionResponse = response.body();
                    if (checkVersionResponse == null || !checkVersionResponse.success) {
                        Timber.e("Check version successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.CHECK_VERSION, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Check version success");

                    // Save the latest versions.
                    DataManager.getInstance().setCheckVersionResponse(checkVersionResponse);

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.CHECK_VERSION, false, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckVersionResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Check version error: " + t.getMessage());
                if (listenerToUse != null) {
                    // A failed check is reported as NETWORKERROR without a message; nothing is
                    // stored in that case.
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.CHECK_VERSION, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    public void sendData(String database, String table, String id, Map<String, Object> body) {
        sendData(database, table, id, body, null);
    }

    /**
     * Posts a body for a database, table and id in the current app language. If a successful
     * response names an access module, it is recorded with AccessManager before the listener,
     * which also receives the SendDataResponse, is called.
     */
    public void sendData(String database, String table, String id, Map<String, Object> body, final RequestListener listener) {
        Timber.d("Sending data...");
        SodaSharedPreferences.getInstance().checkDeviceId();
        // The Map body is handed to the service unchanged; this client adds no fields of its own.
        Call<SendDataResponse> call = mApiService.sendData(getAPIVersion(), getAppLanguage(), database, table, id, body);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<SendDataResponse>() {
            @Override
            public void onResponse(Call<SendDataResponse> call, retrofit2.Response<SendDataResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Send data error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.SEND_DATA, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    SendDataResponse sendDataResponse = response.body();
                    if (sendDataResponse == null || !sendDataResponse.success) {
                        Timber.e("Send data successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.SEND_DATA, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Send data success");

                    // Save the authorised access module.
                    if (!TextUtils.isEmpty(sendDataResponse.access_module_id)) {
                        // An empty or missing access_module_id skips this step. Otherwise the
                        // response's database name, module id, user id and signed-in identity are
                        // stored together in one call.
                        AccessManager.getInstance().setAuthorizedAccessModule(SodaApp.get(),
                                sendDataResponse.database_name, sendDataResponse.access_module_id,
                                sendDataResponse.user_id, sendDataResponse.signed_in_as);
                    }

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        // The full SendDataResponse is passed on, so listeners can read ids
                        // returned by the server.
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.SEND_DATA, false, sendDataResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<SendDataResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Send data error: " + t.getMessage());
                if (listenerToUse != null) {
                    // Unlike most failures in this class, the throwable's message goes into the
                    // RequestError.
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.SEND_DATA,
                            new RequestError(RequestError.Type.NETWORKERROR, t.getMessage(), null));

                }
            }
        });
    }

    /**
     * Same flow as the Map overload, but the caller chooses the language and supplies the body as
     * a Gson JsonObject.
     */
    public void sendData(String database, String table, String id, String lang, JsonObject body, final RequestListener listener) {
        Timber.d("Sending data...");
        SodaSharedPreferences.getInstance().checkDeviceId();
        Call<SendDataResponse> call = mApiService.sendData(getAPIVersion(), lang, database, table, id, body);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<SendDataResponse>() {
            @Override
            public void onResponse(Call<SendDataResponse> call, retrofit2.Response<SendDataResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Send data error HTTP code: " + response.code());
                    // Error and success handling match the Map overload, including the
                    // AccessManager update, and they are reported under the same SEND_DATA type.
                    handleErrorResponse(RequestListener.APIRequestType.SEND_DATA, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    SendDataResponse sendDataResponse = response.body();
                    if (sendDataResponse == null || !sendDataResponse.success) {
                        Timber.e("Send data successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.SEND_DATA, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Send data success");

                    // Save the authorised access module.
                    if (!TextUtils.isEmpty(sendDataResponse.access_module_id)) {
                        AccessManager.getInstance().setAuthorizedAccessModule(SodaApp.get(),
                                sendDataResponse.database_name, sendDataResponse.access_module_id,
                                sendDataResponse.user_id, sendDataResponse.signed_in_as);
                    }

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.SEND_DATA, false, sendDataResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<SendDataResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Send data error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.SEND_DATA,
                            new RequestError(RequestError.Type.NETWORKERROR, t.getMessage(), null));

                }
            }
        });
    }


    /**
     * Blocking version of sendData. execute runs the request on the calling thread, so this must
     * not be called from the Android main thread. No listener of any kind is consulted. It returns
     * null on success, or a RequestError describing the failure.
     */
    public RequestError sendDataSynchronous(String database, String table, String id, String lang, JsonObject body) {
        Timber.d("Sync sendData for %s", SodaApp.get().getString(R.string.entity_id));
        SodaSharedPreferences.getInstance().checkDeviceId();

        // A fresh call is built on each invocation and never registered in the override map, so
        // the listeners play no part.
        Call<SendDataResponse> call = mApiService.sendData(getAPIVersion(), lang, database, table, id, body);

        try {
            retrofit2.Response<SendDataResponse> response = call.execute();

            int responseCode = response.code();
            BaseResponse baseResponse = null;

            // A 2xx carries the parsed body. Otherwise the error body is parsed into BaseResponse
            // with a plain Gson that has none of the custom deserializers.
            if (response.body() != null) {
                baseResponse = response.body();
            } else if (response.errorBody() != null) {
                Gson gson = new Gson();
                baseResponse = gson.fromJson(response.errorBody().string(), BaseResponse.class);
            }

            // Outcomes: success true gives null. success false gives APIERROR with the server's
            // message and code, whatever the HTTP status. No parsable body gives UNKNOWNERROR with
            // the generic server message and the status. Example: a 403 whose error body reports
            // success false returns APIERROR with that body's error_message.
            if (baseResponse != null) {
                if (baseResponse.success) {
                    return null;
                } else {
                    return new RequestError(RequestError.Type.APIERROR, baseResponse.error_message, baseResponse.error_code);
                }
            } else {
                return new RequestError(RequestError.Type.UNKNOWNERROR,
                        SodaApp.get().getString(R.string.app_error_server_message),
                        null, responseCode);
            }


        } catch (IOException e) {
            // An IOException from execute or from reading the error body is logged, and control
            // reaches the generic UNKNOWNERROR below, which, unlike the one above, carries no
            // status code.
            Timber.e(e);
        }

        return new RequestError(RequestError.Type.UNKNOWNERROR,
                SodaApp.get().getString(R.string.app_error_server_message),
                null);
    }

    public void dynamicData(String dynamic_setup_name, String dynamic_setup_value, Map<String, Object> dynamic_data) {
        dynamicData(dynamic_setup_name, dynamic_setup_value, dynamic_data, null);
    }

    /**
     * Sends dynamic_data for a named dynamic setup and value in the app language. The
     * DynamicDataResponse goes to the listener on success, and network failures carry the
     * throwable's message.
     */
    public void dynamicData(String dynamic_setup_name, String dynamic_setup_value, Map<String, Object> dynamic_data, final RequestListener listener) {
        Timber.d("Dynamic data...");
        SodaSharedPreferences.getInstance().checkDeviceId();
        Call<DynamicDataResponse> call = mApiService.dynamicData(getAPIVersion(), getAppLanguage(), dynamic_setup_name, dynamic_setup_value, dynamic_data);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<DynamicDataResponse>() {
            @Override
            public void onResponse(Call<DynamicDataResponse> call, retrofit2.Response<DynamicDataResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Send data error HTTP code: " + response.code());
                    // The log text here reads as a send-data error, but the request type reported
                    // to the listener is DYNAMIC_DATA.
                    handleErrorResponse(RequestListener.APIRequestType.DYNAMIC_DATA, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    DynamicDataResponse dynamicDataResponse = response.body();
                    if (dynamicDataResponse == null || !dynamicDataResponse.success) {
                        Timber.e("Dynamic data successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.DYNAMIC_DATA, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Dynamic data success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.DYNAMIC_DATA, false, dynamicDataResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<DynamicDataResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Send data error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.DYNAMIC_DATA,
                            new RequestError(RequestError.Type.NETWORKERROR, t.getMessage(), null));

                }
            }
        });
    }

    public void registerDevice(String deviceToken, String questionEntityIds,
                               String userData, String questionAnswers) {
        registerDevice(deviceToken, questionEntityIds, userData, questionAnswers, null);
    }

    /**
     * Registers the push device token with its database names, user info and question answers for
     * the selected subentity. When the cached entity data says curbside services are supported,
     * the curbside settings are added as a JSON string.
     */
    public void registerDevice(String deviceToken, String questionEntityIds,
                               String userData, String questionAnswers, final RequestListener listener) {
        // In case we do not have a device id yet.
        SodaSharedPreferences.getInstance().checkDeviceId();
        String apiAccessToken = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_api_access_token", "");
        Timber.d("Registering device...");
        String defaultSubentity = SodaApp.get().getString(R.string.entity_id);
        String currentSubentity = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_selected_target_entity_id", defaultSubentity);
        // All values are strings; questionEntityIds is sent under the name database_names.
        Map<String, String> params = new HashMap<>();
        params.put("os", PLATFORM_NAME);
        params.put("product_version", SodaApp.get().getString(R.string.product_version));
        // Formats a fixed string and number: String.format("%s (%d)", "3.0.0", 314) yields "3.0.0
        // (314)", independent of the product_version resource sent just above.
        params.put("app_version", String.format("%s (%d)", "3.0.0", 314));
        params.put("device_token", deviceToken);
        params.put("database_names", questionEntityIds);
        params.put("user_info", userData);
        params.put("questions", questionAnswers);
        params.put("subentity", currentSubentity);

        // Curbside services settings.
        if(areCurbsideServicesSupported()) {
            // areCurbsideServicesSupported runs a Realm query synchronously on the calling thread
            // before this map is built. Defaults when a preference is missing: empty region id,
            // notifications enabled, reminder day -1.
            Map<String, Object> curbsideServicesData = new HashMap<>();

            curbsideServicesData.put("region_id", SodaSharedPreferences.getInstance().get(
                    SodaApp.get(), "curbside_services_region_id", ""));
            curbsideServicesData.put("additional_notifications", SodaSharedPreferences.getInstance().get(
                    SodaApp.get(), "curbside_services_notifications_enabled", true));
            curbsideServicesData.put("reminder_day", SodaSharedPreferences.getInstance().get(
                    SodaApp.get(), "curbside_services_reminder_day", -1));
            curbsideServicesData.put("reminder_time", SodaSharedPreferences.getInstance().getCurbsideServicesReminderTime());

            // Sends the default time zone's ID, such as Europe/London, alongside the reminder day
            // and time.
            Calendar calendar = Calendar.getInstance();
            curbsideServicesData.put("reminder_timezone", calendar.getTimeZone().getID());


            // Serialised with a fresh default Gson, which leaves out null values, unlike the
            // shared one. The result is sent as a single string parameter rather than a nested
            // object. Without curbside support the key is absent from params altogether.
            String curbsideServices = new GsonBuilder()
                    .create().toJson(curbsideServicesData);
            params.put("curbside_services", curbsideServices);
        }

        // The app's entity id goes as its own argument, while the selected subentity travels in
        // params.
        Call<RegisterDeviceResponse> call = mApiService.registerDevice(getAPIVersion(), getAppLanguage(), SodaApp.get().getString(R.string.entity_id), params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<RegisterDeviceResponse>() {
            @Override
            public void onResponse(Call<RegisterDeviceResponse> call, retrofit2.Response<RegisterDeviceResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Register device error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.REGISTER_DEVICE, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    RegisterDeviceResponse registerDeviceResponse = response.body();
                    if (registerDeviceResponse == null || !registerDeviceResponse.success) {
                        Timber.e("Register device successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.REGISTER_DEVICE, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Register device success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        // The RegisterDeviceResponse is passed to the listener, so callers can
                        // read what the server returned.
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.REGISTER_DEVICE, false, registerDeviceResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterDeviceResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Register device error: " + t.getMessage());
                if (listenerToUse != null) {
                    // Failure carries no message, matching the other device calls.
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.REGISTER_DEVICE, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    /**
     * Reads the first EntityData row from the default Realm and returns its curbside flag, or
     * false when no row exists. The Realm instance is opened and closed within the call, and the
     * boolean is copied out before close, so nothing managed escapes.
     */
    private boolean areCurbsideServicesSupported() {
        Realm realm = Realm.getDefaultInstance();
        EntityData entityData = realm.where(EntityData.class).findFirst();

        boolean result = false;

        if(entityData != null) {
            result = entityData.curbside_services_supported;
        }

        realm.close();
        return result;
    }

    public void unregisterDevice(String deviceToken) {
        unregisterDevice(deviceToken, null);
    }

    /**
     * Sends only the device token to unregister it for the app's entity; the
     * UnregisterDeviceResponse goes to the listener on success.
     */
    public void unregisterDevice(String deviceToken, final RequestListener listener) {
        Timber.d("Unregistering device...");
        SodaSharedPreferences.getInstance().checkDeviceId();
        // Set the parameters
        Map<String, String> params = new HashMap<>();
        params.put("device_token", deviceToken);

        Call<UnregisterDeviceResponse> call = mApiService.unregisterDevice(getAPIVersion(), getAppLanguage(), SodaApp.get().getString(R.string.entity_id), params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<UnregisterDeviceResponse>() {
            @Override
            public void onResponse(Call<UnregisterDeviceResponse> call, retrofit2.Response<UnregisterDeviceResponse> response) {
                // Handling matches registerDevice, under the UNREGISTER_DEVICE type.
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Unregister device error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.UNREGISTER_DEVICE, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    UnregisterDeviceResponse unregisterDeviceResponse = response.body();
                    if (unregisterDeviceResponse == null || !unregisterDeviceResponse.success) {
                        Timber.e("Unregister device successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.UNREGISTER_DEVICE, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Unregister device success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.UNREGISTER_DEVICE, false, unregisterDeviceResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<UnregisterDeviceResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Unregister device error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.UNREGISTER_DEVICE, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    public void getNotificationHistory(String deviceToken) {
        getNotificationHistory(deviceToken, null);
    }

    /**
     * Fetches push history for the token, entity and selected subentity. With no access token
     * stored, the method returns without sending anything, and no listener, override or default,
     * is called.
     */
    public void getNotificationHistory(String deviceToken, final RequestListener listener) {
        // In case we do not have a device id yet.
        SodaSharedPreferences.getInstance().checkDeviceId();
        String apiAccessToken = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_api_access_token", "");

        if (TextUtils.isEmpty(apiAccessToken)) {
            // Ooops, we don't have an access token.
        } else {
            Timber.d("Retrieving notification history...");
            String entityId = SodaApp.get().getString(R.string.entity_id);
            String subentityId = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                    "pref_selected_target_entity_id", entityId);
            // The subentity falls back to the entity id, as in authenticate.
            Call<NotificationHistoryResponse> call = mApiService.pushHistory(getAPIVersion(), getAppLanguage(), entityId, deviceToken, 50, subentityId);

            if (listener != null) {
                mOverrideRequestListeners.put(call, listener);
            }

            // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
            // for AsyncTask and Activity.runOnUIThread.
            call.enqueue(new Callback<NotificationHistoryResponse>() {
                @Override
                public void onResponse(Call<NotificationHistoryResponse> call, retrofit2.Response<NotificationHistoryResponse> response) {
                    RequestListener listenerToUse = getRequestListener(call);

                    if (!response.isSuccessful()) {
                        Timber.e("getNotificationHistory error HTTP code: " + response.code());
                        handleErrorResponse(RequestListener.APIRequestType.PUSH_HISTORY, response.errorBody(), response.code(), listenerToUse);
                    } else {
                        // Ensure the server responded with a successful response.
                        NotificationHistoryResponse notificationHistoryResponse = response.body();
                        if (notificationHistoryResponse == null || !notificationHistoryResponse.success) {
                            Timber.e("getNotificationHistory successful API response but success is false.");
                            handleErrorResponse(RequestListener.APIRequestType.PUSH_HISTORY, response.raw().body(), response.code(), listenerToUse);
                            return;
                        }

                        Timber.d("getNotificationHistory success");

                        // Finally pass on the successful response to the listener.
                        if (listenerToUse != null) {
                            // The NotificationHistoryResponse is passed on; history is not stored
                            // anywhere by this class.
                            listenerToUse.onRequestComplete(RequestListener.APIRequestType.PUSH_HISTORY, false,
                                    notificationHistoryResponse);
                        }
                    }
                }

                @Override
                public void onFailure(Call<NotificationHistoryResponse> call, Throwable t) {
                    RequestListener listenerToUse = getRequestListener(call);

                    Timber.e(t, "getNotificationHistory error: " + t.getMessage());
                    if (listenerToUse != null) {
                        listenerToUse.onRequestFailure(RequestListener.APIRequestType.PUSH_HISTORY,
                                new RequestError(RequestError.Type.NETWORKERROR, null, null));
                    }
                }
            });
        }
    }

    public void submitIssue(HashMap<String, String> params) {
        submitIssue(params, null);
    }

    /**
     * Sends the issue fields exactly as given, with only the API version added and no language
     * argument; the IssueResponse goes to the listener.
     */
    public void submitIssue(HashMap<String, String> params, final RequestListener listener) {
        // In case we do not have a device id yet.
        SodaSharedPreferences.getInstance().checkDeviceId();
        Call<IssueResponse> call = mApiService.issue(getAPIVersion(), params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<IssueResponse>() {
            @Override
            public void onResponse(Call<IssueResponse> call, retrofit2.Response<IssueResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Submit issue error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.ISSUE, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    IssueResponse issueResponse = response.body();
                    if (issueResponse == null || !issueResponse.success) {
                        Timber.e("Submit issue successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.ISSUE, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Submit issue success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.ISSUE, false, issueResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<IssueResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Submit issue error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.ISSUE, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    public void submitIssueLogFile(String filename, HashMap<String, String> params) {
        submitIssueLogFile(filename, params, null);
    }

    /**
     * Like submitIssue, but also passes a file name. It reports under ISSUE_LOG_FILE, so a shared
     * listener can tell the two apart.
     */
    public void submitIssueLogFile(String filename, HashMap<String, String> params, final RequestListener listener) {
        // In case we do not have a device id yet.
        SodaSharedPreferences.getInstance().checkDeviceId();
        Call<IssueLogFileResponse> call = mApiService.issueLogFile(getAPIVersion(), filename, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<IssueLogFileResponse>() {
            @Override
            public void onResponse(Call<IssueLogFileResponse> call, retrofit2.Response<IssueLogFileResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Submit issue log file error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.ISSUE_LOG_FILE, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    IssueLogFileResponse issueResponse = response.body();
                    if (issueResponse == null || !issueResponse.success) {
                        Timber.e("Submit issue log file successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.ISSUE_LOG_FILE, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Submit issue log file success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.ISSUE_LOG_FILE, false, issueResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<IssueLogFileResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Submit issue log file error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.ISSUE_LOG_FILE, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    public void getMembershipData(String memberId, String apiKey, String accessUserId) {
        getMembershipData(memberId, apiKey, accessUserId, null);
    }

    /**
     * Requests membership data for a member, using the caller's API key and access user id. The
     * response is built by the MembershipDataResponse deserializer registered on the shared Gson
     * before it reaches the listener.
     */
    public void getMembershipData(String memberId, String apiKey, String accessUserId, final RequestListener listener) {
        Timber.d("Retrieving membership data...");
        // In case we do not have a device id yet.
        SodaSharedPreferences.getInstance().checkDeviceId();
        Call<MembershipDataResponse> call = mApiService.getMembershipData(getAPIVersion(), getAppLanguage(), memberId, apiKey, accessUserId);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<MembershipDataResponse>() {
            @Override
            public void onResponse(Call<MembershipDataResponse> call, retrofit2.Response<MembershipDataResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("getMembershipData error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.GET_MEMBERSHIP_DATA, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    MembershipDataResponse getMembershipDataResponse = response.body();
                    if (getMembershipDataResponse == null || !getMembershipDataResponse.success) {
                        Timber.e("getMembershipData successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.GET_MEMBERSHIP_DATA, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("getMembershipData success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.GET_MEMBERSHIP_DATA, false, getMembershipDataResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<MembershipDataResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "getMembershipData error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.GET_MEMBERSHIP_DATA, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }


    public void resetPassword(String login, String resetToken, Map<String, String> params) {
        resetPassword(login, resetToken, params, null);
    }

    /**
     * Sends a password reset for a login and reset token with extra params in the app language;
     * the PasswordResetResponse goes to the listener.
     */
    public void resetPassword(String login, String resetToken, Map<String, String> params, final RequestListener listener) {
        Timber.d("Resetting password...");
        // In case we do not have a device id yet.
        SodaSharedPreferences.getInstance().checkDeviceId();

        Call<PasswordResetResponse> call = mApiService.resetPassword(getAPIVersion(), getAppLanguage(), login, resetToken, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<PasswordResetResponse>() {
            @Override
            public void onResponse(Call<PasswordResetResponse> call, retrofit2.Response<PasswordResetResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Reset password error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.RESET_PASSWORD, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    PasswordResetResponse resetPasswordResponse = response.body();
                    if (resetPasswordResponse == null || !resetPasswordResponse.success) {
                        Timber.e("Reset password successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.RESET_PASSWORD, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Reset password success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.RESET_PASSWORD, false, resetPasswordResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<PasswordResetResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Reset password error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.RESET_PASSWORD, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    public void externalData(String module, String moduleId, Map<String, Object> params) {
        externalData(module, moduleId, params, null);
    }

    /**
     * Asks for data of an external module by name and id; params are forwarded unchanged, and the
     * ExternalDataResponse goes to the listener.
     */
    public void externalData(String module, String moduleId, Map<String, Object> params, final RequestListener listener) {
        Timber.d("External data...");
        SodaSharedPreferences.getInstance().checkDeviceId();
        Call<ExternalDataResponse> call = mApiService.externalData(getAPIVersion(), getAppLanguage(), module, moduleId, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<ExternalDataResponse>() {
            @Override
            public void onResponse(Call<ExternalDataResponse> call, retrofit2.Response<ExternalDataResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("External data error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.EXTERNAL_DATA, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    ExternalDataResponse externalDataResponse = response.body();
                    if (externalDataResponse == null || !externalDataResponse.success) {
                        Timber.e("External data successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.EXTERNAL_DATA, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("External data success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.EXTERNAL_DATA, false, externalDataResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<ExternalDataResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "External data error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.EXTERNAL_DATA, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    /**
     * Fetches purchasable products from a payment provider. There is no overload without a
     * listener, so every caller passes one, which may be null.
     */
    public void paymentsGetProducts(String providerInfo, Map<String, Object> params, final RequestListener listener) {
        Timber.d("Payments Getting Products...");
        SodaSharedPreferences.getInstance().checkDeviceId();
        Call<PaymentsGetProductsResponse> call = mApiService.paymentsGetProducts(getAPIVersion(), getAppLanguage(), providerInfo, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<PaymentsGetProductsResponse>() {
            @Override
            public void onResponse(Call<PaymentsGetProductsResponse> call, retrofit2.Response<PaymentsGetProductsResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Payments get product error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.PAYMENTS_GET_PRODUCTS, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    PaymentsGetProductsResponse paymentsGetProductsResponse =  response.body();
                    if (paymentsGetProductsResponse == null || !paymentsGetProductsResponse.success) {
                        Timber.e("Payments get product successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.PAYMENTS_GET_PRODUCTS, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    // On success the whole response's toString is written to the debug log.
                    Timber.d("Payments get product success + " + paymentsGetProductsResponse.toString());

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.PAYMENTS_GET_PRODUCTS, false, paymentsGetProductsResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentsGetProductsResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Payments get product error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.PAYMENTS_GET_PRODUCTS, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    /**
     * Creates a transaction with a provider from a JsonObject order; the
     * PaymentsCreateTransactionResponse reaches the listener.
     */
    public void paymentsCreateTransaction(String providerInfo, JsonObject orderData, final RequestListener listener) {
        Timber.d("Payments Creating Transaction...");
        SodaSharedPreferences.getInstance().checkDeviceId();
        Call<PaymentsCreateTransactionResponse> call = mApiService.paymentsCreateTransaction(getAPIVersion(), getAppLanguage(), providerInfo, orderData);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<PaymentsCreateTransactionResponse>() {
            @Override
            public void onResponse(Call<PaymentsCreateTransactionResponse> call, retrofit2.Response<PaymentsCreateTransactionResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Payments create transaction error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.PAYMENTS_CREATE_TRANSACTION, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    PaymentsCreateTransactionResponse paymentsCreateTransactionResponse =  response.body();
                    if (paymentsCreateTransactionResponse == null || !paymentsCreateTransactionResponse.success) {
                        Timber.e("Payments create transaction successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.PAYMENTS_CREATE_TRANSACTION, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Payments create transaction success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.PAYMENTS_CREATE_TRANSACTION, false, paymentsCreateTransactionResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentsCreateTransactionResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Payments create transaction error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.PAYMENTS_CREATE_TRANSACTION, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    public void paymentsUpdateTransaction(String providerInfo, String transactionId, Map<String, Object> updateData) {
        paymentsUpdateTransaction(providerInfo, transactionId, updateData, null);
    }

    /**
     * Updates an existing transaction by id with the given map; failures are reported as
     * NETWORKERROR without a message.
     */
    public void paymentsUpdateTransaction(String providerInfo, String transactionId, Map<String, Object> updateData, final RequestListener listener) {
        Timber.d("Payments Updating Transaction...");
        SodaSharedPreferences.getInstance().checkDeviceId();
        Call<PaymentsUpdateTransactionResponse> call = mApiService.paymentsUpdateTransaction(getAPIVersion(), getAppLanguage(), providerInfo, transactionId, updateData);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<PaymentsUpdateTransactionResponse>() {
            @Override
            public void onResponse(Call<PaymentsUpdateTransactionResponse> call, retrofit2.Response<PaymentsUpdateTransactionResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Payments update transaction error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.PAYMENTS_UPDATE_TRANSACTION, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    PaymentsUpdateTransactionResponse paymentsUpdateTransactionResponse =  response.body();
                    if (paymentsUpdateTransactionResponse == null || !paymentsUpdateTransactionResponse.success) {
                        Timber.e("Payments update transaction successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.PAYMENTS_UPDATE_TRANSACTION, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Payments update transaction success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.PAYMENTS_UPDATE_TRANSACTION, false, paymentsUpdateTransactionResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentsUpdateTransactionResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Payments update transaction error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.PAYMENTS_UPDATE_TRANSACTION, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    /**
     * Reports a campaign action. postNumbers, os and campaign id are passed as given, so the
     * caller's os value is used here, not PLATFORM_NAME.
     */
    public void campaignAction(String postNumbers, String os, String campaign_id, Map<String, Object> params, final RequestListener listener) {
        Timber.d("Sending Campaign Action...");
        SodaSharedPreferences.getInstance().checkDeviceId();
        Call<CampaignActionResponse> call = mApiService.campaignAction(getAPIVersion(), getAppLanguage(), postNumbers, os, campaign_id, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<CampaignActionResponse>() {
            @Override
            public void onResponse(Call<CampaignActionResponse> call, retrofit2.Response<CampaignActionResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                // HTTP errors here are logged at debug level, yet they still reach the listener as
                // failures through handleErrorResponse.
                if (!response.isSuccessful()) {
                    Timber.d("Campaign action error HTTP code: " + response.code());
                    Timber.d(".isSuccessful");
                    handleErrorResponse(RequestListener.APIRequestType.CAMPAIGN_ACTION, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    CampaignActionResponse campaignActionResponse =  response.body();
                    if (campaignActionResponse == null || !campaignActionResponse.success) {
                        Timber.e("Campaign action successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.CAMPAIGN_ACTION, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Campaign action success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.CAMPAIGN_ACTION, false, campaignActionResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<CampaignActionResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Campaign action error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.CAMPAIGN_ACTION, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    /**
     * Background check for content changes. It sends the last modified marker when one exists. If
     * the server reports changes with a message, it stores the message and may post a
     * notification. No listener is involved, so errors are only logged.
     */
    public void getChangeSummary(final String publishState) {
        // In case we do not have a device id yet.
        SodaSharedPreferences.getInstance().checkDeviceId();

        final String entityId = SodaApp.get().getString(R.string.entity_id);
        String subentityId = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_selected_target_entity_id", entityId);
        Timber.d("Sync Get change summary for " + entityId);

        final Map params = new HashMap<>();

        // The language is read before the asynchronous callback, so a language change while the
        // callback is pending does not affect this request.
        String language = getAppLanguage();
        params.put("publish_state", publishState);

        DataUtils.getInstance().getLastModifiedDataString(lastModifiedDataString -> {
            // Unlike getEntityData, the marker is sent whenever a string exists, with no product
            // version, cache or first-time check. The string must still parse to a JSON array.
            if (lastModifiedDataString != null) {
                params.put("last_modified_data", (JsonArray) new JsonParser().parse(lastModifiedDataString));
            } else {
                params.put("last_modified_data", null);
            }

            Call<ChangeSummaryResponse> call = mApiService.getChangeSummary(getAPIVersion(),
                    language, entityId, getProductVersion(), PLATFORM_NAME,
                    subentityId, params);

            // Nothing is put in the override map for this call, and getRequestListener is never
            // called, so the default listener is not told either.
            call.enqueue(new Callback<ChangeSummaryResponse>() {
                @Override
                public void onResponse(Call<ChangeSummaryResponse> call, retrofit2.Response<ChangeSummaryResponse> response) {
                    if (!response.isSuccessful()) {
                        Timber.d("Get change summary error HTTP code: " + response.code());
                        Timber.d(".isSuccessful");
                        // With a null listener the error is built and dropped. handleErrorResponse
                        // logs it on the parse and fallback paths, but not for a 429.
                        handleErrorResponse(RequestListener.APIRequestType.GET_CHANGE_SUMMARY, response.errorBody(), response.code(), null);
                    } else {
                        // Ensure the server responded with a successful response.
                        ChangeSummaryResponse changeSummaryResponse = response.body();
                        if (changeSummaryResponse == null || !changeSummaryResponse.success) {
                            Timber.e("Get change summary successful API response but success is false.");
                            handleErrorResponse(RequestListener.APIRequestType.GET_CHANGE_SUMMARY, response.raw().body(), response.code(), null);
                            return;
                        }

                        String message = null;
                        // A message is kept only when change_count is non-zero, so a message sent
                        // with zero changes is ignored.
                        if (changeSummaryResponse != null && changeSummaryResponse.change_count != 0) {
                            message = changeSummaryResponse.message;
                        }

                        if (!TextUtils.isEmpty(message)) {
                            Timber.d("CHANGE NOTIFICATION: Saving message: %s", message);
                            SodaSharedPreferences.getInstance().put(SodaApp.get(),
                                    "pref_change_summary_notification_message",
                                    message);

                            // Frequency defaults to daily when unset. The message is always stored
                            // above, but only daily sends a notification, and only when the local
                            // hour is 7 or later. Example: a response at 06:59 stores the message
                            // and sends nothing; one at 07:00 also sends. Weekly, none and any
                            // other value only store.
                            String notificationFrequency = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                                    "pref_change_summary_notification",
                                    "daily");
                            switch (notificationFrequency) {
                                case "daily":
                                    if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 7) {
                                        NotificationUtils.sendChangeSummaryNotification();
                                    }
                                    break;
                                case "weekly":
                                    break;
                                case "none":
                                default:
                                    break;
                            }
                        } else {
                            Timber.d("Get change summary successful API response with empty message.");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ChangeSummaryResponse> call, Throwable t) {
                    // Failures are logged and otherwise ignored; nothing is stored and no
                    // notification is sent.
                    Timber.e(t, "Get change summary error: " + t.getMessage());
                }
            });
        }); }

    /**
     * Queries an external data source by id; params go through unchanged, and the
     * ExternalDataSourceResponse reaches the listener.
     */
    public void externalDataSource(String dataSourceId, Map<String, Object> params, final RequestListener listener) {
        Timber.d("Getting Contacts from External Data Source...");
        SodaSharedPreferences.getInstance().checkDeviceId();
        Call<ExternalDataSourceResponse> call = mApiService.externalDataSource(getAPIVersion(),
                getAppLanguage(), dataSourceId, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<ExternalDataSourceResponse>() {
            @Override
            public void onResponse(Call<ExternalDataSourceResponse> call, retrofit2.Response<ExternalDataSourceResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.d("Get Contacts from External Data Source error HTTP code: " + response.code());
                    Timber.d(".isSuccessful");
                    handleErrorResponse(RequestListener.APIRequestType.EXTERNAL_DATA_SOURCE, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    ExternalDataSourceResponse externalDataSourceResponse =  response.body();
                    if (externalDataSourceResponse == null || !externalDataSourceResponse.success) {
                        Timber.e("Get Contacts from External Data Source successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.EXTERNAL_DATA_SOURCE, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Get Contacts from External Data Source success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.EXTERNAL_DATA_SOURCE, false, externalDataSourceResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<ExternalDataSourceResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Get Contacts from External Data Source error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.EXTERNAL_DATA_SOURCE, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    /**
     * Casts a vote for a module and resource. includeSubmissionSummary is passed as the string
     * given, and the VoteResponse reaches the listener.
     */
    public void vote(String voteModuleId, String voteResourceId, String includeSubmissionSummary, Map<String, Object> params, final RequestListener listener) {
        Timber.d("Voting...");
        SodaSharedPreferences.getInstance().checkDeviceId();
        Call<VoteResponse> call = mApiService.vote(getAPIVersion(), getAppLanguage(), voteModuleId, voteResourceId, includeSubmissionSummary, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<VoteResponse>() {
            @Override
            public void onResponse(Call<VoteResponse> call, retrofit2.Response<VoteResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.d("Voting error HTTP code: " + response.code());
                    Timber.d(".isSuccessful");
                    handleErrorResponse(RequestListener.APIRequestType.VOTE, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    VoteResponse voteResponse =  response.body();
                    if (voteResponse == null || !voteResponse.success) {
                        Timber.e("Voting successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.VOTE, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Voting success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.VOTE, false, voteResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<VoteResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Voting error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.VOTE, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    /**
     * Requests the access list for the entity and the selected subentity; the AccessListResponse
     * reaches the listener.
     */
    public void getAccessList(Map<String, Object> params, final RequestListener listener) {
        Timber.d("Getting Access List...");
        SodaSharedPreferences.getInstance().checkDeviceId();

        // subentityId falls back to the entity id when none is selected, as in the other calls
        // that read this preference.
        String entityId = SodaApp.get().getString(R.string.entity_id);
        String subentityId = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_selected_target_entity_id", entityId);

        Call<AccessListResponse> call = mApiService.getAccessList(getAPIVersion(), getAppLanguage(), SodaApp.get().getString(R.string.entity_id), subentityId, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<AccessListResponse>() {
            @Override
            public void onResponse(Call<AccessListResponse> call, retrofit2.Response<AccessListResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.d("Getting Access List error HTTP code: " + response.code());
                    Timber.d(".isSuccessful");
                    handleErrorResponse(RequestListener.APIRequestType.GET_ACCESS_LIST, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    AccessListResponse accessListResponse =  response.body();
                    if (accessListResponse == null || !accessListResponse.success) {
                        Timber.e("Getting Access List successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.GET_ACCESS_LIST, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Getting Access List success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.GET_ACCESS_LIST, false, accessListResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<AccessListResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Get Access List error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.GET_ACCESS_LIST, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    /**
     * Mirrors getAccessList for deletion: same entity and subentity arguments, a different
     * endpoint and request type.
     */
    public void deleteAccessList(Map<String, Object> params, final RequestListener listener) {
        Timber.d("Deleting Access List...");
        SodaSharedPreferences.getInstance().checkDeviceId();

        String entityId = SodaApp.get().getString(R.string.entity_id);
        String subentityId = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_selected_target_entity_id", entityId);

        Call<DeleteAccessListResponse> call = mApiService.deleteAccessList(getAPIVersion(),
                getAppLanguage(), SodaApp.get().getString(R.string.entity_id), subentityId, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<DeleteAccessListResponse>() {
            @Override
            public void onResponse(Call<DeleteAccessListResponse> call, retrofit2.Response<DeleteAccessListResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.d("Deleting Access List error HTTP code: %s", response.code());
                    Timber.d(".isSuccessful");
                    handleErrorResponse(RequestListener.APIRequestType.DELETE_ACCESS_LIST, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    DeleteAccessListResponse deleteAccessListResponse =  response.body();
                    if (deleteAccessListResponse == null || !deleteAccessListResponse.success) {
                        Timber.e("Deleting Access List successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.DELETE_ACCESS_LIST, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Deleting Access List success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.DELETE_ACCESS_LIST, false, deleteAccessListResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteAccessListResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Delete Access List error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.DELETE_ACCESS_LIST, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    public void tenantUser(String tenantUserId, Map<String, Object> params) {
        tenantUser(tenantUserId, params, null);
    }

    /**
     * Sends a tenant user request. It carries the product version, platform, entity, the selected
     * subentity as database_name and the device language, merged with the caller's params.
     */
    public void tenantUser(String tenantUserId, Map<String, Object> params, final RequestListener listener) {
        Timber.d("Tenant User : " + tenantUserId);

        SodaSharedPreferences.getInstance().checkDeviceId();

        String entityId = SodaApp.get().getString(R.string.entity_id);
        String subentityId = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_selected_target_entity_id", entityId);

        Map<String, Object> paramsToSend = new HashMap<>();
        paramsToSend.put("app_version", getProductVersion());
        paramsToSend.put("app_os", PLATFORM_NAME);
        paramsToSend.put("entity", entityId);
        paramsToSend.put("database_name", subentityId);
        paramsToSend.put("language", getDeviceLanguage());
        // Caller params are merged last, so a caller key overrides a default. Example: params
        // containing language set to fr replace the device language set just above.
        paramsToSend.putAll(params);

        Call<TenantUserResponse> call = mApiService.tenantUser(getAPIVersion(), tenantUserId, paramsToSend);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        call.enqueue(new Callback<TenantUserResponse>() {
            @Override
            public void onResponse(Call<TenantUserResponse> call, retrofit2.Response<TenantUserResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Tenant User error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.TENANT_USER, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    TenantUserResponse tenantUserResponse =  response.body();
                    if (tenantUserResponse == null || !tenantUserResponse.success) {
                        Timber.e("Tenant User successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.TENANT_USER, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Tenant User success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.TENANT_USER, false, tenantUserResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<TenantUserResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Tenant User error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.TENANT_USER, new RequestError(RequestError.Type.NETWORKERROR, null, null));
                }
            }
        });
    }

    /**
     * Looks up the forums user linked to an access user, optionally creating it. Entity and
     * subentity come from the caller rather than from preferences.
     */
    public void getForumsUserByAccessUser(String entityId, String subentityId, String accessUserId, boolean createUserIfDoesntExist, final RequestListener listener) {
        Timber.d("Getting forums user...");
        SodaSharedPreferences.getInstance().checkDeviceId();

        // A JsonObject body keeps create_user as a JSON boolean rather than a string.
        JsonObject params = new JsonObject();
        params.addProperty("access_user_id", accessUserId);
        params.addProperty("create_user", createUserIfDoesntExist);

        Call<ForumsUserResponse> call = mApiService.getForumsUser(getAPIVersion(), getAppLanguage(), entityId, subentityId, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<ForumsUserResponse>() {
            @Override
            public void onResponse(Call<ForumsUserResponse> call, retrofit2.Response<ForumsUserResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Get forums user error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.GET_FORUMS_USER, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    ForumsUserResponse forumsUserResponse = response.body();
                    if (forumsUserResponse == null || !forumsUserResponse.success) {
                        Timber.e("Get forums user successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.GET_FORUMS_USER, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Get forums user success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.GET_FORUMS_USER, false, forumsUserResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<ForumsUserResponse> call, Throwable t) {
                // Logs before resolving the listener, unlike the other callbacks; the order does
                // not change which listener is used.
                Timber.e(t, "Get forums user error: " + t.getMessage());
                RequestListener listenerToUse = getRequestListener(call);

                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.GET_FORUMS_USER,
                            new RequestError(RequestError.Type.NETWORKERROR, t.getMessage(), null));
                }
            }
        });
    }

    /**
     * Requests the forum list for a user. topicsLastViewed, when given, is a JSON string handed to
     * getForumsData.
     */
    public void getForums(String entityId, String subentityId, String userId,
                          String accessUserId, String topicsLastViewed, final RequestListener listener) {

        JsonObject params = new JsonObject();
        params.addProperty("user_id", userId);
        params.addProperty("access_user_id", accessUserId);

        getForumsData(entityId, subentityId, params, topicsLastViewed, listener, RequestListener.APIRequestType.GET_FORUMS_DATA);
    }

    /**
     * Asks only for a change count. No last-viewed timestamps are sent, and the result is reported
     * as GET_FORUMS_DATA, the same type getForums uses, so a shared listener sees both under one
     * type.
     */
    public void getForumsFullChangeCountOnly(String entityId, String subentityId, final RequestListener listener) {
        JsonObject params = new JsonObject();
        // Set 'change_count_only' to true in order to just get the number of changes in the forums.
        params.addProperty("change_count_only", "true");

        getForumsData(subentityId, entityId, params, null, listener, RequestListener.APIRequestType.GET_FORUMS_DATA );
    }


    /**
     * Requests the topics of one forum, with the same last-viewed handling as getForums.
     */
    public void getTopics(String entityId, String subentityId, String userId,
                          String accessUserId, String forumId, String topicsLastViewed, final RequestListener listener) {

        JsonObject params = new JsonObject();
        params.addProperty("user_id", userId);
        params.addProperty("forum_id", forumId);
        params.addProperty("access_user_id", accessUserId);

        getForumsData(entityId, subentityId, params, topicsLastViewed, listener, RequestListener.APIRequestType.GET_TOPICS_DATA);
    }

    /**
     * Requests one page of posts in a topic. page and perPage go in as JSON numbers, and no
     * last-viewed timestamps are sent.
     */
    public void getPosts(String entityId, String subentityId, String userId,
                          String accessUserId, String forumId, String topicId, int page, int perPage, final RequestListener listener) {

        JsonObject params = new JsonObject();
        params.addProperty("user_id", userId);
        params.addProperty("forum_id", forumId);
        params.addProperty("topic_id", topicId);
        params.addProperty("page", page);
        params.addProperty("per_page", perPage);
        params.addProperty("access_user_id", accessUserId);

        getForumsData(entityId, subentityId, params, null, listener, RequestListener.APIRequestType.GET_POSTS_DATA);
    }

    /**
     * Shared sender for the forum, topic and post lists. It adds the optional last-viewed
     * timestamps to params, sends the request, and reports every outcome under the request type
     * the caller passed. The params object belongs to the caller and is modified in place.
     */
    private void getForumsData(String entityId, String subentityId, JsonObject params,
                               String topicsLastViewed, final RequestListener listener,
                               final RequestListener.APIRequestType apiRequestType) {
        Timber.d("Getting forums data...");
        SodaSharedPreferences.getInstance().checkDeviceId();

        // JsonParser throws JsonSyntaxException when topicsLastViewed is not valid JSON. Nothing
        // here catches it, so it reaches the caller before any request is built.
        if (topicsLastViewed != null) {
            // topicsLastViewed is a JSON string, so parse it into a JSON element before adding it
            // to the params.
            params.add("topics_last_viewed_datetimes", new JsonParser().parse(topicsLastViewed));
        }

        Call<ForumsDataResponse> call = mApiService.getForumsData(getAPIVersion(),
                getAppLanguage(), subentityId, entityId, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<ForumsDataResponse>() {
            @Override
            public void onResponse(Call<ForumsDataResponse> call, retrofit2.Response<ForumsDataResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Get forums error HTTP code: " + response.code());
                    handleErrorResponse(apiRequestType, response.errorBody(), response.code(),
                            listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    ForumsDataResponse forumsDataResponse = response.body();
                    if (forumsDataResponse == null || !forumsDataResponse.success) {
                        Timber.e("Get forums successful API response but success is false.");
                        handleErrorResponse(apiRequestType, response.raw().body(), response.code() ,
                                listenerToUse);
                        return;
                    }
                    Timber.d("Get forums success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        // The same ForumsDataResponse type carries forum, topic or post lists, and
                        // apiRequestType tells the listener which kind arrived.
                        listenerToUse.onRequestComplete(apiRequestType, false, forumsDataResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<ForumsDataResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Get forums error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(apiRequestType,
                            new RequestError(RequestError.Type.NETWORKERROR, t.getMessage(), null));
                }
            }
        });
    }

    /**
     * Creates a topic in a forum with a title and content, reported as POST_FORUM_TOPIC.
     */
    public void postForumTopic(String entityId, String subentityId, String userId, String accessUserId,
                               String forumId, String content, String title, final RequestListener listener) {

        JsonObject params = new JsonObject();
        params.addProperty("user_id", userId);
        params.addProperty("forum_id", forumId);
        params.addProperty("content", content);
        params.addProperty("title", title);
        params.addProperty("access_user_id", accessUserId);

        Timber.d("Posting topic to forum...");
        postToForum(entityId, subentityId, params, listener, RequestListener.APIRequestType.POST_FORUM_TOPIC);
    }

    /**
     * Replies within a topic. parentId is sent as topic_id, and the request is reported as
     * POST_FORUM_POST.
     */
    public void postForumPost(String entityId, String subentityId, String userId, String accessUserId,
                              String forumId, String content, String parentId, final RequestListener listener) {

        JsonObject params = new JsonObject();
        params.addProperty("user_id", userId);
        params.addProperty("forum_id", forumId);
        params.addProperty("content", content);
        params.addProperty("topic_id", parentId);
        params.addProperty("access_user_id", accessUserId);

        Timber.d("Posting post to forum...");
        postToForum(entityId, subentityId, params, listener, RequestListener.APIRequestType.POST_FORUM_POST);
    }

    /**
     * Shared sender for new topics and posts. Like getForumsData, it reports under the caller's
     * request type and includes the throwable's message on network failure.
     */
    private void postToForum(String entityId, String subentityId, JsonObject params,
                             final RequestListener listener, final RequestListener.APIRequestType apiRequestType) {
        // In case we do not have a device id yet.
        SodaSharedPreferences.getInstance().checkDeviceId();

        Call<ForumsPostResponse> call = mApiService.postToForum(getAPIVersion(), getAppLanguage(),
                subentityId, entityId, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<ForumsPostResponse>() {
            @Override
            public void onResponse(Call<ForumsPostResponse> call, retrofit2.Response<ForumsPostResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Post to forum error HTTP code: " + response.code());
                    handleErrorResponse(apiRequestType, response.errorBody(), response.code(),
                            listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    ForumsPostResponse forumsPostResponse = response.body();
                    if (forumsPostResponse == null || !forumsPostResponse.success) {
                        Timber.e("Post to forum successful API response but success is false.");
                        handleErrorResponse(apiRequestType, response.raw().body(), response.code(),
                                listenerToUse);
                        return;
                    }
                    Timber.d("Post to forum success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(apiRequestType, false, forumsPostResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<ForumsPostResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Post to forum error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(apiRequestType,
                            new RequestError(RequestError.Type.NETWORKERROR, t.getMessage(), null));
                }
            }
        });
    }

    /**
     * Reports a forum post with the reporter's ids and text; the plain BaseResponse goes to the
     * listener.
     */
    public void reportForum(String entityId, String subentityId, String reporterUserId,
                            String reporterAccessUserId, String forumId, String topicId, String postId,
                            String reportedIssue, final RequestListener listener) {
        JsonObject params = new JsonObject();
        params.addProperty("forum_id", forumId);
        params.addProperty("topic_id", topicId);
        params.addProperty("post_id", postId);
        params.addProperty("reporter_user_id", reporterUserId);
        params.addProperty("reporter_access_user_id", reporterAccessUserId);
        params.addProperty("reported_issue", reportedIssue);

        // In case we do not have a device id yet.
        SodaSharedPreferences.getInstance().checkDeviceId();

        Call<BaseResponse> call = mApiService.reportForum(getAPIVersion(), getAppLanguage(),
                subentityId, entityId, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Report post error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.REPORT_FORUM_POST, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    BaseResponse reportForumResponse = response.body();
                    if (reportForumResponse == null || !reportForumResponse.success) {
                        Timber.e("Report post successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.REPORT_FORUM_POST, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Report post success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.REPORT_FORUM_POST, false, reportForumResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Report post error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.REPORT_FORUM_POST,
                            new RequestError(RequestError.Type.NETWORKERROR, t.getMessage(), null));
                }
            }
        });
    }

    /**
     * Removes a post, handled like the other forum calls and reported as REMOVE_FORUM_POST.
     */
    public void removeForumPost(String entityId, String subentityId, String postAccessUserId,
                                String postAccessUserAccessUserId, String forumId, String topicId,
                                String postId, final RequestListener listener) {
        JsonObject params = new JsonObject();
        // The post author's user id and access user id are passed as params.
        params.addProperty("forum_id", forumId);
        params.addProperty("topic_id", topicId);
        params.addProperty("post_id", postId);
        params.addProperty("user_id", postAccessUserId);
        params.addProperty("access_user_id", postAccessUserAccessUserId);

        // In case we do not have a device id yet.
        SodaSharedPreferences.getInstance().checkDeviceId();

        Call<BaseResponse> deleteCall = mApiService.removeForumPost(getAPIVersion(),
                getAppLanguage(), subentityId, entityId, params);

        if (listener != null) {
            mOverrideRequestListeners.put(deleteCall, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        deleteCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Delete post error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.REMOVE_FORUM_POST, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    BaseResponse deleteForumPostResponse = response.body();
                    if (deleteForumPostResponse == null || !deleteForumPostResponse.success) {
                        Timber.e("Delete post successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.REMOVE_FORUM_POST, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Delete post success");

                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.REMOVE_FORUM_POST, false, deleteForumPostResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Delete post error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.REMOVE_FORUM_POST,
                            new RequestError(RequestError.Type.NETWORKERROR, t.getMessage(), null));
                }
            }
        });
    }

    /**
     * Runs a server-side search. The query, SEARCH_VERSION, result limit and app language go in
     * the JSON body. Entity, subentity, category, type, product version and platform are separate
     * arguments, and the language is sent both ways.
     */
    public void searchBackend(String searchType, String searchCategory,
                              String query, int numberOfResults, final RequestListener listener) {

        JsonObject params = new JsonObject();
        params.addProperty("query_string", query);
        params.addProperty("local_app_search_version", SEARCH_VERSION);
        // max_results is added as a JSON number from numberOfResults.
        params.addProperty("max_results", numberOfResults);
        String language = getAppLanguage();
        params.addProperty("search_language", language);

        String entityId = SodaApp.get().getString(R.string.entity_id);
        String subentityId = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_selected_target_entity_id", entityId);

        SodaSharedPreferences.getInstance().checkDeviceId();

        Call<SearchResponse> call = mApiService.getSearchResults(getAPIVersion(), getAppLanguage(),
                entityId, subentityId, searchCategory, searchType, getProductVersion(),
                PLATFORM_NAME, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        // Retrofit 2.0 runs the UI callback on the main thread by default - dropping the need
        // for AsyncTask and Activity.runOnUIThread.
        call.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, retrofit2.Response<SearchResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Backend search error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.BACKEND_SEARCH, response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    SearchResponse searchResponse = response.body();
                    if (searchResponse == null || !searchResponse.success) {
                        Timber.e("Backend search successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.BACKEND_SEARCH, response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Backend search success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.BACKEND_SEARCH, false, searchResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {

                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Backend search error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.BACKEND_SEARCH,
                            new RequestError(RequestError.Type.NETWORKERROR, t.getMessage(), null));
                }
            }
        });
    }

    /**
     * Fetches the curbside services schedule for a street address within a region, using the
     * entity and selected subentity.
     */
    public void getCurbsideServicesSchedule(String regionId, String streetName,
                                            String streetNumber, final RequestListener listener) {
        JsonObject params = new JsonObject();
        params.addProperty("region_id", regionId);
        params.addProperty("street_name", streetName);
        params.addProperty("street_number", streetNumber);

        String entityId = SodaApp.get().getString(R.string.entity_id);
        String subentityId = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_selected_target_entity_id", entityId);

        SodaSharedPreferences.getInstance().checkDeviceId();

        Call<CurbsideServicesScheduleResponse> call = mApiService
                .getCurbsideServicesSchedule(getAPIVersion(), getAppLanguage(),
                        entityId, subentityId, params);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        call.enqueue(new Callback<CurbsideServicesScheduleResponse>() {
            @Override
            public void onResponse(Call<CurbsideServicesScheduleResponse> call, retrofit2.Response<CurbsideServicesScheduleResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Curbside services get schedule error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.GET_CURBSIDE_SERVICES_SCHEDULE,
                            response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    CurbsideServicesScheduleResponse servicesScheduleResponse = response.body();
                    if (servicesScheduleResponse == null || !servicesScheduleResponse.success) {
                        Timber.e("Curbside services get schedule successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.GET_CURBSIDE_SERVICES_SCHEDULE,
                                response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Curbside services get schedule success");

                    // Process the schedule data.
                    CurbsideServicesManager.getInstance().processScheduleData(servicesScheduleResponse);

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        // The schedule is passed to CurbsideServicesManager before the listener is
                        // notified, so processing has finished by the time onRequestComplete runs.
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.GET_CURBSIDE_SERVICES_SCHEDULE,
                                false, servicesScheduleResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<CurbsideServicesScheduleResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Curbside services get schedule error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.GET_CURBSIDE_SERVICES_SCHEDULE,
                            new RequestError(RequestError.Type.NETWORKERROR, t.getMessage(), null));
                }
            }
        });
    }

    /**
     * Fetches curbside services settings for the entity and selected subentity. Unlike the
     * schedule call, nothing is processed here; the response only goes to the listener.
     */
    public void getCurbsideServicesSettings(final RequestListener listener) {
        String entityId = SodaApp.get().getString(R.string.entity_id);
        String subentityId = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_selected_target_entity_id", entityId);

        SodaSharedPreferences.getInstance().checkDeviceId();

        Call<CurbsideServicesSettingsResponse> call = mApiService
                .getCurbsideServicesSettings(getAPIVersion(), getAppLanguage(),
                        entityId, subentityId);

        if (listener != null) {
            mOverrideRequestListeners.put(call, listener);
        }

        call.enqueue(new Callback<CurbsideServicesSettingsResponse>() {
            @Override
            public void onResponse(Call<CurbsideServicesSettingsResponse> call, retrofit2.Response<CurbsideServicesSettingsResponse> response) {
                RequestListener listenerToUse = getRequestListener(call);

                if (!response.isSuccessful()) {
                    Timber.e("Curbside services get schedule error HTTP code: " + response.code());
                    handleErrorResponse(RequestListener.APIRequestType.GET_CURBSIDE_SERVICES_SETTINGS,
                            response.errorBody(), response.code(), listenerToUse);
                } else {
                    // Ensure the server responded with a successful response.
                    CurbsideServicesSettingsResponse servicesSettingsResponse = response.body();
                    if (servicesSettingsResponse == null || !servicesSettingsResponse.success) {
                        Timber.e("Curbside services get settings successful API response but success is false.");
                        handleErrorResponse(RequestListener.APIRequestType.GET_CURBSIDE_SERVICES_SETTINGS,
                                response.raw().body(), response.code(), listenerToUse);
                        return;
                    }
                    Timber.d("Curbside services get settings success");

                    // Finally pass on the successful response to the listener.
                    if (listenerToUse != null) {
                        listenerToUse.onRequestComplete(RequestListener.APIRequestType.GET_CURBSIDE_SERVICES_SETTINGS,
                                false, servicesSettingsResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<CurbsideServicesSettingsResponse> call, Throwable t) {
                RequestListener listenerToUse = getRequestListener(call);

                Timber.e(t, "Curbside services get settings error: " + t.getMessage());
                if (listenerToUse != null) {
                    listenerToUse.onRequestFailure(RequestListener.APIRequestType.GET_CURBSIDE_SERVICES_SETTINGS,
                            new RequestError(RequestError.Type.NETWORKERROR, t.getMessage(), null));
                }
            }
        });
    }

    /**
     * Replaces the default listener, logging a warning if one was already set. The previous
     * listener is not told, and it stops receiving results for calls that have no override.
     */
    public void setRequestListener(RequestListener listener) {
        if (mRequestListener != null) {
            Timber.w("Overriding someone else's request listener.");
        }

        mRequestListener = listener;

    }

    /**
     * Clears the default only when the caller owns it; if a different listener is set, the request
     * is ignored with a warning. Example: A is set, and B calls clearRequestListener(B), so A
     * stays; A calls clearRequestListener(A), and the default becomes null. Clearing when nothing
     * is set is a no-op.
     */
    public void clearRequestListener(RequestListener listener) {
        if (mRequestListener != null && !mRequestListener.equals(listener)) {
            Timber.w("Attempting to clear someone else's request listener... ignoring.");
        } else {
            mRequestListener = null;
        }
    }

    // Public interface for implementing classes that want to receive request callbacks.
    public interface RequestListener {
        /**
         * Tells a callback which call it reports on. The forum helpers pass their caller's type
         * through, so one callback can serve several list kinds.
         */
        enum APIRequestType {
            AUTHENTICATE,
            GET_ENTITY_DATA,
            CHECK_VERSION,
            SEND_DATA,
            REGISTER_DEVICE,
            REGISTER_QUESTION,
            UNREGISTER_DEVICE,
            PUSH_HISTORY,
            ISSUE,
            ISSUE_LOG_FILE,
            GET_MEMBERSHIP_DATA,
            RESET_PASSWORD,
            EXTERNAL_DATA,
            PAYMENTS_GET_PRODUCTS,
            PAYMENTS_CREATE_TRANSACTION,
            PAYMENTS_UPDATE_TRANSACTION,
            CAMPAIGN_ACTION,
            GET_CHANGE_SUMMARY,
            EXTERNAL_DATA_SOURCE,
            VOTE,
            GET_ACCESS_LIST,
            DELETE_ACCESS_LIST,
            TENANT_USER,
            GENERATE_DEVICE_ID,
            DYNAMIC_DATA,
            GET_FORUMS_USER,
            GET_FORUMS_DATA,
            GET_TOPICS_DATA,
            GET_POSTS_DATA,
            POST_FORUM_TOPIC,
            POST_FORUM_POST,
            REPORT_FORUM_POST,
            REMOVE_FORUM_POST,
            BACKEND_SEARCH,
            GET_CURBSIDE_SERVICES_SETTINGS,
            GET_CURBSIDE_SERVICES_SCHEDULE
        }

        /**
         * Called when a request to the API is completed, or when cached data can be used instead.
         *
         * @param request The APIRequestType.
         * @param wasFromCache Whether the data comes from the cache or not.
         * @param response  The response of the request, or null if none is passed on.
         */
        void onRequestComplete(APIRequestType request, boolean wasFromCache, BaseResponse response);

        /**
         * Called when an error is encountered during API communication.
         *
         * @param request The APIRequestType.
         * @param error   The RequestError that was encountered.
         */
        void onRequestFailure(APIRequestType request, RequestError error);
    }

    /**
     * Turns a failed reply into a RequestError and hands it to the listener if there is one. HTTP
     * 429 short-circuits to THROTTLEERROR with the throttling message and the status, without
     * reading the body. Otherwise the body is parsed as BaseResponse. A body that cannot be read
     * falls back to UNKNOWNERROR with the generic server message and the status.
     */
    private void handleErrorResponse(RequestListener.APIRequestType requestType, ResponseBody errorBody, int responseCode, final RequestListener listener) {
        RequestError error;
        if (responseCode == 429) { // The common code 429 is "too many request"
            error = new RequestError(RequestError.Type.THROTTLEERROR,
                    SodaApp.get().getString(R.string.app_error_throttling_message),
                    null, responseCode);
        } else {
            try {
                // Looks up the Gson converter configured on mRetrofit, so error bodies are parsed
                // with the same deserializers as success bodies.
                BaseResponse base = (BaseResponse) mRetrofit.responseBodyConverter(BaseResponse.class, new Annotation[0]).convert(errorBody);
                String message = base.error_message;
                // Example: a 400 whose body has an empty error_message becomes APIERROR with the
                // default API message and the body's error_code.
                if (TextUtils.isEmpty(message)) {
                    message = SodaApp.get().getString(R.string.app_error_api_default_message);
                }
                error = new RequestError(RequestError.Type.APIERROR, message, base.error_code);
                Timber.e("API error for endpoint " + requestType.toString() + ". Message: " + message + " code: " + base.error_code);
            } catch (IOException | IllegalStateException e) {
                // An IOException from reading or parsing, or an IllegalStateException, lands here;
                // the status code is kept so callers can still see it.
                Timber.e(e);
                // Last resort error.
                error = new RequestError(RequestError.Type.UNKNOWNERROR,
                        SodaApp.get().getString(R.string.app_error_server_message),
                        null, responseCode);
            }

        }

        // With no listener the error is only built, and logged on the paths above.
        if (listener != null) {
            listener.onRequestFailure(requestType, error);
        }
    }

    /**
     * Builds a lower-case, hyphenated tag from the default locale: en_US becomes en-us, and a bare
     * language such as fr stays fr.
     */
    private String getDeviceLanguage() {
        Locale defaultLocale = Locale.getDefault();
        return defaultLocale.toString().toLowerCase().replace("_", "-");
    }

    /**
     * Prefers the language saved by authenticate and falls back to the device locale while none is
     * stored, so requests sent before the first authentication use the device language.
     */
    public String getAppLanguage() {
        // If nothing specified, we still use device language.
        String language = SodaSharedPreferences.getInstance().get(SodaApp.get(),
                "pref_app_language", "");
        if (TextUtils.isEmpty(language)) {
            return getDeviceLanguage();
        } else {
            return language;
        }
    }

    /**
     * Read from string resources each time it is needed, and sent as the first argument of every
     * service call in this class.
     */
    private String getAPIVersion() {
        return SodaApp.get().getString(R.string.api_version);
    }

    /**
     * The same resource that authenticate and tenantUser send as app_version, and that
     * getEntityData records in pref_current_product_version after a successful fetch.
     */
    private String getProductVersion() {
        return SodaApp.get().getString(R.string.product_version);
    }

}
