package app.ad.download;

import com.tmsdk.module.coin.CoinTaskType;

import java.util.ArrayList;

/**
 * Fetches, off the main thread, the coin tasks the coin service offers for this account and keeps
 * them in {@link AppAdDownloader#coinTaskTypes}.
 */
public class CoinInfoTask implements Runnable {
    private final AppAdDownloader downloader;

    public CoinInfoTask(AppAdDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.coinManager == null) {
            return;
        }
        ArrayList<CoinTaskType> tasks = new ArrayList<>();
        int result = downloader.coinManager.getCoinTaskTypes(downloader.buildCoinRequestInfo(), tasks);
        if (result == 0) {
            synchronized (AppAdDownloader.class) {
                AppAdDownloader.coinTaskTypes = tasks;
            }
        }
    }
}
