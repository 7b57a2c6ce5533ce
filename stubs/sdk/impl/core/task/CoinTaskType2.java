// Stand-in for the ToSdk's sdk.impl.core.task.CoinTaskType2 (ad SDK, not served): the coin steps
// of a download ad.
package sdk.impl.core.task;

public enum CoinTaskType2 {
    APP_DOWNLOAD,
    APP_OPEN,
    APP_TRY_PLAY
}
