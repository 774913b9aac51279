/*
 * Carries one home tab's labels, icon URLs and page type, and passes whole through a Parcel so it
 * can travel in an Intent or a Bundle. The seven values that the public constructor takes go into
 * the Parcel first, followed by navigate and then intent. The Parcel constructor reads in the same
 * order that writeToParcel writes, and the platform uses CREATOR to rebuild the object.
 */
package com.fenralia.app.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.reslib.enums.Navigate;

/**
 * A tab of the home screen: its name, icons (normal and selected), page type and navigate, and
 * the intent whose extras its page gets.
 */
public class ModuleItem implements Parcelable {
    public String name;
    public String imgNormalUrl;
    public String imgSelectedUrl;
    public String imgNormalUrl2;
    public String imgSelectedUrl2;
    public String category;
    public boolean isBigIco;
    public Navigate navigate;
    /**
     * Starts as an empty Intent, so extras can be added without creating one first.
     */
    public Intent intent = new Intent();

    public ModuleItem(String name, String imgNormalUrl, String imgSelectedUrl, String imgNormalUrl2,
                      String imgSelectedUrl2, String category, boolean isBigIco) {
        this.name = name;
        this.imgNormalUrl = imgNormalUrl;
        this.imgSelectedUrl = imgSelectedUrl;
        this.imgNormalUrl2 = imgNormalUrl2;
        this.imgSelectedUrl2 = imgSelectedUrl2;
        this.category = category;
        this.isBigIco = isBigIco;
    }

    protected ModuleItem(Parcel in) {
        // Java evaluates arguments left to right, so the six strings are read in field order; the
        // boolean travels as an int, 1 for true.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readInt() == 1);
        navigate = in.readParcelable(Navigate.class.getClassLoader());
        intent = in.readParcelable(Intent.class.getClassLoader());
    }

    public String getName() { return name; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imgNormalUrl);
        dest.writeString(imgSelectedUrl);
        dest.writeString(imgNormalUrl2);
        dest.writeString(imgSelectedUrl2);
        dest.writeString(category);
        dest.writeInt(isBigIco ? 1 : 0);
        dest.writeParcelable(navigate, flags);
        dest.writeParcelable(intent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModuleItem> CREATOR = new Creator<ModuleItem>() {
        @Override
        public ModuleItem createFromParcel(Parcel in) {
            return new ModuleItem(in);
        }

        @Override
        public ModuleItem[] newArray(int size) {
            return new ModuleItem[size];
        }
    };
}
