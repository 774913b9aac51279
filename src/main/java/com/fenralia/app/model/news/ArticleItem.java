package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news item of a list or a detail page.
 */
public class ArticleItem implements Parcelable {
    private int type;
    private String content;
    private boolean linkNews;
    private String title;
    private String url;
    private String logo;

    public ArticleItem() {
    }

    protected ArticleItem(Parcel in) {
        type = in.readInt();
        content = in.readString();
        linkNews = in.readInt() == 1;
        title = in.readString();
        url = in.readString();
        logo = in.readString();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeInt(linkNews ? 1 : 0);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(logo);
    }

    @Override
    public int describeContents() {
        return 0;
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
    private boolean bigImageStyle;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public void setLogo(String logo) { this.logo = logo; }
    public boolean isBigImageStyle() { return bigImageStyle; }
    public void setBigImageStyle(boolean bigImageStyle) { this.bigImageStyle = bigImageStyle; }
}
