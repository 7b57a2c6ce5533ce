package common.support.model.feedback;

import java.io.File;

/**
 * An image row of the feedback form; the add row has add = true.
 */
public class FeedbackImgItem {
    private boolean add;
    private File file;
    private String url;

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
