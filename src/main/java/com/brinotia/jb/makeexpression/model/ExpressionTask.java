/*
 * Copies a made expression image and its source image into temp storage, then polls the server for
 * the upload's audit status. preExecute does the copying and skips it when the source already
 * exists in local storage. execute sends one request per loop pass and waits on lock until the
 * callback notifies. On approval the saved image goes to the gallery and the source is copied to
 * local storage or deleted; on rejection, or on the third failed request, both temp copies are
 * deleted. Feedback goes through a soft reference and is dropped once that reference is cleared.
 */
package com.brinotia.jb.makeexpression.model;

import android.text.TextUtils;
import android.util.Log;

import com.fennetec.modle.IFeedback;
import com.fennetec.modle.response.ExpressionResponse;
import com.brinotia.jb.makeexpression.util.MediaUtil;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.queue.BaseTask;
import common.support.utils.AppModule;
import common.support.utils.ConfigUtils;
import common.support.utils.RxTools;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * <b>描       述：</b>对表情审核<br>
 */
@SuppressWarnings("ALL")
public class ExpressionTask extends BaseTask {

    final static String TAG = "ExpressionTask";
    String savedImagePath;
    String originalImagePath;
    String savedPath;
    String originalPath;
    /**
     * Loop flag for execute; cleared by the callback on approval, on rejection and on the final
     * failure.
     */
    boolean isNeedRequest = true;

    /**
     * execute waits on this monitor while a request is pending, and both callbacks notify it.
     */
    private Object lock = new Object();
    SoftReference<IFeedback> softReference;
    /**
     * Reset to true before each request and set false on failure, so the wait below is skipped
     * when the failure was reported first.
     */
    boolean result = true;
    /**
     * Failed responses so far. The stop check runs before the increment, so the request that fails
     * while count is 2, the third failure, ends polling.
     */
    int count = 0;

    public ExpressionTask(long upLoadId, String
            savedImagePath, String originalImagePath, IFeedback feedback) {
        softReference = new SoftReference<>(feedback);
        this.uploadId = upLoadId;
        this.savedImagePath = savedImagePath;
        this.originalImagePath = originalImagePath;
    }

    @Override
    protected void preExecute() {
        String originalFilename = new File(originalImagePath).getName();
        String originalCopyPath = AppModule.getStorageDirectory_local(BaseApp.getContext()) + File.separator + originalFilename;
        File originalCopyFile = new File(originalCopyPath);
        // When a file with the source's name already exists in local storage, no copy is made and
        // savedPath and originalPath stay null. The empty checks in execute then skip the gallery
        // save, copy and deletes.
        if (originalCopyFile.exists()) {
            toast("已保存到本地相册");
            return;
        }

        // The returned temp paths are what execute later saves, copies or deletes; the images at
        // the constructor's paths are not touched.
        savedPath = MediaUtil.copyTempFile(savedImagePath, AppModule.getStorageDirectory_local_temp(BaseApp.getContext()));
        originalPath = MediaUtil.copyTempFile(originalImagePath, AppModule.getStorageDirectory_local_temp(BaseApp.getContext()));
    }

    @Override
    protected void execute() {
        Log.v(TAG, "begin: savedPath: " + savedPath + " originalPath: " + originalPath);
        while (isNeedRequest) {
            Log.v(TAG, "count: " + count);
            result = true;
            // The request is issued while holding lock. A callback on another thread blocks at its
            // own synchronized block until wait releases the lock, so its notify cannot be missed.
            synchronized (lock) {
                CQRequestTool.getExpressionState(BaseApp.getContext(), ExpressionResponse.class, new NetUtils
                        .OnGetNetDataListener<ExpressionResponse>() {
                    @Override
                    public HttpParams onParams(HttpParams params) {
                        params.put("uploadId", uploadId);
                        return params;
                    }

                    @Override
                    public void onSuccess(ExpressionResponse obj) {
                        // A status of 1 means approved; any other value is handled as rejected
                        // with feedback code 201.
                        Log.v(TAG, "response: auditstatus: " + obj.getData());
                        // 审核通过
                        if (obj.getData() == 1) {
                            if (softReference != null && softReference.get() != null) {
                                softReference.get().feedback(200, "已保存到本地相册");
                            }

                            isNeedRequest = false;
                            if (!TextUtils.isEmpty(savedPath)) {
                                File savedFile = new File(savedPath);
                                //已存在
                                if (savedFile.exists()) {
                                    // The temp copy is deleted only after it has been written to
                                    // the gallery.
                                    MediaUtil.saveImageToGallery(BaseApp.getContext(), savedPath);
                                    // 删除临时文件
                                    if (savedFile.exists()) {
                                        savedFile.delete();
                                    }
                                }
                            }

                            // The copy goes to the same local storage directory preExecute checks,
                            // so a later task for the same source finds it there.
                            if (ConfigUtils.isOpenLocalEmotion()) {
                                if (!StringUtils.isEmpty(originalPath)) {
                                    MediaUtil.copyFile(originalPath, AppModule.getStorageDirectory_local(BaseApp
                                            .getContext()));
                                }
                            } else {
                                deleteTemp(originalPath);
                            }

                            SPUtils.putBoolean(BaseApp.getContext(), "local_emotion_just_saved", true);

                        } else {
                            // 审核不通过
                            if (softReference != null && softReference.get() != null) {
                                softReference.get().feedback(201, "内容存在敏感信息，请重新制作");
                            }
                            isNeedRequest = false;
                            deleteTemp(savedPath);
                            deleteTemp(originalPath);

                        }

                        // Wakes execute, which sees isNeedRequest false and leaves the loop.
                        synchronized (lock) {
                            Log.v(TAG, "response: notifyAll");
                            lock.notifyAll();
                        }
                    }

                    @Override
                    public void onFail(int code, String message, ExpressionResponse obj) {
                        Log.v(TAG, "response: error: " + count);
                        if (count >= 2) {
                            isNeedRequest = false;
                            if (softReference != null && softReference.get() != null) {
                                toast("保存失败");
                            }

                            if (!TextUtils.isEmpty(savedPath)) {
                                File savedFile = new File(savedPath);
                                if (savedFile.exists()) {
                                    savedFile.delete();
                                }
                            }
                            if (!TextUtils.isEmpty(originalPath)) {
                                File originalFile = new File(originalPath);
                                if (originalFile.exists()) {
                                    originalFile.delete();
                                }
                            }
                        }
                        // 获取审核状态出错
                        synchronized (lock) {
                            Log.v(TAG, "response: error: notifyAll");
                            // A failure reported on the requesting thread runs before the wait;
                            // result false lets execute skip the wait instead of blocking with no
                            // notify left to come.
                            result = false;
                            lock.notifyAll();
                        }
                        count++;
                    }
                });
                try {
                    if (result) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null or empty path, or a missing file, is ignored.
     */
    private void deleteTemp(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * toast
     *
     * @param msg
     */
    private void toast(final String msg) {
        // onExecute does no work; the message reaches the caller through onDone as feedback code
        // 200, whether it reports success or failure.
        RxTools.newThread(new RxTools.IRxNewThread() {
            @Override
            public Object onExecute(Object result) {
                return null;
            }

            @Override
            public void onDone(Object result) {
                if (softReference.get() != null) {
                    softReference.get().feedback(200, msg);
                }
            }
        });
    }
}
