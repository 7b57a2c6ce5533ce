/*
 * Keeps the input core's downloadable dictionaries current and tells the core to reload them. The
 * update methods compare config URLs, stored names, versions and timestamps with files in the
 * IMCore folder, and download whatever is missing or stale. Each download callback records what
 * arrived and sets a BaseApp flag. initEveryDic later reads those flags and calls the matching
 * core reload, clearing a flag only when its reload succeeds. Personal dictionaries follow their
 * own chain: at most one server fetch per day on Wi-Fi, then downloads one entry at a time, with
 * the pending reload also persisted in KVStorage. initCoreDict starts the native core and reports
 * timing and result through CountUtil.
 */
package com.qualavel.client.pinyin.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.jb.makeexpression.util.DownloadUtils;
import com.lib.pinyincore.IMCoreService;
import com.lib.pinyincore.JavaCloudClientAgent;
import com.lib.pinyincore.PinyinCore;
import com.qualavel.client.pinyin.KeyboardManager;
import com.qualavel.client.pinyin.imcore.IMCoreInputSdk;
import com.qualavel.client.pinyin.personal.dict.PersonalDict;
import com.qualavel.client.pinyin.personal.dict.PersonalDictResponse;
import com.qualavel.client.pinyin.utils.DownLoadUtils;

import common.support.base.BaseApp;
import common.support.kv.KVStorage;
import common.support.model.config.ParameterConfig;
import common.support.model.response.CityDictData;
import common.support.model.response.CityDictResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.LDNetUtil;
import common.support.utils.Logger;
import common.support.utils.NetworkUtil;
import common.support.utils.SPUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Only static methods, no instance state; everything shared lives in BaseApp static flags,
 * KVStorage, SPUtils and the files in the IMCore folder.
 */
public class DictHelper {
    public static final String HOT_DICT = "HOT_DICT";
    public static final String CITY_DICT = "CITY_DICT";
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day; updateCityDict uses it to decide when the
     * cached city config is stale.
     */
    private static final long UPDATE_INTERVAL = 1000 * 60 * 60 * 24L; // 每天更新一次

    /**
     * Holds the millisecond time of the last successful personal dictionary fetch; a missing key
     * reads as 0, so the first check always fetches.
     */
    private static final String PERSONAL_DICT_UPDATE_TIME = "PERSONAL_DICT_UPDATE_TIME";
    /**
     * Persisted copy of BaseApp.isNeedUpdatePersonalDict, so a reload that is still pending
     * survives a process restart.
     */
    private static final String PERSONAL_DICT_NEED_RELOAD = "PERSONAL_DICT_NEED_RELOAD";
    private static final long UPDATE_PERSONAL_DICT_INTERVAL = 1000 * 60 * 60 * 24L; // 每天获取用户数据一次

    /**
     * Reads the config once and hands it to the three config-driven updaters; the city dictionary
     * asks the server for its own config instead.
     */
    public static void updateEveryDict(Context context) {
        ParameterConfig config = ConfigUtils.getNewConfig();
        updateHotDict(context, config);
        updateEmoji(context, config);
        updateBanDict(context, config);
        updateCityDict(context);
    }

    /**
     * Calls with status 0 reload the hot dictionary once the core is running; every call reports
     * its status under the same counter event that the other reload methods use with statuses 3, 4
     * and 5.
     */
    public static void initCoreDict(Context context, int status, JavaCloudClientAgent cloudAgent) {
        // 键盘模式映射为内核输入模式
        int mode = 0;
        int keyboardMode = KeyboardManager.getInstance().getKeyBoardMode(context);
        if (keyboardMode == KeyboardManager.MODE_T9) {
            mode = 1;
        } else if (keyboardMode == KeyboardManager.MODE_QWERTY || keyboardMode == 5) {
            mode = 0;
        } else if (keyboardMode == KeyboardManager.MODE_HW) {
            mode = 2;
        }

        boolean switchError = (boolean) SPUtils.get(common.support.base.BaseApp.getContext(), "KEY_SETTING_SWITCH_ERRORCORRECT", true);
        boolean switchFuzzy = (boolean) SPUtils.get(common.support.base.BaseApp.getContext(), "KEY_SETTING_SWITCH_FUZZY_SYLLABLES", false);
        // The fuzzy syllable data reaches the core only when the fuzzy switch is on; otherwise 0
        // is passed.
        int fuzzyData = (int) SPUtils.get(common.support.base.BaseApp.getContext(), "KEY_SETTING_FRZZY_SYLLABLES_DATA", 0);
        HashMap<String, Object> map = new HashMap<>();
        if (!BaseApp.isInitSoSuccess) {
            long start = System.nanoTime();
            // The result is kept in a static flag, so full init runs on each call until it
            // succeeds once, and later calls take the hot-reload branch instead.
            BaseApp.isInitSoSuccess = IMCoreInputSdk.getInstance().init(cloudAgent, mode, switchError, switchFuzzy ? fuzzyData : 0);
            long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            map.put("cost", cost);
            // Guards the native error query so a failure there still lets the status be reported
            // below.
            try {
                if (BaseApp.isInitSoSuccess) {
                    map.put("result", 0);
                } else {
                    map.put("result", 1);
                }
                map.put("content", PinyinCore.CoreGetLastError());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (status == 0) {
                boolean isSuccess = IMCoreInputSdk.getInstance().initHot();
                if (isSuccess) {
                    map.put("result", 0);
                } else {
                    map.put("result", 1);
                }
                Logger.i("hotdict: "+isSuccess);
            }
        }
        map.put("status", status);
        CountUtil.doCount(common.support.base.BaseApp.getContext(), 8, 425, map);
    }

    /**
     * Lifetime counters in KVStorage; the download counter grows each time a city download starts
     * and the unzip counter each time one completes.
     */
    private final static String CITY_DICT_DOWNLOADNUM = "CITY_DICT_DOWNLOADNUM";
    private final static String CITY_DICT_UNZIPNUM = "CITY_DICT_UNZIPNUM";

    /**
     * No cache, or a cache older than one day, asks the server for config; a fresh cache with
     * city.dat missing and a URL set downloads straight away. Example: updateTime 25 hours ago
     * gives 90,000,000 > 86,400,000, so config is refreshed even when city.dat exists.
     */
    public static void updateCityDict(Context context) {
        CityDictData cityDictData = KVStorage.getDefault().getParcelable(CITY_DICT, CityDictData.class, null);
        if (cityDictData != null) {
            String imCoreFolder = IMCoreService.getIMCoreFolder();
            // The file name is appended directly to the folder string, so the folder path must
            // already end with a separator.
            File tempFile = new File(imCoreFolder + "city.dat");
            if (System.currentTimeMillis() - cityDictData.getUpdateTime() > UPDATE_INTERVAL) {
                //缓存已到更新时间 更新一下
                updateCityDictConfig(context, cityDictData);
            } else if (!tempFile.exists() && !TextUtils.isEmpty(cityDictData.getCikuUrl())) {
                //如果没有下载完成
                downloadCityDic(context, cityDictData);
            }
        } else {
            //没有缓存 更新一下
            updateCityDictConfig(context, cityDictData);
        }

    }

    /**
     * cityDictData may be null here. A failed request changes nothing, so the next updateCityDict
     * call asks again.
     */
    private static void updateCityDictConfig(Context context, CityDictData cityDictData) {
        CQRequestTool.postUpdateCityDict(context, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap map) {
                return map;
            }

            @Override
            public void onSuccess(Object data) {
                CityDictResponse response = (CityDictResponse) data;
                if (response.data != null) {
                    CityDictData temp = response.data;
                    // Downloads when there is no cache, the city changed, or the same city has a
                    // higher version. Example: cached version 3 and server version 4 for the same
                    // city starts a download, while equal versions do nothing and leave the stored
                    // update time unchanged.
                    if (cityDictData == null
                            || !cityDictData.getCityName().equals(temp.getCityName())
                            || (cityDictData.getCityName().equals(temp.getCityName()) && temp.getCikuVersion() > cityDictData.getCikuVersion())) {
                        if (!TextUtils.isEmpty(temp.getCikuUrl())) {
                            downloadCityDic(context, temp);
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {

            }
        });
    }

    /**
     * Runs only when connected on Wi-Fi. An existing city.dat is deleted first, so the file that
     * later appears comes from this download.
     */
    private static void downloadCityDic(Context context, CityDictData temp) {
        if (LDNetUtil.isNetworkConnected(context) && NetworkUtil.isWifi(context)) {
            String imCoreFolder = IMCoreService.getIMCoreFolder();
            File tempFile = new File(imCoreFolder + "city.dat");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            DownLoadUtils.downloadFile(context, 0, false, temp.getCikuUrl(), imCoreFolder, "city.dat", file -> {
                // initEveryDic picks this flag up and calls initCityDic.
                BaseApp.isNeedUpdateCityDic = true;
                // The timestamp is set only on completion, so the one-day window is counted from
                // the last finished download, and the new data replaces the cache only then.
                temp.setUpdateTime(System.currentTimeMillis());
                KVStorage.getDefault().saveParcelable(CITY_DICT, temp);
                Logger.i("地域词库解压成功");
                int num = KVStorage.getDefault().getInt(CITY_DICT_UNZIPNUM, 0);
                HashMap<String, String> countMap = new HashMap<>();
                num++;
                countMap.put("num", String.valueOf(num));
                CountUtil.doCount(context, 9, 1008, countMap);
                KVStorage.getDefault().saveInt(CITY_DICT_UNZIPNUM, num);
            });
            // Counted right after the download is requested, whatever its outcome.
            int num = KVStorage.getDefault().getInt(CITY_DICT_DOWNLOADNUM, 0);
            HashMap<String, String> countMap = new HashMap<>();
            num++;
            countMap.put("num", String.valueOf(num));
            CountUtil.doCount(context, 9, 1007, countMap);
            KVStorage.getDefault().saveInt(CITY_DICT_DOWNLOADNUM, num);
        }
    }

    /**
     * The file name comes from the URL's last path segment and the current name is stored under
     * HOT_DICT. Example: a URL ending in "hot_b.dat" with "hot_a.dat" stored deletes hot_a.dat and
     * downloads hot_b.dat; with "hot_b.dat" stored it returns at once.
     */
    public static void updateHotDict(Context context, ParameterConfig config) {
        String imCoreFolder = IMCoreService.getIMCoreFolder();
        if (config == null) {
            return;
        }

        String hotDictUrl2 = config.hotDictUrl2;
        if (TextUtils.isEmpty(hotDictUrl2)) {
            return;
        }

        String savedHotDict = KVStorage.getDefault().getString(HOT_DICT, "");
        // lastIndexOf gives -1 when there is no slash, so +1 yields 0 and the whole URL becomes
        // the name.
        String hotDictName = hotDictUrl2.substring(hotDictUrl2.lastIndexOf("/") + 1);
        // 如果SP里不是最新的，则删掉文件，重新下载
        if (!TextUtils.isEmpty(savedHotDict)
                && savedHotDict.equals(hotDictName)) {
            return;
        }

        if (!TextUtils.isEmpty(savedHotDict)) {
            File oldHotDictFile = new File(imCoreFolder + savedHotDict);
            if (oldHotDictFile.exists()) oldHotDictFile.delete();
        }

        // The download is skipped if the target file already exists or there is no network.
        File hotDictFile = new File(imCoreFolder + hotDictName);
        if (!hotDictFile.exists()
                && LDNetUtil.isNetworkConnected(context)) {
            DownLoadUtils.downloadFile(context, 0, false, hotDictUrl2, imCoreFolder, hotDictName, file -> {
                //只要有更新就马上加载
                BaseApp.isNeedUpdateDict = 2;
                // The name is saved only after completion, so an interrupted download is retried
                // on a later call while the file is still absent.
                KVStorage.getDefault().saveString(HOT_DICT, hotDictName);
                Logger.i("hotdict 热词解压成功");
            });
        }
    }

    /**
     * Downloads emoji.dat when it is missing, or when the config version is higher than the one in
     * SPUtils and the folder string is not empty. Example: stored 3 and config 4 downloads, while
     * config 3 with the file present does nothing.
     */
    public static void updateEmoji(Context context, ParameterConfig config) {
        String imCoreFolder = IMCoreService.getIMCoreFolder();
        if (config == null) {
            return;
        }

        if (!LDNetUtil.isNetworkConnected(context)) {
            return;
        }

        String emojiUrl = config.emojiUrl;
        int version = config.emojiVersion;
        File file = new File(imCoreFolder + "emoji.dat");
        int currentVersion = SPUtils.getEmojiVersion(context);
        if (!file.exists()
                || (version > currentVersion && !TextUtils.isEmpty(imCoreFolder))) {
            DownLoadUtils.downloadFile(context, emojiUrl, imCoreFolder, "emoji.dat", file1 -> {
                //只要有更新就马上加载
                BaseApp.isNeedUpdateEmoji = true;
                // The version is saved only in the callback, so an unfinished download is retried
                // on a later call.
                SPUtils.saveEmojiVersion(context, version);
            });
        }
    }

    /**
     * Nothing is stored for this dictionary: the only check is whether a file named after the
     * URL's last segment exists, so a new name triggers a download while new content under the
     * same name does not.
     */
    public static void updateBanDict(Context context, ParameterConfig config) {
        String imCoreFolder = IMCoreService.getIMCoreFolder();
        if (config == null) {
            return;
        }

        String banDictUrl = config.banDictUrl;
        if (TextUtils.isEmpty(banDictUrl)) {
            return;
        }

        String banDictName = banDictUrl.substring(banDictUrl.lastIndexOf("/") + 1);

        File banDictFile = new File(imCoreFolder + banDictName);
        if (!banDictFile.exists()
                && LDNetUtil.isNetworkConnected(context)) {
            DownLoadUtils.downloadFile(context, 0, false, banDictUrl, imCoreFolder, banDictName, file -> {
                // initEveryDic picks this flag up and calls initBanDic.
                BaseApp.isNeedUpdateBanDic = true;
                Logger.i("bandict 删词表词库解压成功");
            });
        }
    }

    /**
     * If the marker zip is present, every entry listed in the folder is deleted, including the
     * marker itself, and false is returned. Otherwise backup_bigram.dat is renamed to bigram.dat,
     * replacing any current bigram.dat. True is returned whenever the backup existed.
     */
    public static boolean renameLangMode() {
        boolean result = false;
        String imCoreFolder = IMCoreService.getIMCoreFolder();
        File dir = new File(imCoreFolder);
        // listFiles returns null when the folder does not exist or cannot be read; both branches
        // below test for that.
        File[] files = dir.listFiles();
        File newFile = new File(imCoreFolder + "2019042302android.zip");
        if (newFile.exists()) {
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // File.delete removes only files and empty directories, so non-empty
                    // subfolders stay.
                    files[i].delete();
                }
            }
        } else {
            File bigramDat = new File(imCoreFolder + "bigram.dat");
            File backupBigramDat = new File(imCoreFolder + "backup_bigram.dat");
            // This branch and the next differ only in whether an existing bigram.dat is deleted
            // first so the rename can take its name.
            if (files != null && backupBigramDat.exists() && bigramDat.exists()) {
                for (int i = 0; i < files.length; i++) {
                    if ("bigram.dat".equals(files[i].getName())) {
                        files[i].delete();
                    }
                }
                backupBigramDat.renameTo(bigramDat);
                result = true;
            } else if (files != null && backupBigramDat.exists() && !bigramDat.exists()) {
                backupBigramDat.renameTo(bigramDat);
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns null for anything that is not a regular file, or on a read or digest error. The
     * digest is turned into an unsigned hex string that is not zero-padded, so it has fewer than
     * 32 digits when the digest begins with zero bits.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks and feeds only the len bytes actually read into the
            // digest.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(16);
        } catch (NoSuchAlgorithmException | IOException e) {
            return null;
        }
    }

    /**
     * Each line is "name hash" split on a single space; a name listed again replaces its earlier
     * hash. Returns null when the list file cannot be opened or read.
     */
    public static Map<String, String> getFileMd5Map(String md5Path) {
        Map<String, String> map = new HashMap<>();
        try (FileReader fileReader = new FileReader(md5Path);
             BufferedReader fin = new BufferedReader(fileReader)) {
            String line;
            while ((line = fin.readLine()) != null) {
                String[] nameAndHash = line.split(" ");
                map.put(nameAndHash[0], nameAndHash[1]);
            }
        } catch (IOException e) {
            return null;
        }
        return map;
    }

    /**
     * filesDir is used as a string prefix, not joined as a folder. Example: "/a/dict/" reads
     * "/a/dict/_md5.txt" and checks "/a/dict/x.dat". Returns false when the list is unreadable,
     * and true only when every listed file exists and its hash matches ignoring case, which
     * includes an empty list.
     */
    public static boolean md5Check(String filesDir) {
        String md5Path = filesDir + "_md5.txt";
        Map<String, String> fileMd5Map = getFileMd5Map(md5Path);
        if (fileMd5Map != null) {
            for (Map.Entry<String, String> entry : fileMd5Map.entrySet()) {
                String mapKey = entry.getKey();
                String mapValue = entry.getValue();
                Logger.i("DownLoadUtils", " mapKey： " + mapKey + " mapValue: " + mapValue);
                File dataFile = new File(filesDir + mapKey);
                if (dataFile.exists()) {
                    String md5File = getFileMD5(dataFile);
                    Logger.i("DownLoadUtils", " md5File： " + md5File);
                    if (TextUtils.isEmpty(md5File) || !md5File.equalsIgnoreCase(mapValue)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Each reload runs only while its flag is set, and each reload method clears its flag only on
     * success, so a failed reload is tried again on the next call.
     */
    public static void initEveryDic() {
        if (BaseApp.isNeedUpdateEmoji) {
            initEmoji();
        }

        if (BaseApp.isNeedUpdateBanDic) {
            initBanDic();
        }

        if (BaseApp.isNeedUpdateCityDic) {
            initCityDic();
        }

        // 刷新每天获取的个性化词库
        if (isPersonalDictNeedReload()) {
            initPersonalDict();
        }
    }

    /**
     * Only a return of 999 counts as success here; any other value is reported as the content.
     */
    private static void initEmoji() {
        int result = IMCoreInputSdk.getInstance().emojiInit();
        HashMap<String, Object> map = new HashMap<>();
        if (result == 999) {
            BaseApp.isNeedUpdateEmoji = false;
            map.put("result", 0);
        } else {
            map.put("result", -1);
            map.put("content", result);
        }
        map.put("status", 3);
        CountUtil.doCount(common.support.base.BaseApp.getContext(), 8, 425, map);
    }

    /**
     * The core's last error is reported even when the reload succeeds.
     */
    private static void initBanDic() {
        boolean result = IMCoreService.coreReloadBanDict();
        HashMap<String, Object> map = new HashMap<>();
        if (result) {
            BaseApp.isNeedUpdateBanDic = false;
            map.put("result", 0);
        } else {
            map.put("result", 1);
        }
        map.put("content", PinyinCore.CoreGetLastError());
        map.put("status", 4);
        CountUtil.doCount(common.support.base.BaseApp.getContext(), 8, 425, map);
    }

    /**
     * Same pattern as initBanDic, reported with status 5.
     */
    private static void initCityDic() {
        boolean result = IMCoreService.coreReloadCityDict();
        HashMap<String, Object> map = new HashMap<>();
        if (result) {
            BaseApp.isNeedUpdateCityDic = false;
            map.put("result", 0);
        } else {
            map.put("result", 1);
        }
        map.put("content", PinyinCore.CoreGetLastError());
        map.put("status", 5);
        CountUtil.doCount(common.support.base.BaseApp.getContext(), 8, 425, map);
    }

    /**
     * Both the in-memory and the persisted flags are cleared only after a successful reload; a
     * failure keeps the reload pending.
     */
    private static void initPersonalDict() {
        if (PinyinCore.CoreReloadCellDict()) {
            setPersonalDictNeedReload(false);
            BaseApp.isNeedUpdatePersonalDict = false;
        }
    }

    /**
     * True when at least 86,400,000 ms have passed since the last fetch, or when no fetch was ever
     * recorded.
     */
    private static boolean needFetchPersonalDict() {
        long personalDictUpdateTime = KVStorage.getDefault().getLong(PERSONAL_DICT_UPDATE_TIME, 0);
        return System.currentTimeMillis() - personalDictUpdateTime >= UPDATE_PERSONAL_DICT_INTERVAL;
    }

    private static void setFetchPersonalDictTime() {
        KVStorage.getDefault().saveLong(PERSONAL_DICT_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * Either flag alone is enough, so a reload marked before a restart is still carried out.
     */
    private static boolean isPersonalDictNeedReload() {
        return BaseApp.isNeedUpdatePersonalDict
                || KVStorage.getDefault().getBoolean(PERSONAL_DICT_NEED_RELOAD, false);
    }

    private static void setPersonalDictNeedReload(boolean needReload) {
        BaseApp.isNeedUpdatePersonalDict = needReload;
        KVStorage.getDefault().saveBoolean(PERSONAL_DICT_NEED_RELOAD, needReload);
    }

    /**
     * Runs only on Wi-Fi and at most once per day. It sends the core's current personal dictionary
     * list as "cikuList". A failed request leaves the fetch time unchanged, so the next call tries
     * again.
     */
    public static void fetchPersonalDictData(Context context) {
        if (!NetworkUtil.isWifi(context)) {
            return;
        }

        if (!needFetchPersonalDict()) {
            return;
        }

        List personalDictList = IMCoreService.coreGetPersonalDict();
        CQRequestTool.getPersonalizedDict(context, PersonalDictResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap map) {
                map.put("cikuList", personalDictList);
                return map;
            }

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    // The fetch time is recorded before any download starts, so a failed download
                    // is not retried until the day has passed.
                    setFetchPersonalDictTime();
                    PersonalDictResponse response = (PersonalDictResponse) data;
                    // The response list goes to the core even when it is null or empty; downloads
                    // start only for a non-empty list.
                    IMCoreService.coreSetPersonalDict(response.data);
                    if (response.data != null && response.data.size() > 0) {
                        downloadPersonalDict(context, response.data);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
            }
        });
    }

    private static void downloadPersonalDict(Context context, List<PersonalDict> personalDictList) {
        doDownloadPersonalDict(context, personalDictList, 0);
    }

    /**
     * Downloads one entry at a time: the next index starts only from the previous entry's fail or
     * unzip callback, so the shared zip name is never used by two downloads at once. Entries with
     * no URL are skipped. Losing Wi-Fi skips every remaining entry. Example: with three entries
     * and no URL on the second, entries 0 and 2 are downloaded. An index past the end ends the
     * chain.
     */
    private static void doDownloadPersonalDict(Context context, List<PersonalDict> personalDictList, int index) {
        if (index < 0 || index >= personalDictList.size()) {
            return;
        }
        PersonalDict personalDict = personalDictList.get(index);
        if (!NetworkUtil.isWifi(context) || TextUtils.isEmpty(personalDict.cikuUrl)) {
            doDownloadPersonalDict(context, personalDictList, index + 1);
            return;
        }
        String imCoreFolder = IMCoreService.getIMCoreFolder();
        // One temporary zip name is shared by all entries; it is deleted before each attempt and
        // again after it fails or unzips.
        File dictFile = new File(imCoreFolder + "download_personal_dict.zip");
        if (dictFile.exists()) {
            dictFile.delete();
        }
        DownloadUtils.downloadFile(context, personalDict.cikuUrl, IMCoreService.getIMCoreFolder(), "download_personal_dict.zip", new DownloadUtils.DownloadUnZipListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onFail() {
                if (dictFile.exists()) {
                    dictFile.delete();
                }
                doDownloadPersonalDict(context, personalDictList, index + 1);
            }

            @Override
            public void unZipSuccess(String unZipPath) {
                // One successful unzip is enough to mark a reload, which initEveryDic then carries
                // out through initPersonalDict.
                setPersonalDictNeedReload(true);
                if (dictFile.exists()) {
                    dictFile.delete();
                }
                doDownloadPersonalDict(context, personalDictList, index + 1);
            }
        });
    }

}
