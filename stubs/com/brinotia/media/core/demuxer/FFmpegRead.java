// Stand-in for FFmpegRead, the native FFmpeg demuxer (not available on this host). It reads the
// media info through BitmapFactory (pictures) or MediaMetadataRetriever (videos); it decodes no
// audio.
package com.brinotia.media.core.demuxer;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.brinotia.media.core.base.MediaInfo;

public class FFmpegRead {

    /** Opens the file for reading (audio out as channels x sampleRate); null when it can't be read. */
    public MediaInfo startRead(String path, int channels, int sampleRate) {
        if (path == null || !new java.io.File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth > 0 && opts.outHeight > 0) {
            MediaInfo info = new MediaInfo();
            info.width = opts.outWidth;
            info.height = opts.outHeight;
            return info;
        }
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            MediaInfo info = new MediaInfo();
            info.width = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotate = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            info.duration = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
            return info;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void stopRead() {
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
