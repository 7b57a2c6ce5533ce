/*
 * Daily status that JddGuideHelper saves as JSON and reads back with Gson: the day-start timestamp
 * and per-key counts, including the SHOW marker. As a Parcelable, it writes the timestamp and then
 * the map, and the Parcel constructor reads them back in that same order.
 */
package common.support.jddguide;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class JddGuideStatus implements Parcelable {

    /**
     * Zero means "never stamped", which JddGuideHelper treats as a new day.
     */
    long timestamp;
    Map<String, Integer> taskItems;

    public JddGuideStatus() {
        timestamp = 0;
        taskItems = new HashMap<>();
    }

    protected JddGuideStatus(Parcel in) {
        timestamp = in.readLong();
        // The map is read with the class loader of HashMap itself, and its values are expected to
        // be Integer counts.
        taskItems = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Creator<JddGuideStatus> CREATOR = new Creator<JddGuideStatus>() {
        @Override
        public JddGuideStatus createFromParcel(Parcel in) {
            return new JddGuideStatus(in);
        }

        @Override
        public JddGuideStatus[] newArray(int size) {
            return new JddGuideStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeMap(taskItems);
    }
}
