package com.qualavel.client.pinyin.personal.dict;

/**
 * One personal dictionary the server offers: its name and version, and where to download it.
 */
public class PersonalDict {
    public String cikuName;
    public int cikuVersion;
    public String cikuUrl;
}
