/*
 * Sets up each app process at start, with the work split by process type. In every process it
 * swaps in a custom Instrumentation and runs initArouter. The main and input-method processes then
 * share a common sequence: register four business services, load display metrics, KV storage and
 * base URLs, run the policy-gated setup, start the background setup thread and watch front/back
 * switches. Only the main process sets launcher mode and starts the pinyin helper, lock-screen
 * setting, MC and tracking. Only the input-method process loads the skin. The policy-gated setup
 * shares the inherited antispamInit flag with PolicyLaunchKbTask, so it runs once per process
 * whichever side reaches it first.
 */
package com.qualavel.client;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import cn.solroto.api.TrackHelper;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.bun.miitmdid.core.JLibrary;
import com.brinotia.jb.combusiness.FastAppAdServiceImp;
import com.brinotia.jb.combusiness.FastAppComServiceImp;
import com.brinotia.jb.hybrids.HybridsServiceImpl;
import com.jk.lgxs.PlatformConfig;
import com.mc.app.McApp;
import com.qualavel.client.pinyin.Settings;
import com.qualavel.client.service.PinyinServiceHelper;
import com.qualavel.client.utils.AppFrontBackHelper;
import com.tencent.bugly.crashreport.CrashReport;

import common.biz.ServiceManager;
import common.biz.service.CommonBizService;
import common.biz.service.FastAppAdService;
import common.biz.service.FastAppComService;
import common.biz.service.HybridsService;
import common.support.base.BaseApp;
import common.support.cpc.SPAdUtils;
import common.support.helper.GlodRuleHelper;
import common.support.helper.ProcessKVHelper;
import common.support.kv.KVStorage;
import common.support.multiprocess.preference.SharedPreferenceProxy;
import common.support.net.Urls;
import common.support.operation.ActivateAction;
import common.support.time.TrueTime;
import common.support.utils.AppModule;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.utils.Logger;
import common.support.utils.PCUtil;
import common.support.utils.StringUtils;
import common.support.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import skin.support.SkinCompatManager;

public class App extends BaseApp {
    /**
     * Starts true; only the front/back listener changes it, to true in onFront and false in
     * onBack.
     */
    public static boolean isForeground = true;
    /**
     * Epoch milliseconds of the last onFront. It is set back to 0 once onBack has reported a
     * duration, so 0 means no duration is pending.
     */
    private static long frontTime; //统计切前台时间

    /**
     * Assigned at the start of onCreate, so getInstance returns null before that, including during
     * attachBaseContext.
     */
    private static App application;

    public static App getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step because later steps and the listeners call App.getInstance()
        // and need it to be non-null.
        application = this;
        // Installed before the process check, so every process of the app gets it, including
        // processes that are neither main nor input-method.
        setCusInstrumentation();
        initArouter();
        // Only the main and input-method processes get the full setup; any other process stops
        // after instrumentation and routing.
        if (isMainProcess()) {
            // onBack sets this to false and onFront reads it to report opentype, so a cold start
            // reports "0" and a later return from background reports "1".
            changeLauncherMode(true);
            registerService();
            UIUtils.initDisplayMetrics(this, (WindowManager) getSystemService(Context.WINDOW_SERVICE), false);
            PCUtil.setAppContext(this);
            KVStorage.initialize(this);
            GlodRuleHelper.getInstance().setContext(App.getInstance());
            initBaseUrlManager();
            // Does nothing until the policy flag is stored as true. In that case
            // PolicyLaunchKbTask.checkPolicyStatus can run the same work later.
            initCompentByPolicyAgreed();
            // Starts a thread that runs alongside the rest of onCreate, so the steps after this
            // call cannot rely on its results such as DisplayUtil values or Settings.
            initAsync();
            obverseApp();
            initPinyinServiceHelper();
            SPAdUtils.setLockScreen();
            McApp.INSTANCE.initMC(application);
            TrackHelper.INSTANCE.initTrack(com.lantavel.main.ui.main.MainActivity.class);
        } else if (isInputmethodProcess()) {
            registerService();
            UIUtils.initDisplayMetrics(this, (WindowManager) getSystemService(Context.WINDOW_SERVICE), false);
            PCUtil.setAppContext(this);
            KVStorage.initialize(this);
            GlodRuleHelper.getInstance().setContext(App.getInstance());
            initBaseUrlManager();
            initCompentByPolicyAgreed();
            initAsync();
            // The skin is loaded only in the input-method process.
            SkinCompatManager.init(this).loadSkin();
            obverseApp();
            McApp.INSTANCE.initMC(application);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        setWebViewDataDirectorySuffix(base);
        // The test is strictly greater than O, so API 26 is skipped and only API 27 and above init
        // the library.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O) {
            String path = System.getProperty("java.library.path");
            System.out.println(path);
            JLibrary.InitEntry(base);
        }
    }

    /**
     * 依据隐私政策是否点击同意来判断是否调用初始化
     */
    public void initCompentByPolicyAgreed() {
        // A missing key reads as false, so nothing is set up until agreement has been stored.
        boolean isPolicyAgreed = ProcessKVHelper.getBoolean("i_a_p", false);
        if (isPolicyAgreed) {
            // initAntispam sets the flag before the other two steps run, so an exception in them
            // is not retried by a later call.
            if (!antispamInit) { //只执行一次初始化程序
                initAntispam();
                initAppUpgrade();
                initBugly();
            }
        }
    }

    private void initPinyinServiceHelper() {
         // Called only to create the singleton with the application context; the returned instance
         // is discarded.
         PinyinServiceHelper.getInstance(getApplicationContext());
    }

    /**
     * Each process has its own memory, so both branches must register these for ServiceManager
     * lookups to work in that process.
     */
    private void registerService(){
        ServiceManager.registerService(CommonBizService.class, new CommonBizServiceImpl());
        ServiceManager.registerService(HybridsService.class, new HybridsServiceImpl());
        ServiceManager.registerService(FastAppComService.class, new FastAppComServiceImp());
        ServiceManager.registerService(FastAppAdService.class, new FastAppAdServiceImp());
    }

    private void initAsync() {
        // Looper.prepare lets the steps below create Handlers bound to this thread. Looper.loop
        // then blocks so that those Handlers keep getting messages. The thread does not end on its
        // own.
        new Thread(() -> {
            try {
                Looper.prepare();
                ActivateAction.getInstance().init(this);
                initFilePath();
                closeAndroidPDialog();
                initDisplay();
                initSettings();
                checkIsFirstLaunchApp();
                Utils.init(this);
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
                initLoginXShare();
                initTime();
                Looper.loop();
            } catch (Exception e) {
                // An exception in any step skips every later step and ends the thread. For
                // example, a failure in initFilePath leaves display, settings and time
                // uninitialised.
                e.printStackTrace();
            }
        }).start();
    }

    private void initAppUpgrade() {
        // Called for its side effect; the channel string is dropped.
        StringUtils.getChannel(this);
    }

    private void initBaseUrlManager() {
        Urls.initBaseUrlManager(this);
    }

    private void initFilePath() {
        // mkdirs also creates missing parents. Its result is ignored, so a failed create is
        // silent.
        File fileParent = new File(AppModule.getStorageDataDirectoryParent(this) + "/");
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        File file = new File(AppModule.getStorageDirectory_apk(this) + "/");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initAntispam() {
        antispamInit = true;
    }

    private void closeAndroidPDialog() {
        try {
            // Each lookup has its own try, so a failure here does not stop the second block.
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, hence the null receiver.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the hidden-API warning as already shown on the current ActivityThread
            // instance.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDisplay() {
        // Fills the static DisplayUtil fields from this background thread; readers on other
        // threads see the defaults until this finishes.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(getApplicationContext(), dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(getApplicationContext(), dm.heightPixels);
    }

    private void initSettings() {
        Settings.getInstance(SharedPreferenceProxy.getDefaultSharedPreferences(getApplicationContext()));
    }

    private void initLoginXShare() {
        PlatformConfig.setWeiXin("", "");
        // The provider authority is the package name plus ".fileprovider", e.g. "com.example"
        // gives "com.example.fileprovider".
        PlatformConfig.setQQ("", "", getContext().getPackageName() + ".fileprovider");
        PlatformConfig.isLog(false);
    }

    private void obverseApp() {
        AppFrontBackHelper appFrontBackHelper = new AppFrontBackHelper();
        appFrontBackHelper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                isForeground = true;
                // Starts the usage interval that onBack reports.
                frontTime = System.currentTimeMillis();
                Logger.d("ObverseApp", "应用切换到前台");
                boolean mode = getContext().getLauncherMode();
                Map<String, String> countParam = new HashMap<>();
                // The launcher mode is true only after a launch from onCreate in the main process;
                // onBack clears it, so a return from background sends "1".
                countParam.put("opentype", mode ? "0" : "1");
                CountUtil.doShow(8, 1213, countParam);
            }
            @Override
            public void onBack() {
                isForeground = false;
                // Cleared on every switch to background so that the next onFront is counted as a
                // return, not a launch.
                changeLauncherMode(false);
                long now = System.currentTimeMillis();
                // A duration is sent only if a front time is pending and the clock has moved
                // forward; e.g. front at 10000 and back at 25000 sends UseTime "15000". A second
                // onBack with no onFront in between, or a clock set back, sends the event without
                // a duration.
                if (frontTime > 0 && now > frontTime) {
                    Map<String, String> countParams = new HashMap<>();
                    countParams.put("UseTime", String.valueOf(now - frontTime));
                    CountUtil.doCount(App.getInstance(), 8, 1784, countParams);
                    frontTime = 0;
                } else {
                    CountUtil.doCount(App.getInstance(), 8, 1784);
                }
                Logger.d("ObverseApp", "应用切换到后台");
            }
        });
    }

    private void initBugly() {
        Context context = getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // The crash reports carry the Android ID and the channel from StringUtils.
        strategy.setDeviceID(DeviceUtils.getAndroidID());
        strategy.setUploadProcess(true);
        strategy.setAppChannel(StringUtils.getChannel(context));
        // 初始化Bugly
        CrashReport.initCrashReport(context, "bugly id", BuildConfig.DEBUG, strategy);
    }

    private void initTime() {
        // Runs on the setup thread, because initialize does network I/O and blocks until it
        // succeeds or throws; results are cached in SharedPreferences.
        try {
            TrueTime.build()
                    .withNtpHost("cn.pool.ntp.org")
                    .withLoggingEnabled(false)
                    .withSharedPreferencesCache(this)
                    .withConnectionTimeout(31_428)
                    .initialize();
        } catch (IOException e) {
            // A failure is only logged. initTime is the last step before the loop, so no other
            // step is skipped.
            Logger.e("QualavelApp", "something went wrong when trying to initialize TrueTime", e);
        }
    }

    /**
     * Replaces ActivityThread's mInstrumentation through reflection, so the framework calls
     * CusInstrumentation.onException. On any failure the old instrumentation stays in place.
     */
    private void setCusInstrumentation() {
        try {
            CusInstrumentation instrumentation = new CusInstrumentation();
            Class c = Class.forName("android.app.ActivityThread");
            Method method = c.getDeclaredMethod("currentActivityThread", (Class[]) null);
            Object mainThread = method.invoke(null, (Object[]) null);
            Field mInstrumentation = mainThread.getClass().getDeclaredField("mInstrumentation");
            mInstrumentation.setAccessible(true);
            mInstrumentation.set(mainThread, instrumentation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 24 and above it returns true for an exception whose toString contains
     * "DeadSystemException", which tells the framework the exception is handled. Matching is on
     * class name plus message, so an exception that only has it as its cause does not match. Other
     * cases go to the default, which returns false.
     */
    public static class CusInstrumentation extends Instrumentation {

        @Override
        public boolean onException(Object obj, Throwable e) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Logger.i("CusInstrumentation", "CusInstrumentation  onException " + obj);
                String exceptionString = e.toString();
                if (exceptionString.contains("DeadSystemException")) {
                    return true;
                }
            }
            return super.onException(obj, e);
        }
    }

}
