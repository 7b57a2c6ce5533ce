// Stand-in for the ToSdk core's app.sdk.core.account.AccountConfig (ad SDK, not served): the
// signed-in user's key for coin requests.
package app.sdk.core.account;

public final class AccountConfig {
    public static String loginKey = "";

    private AccountConfig() {
    }
}
