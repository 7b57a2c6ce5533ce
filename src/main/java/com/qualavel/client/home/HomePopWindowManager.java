/*
 * Chooses which home-screen popup config to show at each of four positions and keeps per-config
 * show and click counts across launches. Server configs arrive through savePopConfig, which
 * persists them as JSON when they change, resets the counts on a change or a new calendar day, and
 * splits them into per-position lists sorted by rank. getPopConfigByPosition then returns the
 * first config in a list whose limits are not reached. Callers report displays through setPosShow
 * and clicks through addClickCount, and both write the count state back to shared preferences. All
 * callers share the singleton's lists and state.
 */
package com.qualavel.client.home;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualavel.client.App;

import common.support.base.BaseApp;
import common.support.model.response.PopConfigResponse;
import common.support.net.JsonUtil;
import common.support.utils.AppUtils;
import common.support.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

public class HomePopWindowManager {

    /**
     * Preference key for the JSON-serialized PopWindowState that holds the show and click counts.
     */
    private static final String KEY_POP_WINDOW_STATE = "KEY_POP_WINDOW_STATE";
    private static final Logger logger = Logger.getLogger("PopWindow");
    private static String POP_CONFIG_KEY = "pop_config_key";


    private static final HomePopWindowManager INSTANCE = new HomePopWindowManager();


    public static HomePopWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Per-session flags indexed by position number; getPopConfigByPosition reads indexes 1 to 4.
     * setPosShow sets a flag and only clearShowState clears it, so each position yields at most
     * one popup until cleared.
     */
    private boolean[] hasPosShow = new boolean[5];

    /**
     * Sorts by descending rank: ranks 3 and 7 give 7 first, because 7 - 3 is positive.
     */
    private Comparator<PopConfigResponse.PopConfig> comparator = new Comparator<PopConfigResponse.PopConfig>() {
        @Override
        public int compare(PopConfigResponse.PopConfig o1, PopConfigResponse.PopConfig o2) {
            return o2.getRank() - o1.getRank();
        }
    };

    private List<PopConfigResponse.PopConfig> typingConfig = new ArrayList<>();
    private List<PopConfigResponse.PopConfig> makeMoneyConfig = new ArrayList<>();
    private List<PopConfigResponse.PopConfig> entertainmentConfig = new ArrayList<>();
    private List<PopConfigResponse.PopConfig> meConfig = new ArrayList<>();

    /**
     * Loads the persisted counts once; after that, changes are made to this in-memory copy and
     * written back by savePopWindowState.
     */
    private HomePopWindowManager() {
        popWindowState = getPopWindowState();
    }

    public boolean isFromKeyBoradTimeWard;


    /**
     * Null data leaves everything unchanged. The steps run in order: persist a changed config,
     * reset counts if the day changed, then rebuild the in-memory lists.
     */
    public void savePopConfig(List<PopConfigResponse.PopConfig> data) {
        if (data == null) {
            return;
        }
        // isDirty returns true when the new JSON equals the cache, so this branch runs only for a
        // changed config; it stores the new config and resets the counts.
        if (!isDirty(data)) {
            logger.info("isDirty update data");
            saveConfigToDisk(data);
            removePopWindowState();
        }
        // Resets the counts when the state's timestamp is on another calendar day. A reset just
        // above sets the timestamp to now, so this check then passes.
        if (!isSameDay(System.currentTimeMillis(), popWindowState.timestamp)) {
            removePopWindowState();
        }
        updateMemoryConfig(data);
    }


    private void saveConfigToDisk(List<PopConfigResponse.PopConfig> data) {
        SPUtils.remove(BaseApp.getContext(), POP_CONFIG_KEY);
        String json = common.support.net.JsonUtil.jsonFromObject(data);
        SPUtils.put(BaseApp.getContext(), POP_CONFIG_KEY, json);
    }


    private PopWindowState popWindowState;

    /**
     * Reads preferences afresh on each call instead of returning the cached field. Empty or
     * unparsable JSON gives an empty state with timestamp 0.
     */
    public PopWindowState getPopWindowState() {
        String data = (String) SPUtils.get(BaseApp.getContext(), KEY_POP_WINDOW_STATE, "");
        if (TextUtils.isEmpty(data)) {
            return new PopWindowState();
        }
        PopWindowState result;
        try {
            result = new Gson().fromJson(data, PopWindowState.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new PopWindowState();
        }
    }

    /**
     * Replaces the stored JSON with the current in-memory state.
     */
    public void savePopWindowState() {
        if (popWindowState == null) {
            return;
        }
        SPUtils.remove(BaseApp.getContext(), KEY_POP_WINDOW_STATE);
        String json = common.support.net.JsonUtil.jsonFromObject(popWindowState);
        SPUtils.put(BaseApp.getContext(), KEY_POP_WINDOW_STATE, json);

        logger.info(String.format("data = %s", json));
    }

    /**
     * Returns null when nothing is stored or the stored JSON fails to parse.
     */
    public List<PopConfigResponse.PopConfig> getPopConfig() {
        String data = (String) SPUtils.get(BaseApp.getContext(), POP_CONFIG_KEY, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        List<PopConfigResponse.PopConfig> result;
        try {
            result = new Gson().fromJson(data, new TypeToken<List<PopConfigResponse.PopConfig>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * An empty string is what getPopConfig treats as nothing stored.
     */
    public void removePopConfig() {
        SPUtils.put(BaseApp.getContext(), POP_CONFIG_KEY, "");
    }

    /**
     * Empties the stored state and restarts the in-memory window at the current time with no
     * counts. Preferences stay empty until the next savePopWindowState.
     */
    public void removePopWindowState() {
        SPUtils.put(BaseApp.getContext(), KEY_POP_WINDOW_STATE, "");
        popWindowState.timestamp = System.currentTimeMillis();
        popWindowState.items.clear();
    }


    /**
     * Compares serialized JSON strings, so any difference in fields or order counts as a mismatch;
     * the result is true when they match.
     */
    private boolean isDirty(List<PopConfigResponse.PopConfig> data) {
        String cache = (String) SPUtils.get(BaseApp.getContext(), POP_CONFIG_KEY, "");
        String newData = common.support.net.JsonUtil.jsonFromObject(data);
        return cache.equals(newData);
    }


    /**
     * Position 1 fills the money list, 2 the me list, 3 the typing list and 4 the entertainment
     * list; any other position is dropped.
     */
    void updateMemoryConfig(List<PopConfigResponse.PopConfig> data) {
        typingConfig.clear();
        makeMoneyConfig.clear();
        entertainmentConfig.clear();
        meConfig.clear();
        for (PopConfigResponse.PopConfig item : data) {
            switch (item.getPosition()) {
                case 1:
                    makeMoneyConfig.add(item);
                    break;
                case 2:
                    meConfig.add(item);
                    break;
                case 3:
                    typingConfig.add(item);
                    break;
                case 4:
                    entertainmentConfig.add(item);
                    break;
            }
        }
        Collections.sort(typingConfig, comparator);
        Collections.sort(makeMoneyConfig, comparator);
        Collections.sort(entertainmentConfig, comparator);
        Collections.sort(meConfig, comparator);
    }

    /**
     * Compares year, month and day in the device's default time zone: 23:59 and 00:01 the next day
     * give false. Any exception also gives false.
     */
    boolean isSameDay(long curTimeMillis, long nextDayTimeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date cur = new Date(curTimeMillis);
            Date next = new Date(nextDayTimeMillis);

            Calendar curCalendar = Calendar.getInstance();
            curCalendar.setTime(cur);

            Calendar nextCalendar = Calendar.getInstance();
            nextCalendar.setTime(next);

            logger.info(String.format("cur = %s, next day = %s", format.format(cur), format.format(next)));
            return isSameDay(curCalendar, nextCalendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns the live internal list, not a copy, or null for ids outside 1 to 4.
     */
    List<PopConfigResponse.PopConfig> getConfig(int typeId) {
        List<PopConfigResponse.PopConfig> tmp = null;
        switch (typeId) {
            case 1:
                tmp = makeMoneyConfig;
                break;
            case 2:
                tmp = meConfig;
                break;
            case 3:
                tmp = typingConfig;
                break;
            case 4:
                tmp = entertainmentConfig;
                break;
        }
        return tmp;
    }


    /**
     * Returns the highest-ranked eligible config, or null when the id is not 1 to 4, its list is
     * empty, or the position was already shown this session.
     */
    public PopConfigResponse.PopConfig getPopConfigByPosition(int typeId) {
        PopConfigResponse.PopConfig result = null;
        List<PopConfigResponse.PopConfig> config = null;
        switch (typeId) {
            case 1:
                config = makeMoneyConfig;
                break;
            case 2:
                config = meConfig;
                break;
            case 3:
                config = typingConfig;
                break;
            case 4:
                config = entertainmentConfig;
                break;
        }

        if (config == null || config.size() == 0) {
            return null;
        }

        if (hasPosShow[typeId]) {
            return null;
        }

        // Only logs the current counts and has no effect on the result.
        for (String key : popWindowState.items.keySet()) {
            PopWindowState.PopWindowStateItem states = popWindowState.items.get(key);
            logger.info(String.format("%s", states));
        }
        for (PopConfigResponse.PopConfig item : config) {
            logger.info(String.format("config = %s", item));
            boolean can = true;
            String key = item.getId();
            //内部应用宝检查
            if (item.getJumpValue().contains(",") && "4".equals(item.getJumpType())) {
                // A jump-type "4" value containing a comma is skipped unless the install check on
                // its first part passes.
                if (!parseJumpTypeAndCheckInstall(App.getContext(), item.getJumpValue())) {
                    continue;
                }
            }
            if (popWindowState.items.containsKey(key)) {
                PopWindowState.PopWindowStateItem states = popWindowState.items.get(key);
                // A limit of 0 means unlimited. With timesLimit 3 and 3 shows the config is
                // blocked; with clicksLimit 1 and 1 click it is also blocked.
                can = states.hasTimesCount >= item.getTimesLimit() && item.getTimesLimit()!=0 ? false : true;
                can = states.hasClickCount >= item.getClicksLimit() && item.getClicksLimit()!=0 ? false : can;
                if (can) {
                    result = item;
                    break;
                }
            } else {
                // A config with no recorded state is picked unless its timesLimit is negative.
                if (item.getTimesLimit() >= 0) {
                    result = item;
                    break;
                }

            }
        }

        return result;
    }

    /**
     * 解析内部应用宝跳转链接，并检查是否安装对应应用
     */
    private boolean parseJumpTypeAndCheckInstall(Context context, String jumpValue) {
        String[] strArr = jumpValue.split(",");
        // Needs exactly two parts: "a,b" checks "a", while "a,b,c" returns false.
        if (strArr.length == 2) {
            return AppUtils.isInstalledApk(context, strArr[0]);
        } else {
            //跳转值非法，不弹窗
            return false;
        }
    }


    public void clearShowState() {
        for (int i = 0; i < hasPosShow.length; i++) {
            hasPosShow[i] = false;
        }
    }


    /**
     * pos must be 0 to 4 or the array access throws. Marks the position shown, increments the show
     * count (a new entry starts at 1), then persists.
     */
    public synchronized void setPosShow(String id, int pos) {
        hasPosShow[pos] = true;
        if (popWindowState.items == null) {
            return;
        }
        if (popWindowState.items.containsKey(id)) {
            PopWindowState.PopWindowStateItem itemState = popWindowState.items.get(id);
            itemState.hasTimesCount++;
        } else {
            PopWindowState.PopWindowStateItem itemState = new PopWindowState.PopWindowStateItem(id);
            itemState.hasTimesCount = 1;
            popWindowState.items.put(id, itemState);
        }
        logger.info(String.format("state = %s", popWindowState));
        savePopWindowState();
    }


    /**
     * Increments clicks only for ids that already have an entry, which setPosShow creates, but
     * persists in every case.
     */
    public synchronized void addClickCount(String id) {
        if (popWindowState.items == null) {
            return;
        }
        if (popWindowState.items.containsKey(id)) {
            PopWindowState.PopWindowStateItem itemState = popWindowState.items.get(id);
            itemState.hasClickCount++;
        }
        savePopWindowState();
    }

    /**
     * Maps a tab index to a position number: 0 to 1, 1 to 3, 2 to 4, 3 to 2. Any other index gives
     * 0, for which getPopConfigByPosition returns null.
     */
    public int getPositionByIndex(int index) {
        int result = 0;
        switch (index) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 3;
                break;
            case 2:
                result = 4;
                break;
            case 3:
                result = 2;
                break;
        }
        return result;
    }
}
