package common.support.queue;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs {@link BaseTask}s one after the other on a worker thread; one queued job per id. */
public class QueueManager {

    private static final QueueManager INSTANCE = new QueueManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "QueueManager");
        t.setDaemon(true);
        return t;
    });
    private final Set<Long> running = ConcurrentHashMap.newKeySet();

    public static QueueManager getInstance() {
        return INSTANCE;
    }

    /** Whether a job with this id is queued or running. */
    public boolean isTaskRunning(long id) {
        return running.contains(id);
    }

    /** Queues the job unless one with the same id is already queued or running. */
    public void inQueue(BaseTask task) {
        if (task == null || !running.add(task.getUploadId())) {
            return;
        }
        worker.execute(() -> {
            try {
                task.run();
            } finally {
                running.remove(task.getUploadId());
            }
        });
    }
}
