package common;

/** Told when the start-up job that waits on the policy consent has finished. */
public interface CheatInitMonitorListener {
    void onCheatInitFinished();
}
