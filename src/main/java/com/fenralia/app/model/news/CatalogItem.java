package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.reslib.enums.Navigate;

/**
 * A catalog (channel) that news items belong to; a navigate's page shows one.
 */
public class CatalogItem implements Parcelable, com.fenralia.app.assembly.adapter.IAdapterTitle, com.fenralia.app.reslib.interfaces.ICatalogNav {
    public String id;
    public String catname;
    /** The navigate whose page shows this catalog. */
    public Navigate navigate;
    public java.util.ArrayList<com.fenralia.app.interactsdk.model.Ambush> ambush;

    public CatalogItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the extras first, then id, catname,
     * navigate and ambush.
     */
    protected CatalogItem(Parcel in) {
        readExtras(in);
        id = in.readString();
        catname = in.readString();
        // Null when the item was its own navigate (see writeToParcel).
        navigate = in.readParcelable(Navigate.class.getClassLoader());
        ambush = (java.util.ArrayList<com.fenralia.app.interactsdk.model.Ambush>) in.readSerializable();
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCatname() { return catname; }
    public void setCatname(String catname) { this.catname = catname; }
    public Navigate getNavigate() { return navigate; }
    /** The interactive popups of this catalog. */
    public java.util.ArrayList<com.fenralia.app.interactsdk.model.Ambush> getAmbushArrayList() { return ambush; }
    public void setNavigate(Navigate navigate) { this.navigate = navigate; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, to match readExtras at the start of the parcel constructor.
        writeExtras(dest);
        dest.writeString(id);
        dest.writeString(catname);
        // A Navigate is a CatalogItem and may point at itself. Writing itself would recurse
        // without end, so it is written as null.
        dest.writeParcelable(navigate == this ? null : navigate, flags);
        dest.writeSerializable(ambush);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            return new CatalogItem(in);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };

    /** The page type of the catalog (its navigate's category). */
    public String catalog_type;
    /** 1: the second-level tab that opens first. */
    public int second_is_home;
    /** The icons of an icon-style second-level tab. */
    public SecondIconInfo second_icon_info;
    public String politics_type;
    public String politics_identification;
    public int politics_class_show;
    /** The tab title: the catalog's name. */
    @Override
    public CharSequence getTitle() { return catname; }
    /** A tab's icons: on (selected) and un (not selected). */
    public static class SecondIconInfo {
        public String on;
        public String un;
    }
    /** The fields above through a parcel. */
    private void writeExtras(Parcel dest) {
        // Positions here are the indexes readLbs reads, from 0 lbsItem to 6 catalogStyle. Gson
        // keeps null elements, so a new item writes [null,null,null,null,null,null,0].
        dest.writeString(new com.google.gson.Gson().toJson(new Object[]{lbsItem, lbsItemList, lbs_ide, lbsNavigateDataId, styleOther, afpAdCatalog, catalogStyle}));
        dest.writeString(catalog_type);
        dest.writeInt(second_is_home);
        // A null second_icon_info is written as "null" and reads back as null.
        dest.writeString(new com.google.gson.Gson().toJson(second_icon_info));
        dest.writeString(politics_type);
        dest.writeString(politics_identification);
        dest.writeInt(politics_class_show);
    }
    private void readExtras(Parcel in) {
        readLbs(in.readString());
        catalog_type = in.readString();
        second_is_home = in.readInt();
        second_icon_info = new com.google.gson.Gson().fromJson(in.readString(), SecondIconInfo.class);
        politics_type = in.readString();
        politics_identification = in.readString();
        politics_class_show = in.readInt();
    }
    /** The catalog's id under the name that the component pages use. */
    public String getCatid() { return id; }
    public void setCatid(String catid) { this.id = catid; }
    public String getCatalog_type() { return catalog_type; }
    public void setCatalog_type(String catalog_type) { this.catalog_type = catalog_type; }
    /** The list style of the catalog's page (a component's style). */
    public int catalogStyle;
    public int getCatalogStyle() { return catalogStyle; }
    public void setCatalogStyle(int catalogStyle) { this.catalogStyle = catalogStyle; }
    /** A local (LBS) channel: the city it shows, its cities, the place level (LbsItem.getLBSCityName). */
    public com.fenralia.app.reslib.model.LBSItem lbsItem;
    public java.util.ArrayList<com.fenralia.app.reslib.model.LBSItem> lbsItemList;
    public String lbs_ide;
    /** The navigate data id of the chosen city's page. */
    public String lbsNavigateDataId;
    public String styleOther;
    public String afpAdCatalog;
    public com.fenralia.app.reslib.model.LBSItem getLbsItem() { return lbsItem; }
    public void setLbsItem(com.fenralia.app.reslib.model.LBSItem lbsItem) { this.lbsItem = lbsItem; }
    public java.util.ArrayList<com.fenralia.app.reslib.model.LBSItem> getLbsItemList() { return lbsItemList; }
    public String getLbs_ide() { return lbs_ide; }
    public void setLbsNavigateDataId(String id) { lbsNavigateDataId = id; }
    public void setStyleOther(String styleOther) { this.styleOther = styleOther; }
    public void setAfpAdCatalog(String afpAdCatalog) { this.afpAdCatalog = afpAdCatalog; }
    /**
     * Adding or reordering an element here needs the same change in writeExtras, or every later
     * field shifts.
     */
    private void readLbs(String json) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.google.gson.JsonArray a = gson.fromJson(json, com.google.gson.JsonArray.class);
        lbsItem = gson.fromJson(a.get(0), com.fenralia.app.reslib.model.LBSItem.class);
        lbsItemList = gson.fromJson(a.get(1), new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.fenralia.app.reslib.model.LBSItem>>() { }.getType());
        lbs_ide = gson.fromJson(a.get(2), String.class);
        lbsNavigateDataId = gson.fromJson(a.get(3), String.class);
        styleOther = gson.fromJson(a.get(4), String.class);
        afpAdCatalog = gson.fromJson(a.get(5), String.class);
        // The last element is always a number, because catalogStyle is an int.
        catalogStyle = a.get(6).getAsInt();
    }
}
