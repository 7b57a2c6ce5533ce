/*
 * Holds one day's popup counts: the time the counting window started and a map from config id to
 * show and click counts. HomePopWindowManager stores it as JSON in preferences and changes it in
 * place. The Parcelable methods write the timestamp and then the map, and read them back in the
 * same order.
 */
package com.qualavel.client.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class PopWindowState implements Parcelable {
    /**
     * Starts at 0, so the first savePopConfig sees a different day and resets the window to the
     * current time.
     */
    long timestamp = 0;
    /**
     * Keyed by config id; entries are created by setPosShow.
     */
    Map<String, PopWindowStateItem> items = new HashMap<>();

    public PopWindowState() {

    }

    protected PopWindowState(Parcel in) {
        timestamp = in.readLong();
        // Passes the item class's class loader so the map values can be rebuilt as
        // PopWindowStateItem.
        items = in.readHashMap(PopWindowStateItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<PopWindowState> CREATOR = new Parcelable.Creator<PopWindowState>() {
        @Override
        public PopWindowState createFromParcel(Parcel source) {
            return new PopWindowState(source);
        }

        @Override
        public PopWindowState[] newArray(int size) {
            return new PopWindowState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeMap(items);
    }

    public static  class PopWindowStateItem implements Parcelable {
        public String id;
        /**
         * hasTimesCount counts shows and hasClickCount counts clicks; getPopConfigByPosition
         * compares them with the config's limits.
         */
        public int hasTimesCount = 0, hasClickCount = 0;

        /**
         * Reads the fields in the same order writeToParcel writes them.
         */
        protected PopWindowStateItem(Parcel in) {
            id = in.readString();
            hasTimesCount = in.readInt();
            hasClickCount = in.readInt();
        }

        public static final Creator<PopWindowStateItem> CREATOR = new Creator<PopWindowStateItem>() {
            @Override
            public PopWindowStateItem createFromParcel(Parcel in) {
                return new PopWindowStateItem(in);
            }

            @Override
            public PopWindowStateItem[] newArray(int size) {
                return new PopWindowStateItem[size];
            }
        };

        public PopWindowStateItem(String id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(hasTimesCount);
            dest.writeInt(hasClickCount);
        }
    }
}
