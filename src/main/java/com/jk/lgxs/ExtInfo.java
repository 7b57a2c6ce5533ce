/*
 * Carries one user's third-party login data, meaning the account ids, tokens and profile fields,
 * between Android components as a Parcelable. The parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.jk.lgxs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户扩展信息
 */
public class ExtInfo implements Parcelable {
    public String openId;     //微信
    public String unionId;   //微信
    public String accessToken; //访问令牌
    public String expiration; //微信授权过程中的过期时间
    public String refreshToken;//微信授权过程中的刷新 token
    public String imgUrl;			// 头像
    public String nickName;			// 昵称
    public int sex;					// 性别


    public ExtInfo() {
        super();
    }

    /**
     * Reads back the seven strings and then the int in the same order writeToParcel writes them;
     * reordering either side alone would shift every later field.
     */
    protected ExtInfo(Parcel in) {
        openId = in.readString();
        unionId = in.readString();
        accessToken = in.readString();
        expiration = in.readString();
        refreshToken = in.readString();
        imgUrl = in.readString();
        nickName = in.readString();
        sex = in.readInt();
    }

    /**
     * Used by Android to rebuild instances from a Parcel, for example when an ExtInfo is passed
     * through an Intent or Bundle.
     */
    public static final Creator<ExtInfo> CREATOR = new Creator<ExtInfo>() {
        @Override
        public ExtInfo createFromParcel(Parcel in) {
            return new ExtInfo(in);
        }

        @Override
        public ExtInfo[] newArray(int size) {
            return new ExtInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here defines the parcel layout that the Parcel constructor depends on; any
        // added field must go in the same position on both sides.
        dest.writeString(openId);
        dest.writeString(unionId);
        dest.writeString(accessToken);
        dest.writeString(expiration);
        dest.writeString(refreshToken);
        dest.writeString(imgUrl);
        dest.writeString(nickName);
        dest.writeInt(sex);
    }

    @Override
    public String toString() {
        // Builds a brace-wrapped string of semicolon-separated key:value pairs in declaration
        // order; null fields print as "null".
        return "{" +
                "openId:" + openId +
                ";unionId:" + unionId +
                ";accessToken:" + accessToken +
                ";expiration:" + expiration +
                ";refreshToken:" + refreshToken +
                ";imgUrl:" + imgUrl +
                ";nickName:" + nickName +
                ";sex:" + sex +
                "}";
    }
}
