package common.support.net;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson helpers. Reading never throws: text that does not parse gives null (or an empty result).
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }

    public static String jsonFromObject(Object o) {
        return o == null ? "" : GSON.toJson(o);
    }

    public static <T> T objectFromJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> readJsonArray(String json, Class<T> cls) {
        List<T> out = new ArrayList<>();
        try {
            JsonArray arr = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : arr) out.add(GSON.fromJson(e, cls));
        } catch (Exception ignored) {
        }
        return out;
    }

    public static String fromHashMap(Map<String, ?> map) {
        return GSON.toJson(map == null ? new HashMap<>() : map);
    }

    /** A JSON object as a map of its members: strings as they are, other values as JSON text. */
    public static HashMap<String, Object> parseJsonFinal(String json) {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, String> e : parseJsonOnlyString(json).entrySet()) out.put(e.getKey(), e.getValue());
        return out;
    }

    /** A JSON object's members with every value as text (strings unquoted, others as JSON). */
    public static HashMap<String, String> parseJsonOnlyString(String json) {
        HashMap<String, String> out = new HashMap<>();
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v == null || v.isJsonNull()) out.put(e.getKey(), null);
                else if (v.isJsonPrimitive()) out.put(e.getKey(), v.getAsString());
                else out.put(e.getKey(), v.toString());
            }
        } catch (Exception ignored) {
        }
        return out;
    }
}
