package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.reslib.enums.Navigate;

/**
 * A catalog (channel) that news items belong to; a navigate's page shows one.
 */
public class CatalogItem implements Parcelable {
    public String id;
    public String catname;
    /** The navigate whose page shows this catalog. */
    public Navigate navigate;
    public java.util.ArrayList<com.fenralia.app.interactsdk.model.Ambush> ambush;

    public CatalogItem() {
    }

    protected CatalogItem(Parcel in) {
        id = in.readString();
        catname = in.readString();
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
        dest.writeString(id);
        dest.writeString(catname);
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
}
