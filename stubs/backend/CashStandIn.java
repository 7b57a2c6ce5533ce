/*
 * Stand-in for the cash side of the app's backend (kb-bus withdrawals and payout accounts, the
 * feedback endpoint), which cannot be reached: withdrawal amounts from a list tests may change,
 * withdrawals paid from the users' coin balance (the same ledger the coin endpoints keep), payout
 * accounts bound as the requests say, feedback kept as sent, uploaded files kept and served.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CashStandIn {
    /** The code the withdrawal page answers with its earn-more dialog. */
    public static final int CODE_FEW_COINS = 405;
    public static final int CODE_NOT_BOUND = 1102;
    public static final int CODE_BAD_BIND = 1103;
    public static final int CODE_BAD_AMOUNT = 1104;

    private final BackendServer server;
    /** The withdrawal amounts offered on the classic page: {id, amount (yuan), type}; tests may change it. */
    public final List<JsonObject> amounts = Collections.synchronizedList(new ArrayList<>());
    /** Payout accounts by user id: {type (1 Alipay, 2 WeChat, 3 QQ), nickName, portrait, openId}. */
    final Map<String, List<JsonObject>> bindsByUser = new ConcurrentHashMap<>();
    /** Withdrawals by user id, oldest first. */
    final Map<String, List<JsonObject>> withdrawalsByUser = new ConcurrentHashMap<>();
    /** Feedback received, in order. */
    public final List<JsonObject> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private int nextWithdrawalId = 1;

    CashStandIn(BackendServer server) {
        this.server = server;
        amounts.add(amount("1", "0.3", 1));
        amounts.add(amount("2", "1", 1));
        amounts.add(amount("3", "5", 1));
        amounts.add(amount("4", "20", 1));
    }

    private static JsonObject amount(String id, String yuan, int type) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("amount", yuan);
        a.addProperty("type", type);
        a.addProperty("available4QQ", true);
        return a;
    }

    /** Sets a user's coin balance (what the user has earned so far). */
    public void setBalance(String userId, long coins) {
        BackendServer.User u = server.users.get(userId);
        if (u == null) throw new IllegalArgumentException("unknown user " + userId);
        synchronized (u) {
            u.balance = coins;
        }
    }

    /** A user's payout accounts as login data carries them ("binds"). */
    JsonArray binds(BackendServer.User u) {
        JsonArray out = new JsonArray();
        for (JsonObject b : bindsByUser.getOrDefault(u.userId, Collections.emptyList())) out.add(b.deepCopy());
        return out;
    }

    /** A user's withdrawals, oldest first. */
    public List<JsonObject> withdrawals(String userId) {
        return new ArrayList<>(withdrawalsByUser.getOrDefault(userId, Collections.emptyList()));
    }

    private long coinsPerYuan() {
        JsonElement r = server.config.get("coinExchangeRate");
        return r == null ? 10000 : r.getAsLong();
    }

    /** The answer for a cash route, or null when the route is not one of these. */
    JsonObject handle(String route, Map<String, Object> p, BackendServer.User u) {
        switch (route) {
            case "/get/withdrawal/basic/info":
                return basicInfo();
            case "/get/withdrawal/coupon/info":
                return couponInfo(u);
            case "/get/cash":
                return withdraw(u, str(p, "withdrawId"), str(p, "type"));
            case "/bind/cash/account":
                return bind(u, str(p, "type"), str(p, "account"), str(p, "code"));
            case "/get/alipay/token": {
                // the authorisation request Alipay is asked to sign the user in with
                return BackendServer.envelope(BackendServer.CODE_OK, "ok",
                        new com.google.gson.JsonPrimitive("apiname=com.alipay.account.auth&target_id=" + u.userId));
            }
            case "/get/cash/list":
                return history(u);
            case "/feedback":
                return feedback(u, p);
            case "/upload/file":
                return upload(p.get("file"));
            default:
                return null;
        }
    }

    private JsonObject basicInfo() {
        JsonObject d = new JsonObject();
        JsonArray normal = new JsonArray();
        synchronized (amounts) {
            for (JsonObject a : amounts) normal.add(a.deepCopy());
        }
        d.add("normalWithdrawAmountList", normal);
        d.add("smallWithdrawAmountList", new JsonArray());
        d.add("activityWithdrawAmountList", new JsonArray());
        d.addProperty("qqWithdrawShown", true);
        d.addProperty("tkType", 0);
        return BackendServer.envelope(BackendServer.CODE_OK, "ok", d);
    }

    /** The wallet page: balances, payout accounts and the same amounts, paid in coins. */
    private JsonObject couponInfo(BackendServer.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("balance", u.balance);
        d.addProperty("cashBalance", u.cashBalance);
        d.addProperty("qqWithdrawShown", true);
        d.add("binds", binds(u));
        JsonArray normal = new JsonArray();
        synchronized (amounts) {
            for (JsonObject a : amounts) normal.add(a.deepCopy());
        }
        d.add("normalWithdrawAmountList", normal);
        return BackendServer.envelope(BackendServer.CODE_OK, "ok", d);
    }

    private JsonObject findAmount(String id) {
        synchronized (amounts) {
            for (JsonObject a : amounts) if (a.get("id").getAsString().equals(id)) return a;
        }
        return null;
    }

    private boolean hasBind(BackendServer.User u, int type) {
        for (JsonObject b : bindsByUser.getOrDefault(u.userId, Collections.emptyList())) {
            if (b.get("type").getAsInt() == type) return true;
        }
        return false;
    }

    private JsonObject withdraw(BackendServer.User u, String withdrawId, String typeText) {
        JsonObject a = findAmount(withdrawId);
        if (a == null) return BackendServer.envelope(CODE_BAD_AMOUNT, "提现金额不存在", null);
        int type;
        try {
            type = Integer.parseInt(typeText);
        } catch (NumberFormatException e) {
            type = 0;
        }
        if (type < 1 || type > 3 || !hasBind(u, type)) {
            return BackendServer.envelope(CODE_NOT_BOUND, "请先绑定提现账号", null);
        }
        long cost = Math.round(a.get("amount").getAsDouble() * coinsPerYuan());
        JsonObject w = new JsonObject();
        synchronized (this) {
            w.addProperty("id", nextWithdrawalId++);
        }
        w.addProperty("amount", a.get("amount").getAsString());
        w.addProperty("coin", cost);
        w.addProperty("type", type);
        w.addProperty("status", 1); // in progress (the history list: -1 failed, 1 in progress, 2 paid)
        w.addProperty("createTime", System.currentTimeMillis());
        synchronized (u) {
            if (u.balance < cost) return BackendServer.envelope(CODE_FEW_COINS, "金币不足", null);
            // recorded before the coins go, so whoever sees the new balance sees the withdrawal too
            withdrawalsByUser.computeIfAbsent(u.userId, k -> Collections.synchronizedList(new ArrayList<>())).add(w);
            u.balance -= cost;
            JsonObject log = new JsonObject();
            log.addProperty("eventId", "withdraw");
            log.addProperty("coin", -cost);
            log.addProperty("time", System.currentTimeMillis());
            u.coinLog.add(log);
        }
        JsonObject d = new JsonObject();
        d.addProperty("balance", u.balance);
        return BackendServer.envelope(BackendServer.CODE_OK, "ok", d);
    }

    /**
     * Binds the payout account of a type: a typed account (Alipay) or the auth code the platform's
     * sign-in handed back. A later bind of the same type replaces the earlier one.
     */
    private JsonObject bind(BackendServer.User u, String typeText, String account, String code) {
        int type;
        try {
            type = Integer.parseInt(typeText);
        } catch (NumberFormatException e) {
            return BackendServer.envelope(CODE_BAD_BIND, "绑定类型错误", null);
        }
        if (type < 1 || type > 3 || (account.isEmpty() && code.isEmpty())) {
            return BackendServer.envelope(CODE_BAD_BIND, "授权信息缺失", null);
        }
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("nickName", !account.isEmpty() ? account : (type == 2 ? "微信用户" : type == 3 ? "QQ用户" : "支付宝用户"));
        b.addProperty("portrait", "");
        b.addProperty("openId", !account.isEmpty() ? account : code);
        List<JsonObject> list = bindsByUser.computeIfAbsent(u.userId, k -> Collections.synchronizedList(new ArrayList<>()));
        synchronized (list) {
            list.removeIf(o -> o.get("type").getAsInt() == type);
            list.add(b);
        }
        return BackendServer.envelope(BackendServer.CODE_OK, "ok", null);
    }

    private JsonObject history(BackendServer.User u) {
        JsonArray list = new JsonArray();
        List<JsonObject> all = withdrawals(u.userId);
        for (int i = all.size() - 1; i >= 0; i--) list.add(all.get(i).deepCopy());
        return BackendServer.envelope(BackendServer.CODE_OK, "ok", list);
    }

    /** Keeps an uploaded file where the stand-in serves it and answers its URL. */
    private JsonObject upload(Object file) {
        if (!(file instanceof BackendServer.Part)) return BackendServer.envelope(1106, "没有上传文件", null);
        BackendServer.Part part = (BackendServer.Part) file;
        String name = part.fileName == null ? "" : part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/files/upload/" + java.util.UUID.randomUUID() + (name.isEmpty() ? "" : "-" + name);
        server.files.put(path, part.bytes);
        return BackendServer.envelope(BackendServer.CODE_OK, "ok", new com.google.gson.JsonPrimitive(server.baseUrl() + path));
    }

    private JsonObject feedback(BackendServer.User u, Map<String, Object> p) {
        String content = str(p, "content");
        if (content.trim().isEmpty()) return BackendServer.envelope(1105, "反馈内容不能为空", null);
        JsonObject f = new JsonObject();
        f.addProperty("userId", u.userId);
        for (String k : new String[]{"content", "contact", "url", "remark", "type", "tag"}) {
            if (p.containsKey(k)) f.addProperty(k, str(p, k));
        }
        feedbacks.add(f);
        return BackendServer.envelope(BackendServer.CODE_OK, "ok", null);
    }

    private static String str(Map<String, Object> p, String k) {
        Object v = p.get(k);
        return v == null ? "" : v instanceof JsonElement ? ((JsonElement) v).toString() : String.valueOf(v);
    }
}
