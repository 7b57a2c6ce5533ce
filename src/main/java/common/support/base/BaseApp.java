package common.support.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

import java.util.List;

import common.support.BuildConfig;
import common.support.model.UserTask;
import common.support.utils.SPUtils;

/**
 * Base of the application class of every process (main, input method and the others the manifest
 * declares). Holds the process checks, the shared flags the keyboard and the pages read, and the
 * one application instance that {@link #getContext()} hands out.
 */
public class BaseApp extends Application {

    /** Suffix of the input-method process name: "<package>:ime". */
    public static final String INPUT_METHOD_PROCESS_SUFFIX = ":ime";

    private static BaseApp instance;

    /** True once the pinyin engine loaded its dictionaries; the keyboard clears it to reload. */
    public static boolean isInitSoSuccess = false;
    /** 0 nothing to do, 1 reload the dictionary when the keyboard hides, 2 new dictionary downloaded. */
    public static int isNeedUpdateDict = 0;
    public static boolean isNeedUpdatePersonalDict = false;
    public static boolean isNeedUpdateEmoji = false;
    public static boolean isNeedUpdateCityDic = false;
    public static boolean isNeedUpdateBanDic = false;
    /** Set while a page of the app hosts the keyboard itself. */
    public static boolean useKeyboardInApp = false;
    /** Set while the app opened a gold page from the keyboard, so the home page is not closed. */
    public static boolean useInAppForGoldBack = false;

    /** Channel lookup, Bugly and ad setup ran in this process (they run once). */
    public boolean antispamInit = false;

    private boolean launcherMode = false;
    private String processName;
    private UserTask downAppUserTaskForSmallAct;
    private UserTask downAppUserTaskForTwoAct;

    public static BaseApp getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Routing tables for ARouter paths, in every process. */
    public void initArouter() {
        if (BuildConfig.DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        registerRouteTables();
        ARouter.init(this);
    }

    /**
     * What ARouter's auto-register build plugin does: hands the route tables that arouter-compiler wrote for
     * this module to the router before init, so that init doesn't scan the APK's dex files for them.
     */
    private static void registerRouteTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            // this module's tables and the router's own (its interceptor and auto-wired services)
            for (String module : new String[]{"app", "arouterapi"}) {
                for (String table : new String[]{"Root", "Providers", "Interceptors"}) {
                    String name = "com.alibaba.android.arouter.routes.ARouter$$" + table + "$$" + module;
                    try {
                        Class.forName(name);
                    } catch (ClassNotFoundException absent) {
                        continue; // a module without interceptors has no such table
                    }
                    register.invoke(null, name);
                }
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    /** The name of the process this instance runs in, as the system reports it. */
    public String getCurProcessName() {
        if (processName != null) {
            return processName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(name)) {
            processName = name;
        }
        return name;
    }

    /** The main process carries the package name as its process name. */
    public boolean isMainProcess() {
        return getPackageName().equals(getCurProcessName());
    }

    /** The process the input-method service runs in. */
    public boolean isInputmethodProcess() {
        return (getPackageName() + INPUT_METHOD_PROCESS_SUFFIX).equals(getCurProcessName());
    }

    /**
     * From Android P two processes may not share a WebView data directory: every process but the
     * main one gets its own, named after the process.
     */
    public void setWebViewDataDirectorySuffix(Context base) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String name = Application.getProcessName();
        if (!TextUtils.isEmpty(name) && !base.getPackageName().equals(name)) {
            try {
                WebView.setDataDirectorySuffix(name.replace(base.getPackageName(), "").replace(":", ""));
            } catch (IllegalStateException e) {
                // A WebView was already made in this process: it keeps its directory.
            }
        }
    }

    /** True until the home screen of the first launch has been closed once. */
    public boolean checkIsFirstLaunchApp() {
        return (boolean) SPUtils.get(this, "FIRST_LANUCH_APP", true);
    }

    /** Whether the app was opened from the launcher (true) rather than from the keyboard. */
    public void changeLauncherMode(boolean fromLauncher) {
        launcherMode = fromLauncher;
    }

    public boolean getLauncherMode() {
        return launcherMode;
    }

    public UserTask getDownAppUserTaskForSmallAct() {
        return downAppUserTaskForSmallAct;
    }

    public void setDownAppUserTaskForSmallAct(UserTask userTask) {
        downAppUserTaskForSmallAct = userTask;
    }

    public UserTask getDownAppUserTaskForTwoAct() {
        return downAppUserTaskForTwoAct;
    }

    public void setDownAppUserTaskForTwoAct(UserTask userTask) {
        downAppUserTaskForTwoAct = userTask;
    }
}
