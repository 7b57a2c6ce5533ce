/*
 * Holds the app credentials for each supported platform in one static map keyed by PlatformType.
 * Static setters write into the existing entries in place, and LoginXShare reads them through
 * getPlatformConfig each time it configures a handler. WeChat and QQ each have two map entries,
 * for the chat type and the moments/zone type, and every setter writes both so they stay
 * identical.
 */
package com.jk.lgxs;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /**
     * Public and mutable; the static block puts exactly five entries, one per listed PlatformType,
     * and the setters cast these entries to their concrete classes.
     */
    public static Map<PlatformType, Platform> configs = new HashMap<>();

    static {
        // Each type gets its own object rather than a shared one, which is why every setter below
        // assigns both entries.
        configs.put(PlatformType.WEIXIN, new WeiXin(PlatformType.WEIXIN));
        configs.put(PlatformType.WEIXIN_CIRCLE, new WeiXin(PlatformType.WEIXIN_CIRCLE));
        configs.put(PlatformType.QQ, new QQ(PlatformType.QQ));
        configs.put(PlatformType.QZONE, new QQ(PlatformType.QZONE));
        configs.put(PlatformType.SINA_WB, new SinaWB(PlatformType.SINA_WB));
    }

    public interface Platform {
        PlatformType getName();

        String getAppId();

        String getAppSecret();

        String getAuthorities();
    }

    /**
     * Sets only the app id, leaving any previously set appSecret on both entries unchanged.
     */
    public static void setWeiXin(String appId) {
        ((WeiXin) configs.get(PlatformType.WEIXIN)).appId = appId;
        ((WeiXin) configs.get(PlatformType.WEIXIN_CIRCLE)).appId = appId;
    }

    public static void setWeiXin(String appId, String appSecret) {
        ((WeiXin) configs.get(PlatformType.WEIXIN)).appId = appId;
        ((WeiXin) configs.get(PlatformType.WEIXIN)).appSecret = appSecret;
        ((WeiXin) configs.get(PlatformType.WEIXIN_CIRCLE)).appId = appId;
        ((WeiXin) configs.get(PlatformType.WEIXIN_CIRCLE)).appSecret = appSecret;
    }

    /**
     * Flips the global LogConfig flag that guards some of the logging in LoginXShare.
     */
    public static void isLog(boolean isLog) {
        LogConfig.isLog = isLog;
    }

    /**
     * Sets the app id on both QQ entries; secret and authorities keep their earlier values.
     */
    public static void setQQ(String appId) {
        ((QQ) configs.get(PlatformType.QQ)).appId = appId;
        ((QQ) configs.get(PlatformType.QZONE)).appId = appId;
    }

    public static void setQQ(String appId, String appSecret) {
        ((QQ) configs.get(PlatformType.QQ)).appId = appId;
        ((QQ) configs.get(PlatformType.QQ)).appSecret = appSecret;
        ((QQ) configs.get(PlatformType.QZONE)).appId = appId;
        ((QQ) configs.get(PlatformType.QZONE)).appSecret = appSecret;
    }

    /**
     * Also sets authorities, the only value QQ.getAuthorities returns.
     */
    public static void setQQ(String appId, String appSecret, String authorities) {
        ((QQ) configs.get(PlatformType.QQ)).appId = appId;
        ((QQ) configs.get(PlatformType.QQ)).appSecret = appSecret;
        ((QQ) configs.get(PlatformType.QQ)).authorities = authorities;
        ((QQ) configs.get(PlatformType.QZONE)).appId = appId;
        ((QQ) configs.get(PlatformType.QZONE)).appSecret = appSecret;
        ((QQ) configs.get(PlatformType.QZONE)).authorities = authorities;
    }

    /**
     * appKey is stored only on the SinaWB object; the Platform interface has no getter that
     * returns it.
     */
    public static void setSinaWB(String appKey) {
        ((SinaWB) configs.get(PlatformType.SINA_WB)).appKey = appKey;
    }

    /**
     * Returns null for any PlatformType without a map entry.
     */
    public static Platform getPlatformConfig(PlatformType platformType) {
        return configs.get(platformType);
    }

    public static class WeiXin implements Platform {
        public String appId = null;
        public String appSecret = null;
        private final PlatformType mPlatformType;

        public WeiXin(PlatformType type) {
            this.mPlatformType = type;
        }

        @Override
        public PlatformType getName() {
            return this.mPlatformType;
        }

        @Override
        public String getAppId() {
            return this.appId;
        }

        @Override
        public String getAppSecret() {
            return this.appSecret;
        }

        /**
         * WeChat entries carry no authorities value, so this always returns null.
         */
        @Override
        public String getAuthorities() {
            return null;
        }
    }

    public static class QQ implements Platform {
        public String appId = null;
        public String appSecret = null;
        public String authorities;
        private final PlatformType mPlatformType;

        public QQ(PlatformType type) {
            this.mPlatformType = type;
        }

        @Override
        public PlatformType getName() {
            return this.mPlatformType;
        }

        @Override
        public String getAppId() {
            return this.appId;
        }

        @Override
        public String getAppSecret() {
            return this.appSecret;
        }

        @Override
        public String getAuthorities() {
            return this.authorities;
        }
    }

    /**
     * All three credential getters return null, so code reading through the Platform interface
     * sees no Sina credentials.
     */
    public static class SinaWB implements Platform {
        public String appKey = null;
        private final PlatformType mPlatformType;

        public SinaWB(PlatformType type) {
            this.mPlatformType = type;
        }

        @Override
        public PlatformType getName() {
            return this.mPlatformType;
        }

        @Override
        public String getAppId() {
            return null;
        }

        @Override
        public String getAppSecret() {
            return null;
        }

        @Override
        public String getAuthorities() {
            return null;
        }
    }

}
