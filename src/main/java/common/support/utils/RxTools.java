package common.support.utils;

import android.os.Handler;
import android.os.Looper;

import common.support.utils.pools.ThreadPoolProxyFactory;

/**
 * Runs work off the main thread and hands its result back on the main thread.
 */
public class RxTools {

    public interface IRxNewThread<T> {
        /** Runs on a background thread; what it returns goes to onDone. */
        T onExecute(Object data);

        /** Runs on the main thread. */
        void onDone(T result);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void newThread(IRxNewThread<T> task) {
        newThread(null, task);
    }

    public static <T> void newThread(Object data, IRxNewThread<T> task) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(() -> {
            T result = null;
            try {
                result = task.onExecute(data);
            } catch (Exception e) {
                Logger.e("RxTools", "task failed: " + e);
            }
            final T r = result;
            MAIN.post(() -> task.onDone(r));
        });
    }
}
