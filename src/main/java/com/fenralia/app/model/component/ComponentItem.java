/*
 * Turns one JSON block of a component page into fields that the page's holders read, and keeps the
 * JSON itself in orginDataObject for keys that are not copied. parse() reads every key with the
 * opt getters, so a missing key gives 0, an empty string or the stated default rather than an
 * exception. getItemType() builds the holder's view type by placing 9999 before the type's digits.
 * OtherFieldBean carries the other_field block through a Parcel.
 */
package com.fenralia.app.model.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.model.adaptor.IRecyclerViewComponent;
import com.fenralia.app.model.news.ShowSwitch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One server-built block of a component page (api/component/list): its type picks the holder
 * (view type "9999" + type), the rest is read from the JSON, which stays in orginDataObject.
 */
public class ComponentItem implements IRecyclerViewComponent {
    /**
     * Selects the holder through getItemType(); 0 when the JSON has no type.
     */
    public int type;
    public String title;
    /** 1: text title, 2: image title (title is its URL), 3: no title. */
    public int title_type;
    /** 1: centred title. */
    public int text_align;
    public int show_more;
    public int navigate_id;
    public int category;
    public int style;
    public String name;
    public String sname;
    /** The "element" array as JSON text. */
    public String element;
    public int page;
    /** The block's index on its page. */
    public int componentIndex;
    public int width;
    public int height;
    public OtherFieldBean other_field;
    public ShowSwitch mShowSwitch;
    /**
     * Starts as an empty object, so an item not made by parse still has JSON to read.
     */
    public JSONObject orginDataObject = new JSONObject();

    public static ComponentItem parse(JSONObject json, int index) {
        ComponentItem item = new ComponentItem();
        // The same JSONObject is kept, not copied, so later changes to it show here.
        item.orginDataObject = json;
        item.componentIndex = index;
        item.type = json.optInt("type");
        item.title = json.optString("title");
        // A missing title_type means a text title.
        item.title_type = json.optInt("title_type", 1);
        item.text_align = json.optInt("text_align");
        item.show_more = json.optInt("show_more");
        item.navigate_id = json.optInt("navigate_id");
        item.category = json.optInt("category");
        item.style = json.optInt("style");
        item.name = json.optString("name");
        item.sname = json.optString("sname");
        JSONArray element = json.optJSONArray("element");
        // A missing array becomes "[]", so getElement returns parseable JSON for every parsed
        // item.
        item.element = element == null ? "[]" : element.toString();
        // page falls back to 12 when the key is absent.
        item.page = json.optInt("page", 12);
        item.width = json.optInt("width");
        item.height = json.optInt("height");
        JSONObject other = json.optJSONObject("other_field");
        // other_field stays null when the JSON has no such object, so readers must check for null.
        if (other != null) {
            item.other_field = new OtherFieldBean();
            item.other_field.background_img = other.optString("background_img");
            item.other_field.font_size = other.optString("font_size");
            item.other_field.font_color = other.optString("font_color");
            item.other_field.content = other.optString("content");
        }
        return item;
    }

    @Override
    public ComponentItem getComponentModel() { return this; }

    @Override
    public int getItemType() { return Integer.parseInt("9999" + type); }

    public String getTitle() { return title; }
    public int getTitle_type() { return title_type; }
    public int getText_align() { return text_align; }
    public int getShow_more() { return show_more; }
    public void setShow_more(int show_more) { this.show_more = show_more; }
    public int getNavigate_id() { return navigate_id; }
    public int getCategory() { return category; }
    public int getStyle() { return style; }
    public String getElement() { return element; }
    public int getPage() { return page; }

    /** The text block of component 43: background image, text, its size (px) and colour. */
    public static class OtherFieldBean implements Parcelable {
        public String background_img;
        public String font_size;
        public String font_color;
        public String content;

        public OtherFieldBean() {
        }

        /**
         * Reads the four strings in the same order that writeToParcel writes them.
         */
        protected OtherFieldBean(Parcel in) {
            background_img = in.readString();
            font_size = in.readString();
            font_color = in.readString();
            content = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(background_img);
            dest.writeString(font_size);
            dest.writeString(font_color);
            dest.writeString(content);
        }

        @Override
        public int describeContents() { return 0; }

        public static final Creator<OtherFieldBean> CREATOR = new Creator<OtherFieldBean>() {
            @Override
            public OtherFieldBean createFromParcel(Parcel in) { return new OtherFieldBean(in); }

            @Override
            public OtherFieldBean[] newArray(int size) { return new OtherFieldBean[size]; }
        };
    }
}
