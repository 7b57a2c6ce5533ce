package com.brinotia.media.core.encode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * The encoders' worker: one thread running blocks in order. runSync waits for its block,
 * emptyTask drops what is still queued, Stop ends the thread after the running block and drops
 * the rest. A runSync caller whose block is dropped goes on without it.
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
        final SyncBlock sync = new SyncBlock(block);
        mBlocks.add(sync);
        if (!mRunning && mBlocks.remove(sync)) {
            // Stopped in the meantime, so no thread takes the block: it runs here, as after Stop.
            sync.execute();
        }
        try {
            sync.done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void emptyTask() {
        dropQueued();
    }

    /** Drops the blocks not yet run, letting their runSync callers go on. */
    private void dropQueued() {
        List<ExecuteBlock> dropped = new ArrayList<>();
        mBlocks.drainTo(dropped);
        for (ExecuteBlock b : dropped) {
            if (b instanceof SyncBlock) {
                ((SyncBlock) b).done.countDown();
            }
        }
    }

    public synchronized void Stop() {
        mRunning = false;
        Thread t = mThread;
        mThread = null;
        dropQueued();
        if (t != null) {
            mBlocks.add(new ExecuteBlock() {
                @Override
                public void execute() {
                }
            });
        }
    }

    /** runSync's block: its caller waits until it has run or has been dropped. */
    private static class SyncBlock implements ExecuteBlock {
        private final ExecuteBlock block;
        private final CountDownLatch done = new CountDownLatch(1);

        SyncBlock(ExecuteBlock block) {
            this.block = block;
        }

        @Override
        public void execute() {
            try {
                block.execute();
            } finally {
                done.countDown();
            }
        }
    }
}
