// Stand-in for the ToSdk's sdk.internal.core.ad.AdState (ad SDK, not served): the steps of a
// native app ad, in order (callers compare them).
package sdk.internal.core.ad;

public enum AdState {
    AD_STATE_NORMAL,
    AD_STATE_DOWNLOADING,
    AD_STATE_DOWNLOADED,
    AD_STATE_INSTALLED,
    AD_STATE_ACTIVATED
}
