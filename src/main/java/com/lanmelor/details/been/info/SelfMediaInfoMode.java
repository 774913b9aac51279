/*
 * Plain holder for a certification reply. The nested classes follow the JSON nesting of state,
 * data, meta and attribute, and each public field takes the value of the key with its name.
 */
package com.lanmelor.details.been.info;

/**
 * What a spider creator submitted for certification: {"state", "data": {"meta": {"description",
 * "attribute": {...}}}}.
 */
public class SelfMediaInfoMode {
    public boolean state;
    public Data data;

    public static class Data {
        public Meta meta;
    }

    public static class Meta {
        public String description;
        public Attribute attribute;
    }

    public static class Attribute {
        public String authorTypeId;
        public String authorTagId;
        public String depiction;
        public String companyName;
        public String companyAddress;
        public String creditCode;
        public String realName;
        public String idCard;
        public String realPhone;
        public String authorEmail;
    }
}
