/*
 * Renders a list of image clips into a fixed-rate video for export, and feeds decoded music audio
 * ahead of each frame. startExport draws the first frame synchronously, reports the total clip
 * duration, then posts frameRunnable to a dedicated handler thread. Each run schedules onDrawFrame
 * on the video process context, whose drawFrame advances video time in 40 ms steps, uploads the
 * next clip into texture_in once the running clipEndTime is reached, and re-posts itself. The loop
 * ends when clipIndex passes the last clip or stopDecoding sets cancelled. setClips must come
 * before setMusic and startExport, because setMusic reads the audio format stored by setClips.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;

import com.brinotia.media.core.demuxer.MusicDecoder;
import com.brinotia.media.core.demuxer.ReadResult;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.a.ImageClip;
import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;
import sdk.android.innshortvideo.innimageprocess.listener.ExportListener;
import sdk.android.innshortvideo.innimageprocess.output.IImageProcessAudioEncodeTarget;

public class AlbumExporter extends BaseVideoInput {
    private static final int MAX_WIDTH = 1080;
    private static final int MAX_HEIGHT = 1920;
    /**
     * Result code from musicDecoder.decode that drawFrame treats as the end of the music range,
     * answered by seeking back to musicStart rather than stopping audio.
     */
    private static final int DECODE_EOS = -541478725;

    private List<ImageClip> clips;
    private int clipIndex;
    private ImageClip currentClip;
    /**
     * Cumulative end time in ms of the clips uploaded so far; each successful upload adds its
     * duration, so clips of 3000 and 2000 ms give 3000 and then 5000.
     */
    private int clipEndTime;
    /**
     * Frames drawn so far; multiplied by 40 it gives the video time in ms.
     */
    private int frameCount;
    private IImageProcessAudioEncodeTarget audioTarget;
    private boolean cancelled;
    private MusicDecoder musicDecoder;
    private final ReadResult readResult = new ReadResult();
    /**
     * Added to decoder timestamps so looped music keeps rising pts; grows by musicEnd - musicStart
     * on each wrap.
     */
    private int loopOffset = 0;
    private int musicStart = 0;
    private int musicEnd = 0;
    /**
     * Set when the decoder returns a negative code other than DECODE_EOS; stops audio feeding for
     * the rest of the export.
     */
    private boolean musicEnded;
    private ExportListener listener;
    private Handler exportHandler;
    /**
     * Timestamp of the last audio frame sent, compared with video time to decide how much more
     * audio to decode.
     */
    private long audioPts;
    private int sampleRate = 0;
    private int channelCount = 0;
    private HandlerThread exportThread;
    /**
     * Posted on exportHandler; it only schedules a draw on the video process context, and does
     * nothing once clipIndex has passed the clips.
     */
    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (AlbumExporter.this.clipIndex < AlbumExporter.this.clips.size()) {
                AlbumExporter.this.runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                    @Override
                    public void execute() {
                        AlbumExporter.this.onDrawFrame();
                    }
                });
            }
        }
    };

    public AlbumExporter() {
        // The thread started here is quit and joined in destroy.
        this.exportThread = new HandlerThread("Album export");
        this.exportThread.start();
        this.exportHandler = new Handler(this.exportThread.getLooper());
    }

    @Override
    public int setMusic(String path, int start, int end) {
        int error = 0;
        if (this.musicDecoder == null) {
            this.musicStart = start;
            this.musicEnd = end;
            this.musicDecoder = new MusicDecoder();
            error = this.musicDecoder.addMusic(path, start, end, this.sampleRate == 0 ? 44100 : this.sampleRate, this.channelCount == 0 ? 1 : this.channelCount);
            if (error == 0 && this.musicEnd > this.musicDecoder.getDuration()) {
                this.musicEnd = this.musicDecoder.getDuration();
            }
        }

        return error;
    }

    @Override
    public void setMusicVolume(float volume) {
        if (this.musicDecoder != null) {
            this.musicDecoder.setMusicVolume(volume);
        }

    }

    @Override
    public int setClips(List<ImageClip> clips, int audioChannelCount, int audioRate) {
        if (clips != null && !clips.isEmpty()) {
            this.clips = clips;
            this.sampleRate = audioRate;
            this.channelCount = audioChannelCount;
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public List<ImageClip> getClips() {
        return this.clips;
    }

    @Override
    public int startExport(ExportListener exportListener) {
        if (this.clips != null && !this.clips.isEmpty()) {
            this.listener = exportListener;
            this.currentClip = this.clips.get(0);
            this.runSyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    AlbumExporter.this.onDrawFrame();
                }
            });
            if (this.listener != null) {
                int totalDuration = 0;

                ImageClip imageClip;
                // The update clause runs after the body assigns imageClip, so each clip's duration
                // is added once; clips 0-3000 and 1000-4000 give 6000.
                for(Iterator<ImageClip> iterator = this.clips.iterator(); iterator.hasNext(); totalDuration += imageClip.getEndTime() - imageClip.getStartTime()) {
                    imageClip = iterator.next();
                }

                this.listener.onExportDuration(totalDuration);
            }

            // The first frame was drawn synchronously above; from here frames come from the
            // handler loop.
            this.exportHandler.post(this.frameRunnable);
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public void setAudioTarget(IImageProcessAudioEncodeTarget imageProcessAudioEncodeTarget) {
        this.audioTarget = imageProcessAudioEncodeTarget;
    }

    /**
     * Linear filtering and edge clamping; the id goes into texture_in, which every upload binds
     * and destroy deletes.
     */
    private void createTexture() {
        int[] glTextures = new int[1];
        GLES20.glGenTextures(1, glTextures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glTextures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        this.texture_in = glTextures[0];
    }

    @Override
    protected void initWithGLContext() {
        super.initWithGLContext();
        this.createTexture();
        this.uploadCurrentClip();
        this.markAsDirty();
    }

    /**
     * Uses the clip's own bitmap when present and not recycled, else decodes from its path.
     * Whichever bitmap is uploaded is recycled afterwards, so a later upload of the same clip
     * decodes from the path.
     */
    private void uploadCurrentClip() {
        android.graphics.Bitmap bitmap;
        if (this.currentClip.getBitmap() != null && !this.currentClip.getBitmap().isRecycled()) {
            bitmap = this.currentClip.getBitmap();
        } else {
            bitmap = null;
            boolean decodeError = false;

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Bounds-only pass fills outWidth and outHeight without allocating pixels.
                BitmapFactory.decodeFile(this.currentClip.getPath(), options);
                int width = options.outWidth;
                int height = options.outHeight;
                // downsample images larger than 1080x1920
                int scale = 1;
                if (width > MAX_WIDTH || height > MAX_HEIGHT) {
                    // Example: 4000x3000 gives hs = round(1.5625) = 2 and ws = round(3.70) = 4, so
                    // scale 4 and about 1000x750 pixels.
                    int hs = Math.round(height / 1920.0F);
                    int ws = Math.round(width / 1080.0F);
                    scale = hs > ws ? hs : ws;
                }

                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(this.currentClip.getPath(), options);
                decodeError = bitmap == null;
            } catch (Exception e) {
                e.printStackTrace();
                decodeError = true;
            }

            if (decodeError) {
                // skip images that cannot be decoded; the last clip keeps its index so the next
                // frame passes clipEndTime and completes the export
                if (this.clipIndex + 1 >= this.clips.size()) {
                    return;
                }
                ++this.clipIndex;
                this.currentClip = this.clips.get(this.clipIndex % this.clips.size());
                this.uploadCurrentClip();
                return;
            }

            // EXIF rotation applies only to bitmaps decoded here, not to a clip's in-memory
            // bitmap.
            int exifOrientation = this.getExifRotation(this.currentClip.getPath());
            if (exifOrientation != 0) {
                Matrix matrix = new Matrix();
                matrix.preRotate(exifOrientation);
                bitmap = android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }
        }

        // Orientation fields are set on every upload; a size change raises pendingFlag so
        // drawFrame rebuilds vertices before drawing.
        this.curRotation = 2;
        this.mirror = true;
        if (this.videoWidth != bitmap.getWidth() || videoHeight != bitmap.getHeight()) {
            this.videoWidth = bitmap.getWidth();
            videoHeight = bitmap.getHeight();
            this.pendingFlag = true;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture_in);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Extends the end time the frame loop compares against, so the clip is shown for exactly
        // its duration.
        this.clipEndTime += this.currentClip.getEndTime() - this.currentClip.getStartTime();
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    /**
     * Maps the three rotation orientations to degrees; any other orientation, including flips, and
     * any read failure give 0.
     */
    private int getExifRotation(String path) {
        int rotate = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(rotation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotate;
    }

    @Override
    protected void drawFrame() {
        if (!this.cancelled && this.clipIndex < this.clips.size() && this.getWidth() != 0 && this.getHeight() != 0) {
            // video time of this frame in ms, one frame every 40 ms
            long currentTime =  (long) (this.frameCount * 0.04F * 1000.0F);

            // encode audio up to the current video time
            while (this.audioPts <= currentTime && !this.musicEnded && this.musicDecoder != null) {
                int result = this.musicDecoder.decode(this.readResult);
                if (result == DECODE_EOS) {
                    // end of the music range: loop back to its start
                    this.loopOffset += this.musicEnd - this.musicStart;
                    this.musicDecoder.seek(this.musicStart);
                } else if (result == 0 && this.readResult.getBuffer() != null) {
                    // Example: decoder pts 500 after one wrap of a 10000-40000 ms range gives
                    // 30000 + 500 = 30500.
                    this.audioPts = this.readResult.getPts() + this.loopOffset;
                    if (this.audioTarget != null) {
                        this.audioTarget.encodeAudioFrame(this.readResult.getBuffer(), 0, this.readResult.getSize(), this.audioPts);
                    }
                } else if (result < 0) {
                    // stop feeding audio once the decoder reports an error
                    this.musicEnded = true;
                }
            }

            // Converted to microseconds for the base class timestamp.
            this.mCurTimestampus = 1000L * currentTime;
            if (currentTime >= this.clipEndTime) {
                ++this.clipIndex;
                if (this.clipIndex >= this.clips.size()) {
                    // Pending frames are removed before completion is reported, and the decoder is
                    // released so a later export starts fresh audio.
                    this.exportHandler.removeCallbacks(this.frameRunnable);
                    if (this.listener != null) {
                        this.listener.onExportCompleted();
                    }

                    if (this.musicDecoder != null) {
                        this.musicDecoder.release();
                        this.musicDecoder = null;
                        this.audioPts = 0L;
                    }

                    return;
                }

                this.currentClip = this.clips.get(this.clipIndex % this.clips.size());
                this.uploadCurrentClip();
            }

            // Counted after any clip switch, so the switch frame still uses the time computed
            // above.
            ++this.frameCount;
            this.markAsDirty();
            if (vertexDirty || sizeDirty || this.pendingFlag) {
                this.updateVertices();
                vertexDirty = false;
                sizeDirty = false;
                this.pendingFlag = false;
            }
            super.drawFrame();
            // Posted without delay, so export runs as fast as frames can be rendered.
            this.exportHandler.post(this.frameRunnable);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.texture_in != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.texture_in}, 0);
        }

        if (this.exportThread != null) {
            this.exportThread.quitSafely();

            try {
                this.exportThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.musicDecoder != null) {
            this.musicDecoder.release();
            this.musicDecoder = null;
        }

    }

    @Override
    public void stopDecoding() {
        this.cancelled = true;
    }
}
