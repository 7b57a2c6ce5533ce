package com.norvotro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvotro.data.FastReplyPageData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import common.support.kv.KVStorage;

/**
 * The common phrases: the user's own list ("常用", kept in KVStorage) and the built-in groups
 * shipped in the assets (norvotro_hot_phrase.json: a JSON object of group name to phrases).
 */
public final class FastReplyHelper {

    /** The tab name of the user's own phrases. */
    public static final String MOST_USED_GROUP = "常用";

    static final String KEY_MOST_USED = "norvotro_most_used_phrase";
    static final String HOT_PHRASE_ASSET = "norvotro_hot_phrase.json";

    /** Receives the built-in groups (an empty list when the asset is missing or unreadable). */
    public interface HotPhraseCallback {
        void onResult(List<FastReplyPageData> list);
    }

    private FastReplyHelper() {
    }

    /** The user's own phrases, or null before any was saved. */
    public static FastReplyPageData getMostUsedPhrase() {
        String json = KVStorage.getDefault().getString(KEY_MOST_USED, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            List<String> contents = new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
            return new FastReplyPageData(MOST_USED_GROUP, contents, true);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Replaces the user's own phrases with those of [data] (in its order). */
    public static void saveMostUsedPhrase(FastReplyPageData data) {
        List<String> contents = data == null || data.getPhraseContents() == null
                ? new ArrayList<>() : data.getPhraseContents();
        KVStorage.getDefault().saveString(KEY_MOST_USED, new Gson().toJson(contents));
    }

    /** Adds [phrase] at the top of the user's phrases; blank text or a phrase already there is not added. */
    public static boolean addPhrase(String phrase) {
        if (phrase == null || phrase.trim().isEmpty()) {
            return false;
        }
        FastReplyPageData data = getMostUsedPhrase();
        List<String> contents = data == null ? new ArrayList<>() : new ArrayList<>(data.getPhraseContents());
        if (contents.contains(phrase)) {
            return false;
        }
        contents.add(0, phrase);
        saveMostUsedPhrase(new FastReplyPageData(MOST_USED_GROUP, contents, true));
        return true;
    }

    /** Replaces [oldPhrase] with [newPhrase] in place; false when blank or when [oldPhrase] is gone. */
    public static boolean replacePhrase(String oldPhrase, String newPhrase) {
        if (newPhrase == null || newPhrase.trim().isEmpty()) {
            return false;
        }
        FastReplyPageData data = getMostUsedPhrase();
        if (data == null) {
            return false;
        }
        List<String> contents = new ArrayList<>(data.getPhraseContents());
        int index = contents.indexOf(oldPhrase);
        if (index < 0) {
            return false;
        }
        contents.set(index, newPhrase);
        saveMostUsedPhrase(new FastReplyPageData(MOST_USED_GROUP, contents, true));
        return true;
    }

    /** Reads the built-in groups off the main thread and hands them to [callback] on it. */
    public static void getHotPhrase(Context context, HotPhraseCallback callback) {
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<FastReplyPageData> list = readHotPhrase(app);
            main.post(() -> callback.onResult(list));
        }, "hot-phrase").start();
    }

    static List<FastReplyPageData> readHotPhrase(Context context) {
        List<FastReplyPageData> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(HOT_PHRASE_ASSET);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            Map<String, List<String>> groups = new Gson().fromJson(reader,
                    new TypeToken<java.util.LinkedHashMap<String, List<String>>>() {}.getType());
            if (groups != null) {
                for (Map.Entry<String, List<String>> group : groups.entrySet()) {
                    list.add(new FastReplyPageData(group.getKey(), group.getValue(), false));
                }
            }
        } catch (Exception e) {
            // no asset or bad JSON: no built-in groups
        }
        return list;
    }
}
