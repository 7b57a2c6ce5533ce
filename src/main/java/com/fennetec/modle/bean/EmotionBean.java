/*
 * Carries one emoticon between network responses, caches and screens: server data such as ids,
 * urls, size and tags, local file paths, and UI flags for selection and report. It is Parcelable
 * so it can travel in a Bundle or Intent; writeToParcel and the Parcel constructor must agree
 * field by field and in order, and a few fields stay out of the parcel. Several flags are stored
 * as int or String and read through boolean views, and status checks compare auditStatus,
 * reportingStatus and imgType with fixed values.
 */
package com.fennetec.modle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EmotionBean implements Parcelable {

    /**
     * Android calls createFromParcel to rebuild a bean through the protected Parcel constructor,
     * and newArray to size the array when beans are unparcelled as an array.
     */
    public static final Creator<EmotionBean> CREATOR = new Creator<EmotionBean>() {
        @Override
        public EmotionBean createFromParcel(Parcel in) {
            return new EmotionBean(in);
        }

        @Override
        public EmotionBean[] newArray(int size) {
            return new EmotionBean[size];
        }
    };
    /**
     * 坐标定位
     */
    public ExpressionXY start;
    /**
     * Public and without accessors, like start; neither is written to the parcel, so both are null
     * on an unparcelled copy.
     */
    public ExpressionXY end;
    /**
     * 图片名称
     */
    private String imgName = "";
    /**
     * 图片后缀
     */
    private String imgSuffix = "";
    /**
     * 原图url前缀
     */
    private String urlPrefix = "";
    /**
     * 图片id
     */
    private String imgId = "";
    /**
     * 是否是gif
     */
    private String isGif = "";
    /**
     * 原始图片url
     */
    private String url = "";
    /**
     * 图片缩放后的url
     */
    private String weakUrl = "";
    /**
     * gif图url
     */
    private String gifUrl = "0";
    private String firstUrl = "";
    /**
     * 图片宽高比
     */
    private double aspectRatio;
    private String watermarkUrl = "";
    /**
     * 图片对应的资源
     */
    private int resId;
    private int width;
    private int height;
    /**
     * 是否收藏
     */
    private int isFavor;
    /**
     * Set through the two-argument constructor or directly as a public field; parcelled as one
     * byte.
     */
    public boolean isMoke = false;
    public boolean isSelect = false;// 表情是否被选择
    /* 图片类型 */
    private int imgType;
    /**
     * 图片分类ID
     */
    private long albumId;
    /*
    图片来源的类型
     */
    private int sourceType;
    /**
     * 用户上传图片分组ID
     */
    private long uploadId;
    /**
     * Any positive value makes isUserUpload() true.
     */
    private int isUserUpload;
    /**
     * 表情类型
     */
    private String styles;
    /**
     * 区分是否是网络表情 本地表情
     */
    private int isLocal;
    /**
     * 是否举报
     */
    public boolean isReport = false;
    /**
     * 原图本地文件路径
     */
    private String originalImagePath = "";
    /**
     * 终极图本地文件路径
     */
    private String ultimateImagePath = "";
    /**
     * 保存的本地文件路径
     */
    private String savedImagePath = "";

    /**
     * 表情来源类别，默认-1
     */
    private int selfImgType = -1;

    /**
     * Not written to the parcel, so a bean read back from a Parcel has null tags.
     */
    private List<String> tags;

    /**
     * 表情审核状态：1=已通过，2=待审核
     */
    private int auditStatus;

    /**
     * 表情举报状态：0=举报中
     */
    private int reportingStatus;

    private String templateName;
    private String distance;
    private int machineState;

    public static final int  DEFAULT = 0;
    /**
     * imgType values checked by isUserCreatedExpression (6) and isTemplate (7).
     */
    public static final int USER_EXPRESSION = 6;
    public static final int USER_TEMPLATE = 7;

    /**
     * Fields keep their initializers: gifUrl "0", selfImgType -1, and 0 or false for unset numbers
     * and flags, which already makes isReporting() true.
     */
    public EmotionBean() {
    }

    public EmotionBean(int resId) {
        this.resId = resId;
    }

    /**
     * Only constructor that sets isMoke; the others leave it false.
     */
    public EmotionBean(int resId, boolean isMoke) {
        this.resId = resId;
        this.isMoke = isMoke;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added, moved or removed on one side
     * must change the same way on the other, or every later read takes the wrong bytes. Booleans
     * come back from single bytes, nonzero meaning true.
     */
    protected EmotionBean(Parcel in) {
        this.imgName = in.readString();
        this.imgSuffix = in.readString();
        this.urlPrefix = in.readString();
        this.imgId = in.readString();
        this.isGif = in.readString();
        this.url = in.readString();
        this.weakUrl = in.readString();
        this.gifUrl = in.readString();
        this.firstUrl = in.readString();
        this.aspectRatio = in.readDouble();
        this.watermarkUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.resId = in.readInt();
        this.isFavor = in.readInt();
        this.isMoke = in.readByte() != 0;
        this.isSelect = in.readByte() != 0;
        this.isReport = in.readByte() != 0;
        this.selfImgType = in.readInt();
        this.imgType = in.readInt();
        this.albumId = in.readLong();
        this.sourceType = in.readInt();
        this.uploadId = in.readLong();
        this.isUserUpload = in.readInt();
        this.styles = in.readString();
        this.isLocal = in.readInt();

        this.originalImagePath = in.readString();
        this.ultimateImagePath = in.readString();
        this.savedImagePath = in.readString();

        this.auditStatus = in.readInt();
        this.reportingStatus = in.readInt();

        this.templateName = in.readString();
        this.distance = in.readString();

        this.machineState = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the layout the Parcel constructor reads back, ending with
        // machineState.
        dest.writeString(this.imgName);
        dest.writeString(this.imgSuffix);
        dest.writeString(this.urlPrefix);
        dest.writeString(this.imgId);
        dest.writeString(this.isGif);
        dest.writeString(this.url);
        dest.writeString(this.weakUrl);
        dest.writeString(this.gifUrl);
        dest.writeString(this.firstUrl);
        dest.writeDouble(this.aspectRatio);
        dest.writeString(this.watermarkUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.resId);
        dest.writeInt(this.isFavor);
        dest.writeByte((byte) (this.isMoke ? 1 : 0));
        dest.writeByte((byte) (this.isSelect ? 1 : 0));
        dest.writeByte((byte) (this.isReport ? 1 : 0));
        dest.writeInt(this.selfImgType);
        dest.writeInt(this.imgType);
        dest.writeLong(this.albumId);
        dest.writeInt(this.sourceType);
        dest.writeLong(this.uploadId);
        dest.writeInt(this.isUserUpload);
        dest.writeString(this.styles);
        dest.writeInt(this.isLocal);

        dest.writeString(this.originalImagePath);
        dest.writeString(this.ultimateImagePath);
        dest.writeString(this.savedImagePath);

        dest.writeInt(this.auditStatus);
        dest.writeInt(this.reportingStatus);

        dest.writeString(this.templateName);
        dest.writeString(this.distance);
        dest.writeInt(this.machineState);
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }


    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getIsGif() {
        return isGif;
    }

    public void setIsGif(String isGif) {
        this.isGif = isGif;
    }

    /**
     * True only for the exact string "1"; null or any other value, such as "true", gives false.
     */
    public boolean isGif() {
        return "1".equals(isGif);
    }

    /**
     * Overload storing the flag in the same String field as "1" or "0", so isGif() reads it back
     * correctly.
     */
    public void setIsGif(boolean isGif) {
        this.isGif = isGif ? "1" : "0";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWeakUrl() {
        return weakUrl;
    }

    public void setWeakUrl(String weakUrl) {
        this.weakUrl = weakUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public void setFirstUrl(String firstUrl) {
        this.firstUrl = firstUrl;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    public void setWatermarkUrl(String watermarkUrl) {
        this.watermarkUrl = watermarkUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    /**
     * Any positive value counts, e.g. 2 gives true while 0 or a negative gives false.
     */
    public boolean isFavor() {
        return isFavor > 0;
    }

    /**
     * Stores 1 or 0 in the same int that getIsFavor returns.
     */
    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor ? 1 : 0;
    }

    public void setSelfImgType(int selfImgType) {
        this.selfImgType = selfImgType;
    }

    public int getSelfImgType() {
        return selfImgType;
    }


    /**
     * 获取图片类型
     */
    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }


    /**
     * 获取图片分类ID
     */
    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }


    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 获取图片来源类型
     */
    public int getSourceType() {
        return sourceType;
    }

    /**
     * 获取表情类型
     */
    public String getStyles() {
        return styles;
    }

    public void setStyles(String styles) {
        this.styles = styles;
    }

    /**
     * 获取用户上传图片分组ID
     */
    public long getUploadId() {
        return uploadId;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean isUserUpload() {
        return isUserUpload > 0;
    }

    public int getIsUserUpload() {
        return isUserUpload;
    }

    public void setIsUserUpload(int isUserUpload) {
        this.isUserUpload = isUserUpload;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * Positive means local; setIsLocal(boolean) writes 1 or 0 into the same field.
     */
    public boolean isLocal() {
        return isLocal > 0;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal ? 1 : 0;
    }

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public void setOriginalImagePath(String originalImagePath) {
        this.originalImagePath = originalImagePath;
    }

    public String getUltimateImagePath() {
        return ultimateImagePath;
    }

    public void setUltimateImagePath(String ultimateImagePath) {
        this.ultimateImagePath = ultimateImagePath;
    }

    public String getSavedImagePath() {
        return savedImagePath;
    }

    public void setSavedImagePath(String savedImagePath) {
        this.savedImagePath = savedImagePath;
    }

    public String getImgSuffix() {
        return imgSuffix;
    }

    public void setImgSuffix(String imgSuffix) {
        this.imgSuffix = imgSuffix;
    }


    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Only 1 passes and only 2 is pending, so the default 0 or any other value makes both checks
     * false.
     */
    public boolean isAuditPassed() {
        return auditStatus == 1;
    }

    public boolean isAuditPending() {
        return auditStatus == 2;
    }

    public boolean isUserCreatedExpression() {
        return imgType == USER_EXPRESSION;
    }

    public boolean isTemplate() {
        return imgType == USER_TEMPLATE;
    }

    public int getReportingStatus() {
        return reportingStatus;
    }

    public void setReportingStatus(int reportingStatus) {
        this.reportingStatus = reportingStatus;
    }

    /**
     * True for 0, the default, so a bean whose reportingStatus was never set counts as reporting.
     */
    public boolean isReporting() {
        return reportingStatus == 0;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getMachineState() {
        return machineState;
    }

    public void setMachineState(int machineState) {
        this.machineState = machineState;
    }

}
