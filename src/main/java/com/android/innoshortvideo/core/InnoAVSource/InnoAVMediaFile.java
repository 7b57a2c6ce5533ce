/*
 * Wraps a playback source for video, album or GIF clips, chosen once in the constructor, and
 * forwards playback controls to it. Clip lists become ImageClip lists by the same rule the
 * exporter uses: bitmap clips are kept, and path clips are kept only when the file exists and is
 * nonempty. init and update give up when nothing is left, and addMusic checks its arguments before
 * forwarding. getOutput exposes the source as a render node.
 */
package com.android.innoshortvideo.core.InnoAVSource;

import com.android.innoshortvideo.core.InnoAVUtils.InnoAVMediaClipInfo;
import com.android.innoshortvideo.core.InnoMediaTypeDef;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.a.ImageClip;
import sdk.android.innshortvideo.innimageprocess.input.AlbumInput;
import sdk.android.innshortvideo.innimageprocess.input.GifPlaybackInput;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;
import sdk.android.innshortvideo.innimageprocess.input.IGLMediaFile;
import sdk.android.innshortvideo.innimageprocess.input.VideoPlaybackInput;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerProgressListener;

public class InnoAVMediaFile {

    private IGLMediaFile mMediaFile;

    public InnoAVMediaFile(InnoMediaTypeDef.SourceType type) {
        if (type== InnoMediaTypeDef.SourceType.SRC_VIDEO) {
            mMediaFile = new VideoPlaybackInput();
        } else if (type == InnoMediaTypeDef.SourceType.SRC_ALBUM) {
            mMediaFile = new AlbumInput();
        } else {
            mMediaFile = new GifPlaybackInput();
        }
    }

    public void setPlayerProgressListener(PlayerProgressListener listener){
        mMediaFile.setPlayerProgressListener(listener);
    }

    /**
     * Returns null instead of an empty list so callers can tell that no clip survived.
     */
    private List<ImageClip> convertClips(List<InnoAVMediaClipInfo> list) {
        List<ImageClip> clips = new ArrayList<>(list.size());
        for (InnoAVMediaClipInfo info : list) {
            if (info.getBitmap() != null) {
                clips.add(new ImageClip(info.getBitmap(), info.getStartTime(), info.getEndTime(),info.getVolume()));
            } else {
                // Skip clips whose file is missing or empty
                File src = new File(info.getPath());
                if (src.exists() && src.length() > 0) {
                    clips.add(new ImageClip(info.getPath(), info.getStartTime(), info.getEndTime(),info.getVolume()));
                }
            }

        }
        return clips.size() == 0 ? null : clips;
    }

    public int init(List<InnoAVMediaClipInfo> list) {
        List<ImageClip> clips = convertClips(list);
        // -1 means no usable clip; otherwise the source's own init code is returned.
        if (clips == null) return -1;
        return mMediaFile.init(clips);
    }


    public void update(List<InnoAVMediaClipInfo> list) {
        List<ImageClip> clips = convertClips(list);
        // An empty result leaves the current clips in place and reports no error.
        if (clips == null) return;
        mMediaFile.update(clips);
    }

    public void reset(){
        mMediaFile.reset();
    }

    public int start() {
        return mMediaFile.start();
    }


    public void resume() {
        mMediaFile.resume();
    }


    public void pause() {
        mMediaFile.pause();
    }

    public void release() {
        mMediaFile.release();
    }

    public void setVolume(float volume) {
        mMediaFile.setVolume(volume);
    }


    public int addMusic(String filePath, int start_time, int end_time) {
        // A null path skips validation and is forwarded as is.
        if (filePath != null) {
            File file = new File(filePath);
            if (!file.exists()) {
                return -1;
            }
            // -1 means a missing file and -2 a bad range: start 1000 with end 0, or end 500 before
            // start 800, both give -2.
            if (end_time < start_time || end_time == 0) {
                return -2;
            }
        }
        return mMediaFile.addMusic(filePath, start_time, end_time);
    }

    public void setMusicVolume(float volume) {
        mMediaFile.setMusicVolume(volume);
    }

    public GLBaseRender getOutput() {
        // Casts the source to a render node so it can be linked into the pipeline.
        return (GLBaseRender) mMediaFile;
    }


}
