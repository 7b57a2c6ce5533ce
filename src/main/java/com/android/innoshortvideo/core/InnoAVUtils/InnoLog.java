package com.android.innoshortvideo.core.InnoAVUtils;

import android.util.Log;

import com.android.innoshortvideo.core.InnoMediaTypeDef;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The kit's log: a level, and output to logcat and/or a file. */
public class InnoLog {
    private static volatile InnoMediaTypeDef.InnoLogLevel sLevel = InnoMediaTypeDef.InnoLogLevel.INFO;
    private static volatile boolean sToLogcat = true;
    private static volatile boolean sToFile = false;
    private static volatile File sFile;

    public static void setLogLevel(InnoMediaTypeDef.InnoLogLevel level) {
        if (level != null) {
            sLevel = level;
        }
    }

    public static void setLogFilePath(String dir, String fileName) {
        if (dir == null || fileName == null) {
            sFile = null;
            return;
        }
        File d = new File(dir);
        if (!d.exists()) {
            d.mkdirs();
        }
        sFile = new File(d, fileName);
    }

    public static void setLog2logcat(boolean enable) {
        sToLogcat = enable;
    }

    public static void setLog2File(boolean enable) {
        sToFile = enable;
    }

    public static void log(InnoMediaTypeDef.InnoLogLevel level, String tag, String msg) {
        if (level.ordinal() < sLevel.ordinal() || level == InnoMediaTypeDef.InnoLogLevel.NONE) {
            return;
        }
        if (sToLogcat) {
            Log.println(Log.VERBOSE + level.ordinal(), tag, msg);
        }
        File f = sFile;
        if (sToFile && f != null) {
            synchronized (InnoLog.class) {
                try (FileWriter w = new FileWriter(f, true)) {
                    w.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                            + " " + level + "/" + tag + ": " + msg + "\n");
                } catch (IOException ignored) {
                }
            }
        }
    }
}
