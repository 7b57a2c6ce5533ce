// Stand-in for OkGo's com.lzy.okgo.model.Progress: the state of one transfer (sizes, fraction, status).
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    /** 0..1 */
    public float fraction;
    /** -1 when the server gives no length */
    public long totalSize = -1;
    public long currentSize;
    /** bytes per second */
    public long speed;
    public int status = NONE;
    public int priority;
    public Throwable exception;

    private transient long lastTime;
    private transient long lastSize;

    /** Adds the bytes just written and recomputes fraction and speed. */
    public void add(long bytes) {
        currentSize += bytes;
        fraction = totalSize > 0 ? Math.min(1f, currentSize * 1f / totalSize) : 0f;
        long now = System.currentTimeMillis();
        if (lastTime == 0) {
            lastTime = now;
            lastSize = currentSize;
        } else if (now - lastTime >= 300) {
            speed = (currentSize - lastSize) * 1000 / (now - lastTime);
            lastTime = now;
            lastSize = currentSize;
        }
    }

    @Override
    public String toString() {
        return "Progress{url=" + url + ", status=" + status + ", " + currentSize + "/" + totalSize + ", filePath=" + filePath + "}";
    }
}
