/*
 * Composes directory paths for the app's files, nearly all under a "qukeyboard" folder. Most
 * getters ask Environment whether external storage is mounted: if so they root the path at the
 * shared storage root, otherwise at the app's internal cache directory. getStorageDirectory_fresco
 * uses the app-specific external cache instead, and getStorageDirectory_dat uses internal files
 * storage. Several getters extend getStorageDirectoryParent or getStorageDirectory, so changing
 * those moves every path built on them. The getters only build paths and never create directories.
 */
package common.support.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储 文件夹
 */

public class AppModule {
    /**
     * Shared static scratch value. Each mount-checking getter overwrites it with the current cache
     * directory just before reading it, so between calls it holds whatever the last call stored.
     */
    private static String appRootPath;//程序目录
    /**
     * Read once when the class loads, so a later change of the external storage root is not seen
     * by any getter.
     */
    private static String sdRootPath = Environment.getExternalStorageDirectory().getPath();//sd卡根目录 /storage/emulated/0


    /**
     * 存储图片根目录
     */
    public static String getStorageDirectory(Context context) {
        String storageState = Environment.getExternalStorageState();//文件状态
        appRootPath = context.getCacheDir().getPath();//程序根目录

        // Example: when storage is mounted and sdRootPath is "/storage/emulated/0", the result is
        // "/storage/emulated/0/qukeyboard/qmbqCache/pics". When it is not mounted, the cache
        // directory path takes the root's place.
        return (storageState.equals(Environment.MEDIA_MOUNTED) ? sdRootPath : appRootPath) + "/qukeyboard/qmbqCache/pics";
    }

    /**
     * 父级目录
     */
    public static String getStorageDirectoryParent(Context context) {
        String storageState = Environment.getExternalStorageState();//文件状态
        appRootPath = context.getCacheDir().getPath();//程序根目录

        return (storageState.equals(Environment.MEDIA_MOUNTED) ? sdRootPath : appRootPath) + "/qukeyboard/qmbqCache";
    }

    /**
     * apk 存储目录
     */
    public static String getStorageDirectory_apk(Context context) {
        return getStorageDirectoryParent(context) + "/apk";
    }

    /**
     * fresco 缓存目录
     */
    public static String getStorageDirectory_fresco(Context context) {
        String cache;
        // getExternalCacheDir returns null when shared storage is not available, so the path falls
        // back to the internal cache directory.
        if (context.getExternalCacheDir() == null) {
            cache = (context.getCacheDir().getPath()) + "/qukeyboard/fresco";
        } else {
            cache = (context.getExternalCacheDir().getAbsolutePath()) + "/qukeyboard/fresco";
        }
        return cache;
    }

    //表情包本地图片根目录
    public static String getStorageDirectory_local(Context context) {
        // The parent already ends in "/qukeyboard/qmbqCache", so this yields
        // "<root>/qukeyboard/qmbqCache/qukeyboard/local".
        return getStorageDirectoryParent(context) + "/qukeyboard/local";
    }

    //表情包本地图片根目录
    public static String getStorageDirectory_local_temp(Context context) {
        return getStorageDirectoryParent(context) + "/qukeyboard/local/temp";
    }


    //拆分的表情存储位置
    public static String getStorageDirectory_mySticker(Context context) {
        String storageState = Environment.getExternalStorageState();//文件状态
        appRootPath = context.getCacheDir().getPath();//程序根目录

        return (storageState.equals(Environment.MEDIA_MOUNTED) ? sdRootPath : appRootPath) + "/qukeyboard/myStick";
    }

    //Log存储位置
    public static String getStorageDirectory_Log(Context context) {
        String storageState = Environment.getExternalStorageState();//文件状态
        appRootPath = context.getCacheDir().getPath();//程序根目录

        return (storageState.equals(Environment.MEDIA_MOUNTED) ? sdRootPath : appRootPath) + "/qukeyboard/qukeyboardLog";
    }

    /**
     * 父级目录
     */
    public static String getStorageDataDirectoryParent(Context context) {
        String storageState = Environment.getExternalStorageState();//文件状态
        appRootPath = context.getCacheDir().getPath();//程序根目录

        return (storageState.equals(Environment.MEDIA_MOUNTED) ? sdRootPath : appRootPath) + "/qukeyboard/data";
    }

    /**
     * dat 存储目录
     */
    public static File getStorageDirectory_dat(Context context) {
        // Ignores mount state and returns a File under internal files storage, not a String.
        return new File(context.getFilesDir(), "qjpdat");
    }

    public static String getStorageDirectory_speech(Context context) {
        String storageState = Environment.getExternalStorageState();//文件状态
        appRootPath = context.getCacheDir().getPath();//程序根目录

        return (storageState.equals(Environment.MEDIA_MOUNTED) ? sdRootPath : appRootPath) + "/qukeyboard/speech";
    }


    //分享发送emoji的存放地址
    public static String getShareSendDirectory(Context context) {
        // Ends with a slash, so callers can append a file name directly.
        return getStorageDirectory(context) + "/sendPic/";
    }


}
