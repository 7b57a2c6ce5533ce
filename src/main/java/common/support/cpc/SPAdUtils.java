package common.support.cpc;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import common.support.base.BaseApp;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.SPUtils;

/**
 * Stored switches of the CPC (keyboard ad) features: the super-coin mode ("key_g_s_ch", the key
 * the input settings page shows), the CPC switch, the lock-screen switch and the apps CPC ads
 * appear in.
 */
public class SPAdUtils {

    static final String KEY_SUPER_COIN_MODE = "key_g_s_ch";
    static final String KEY_SUPER_COIN_SETTING_OPEN = "key_g_s_open";
    static final String KEY_CPC_SWITCH = "key_cpc_switch";
    static final String KEY_LOCK_SCREEN = "key_lock_screen";
    static final String KEY_CPC_APP_NAMES = "key_cpc_app_names";

    /**
     * Fetches the super-coin mode from the server and stores it; once the server has answered, the
     * super-coin entry of the settings is offered.
     */
    public static void getSuperCoinMode() {
        CQRequestTool.getSuperCoinMode(BaseApp.getContext(), GoldSuperModeData.class, new NetUtils.OnGetNetDataListener<GoldSuperModeData>() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return httpParams;
            }

            @Override
            public void onSuccess(GoldSuperModeData resp) {
                if (resp != null) {
                    SPUtils.put(BaseApp.getContext(), KEY_SUPER_COIN_MODE, resp.data == 1);
                    SPUtils.put(BaseApp.getContext(), KEY_SUPER_COIN_SETTING_OPEN, true);
                    updateCpcSwitch(resp.data == 1);
                }
            }

            @Override
            public void onFail(int code, String msg, GoldSuperModeData resp) {
            }
        });
    }

    /** Whether the super-coin setting is offered (the server has told the mode). */
    public static boolean isOpenSuperCoinSetting() {
        return (boolean) SPUtils.get(BaseApp.getContext(), KEY_SUPER_COIN_SETTING_OPEN, false);
    }

    /** The CPC ads follow the super-coin mode switch. */
    public static void updateCpcSwitch(boolean isOpen) {
        SPUtils.put(BaseApp.getContext(), KEY_CPC_SWITCH, isOpen);
    }

    /** The lock-screen CPC follows the CPC switch (on until the user turns it off). */
    public static void setLockScreen() {
        boolean cpcOpen = (boolean) SPUtils.get(BaseApp.getContext(), KEY_CPC_SWITCH, true);
        SPUtils.put(BaseApp.getContext(), KEY_LOCK_SCREEN, cpcOpen);
    }

    /** Package names of the apps CPC ads are shown in; empty when none are stored. */
    public static List<String> getAdWithAppName() {
        String json = (String) SPUtils.get(BaseApp.getContext(), KEY_CPC_APP_NAMES, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<String> names = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            return names == null ? new ArrayList<>() : names;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
