package common.support.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import common.support.base.BaseApp;
import common.support.model.TrialModeResponse;
import common.support.net.NetUtils;
import common.support.net.Urls;
import common.support.utils.SPUtils;

/**
 * The user's trial mode (a reduced app without coins and cash), as the server last told it
 * ("GET <base>/get/trial/mode"). The answer is kept, so the pages read the last known mode at once
 * and refresh it in the background.
 */
public class TrialModeHelper {

    static final String PATH = "/get/trial/mode";
    static final String KEY_TRIAL_MODE_JSON = "key_trial_mode_json";

    /** The switches of the trial-mode answer that the keyboard's pages read. */
    public static class KbModeBean {
        public int superCoinModelSwitch;
        public int cpcWallStatus;
    }

    public interface OnTrialModeForKBListener {
        void onResult(boolean isSuccess, KbModeBean bean);
    }

    private interface Answer {
        void onAnswer(boolean success, String json);
    }

    /** 1 trial mode, 0 normal mode, -1 the server has not answered yet. */
    public static int isTrialMode() {
        TrialModeResponse response = getTrailMode();
        if (response == null || response.data == null) {
            return -1;
        }
        return response.data.trialMode ? 1 : 0;
    }

    /** The last answer of the server, or null. */
    public static TrialModeResponse getTrailMode() {
        String json = storedJson();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, TrialModeResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether the make-money tab shows the CPC task wall (cpcWallStatus 1 in the last answer). */
    public static boolean isCpcWallOpen() {
        return kbMode(storedJson()).cpcWallStatus == 1;
    }

    /** Refreshes the stored mode. */
    public static void getTrialMode(boolean fromKeyboard) {
        request(null);
    }

    /** Refreshes the stored mode and tells the listener (on failure with the last known mode). */
    public static void getTrialMode(ITrialModeL listener, boolean fromKeyboard) {
        request((success, json) -> {
            if (listener == null) {
                return;
            }
            TrialModeResponse response = getTrailMode();
            TrialModeResponse.Data data = response == null ? null : response.data;
            listener.onGetTrialMode(data != null && data.trialMode, data);
        });
    }

    /** Refreshes the stored mode and hands the keyboard's switches to the listener. */
    public static void getTrialModeForKB(OnTrialModeForKBListener listener) {
        request((success, json) -> {
            if (listener != null) {
                listener.onResult(success, kbMode(success ? json : storedJson()));
            }
        });
    }

    private static void request(Answer answer) {
        NetUtils.getRequest(BaseApp.getContext(), Urls.getBaseUrl() + PATH, String.class,
                new NetUtils.OnGetNetDataListener<String>() {
                    @Override
                    public void onSuccess(String json) {
                        if (!TextUtils.isEmpty(json)) {
                            SPUtils.put(BaseApp.getContext(), KEY_TRIAL_MODE_JSON, json);
                        }
                        if (answer != null) {
                            answer.onAnswer(!TextUtils.isEmpty(json), json);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg, String data) {
                        if (answer != null) {
                            answer.onAnswer(false, null);
                        }
                    }
                });
    }

    private static String storedJson() {
        BaseApp context = BaseApp.getContext();
        return context == null ? null : (String) SPUtils.get(context, KEY_TRIAL_MODE_JSON, "");
    }

    private static KbModeBean kbMode(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonElement data = JsonParser.parseString(json).getAsJsonObject().get("data");
                if (data != null && data.isJsonObject()) {
                    KbModeBean bean = new Gson().fromJson((JsonObject) data, KbModeBean.class);
                    if (bean != null) {
                        return bean;
                    }
                }
            } catch (RuntimeException e) {
                // a broken answer counts as no answer
            }
        }
        return new KbModeBean();
    }
}
