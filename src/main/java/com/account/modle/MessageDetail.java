/*
 * Public-field record for one message: ids, texts, time, numeric type and status codes, and jump
 * target fields.
 */
package com.account.modle;

public class MessageDetail {
    public int id;
    public int userId;
    public String subType;
    public String title;
    public String content;
    public String createTime;
    public int type;
    public int status;
    public String jumpCode;
    public String jumpUrl;
    public int force;
    public int needLogin;

}
