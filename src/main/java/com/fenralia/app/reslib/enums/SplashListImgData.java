/*
 * Holds a list of image URL strings and carries it through an Android Parcel: writeToParcel writes
 * the list, and CREATOR reads it back into a new instance through the constructor.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached splash carousel images.
 */
public class SplashListImgData implements Parcelable {
    private final ArrayList<String> datss;

    public SplashListImgData(List<String> datss) {
        // Copies the given list, so later changes to the caller's list don't reach this one; a
        // null list throws here.
        this.datss = new ArrayList<>(datss);
    }

    public List<String> getDatss() {
        return datss;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(datss);
    }

    public static final Creator<SplashListImgData> CREATOR = new Creator<SplashListImgData>() {
        @Override
        public SplashListImgData createFromParcel(Parcel in) {
            return new SplashListImgData(in.createStringArrayList());
        }

        @Override
        public SplashListImgData[] newArray(int size) {
            return new SplashListImgData[size];
        }
    };
}
