package com.jk.lgxs;

/** Whether the sign-in/share module logs (PlatformConfig.isLog sets it). */
public class LogConfig {
    public static boolean isLog = false;
}
