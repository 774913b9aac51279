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
}
