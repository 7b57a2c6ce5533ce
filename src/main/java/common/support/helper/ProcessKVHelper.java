package common.support.helper;

import com.tencent.mmkv.MMKV;

import common.support.base.BaseApp;

/**
 * Flags that the main process and the input-method process share (policy agreed "i_a_p",
 * "keyboard_is_in_app", account-cancellation state "a_i_c_a"): one multi-process MMKV store.
 */
public class ProcessKVHelper {

    private static final String STORE_ID = "process_kv";

    private static MMKV store() {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(BaseApp.getContext());
        }
        return MMKV.mmkvWithID(STORE_ID, MMKV.MULTI_PROCESS_MODE);
    }

    public static void saveBoolean(String key, boolean value) {
        store().encode(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return store().decodeBool(key, defaultValue);
    }

    public static void saveInt(String key, int value) {
        store().encode(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return store().decodeInt(key, defaultValue);
    }
}
