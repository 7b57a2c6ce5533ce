package com.jk.lgxs.share;

/** A WeChat mini program card (not shareable to Moments). */
public class ShareWXMinniProgram extends ShareWebMedia {
    private String userName;
    private String path;

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }
}
