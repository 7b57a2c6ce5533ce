/*
 * Plays image clips as a real-time slideshow preview, looping back to the first clip after the
 * last. A dedicated render thread posts FrameRunnable every 40 ms, which schedules onDrawFrame on
 * the video process context; drawFrame measures wall-clock time since startTimeMs to decide when
 * the current clip's duration has passed and then decodes the next clip into texture_in. The
 * playing flag gates the loop: start and resume set it and trigger a frame, while pause, reset and
 * update clear it and remove pending frame callbacks. clipIndex, startTimeMs and pastDuration are
 * written both from the calling thread in resetState and on the video process context.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.a.ImageClip;
import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerProgressListener;

public class AlbumInput extends GLInputBase {
    private static final int MAX_WIDTH = 1080;
    private static final int MAX_HEIGHT = 1920;
    private List<ImageClip> clips;
    private boolean playing;
    private int clipIndex;
    private ImageClip currentClip;
    /**
     * Wall-clock ms at which the current pass through the clips began; 0 means the next frame sets
     * it.
     */
    private long startTimeMs;
    /**
     * Summed durations of the clips already shown in the current pass.
     */
    private long pastDuration;
    /**
     * Counts consecutive decode failures so the skip recursion in uploadCurrentClip stops after
     * one try per clip.
     */
    private int failedDecodes;
    private FrameRunnable frameRunnable;
    private Handler renderHandler;
    private HandlerThread renderThread;

    public AlbumInput() {
        this.clips = new ArrayList();
        this.playing = false;
        this.clipIndex = 0;
        this.startTimeMs = 0L;
        this.pastDuration = 0L;
        this.frameRunnable = new FrameRunnable();
        this.renderThread = new HandlerThread("Album thread");
        this.renderThread.start();
        // The thread is quit and joined in destroy.
        this.renderHandler = new Handler(this.renderThread.getLooper());
    }

    /**
     * Appends the clips and points currentClip at the first new one; a null or empty list is
     * ignored.
     */
    public void loadImages(List<ImageClip> imageClips) {
        if (imageClips != null && !imageClips.isEmpty()) {
            Iterator<ImageClip> iterator = imageClips.iterator();

            while(iterator.hasNext()) {
                ImageClip imageClip = iterator.next();
                Log.i("jdoe", "GLAlbum loadImage path: " + imageClip.getPath() + " startTime: " + imageClip.getStartTime());
            }

            this.clips.addAll(imageClips);
            this.currentClip = imageClips.get(0);
        }
    }

    /**
     * Returns the live list, which update and destroy clear.
     */
    public List<ImageClip> getClips() {
        return this.clips;
    }

    /**
     * Deletes any existing texture first, so update can call this again without leaking the
     * previous one.
     */
    private void createTexture() {
        if (this.texture_in != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.texture_in}, 0);
        }

        int[] glTextures = new int[1];
        GLES20.glGenTextures(1, glTextures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glTextures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        this.texture_in = glTextures[0];
    }

    /**
     * Does nothing without clips or a current clip; on success the decoded bitmap is uploaded and
     * then recycled.
     */
    private void uploadCurrentClip() {
        if (!this.clips.isEmpty() && this.currentClip != null) {
            Log.i("jdoe", "renderToTexture path: " + this.currentClip.getPath());
            boolean decodeError = false;
            android.graphics.Bitmap bitmap = null;

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(this.currentClip.getPath(), options);
                int width = options.outWidth;
                int height = options.outHeight;
                // downsample images larger than 1080x1920
                int scale = 1;
                if (width > MAX_WIDTH || height > MAX_HEIGHT) {
                    // Example: 4000x3000 gives hs = 2 and ws = 4, so scale 4 and about 1000x750
                    // pixels.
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
                // skip images that cannot be decoded
                if (++this.failedDecodes < this.clips.size()) {
                    ++this.clipIndex;
                    this.currentClip = this.clips.get(this.clipIndex % this.clips.size());
                    this.uploadCurrentClip();
                }

                this.failedDecodes = 0;
            } else {
                int exifRotate = this.getExifRotation(this.currentClip.getPath());
                if (exifRotate != 0) {
                    Matrix matrix = new Matrix();
                    matrix.preRotate(exifRotate);
                    bitmap = android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                }

                // Orientation fields are set on every upload; a size change raises sizeChanged so
                // drawFrame recomputes render size and vertices.
                this.curRotation = 2;
                this.mirror = true;
                if (this.imageWidth != bitmap.getWidth() || this.imageHeight != bitmap.getHeight()) {
                    this.imageWidth = bitmap.getWidth();
                    this.imageHeight = bitmap.getHeight();
                    this.sizeChanged = true;
                }

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture_in);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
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
        if (this.playing && !this.clips.isEmpty() && this.currentClip != null) {
            // The texture is created lazily on the first playing frame when update has not made
            // one.
            if (this.texture_in == 0) {
                this.createTexture();
                this.uploadCurrentClip();
            }

            if (this.getWidth() != 0 && this.getHeight() != 0) {
                long timestamp = System.currentTimeMillis();
                if (this.startTimeMs == 0L) {
                    this.startTimeMs = timestamp;
                }

                // move to the next clip once the current one has been shown for its duration
                if (timestamp - this.startTimeMs >= this.pastDuration + (this.currentClip.getEndTime() - this.currentClip.getStartTime())) {
                    this.pastDuration += this.currentClip.getEndTime() - this.currentClip.getStartTime();
                    // clipIndex keeps growing across passes; every lookup takes it modulo the list
                    // size.
                    ++this.clipIndex;
                    if (this.clipIndex % this.clips.size() == 0) {
                        this.startTimeMs = timestamp;
                        this.pastDuration = 0L;
                    }

                    this.currentClip = this.clips.get(this.clipIndex % this.clips.size());
                    Log.e("GLMediaEditor", "new clip come! mWholeStartTimeMs:" + this.startTimeMs + ",pastClipsDuration:" + this.pastDuration + ",mIndex:" + this.clipIndex % this.clips.size());
                    this.uploadCurrentClip();
                }

                // Microseconds since the current pass began.
                this.mCurTimestampus = (timestamp - this.startTimeMs) * 1000L;
                // When a later pass has just restarted, so elapsed time is zero and clipIndex is
                // past the list, reSeekBGM is called instead of reporting a timestamp.
                if (this.mCurTimestampus == 0L && this.clipIndex >= this.clips.size()) {
                    this.reSeekBGM();
                } else {
                    this.updateTimeStamp((int)(this.mCurTimestampus / 1000L));
                }

                this.markAsDirty();
                if (transformChanged || this.viewportChanged || this.sizeChanged) {
                    this.updateRenderSize(0, 0);
                    this.updateRenderVertices();
                    this.viewportChanged = false;
                    transformChanged = false;
                    this.sizeChanged = false;
                }

                super.drawFrame();
                // Both branches re-post after 40 ms, so the loop keeps polling until the output
                // has a size.
                this.renderHandler.postDelayed(this.frameRunnable, 40L);
            } else {
                this.renderHandler.postDelayed(this.frameRunnable, 40L);
            }
        }
    }

    @Override
    public void destroy() {
        this.pause();
        super.destroy();
        if (this.texture_in != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.texture_in}, 0);
        }

        try {
            if (this.renderThread != null) {
                this.renderThread.quitSafely();

                this.renderThread.join();
                if (this.clips != null) {
                    this.clips.clear();
                }

                this.clips = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int init(List<ImageClip> list) {
        Log.i("jdoe", "GLAlbum init: " + list.size());
        this.loadImages(list);
        this.clips = new ArrayList<ImageClip>(list);
        return 0;
    }

    @Override
    public void setPlayerProgressListener(PlayerProgressListener playerProgressListener) {
    }

    @Override
    public void update(final List<ImageClip> list) {
        if (list != null && list.size() != 0) {
            Log.i("jdoe", "GLAlbum update: " + list.size());
            this.resetState();
            this.runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    AlbumInput.this.clipIndex = 0;
                    AlbumInput.this.mCurTimestampus = 0L;
                    AlbumInput.this.startTimeMs = 0L;
                    AlbumInput.this.pastDuration = 0L;
                    AlbumInput.this.clips.clear();
                    AlbumInput.this.clips.addAll(list);
                    AlbumInput.this.currentClip = AlbumInput.this.clips.get(AlbumInput.this.clipIndex);
                    AlbumInput.this.createTexture();
                    AlbumInput.this.uploadCurrentClip();
                }
            });
        }
    }

    @Override
    public int start() {
        if (this.playing) {
            return -1;
        } else {
            Log.i("jdoe", "GLAlbum start");
            this.playing = true;
            this.runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    AlbumInput.this.mCurTimestampus = 0L;
                    AlbumInput.this.pastDuration = 0L;
                    AlbumInput.this.markAsDirty();
                    AlbumInput.this.onDrawFrame();
                }
            });
            super.start();
            return 0;
        }
    }

    @Override
    public void resume() {
        super.resume();
        Log.i("jdoe", "GLAlbum resume");
        if (this.clips != null) {
            this.playing = true;
            this.runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    if (AlbumInput.this.clips != null && !AlbumInput.this.clips.isEmpty()) {
                        AlbumInput.this.currentClip = AlbumInput.this.clips.get(AlbumInput.this.clipIndex % AlbumInput.this.clips.size());
                        if (AlbumInput.this.texture_in != 0) {
                            AlbumInput.this.uploadCurrentClip();
                        }
                    }
                }
            });
            this.renderHandler.post(this.frameRunnable);
        }
    }

    private void stopPlayback() {
        super.pause();
        this.renderHandler.removeCallbacks(this.frameRunnable);
        this.playing = false;
        this.pastDuration = 0L;
    }

    @Override
    public void pause() {
        Log.i("jdoe", "GLAlbum pause");
        this.reset();
    }

    private void resetState() {
        // Runs on the calling thread; removing callbacks drops posted frames, and a draw already
        // queued on the video process context returns early because playing is false.
        this.renderHandler.removeCallbacks(this.frameRunnable);
        this.playing = false;
        this.pastDuration = 0L;
        this.clipIndex = 0;
        this.mCurTimestampus = 0L;
        this.startTimeMs = 0L;
    }

    @Override
    public void reset() {
        super.reset();
        this.resetState();
    }

    /**
     * Runs on the render thread and only forwards each frame to the video process context, where
     * drawFrame does the drawing.
     */
    private final class FrameRunnable implements Runnable {
        private FrameRunnable() {
        }

        @Override
        public void run() {
            AlbumInput.this.runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    AlbumInput.this.onDrawFrame();
                }
            });
        }
    }
}
