package com.torvarex.answer.entity;

import java.util.List;

/** A reply {"state", "data": {"meta": [item]}}. */
public class ListResult<T> {
    public boolean state;
    /**
     * data and meta may each be null; callers check both before reading items.
     */
    public Data<T> data;

    public static class Data<T> {
        public List<T> meta;
    }
}
