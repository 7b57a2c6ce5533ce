/*
 * Stand-in for the backend's make-money (task center) side of kb-bus: the home page info with each
 * user's sign-in days, tasks and hourly time-reward clock, and the rules the coin events follow
 * (one sign-in a day, the time reward only when its clock is due). Part of the backend stand-in
 * (BackendServer), in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MkMoneyStandIn {

    /** Event of the daily sign-in: pays the coins of the day reached in the seven-day window. */
    public static final String SIGN_EVENT = "N20_SIGN_UP";
    /** Event of the hourly time reward (the app sends it as a number). */
    public static final int TIME_REWARD_EVENT = 3001;
    public static final int TIME_REWARD_COIN = 30;
    /** Coins of days 1..7 of the sign-in window. */
    static final int[] SIGN_COINS = {10, 20, 30, 50, 60, 80, 100};
    static final int SIGN_DAYS = SIGN_COINS.length;

    /** Coins of the tasks the home info lists, by code (the task's event). */
    static final Map<String, Integer> TASK_COINS = Map.of("G_H5_TASK", 50, "N_BIND_MOBILE", 100);

    /** Seconds between two time rewards; tests may change it. */
    public volatile long timeRewardIntervalSeconds = 3600;

    static class State {
        LocalDate lastSign;
        int signedInRow;
        long lastTimeReward;
    }

    private final Map<String, State> states = new ConcurrentHashMap<>();

    State state(BackendServer.User u) {
        return states.computeIfAbsent(u.userId, k -> new State());
    }

    /** Days signed in the current window, counting a streak broken by a missed day as over. */
    private static int streak(State s, LocalDate today) {
        if (s.lastSign == null) return 0;
        if (s.lastSign.equals(today) || s.lastSign.equals(today.minusDays(1))) {
            // a full window starts again the day after its seventh day
            if (!s.lastSign.equals(today) && s.signedInRow >= SIGN_DAYS) return 0;
            return s.signedInRow;
        }
        return 0;
    }

    private long secondsToTimeReward(State s) {
        long due = s.lastTimeReward + timeRewardIntervalSeconds * 1000;
        long left = due - System.currentTimeMillis();
        return left <= 0 || s.lastTimeReward == 0 ? 0 : (left + 999) / 1000;
    }

    /** The reason an event can't pay now, or null. */
    String refusal(BackendServer.User u, String eventId) {
        State s = state(u);
        if (SIGN_EVENT.equals(eventId) && LocalDate.now().equals(s.lastSign)) {
            return "今日已签到";
        }
        if (String.valueOf(TIME_REWARD_EVENT).equals(eventId) && secondsToTimeReward(s) > 0) {
            return "时段奖励还未到时间";
        }
        return null;
    }

    /** Coins an event pays, or -1 when the general rule applies. */
    long coinOf(BackendServer.User u, String eventId) {
        if (SIGN_EVENT.equals(eventId)) {
            return SIGN_COINS[streak(state(u), LocalDate.now())];
        }
        if (String.valueOf(TIME_REWARD_EVENT).equals(eventId)) return TIME_REWARD_COIN;
        Integer task = TASK_COINS.get(eventId);
        return task == null ? -1 : task;
    }

    /** Records a paid event. */
    void paid(BackendServer.User u, String eventId) {
        State s = state(u);
        if (SIGN_EVENT.equals(eventId)) {
            LocalDate today = LocalDate.now();
            s.signedInRow = streak(s, today) + 1;
            s.lastSign = today;
        } else if (String.valueOf(TIME_REWARD_EVENT).equals(eventId)) {
            s.lastTimeReward = System.currentTimeMillis();
        }
    }

    private static JsonObject event(String eventId, int coin) {
        JsonObject e = new JsonObject();
        e.addProperty("eventId", eventId);
        e.addProperty("coin", coin);
        return e;
    }

    private static JsonObject task(int id, String code, String title, String url, int coin, int status) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("code", code);
        t.addProperty("name", title);
        t.addProperty("title", title);
        t.addProperty("description", title);
        t.addProperty("url", url);
        t.addProperty("status", status);
        t.addProperty("coin", coin);
        t.addProperty("buttonName", status == 3 ? "已完成" : "去完成");
        t.addProperty("isFullScreen", 0);
        t.addProperty("isBackButton", 1);
        JsonArray events = new JsonArray();
        events.add(event(code, coin));
        t.add("events", events);
        return t;
    }

    /** GET /get/home/page/info: the make-money home of a user. h5 is the base of the task pages. */
    JsonObject homePageInfo(BackendServer.User u, String h5) {
        State s = state(u);
        LocalDate today = LocalDate.now();
        boolean signedToday = today.equals(s.lastSign);
        int streak = streak(s, today);
        // position of today in the window: after a sign it is the day just signed
        int todayIndex = signedToday ? streak - 1 : streak;
        JsonObject d = new JsonObject();
        d.addProperty("balance", u.balance);

        JsonObject sign = new JsonObject();
        sign.addProperty("finishNum", streak);
        sign.addProperty("maxNum", SIGN_DAYS);
        int total = 0;
        for (int c : SIGN_COINS) total += c;
        sign.addProperty("totalCoin", total);
        sign.addProperty("cash4Title", 0);
        sign.addProperty("days4Title", 0);
        sign.addProperty("doubleStatus", 1);
        JsonObject signTask = task(1, SIGN_EVENT, "每日签到", h5 + "/h5/signdetail.html", SIGN_COINS[todayIndex], signedToday ? 3 : 1);
        signTask.getAsJsonArray("events").get(0).getAsJsonObject().addProperty("eventId", SIGN_EVENT);
        sign.add("signUpTask", signTask);
        JsonArray days = new JsonArray();
        for (int i = 0; i < SIGN_DAYS; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("days", i + 1);
            day.addProperty("coin", SIGN_COINS[i]);
            day.addProperty("extCoin", 0);
            day.addProperty("cash", 0);
            day.addProperty("today", i == todayIndex);
            day.addProperty("hasSignUp", i < todayIndex || (i == todayIndex && signedToday));
            days.add(day);
        }
        sign.add("signUps", days);
        d.add("signUpResp", sign);

        d.add("video4MakeMoney", new JsonArray());
        d.addProperty("inspireStatus", 0);
        d.addProperty("zhaocaiStatus", 2);
        d.addProperty("countDown", 0);

        JsonArray newTasks = new JsonArray();
        newTasks.add(task(10, "N_BIND_MOBILE", "绑定手机号", h5 + "/h5/task.html?code=N_BIND_MOBILE", TASK_COINS.get("N_BIND_MOBILE"), u.mobile.isEmpty() ? 1 : 3));
        d.add("newTasks", newTasks);

        JsonObject daily = new JsonObject();
        JsonArray infos = new JsonArray();
        JsonObject info = new JsonObject();
        // ids below 22 are the app's built-in tasks; a server task (id >= 22) is routed by TaskHelper
        info.addProperty("taskId", 30);
        info.addProperty("title", "阅读任务页");
        info.addProperty("subTitle", "打开任务页面领取金币");
        info.addProperty("status", 1);
        info.addProperty("prize", 50);
        info.addProperty("maxNum", 1);
        info.addProperty("finishNum", 0);
        info.addProperty("duration", -1);
        info.add("coinTask", task(30, "G_H5_TASK", "阅读任务页", h5 + "/h5/task.html?code=G_H5_TASK", TASK_COINS.get("G_H5_TASK"), 1));
        infos.add(info);
        daily.add("infos", infos);
        d.add("daily", daily);
        d.add("advanceTasks", new JsonArray());
        d.add("moreTasks", new JsonArray());

        JsonObject reward = new JsonObject();
        reward.addProperty("status", 1);
        reward.addProperty("coin", TIME_REWARD_COIN);
        reward.addProperty("countDown", secondsToTimeReward(s));
        reward.addProperty("eventId", TIME_REWARD_EVENT);
        reward.addProperty("doubleNum", 0);
        d.add("timeReward4JSResp", reward);
        return BackendServer.envelope(BackendServer.CODE_OK, "ok", d);
    }

    /**
     * GET /h5/... and other .html paths: the H5 pages. A page shows its task and pays it through the app's bridge
     * (window.android.addCoin with the task code), the way the backend's pages do.
     */
    static String page(String path, String query) {
        String code = "";
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("code=")) code = pair.substring(5).replaceAll("[^A-Za-z0-9_]", "");
            }
        }
        String title = path.endsWith("signdetail.html") ? "签到详情" : "任务 " + code;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><p id=\"coin\"></p>"
                + "<button onclick=\"window.android&&android.addCoin('" + code + "')\">领取金币</button>"
                + "<script>function addCoinCallback(r){document.getElementById('coin').innerText=r;}</script>"
                + "</body></html>";
    }
}
