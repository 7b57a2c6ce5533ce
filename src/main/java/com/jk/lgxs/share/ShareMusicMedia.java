package com.jk.lgxs.share;

public class ShareMusicMedia implements IShareMedia {
    private String title;
    private String description;
    private String musicUrl;
    private String musicImageUrl;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getMusicUrl() { return musicUrl; }

    public void setMusicUrl(String musicUrl) { this.musicUrl = musicUrl; }

    public String getMusicImageUrl() { return musicImageUrl; }

    public void setMusicImageUrl(String musicImageUrl) { this.musicImageUrl = musicImageUrl; }
}
