package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;

/** The collect entry of a video detail: it follows the player (into full screen and back). */
public class CollectionController {
    private VideoPlayer videoPlayer;

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /** Told of the article's favourite state: at a check, and after a collect or an un-collect. */
    public interface CollectStatusListener {
        void onCollectionStatus(boolean collection);

        void onCollectionOk(boolean isCollect, String message);

        void onCollectionErr(String message);
    }

    private android.content.Context context;
    private com.fenralia.app.model.news.CatalogItem catalogItem;
    private com.fenralia.app.model.news.ArticleItem articleItem;
    private CollectStatusListener listener;
    /**
     * The last known favourite state. collection() picks add or delete from it, so checkCollection
     * should run first.
     */
    private boolean collected;

    public CollectionController() {
    }

    /** The collect entry of an article's detail; listener hears the state. */
    public CollectionController(android.content.Context context, com.fenralia.app.model.news.CatalogItem catalogItem,
                                com.fenralia.app.model.news.ArticleItem articleItem, CollectStatusListener listener) {
        this.context = context;
        this.catalogItem = catalogItem;
        this.articleItem = articleItem;
        this.listener = listener;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * Asks the user's favourite state of the article: api/user/collection/status?articleid=&userid=
     * ({"state", "data": {"collected"}}). A guest's is false, unasked.
     */
    public void checkCollection() {
        com.fenralia.app.user.model.UserInfo user = com.fenralia.app.user.model.UserInfo.getUserInfo(context);
        if (!user.isLogin()) {
            // A guest's state is set locally and the listener hears it at once, with no request.
            collected = false;
            listener.onCollectionStatus(false);
            return;
        }
        com.fenralia.app.reslib.util.DataInvokeUtil.get("api/user/collection/status", new Back() {
            @Override
            public void Suceess(com.fenralia.app.model.news.BaseMessageReciver reciver) {
                org.json.JSONObject data = reciver.orginData.optJSONObject("data");
                // A false state or a missing data object counts as not collected.
                collected = reciver.state && data != null && data.optBoolean("collected");
                listener.onCollectionStatus(collected);
            }
        }, new com.fenralia.app.model.news.BaseMessageReciver(), "articleid", String.valueOf(articleItem.getId()), "userid", user.getUserid());
    }

    /**
     * Adds the article to the user's favourites (api/user/collection/add: articleid, catid, userid),
     * or takes it out when it is one (api/user/collection/delete: id, userid, _method DELETE). A
     * guest is sent to login.
     */
    public void collection() {
        com.fenralia.app.user.model.UserInfo user = com.fenralia.app.user.model.UserInfo.getUserInfo(context);
        if (!user.isLogin()) {
            // The message is null: the listener hears an error with no text, then login opens.
            listener.onCollectionErr(null);
            LoginUtils.invokeLogin(context);
            return;
        }
        // Taken before the request, so the reply sets the state that was asked for.
        final boolean add = !collected;
        Back back = new Back() {
            @Override
            public void Suceess(com.fenralia.app.model.news.BaseMessageReciver reciver) {
                if (!reciver.state) {
                    // A false state reports the reply's message as an error, and collected keeps
                    // its old value.
                    Failure(reciver.message);
                    return;
                }
                collected = add;
                listener.onCollectionOk(add, reciver.message);
            }
        };
        String id = String.valueOf(articleItem.getId());
        if (add) {
            com.fenralia.app.reslib.util.DataInvokeUtil.post("api/user/collection/add", back, new com.fenralia.app.model.news.BaseMessageReciver(),
                    "articleid", id, "catid", catalogItem != null ? catalogItem.getCatid() : null, "userid", user.getUserid());
        } else {
            // A delete goes out as a POST carrying _method DELETE. Its id is the article's id.
            com.fenralia.app.reslib.util.DataInvokeUtil.post("api/user/collection/delete", back, new com.fenralia.app.model.news.BaseMessageReciver(),
                    "id", id, "userid", user.getUserid(), "_method", "DELETE");
        }
    }

    /**
     * Failures and other data both end in onCollectionErr. Each request supplies only its own
     * success.
     */
    private abstract class Back implements com.fenralia.app.assembly.interfaces.LoadNetworkBack<com.fenralia.app.model.news.BaseMessageReciver> {
        @Override
        public void Failure(Object obj) {
            listener.onCollectionErr(obj == null ? null : obj.toString());
        }

        @Override
        public void otherData(String msg) {
            listener.onCollectionErr(msg);
        }
    }
}
