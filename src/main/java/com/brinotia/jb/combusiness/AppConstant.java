package com.brinotia.jb.combusiness;

/**
 * @描述: 渠道与链接常量类
 */
public class AppConstant {

    /**
     * MH渠道
     */
    public static final String MH_APP_CHANNEL = "";

    /**
     * MH渠道的主连接地址
     */
    public static final String MH_URL = "";

    /**
     * YD渠道
     */
    public static final String YD_APP_CHANNEL = "";

    /**
     * YD渠道的主连接地址
     */
    public static final String YD_URL = "";
}
