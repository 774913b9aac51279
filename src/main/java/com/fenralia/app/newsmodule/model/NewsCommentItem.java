/*
 * Holds one top-level comment that parse builds from server JSON. It keeps the full JSON text in
 * orginData, so parceling and the flag getters can rebuild from it. A parcel carries that text
 * plus the fields the app can change (likes, like state, header flag); createFromParcel parses the
 * text again and then lays the changed fields on top.
 */
package com.fenralia.app.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A top-level comment of an article, with its first replies and the count of all of them.
 */
public class NewsCommentItem implements Parcelable, com.fenralia.app.model.interfaces.ICommentObj {
    private long commentid;
    private String uid;
    private String nickname;
    private String avatar;
    private String content;
    private String created;
    private String created_format;
    private int supports;
    private int issupport;
    private String area_grade;
    private String addUserLeaveFlag;
    private boolean topFlag;
    private boolean replyListHeader;
    private int replyCount;
    /**
     * The comment's full JSON as received. It is the source for the parcel, getReplays and the
     * isFirst and isNewest flags.
     */
    private String orginData;
    /**
     * Filled only by parse and handed out by getReplies without a copy.
     */
    private final List<ReplyCommentItem> replies = new ArrayList<>();

    public NewsCommentItem() {
    }

    /**
     * Keys missing from the JSON give 0 or an empty string, as optLong, optInt and optString do.
     */
    public static NewsCommentItem parse(JSONObject json) {
        NewsCommentItem item = new NewsCommentItem();
        item.orginData = json.toString();
        item.commentid = json.optLong("commentid");
        item.uid = json.optString("uid");
        item.nickname = json.optString("nickname");
        item.avatar = json.optString("avatar");
        item.content = json.optString("content");
        item.created = json.optString("created");
        item.created_format = json.optString("created_format");
        item.supports = json.optInt("supports");
        item.issupport = json.optInt("issupport");
        item.area_grade = json.optString("area_grade");
        item.addUserLeaveFlag = json.optString("addUserLeaveFlag");
        // Only 1 counts as pinned; 0, 2 or a missing key all give false.
        item.topFlag = json.optInt("topFlag") == 1;
        JSONArray reply = json.optJSONArray("reply");
        for (int i = 0; reply != null && i < reply.length(); i++) {
            item.replies.add(ReplyCommentItem.parse(reply.optJSONObject(i)));
        }
        // With no "replyCount" key, the count falls back to the replies sent. For example, three
        // entries in "reply" and no count give 3.
        item.replyCount = json.optInt("replyCount", item.replies.size());
        return item;
    }

    public long getCommentid() { return commentid; }
    public String getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getContent() { return content; }
    public String getCreated() { return created; }
    public String getCreated_format() { return created_format; }
    public int getSupports() { return supports; }
    public void setSupports(int supports) { this.supports = supports; }
    public int getIssupport() { return issupport; }
    public void setIssupport(int issupport) { this.issupport = issupport; }
    public String getArea_grade() { return area_grade; }
    public String getAddUserLeaveFlag() { return addUserLeaveFlag; }
    public boolean isTopFlag() { return topFlag; }
    /** True for the comment shown as the head of its own reply list. */
    public boolean isReplyListHeader() { return replyListHeader; }
    public void setReplyListHeader(boolean replyListHeader) { this.replyListHeader = replyListHeader; }
    public int getReplyCount() { return replyCount; }
    public List<ReplyCommentItem> getReplies() { return replies; }

    /**
     * Only the JSON text and the three changeable fields are written. Everything else is rebuilt
     * from the text, so supports and issupport must be written separately or a like made in the
     * app would revert to the server's numbers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orginData);
        dest.writeInt(supports);
        dest.writeInt(issupport);
        dest.writeInt(replyListHeader ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewsCommentItem> CREATOR = new Creator<NewsCommentItem>() {
        @Override
        public NewsCommentItem createFromParcel(Parcel in) {
            NewsCommentItem item;
            try {
                // If the text does not parse, an empty item is used. The three ints are still read
                // below, so the parcel is read in step.
                item = parse(new JSONObject(in.readString()));
            } catch (Exception e) {
                item = new NewsCommentItem();
            }
            // These reads must follow the order writeToParcel writes them.
            item.supports = in.readInt();
            item.issupport = in.readInt();
            item.replyListHeader = in.readInt() == 1;
            return item;
        }

        @Override
        public NewsCommentItem[] newArray(int size) {
            return new NewsCommentItem[size];
        }
    };

    /** The first replies as the server sent them (JSON array text); empty without them. */
    public String getReplays() {
        try {
            // Parses orginData again on each call; a parse failure falls to the catch and gives an
            // empty string.
            JSONArray reply = orginData == null ? null : new JSONObject(orginData).optJSONArray("reply");
            return reply == null ? "" : reply.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The count of all replies. */
    public int getReply() { return replyCount; }

    /** Whether the comment is the first of its section ("isFirst") and of the newest ones ("isNewest"). */
    public boolean isFisrtRelative() { return orginJson().optInt("isFirst") == 1; }
    /**
     * Only the value 1 counts.
     */
    public boolean isNewest() { return orginJson().optInt("isNewest") == 1; }

    @Override
    public long getId() { return commentid; }

    /**
     * Builds a fresh JSONObject on each call. A null or unreadable text gives an empty object, so
     * the flag getters return false instead of throwing.
     */
    private JSONObject orginJson() {
        try {
            return orginData == null ? new JSONObject() : new JSONObject(orginData);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
