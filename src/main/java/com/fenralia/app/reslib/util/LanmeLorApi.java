package com.fenralia.app.reslib.util;

import org.json.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app server's API (DataInvokeUtil.getLanmeLorApi()); replies are {"state", "data"} JSON.
 */
public interface LanmeLorApi {

    /**
     * The privacy policy of the app server.
     */
    @GET("api/user/privacy_policy")
    Observable<JSONObject> getPrivacyPolicy();

    /**
     * One ambush of the interact module, by its id.
     */
    @GET("api/interact/ambush")
    Observable<JSONObject> getAmbushDetail(@Query("id") String id);

    /**
     * A page of the user's red envelopes with the given status, pagesize items a page.
     */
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

    /* Q&A (AnswerDataInvoker): lists are {"state", "data": {"meta": [item]}}, pages by page / perPage. */
    @GET("api/answer/question_list")
    Observable<JSONObject> getQuestionList(@retrofit2.http.QueryMap java.util.Map<String, Object> params);

    /**
     * The user's own questions, paged with page / perPage as for getQuestionList.
     */
    @GET("api/answer/my_question_list")
    Observable<JSONObject> getMyQuestionList(@retrofit2.http.QueryMap java.util.Map<String, Object> params);

    /**
     * The questions the user follows.
     */
    @GET("api/answer/my_concern_list")
    Observable<JSONObject> getMyConcernQuestionList(@retrofit2.http.QueryMap java.util.Map<String, Object> params);

    /** The answers of a question (interaction_id). */
    @GET("api/answer/answer_list")
    Observable<JSONObject> getAnswerList(@retrofit2.http.QueryMap java.util.Map<String, Object> params);

    /**
     * The answers the user agreed with.
     */
    @GET("api/answer/my_agree_list")
    Observable<JSONObject> getMyAgreeAnswerList(@retrofit2.http.QueryMap java.util.Map<String, Object> params);

    /**
     * The user's replies.
     */
    @GET("api/answer/my_reply_list")
    Observable<JSONObject> getMyReplyList(@retrofit2.http.QueryMap java.util.Map<String, Object> params);

    /**
     * The user's zhihu list, with the same paging map.
     */
    @GET("api/answer/my_zhihu_list")
    Observable<JSONObject> getMyZhihuList(@retrofit2.http.QueryMap java.util.Map<String, Object> params);

    /** A question: {"state", "result": {"data": question}}. */
    @GET("api/answer/question/{id}")
    Observable<JSONObject> questionDetail(@retrofit2.http.Path("id") int id, @retrofit2.http.QueryMap java.util.Map<String, Object> params);

    /** An answer with the next one: {"state", "data": {"meta": [answer, next]}}. */
    @GET("api/answer/answer/{id}")
    Observable<JSONObject> answerDetail(@retrofit2.http.Path("id") int id, @retrofit2.http.QueryMap java.util.Map<String, Object> params);

    /** Asks a question: {"state"}. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/answer/add_question")
    Observable<JSONObject> addQuestion(@retrofit2.http.FieldMap java.util.Map<String, Object> params);

    /** Answers a question: {"state"}. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/answer/add_answer")
    Observable<JSONObject> addAnswer(@retrofit2.http.FieldMap java.util.Map<String, Object> params);

    /** Follows or unfollows (concern_id, type): {"state"}. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/answer/concern")
    Observable<JSONObject> addConcern(@retrofit2.http.FieldMap java.util.Map<String, Object> params);

    /** Praises an answer (relation_id): {"state", "result": {"message", "data": count}}. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/answer/praise")
    Observable<JSONObject> doPraise(@retrofit2.http.FieldMap java.util.Map<String, Object> params);

    /** A page of a list at a full URL (the writing module's server): {"state", "data": {"meta": [item]}}. */
    @GET
    Observable<JSONObject> getUrl(@retrofit2.http.Url String url, @Query("page") int page);
    /** A page of an author-page tab (AuthorMenuItemResult). */
    @GET("api/spider/author_menu_content")
    Observable<JSONObject> getAuthorMenuContent(@Query("user_id") String userId, @Query("menu_id") String menuId, @Query("page") int page);
    /** A page of a navigate's content, found by keyword: {"state", "data": {"list": [article], "more"}}. */
    @GET("api/navigate/content")
    Observable<JSONObject> getContentList(@Query("navigate_id") String navigateId, @Query("page") int page, @Query("pagesize") int pageSize,
                                          @Query("os") String os, @Query("keyword") String keyword);
    /** An article's detail: {"state", "data": the article}. */
    @GET("api/article/detail")
    Observable<retrofit2.Response<JSONObject>> getArticleById(@Query("id") String id, @retrofit2.http.QueryMap java.util.Map<String, String> params);
    /** A page of the follow feed of a navigate or catalog (id): the followed accounts' articles, {"state", "data": {"meta": [article]}}. */
    @GET("api/spider/attention_list")
    Observable<JSONObject> getLanmeLorAttentionList(@Query("id") String id, @Query("page") int page, @Query("page_size") int pageSize,
                                                    @Query("access_token") String accessToken);
}
