/*
 * Declares the client's remote endpoints as a Retrofit service interface. Each method maps to one
 * HTTP request whose URL comes from its annotation's template, with the @Path arguments
 * substituted into it. Parameters go either as a @Body serialized by the Retrofit instance's
 * converter or, for authenticate alone, as a query string. Every template starts with an
 * api_version segment supplied by the caller, and most also take a language or locale plus a
 * database or entity identifier. Calling a method sends nothing; it returns a Call that runs once
 * when executed or enqueued, and its reply is converted to the named response type.
 */
package com.zenrera.soda.api.soda;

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
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface SodaApiInterface {

    /**
     * A GET with no body, so all five inputs travel as path segments. Retrofit URL-encodes each
     * one and throws IllegalArgumentException when any is null. For example, "v1", "en", "7",
     * "3.0.0" and "android" give /api/v1/check-version/en/7/3.0.0/android.
     */
    @GET("/api/{api_version}/check-version/{language}/{entity_id}/{version}/{platform}")
    Call<CheckVersionResponse> checkVersion(@Path("api_version") String apiVersion, @Path("language") String language,
                                            @Path("entity_id") String entityId, @Path("version") String version,
                                            @Path("platform") String platform);

    /**
     * Only the API version goes in the path; the string map becomes the whole request body.
     * Retrofit rejects a null map with IllegalArgumentException instead of sending an empty body.
     */
    @POST("/api/{api_version}/generate-device-id")
    Call<GenerateDeviceIdResponse> generateDeviceId(@Path("api_version") String apiVersion,
                                                    @Body Map<String, String> params);

    /**
     * Shares its segment layout and string-map body with unregisterDevice; only the route word
     * differs. A caller can therefore build one params map and pass it to either call.
     */
    @POST("/api/{api_version}/register-device/{language}/{entity}")
    Call<RegisterDeviceResponse> registerDevice(@Path("api_version") String apiVersion,
                                                @Path("language") String language,
                                                @Path("entity") String entity,
                                                @Body Map<String, String> params);

    @POST("/api/{api_version}/unregister-device/{language}/{entity}")
    Call<UnregisterDeviceResponse> unregisterDevice(@Path("api_version") String apiVersion,
                                                    @Path("language") String language,
                                                    @Path("entity") String entity,
                                                    @Body Map<String, String> params);

    /**
     * Sent as POST despite the get prefix, because it needs a body. The map's values are Objects,
     * so the converter may serialize nested maps or lists as well as strings.
     */
    @POST("/api/{api_version}/access-list/{language}/{entity}/{subentity}")
    Call<AccessListResponse> getAccessList(@Path("api_version") String apiVersion,
                                                          @Path("language") String language,
                                                          @Path("entity") String entity,
                                                          @Path("subentity") String subentity,
                                                          @Body Map<String, Object> params);

    /**
     * Uses the same language, entity and subentity path as getAccessList, so the two calls address
     * the same list with the same identifiers.
     */
    @POST("/api/{api_version}/delete-access-list/{language}/{entity}/{subentity}")
    Call<DeleteAccessListResponse> deleteAccessList(@Path("api_version") String apiVersion,
                                                    @Path("language") String language,
                                                    @Path("entity") String entity,
                                                    @Path("subentity") String subentity,
                                                    @Body Map<String, Object> params);

    /**
     * Identifies the target by database name and access module id rather than by entity, unlike
     * the device and access-list routes.
     */
    @POST("/api/{api_version}/request-password-reset-ea/{language}/{database_name}/{access_module_id}")
    Call<PasswordResetResponse> resetPassword(@Path("api_version") String apiVersion,
                                                                @Path("language") String language,
                                                                @Path("database_name") String databaseName,
                                                                @Path("access_module_id") String accessModuleId,
                                                                @Body Map<String, String> params);

    @POST("/api/{api_version}/authenticate")
    Call<AuthenticateResponse> authenticate(@Path("api_version") String apiVersion,
                                            @QueryMap Map<String, String> params);

    /**
     * This template has no leading slash, unlike most here. Retrofit therefore resolves it against
     * the base URL's path instead of the host root. It matches the slash-prefixed form only when
     * the base URL has no path beyond the host.
     */
    @POST("api/{api_version}/campaign-actions/{language}/{database_name}/{campaign_action_module_id}/{record_id}")
    Call<CampaignActionResponse> campaignAction(@Path("api_version") String apiVersion,
                                                @Path("language") String language,
                                                @Path("database_name") String databaseName,
                                                @Path("campaign_action_module_id") String campaign_action_module_id,
                                                @Path("record_id") String record_id,
                                                @Body Map<String, Object> params);

    /**
     * Takes both an entity and a database name in the path. Filters or other inputs go in the
     * Object-valued body map.
     */
    @POST("/api/{api_version}/dynamic-data/{language}/{entity}/{database_name}")
    Call<DynamicDataResponse> dynamicData(@Path("api_version") String apiVersion,
                                    @Path("language") String language,
                                    @Path("entity") String entity,
                                    @Path("database_name") String database_name,
                                    @Body Map<String, Object> params);

    /**
     * A GET, so the membership module and user are chosen purely by path. A null userId throws
     * before any request is sent.
     */
    @GET("/api/{api_version}/membership/{language}/{database_name}/{membership_module_id}/{user_id}")
    Call<MembershipDataResponse> getMembershipData(@Path("api_version") String apiVersion,
                                                   @Path("language") String language,
                                                   @Path("database_name") String databaseName,
                                                   @Path("membership_module_id") String membershipModuleId,
                                                   @Path("user_id") String userId);

    /**
     * Has the same segment order as getEntityData (language, entity, app version, platform,
     * subentity) but sits under modules/ and ends in change-summary. The version segment takes the
     * app version, not the API version.
     */
    @POST("/api/{api_version}/modules/{language}/{entity_id}/{version}/{platform}/{subentity}/change-summary")
    Call<ChangeSummaryResponse> getChangeSummary(@Path("api_version") String apiVersion,
                                                 @Path("language") String language,
                                                 @Path("entity_id") String entityId,
                                                 @Path("version") String appVersion,
                                                 @Path("platform") String platform,
                                                 @Path("subentity") String subentityId,
                                                 @Body Map<String, Object> params);

    /**
     * The appVersion argument fills the version segment, while apiVersion fills api_version.
     * Swapping the two builds a different URL without any error.
     */
    @POST("/api/{api_version}/entity-data/{language}/{entity_id}/{version}/{platform}/{subentity}")
    Call<EntityDataResponse> getEntityData(@Path("api_version") String apiVersion,
                                           @Path("language") String language,
                                           @Path("entity_id") String entityId,
                                           @Path("version") String appVersion,
                                           @Path("platform") String platform,
                                           @Path("subentity") String subentityId,
                                           @Body Map<String, Object> params);

    /**
     * Names a record inside a module under modules/voting/vote. The map body carries the rest of
     * the vote request.
     */
    @POST("/api/{api_version}/modules/voting/vote/{language}/{database_name}/{module_id}/{record_id}")
    Call<VoteResponse> vote(@Path("api_version") String apiVersion,
                            @Path("language") String language,
                            @Path("database_name") String databaseName,
                            @Path("module_id") String moduleId,
                            @Path("record_id") String recordId,
                            @Body Map<String, Object> params);

    /**
     * Posts to the external-email-source route even though the method is named externalDataSource.
     * The URL comes from the annotation, not from the method name.
     */
    @POST("/api/{api_version}/external-email-source/{language}/{database_name}")
    Call<ExternalDataSourceResponse> externalDataSource(@Path("api_version") String apiVersion,
                                                        @Path("language") String language,
                                                        @Path("database_name") String databaseName,
                                                        @Body Map<String, Object> params);

    /**
     * The moduleId argument fills the external_data_source_module_id segment. The placeholder in
     * braces decides where a value goes, not the Java parameter name.
     */
    @POST("/api/{api_version}/external-data/{language}/{database_name}/{external_data_source_module_id}")
    Call<ExternalDataResponse> externalData(@Path("api_version") String apiVersion,
                                                        @Path("language") String language,
                                                        @Path("database_name") String databaseName,
                                                        @Path("external_data_source_module_id") String moduleId,
                                                        @Body Map<String, Object> params);

    /**
     * Two overloads share this URL template. Java picks one by the static type of the last
     * argument: a JsonObject comes here and a Map goes to the other. Only these two methods carry
     * SpecificTimeout, set to 120 seconds. The annotation has RUNTIME retention, so that value can
     * be read from the Method through reflection.
     */
    @SpecificTimeout(duration = 120, unit = TimeUnit.SECONDS)
    @POST("/api/{api_version}/send-data/{language}/{database_name}/{module_id}/{module_type}")
    Call<SendDataResponse> sendData(@Path("api_version") String apiVersion,
                                    @Path("language") String language,
                                    @Path("database_name") String databaseName,
                                    @Path("module_id") String moduleId,
                                    @Path("module_type") String moduleType,
                                    @Body JsonObject body);

    /**
     * The Map overload of sendData, with the same URL and the same 120-second SpecificTimeout as
     * the JsonObject one. A variable declared as a HashMap also resolves here, since HashMap
     * implements Map.
     */
    @SpecificTimeout(duration = 120, unit = TimeUnit.SECONDS)
    @POST("/api/{api_version}/send-data/{language}/{database_name}/{module_id}/{module_type}")
    Call<SendDataResponse> sendData(@Path("api_version") String apiVersion,
                                    @Path("language") String language,
                                    @Path("database_name") String databaseName,
                                    @Path("module_id") String moduleId,
                                    @Path("module_type") String moduleType,
                                    @Body Map<String, Object> body);

    /**
     * A GET whose Integer limit is turned into a path segment by toString, so 20 gives
     * ".../token/20/subentity". A null limit, like any null path value, throws
     * IllegalArgumentException.
     */
    @GET("/api/{api_version}/push-history/{language}/{entity}/{token}/{limit}/{subentity}")
    Call<NotificationHistoryResponse> pushHistory(@Path("api_version") String apiVersion,
                                                  @Path("language") String language,
                                                  @Path("entity") String entity,
                                                  @Path("token") String token,
                                                  @Path("limit") Integer limit,
                                                  @Path("subentity") String subentity);

    /**
     * Takes seven path values after api_version, starting with locale. Both a database name and a
     * module database name are needed, along with the app version and platform, before the
     * JsonObject body.
     */
    @POST("/api/{api_version}/search/{locale}/{entity}/{database_name}/{module_db_name}/{module_id}/{version}/{platform}")
    Call<SearchResponse> getSearchResults(@Path("api_version") String apiVersion,
                                          @Path("locale") String locale,
                                          @Path("entity") String entity,
                                          @Path("database_name") String databaseName,
                                          @Path("module_db_name") String moduleDBName,
                                          @Path("module_id") String moduleId,
                                          @Path("version") String appVersion,
                                          @Path("platform") String platform,
                                          @Body JsonObject body);

    /**
     * The forum calls share one layout: language, database name and module id in the path, plus a
     * JsonObject body. They differ in the route word and the response type.
     */
    @POST("/api/{api_version}/get-forums/{language}/{database_name}/{module_id}")
    Call<ForumsDataResponse> getForumsData(@Path("api_version") String apiVersion,
                                          @Path("language") String language,
                                          @Path("database_name") String databaseName,
                                          @Path("module_id") String moduleId,
                                          @Body JsonObject body);

    /**
     * Uses the same path layout and JsonObject body as getForumsData, under the post-forums route.
     */
    @POST("/api/{api_version}/post-forums/{language}/{database_name}/{module_id}")
    Call<ForumsPostResponse> postToForum(@Path("api_version") String apiVersion,
                                         @Path("language") String language,
                                         @Path("database_name") String databaseName,
                                         @Path("module_id") String moduleId,
                                         @Body JsonObject body);

    /**
     * Returns the plain BaseResponse instead of a forum-specific type, as removeForumPost does.
     * Only the shared base fields are parsed from the reply.
     */
    @POST("/api/{api_version}/report-forums/{language}/{database_name}/{module_id}")
    Call<BaseResponse> reportForum(@Path("api_version") String apiVersion,
                                        @Path("language") String language,
                                        @Path("database_name") String databaseName,
                                        @Path("module_id") String moduleId,
                                        @Body JsonObject body);

    /**
     * Takes the same inputs as reportForum. It differs only in the delete-forums route.
     */
    @POST("/api/{api_version}/delete-forums/{language}/{database_name}/{module_id}")
    Call<BaseResponse> removeForumPost(@Path("api_version") String apiVersion,
                                         @Path("language") String language,
                                         @Path("database_name") String databaseName,
                                         @Path("module_id") String moduleId,
                                         @Body JsonObject body);

    /**
     * Returns a ForumsUserResponse, looked up through the get-forum-user-from-access-user route
     * with the usual forum path and body.
     */
    @POST("/api/{api_version}/get-forum-user-from-access-user/{language}/{database_name}/{module_id}")
    Call<ForumsUserResponse> getForumsUser(@Path("api_version") String apiVersion,
                                         @Path("language") String language,
                                         @Path("database_name") String databaseName,
                                         @Path("module_id") String moduleId,
                                         @Body JsonObject body);

    @POST("/api/{api_version}/curbside-services/settings/{locale}/{entity}/{database_name}/")
    Call<CurbsideServicesSettingsResponse> getCurbsideServicesSettings(@Path("api_version") String apiVersion,
                                                                   @Path("locale") String language,
                                                                   @Path("entity") String entity,
                                                                   @Path("database_name") String databaseName);

    /**
     * Has the same path as the settings call, trailing slash included, but sends a JsonObject body
     * with the request.
     */
    @POST("/api/{api_version}/curbside-services/schedule/{locale}/{entity}/{database_name}/")
    Call<CurbsideServicesScheduleResponse> getCurbsideServicesSchedule(@Path("api_version") String apiVersion,
                                                                       @Path("locale") String language,
                                                                       @Path("entity") String entity,
                                                                       @Path("database_name") String databaseName,
                                                                       @Body JsonObject body);

    /**
     * Puts the fixed word products after the database name. Only the map body varies between
     * requests for products.
     */
    @POST("/api/{api_version}/payments/{language}/{database_name}/products")
    Call<PaymentsGetProductsResponse> paymentsGetProducts(@Path("api_version") String apiVersion,
                                                          @Path("language") String language,
                                                          @Path("database_name") String databaseName,
                                                          @Body Map<String, Object> params);

    /**
     * Creates a transaction from a JsonObject body. paymentsUpdateTransaction then addresses a
     * single transaction by adding an order id after transactions.
     */
    @POST("/api/{api_version}/payments/{language}/{database_name}/transactions")
    Call<PaymentsCreateTransactionResponse> paymentsCreateTransaction(@Path("api_version") String apiVersion,
                                                                      @Path("language") String language,
                                                                      @Path("database_name") String databaseName,
                                                                      @Body JsonObject body);

    /**
     * Like campaignAction, this template has no leading slash, so Retrofit resolves it relative to
     * the base URL's path. orderId becomes the last segment under transactions.
     */
    @POST("api/{api_version}/payments/{language}/{database_name}/transactions/{order_id}")
    Call<PaymentsUpdateTransactionResponse> paymentsUpdateTransaction(@Path("api_version") String apiVersion,
                                                                      @Path("language") String language,
                                                                      @Path("database_name") String databaseName,
                                                                      @Path("order_id") String orderId,
                                                                      @Body Map<String, Object> params);

    /**
     * The caller's apiType string becomes the last path segment, so one method serves every
     * tenant-user route under that prefix.
     */
    @POST("/api/{api_version}/tenant-user/{api_type}")
    Call<TenantUserResponse> tenantUser(@Path("api_version") String apiVersion,
                                        @Path("api_type") String apiType,
                                        @Body Map<String, Object> params);

    /**
     * Declares HashMap rather than Map. Callers must therefore pass a HashMap or a subclass of it;
     * another Map type will not compile against this method.
     */
    @POST("/api/{api_version}/issue")
    Call<IssueResponse> issue(@Path("api_version") String apiVersion,
                                        @Body HashMap<String, String> params);

    /**
     * Puts issueId into the path under issue/.../log-file. Like issue, it takes a HashMap of
     * strings as its body.
     */
    @POST("/api/{api_version}/issue/{issue_id}/log-file")
    Call<IssueLogFileResponse> issueLogFile(@Path("api_version") String apiVersion,
                              @Path("issue_id") String issueId,
                              @Body HashMap<String, String> params);
}
