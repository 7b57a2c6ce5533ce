package common;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The module switches of the last module config answer, by code. */
public class ConfigAppUtils {

    static final String WITHDRAW_ALIPAY_INVITE_SWITCH = "WITHDRAW_ALIPAY_INVITE_SWITCH";
    static final String WITHDRAW_AD_INTERACT_SWITCH = "WITHDRAW_AD_INTERACT_SWITCH";

    private static final Map<String, String> CONFIG = new ConcurrentHashMap<>();

    public static void fillConfigMap(List<AppConfigModuleResponse.ModuleConfig> configs) {
        if (configs == null) {
            return;
        }
        for (AppConfigModuleResponse.ModuleConfig config : configs) {
            if (config != null && config.code != null) {
                if (config.value == null) {
                    CONFIG.remove(config.code);
                } else {
                    CONFIG.put(config.code, config.value);
                }
            }
        }
    }

    /** Withdrawal by Alipay with the invite reward (else by WeChat). Off until the server says on. */
    public static boolean getWithDrawAlipayInviteSwitch() {
        return isOn(WITHDRAW_ALIPAY_INVITE_SWITCH);
    }

    /** The interactive ad on the withdrawal page. */
    public static boolean getWithDrawAdInteractSwitch() {
        return isOn(WITHDRAW_AD_INTERACT_SWITCH);
    }

    private static boolean isOn(String code) {
        return "1".equals(CONFIG.get(code));
    }
}
