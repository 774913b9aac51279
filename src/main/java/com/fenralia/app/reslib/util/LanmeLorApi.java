package com.fenralia.app.reslib.util;

import org.json.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app server's API (DataInvokeUtil.getLanmeLorApi()); replies are {"state", "data"} JSON.
 */
public interface LanmeLorApi {

    @GET("api/user/privacy_policy")
    Observable<JSONObject> getPrivacyPolicy();

    @GET("api/interact/ambush")
    Observable<JSONObject> getAmbushDetail(@Query("id") String id);

    @GET("api/redpacket/list")
    Observable<JSONObject> redPacketList(@Query("userid") String userId, @Query("status") int status,
                                         @Query("page") int page, @Query("pagesize") int pageSize);

    /** An account appeal: {"state", "error": {"description"}}. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/user/appeal")
    Observable<JSONObject> appeal(@retrofit2.http.Field("reason") String reason, @retrofit2.http.Field("account") String account);

    /** Deletes the account; mobile and code are RSA-encrypted: {"state", "error": {"description"}}. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/user/logoff")
    Observable<JSONObject> logoff(@retrofit2.http.Field("userid") String userId, @retrofit2.http.Field("mobile") String mobile,
                                  @retrofit2.http.Field("code") String code);

    /** The account-deletion notes: {"state", "data": {"meta": {"account_log_off": html}}}. */
    @GET("api/user/logout_illustrate")
    Observable<JSONObject> getLogoutIllustrate();

    /** A form sent to an app-server path (DataInvokeUtil.post). */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("{path}")
    Observable<JSONObject> post(@retrofit2.http.Path(value = "path", encoded = true) String path,
                                @retrofit2.http.FieldMap java.util.Map<String, String> form);

    /** A page of the user's favourites: {"state", "paging": {"page", "lastPage"}, "data": {"meta": [...]}}. */
    @GET("api/user/collection")
    Observable<JSONObject> getCollectionList(@Query("userid") String userId, @Query("page") int page, @Query("perPage") int perPage);

    /** Deletes a favourite; method is "DELETE": {"state"}. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/user/collection/delete")
    Observable<JSONObject> deleteCollection(@retrofit2.http.Field("id") String id, @retrofit2.http.Field("userid") String userId,
                                            @retrofit2.http.Field("_method") String method);

    /** The events of the map: {"state", "data": [{"type", "lat", "lng", "title"}]}. */
    @GET("api/map/events")
    Observable<JSONObject> getMapEvents();

    /** The departments of the user with the phone number: {"state", "data": {"meta": {"department": [{"name"}]}}}. */
    @GET("api/zc/user_by_phone")
    Observable<JSONObject> zcUserbyphone(@Query("mobile") String mobile);

    /** A page of the user's browse history: {"state", "data": {"page", "lastPage", "meta": [...]}}. */
    @GET("api/user/history")
    Observable<JSONObject> getHistoryList(@Query("userid") String userId, @Query("page") int page, @Query("perPage") int perPage);

    /** Deletes the records (ids separated by commas): {"state"}. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/user/history/delete")
    Observable<JSONObject> delHistoryList(@retrofit2.http.Field("userid") String userId, @retrofit2.http.Field("ids") String ids);

    /** Clears the user's browse history: {"state"}. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/user/history/clear")
    Observable<JSONObject> clearHistoryList(@retrofit2.http.Field("userid") String userId);
}
