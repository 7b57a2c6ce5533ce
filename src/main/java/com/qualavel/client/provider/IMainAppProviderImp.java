/*
 * Exposes the app's download-task state and download and install actions through IMainAppProvider,
 * registered with ARouter at path /main/model/app. Each method delegates: the task getter and
 * setter go to the App singleton, and downloads and installs go to the TaskDownloadManager
 * singleton, keyed by cacheKey.
 */
package com.qualavel.client.provider;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.qualavel.client.App;

import common.support.download.DownLoadListener;
import common.support.download.TaskDownloadManager;
import common.support.model.UserTask;
import common.support.provider.IMainAppProvider;

import java.io.File;

@Route(path = "/main/model/app")
public class IMainAppProviderImp implements IMainAppProvider{

    @Override
    public void init(Context context) {

    }

    @Override
    public UserTask getDownAppUserTaskForThirtyAct() {
        // The ThirtyAct methods read and write App's SmallAct task, so both names refer to one
        // stored value.
        return App.getInstance().getDownAppUserTaskForSmallAct();
    }

    @Override
    public void setDownAppUserTaskForThirtyAct(UserTask userTask) {
        App.getInstance().setDownAppUserTaskForSmallAct(userTask);
    }

    @Override
    public void doDownloadApp(int taskId, UserTask userTask, File dstFile, String cacheKey, DownLoadListener listener) {
        TaskDownloadManager.getInstance().doDownload(taskId, userTask, dstFile, cacheKey, listener);
    }

    @Override
    public void doInstallApp(Context context, String cacheKey) {
        TaskDownloadManager.getInstance().install(context, cacheKey);
    }
}
