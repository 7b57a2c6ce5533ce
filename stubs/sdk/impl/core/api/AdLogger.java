// Stand-in for the ToSdk's sdk.impl.core.api.AdLogger (ad SDK, not served): ad event logs and
// coin task commits. The SDK's coin server is not there: a commit is answered by the
// CoinService a test or run hands in (setCoinService), else it fails.
package sdk.impl.core.api;

import android.os.Handler;
import android.os.Looper;

import sdk.impl.core.task.CoinTaskType2;

public final class AdLogger {
    public static final int ERROR_NO_SERVICE = -1;

    /** Answers coin task commits: the coins paid, or a negative code for a refusal. */
    public interface CoinService {
        int commit(int slot, CoinTaskType2 type, int amount, String userId, String orderId, String extra);
    }

    private static volatile CoinService coinService;

    private AdLogger() {
    }

    public static void setCoinService(CoinService service) {
        coinService = service;
    }

    /** Kept with the other ad event reports (sdk.internal.core.report.AdLogger). */
    public static void logEvent(String event, AdLogEntry entry, Object extra) {
        sdk.internal.core.report.AdLogger.report(event, entry, extra);
    }

    public static void commitCoinTask(final int slot, final CoinTaskType2 type, final int amount, final String userId,
                                      final String orderId, final String extra, final TaskResultCallback callback) {
        final CoinService service = coinService;
        new Thread(() -> {
            int code;
            String msg;
            if (service == null) {
                code = ERROR_NO_SERVICE;
                msg = "coin service unavailable";
            } else {
                try {
                    code = service.commit(slot, type, amount, userId, orderId, extra);
                    msg = code >= 0 ? "ok" : "refused";
                } catch (RuntimeException e) {
                    code = ERROR_NO_SERVICE;
                    msg = String.valueOf(e.getMessage());
                }
            }
            final int c = code;
            final String m = msg;
            logEvent("COIN_TASK_" + type + (c >= 0 ? "_OK" : "_FAIL"), new AdLogEntry(String.valueOf(slot), null), null);
            if (callback == null) return;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (c >= 0) callback.onSuccess(c);
                else callback.onFailure(c, m);
            });
        }, "coin-commit").start();
    }
}
