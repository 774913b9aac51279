package com.fenralia.app.reslib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The app's requests to its server. Replies come back on the main thread.
 */
public class DataInvokeUtil {
    /** The ad server (the config's ad_host); empty means the app server. */
    public static String BMS_ADHOPST;
    /** Whether a config without ad_type uses the AFP ads instead of the app server's start ad. */
    public static boolean OpenAfpAdv = false;
    /**
     * Null until prepareInit. url() then adds "tenantid" with no value.
     */
    public static String tenantId;
    public static Context appContext;

    /**
     * Results of invoke, enqueueString and guanzhuliebiao are posted through this handler, so
     * their listeners run on the main thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;
    private static LanmeLorApi lanmeLorApi;
    private static String lanmeLorHost;

    /**
     * Prepares storage and the server address: the system property "app.server.host", else the
     * app_server_host resource.
     */
    public static void prepareInit(Context context) {
        // Only the application context is kept, so these statics never hold an activity.
        Context app = context.getApplicationContext();
        appContext = app;
        // MMKV must be initialised before any MMKV instance is used.
        MMKV.initialize(app);
        tenantId = app.getString(R.string.tenantid);
        // Only the first set wins: a host already set stays.
        if (AppFactoryGlobalConfig.AppServerHost == null) {
            String host = System.getProperty("app.server.host", app.getString(R.string.app_server_host));
            // The trailing "/" lets url() append "api/..." directly. A host "h" becomes "h/".
            AppFactoryGlobalConfig.AppServerHost = host.endsWith("/") ? host : host + "/";
        }
    }

    /**
     * synchronized, so all threads share one client and its connection pool.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            // 5 s to connect and 10 s per read. Other timeouts keep OkHttp's defaults.
            client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static void initLanmeLorApi() {
        // Remembers the host the API was built for, so getLanmeLorApi can tell when it changed.
        lanmeLorHost = AppFactoryGlobalConfig.AppServerHost;
        // Retrofit needs AppServerHost to end in "/", which prepareInit ensures.
        lanmeLorApi = new Retrofit.Builder()
                .baseUrl(AppFactoryGlobalConfig.AppServerHost)
                .client(getClient())
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(new AdApiUtils.JSONObjectConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(LanmeLorApi.class);
    }

    public static LanmeLorApi getLanmeLorApi() {
        // The API is rebuilt when the server host changed since the last build. A null
        // AppServerHost, before prepareInit, throws here.
        if (lanmeLorApi == null || !AppFactoryGlobalConfig.AppServerHost.equals(lanmeLorHost)) {
            initLanmeLorApi();
        }
        return lanmeLorApi;
    }

    /** An app-server URL for the path, with the tenant id. */
    public static HttpUrl url(String path) {
        // The path is appended as is after a host ending in "/", so it must not start with "/". An
        // invalid result makes HttpUrl.get throw.
        return HttpUrl.get(AppFactoryGlobalConfig.AppServerHost + path).newBuilder()
                .addQueryParameter("tenantid", tenantId)
                .build();
    }

    /**
     * The start ad of the app server: {"state": true, "data": {"img", "imgs", "url", "seconds",
     * "audio", "tag"}}.
     */
    public static void getStartAdInfo(LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/ad/start"), back, reciver);
    }

    /** Today's check-in of the user: {"state", "data": {"status": 1 when signed}}. */
    public static void integralSignStatus(String date, String userId, String type, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/integral/sign_status").newBuilder().addQueryParameter("date", date)
                .addQueryParameter("userid", userId).addQueryParameter("type", type).build(), back, reciver);
    }

    /**
     * The listener gets exactly one of Failure, otherData or Suceess, always on the main thread.
     */
    public static <T extends BaseMessageReciver> void invoke(HttpUrl url, final LoadNetworkBack<T> back, final T reciver) {
        // OkHttp runs these callbacks on its own thread, and each result is posted to the main
        // thread.
        getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> back.Failure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread, because reading it is I/O and
                // string() closes it.
                final String body = response.body() != null ? response.body().string() : "";
                // A non-2xx reply gives Failure with the status code and drops the body.
                if (!response.isSuccessful()) {
                    mainHandler.post(() -> back.Failure(response.code()));
                    return;
                }
                try {
                    // readFromJson fills reciver on the worker thread, and that same object is
                    // then handed to Suceess.
                    reciver.readFromJson(new JSONObject(body));
                } catch (Exception e) {
                    // A body that is not a JSON object, or that readFromJson rejects, goes to
                    // otherData as raw text rather than to Failure.
                    mainHandler.post(() -> back.otherData(body));
                    return;
                }
                mainHandler.post(() -> back.Suceess(reciver));
            }
        });
    }

    /** The user's points: {"state", "data": {"integral"}}; type 1 points, 2 study points, 3 other. */
    public static void member_integral(String token, String userid, int type, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/member/integral").newBuilder().addQueryParameter("token", token).addQueryParameter("userid", userid)
                .addQueryParameter("type", String.valueOf(type)).build(), back, reciver);
    }

    /** The search hot list: {"state", "data": {"hotWord": [{"hotName"}], "hotArticle": [{"hotName"}]}}; type 1 words, 2 articles. */
    public static void searchHot(int type, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/search/hot").newBuilder().addQueryParameter("type", String.valueOf(type)).build(), back, reciver);
    }

    /** A navigate's child navigates: {"state", "data": [catalog]}. */
    public static <T extends BaseMessageReciver> void childNavigate(String navigateId, LoadNetworkBack<T> back, T reciver) {
        invoke(url("api/navigate/child").newBuilder().addQueryParameter("navigate_id", navigateId).build(), back, reciver);
    }

    /** The content of a navigate's second floor: {"state", "data": [{"title", "url"}]}. */
    public static void secondFloor(String navigateId, String catalogId, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/navigate/second_floor").newBuilder().addQueryParameter("navigate_id", navigateId)
                .addQueryParameter("catalog_id", catalogId).build(), back, reciver);
    }

    /** Today's weather where the user is: {"state", "data": {"city", "weather", "temperature"}}. */
    public static void weather(String location, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/weather").newBuilder().addQueryParameter("location", location).build(), back, reciver);
    }

    /**
     * Sends the form (key, value, ...; null values left out) to the app-server path with POST, with
     * the tenant id; the reply comes back as for invoke.
     */
    public static <T extends BaseMessageReciver> void post(String path, LoadNetworkBack<T> back, T reciver, String... form) {
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        // The tenant id goes in first, so a form key "tenantid" overwrites it.
        if (tenantId != null) fields.put("tenantid", tenantId);
        // Pairs are read two at a time, so an odd last key is dropped. A repeated key keeps its
        // later value.
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (form[i + 1] != null) fields.put(form[i], form[i + 1]);
        }
        // This runs through the Retrofit API, not invoke. Callbacks run on the threads the RxUtils
        // transformer sets, not through mainHandler.
        getLanmeLorApi().post(path, fields).compose(com.fenralia.app.user.utils.RxUtils.schedulersTransformer())
                .subscribe(json -> {
                    reciver.readFromJson(json);
                    back.Suceess(reciver);
                }, back::Failure);
    }

    /** The user statement: {"state", "data": {"statement": html}}. */
    public static void getDeclared(LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/user/declared"), back, reciver);
    }

    /** The feedback categories: {"state", "data": [{"id", "name"}]}. */
    public static void feedback(LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/feedback/types"), back, reciver);
    }

    /** Sends a feedback; os 2 is Android. */
    public static void addfeedbackl(String appVersion, int typeId, String content, int os, String osVersion, String contact,
                                    String phone, String userId, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        // Null fields, such as no phone, are left out of the form by post.
        post("api/feedback/add", back, reciver, "app_version", appVersion, "type_id", String.valueOf(typeId),
                "content", content, "os", String.valueOf(os), "os_version", osVersion, "contact", contact,
                "mobile", phone, "userid", userId);
    }

    /** The app server without the closing "/", for the callers that add "/api/..." themselves. */
    public static String ServerURL = "";

    /** A GET of the app-server path with the query (key, value, ...; null values left out) and the tenant id. */
    public static <T extends BaseMessageReciver> void get(String path, LoadNetworkBack<T> back, T reciver, String... query) {
        HttpUrl.Builder url = url(path).newBuilder();
        // The same pair rule as post. A "tenantid" key here adds a second value rather than
        // replacing url()'s.
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (query[i + 1] != null) url.addQueryParameter(query[i], query[i + 1]);
        }
        invoke(url.build(), back, reciver);
    }

    /** The user's like of an article: {"state", "data": {"isSupport": 1 when liked}}; the body as a string. */
    public static void getArticleSupport(String articleId, String userId, int type,
                                         com.lidroid.xutils.http.callback.RequestCallBack<String> callBack) {
        HttpUrl url = url("api/article/support_status").newBuilder().addQueryParameter("articleid", articleId)
                .addQueryParameter("userid", userId).addQueryParameter("type", String.valueOf(type)).build();
        // The body reaches callBack as text, unparsed.
        enqueueString(new Request.Builder().url(url).build(), callBack);
    }

    /** Likes a comment (type 3) or a reply (type 4): {"state"}. */
    public static <T extends BaseMessageReciver> void commentSupport(String id, String userId, int type, LoadNetworkBack<T> back, T reciver) {
        post("api/comment/support", back, reciver, "id", id, "uid", userId, "type", String.valueOf(type));
    }

    /** Takes back the like of a comment (type 3) or a reply (type 4): {"state"}. */
    public static <T extends BaseMessageReciver> void commentCancelSupport(String id, String userId, int type, LoadNetworkBack<T> back, T reciver) {
        post("api/comment/cancel_support", back, reciver, "id", id, "uid", userId, "type", String.valueOf(type));
    }

    /** Sets whether the user's comment is anonymous (0: shows the name): {"state", "error": {"message"}}. */
    public static void cancleAnonymous(long commentId, int anonymous, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        post("api/comment/anonymous", back, reciver, "id", String.valueOf(commentId), "anonymous_flag", String.valueOf(anonymous));
    }

    /** The weather of a place for the weather component: {"state", "data": {"xz_weather": page URL, "today": {"path", "weather", "temperature", "weather_icon"}}}. */
    public static void getWeather(String latitude, String longitude, String type, String source,
                                  LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/weather/detail").newBuilder().addQueryParameter("latitude", latitude).addQueryParameter("longitude", longitude)
                .addQueryParameter("type", type).addQueryParameter("source", source).build(), back, reciver);
    }

    /** The components of a navigate's page: {"state", "data": [component]}. */
    public static void componentList(String navigateId, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/component/list").newBuilder().addQueryParameter("navigate_id", navigateId).build(), back, reciver);
    }

    /**
     * A page of recommended self-media accounts (a null token: as no one), read into GuanZhuModel:
     * {"state", "data": {"pageRecords": [{"userId", "userImage", "userNickName", "attention"}]}}.
     */
    public static org.xutils.common.Callback.Cancelable guanzhuliebiao(int page, int pageSize, String accessToken,
            org.xutils.common.Callback.CommonCallback<com.fenralia.app.newsmodule.guanzhu.GuanZhuModel> back) {
        HttpUrl.Builder url = url("api/spider/recommend").newBuilder().addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("page_size", String.valueOf(pageSize));
        // With no token, the access_token parameter is left out entirely.
        if (accessToken != null) url.addQueryParameter("access_token", accessToken);
        // The call is kept so that the returned Cancelable can cancel it.
        final Call call = getClient().newCall(new Request.Builder().url(url.build()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                mainHandler.post(() -> {
                    // A cancelled call also ends in onFailure. isCanceled tells it apart, and it
                    // is reported as a cancel.
                    if (call.isCanceled()) back.onCancelled(new org.xutils.common.Callback.CancelledException(e.getMessage()));
                    else back.onError(e, false);
                    // onFinished follows every outcome, exactly once.
                    back.onFinished();
                });
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // The body is read on the worker thread before the result is posted.
                String body = response.body() != null ? response.body().string() : "";
                mainHandler.post(() -> {
                    try {
                        // A non-2xx reply, a parse error and an exception thrown by onSuccess all
                        // end in onError.
                        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                        back.onSuccess(new com.google.gson.Gson().fromJson(body, com.fenralia.app.newsmodule.guanzhu.GuanZhuModel.class));
                    } catch (Exception e) {
                        back.onError(e, false);
                    }
                    back.onFinished();
                });
            }
        });
        return new org.xutils.common.Callback.Cancelable() {
            @Override
            public void cancel() { call.cancel(); }

            @Override
            public boolean isCancelled() { return call.isCanceled(); }
        };
    }

    /** Which of the authors (ids, comma-joined) the user follows: {"state", "data": [id]}. */
    public static void spiderAttentionStatus(String token, String userId, String spiderUserIds,
                                             LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/spider/attention/status").newBuilder().addQueryParameter("token", token).addQueryParameter("userid", userId)
                .addQueryParameter("spider_user_ids", spiderUserIds).build(), back, reciver);
    }

    /** Does a points task for the user (action 1 signs in for today): {"state", "is_sign", "integral", "to_integral", "data": {"day"}}. */
    public static void integral(int action, String token, String userid, String type, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        post("api/integral/add", back, reciver, "action", String.valueOf(action), "token", token, "userid", userid, "type", type);
    }

    /** The points tasks of a channel (1 points, 2 study points): {"state", "integral", "year_integral", "today_integral", "jifen_url", "data": [task]}. */
    public static void integraltask(String token, String userid, String username, String type, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/integral/task").newBuilder().addQueryParameter("token", token).addQueryParameter("userid", userid)
                .addQueryParameter("username", username).addQueryParameter("type", type).build(), back, reciver);
    }

    /** A page of the user's points log: {"state", "data": {"meta": [{"date", "icon", "limit", "consumption"}], "paging": {"currentPage", "lastPage"}}}. */
    public static void integralList(String token, String userid, String type, int page, int pageSize, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/integral/list").newBuilder().addQueryParameter("token", token).addQueryParameter("userid", userid)
                .addQueryParameter("type", type).addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("pagesize", String.valueOf(pageSize)).build(), back, reciver);
    }

    /** How many quizzes the user answered: {"state", "data": {"answer_times"}}. */
    public static void getAnswerCount(String username, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        invoke(url("api/answer/count").newBuilder().addQueryParameter("username", username).build(), back, reciver);
    }

    private static YunFuTongApi yunFuTongApi;
    private static String yunFuTongHost;

    /** The organisations' API on the app server (Retrofit, RxJava 2, JSONObject replies). */
    public static YunFuTongApi getYunFuTongApi() {
        // Same rebuild rule as getLanmeLorApi. A null AppServerHost throws here as well.
        if (yunFuTongApi == null || !AppFactoryGlobalConfig.AppServerHost.equals(yunFuTongHost)) {
            yunFuTongHost = AppFactoryGlobalConfig.AppServerHost;
            yunFuTongApi = new Retrofit.Builder()
                    .baseUrl(AppFactoryGlobalConfig.AppServerHost)
                    .client(getClient())
                    .addConverterFactory(new AdApiUtils.JSONObjectConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(YunFuTongApi.class);
        }
        return yunFuTongApi;
    }

    /** Counts a click on an ad at its tracking address (the ad server's own URL). */
    public static void invokeAfpStatics(String trackingUrl) {
        // A null or unparseable URL is skipped quietly.
        HttpUrl url = trackingUrl == null ? null : HttpUrl.parse(trackingUrl);
        if (url == null) return;
        getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            // The result is ignored, and a failure is simply dropped.
            public void onFailure(Call call, java.io.IOException e) {}
            // Closing the response frees its connection; the body isn't needed.
            public void onResponse(Call call, Response response) { response.close(); }
        });
    }

    /**
     * A micro-live's data (streams, live-text posts): api/microlive/detail?articleid=&order= (order
     * "1" oldest first, empty the server's); refresh marks the page's repeated asks for the streams.
     * tag is the request's tag.
     */
    public static void getMicroLiveData(boolean refresh, String order, String articleId, Object tag,
                                        com.lidroid.xutils.http.callback.RequestCallBack<String> callBack) {
        HttpUrl url = url("api/microlive/detail").newBuilder().addQueryParameter("articleid", articleId)
                .addQueryParameter("order", order).addQueryParameter("refresh", refresh ? "1" : "0").build();
        enqueueString(new Request.Builder().url(url).tag(tag).build(), callBack);
    }

    /** Sends the request and hands its body as a string to the callback on the main thread; an HTTP error is a failure. */
    private static void enqueueString(Request request, com.lidroid.xutils.http.callback.RequestCallBack<String> callBack) {
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // e.getMessage() may be null.
                mainHandler.post(() -> callBack.onFailure(new com.lidroid.xutils.exception.HttpException(e), e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here even for an error status, which closes the response.
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    // A non-2xx status reuses onFailure, so it reaches callBack as an
                    // HttpException on the main thread.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                mainHandler.post(() -> callBack.onSuccess(new com.lidroid.xutils.http.ResponseInfo<>(body)));
            }
        });
    }
}
