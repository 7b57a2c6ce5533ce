/*
 * Applies a downloadable effect as a filter on a capture session. setEffect first removes the
 * current filter. It then loads an effect already unpacked under rootPath, or downloads and unzips
 * it and loads it once unzipping succeeds. loadEffect parses the effect's configuration.json, adds
 * the engine filter, and switches face recognition and camera face detection on or off to match
 * the config. curFilter and needFaceDetect carry state from loadEffect to later setEffect and
 * onStart calls, and quit makes every later setEffect call do nothing.
 */
package com.brinotia.jb.makeexpression.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.innoshortvideo.core.InnoAVFilter.InnoEngineFilter;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoCommonSession;
import com.android.innoshortvideo.core.InnoAVSource.InnoAVCamera;
import com.android.innoshortvideo.core.InnoAVUtils.InnoEffectEngineInfo;
import com.brinotia.jb.makeexpression.model.bean.EffectBean;
import com.brinotia.jb.makeexpression.util.DownloadUtils;
import com.qualavel.client.multimedia.FaceRecognitionManager;

import common.support.utils.FileUtils;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;
import common.support.widget.CircularProgressBar;

import java.io.File;

public class EffectHelper {
    private final static String TAG = "EffectHelper";
    private IInnoCommonSession session;
    /**
     * Filter currently attached to the session, or null when none is, so it can be removed before
     * the next effect is added.
     */
    private InnoEngineFilter curFilter;
    private Context context;

    /**
     * Cleared by quit; while false, setEffect returns before touching the session.
     */
    private boolean isAlive;
    private String rootPath;
    private boolean needFaceDetect;
    private FaceRecognitionManager faceRecognitionManager;
    private InnoAVCamera camera;
    public EffectHelper(Context context,
                        IInnoCommonSession session,
                        InnoAVCamera camera,
                        FaceRecognitionManager faceRecognitionManager) {
        this.context = context;
        this.session = session;
        this.camera = camera;
        this.faceRecognitionManager = faceRecognitionManager;
        this.isAlive = true;
        // Each effect unpacks into its own subdirectory of this root, named by getDirectoryName;
        // the root is created here so later paths under it exist.
        this.rootPath = context.getExternalFilesDir("").getAbsolutePath() + "/qukeyboard/expression/effect/";

        File dir = new File(rootPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public void onStart() {
        if (curFilter != null && needFaceDetect) {
            faceRecognitionManager.start();
        }
    }

    public void onStop() {
        faceRecognitionManager.stop();
    }

    public void quit() {
        this.isAlive = false;
    }

    public void setEffect(final EffectBean effectbean, CircularProgressBar progressBar) {
        if (!isAlive) {
            return;
        }
        // Removing first keeps at most one effect filter on the session; the noEffect and
        // still-downloading returns below leave none.
        if (curFilter != null) {
            session.removeFilter(curFilter);
            curFilter = null;
        }

        if (effectbean.noEffect) {
            faceRecognitionManager.stop();
            return;
        }

        final String effectPath = rootPath + effectbean.getDirectoryName() + "/";

        // This check comes after the old filter is removed, so picking an effect whose download is
        // running clears the current effect without starting a second download. unZipSuccess loads
        // it later if the bean is still selected.
        if (effectbean.downloading) {
            return;
        }

        // An existing directory counts as downloaded. If loading from it fails, the directory is
        // deleted and control falls through to download it again.
        if (isAvailable(effectPath)) {
            Logger.d(TAG, "effect available path:" + effectPath);
            if (loadEffect(effectPath)) {
                return;
            } else {
                // 如果加载特效失败，认为是特效相关的配置文件出现了问题，删除下载后的内容，重新下载
                FileUtils.deleteDir(new File(effectPath));
            }
        }
        // Set before the download so repeated calls stop at the downloading check above;
        // unZipSuccess and onFail both reset it.
        effectbean.downloading = true;
        File dir = new File(effectPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        DownloadUtils.downloadFile(context, effectbean.dynamicUrl, effectPath, effectbean.getDirectoryName(), new DownloadUtils.DownloadUnZipListener() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public void unZipSuccess(final String destFileDir) {
                Logger.d(TAG, "unZipSuccess file:" + destFileDir);
                // Loading only while the bean is still selected keeps a finished download from
                // replacing an effect the user picked afterwards.
                if (effectbean.selected) {
                    boolean sucess = loadEffect(effectPath);
                    if(!sucess){
                        ToastUtils.showToast(context,"加载特效失败");
                    }
                }
                progressBar.setVisibility(View.GONE);
                effectbean.downloading = false;
                // Removes the file at effectPath plus the directory name, the same name handed to
                // downloadFile.
                File file = new File(effectPath + effectbean.getDirectoryName());
                if (file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onProgress(float progress) {
                // Progress is shown only while the bar's tag equals this effect's URL, so a bar
                // now tagged for another item is hidden instead. The value is scaled by the bar's
                // maximum; max 100 and progress 0.4 give 40.
                if (progressBar.getTag() != null && progressBar.getTag().equals(effectbean.dynamicUrl)) {
                    progressBar.setProgress(progressBar.getProgressMax() * progress);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {
                progressBar.setVisibility(View.GONE);
                effectbean.downloading = false;
                // Deleting the directory keeps isAvailable from treating a failed download as
                // ready on the next call.
                FileUtils.deleteDir(new File(effectPath));
                ToastUtils.showToast(context,"加载特效失败");
            }
        });
    }

    private boolean loadEffect(String effectPath) {

        // Stripping a trailing slash keeps the config path free of a double slash; "a/b/" becomes
        // "a/b", then "a/b/configuration.json".
        if (effectPath.endsWith("/")) {
            effectPath = effectPath.substring(0, effectPath.length() - 1);
        }
        //获取effect文件中的配置文件
        String effectConfig = effectPath + "/configuration.json";
        // 通过parseEffectInfo这个方法去解析配置文件实体类
        InnoEffectEngineInfo.EngineInfoClass engineInfo = new InnoEffectEngineInfo().parseEffectInfo(context.getApplicationContext(), effectConfig, effectPath);
        // A null parse result returns false; setEffect then deletes the directory and downloads
        // again, while unZipSuccess shows a toast.
        if (engineInfo != null) {
            InnoEngineFilter effectFilter = new InnoEngineFilter();
            effectFilter.setEnginePath(context.getApplicationContext(), effectConfig, effectPath);

            session.addFilter(effectFilter);
            curFilter = effectFilter;
            needFaceDetect = engineInfo.mFaceDetect;

            if (needFaceDetect) {
                faceRecognitionManager.start();
            } else {
                faceRecognitionManager.stop();
            }

            // The camera may be null; background music is added only when the config names one.
            if (camera != null && engineInfo.mBgm != null) {
                camera.addBGM(engineInfo.mBgm, 0, Integer.MAX_VALUE);
            }

            if (camera != null) {
                camera.setFaceDetect(engineInfo.mFaceDetect);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for an existing directory; a null or empty path gives false. Contents are not
     * checked, so loadEffect's result is the real test.
     */
    public static boolean isAvailable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() && dir.isDirectory();
    }
}
