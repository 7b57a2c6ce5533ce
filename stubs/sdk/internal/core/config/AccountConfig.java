// Stand-in for the ad SDK's sdk.internal.core.config.AccountConfig (not served): display options.
package sdk.internal.core.config;

public class AccountConfig {
    public static final AccountConfig INSTANCE = new AccountConfig();

    /** Whether ad views show the tapping-finger hint. */
    public boolean showFingerGuide = true;
}
