// Stand-in for the ToSdk core's app.sdk.core.state.AdState (ad SDK, not served): the steps of an
// app ad, in order (callers compare ordinals).
package app.sdk.core.state;

public enum AdState {
    AD_STATE_NORMAL,
    AD_STATE_DOWNLOADING,
    AD_STATE_DOWNLOADED,
    AD_STATE_INSTALLED,
    AD_STATE_ACTIVATED
}
