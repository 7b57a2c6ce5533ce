package com.jk.lgxs.share;

/** An emoji/GIF file shared as an image (path of the file and of its thumbnail). */
public class ShareEmojiMedia implements IShareMedia {
    private String emojiImgPath;
    private String thumbImgUrl;

    public String getEmojiImgPath() { return emojiImgPath; }

    public void setEmojiImgPath(String emojiImgPath) { this.emojiImgPath = emojiImgPath; }

    public String getThumbImgUrl() { return thumbImgUrl; }

    public void setThumbImgUrl(String thumbImgUrl) { this.thumbImgUrl = thumbImgUrl; }
}
