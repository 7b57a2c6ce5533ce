/*
 * Carries an int flag and a list of EmotionBean images across a Parcel; writeToParcel puts the int
 * first and the list second, and the Parcel constructor reads them back in that same order.
 */
package com.fennetec.modle.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennetec.modle.bean.EmotionBean;

import java.util.List;

public class MadedEmotionData implements Parcelable {

    public int hasUploaded;
    public List<EmotionBean> imageList;

    public MadedEmotionData() {
    }

    /**
     * Must mirror writeToParcel exactly, int then typed list, or the list read starts on the wrong
     * bytes.
     */
    protected MadedEmotionData(Parcel in) {
        hasUploaded = in.readInt();
        imageList = in.createTypedArrayList(EmotionBean.CREATOR);
    }

    public static final Creator<MadedEmotionData> CREATOR = new Creator<MadedEmotionData>() {
        @Override
        public MadedEmotionData createFromParcel(Parcel in) {
            return new MadedEmotionData(in);
        }

        @Override
        public MadedEmotionData[] newArray(int size) {
            return new MadedEmotionData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasUploaded);
        dest.writeTypedList(imageList);
    }
}
