package common.support.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * Progress of an app download and of its install: start, progress, the finished file or an error,
 * then the install starting and succeeding. Only onStart, onProgress, onSuccess and onError must be
 * handled.
 */
public interface DownLoadListener {
    void onStart();

    void onProgress(Progress progress);

    void onSuccess(File file);

    void onError();

    default void installStart() {
    }

    default void installSuccess() {
    }
}
