package common;

import java.util.List;

import common.support.model.BaseResponse;

/** Server answer of the module config query: the switches whose codes start with the asked prefixes. */
public class AppConfigModuleResponse extends BaseResponse {

    public List<ModuleConfig> data;

    public static class ModuleConfig {
        /** e.g. "WITHDRAW_ALIPAY_INVITE_SWITCH". */
        public String code;
        /** "1" switches the module on. */
        public String value;
    }
}
