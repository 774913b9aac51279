/*
 * Carries one author-page menu as a Parcelable, so it can travel in a Bundle or Intent.
 */
package com.lanmelor.details.been.menu;

import android.os.Parcel;
import android.os.Parcelable;

/** A tab of an author page: {"id", "name", "type"}; type 1 is a list of the author's articles. */
public class AuthorMenuItem implements Parcelable {
    public String id;
    public String name;
    public int type;

    /**
     * The no-argument constructor lets JSON.parseArray build items from the author_menu reply.
     */
    public AuthorMenuItem() {
    }

    /**
     * Reads in the order writeToParcel writes (id, name, type); changing one order without the
     * other mixes up the fields.
     */
    protected AuthorMenuItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readInt();
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public int getType() { return type; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild items from a Parcel.
     */
    public static final Creator<AuthorMenuItem> CREATOR = new Creator<AuthorMenuItem>() {
        @Override
        public AuthorMenuItem createFromParcel(Parcel in) {
            return new AuthorMenuItem(in);
        }

        @Override
        public AuthorMenuItem[] newArray(int size) {
            return new AuthorMenuItem[size];
        }
    };
}
