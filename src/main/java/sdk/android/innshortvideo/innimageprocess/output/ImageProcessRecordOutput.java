/*
 * Hands frame textures and audio buffers to a MediaCoreExport, which writes them to a file. The
 * constructor copies the encode settings once, and each start reuses that copy. start builds a new
 * export bound to ProcessManager's EGL context, registers this object as its listener and begins
 * writing. stop ends the export and drops it. Video timestamps are rebased to the first frame and
 * converted from microseconds to milliseconds. Audio timestamps are only converted. Export
 * callbacks and audio capture errors are passed on to the WriteListener when one was given.
 */
package sdk.android.innshortvideo.innimageprocess.output;

import com.brinotia.media.core.IMediaCoreExportListener;
import com.brinotia.media.core.MediaCoreExport;
import com.brinotia.media.core.MediaCoreExportSetting;

import java.nio.ByteBuffer;

import sdk.android.innshortvideo.innimageprocess.b.GLRenderer;
import sdk.android.innshortvideo.innimageprocess.b.ProcessManager;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;
import sdk.android.innshortvideo.innimageprocess.listener.WriteListener;

/**
 * Records what reaches it (frames as a target, audio as the audio source's encode target) into a
 * file through the media core, with the encode settings of a MediaEncodeSetting. Timestamps start at 0 with the
 * first frame after start; the write listener hears progress, completion and failure.
 */
public class ImageProcessRecordOutput extends GLRenderer implements GLTextureInputRenderer, IImageProcessAudioEncodeTarget, IMediaCoreExportListener {

    private final MediaCoreExportSetting setting = new MediaCoreExportSetting();
    private final WriteListener listener;
    /**
     * Passed to initExportInfo on every start.
     */
    private final boolean sync;
    private MediaCoreExport export;
    /**
     * Volatile because the frame and audio callbacks read it without holding the lock that start
     * and stop use.
     */
    private volatile boolean started;
    /**
     * Starts true, so audio is forwarded unless the audio source turns it off through
     * setHasAudioTrack.
     */
    private boolean hasAudioTrack = true;
    /**
     * -1 means no frame has arrived yet in this recording. lastVideoUs holds the last rebased
     * timestamp that was sent. Its -1 lets the first frame, whose diff is 0, pass the check.
     */
    private long firstVideoUs = -1;
    private long lastVideoUs = -1;

    public ImageProcessRecordOutput(MediaEncodeSetting encodeSetting, WriteListener listener, boolean sync) {
        this.listener = listener;
        this.sync = sync;
        setting.mGop = encodeSetting.mGop;
        setting.mVideoFps = encodeSetting.mVideoFps;
        setting.mVideoWidth = encodeSetting.mVideoWidth;
        setting.mVideoHeight = encodeSetting.mVideoHeight;
        setting.mVideoBitRate = encodeSetting.mVideoBitRate;
        setting.mEncodeMode = encodeSetting.mEncodeMode;
        setting.mAudioBitRate = encodeSetting.mAudioBitRate;
        setting.mChannelCnt = encodeSetting.mChannelCnt;
        setting.mSampleRate = encodeSetting.mSampleRate;
        setting.mSampleBits = encodeSetting.mSampleBits;
        setting.mOutputType = encodeSetting.mOutputType;
    }

    /**
     * Synchronized with stop. A second start while a recording runs is ignored, and the running
     * export keeps its path.
     */
    public synchronized void start(String path) {
        if (started) {
            return;
        }
        export = new MediaCoreExport();
        // The frames' textures live in ProcessManager's context.
        export.initEGLContext(ProcessManager.getInstance().getEglContext());
        export.initExportInfo(setting, sync);
        export.setListener(this);
        export.startExport(path);
        // Reset on each start so every file begins again at 0 rather than continuing the previous
        // recording's clock.
        firstVideoUs = -1;
        lastVideoUs = -1;
        // Set last, after the export is fully set up, because the frame and audio callbacks send
        // as soon as this is true.
        started = true;
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        // Cleared before stopExport so that callbacks on other threads stop sending to an export
        // that is ending.
        started = false;
        export.stopExport();
        export.setListener(null);
        export = null;
    }

    @Override
    public void newTextureReady(int textureId, GLBaseRender source, boolean newData, long timestampUs) {
        // The field is read once into a local because stop can set it to null between the check
        // and the send.
        MediaCoreExport e = export;
        if (!started || e == null) {
            return;
        }
        if (firstVideoUs < 0) {
            firstVideoUs = timestampUs;
        }
        // Example: if the first frame arrived at 1,000,000 us and this one at 1,040,000 us, diff
        // is 40,000, and it is sent below as 40 ms.
        long diff = timestampUs - firstVideoUs;
        // Frames not later than the previous one are dropped.
        if (diff <= lastVideoUs) {
            return;
        }
        lastVideoUs = diff;
        e.sendVideoFrame(textureId, diff / 1000, source.getWidth(), source.getHeight());
    }

    @Override
    public void audioCaptureError(int errorCode) {
        // An audio capture failure surfaces to the listener as a write failure. The export itself
        // keeps running.
        onWriteFailed(new IllegalStateException("audio capture error " + errorCode));
    }

    @Override
    public void setHasAudioTrack(boolean hasAudio) {
        hasAudioTrack = hasAudio;
    }

    @Override
    public void encodeAudioFrame(ByteBuffer data, int size, long timestampUs) {
        // Copies size bytes and advances the buffer's position by size. ByteBuffer.get throws if
        // fewer than size bytes remain.
        byte[] bytes = new byte[size];
        data.get(bytes, 0, size);
        encodeAudioFrame(bytes, 0, size, timestampUs);
    }

    @Override
    public void encodeAudioFrame(byte[] data, int start, int length, long timestampUs) {
        MediaCoreExport e = export;
        if (started && hasAudioTrack && e != null) {
            // The timestamp is only divided down to milliseconds. It is not offset by
            // firstVideoUs.
            e.sendAudioFrame(data, start, length, timestampUs / 1000);
        }
    }

    @Override
    public void onWriteProgress(long currentTimeMs, long durationMs) {
        // The listener may be null. In that case each callback does nothing.
        if (listener != null) {
            listener.onWriteProgress(currentTimeMs, durationMs);
        }
    }

    @Override
    public void onWriteCompleted() {
        if (listener != null) {
            listener.onWriteCompleted();
        }
    }

    @Override
    public void onWriteCanceled() {
        if (listener != null) {
            listener.onWriteCanceled();
        }
    }

    @Override
    public void onWriteFailed(Exception e) {
        if (listener != null) {
            listener.onWriteFailed(e);
        }
    }

    @Override
    public void onPusherStatus(int what, int arg1, int arg2) {
        // A recording writes a file; there is no pusher.
    }

    /** Recycled: a recording still running is stopped. */
    @Override
    public void destroy() {
        // Recycling also ends a recording still in progress. stop returns at once if none is
        // running.
        super.destroy();
        stop();
    }
}
