/*
 * Holds a certification-kind answer: state, then a data object with one person kind and a list of
 * business kinds. Person and Bus carry the same two strings and can be passed as Parcelables. Bus
 * adds nothing but its own CREATOR, so a Parcel read through Bus.CREATOR yields a Bus.
 */
package com.fenralia.app.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The circle's kinds of certification (read by Gson): one for a person, several for
 * organisations.
 */
public class SpiderAuthTypeData {
    /**
     * Private with only a getter, so it is filled reflectively when the answer is read.
     */
    private boolean state;
    public Data data;

    public boolean isState() {
        return state;
    }

    public static class Data {
        public Person person;
        /**
         * Either field stays null when the answer lacks it, since nothing here supplies defaults.
         */
        public List<Bus> business;
    }

    /** A kind of certification: its id and name. */
    public static class Person implements Parcelable {
        public String authorTypeId;
        public String name;

        public Person() {
        }

        protected Person(Parcel in) {
            // The read order must match writeToParcel: authorTypeId first, then name.
            authorTypeId = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(authorTypeId);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Person> CREATOR = new Creator<Person>() {
            @Override
            public Person createFromParcel(Parcel in) {
                return new Person(in);
            }

            @Override
            public Person[] newArray(int size) {
                return new Person[size];
            }
        };
    }

    /** An organisation's kind of certification. */
    public static class Bus extends Person {
        public Bus() {
        }

        protected Bus(Parcel in) {
            super(in);
        }

        /**
         * Without this field, a lookup of CREATOR on Bus would find the inherited Person.CREATOR,
         * and unparcelling would produce a plain Person.
         */
        public static final Creator<Bus> CREATOR = new Creator<Bus>() {
            @Override
            public Bus createFromParcel(Parcel in) {
                return new Bus(in);
            }

            @Override
            public Bus[] newArray(int size) {
                return new Bus[size];
            }
        };
    }
}
