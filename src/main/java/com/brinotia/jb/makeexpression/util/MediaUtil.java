/*
 * Handles the files behind expression making. It resolves and caches app-private cache directories
 * and one public directory, and writes bitmaps out as JPEG under timestamped or derived names. It
 * copies or moves results and announces them to the media scanner. It also drives the InnoAV kit
 * to play a GIF or re-export one with a bitmap watermark. copyFile keeps a capped, '|'-separated
 * list of moved paths in shared preferences, updated under a lock on the class. The directory
 * getters return paths ending in '/', and several methods append names to a directory without
 * adding a separator.
 */
package com.brinotia.jb.makeexpression.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.innoshortvideo.core.InnoAVFilter.WaterMarkFilter;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoAVSessionListener;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoCommonSession;
import com.android.innoshortvideo.core.InnoAVKitCore;
import com.android.innoshortvideo.core.InnoAVSource.InnoAVMediaExport;
import com.android.innoshortvideo.core.InnoAVSource.InnoAVMediaFile;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVExportConfig;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVMediaClipInfo;
import com.android.innoshortvideo.core.InnoAVUtils.InnoWaterMarkInfo;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;

import common.support.base.BaseApp;
import common.support.utils.ConfigUtils;
import common.support.utils.FileUtils;
import common.support.utils.RxTools;
import common.support.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 此处增加表情包下载路径
 * <p>
 * 创建文件目录
 */
public class MediaUtil {
    /**
     * Target pixel sizes; composeGif exports at the GIF pair, 360 by 360.
     */
    public static final int TARGET_EXPRESSION_WIDTH = 360;
    public static final int TARGET_EXPRESSION_HEIGHT = 360;
    public static final int IMAGE_TARGET_EXPRESSION_WIDTH = 600;
    public static final int IMAGE_TARGET_EXPRESSION_HEIGHT = 600;
    public static final int GIF_TARGET_EXPRESSION_WIDTH = 360;
    public static final int GIF_TARGET_EXPRESSION_HEIGHT = 360;

    private static final int MEDIA_VIDEO = 0;
    private static final int MEDIA_ALBUM = 1;
    private static final int MEDIA_GIF = 2;

    //APP内部用来存储临时文件的目录
    private static String expressionDirectory;
    /**
     * Each directory field is null until its getter first runs, then holds that path for the rest
     * of the process. deleteAllTmpFile reads expressionDirectory directly and does nothing while
     * it is still null.
     */
    private static String h5ExpressionDirectory;
    private static String watermarkDirectory;

    //APP存储到公有目录的路径
    private static String expressionUltimateDirectory;


    public static String getExpressionDirectory(Context context) {
        if (expressionDirectory == null) {
            // Resolved lazily once per process and cached, and the directory is created on first
            // use.
            // Published only once the directory exists, so a second upload thread can't write
            // into it before it is made.
            String path = context.getExternalFilesDir("").getAbsolutePath() + "/qukeyboard/expression/cache/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            expressionDirectory = path;
        }

        return expressionDirectory;
    }

    /**
     * 下载的html文件放到这个目录
     *
     * @param context
     * @return
     */
    public static String getH5ExpressionDirectory(Context context) {
        if (h5ExpressionDirectory == null) {
            // The trailing '/' lets callers append file names directly; the folder is created if
            // missing.
            h5ExpressionDirectory = context.getExternalFilesDir("").getAbsolutePath() + "/qukeyboard/expression/h5/";
            File dir = new File(h5ExpressionDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }


        }

        return h5ExpressionDirectory;
    }


    public static String getWatermarkDirectory(Context context) {
        if (watermarkDirectory == null) {
            // Same lazy pattern: resolved once under the app's external files directory and
            // created if missing.
            watermarkDirectory = context.getExternalFilesDir("").getAbsolutePath() + "/qukeyboard/watermark/cache/";
            File dir = new File(watermarkDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return watermarkDirectory;
    }

    public static String getExpressionUltimateDirectory(Context context) {
        if (expressionUltimateDirectory == null) {
            // Unlike the other three, this path is in shared external storage rather than the
            // app's own external files directory, which is why files copied here can show in the
            // gallery once scanned.
            expressionUltimateDirectory = Environment.getExternalStorageDirectory() + "/qukeyboard/expression/qualavel/";
            File dir = new File(expressionUltimateDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return expressionUltimateDirectory;
    }


    /**
     * 保存图片指定路径
     *
     * @param bitmapFile    bitmap文件
     * @param directory     文件存储路径
     * @param suffixName    文件名后缀
     */
    public static String saveImageToPath(Bitmap bitmapFile, String directory, String suffixName) {
        // The name is "VID_" plus the current time to the second in yyyyMMdd_HHmmss form. Two
        // saves into one directory within the same second therefore get the same name, and the
        // later one replaces the earlier.
        Calendar c = new GregorianCalendar();
        SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String filename = "VID_" + date_format.format(c.getTime());

        File file;
        FileOutputStream out;
        try {
            File fileDirectory = new File(directory);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }

            // directory is joined with no separator, so it must end with one. The bytes are always
            // JPEG at quality 100, whatever suffixName says.
            file = new File(directory + filename + "." + suffixName);
            out = new FileOutputStream(file);
            try {
                // 格式为 JPEG
                bitmapFile.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                // The stream is closed in finally even if compress or flush throws; an IOException
                // from opening or writing makes the method return null.
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String saveImageToPath(Bitmap bitmapFile, String directory) {
        return saveImageToPath(bitmapFile, directory, "jpg");
    }

    /**
     * Same as saveImageToPath with the jpg suffix; the bitmap is written the same way.
     */
    public static String saveOriginalImageToPath(Bitmap bitmapFile, String directory) {
        return saveImageToPath(bitmapFile, directory);
    }//end

    /**
     * 保存图片到指定目录
     *
     * @param bitmapFile
     * @param filePath
     * @return
     */
    public static String saveTargetImage(Bitmap bitmapFile, String filePath, String directory) {
        // filePath only supplies the new name and must exist, otherwise null is returned; the
        // bitmap is what gets written.
        File file = null;
        FileOutputStream out;
        try {
            File originFile = new File(filePath);
            if (!originFile.exists()) {
                return null;
            }
            String originName = originFile.getName();
            String name;
            // _target goes before the last extension: photo.png becomes photo_target.png and a
            // name with no dot becomes name_target. A leading dot, as in .tmp, counts as no
            // extension and gives .tmp_target.
            int indexOfDot = originName.lastIndexOf(".");
            if (indexOfDot > 0) {
                name = originName.substring(0, indexOfDot) + "_target" + originName.substring(indexOfDot);
            } else {
                name = originName + "_target";
            }
            // Here a separator is added between directory and name, and FileOutputStream
            // overwrites any file already at that path.
            file = new File(directory + File.separator + name);
            out = new FileOutputStream(file);
            try {
                // 格式为 JPEG
                bitmapFile.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String copyTempFile(final String filePath, final String toPath) {
        // Copies synchronously into toPath under the source's own name, creating missing parents;
        // null is returned only when the source is missing.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        File to = new File(toPath + File.separator + file.getName());
        if (!to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }

        FileUtils.copyFile(filePath, to.getAbsolutePath());
        return to.getAbsolutePath();
    }


    /**
     * 移动文件到目标目录，并记录到本地表情列表
     *
     * @param filePath   原始文件路径
     * @param toPath     目标路径
     */
    public static void copyFile(final String filePath, final String toPath) {
        // Despite the name, the file is moved with renameTo on a thread obtained through RxTools,
        // and onDone ignores the result, so the caller learns nothing of the outcome. renameTo can
        // fail, for example across storage volumes, and then nothing is recorded or scanned.
        RxTools.newThread(new RxTools.IRxNewThread<Void>() {
            @Override
            public Void onExecute(Object object) {
                File file = new File(filePath);
                if (!file.exists()) {
                    return null;
                }
                File to = new File(toPath + File.separator + file.getName());
                if (!to.getParentFile().exists()) {
                    to.getParentFile().mkdirs();
                }
                //将文件移动到指定位置
                if (!file.renameTo(to)) {
                    return null;
                }

                // The lock on MediaUtil.class makes the read, change and write of the preference
                // string one step among copyFile calls, so two moves finishing together don't drop
                // each other's path.
                synchronized (MediaUtil.class) {
                    // The stored value is absolute paths joined by '|'. The first path is stored
                    // alone, while later writes end every item with '|', and split drops that
                    // trailing empty piece.
                    String localArrayStr = (String) SPUtils.get(BaseApp.getContext(), "common.support.utils.LOCAL_EXPRESSION_DATA", "");
                    if (TextUtils.isEmpty(localArrayStr)) {
                        localArrayStr = to.getAbsolutePath();
                        SPUtils.put(BaseApp.getContext(), "common.support.utils.LOCAL_EXPRESSION_DATA", localArrayStr);
                    } else {
                        String[] localArray = localArrayStr.split("\\|");
                        List<String> localList = new ArrayList<>();
                        Collections.addAll(localList,localArray);
                        // A path already in the list returns here, which also skips the media scan
                        // below.
                        if (localList.contains(to.getAbsolutePath())) return null;
                        localList.add(to.getAbsolutePath());
                        // The oldest entries are removed from the front until the count is at most
                        // the configured limit. Example: with a limit of 3, stored a|b|c| plus new
                        // d gives [a,b,c,d], then b|c|d| is saved. The first-path branch above
                        // stores without this check.
                        while (localList.size()>ConfigUtils.localEmotionShowNum()){
                            localList.remove(0);
                        }
                        StringBuffer newEmotionConfigBuffer = new StringBuffer();
                        //重新存储本地数据
                        for (String item : localList) {
                            newEmotionConfigBuffer.append(item);
                            newEmotionConfigBuffer.append("|");
                        }
                        SPUtils.put(BaseApp.getContext(), "common.support.utils.LOCAL_EXPRESSION_DATA", newEmotionConfigBuffer.toString());
                    }
                }
                // The scan broadcast for the new location makes the moved file visible to media
                // apps.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(to);
                scanIntent.setData(uri);
                BaseApp.getContext().sendBroadcast(scanIntent);
                return null;
            }

            @Override
            public void onDone(Void result) {

            }
        });
    }

    /**
     * 保存图片到指定目录
     *
     * @param bitmapFile
     * @param filePath
     * @return
     */
    public static String saveNoWatermarkImage(Bitmap bitmapFile, String filePath, String directory) {
        File file = null;
        FileOutputStream out;
        try {
            // Same as saveTargetImage but inserts _water, so clip.jpg becomes clip_water.jpg in
            // directory; filePath must exist and only supplies the name.
            File originFile = new File(filePath);
            if (!originFile.exists()) {
                return null;
            }
            String originName = originFile.getName();
            String name;
            int indexOfDot = originName.lastIndexOf(".");
            if (indexOfDot > 0) {
                name = originName.substring(0, indexOfDot) + "_water" + originName.substring(indexOfDot);
            } else {
                name = originName + "_water";
            }
            file = new File(directory + File.separator + name);
            out = new FileOutputStream(file);
            try {
                // 格式为 JPEG
                bitmapFile.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /***
     * 播放gif
     * @param context
     * @param innoAVMediaFile
     * @param innoMediaVideoView
     * @param gifInPutPath
     * @return
     */
    public static IInnoCommonSession showGif(Context context, InnoAVMediaFile innoAVMediaFile, InnoMediaVideoView innoMediaVideoView, String gifInPutPath) {
        // Builds an edit session that shows innoAVMediaFile's output in the given view, then loads
        // gifInPutPath as the only clip and starts the source. Nothing here destroys the session
        // or releases the source; that is left to the caller.
        IInnoCommonSession session = InnoAVKitCore.createAVSession(context, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        innoMediaVideoView.setViewType(1);
        innoMediaVideoView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FIT);

        session.setDataSource(innoAVMediaFile.getOutput());
        session.setDataPreview(innoMediaVideoView);

        ArrayList<InnoAVMediaClipInfo> sources = new ArrayList<>();
        sources.add(new InnoAVMediaClipInfo(gifInPutPath, Integer.MAX_VALUE, 1));
        innoAVMediaFile.init(sources);
        innoAVMediaFile.start();
        return session;
    }

    /***
     * 合成gif
     */

    public static void composeGif(Context context, final String gifPath, String nameSuffix, final Bitmap bitmap, final GifComposeListener listener) {
        IInnoCommonSession session = InnoAVKitCore.createAVSession(context, InnoMediaTypeDef.SessionType.MEDIA_EDIT);
        final InnoAVMediaFile mMediaFile = new InnoAVMediaFile(InnoMediaTypeDef.SourceType.SRC_GIF);
        ArrayList<InnoAVMediaClipInfo> sources = new ArrayList<>();
        sources.add(new InnoAVMediaClipInfo(gifPath, 0, Integer.MAX_VALUE, 1.0f));
        mMediaFile.init(sources);
        // The session reads from the export's output. mMediaFile is initialised with the same clip
        // and is only released when the session ends.
        final InnoAVMediaExport export = new InnoAVMediaExport(InnoMediaTypeDef.SourceType.SRC_GIF);
        export.init(sources, 1, 44100);

        session.setDataSource(export.getOutput());
        final InnoAVExportConfig exportConfig = new InnoAVExportConfig(InnoMediaTypeDef.EncodePresetLevel.PRESET_400_400_GIF);
        Calendar c = new GregorianCalendar();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timeStamp = "VID_" + dateformat.format(c.getTime());
        final String exportPath;
        File file;
        // The output goes next to gifPath: /a/in.gif with suffix _w gives /a/VID_<time>_w.gif,
        // with the time in yyyyMMdd_HHmmss form. An old file at that path is deleted first.
        file = new File(gifPath);
        String imgFileDirPath = file.getParent();
        if (!imgFileDirPath.endsWith("/")) {
            imgFileDirPath = imgFileDirPath + "/";
        }

        exportPath = imgFileDirPath + timeStamp + nameSuffix + ".gif";
        file = new File(exportPath);
        if (file.exists()) {
            file.delete();
        }
        // Export settings: GIF output, hardware encoder, aspect-ratio fit into 360 by 360, 5
        // frames per second.
        exportConfig.setOutType(InnoMediaTypeDef.OutType.GIF);
        exportConfig.setVideoEncoder(InnoMediaTypeDef.VideoEncoder.HW_ENCODER);
        exportConfig.setOutPath(exportPath);
        exportConfig.setEncodeMode(InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT);
        exportConfig.setVideoWidth(GIF_TARGET_EXPRESSION_WIDTH);
        exportConfig.setVideoHeight(GIF_TARGET_EXPRESSION_HEIGHT);
        exportConfig.setFrameRate(5);
        WaterMarkFilter mWaterMarkFilter = new WaterMarkFilter();
        List<InnoWaterMarkInfo> waterMarkInfos = new ArrayList<InnoWaterMarkInfo>();
        DisplayMetrics mDM = context.getResources().getDisplayMetrics();
        int screenX = mDM.widthPixels;
        InnoWaterMarkInfo waterMarkInfo;
        // The bitmap becomes the filter's only watermark.
        waterMarkInfo = new InnoWaterMarkInfo(
                bitmap,
                0f, 0f, 1.0f);
        waterMarkInfos.add(waterMarkInfo);
        mWaterMarkFilter.setWaterMarks(waterMarkInfos);
        session.addFilter(mWaterMarkFilter);
        session.startToSave(exportConfig, new IInnoAVSessionListener() {
            @Override
            public void onSessionStatus(int status, long arg1, long arg2) {
                // Only the two statuses below are handled and any other is ignored. In both, the
                // listener runs before mMediaFile is released and the session destroyed, so
                // neither can be used afterwards. After success the GIF is at exportPath.
                switch (status) {
                    // 合成完成
                    case 4001:
                        if (listener != null) {
                            listener.onComposeSuccess(exportPath);
                        }
                        mMediaFile.release();
                        session.destroy();
                        break;
                    // 合成出错
                    case -4001:
                        if (listener != null) {
                            listener.onComposeFail();
                        }
                        mMediaFile.release();
                        session.destroy();
                        break;
                }
            }
        });

    }

    /**
     * onComposeSuccess receives exportPath. Neither method is called unless the session reports
     * one of the two handled statuses.
     */
    public interface GifComposeListener {
        void onComposeSuccess(String path);

        void onComposeFail();
    }

    /**
     * 保存图片到Gallery，文件名+当前时刻
     *
     * @param context        上下文
     * @param imagePath      图片imagePath
     * @param ultimateSuffix 文件后缀名
     */
    public static void saveImageToGalleryWithRenaming(Context context, String imagePath, String ultimateSuffix) {
        // The gallery name is "VID_" plus the second-resolution time and the suffix, e.g. suffix
        // gif gives VID_<time>.gif.
        Calendar c = new GregorianCalendar();
        SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String origin_filename = "VID_" + date_format.format(c.getTime());
        String filename = origin_filename + "." + ultimateSuffix;
        saveImageToGallery(context, imagePath, filename);
    }

    /**
     * 保存图片到Gallery，指定文件名
     *
     * @param context       上下文
     * @param imagePath     图片imagePath
     * @param ultimateFileName 文件名
     */
    public static void saveImageToGallery(Context context, String imagePath, String ultimateFileName) {
        // A missing source returns silently. Otherwise the copy lands in the public directory
        // under ultimateFileName, and a scan broadcast for the new path lets the gallery pick it
        // up.
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            return;
        }

        String gallaryFullName = getExpressionUltimateDirectory(context) + ultimateFileName;

        FileUtils.copyFile(imagePath, gallaryFullName);

        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(gallaryFullName));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * 保存图片到Gallery，原始文件名
     *
     * @param context    上下文
     * @param imagePath  图片imagePath
     */
    public static void saveImageToGallery(Context context, String imagePath) {
        // Same as above but keeps the source's file name, so saving the same file twice targets
        // the same gallery path.
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            return;
        }

        String gallaryFullName = getExpressionUltimateDirectory(context) + imageFile.getName();

        FileUtils.copyFile(imagePath, gallaryFullName);

        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(gallaryFullName));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * 拷贝文件
     *
     * @param destDir 目标文件夹，需以"/"结尾
     */
    public static String copyDownloadFileToDirectory(String srcPath, String fileName, String destDir) {
        // Returns null for an empty srcPath, and also for a missing source, since to is only set
        // when a copy is made.
        if (TextUtils.isEmpty(srcPath)) {
            return null;
        }
        File srcFile = new File(srcPath);
        String to = null;
        if (srcFile.exists()) {
            // Only the part of fileName after its last '/' is kept: a/b/c.gif becomes destDir +
            // c.gif, so destDir needs its trailing '/'.
            int index = fileName.lastIndexOf("/");
            if (index >= 0) {
                to = destDir + fileName.substring(index + 1);
            } else {
                to = destDir + fileName;
            }
            FileUtils.copyFile(srcPath, to);
        }
        return to;
    }


    /**
     * 删除所有APP内部缓存的临时文件
     *
     * @param context
     */

    public static void deleteAllTmpFile(Context context) {
        // Only the expression cache is emptied, and only if getExpressionDirectory ran earlier in
        // this process; the h5 and watermark directories are left alone.
        if (expressionDirectory != null) {
            File expressionDir = new File(expressionDirectory);
            FileUtils.deleteAllInDir(expressionDir);
        }
    }

    public static void deleteFile(String filePathOne, String filePathTwo) {
        // Each path is handled on its own: empty or null paths and missing files are skipped, and
        // a failed delete is not reported.
        if (!TextUtils.isEmpty(filePathOne)) {
            File file = new File(filePathOne);
            if (file.exists()) {
                file.delete();
            }
        }
        if (!TextUtils.isEmpty(filePathTwo)) {
            File file = new File(filePathTwo);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
