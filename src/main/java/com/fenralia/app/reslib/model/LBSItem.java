package com.fenralia.app.reslib.model;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * One city of a local (LBS) channel: its name, the navigate whose page it fills, the navigate
 * data id of its own page and that page's type, style and ad catalog.
 */
public class LBSItem implements Parcelable {
    public String name;
    public String city_name;
    public String city_nid;
    public String navigateId;
    public String category;
    public int style;
    public String style_other;
    public String ad;

    public LBSItem() {
    }

    public String getName() { return name; }
    public String getCity_name() { return city_name; }
    public String getCity_nid() { return city_nid; }
    public String getNavigateId() { return navigateId; }
    public String getCategory() { return category; }
    public int getStyle() { return style; }
    public String getStyle_other() { return style_other; }
    public String getAd() { return ad; }

    /** The place name of the address at the channel's level (lbs_ide): "1" province, "3" district, else city. */
    public static String getLBSCityName(Address address, String lbsIde) {
        // Address returns null for a level the geocoder doesn't know, and that null is returned as
        // is.
        if ("1".equals(lbsIde)) return address.getAdminArea();
        if ("3".equals(lbsIde)) return address.getSubLocality();
        return address.getLocality();
    }

    /** The item of the named place; a name with or without its suffix (市, 区, ...) matches. */
    public static LBSItem matchCityFromList(List<LBSItem> items, String cityName) {
        // With no list or no name there is no match.
        if (items == null || TextUtils.isEmpty(cityName)) return null;
        for (LBSItem item : items) {
            String city = item.getCity_name();
            // The prefix test works in either direction, so "杭州" and "杭州市" match each other. The
            // first item in list order wins, so a short name earlier in the list can shadow a
            // longer one.
            if (!TextUtils.isEmpty(city) && (city.equals(cityName) || cityName.startsWith(city) || city.startsWith(cityName))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A new field must go at the
     * same place in both, or every later field reads shifted.
     */
    protected LBSItem(Parcel in) {
        name = in.readString();
        city_name = in.readString();
        city_nid = in.readString();
        navigateId = in.readString();
        category = in.readString();
        style = in.readInt();
        style_other = in.readString();
        ad = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(city_name);
        dest.writeString(city_nid);
        dest.writeString(navigateId);
        dest.writeString(category);
        dest.writeInt(style);
        dest.writeString(style_other);
        dest.writeString(ad);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LBSItem> CREATOR = new Creator<LBSItem>() {
        @Override
        public LBSItem createFromParcel(Parcel in) {
            return new LBSItem(in);
        }

        @Override
        public LBSItem[] newArray(int size) {
            return new LBSItem[size];
        }
    };
}
