// Stand-in for the ToSdk's sdk.impl.core.api.TaskResultCallback (ad SDK, not served): the answer
// to a coin task commit, on the main thread.
package sdk.impl.core.api;

public interface TaskResultCallback {
    void onSuccess(int coin);

    void onFailure(int code, String message);
}
