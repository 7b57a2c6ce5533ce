package common.support.model.event;

import com.lzy.okgo.model.Progress;

/**
 * Download progress of an app being downloaded.
 */
public class UpdateAppProgressEvent {
    public Progress progress;

    public UpdateAppProgressEvent(Progress progress) {
        this.progress = progress;
    }
}
