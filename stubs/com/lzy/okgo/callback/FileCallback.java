// Stand-in for OkGo's com.lzy.okgo.callback.FileCallback: saves the body to destFileDir/destFileName,
// with downloadProgress reported on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.FileConvert;

import java.io.File;

public abstract class FileCallback extends AbsCallback<File> {
    private final FileConvert convert;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        convert = new FileConvert(destFileDir, destFileName);
        convert.setSink(progress -> {
            final com.lzy.okgo.model.Progress copy = copy(progress);
            OkGo.getInstance().getDelivery().post(() -> downloadProgress(copy));
        });
    }

    private static com.lzy.okgo.model.Progress copy(com.lzy.okgo.model.Progress p) {
        com.lzy.okgo.model.Progress c = new com.lzy.okgo.model.Progress();
        c.url = p.url;
        c.folder = p.folder;
        c.fileName = p.fileName;
        c.filePath = p.filePath;
        c.totalSize = p.totalSize;
        c.currentSize = p.currentSize;
        c.fraction = p.fraction;
        c.speed = p.speed;
        c.status = p.status;
        return c;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        return convert.convertResponse(response);
    }
}
