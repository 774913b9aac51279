package com.fenralia.app.appfactory.activity.setting;

/**
 * A feedback category; it shows as its name.
 */
public class FeedBackItem {
    private int id;
    private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        // Returns null until setName has been called.
        return name;
    }
}
