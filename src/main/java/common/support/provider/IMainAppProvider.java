package common.support.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;

import common.support.download.DownLoadListener;
import common.support.model.UserTask;

/** What the main app offers the keyboard process's tasks (route "/main/model/app"). */
public interface IMainAppProvider extends IProvider {

    @Override
    void init(Context context);

    /** The recommended app of the 0.3-yuan download task, or null. */
    UserTask getDownAppUserTaskForThirtyAct();

    void setDownAppUserTaskForThirtyAct(UserTask userTask);

    void doDownloadApp(int taskId, UserTask userTask, File dstFile, String cacheKey, DownLoadListener listener);

    void doInstallApp(Context context, String cacheKey);
}
