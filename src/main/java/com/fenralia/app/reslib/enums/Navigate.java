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
public class Navigate extends CatalogItem {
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

    protected Navigate(Parcel in) {
        super(in);
        name = in.readString();
        in.readStringList(icon);
        category = in.readString();
        isBigIco = in.readInt() == 1;
        is_home = in.readInt();
        is_back_top = in.readInt() == 1;
        is_select_politics_spider = in.readInt();
    }

    public NavBarBackground getBottom_background() { return bottom_background; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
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
}
