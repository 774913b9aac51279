package com.fenralia.app.reslib.enums;

import android.os.Parcel;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.model.NavBarBackground;

import java.util.ArrayList;
import java.util.List;

/**
 * A navigate of the app config: a bottom tab (or a channel of a tab) and how its page looks.
 * Fields are named as in the config's JSON.
 */
public class Navigate extends CatalogItem implements Cloneable {
    public String name;
    /** Normal and selected icon URLs. */
    public List<String> icon = new ArrayList<>();
    /** The page type. */
    public String category;
    public boolean isBigIco;
    public int is_home;
    public boolean is_back_top;
    public int is_select_politics_spider;
    public NavBarBackground bottom_background;

    public Navigate() {
    }

    /**
     * Read order must mirror writeToParcel exactly: the superclass, the extras, then these fields;
     * any change goes in both.
     */
    protected Navigate(Parcel in) {
        super(in);
        readExtras(in);
        name = in.readString();
        // icon is already the empty list here, since field initializers run after super(in)
        // returns.
        in.readStringList(icon);
        category = in.readString();
        // Booleans travel as 1 or 0 ints.
        isBigIco = in.readInt() == 1;
        is_home = in.readInt();
        is_back_top = in.readInt() == 1;
        is_select_politics_spider = in.readInt();
    }

    public NavBarBackground getBottom_background() { return bottom_background; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Extras come right after the superclass and before name, matching the constructor's read.
        writeExtras(dest);
        dest.writeString(name);
        dest.writeStringList(icon);
        dest.writeString(category);
        dest.writeInt(isBigIco ? 1 : 0);
        dest.writeInt(is_home);
        dest.writeInt(is_back_top ? 1 : 0);
        dest.writeInt(is_select_politics_spider);
    }

    public static final Creator<Navigate> CREATOR = new Creator<Navigate>() {
        @Override
        public Navigate createFromParcel(Parcel in) {
            return new Navigate(in);
        }

        @Override
        public Navigate[] newArray(int size) {
            return new Navigate[size];
        }
    };

    /** The short name that a second-level tab shows, when set. */
    public String sname;
    public int style;
    /** The toolbar of the navigate's page. */
    public com.fenralia.app.reslib.model.TopBar top_bar;
    /** The background behind the page's toolbar. */
    public NavBarBackground top_background;
    /** The second-level tabs' look; a navigate that has it shows its child navigates as tabs (SecondNav). */
    public com.fenralia.app.reslib.model.SecondNavigate second_navigate;
    /** 1: the child navigate has navigates of its own (a third level). */
    public int three_navigate;
    /** The icon of the tabs' edit button. */
    public String more_navigate_logo;
    /** 1: the page's pull shows a header image (the "Sohu" style); 2: a pull opens the "second floor". */
    public int special_effect;
    /** The header image of special_effect 1. */
    public String special_effect_icon;
    public String quanguodangmei_tag;
    public String map_lng_lat;
    public String getQuanguodangmei_tag() { return quanguodangmei_tag; }
    public void setQuanguodangmei_tag(String tag) { quanguodangmei_tag = tag; }
    public String getMap_lng_lat() { return map_lng_lat; }
    public void setMap_lng_lat(String lngLat) { map_lng_lat = lngLat; }
    /** The fields above through a parcel. */
    private void writeExtras(Parcel dest) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        dest.writeString(sname);
        dest.writeInt(style);
        // Objects travel as Gson JSON: a null top_bar is written as "null", which fromJson reads
        // back as null.
        dest.writeString(gson.toJson(top_bar));
        dest.writeString(gson.toJson(top_background));
        dest.writeString(gson.toJson(second_navigate));
        dest.writeInt(three_navigate);
        dest.writeString(more_navigate_logo);
        dest.writeInt(special_effect);
        dest.writeString(special_effect_icon);
        dest.writeString(quanguodangmei_tag);
        dest.writeString(map_lng_lat);
    }
    private void readExtras(Parcel in) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        sname = in.readString();
        style = in.readInt();
        top_bar = gson.fromJson(in.readString(), com.fenralia.app.reslib.model.TopBar.class);
        top_background = gson.fromJson(in.readString(), NavBarBackground.class);
        second_navigate = gson.fromJson(in.readString(), com.fenralia.app.reslib.model.SecondNavigate.class);
        three_navigate = in.readInt();
        more_navigate_logo = in.readString();
        special_effect = in.readInt();
        special_effect_icon = in.readString();
        quanguodangmei_tag = in.readString();
        map_lng_lat = in.readString();
    }
    /** A shallow copy: each tab of a SecondNav gets its own. */
    @Override
    public Navigate clone() {
        // super.clone copies field references, so icon and the nested beans are shared: editing
        // one copy's icon list changes the other's. Cloneable makes the catch unreachable.
        try {
            return (Navigate) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
