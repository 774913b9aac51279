package com.fenralia.app.reslib.util;

import org.json.JSONObject;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The organisations of the app server (DataInvokeUtil.getYunFuTongApi()); replies are
 * {"state", "data": {"meta", "page"}} JSON.
 */
public interface YunFuTongApi {

    /** A page of an organisation's sub-organisations: meta [{"id", "orgName"}]; keyword: a name filter or null. */
    @GET("api/yunfu/org/list")
    Observable<JSONObject> getOrgList(@Query("org_id") int orgId, @Query("keyword") String keyword,
                                      @Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * A page of an organisation's members: meta [{"userId", "realName", "mobile", "isAdmin" (1 super
     * admin, 2 admin)}], "isOfOrg" (the user belongs to it), page {"total", "current_page", "last_page"}.
     */
    @GET("api/yunfu/org/member")
    Observable<JSONObject> getOrgMember(@Query("org_id") int orgId, @Query("userid") String userId,
                                        @Query("page") int page, @Query("pagesize") int pageSize);

    /** The organisation and the ones above it, outermost first: meta [{"id", "orgName"}]. */
    @GET("api/yunfu/org/crumbs")
    Observable<JSONObject> getOrgCrumbs(@Query("org_id") int orgId);

    /** Asks to join: real_name, mobile, is_party_member (1 yes, 2 no), user_id, org_id. */
    @FormUrlEncoded
    @POST("api/yunfu/org/join")
    Observable<JSONObject> joinOrg(@FieldMap Map<String, Object> form);

    /**
     * The user with user_id leaves the organisation; org_id goes as an int here, while
     * deleteOrgMember sends it as a string.
     */
    @FormUrlEncoded
    @POST("api/yunfu/org/out")
    Observable<JSONObject> outOrg(@Field("user_id") String userId, @Field("org_id") int orgId);

    /** An admin removes a member: {"state"}. */
    @FormUrlEncoded
    @POST("api/yunfu/org/member/delete")
    Observable<JSONObject> deleteOrgMember(@Field("user_id") String userId, @Field("member_id") String memberId,
                                           @Field("org_id") String orgId);
}
