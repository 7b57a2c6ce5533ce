package common.biz.service.ad;

/** Told whether the coins for a watched ad were received. */
public interface AdCoinReceiverLister {
    void onReceiverCoinSuccess(int coinNum, int balance);

    void onReceiverCoinError(int state, String msg);
}
