/*
 * Builds an exporter for video, album or GIF sources and feeds it a clip list converted from
 * InnoAVMediaClipInfo, plus optional background music. getOutput exposes the exporter as a render
 * node so it can be wired into the pipeline.
 */
package com.android.innoshortvideo.core.InnoAVSource;

import com.android.innoshortvideo.core.InnoAVUtils.InnoAVMediaClipInfo;
import com.android.innoshortvideo.core.InnoMediaTypeDef;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.a.ImageClip;
import sdk.android.innshortvideo.innimageprocess.input.AlbumExporter;
import sdk.android.innshortvideo.innimageprocess.input.BaseVideoInput;
import sdk.android.innshortvideo.innimageprocess.input.GifExportInput;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;
import sdk.android.innshortvideo.innimageprocess.input.VideoInput;

public class InnoAVMediaExport {

    private BaseVideoInput mExport;

    public InnoAVMediaExport(InnoMediaTypeDef.SourceType type) {
        if (type== InnoMediaTypeDef.SourceType.SRC_VIDEO) {
            mExport = new VideoInput();
        } else if (type == InnoMediaTypeDef.SourceType.SRC_ALBUM) {
            mExport = new AlbumExporter();
        } else {
            // Any type other than video or album, including null, selects the GIF exporter.
            mExport = new GifExportInput();
        }
    }


    public GLBaseRender getOutput() {
        return mExport;
    }

    public int init(List<InnoAVMediaClipInfo> mediaClipList, int audioChannelCount, int audioSampleRate) {
        List<ImageClip> clips = new ArrayList<>(mediaClipList.size());
        for (InnoAVMediaClipInfo info : mediaClipList) {
            if (info.getBitmap() != null) {
                // In-memory bitmap clips are added without any file check.
                clips.add(new ImageClip(info.getBitmap(), info.getStartTime(), info.getEndTime(),info.getVolume()));
            } else {
                // Skip clips whose file is missing or empty
                File src = new File(info.getPath());
                if (src.exists() && src.length() > 0) {
                    clips.add(new ImageClip(info.getPath(), info.getStartTime(), info.getEndTime(),info.getVolume()));
                }
            }

        }
        // The list can be empty if every path clip was skipped; the exporter's return code is
        // passed back unchanged.
        return  mExport.setClips(clips, audioChannelCount, audioSampleRate);
    }

    public int addMusic(String path, int start_time, int end_time) {
        // Times are passed through as given, unlike InnoAVMediaFile.addMusic, which checks them
        // first.
        return mExport.setMusic(path, start_time, end_time);
    }

    public void setMusicVolume(float volume) {
        mExport.setMusicVolume(volume);
    }

}
