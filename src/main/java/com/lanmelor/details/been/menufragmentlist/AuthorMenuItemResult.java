package com.lanmelor.details.been.menufragmentlist;

import com.lanmelor.details.been.BaseData;

/** A page of an author-page tab: {"state", "data": {"meta": {"article": [...]}, "paging": {...}}}. */
public class AuthorMenuItemResult {
    private boolean state;
    /**
     * Private fields with accessors, so a setter-based JSON parser can fill them.
     */
    private BaseData<Meta> data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public BaseData<Meta> getData() { return data; }
    public void setData(BaseData<Meta> data) { this.data = data; }
}
