// Stand-in for the ToSdk's sdk.impl.core.report.coin.CoinAdReporter (ad SDK, not served): passes
// the steps of coin download ads to the listener the app registered for each ad.
package sdk.impl.core.report.coin;

import com.to.tosdk.ad.download.ToDownloadAd;
import com.to.tosdk.ad.download_list.ToDownListAd;

import java.util.HashMap;
import java.util.Map;

import sdk.impl.core.report.listener.AdListenerEntry;

public class CoinAdReporter {
    public static final class ReporterHolder {
        public static final CoinAdReporter INSTANCE = new CoinAdReporter();
    }

    private final Map<String, AdListenerEntry> listeners = new HashMap<>();

    public synchronized void register(ToDownloadAd ad, ToDownListAd.DownloadListAdInteractionListener listener) {
        if (ad != null && listener != null) {
            listeners.put(ad.getAdUniqueCode(), new AdListenerEntry(ad.getAdUniqueCode(), listener));
        }
    }

    public synchronized AdListenerEntry findListener(ToDownloadAd ad) {
        return ad == null ? null : listeners.get(ad.getAdUniqueCode());
    }

    private ToDownListAd.DownloadListAdInteractionListener listenerOf(ToDownloadAd ad) {
        AdListenerEntry e = findListener(ad);
        return e == null ? null : (ToDownListAd.DownloadListAdInteractionListener) e.listener;
    }

    public void onAdDisplay(ToDownloadAd ad) {
        ToDownListAd.DownloadListAdInteractionListener l = listenerOf(ad);
        if (l != null) l.onAdShow(ad);
    }

    public void onAdClick(ToDownloadAd ad) {
        ToDownListAd.DownloadListAdInteractionListener l = listenerOf(ad);
        if (l != null) l.onAdClicked(ad);
    }

    public void onAppActive(ToDownloadAd ad) {
        ToDownListAd.DownloadListAdInteractionListener l = listenerOf(ad);
        if (l != null) l.onActivated(ad);
    }

    public void onCoinRewarded(ToDownloadAd ad, int step, int coin) {
        ToDownListAd.DownloadListAdInteractionListener l = listenerOf(ad);
        if (l != null) l.onCoinRewarded(ad, step, coin);
    }

    public synchronized void onAdDestroy(ToDownloadAd ad) {
        if (ad != null) listeners.remove(ad.getAdUniqueCode());
    }
}
