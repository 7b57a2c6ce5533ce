package common.biz.video;

import android.os.SystemClock;

/**
 * Countdown before the next reward video may be watched, shared by the H5 pages: the time left
 * (ms) is saved with the moment it was saved, and read back less what has passed since.
 */
public class GlobalAdVideoManager {

    private static final GlobalAdVideoManager INSTANCE = new GlobalAdVideoManager();

    private long leftTime;
    private long savedAt;

    public static GlobalAdVideoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveVideoLeftTime(long timeLeftMs) {
        leftTime = Math.max(0, timeLeftMs);
        savedAt = SystemClock.elapsedRealtime();
    }

    public synchronized long getAdVideoLeftTime() {
        long passed = SystemClock.elapsedRealtime() - savedAt;
        return Math.max(0, leftTime - passed);
    }
}
