/*
 * Holds a state flag and a data part with one person type and a list of business types. Only
 * Person and Bus go through a Parcel: each writes and reads its id, then its name. Bus reuses
 * Person's fields and that order, and has its own CREATOR.
 */
package com.fenralia.app.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The certification types of spider creators: {"state", "data": {"person": {"authorTypeId",
 * "authorTypeName"}, "business": [{"authorTypeId", "authorTypeName"}]}}.
 */
public class SpiderAuthTypeData {
    private boolean state;
    public Data data;

    public boolean isState() {
        return state;
    }

    public static class Data {
        public Person person;
        public List<Bus> business;
    }

    /** A type: its id and name. */
    public static class Person implements Parcelable {
        public String authorTypeId;
        public String authorTypeName;

        public Person() {
        }

        /**
         * Reads in the same order that writeToParcel writes, id then name; changing one order
         * without the other swaps the two fields.
         */
        protected Person(Parcel in) {
            authorTypeId = in.readString();
            authorTypeName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(authorTypeId);
            dest.writeString(authorTypeName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Person> CREATOR = new Creator<Person>() {
            public Person createFromParcel(Parcel in) { return new Person(in); }
            public Person[] newArray(int size) { return new Person[size]; }
        };
    }

    /** An organization type. */
    public static class Bus extends Person {
        public Bus() {
        }

        protected Bus(Parcel in) {
            super(in);
        }

        /**
         * This separate CREATOR makes a parcelled Bus come back as a Bus rather than as a Person.
         */
        public static final Creator<Bus> CREATOR = new Creator<Bus>() {
            public Bus createFromParcel(Parcel in) { return new Bus(in); }
            public Bus[] newArray(int size) { return new Bus[size]; }
        };
    }
}
