package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news item of a list or a detail page.
 */
public class ArticleItem implements Parcelable, com.lanmelor.details.been.menufragmentlist.IMenuItemList, com.fenralia.app.model.interfaces.ICommentObj {
    private int type;
    private String content;
    private boolean linkNews;
    private String title;
    private String url;
    private String logo;

    public ArticleItem() {
    }

    /**
     * Reads exactly in writeToParcel's order. A change to one side must be made on the other, or
     * every later field is read from the wrong place.
     */
    protected ArticleItem(Parcel in) {
        type = in.readInt();
        content = in.readString();
        // Written as 1 or 0.
        linkNews = in.readInt() == 1;
        title = in.readString();
        url = in.readString();
        logo = in.readString();
        // The four pairs of helpers keep this order in both directions.
        readDetail(in);
        readTask(in);
        readPlayer(in);
        readLive(in);
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public boolean isLinkNews() { return linkNews; }
    public void setLinkNews(boolean linkNews) { this.linkNews = linkNews; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getLogo() { return logo; }

    /**
     * Only the fields written here and in the four helpers survive a parcel. hitCount,
     * showreadingcountflag, special, the pay fields, mShowSwitch and movie come back at their
     * defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeInt(linkNews ? 1 : 0);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(logo);
        writeDetail(dest);
        writeTask(dest);
        writePlayer(dest);
        writeLive(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Two items with the same id are the same item. */
    @Override
    public boolean equals(Object o) {
        // Only id counts: two items parsed without an id both have 0 and are equal, and a HashSet
        // keeps one of them.
        return o instanceof ArticleItem && ((ArticleItem) o).id == id;
    }

    @Override
    public int hashCode() {
        // Uses id alone, as equals does; the two must change together.
        return Long.hashCode(id);
    }

    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel in) {
            return new ArticleItem(in);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };

    private long id;
    private String htmlUrl;

    public String getHtmlUrl() { return htmlUrl; }
    public void setHtmlUrl(String htmlUrl) { this.htmlUrl = htmlUrl; }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public boolean isBigImageStyle() { return isBigImageStyle; }
    public void setBigImageStyle(boolean bigImageStyle) { this.isBigImageStyle = bigImageStyle; }
    /** What the item's row shows (its component's show_switch). */
    public ShowSwitch mShowSwitch;
    /** The self-media author. */
    public Spider spider_user;
    /** Opens as a big-image item (the server's content_list_images "4"). */
    public boolean isBigImageStyle;
    /** A topic's articles. */
    private java.util.List<ArticleItem> special;
    private Object appCustomParams;
    private Object cmsCustomStyle;

    public void setLogo(String logo) { this.logo = logo; }
    public java.util.List<ArticleItem> getSpecial() { return special; }
    public void setSpecial(java.util.List<ArticleItem> special) { this.special = special; }
    public void setAppCustomParams(Object appCustomParams) { this.appCustomParams = appCustomParams; }
    public void setCmsCustomStyle(Object cmsCustomStyle) { this.cmsCustomStyle = cmsCustomStyle; }

    /** An item from the server's JSON: type, title, url, logo, content, special, spider_user. */
    public static ArticleItem parse(org.json.JSONObject json) {
        ArticleItem item = new ArticleItem();
        item.type = json.optInt("type");
        item.id = json.optLong("id");
        // Keeps the caller's JSONObject itself, not a copy.
        item.orginDataObject = json;
        item.summary = json.optString("summary");
        // Null only when the key is absent. A JSON null becomes the text "null", and an object
        // becomes its JSON text.
        item.video = json.has("video") ? String.valueOf(json.opt("video")) : null;
        item.prop4 = json.optString("prop4");
        item.vid = json.optString("vid");
        // movie starts as a new Movie, so this needs no null check.
        item.getMovie().isStudyContent = json.optString("isStudyContent");
        item.title = json.optString("title");
        item.url = json.optString("url");
        item.logo = json.optString("logo");
        item.content = json.optString("content");
        item.goodsID = json.optString("goodsID");
        item.cps_id = json.optString("cps_id");
        item.price = json.optString("price");
        item.vip_price = json.optString("vip_price");
        // False when missing; org.json also accepts the strings "true" and "false".
        item.is_vip_price = json.optBoolean("is_vip_price");
        item.pay_tips = json.optString("pay_tips");
        org.json.JSONArray special = json.optJSONArray("special");
        if (special != null) {
            item.special = new java.util.ArrayList<>();
            for (int i = 0; i < special.length(); i++) {
                // Entries that are not objects are skipped. Each one is parsed by this same
                // method, so nested special lists are read too.
                if (special.optJSONObject(i) != null) item.special.add(parse(special.optJSONObject(i)));
            }
        }
        org.json.JSONObject spider = json.optJSONObject("spider_user");
        if (spider != null) {
            item.spider_user = new Spider();
            item.spider_user.userId = spider.optString("userId");
            item.spider_user.userImage = spider.optString("userImage");
            item.spider_user.isAttention = spider.optInt("isAttention");
        }
        // Runs after spider_user is built: readRowFields and readCounts copy userNickName into it
        // only when it exists.
        item.readListFields(json);
        item.readCounts(json);
        item.readLive(json);
        return item;
    }

    // The detail screens' members: the id, the user's like, the read-aloud audio and the server's
    // JSON of the item.
    private int isSupport;
    private long supportCount;
    private String parentId;
    public String text_audio_url;
    public org.json.JSONObject orginDataObject;

    public int getIsSupport() { return isSupport; }
    public void setIsSupport(int isSupport) { this.isSupport = isSupport; }
    public long getSupportCount() { return supportCount; }
    public void setSupportCount(long supportCount) { this.supportCount = supportCount; }
    public String getParentId() { return parentId; }
    /** The catalog (column) of the item, its publish date as shown, and its attribute flags. */
    private String catalogId;
    private String publishDate_format;
    private String attribute;

    public String getCatalogId() { return catalogId; }
    public void setCatalogId(String catalogId) { this.catalogId = catalogId; }
    public String getPublishDate_format() { return publishDate_format; }
    public String getAttribute() { return attribute; }
    public void setParentId(String parentId) { this.parentId = parentId; }

    private void readDetail(Parcel in) {
        id = in.readLong();
        isSupport = in.readInt();
        supportCount = in.readLong();
        parentId = in.readString();
        text_audio_url = in.readString();
        catalogId = in.readString();
        publishDate_format = in.readString();
        attribute = in.readString();
    }

    private void writeDetail(Parcel dest) {
        dest.writeLong(id);
        dest.writeInt(isSupport);
        dest.writeLong(supportCount);
        dest.writeString(parentId);
        dest.writeString(text_audio_url);
        dest.writeString(catalogId);
        dest.writeString(publishDate_format);
        dest.writeString(attribute);
    }

    /** The author strip's members: the self-media author (spider_user), the hit count, and
     * whether the live read count shows (showreadingcountflag 1). */
    private long hitCount;
    private int showreadingcountflag;

    public Spider getSpider() { return spider_user; }
    public long getHitCount() { return hitCount; }
    public void setHitCount(long hitCount) { this.hitCount = hitCount; }
    /**
     * Same field as getPublishDate_format under another spelling.
     */
    public String getPublishdate_format() { return publishDate_format; }
    public void setPublishDate_format(String publishDate_format) { this.publishDate_format = publishDate_format; }
    public int getShowreadingcountflag() { return showreadingcountflag; }
    public void setShowreadingcountflag(int flag) { this.showreadingcountflag = flag; }
    private String summary;
    private String icon;
    /** A points task keeps its action here. */
    private Object tag;
    private String hitCount_format;
    private String commentCount_format;
    /** The JSON that the item was read from. */
    public String orginData;

    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public String getHitCount_format() { return hitCount_format; }
    public void setHitCount_format(String hitCount_format) { this.hitCount_format = hitCount_format; }
    public String getCommentCount_format() { return commentCount_format; }
    public void setCommentCount_format(String commentCount_format) { this.commentCount_format = commentCount_format; }

    private void readTask(Parcel in) {
        summary = in.readString();
        icon = in.readString();
        // Read with this class's loader so a Parcelable or Serializable tag of the app's own
        // classes can be rebuilt.
        tag = in.readValue(ArticleItem.class.getClassLoader());
        hitCount_format = in.readString();
        commentCount_format = in.readString();
        orginData = in.readString();
    }

    private void writeTask(Parcel dest) {
        dest.writeString(summary);
        dest.writeString(icon);
        // tag must be a type Parcel.writeValue accepts, such as String, a boxed primitive,
        // Parcelable or Serializable; any other makes writeToParcel throw.
        dest.writeValue(tag);
        dest.writeString(hitCount_format);
        dest.writeString(commentCount_format);
        dest.writeString(orginData);
    }

    /** An item from its JSON: {"title", "url", "logo", "summary", "icon"}; an empty item for bad JSON. */
    public static ArticleItem parse(String json) {
        ArticleItem item = new ArticleItem();
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            item.title = object.optString("title");
            item.url = object.optString("url");
            item.logo = object.optString("logo");
            item.summary = object.optString("summary");
            item.icon = object.optString("icon");
            // id and extendField are read too, besides the keys named above.
            item.id = object.optLong("id");
            item.extendField = object.opt("extendField");
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Set even when parsing failed, so the raw text is kept.
        item.orginData = json;
        return item;
    }


    /** The item plays now (video monitor). */
    public boolean isCurrentPlay;
    /** The video: a JSON object as text. */
    private String video;
    /** The source's name. */
    private String referName;

    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public String getReferName() { return referName; }
    public void setReferName(String referName) { this.referName = referName; }

    /** The members that list pages read from an item's JSON. */
    private void readListFields(org.json.JSONObject json) {
        orginDataObject = json;
        summary = json.optString("summary");
        // The JSON key is spelled publishdate_format, all lower case.
        publishDate_format = json.optString("publishdate_format");
        commentCount_format = json.optString("commentCount_format");
        referName = json.optString("referName");
        // Same rule as parse: null only when the key is missing.
        Object v = json.opt("video");
        video = v == null ? null : v.toString();
        readRowFields(json);
    }

    /** A paid item: its goods, prices (the VIP one when is_vip_price), the pay tips and the channel (cps). */
    public String goodsID;
    public String cps_id;
    public String price;
    public String vip_price;
    public boolean is_vip_price;
    public String pay_tips;

    /** What the poster shows as the article's content: a picture ("pic") or a text, its value. */
    public SharePoster share_poster;

    public static class SharePoster {
        public String type;
        public String value;
    }
    // A row of the author page and the follow feeds (IMenuItemList).
    public String livetype;
    public long commentCount;
    public int image_counts;
    /** Shown in the short-video (ShanShiPin) style. */
    public boolean shanShiPinVideoStyle;
    public String prop4;

    public String getLivetype() { return livetype; }
    public void setLivetype(String livetype) { this.livetype = livetype; }
    public long getCommentCount() { return commentCount; }
    public void setCommentCount(long commentCount) { this.commentCount = commentCount; }
    /**
     * The row's article is the item itself.
     */
    public ArticleItem getGetArticleItem() { return this; }
    public Spider getSpider_user() { return spider_user; }
    public void setSpider_user(Spider spider_user) { this.spider_user = spider_user; }
    public int getImage_counts() { return image_counts; }
    public void setImage_counts(int image_counts) { this.image_counts = image_counts; }
    public boolean isShanShiPinVideoStyle() { return shanShiPinVideoStyle; }
    public void setShanShiPinVideoStyle(boolean shanShiPinVideoStyle) { this.shanShiPinVideoStyle = shanShiPinVideoStyle; }
    public String getProp4() { return prop4; }
    public void setProp4(String prop4) { this.prop4 = prop4; }
    /** The author's id. */
    public String getSpiderId() { return spider_user == null ? null : spider_user.userId; }
    /**
     * 0, not followed, when there is no author; the setter below then drops the value.
     */
    public int getSpiderStatus() { return spider_user == null ? 0 : spider_user.isAttention; }
    public void setSpiderStatus(int spiderStatus) { if (spider_user != null) spider_user.isAttention = spiderStatus; }
    public String getGoodsID() { return goodsID; }

    /** The video detail's members: the video's JSON (poster and lines), its length ("hh:mm:ss"), its
     * id on the video platform, the read record's extra (the play history) and the study flag. */
    private String vid;
    public Object extendField;
    private Movie movie = new Movie();

    public static class Movie {
        String isStudyContent;

        public String getIsStudyContent() { return isStudyContent; }
    }

    public String getVid() { return vid; }
    public Movie getMovie() { return movie; }
    public ShowSwitch getmShowSwitch() { return mShowSwitch; }

    /** An item of the type from an intent's plain extras ("id", "title", "url"), as another app sends it. */
    public static ArticleItem praseIntentDataToArticleItem(android.content.Intent intent, int type) {
        ArticleItem item = new ArticleItem();
        item.type = type;
        try {
            // A String extra "123" gives 123. A long extra makes getStringExtra return null, so
            // parseLong("null") throws and the long is read instead; 0 if neither is there.
            item.id = Long.parseLong(String.valueOf(intent.getStringExtra("id")));
        } catch (NumberFormatException e) {
            item.id = intent.getLongExtra("id", 0);
        }
        item.title = intent.getStringExtra("title");
        item.url = intent.getStringExtra("url");
        return item;
    }

    /** The reads, likes, tags flag and the author's name of an item's JSON. */
    private void readCounts(org.json.JSONObject json) {
        hitCount = json.optLong("hitCount");
        // Falls back to hitCount as text: no hitCount_format and hitCount 1520 give "1520".
        hitCount_format = json.optString("hitCount_format", String.valueOf(hitCount));
        supportCount = json.optLong("supportCount");
        isSupport = json.optInt("isSupport");
        tagsflag = json.optInt("tagsflag");
        org.json.JSONObject spider = json.optJSONObject("spider_user");
        // Only fills the nickname when parse built spider_user.
        if (spider_user != null && spider != null) spider_user.userNickName = spider.optString("userNickName");
    }

    /** The short-video and video rows' members: the custom columns (left out when a list is handed on),
     * the like button flag (tagsflag 1), comments allowed (isComment "1") and the interaction count. */
    public Object customColumns;
    public Object customColumn;
    private int tagsflag;
    private String isComment;
    public long interactionCount;

    public void setMovie(Movie movie) { this.movie = movie; }
    public int getTagsflag() { return tagsflag; }
    public String getIsComment() { return isComment; }

    private void readRowFields(org.json.JSONObject json) {
        supportCount = json.optLong("supportCount");
        commentCount = json.optLong("commentCount");
        tagsflag = json.optInt("tagsflag");
        isComment = json.optString("isComment");
        interactionCount = json.optLong("interactionCount");
        org.json.JSONObject spider = json.optJSONObject("spider_user");
        if (spider != null && spider_user != null) spider_user.userNickName = spider.optString("userNickName");
    }

    /** What the short-video player needs of a handed-on item: its video, author and counts. */
    private void readPlayer(Parcel in) {
        // video and prop4 lead the player pair; the order must match writePlayer.
        video = in.readString();
        prop4 = in.readString();
        tagsflag = in.readInt();
        isComment = in.readString();
        interactionCount = in.readLong();
        commentCount = in.readLong();
        // The flag writePlayer writes. 1 means the four author fields follow; 0 means they are
        // absent and spider_user stays null.
        if (in.readInt() == 1) {
            spider_user = new Spider();
            spider_user.userId = in.readString();
            spider_user.userImage = in.readString();
            spider_user.userNickName = in.readString();
            spider_user.isAttention = in.readInt();
        }
    }

    private void writePlayer(Parcel dest) {
        dest.writeString(video);
        dest.writeString(prop4);
        dest.writeInt(tagsflag);
        dest.writeString(isComment);
        dest.writeLong(interactionCount);
        dest.writeLong(commentCount);
        // A presence flag first, so the reader knows whether the author fields follow.
        dest.writeInt(spider_user == null ? 0 : 1);
        if (spider_user != null) {
            dest.writeString(spider_user.userId);
            dest.writeString(spider_user.userImage);
            dest.writeString(spider_user.userNickName);
            dest.writeInt(spider_user.isAttention);
        }
    }

    /** The follow feeds' members: the app's custom params as JSON text, the CMS list style. */
    public String getAppCustomParams() { return appCustomParams == null ? null : appCustomParams.toString(); }
    /**
     * Null unless a CmsCustomStyle was set; any other object set here also gives null.
     */
    public CmsCustomStyle getCmsCustomStyle() { return cmsCustomStyle instanceof CmsCustomStyle ? (CmsCustomStyle) cmsCustomStyle : null; }

    /** The CMS list style of an item: its type (0 none) and its pictures. */
    public static class CmsCustomStyle {
        public int type;
        public java.util.List<String> imgPath;

        public int getType() { return type; }
        public java.util.List<String> getImgPath() { return imgPath; }
    }

    /** A live channel's members: its audio JSON (an audio channel, type 10), its host (Author), and
     * whether it plays now in the live strip. */
    private String audio;
    public String Author;
    public boolean isPlayNow;

    public String getAudio() { return audio; }
    public void setAudio(String audio) { this.audio = audio; }

    private void readLive(org.json.JSONObject json) {
        // As with video: null only when absent, and a JSON null gives "null".
        audio = json.has("audio") ? String.valueOf(json.opt("audio")) : null;
        Author = json.optString("Author");
    }

    private void readLive(Parcel in) {
        audio = in.readString();
        // vid and referName travel with the live fields; this must match writeLive's order.
        vid = in.readString();
        referName = in.readString();
        Author = in.readString();
    }

    private void writeLive(Parcel dest) {
        dest.writeString(audio);
        dest.writeString(vid);
        dest.writeString(referName);
        dest.writeString(Author);
    }
}
