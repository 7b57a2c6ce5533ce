/*
 * Downloads, installs and opens the app behind a UserTask, and tracks each task as a status code.
 * The codes are 0 for not downloaded, 1 for downloaded but not installed, 2 for installed and 3
 * for installed and opened. The status comes from preference flags, the presence of the local apk
 * and whether the package is installed. Three entry points drive the work:
 * showTaskDownloadFromWebview, showTaskDownloadDialog and the listener-based doDownload overload.
 * Each starts an OkDownload task whose DesListener callbacks post progress to a notification and
 * EventBus, then set the downloaded flag and launch the installer. The singleton shares its
 * notification builder, current task, dialog and listener across calls, and initNotification must
 * run before any notification update.
 */
package common.support.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import common.support.R;
import common.support.base.BaseApp;
import common.support.download.update.DesListener;
import common.support.download.update.UpdateCountListener;
import common.support.model.UserTask;
import common.support.model.event.UpdateAppProgressEvent;
import common.support.utils.AppModule;
import common.support.utils.AppUtils;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.Logger;
import common.support.utils.SPUtils;
import common.support.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton whose fields describe one task at a time: each new dialog or listener-based download
 * overwrites userTask, dialogBuilder and downLoadListener rather than keeping them per task.
 */
public class TaskDownloadManager {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile TaskDownloadManager downloadManager;
    //通知栏相关
    private Notification.Builder builder;
    private Notification notification;
    /**
     * Serves both as the id passed to notify and, turned into a string, as the notification
     * channel id on Android O and later, so every download shares one notification slot.
     */
    int  channelId = 55550;
    private NotificationManager mNotificationManager;
    private UserTask userTask;
    //更新的弹框
    public DownloadDialog updateDialog;
    public DownloadDialog.Builder dialogBuilder;
    /**
     * Holds the last status computed by getDownloadTaskStatus: 0 not downloaded, 1 downloaded
     * awaiting install, 2 installed, 3 installed and opened.
     */
    private int status = 0;//下载状态
    private DownLoadListener downLoadListener;


    private TaskDownloadManager() {

    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both passed the first check from each creating one.
     */
    public static TaskDownloadManager getInstance() {
        if (downloadManager == null) {
            synchronized (TaskDownloadManager.class) {
                if (downloadManager == null) {
                    downloadManager = new TaskDownloadManager();
                }
            }
        }
        return downloadManager;
    }

    /**
     * Returns a two-slot array with the first two tasks, in list order, whose package matches no
     * installed package; unused slots stay null. Example: tasks A, B, C with B installed gives [A,
     * C]. A null package list gives [null, null], and any exception, such as a null taskList,
     * gives null.
     */
    public UserTask[] getUninstallAppTask(List<UserTask> taskList) {

        try {
            //已安装应用
            List<PackageInfo> packageInfos = AppUtils.getPackageInfo(BaseApp.getContext());
            //未安装应用
            List<UserTask> uninstallTask = new ArrayList<>();
            if (packageInfos != null) {

                for (int i = 0; i < taskList.size(); i++) {
                    boolean hasInstalled = false;
                    for (int j = 0; j < packageInfos.size(); j++) {

                        // One match marks the task installed; hasInstalled is reset for each task
                        // by the outer loop.
                        if (packageInfos.get(j).packageName.equals(taskList.get(i).packageName)) {
                            hasInstalled = true;
                        }

                    }
                    if (!hasInstalled) {
                        uninstallTask.add(taskList.get(i));
                    }
                }
            }
            UserTask[] tasks = new UserTask[2];
            if (uninstallTask.size() > 0) {
                tasks[0] = uninstallTask.get(0);
            }
            if (uninstallTask.size() > 1) {
                tasks[1] = uninstallTask.get(1);
            }
            return tasks;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Acts on the status at once, without a dialog. Status 0 downloads after a network check and a
     * storage permission grant, 1 installs the local apk, and 2 or 3 opens the app and records it
     * as opened. Tasks with no first event, or no derivable file name, are ignored.
     */
    public void showTaskDownloadFromWebview(final Context context, UserTask userTask) {


        if (userTask == null || userTask.events == null || userTask.events.isEmpty() || userTask.events.get(0) == null) {
            return;
        }

        String taskName = getTaskFileName(userTask);
        //异常情况
        if (TextUtils.isEmpty(taskName)) {
            return;
        }
        //本地apk文件
        final File taskFile = new File(AppModule.getStorageDirectory_apk(context) + taskName);

        //获取状态
        status = getDownloadTaskStatus(context, userTask);

        switch (status) {
            case 0:
                if (!DeviceUtils.CheckNetwork(context)) {
                    ToastUtils.showCustomToast(context, context.getResources().getString(R.string.net_error));
                    return;
                }

                //添加请求
                GetRequest<File> request = OkGo.get(userTask.url);
                //添加任务
                OkDownload.request(userTask.url, request).remove(true);
                //获取存储授权 然后去下载
                AndPermission.with(context)
                        .runtime()
                        .permission(Permission.Group.STORAGE)
                        .onGranted(permissions->doDownload(context, status, userTask, taskFile, taskName, null))
                        .start();
                break;
            case 1:

                install(context, taskFile.getPath());
                break;

            case 2:
            case 3:

                AppUtils.openApp(context, userTask.packageName);
                // getDownloadTaskStatus reads this flag, keyed by the last url segment, and
                // reports 3 once the package is also installed.
                SPUtils.put(context, "task_app_open_file_" + getTaskSerName(userTask.url), true);
                break;
        }

    }

    //根据url生成本地apk文件名
    private String getTaskFileName(UserTask userTask) {

        if (userTask == null) {
            return null;
        }

        String url = userTask.url;
        if (!TextUtils.isEmpty(url)) {
            String suffix = getTaskSerName(url);
            String apkFileStr = suffix.contains(".apk") ? "/qtt_" + suffix : "/qtt_" + suffix + ".apk";
            apkFileStr = apkFileStr.replace("=", "");
            apkFileStr = apkFileStr.replace("?", "");
            return apkFileStr;
        }

        return null;
    }

    //获取taskfile url最后一位当做filename
    private String getTaskSerName(String url) {

        String apkFileStr = "";
        if (TextUtils.isEmpty(url)) {
            return apkFileStr;
        }

        // When the url has no slash, lastIndexOf returns -1, so the substring starts at 0 and the
        // whole url is returned.
        apkFileStr = url.substring(url.lastIndexOf("/") + 1);
        return apkFileStr;
    }

    /**
     * Returns 0 without any lookup when no file name can be derived, such as for a null task or an
     * empty url. getDownloadTaskStatus dereferences the task, so this guard matters.
     */
    public int getDownloadTaskStatusFormOut(Context context, UserTask userTask) {

        int status = 0;

        if (TextUtils.isEmpty(getTaskFileName(userTask))) {
            return status;
        } else {
            return getDownloadTaskStatus(context, userTask);
        }
    }

    //获取应用的安装状态
    public int getDownloadTaskStatus(Context context, UserTask userTask) {

        int status = 0;

        boolean isDownLoaded = isDownLoaded(context, userTask);
        if (isDownLoaded) {
            //已下载，待安装
            status = 1;
        }

        boolean isInstalled = AppUtils.isInstalledApk(context, userTask.packageName);
        if (isInstalled) {
            //已安装
            status = 2;
        }

        String openedKey = "task_app_open_file_" + getTaskSerName(userTask.url);
        // The cast relies on SPUtils returning the stored Boolean, or the false default when the
        // key is absent.
        boolean opened = (Boolean) SPUtils.get(context, openedKey, false);
        if (opened && isInstalled) {
            //已打开
            status = 3;
        }

        // 支付宝未安装时只看是否已下载
        if (isAlipayApp(userTask.packageName) && !isInstalled) {

            status = isDownLoaded ? 1 : 0;
        }

        return status;

    }

    /**
     * Compares against one fixed package name; calling equals on the literal makes a null
     * packageName return false.
     */
    private boolean isAlipayApp(String packageName) {
        return "com.eg.android.AlipayGphone".equals(packageName);
    }

    /**
     * Shows a dialog that cannot be cancelled, and saves the task so checkDialogStatus and
     * InstallReceiver can use it later. The positive button acts on the builder's current status
     * rather than the one computed here. Download success and checkDialogStatus can therefore
     * change what a later tap does. Both the positive button and the close button report
     * reportUpload(true) when a listener is given.
     */
    public void showTaskDownloadDialog(Context context, UserTask userTask, UpdateCountListener updateCountListener) {

        if (userTask.events == null || userTask.events.isEmpty() || userTask.events.get(0) == null) {
            return;
        }
        // Saved so checkDialogStatus can recompute the status when the user comes back to the
        // dialog.
        this.userTask = userTask;
        String taskName = getTaskFileName(userTask);

        if (TextUtils.isEmpty(taskName)) {
            return;
        }

        //本地apk文件
        final File taskFile = new File(AppModule.getStorageDirectory_apk(context) + taskName);

        //获取状态
        status = getDownloadTaskStatus(context, userTask);

        //弹窗显示
        dialogBuilder = new DownloadDialog.Builder(context);
        updateDialog = dialogBuilder.setUserTask(userTask)
                .setTitle(userTask.name)
                .setDescTv(userTask.description)
                .setEventId(String.valueOf(userTask.events.get(0).eventId))
                .isShowCloseBtn(true)
                .setReciverCoinListener(new DownloadDialog.ReceiverCoinListener() {
                    @Override
                    public void onReceiverCoin(String taskId, String eventId) {
                        if (updateCountListener != null) {
                            updateCountListener.receiverCoin(taskId, eventId);
                        }
                    }
                })
                .setPositiveButton((dialogInterface, i) -> {
                    if (updateCountListener != null) {
                        updateCountListener.reportUpload(true);
                    }
                    // Reads the builder's live status; onSuccess sets it to 1 and
                    // checkDialogStatus refreshes it, so a second tap can install what the first
                    // tap downloaded.
                    switch (dialogBuilder.getStatus()) {
                        case 0:
                            if (!DeviceUtils.CheckNetwork(context)) {
                                ToastUtils.showCustomToast(context, context.getResources().getString(R.string.net_error));
                                return;
                            }
                            AndPermission.with(context)
                                    .runtime()
                                    .permission(Permission.Group.STORAGE)
                                    .onGranted(permissions->doDownload(context, status, userTask, taskFile, taskName, dialogBuilder))
                                    .start();

                            //下载开始统计
                            CountUtil.doCount(BaseApp.getContext(), 14, 198);
                            break;
                        case 1:

                            install(context, taskFile.getPath());
                            //安装统计
                            CountUtil.doCount(BaseApp.getContext(), 14, 199);
                            break;

                        case 2:
                        case 3:

                            AppUtils.openApp(context, userTask.packageName);
                            SPUtils.put(context, "task_app_open_file_" + getTaskSerName(userTask.url), true);

                            //打开统计
                            CountUtil.doCount(BaseApp.getContext(), 14, 200);

                            break;
                    }
                })
                .setCloseListener(() -> {
                    if (updateCountListener != null) {
                        updateCountListener.reportUpload(true);
                    }
                })
                .create();
        // Set after create() so the dialog shows the status computed above.
        dialogBuilder.setStatus(status);
        // Neither a touch outside nor the back key dismisses it; only the close button or the
        // button actions change it.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    /**
     * Recomputes the status for the saved task using the same override order as
     * getDownloadTaskStatus, minus the single-package rule, then updates and re-shows the dialog.
     * Does nothing if no dialog task has been saved. The opened key uses the raw last url segment,
     * as getTaskSerName does.
     */
    public void checkDialogStatus(Context context) {

        if (userTask == null) {
            return;
        }

        String taskName = userTask.url.substring(userTask.url.lastIndexOf("/") + 1);
        String apkFileStr = taskName.contains(".apk") ? "/qtt_" + taskName : "/qtt_" + taskName + ".apk";
        //下载目录中的apk文件
        final File taskFile = new File(OkDownload.getInstance().getFolder() + apkFileStr);

        int status = 0;
        if (isDownLoaded(context, userTask)) {

            //已下载，待安装
            status = 1;
        }

        if (AppUtils.isInstalledApk(context, userTask.packageName)) {

            //已安装
            status = 2;
        }

        if (AppUtils.isInstalledApk(context, userTask.packageName)
                && (Boolean) SPUtils.get(context, "task_app_open_file_" + taskName, false)) {

            //已打开
            status = 3;
        }

        // dialogBuilder and updateDialog are assigned together in showTaskDownloadDialog, so a
        // non-null builder means a dialog exists to show.
        if (dialogBuilder != null) {
            dialogBuilder.setStatus(status);
            updateDialog.show();
        }

    }

    /**
     * Counts as downloaded only when the preference flag is true and the apk file exists.
     * Otherwise it writes the flag back to false, so a deleted apk clears a stale flag and later
     * checks report 0 or the install state.
     */
    private boolean isDownLoaded(Context context, UserTask userTask) {

        String downloadedKey = "task_app_download_file_" + userTask.packageName;
        if ((Boolean) SPUtils.get(context, downloadedKey, false)
                && new File(AppModule.getStorageDirectory_apk(context) + getTaskFileName(userTask)).exists()) {
            //已下载
            return true;
        } else {
            SPUtils.put(context, "task_app_download_file_" + userTask.packageName, false);
            //未下载
            return false;
        }


    }

    /**
     * With status 1 it installs the existing file and returns instead of downloading. The context
     * is cast to AppCompatActivity for DesListener, so callers must pass an activity of that type.
     */
    private void doDownload(final Context context, int status, UserTask userTask, File taskFile, String taskName, DownloadDialog.Builder dialogBuilder) {

        if (status == 1) {
            try {
                install(context, taskFile.getPath());
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String url = userTask.url;
        ToastUtils.showCustomToast(context, "开始下载");
        //添加请求
        GetRequest<File> request = OkGo.get(url);
        // Gives each task a random priority from 0 to 99, so the order among queued tasks is
        // arbitrary.
        int priority = new Random().nextInt(100);
        //添加任务
        OkDownload.request(url, request)
                .priority(priority) // 设置优先级
                .save()
                .fileName(taskName) // 文件名
                .register(new DesListener("DesListener", (AppCompatActivity) context, new DesListener.OnGetNetDataListener() {
                    @Override
                    public void onStart(Progress progress) {
                        // Creating the builder and the manager here is what lets onProgress and
                        // onSuccess update the notification.
                        initNotification();
                    }

                    @Override
                    public void onSuccess(File file) {
                        ToastUtils.showCustomToast(context, "apk下载成功");
                        Logger.e("update", "onSuccess: 下载完成" + file.getPath() + file.getName());
                        // isDownLoaded reads this flag together with the file's existence.
                        SPUtils.put(context, "task_app_download_file_" + userTask.packageName, true);
                        if (dialogBuilder != null) {
                            dialogBuilder.setStatus(1);
                        }
                        builder.setContentTitle("下载完成")
                                .setContentText("点击安装")
                                .setAutoCancel(true);
                        install(context, file.getPath());
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        String cfs = Formatter.formatFileSize(context, progress.currentSize);
                        String tfs = Formatter.formatFileSize(context, progress.totalSize);
                        // Progress fraction runs from 0 to 1 and is scaled and truncated to a
                        // percent, for example 0.456 gives 45.
                        builder.setProgress(100, (int) (progress.fraction * 100), false);
                        builder.setContentText("总文件大小：" + tfs + "    下载进度:" + (int) (progress.fraction * 100) + "%");
                        // Progress is also broadcast over EventBus so other screens can show it.
                        EventBus.getDefault().post(new UpdateAppProgressEvent(progress));
                        notification = builder.build();
                        mNotificationManager.notify(channelId, notification);
                        Logger.e("progress: " + cfs + "/" + tfs);
                    }

                    @Override
                    public void onError(Progress progress) {
                        Logger.i("onnetError");
                        // Removing the partial file on error makes isDownLoaded report false next
                        // time.
                        if (taskFile.exists()) {
                            taskFile.delete();
                        }
                    }
                }))

                .start();
    }

    public void install(Context context, String filePath) {
        Logger.i("DownAppDialog", "install......");
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils.showCustomToast(context, "安装失败");
            return;
        }
        try {
            Intent clickIntent = new Intent(Intent.ACTION_VIEW);
            Uri clickUri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                clickUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", file);
                clickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                clickIntent.setDataAndType(clickUri, "application/vnd.android.package-archive");
            } else {
                clickUri = Uri.parse("file://" + filePath);
                clickIntent.setDataAndType(clickUri, "application/vnd.android.package-archive");
            }
            // NEW_TASK is needed because callers may pass the application context, which is not an
            // activity.
            clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
            // builder is null until initNotification has run in this process, so installing a file
            // downloaded earlier skips only the notification update.
            if (null != builder) {
                notification = builder.setContentIntent(contentIntent).build();
                mNotificationManager.notify(channelId, notification);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(apkUri, "application/vnd.android.package-archive");
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            } else {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                context.startActivity(install);
            }
        } catch (Exception exe) {
            exe.printStackTrace();
            ToastUtils.showCustomToast(context, "安装失败");
            if (file.exists()) {
                file.delete();
            }
        }

    }

    /**
     * Sets up the shared manager and builder used by every later notify call. On O and later it
     * creates a max-importance channel with lights, vibration and sound off; below O it sets
     * default lights and max priority. The initial notification is built but not posted here.
     */
    public void initNotification() {
        mNotificationManager = (NotificationManager) BaseApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //只在Android O之上需要渠道
            NotificationChannel channel = new NotificationChannel(String.valueOf(channelId), "chanel_name", NotificationManager.IMPORTANCE_MAX);
            //管理通知震动
            channel.enableLights(false);
            channel.enableVibration(false);
            // A one-element zero pattern, together with enableVibration(false), keeps the channel
            // silent.
            long[] vibrates = {0};
            channel.setVibrationPattern(vibrates);
            channel.setSound(null, null);
            mNotificationManager.createNotificationChannel(channel);

            builder = new Notification.Builder(BaseApp.getContext(), String.valueOf(channelId));
        } else {
            builder = new Notification.Builder(BaseApp.getContext());
            builder.setDefaults(Notification.DEFAULT_LIGHTS)
                    .setPriority(Notification.PRIORITY_MAX);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher_small)
                .setContentTitle("正在下载...")
                .setContentText("下载进度:" + 0 + "%")  //设置内容
                .setAutoCancel(false)  //点击后不自动取消通知
                .setProgress(100, 0, false);
        notification = builder.build();
    }

    /**
     * Does the same as the activity variant but uses the application context and reports through
     * DownLoadListener instead of a dialog. It saves the listener and task in fields, which
     * InstallReceiver reads when a package is added.
     */
    public void doDownload(int status, UserTask userTask, File taskFile, String taskName, DownLoadListener downLoadListener) {

        this.downLoadListener = downLoadListener;
        this.userTask = userTask;
        if (status == 1) {
            try {
                if (downLoadListener != null) {
                    this.downLoadListener.installStart();
                }
                // The receiver is registered before the installer starts so the package-added
                // broadcast that follows the user's install is caught.
                registerReciver(BaseApp.getContext());
                install(BaseApp.getContext(), taskFile.getPath());
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String url = userTask.url;
        ToastUtils.showCustomToast(BaseApp.getContext(), "开始下载");

        //添加请求
        GetRequest<File> request = OkGo.get(url);
        int priority = new Random().nextInt(100);
        //添加任务
        OkDownload.request(url, request)
                .priority(priority) // 设置优先级
                .save()
                .fileName(taskName) // 文件名
                .register(new DesListener("DesListener", BaseApp.getContext(), new DesListener.OnGetNetDataListener() {
                    @Override
                    public void onStart(Progress progress) {
                        initNotification();
                        if (downLoadListener != null) {
                            downLoadListener.onStart();
                        }

                    }

                    @Override
                    public void onSuccess(File file) {
                        ToastUtils.showCustomToast(BaseApp.getContext(), "apk下载成功");
                        Logger.e("update", "onSuccess: 下载完成" + file.getPath() + file.getName());
                        SPUtils.put(BaseApp.getContext(), "task_app_download_file_" + userTask.packageName, true);
                        if (downLoadListener != null) {
                            downLoadListener.onSuccess(file);
                        }
                        builder.setContentTitle("下载完成")
                                .setContentText("点击安装")
                                .setAutoCancel(true);
                        // installStart fires after onSuccess and just before the receiver is
                        // registered and the installer launched.
                        if (downLoadListener != null) {
                            downLoadListener.installStart();
                        }
                        registerReciver(BaseApp.getContext());
                        install(BaseApp.getContext(), file.getPath());
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        if (downLoadListener != null) {
                            downLoadListener.onProgress(progress);
                        }
                        String cfs = Formatter.formatFileSize(BaseApp.getContext(), progress.currentSize);
                        String tfs = Formatter.formatFileSize(BaseApp.getContext(), progress.totalSize);
                        builder.setProgress(100, (int) (progress.fraction * 100), false);
                        builder.setContentText("总文件大小：" + tfs + "    下载进度:" + (int) (progress.fraction * 100) + "%");
                        EventBus.getDefault().post(new UpdateAppProgressEvent(progress));
                        notification = builder.build();
                        mNotificationManager.notify(channelId, notification);
                        Logger.e("progress: " + cfs + "/" + tfs);
                    }

                    @Override
                    public void onError(Progress progress) {
                        Logger.i("onnetError");
                        if (taskFile.exists()) {
                            taskFile.delete();
                        }
                    }
                }))

                .start();
    }

    /**
     * Kept so registerReciver can unregister the previous receiver before registering a new one.
     */
    private InstallReceiver installReceiver;

    //注册广播接收器
    public void registerReciver(Context ctx) {
        IntentFilter filter = new IntentFilter();
        if (installReceiver != null) {
            try {
                ctx.unregisterReceiver(installReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        installReceiver = new InstallReceiver();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED); //当新应用被安装时生效
        filter.addDataScheme("package");
        ctx.registerReceiver(installReceiver, filter);
        Logger.i("DownAppDialog", "registerReciver InstallReceiver ");
    }

    /**
     * An inner class, so it reads the manager's current userTask and downLoadListener at the
     * moment the broadcast arrives.
     */
    public class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //监听到有新应用安装
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // The data string has the form "package:<name>", which is why contains is used
                // instead of equals.
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName) && packageName.contains(userTask.packageName)) {
                    if (downLoadListener != null) {
                        downLoadListener.installSuccess();
                    }
                    // Unregisters itself after the first matching install; the next
                    // registerReciver then hits the caught IllegalArgumentException for this
                    // instance.
                    BaseApp.getContext().unregisterReceiver(this);
                    Logger.i("DownAppDialog", "installSuccess ");
                }
            }
        }
    }
}
