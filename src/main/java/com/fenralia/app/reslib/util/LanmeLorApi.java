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

    /** Withdraws red-envelope money to an account: {"state", "error": {"description"}}. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/redpacket/withdraw")
    Observable<JSONObject> applyWithdraw(@retrofit2.http.FieldMap java.util.Map<String, String> param);

    /** A page of the user's withdrawals: {"state", "data": {"meta": [{"money", "create_time", "status_name"}]}}. */
    @GET("api/redpacket/withdraw_list")
    Observable<JSONObject> withdrawList(@Query("userid") String userId, @Query("page") int page, @Query("pagesize") int pageSize);

    /** Claims a red envelope (user_id, type, red_code): {"state", "error": {"description"}}. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/redpacket/receive")
    Observable<JSONObject> receiveRedEnvelope(@retrofit2.http.FieldMap java.util.Map<String, String> param);

    /** The user with the study level: {"state", "data": {"meta": {"groupLogo", "groupName", "studyintegral", "groupIntegralEnd"}}}. */
    @GET("api/user/info")
    Observable<JSONObject> getUserInfo(@Query("userid") String userId, @Query("token") String token);

    /** The user's member account: {"state", "data": {"bonus"}}. */
    @GET("api/member/info")
    Observable<JSONObject> getMemberInfo(@Query("userid") String userId);
    /** What the spider creator submitted for certification (SelfMediaInfoMode). */
    @GET("api/spider/self_media_info")
    Observable<JSONObject> getSelfMediaNumberInfo(@Query("spider_userid") String spiderUserId, @Query("access_token") String accessToken);

    /** The certification types (SpiderAuthTypeData). */
    @GET("api/spider/auth_type")
    Observable<JSONObject> getSpiderAuthType();

    /** Certifies the spider user as a writer: {"state"}. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/spider/certify")
    Observable<JSONObject> cerSpider(@retrofit2.http.Field("spider_userid") String spiderUserId, @retrofit2.http.Field("nickname") String nickname);

    /** A page of a navigate's content, found by keyword: {"state", "data": {"list": [article], "more"}}. */
    @GET("api/navigate/content")
    Observable<JSONObject> getContentList(@Query("navigate_id") String navigateId, @Query("page") int page, @Query("pagesize") int pageSize,
                                          @Query("os") String os, @Query("keyword") String keyword);
}
