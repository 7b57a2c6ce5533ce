package app.coin.download;

import sdk.impl.core.task.CoinTaskType2;

/** The answer to the third reward (the advertised app tried for a minute). */
public class TryPlayCallback extends StepRewardCallback {

    public TryPlayCallback(CoinDownloadFragment fragment) {
        super(fragment, 2, CoinTaskType2.APP_TRY_PLAY);
    }

    @Override
    void markClaimed() {
        CoinDownloadFragment.setStep3Claimed(fragment, true);
    }

    @Override
    int triesLeft() {
        return CoinDownloadFragment.getStep3Count(fragment);
    }

    @Override
    void useTry() {
        CoinDownloadFragment.decrementStep3Count(fragment);
    }
}
