package sdk.android.innshortvideo.innimageprocess.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One worker thread that runs queued blocks in order. A capacity of -1 (or any value below 1)
 * means unbounded; offer() refuses a block when a bounded queue is full, enqueue() waits.
 */
public class ProcessQueue {

    public interface ExecuteBlock {
        void execute();
    }

    private static final ExecuteBlock QUIT = new ExecuteBlock() {
        @Override
        public void execute() {
        }
    };

    private final String name;
    private final LinkedBlockingQueue<ExecuteBlock> blocks;
    private volatile Thread thread;
    private volatile boolean quit;

    public ProcessQueue(String name, int capacity) {
        this.name = name;
        this.blocks = capacity > 0 ? new LinkedBlockingQueue<ExecuteBlock>(capacity) : new LinkedBlockingQueue<ExecuteBlock>();
    }

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        quit = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void loop() {
        while (!quit) {
            ExecuteBlock block;
            try {
                block = blocks.take();
            } catch (InterruptedException e) {
                return;
            }
            if (block == QUIT) {
                return;
            }
            try {
                block.execute();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public long getThreadId() {
        Thread t = thread;
        return t == null ? -1 : t.getId();
    }

    public boolean isQueueThread() {
        return Thread.currentThread() == thread;
    }

    /** Queues the block, waiting for room in a bounded queue. */
    public void enqueue(ExecuteBlock block) {
        if (block == null || quit) {
            return;
        }
        try {
            blocks.put(block);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Queues the block unless a bounded queue is full. */
    public boolean offer(ExecuteBlock block) {
        if (block == null || quit) {
            return false;
        }
        return blocks.offer(block);
    }

    /** Queues the block without waiting; false (the block dropped) when a bounded queue is full. */
    public boolean runAsync(ExecuteBlock block) {
        return offer(block);
    }

    /**
     * Runs the block on the queue thread and waits for it; on the queue thread itself, or once the
     * queue has quit, it runs at once. A block dropped by flush, release or quit lets its caller go on.
     */
    public void runSync(final ExecuteBlock block) {
        if (isQueueThread() || thread == null || quit) {
            block.execute();
            return;
        }
        final SyncBlock sync = new SyncBlock(block);
        try {
            blocks.put(sync);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        if (quit && blocks.remove(sync)) {
            // Quit in the meantime, so no thread takes the block: it runs here, as after quit.
            sync.execute();
        }
        try {
            sync.done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Drops the blocks not yet run. */
    public void flush() {
        dropQueued();
    }

    /** Ends the worker thread; blocks not yet run are dropped. */
    public void stop() {
        quit();
    }

    /** Lets go of whatever is still queued. */
    public void release() {
        dropQueued();
    }

    public void quit() {
        quit = true;
        dropQueued();
        blocks.offer(QUIT);
        thread = null;
    }

    /** Drops the blocks not yet run, letting their runSync callers go on. */
    private void dropQueued() {
        List<ExecuteBlock> dropped = new ArrayList<>();
        blocks.drainTo(dropped);
        for (ExecuteBlock b : dropped) {
            if (b instanceof SyncBlock) {
                ((SyncBlock) b).done.countDown();
            }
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
