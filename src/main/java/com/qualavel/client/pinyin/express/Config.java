package com.qualavel.client.pinyin.express;

/**
 * Where the picture being shared goes, for the accessibility service: 1 WeChat, 2 QQ.
 */
public class Config {
    public static volatile int shareType;
}
