package com.lanmelor.model.attentionlist;

import com.lanmelor.details.been.BaseData;

import java.util.List;

/** A page of accounts: {"state", "message", "data": {"meta": [account], "paging"}}. */
public class PublicNumberList {
    public boolean state;
    public String message;
    /**
     * Null when the reply carries no data, which LanmeLorDetailController reports as a failure.
     */
    public BaseData<List<PublicNumber>> data;

    public BaseData<List<PublicNumber>> getData() { return data; }
}
