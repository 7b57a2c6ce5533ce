package common.support.queue;

/**
 * A job of the {@link QueueManager}: {@link #preExecute()} then {@link #execute()} run on the
 * queue's worker thread, one job after the other. uploadId names the job (one job per id at once).
 */
public abstract class BaseTask implements Runnable {

    protected long uploadId;

    protected void preExecute() {
    }

    protected abstract void execute();

    public long getUploadId() {
        return uploadId;
    }

    @Override
    public final void run() {
        preExecute();
        execute();
    }
}
