package app.coin.download;

import sdk.impl.core.api.TaskResultCallback;
import sdk.impl.core.task.CoinTaskType2;
import toast.ToastUtils;

/**
 * The answer to one step's coin reward on the coin download screen: marks the step claimed, or
 * asks again while the step has tries left.
 */
abstract class StepRewardCallback implements TaskResultCallback {
    final CoinDownloadFragment fragment;
    /** 0 download and install, 1 open, 2 try play: the index into the fragment's coin amounts. */
    private final int stepIndex;
    private final CoinTaskType2 taskType;

    StepRewardCallback(CoinDownloadFragment fragment, int stepIndex, CoinTaskType2 taskType) {
        this.fragment = fragment;
        this.stepIndex = stepIndex;
        this.taskType = taskType;
    }

    abstract void markClaimed();

    abstract int triesLeft();

    abstract void useTry();

    /** Claims the step's reward: through the coin service when the screen must commit, else at once. */
    void claim() {
        int amount = (Integer) CoinDownloadFragment.getCoinAmounts(fragment).get(stepIndex);
        if (CoinDownloadFragment.needsCommitCoin(fragment)) {
            CoinDownloadFragment.requestCoinTaskFor(fragment, amount, taskType, this);
        } else {
            onSuccess(amount);
        }
    }

    @Override
    public void onSuccess(int coin) {
        markClaimed();
        ToastUtils.show(String.format("成功领取%d金币", coin));
        CoinDownloadFragment.getReporter(fragment).onCoinRewarded(CoinDownloadFragment.getAd(fragment), stepIndex, coin);
        CoinDownloadFragment.refreshStepUi(fragment, fragment.step);
    }

    @Override
    public void onFailure(int code, String message) {
        if (triesLeft() > 0) {
            useTry();
            int amount = (Integer) CoinDownloadFragment.getCoinAmounts(fragment).get(stepIndex);
            CoinDownloadFragment.requestCoinTaskFor(fragment, amount, taskType, this);
        } else {
            ToastUtils.show("领取金币失败");
        }
    }
}
