package sdk.android.innshortvideo.innimageprocess.filter;

import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;
import sdk.android.innshortvideo.innimageprocess.output.GLTextureInputRenderer;

/**
 * A renderer that is also a target: it takes its source's frame and size, draws, and passes the
 * result on. Subclasses change the pixels in renderFrame.
 */
public class BasicFilter extends GLBaseRender implements GLTextureInputRenderer {

    protected long startTime = 0;
    protected long endTime = Long.MAX_VALUE;

    @Override
    public void newTextureReady(int textureId, GLBaseRender source, boolean newData, long timestampUs) {
        if (newData) {
            markAsDirty();
        }
        texture_in = textureId;
        mCurTimestampus = timestampUs;
        setWidth(source.getWidth());
        setHeight(source.getHeight());
        onDrawFrame();
    }

    /** Whether the filter applies at a timestamp (us): between its start and end time. */
    protected boolean isActiveAt(long timestampUs) {
        return timestampUs >= startTime && timestampUs <= endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime <= 0 ? Long.MAX_VALUE : endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
