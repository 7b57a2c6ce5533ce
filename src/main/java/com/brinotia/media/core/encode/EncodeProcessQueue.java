package com.brinotia.media.core.encode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * The encoders' worker: one thread running blocks in order. runSync waits for its block,
 * emptyTask drops what is still queued, Stop ends the thread after the running block.
 */
public class EncodeProcessQueue {

    public interface ExecuteBlock {
        void execute();
    }

    private final String mName;
    private final int mCapacity;
    private final LinkedBlockingDeque<ExecuteBlock> mBlocks = new LinkedBlockingDeque<>();
    private volatile Thread mThread;
    private volatile boolean mRunning;

    public EncodeProcessQueue(String name, int capacity) {
        mName = name;
        mCapacity = capacity;
    }

    public synchronized void Start() {
        if (mThread != null) {
            return;
        }
        mRunning = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mRunning) {
                    ExecuteBlock block;
                    try {
                        block = mBlocks.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    try {
                        block.execute();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, mName);
        mThread.setDaemon(true);
        mThread.start();
    }

    public void runAsync(ExecuteBlock block) {
        if (block == null || !mRunning) {
            return;
        }
        mBlocks.add(block);
    }

    public void runSync(final ExecuteBlock block) {
        if (block == null) {
            return;
        }
        if (!mRunning || Thread.currentThread() == mThread) {
            block.execute();
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        mBlocks.add(new ExecuteBlock() {
            @Override
            public void execute() {
                try {
                    block.execute();
                } finally {
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void emptyTask() {
        mBlocks.clear();
    }

    public synchronized void Stop() {
        mRunning = false;
        Thread t = mThread;
        mThread = null;
        if (t != null) {
            mBlocks.add(new ExecuteBlock() {
                @Override
                public void execute() {
                }
            });
        }
    }
}
