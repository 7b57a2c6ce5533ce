/*
 * Holds one album's details and its image list, and flattens them into an Android Parcel and back
 * so the object can move between components. writeToParcel writes the fields in one fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order, so the
 * two must always change together.
 */
package com.fennetec.modle.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennetec.modle.bean.EmotionBean;

import java.util.List;

public class EmotionAlbumData implements Parcelable {
    public long albumId;
    public String albumName;
    public String albumCoverUrl;
    public String nickname;
    public String avatarUrl;
    /**
     * Serialised as a typed list of EmotionBean through that class's CREATOR; a null list is
     * written as a null marker and read back as null, not as an empty list.
     */
    public List<EmotionBean> imageList;

    public int isFavor;
    public boolean isMock;
    public String albumDescribe;
    public int imageNum;
    public String collectionNum;
    public boolean isSelected;
    public boolean isReport;
    public String albumCoverFirstUrl;

    public EmotionAlbumData() {
    }

    /**
     * Reads fields strictly in the order writeToParcel wrote them; adding, removing or reordering
     * a field on only one side shifts every later read onto the wrong bytes.
     */
    protected EmotionAlbumData(Parcel in) {
        albumId = in.readLong();
        albumName = in.readString();
        albumCoverUrl = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
        imageList = in.createTypedArrayList(EmotionBean.CREATOR);
        isFavor = in.readInt();
        // Booleans travel as one byte each: written as 1 or 0, and read back as true for any
        // nonzero value.
        isMock = in.readByte() != 0;
        albumDescribe = in.readString();
        imageNum = in.readInt();
        collectionNum = in.readString();
        isSelected = in.readByte() != 0;
        isReport = in.readByte() != 0;
        albumCoverFirstUrl = in.readString();
    }

    public static final Creator<EmotionAlbumData> CREATOR = new Creator<EmotionAlbumData>() {
        @Override
        public EmotionAlbumData createFromParcel(Parcel in) {
            return new EmotionAlbumData(in);
        }

        @Override
        public EmotionAlbumData[] newArray(int size) {
            return new EmotionAlbumData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(albumId);
        dest.writeString(albumName);
        dest.writeString(albumCoverUrl);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeTypedList(imageList);
        dest.writeInt(isFavor);
        dest.writeByte((byte) (isMock ? 1 : 0));
        dest.writeString(albumDescribe);
        dest.writeInt(imageNum);
        dest.writeString(collectionNum);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isReport ? 1 : 0));
        dest.writeString(albumCoverFirstUrl);
    }
}
